package com.lannorel.amindpdf.module.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.Server;
import com.lannorel.amindpdf.Ui;
import com.lannorel.amindpdf.module.main.MainActivity;
import com.lannorel.amindpdf.utils.PreferenceUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Signing in with email and password against the server. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public final Server server = new Server();

    private static void enter(LoginActivity login, String email, String password) throws InterruptedException {
        ((TextView) login.findViewById(R.id.edit_login_email)).setText(email);
        ((TextView) login.findViewById(R.id.edit_login_password)).setText(password);
        Thread.sleep(600); // the screen drops a tap within 500 ms of the last one
        String before = ShadowToast.getTextOfLatestToast();
        login.findViewById(R.id.btn_login).performClick();
        View root = login.getWindow().getDecorView();
        Ui.await(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != before
                || !Ui.withText(root, login.getString(R.string.login_active_account)).isEmpty());
    }

    @Test
    public void drawerAvatarOpensLoginAndTheSignedInUserShowsInTheDrawer() throws Exception {
        server.account("bob@example.org", "Bob", "right-secret");
        PreferenceUtil.putFirstStart();
        PreferenceUtil.putFirstStartMain();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        TextView name = home.get().findViewById(R.id.main_tv_username);
        assertEquals(home.get().getString(R.string.login), name.getText().toString());

        home.get().findViewById(R.id.main_cv_user_head).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        home.pause();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started).setup().get();
        enter(login, "bob@example.org", "right-secret");

        assertTrue(login.isFinishing());
        assertEquals("Bob", PreferenceUtil.getUserInfo().getClientUser().getNickName());
        assertEquals(64, PreferenceUtil.getToken().length());
        assertEquals(0, PreferenceUtil.getMemberInfo().getMemberEndTimeStamp()); // the server's membership state, none
        home.resume();
        assertEquals("Bob", name.getText().toString());
    }

    @Test
    public void emailIsCheckedFirstThenTheServerAnswersWrongPasswordAndNotActivated() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        enter(login, "bob@example", "any");
        assertEquals(login.getString(R.string.please_input_current_email), ShadowToast.getTextOfLatestToast());

        server.account("bob@example.org", "Bob", "right-secret");
        enter(login, "bob@example.org", "wrong-secret");
        assertEquals("Wrong email or password", ShadowToast.getTextOfLatestToast());
        assertNull(PreferenceUtil.getUserInfo());

        // signed up, the activation mail not opened yet: the snackbar offers it again
        server.register("cy@example.org", "Cy", "cy-secret");
        int mails = server.mails("cy@example.org");
        enter(login, "cy@example.org", "cy-secret");
        View root = login.getWindow().getDecorView();
        assertTrue(Ui.texts(root).contains("This account is not activated yet"));
        Ui.withText(root, login.getString(R.string.login_active_account)).get(0).performClick();
        Ui.await(() -> login.getString(R.string.login_send_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(login.getString(R.string.login_send_success), ShadowToast.getTextOfLatestToast());
        assertEquals(mails + 1, server.mails("cy@example.org"));
        assertNull(PreferenceUtil.getUserInfo());
    }
}
