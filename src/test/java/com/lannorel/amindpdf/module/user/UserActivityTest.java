package com.lannorel.amindpdf.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.Server;
import com.lannorel.amindpdf.Ui;
import com.lannorel.amindpdf.model.ClientUserEntity;
import com.lannorel.amindpdf.module.main.MainActivity;
import com.lannorel.amindpdf.module.sign.ChangePwdActivity;
import com.lannorel.amindpdf.module.sign.LoginActivity;
import com.lannorel.amindpdf.utils.PreferenceUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The account screen of a signed-in user, its password change, and a sign-in the server no longer knows. */
@RunWith(RobolectricTestRunner.class)
public class UserActivityTest {

    @Rule
    public final Server server = new Server();

    private ActivityController<MainActivity> home;

    @Before
    public void signedIn() throws Exception {
        PreferenceUtil.putFirstStart();
        PreferenceUtil.putFirstStartMain();
        server.account("eve@example.org", "Eve", "eve-secret");
        server.signIn("eve@example.org", "eve-secret");
    }

    /** The account screen, opened from the drawer's avatar. */
    private UserActivity account() {
        home = Robolectric.buildActivity(MainActivity.class).setup();
        home.get().findViewById(R.id.main_cv_user_head).performClick();
        Intent started = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(UserActivity.class.getName(), started.getComponent().getClassName());
        home.pause();
        return Robolectric.buildActivity(UserActivity.class, started).setup().get();
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The change-password screen from the account screen, the three fields filled and saved. */
    private ChangePwdActivity changePassword(UserActivity account, String old, String fresh) throws InterruptedException {
        account.findViewById(R.id.rl_me_item_change_pwd).performClick();
        ChangePwdActivity change = Robolectric.buildActivity(ChangePwdActivity.class, shadowOf(account).getNextStartedActivity())
                .setup().get();
        ((TextView) change.findViewById(R.id.chang_pwd_current)).setText(old);
        ((TextView) change.findViewById(R.id.chang_pwd_new)).setText(fresh);
        ((TextView) change.findViewById(R.id.chang_pwd_confirm)).setText(fresh);
        String before = ShadowToast.getTextOfLatestToast();
        shadowOf(change).clickMenuItem(R.id.change_pwd_save);
        Ui.await(() -> ShadowToast.getTextOfLatestToast() != before);
        return change;
    }

    @Test
    public void accountShowsTheUserAndLogoutShowsTheDrawerLoggedOut() throws Exception {
        UserActivity account = account();
        assertEquals("Eve", text(account, R.id.tv_nick_name_content));
        assertEquals("eve@example.org", text(account, R.id.tv_email_content));
        assertEquals(account.getString(R.string.normal_user), text(account, R.id.tv_subs_content_info));

        account.findViewById(R.id.btn_logout).performClick();
        ShadowLooper.idleMainLooper();
        Ui.tapDialogOk(account);
        assertTrue(account.isFinishing());
        assertNull(PreferenceUtil.getUserInfo());
        home.resume();
        assertEquals(home.get().getString(R.string.login), text(home.get(), R.id.main_tv_username));
    }

    @Test
    public void changedPasswordSignsInNextTimeAfterAWrongCurrentOneIsRefused() throws Exception {
        UserActivity account = account();
        ChangePwdActivity wrong = changePassword(account, "not-it", "eve-new");
        assertEquals(wrong.getString(R.string.change_password_fail) + "The current password is wrong", ShadowToast.getTextOfLatestToast());

        ChangePwdActivity right = changePassword(account, "eve-secret", "eve-new");
        assertEquals(right.getString(R.string.change_password_success), ShadowToast.getTextOfLatestToast());
        assertTrue(right.isFinishing());
        assertNull(server.signIn("eve@example.org", "eve-secret"));
        assertNotNull(server.signIn("eve@example.org", "eve-new"));
    }

    @Test
    public void answer401DropsTheStoredUserAndAsksToSignIn() throws Exception {
        UserActivity account = account();
        // a sign-in the server no longer knows (its token expired or was never issued there)
        ClientUserEntity stale = PreferenceUtil.getUserInfo();
        stale.setToken("0123456789abcdef0123456789abcdef0123456789abcdef0123456789abcdef");
        PreferenceUtil.updateUserInfo(stale);

        changePassword(account, "eve-secret", "eve-new");

        assertNull(PreferenceUtil.getUserInfo());
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertNotNull(server.signIn("eve@example.org", "eve-secret")); // nothing changed
    }
}
