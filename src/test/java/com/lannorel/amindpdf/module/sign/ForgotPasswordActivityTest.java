package com.lannorel.amindpdf.module.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.Server;
import com.lannorel.amindpdf.Ui;
import com.lannorel.amindpdf.utils.PreferenceUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** A forgotten password set anew with the code the server mails. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest {

    @Rule
    public final Server server = new Server();

    private static void type(android.app.Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    @Test
    public void mailedCodeSetsTheNewPasswordAndTheOldOneNoLongerSignsIn() throws Exception {
        server.account("dan@example.org", "Dan", "old-secret");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_login_forget_password).performClick();
        Intent started = shadowOf(login).getNextStartedActivity();
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class, started).setup().get();

        type(forgot, R.id.edit_changepwd_email, "dan@example.org");
        TextView send = forgot.findViewById(R.id.btn_changepwd_send_code);
        CharSequence label = send.getText();
        send.performClick();
        Ui.await(() -> send.getText().toString().endsWith("s"));
        assertEquals(forgot.getString(R.string.send_message_success), ShadowToast.getTextOfLatestToast());
        assertEquals("60s", send.getText().toString());
        assertFalse(send.isClickable());
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals(label, send.getText().toString());
        assertTrue(send.isClickable());

        type(forgot, R.id.edit_changepwd_message_code, server.fromMail("dan@example.org", "Your code is (\\d{6})"));
        type(forgot, R.id.edit_changepwd_password, "new-secret");
        type(forgot, R.id.edit_changepwd_password_confirm, "new-secret");
        forgot.findViewById(R.id.btn_changepwd).performClick();
        Ui.await(forgot::isFinishing);
        assertEquals(forgot.getString(R.string.change_password_success), ShadowToast.getTextOfLatestToast());

        // back on the login screen, which takes the email back
        shadowOf(login).receiveResult(started, shadowOf(forgot).getResultCode(), shadowOf(forgot).getResultIntent());
        assertEquals("dan@example.org", ((TextView) login.findViewById(R.id.edit_login_email)).getText().toString());
        type(login, R.id.edit_login_password, "old-secret");
        login.findViewById(R.id.btn_login).performClick();
        Ui.await(() -> "Wrong email or password".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Wrong email or password", ShadowToast.getTextOfLatestToast());
        type(login, R.id.edit_login_password, "new-secret");
        Thread.sleep(600); // the screen drops a tap within 500 ms of the last one
        login.findViewById(R.id.btn_login).performClick();
        Ui.await(login::isFinishing);
        assertEquals("Dan", PreferenceUtil.getUserInfo().getClientUser().getNickName());
    }
}
