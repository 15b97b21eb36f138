package com.lannorel.amindpdf.module.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.Server;
import com.lannorel.amindpdf.Ui;
import com.lannorel.amindpdf.module.web.WebViewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Signing up from the login screen: the agreement and privacy pages, then the new account and its activation mail. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Rule
    public final Server server = new Server();

    /** The page the link opens: WebViewActivity's title and the address its web view loads. */
    private static String[] openPage(RegisterActivity register, ClickableSpan link) throws Exception {
        link.onClick(register.findViewById(R.id.tv_agreement));
        Intent page = Ui.next(register);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        WebView view = web.findViewById(R.id.web_view);
        return new String[]{web.getTitle().toString(), shadowOf(view).getLastLoadedUrl()};
    }

    @Test
    public void pagesOpenFromTheServerAndSigningUpCreatesTheAccountAndMailsItsActivation() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_login_register).performClick();
        Intent started = shadowOf(login).getNextStartedActivity();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, started).setup().get();

        ClickableSpan[] links = ((Spanned) ((TextView) register.findViewById(R.id.tv_agreement)).getText())
                .getSpans(0, 1000, ClickableSpan.class);
        String[] terms = openPage(register, links[0]);
        assertEquals(register.getString(R.string.use_agreement), terms[0]);
        assertEquals(Server.URL + "terms.html", terms[1]);
        assertTrue(server.get(terms[1]).contains("Terms of use"));
        String[] privacy = openPage(register, links[1]);
        assertEquals(register.getString(R.string.privacy), privacy[0]);
        assertEquals(Server.URL + "privacy.html", privacy[1]);
        assertTrue(server.get(privacy[1]).contains("Privacy policy"));

        ((TextView) register.findViewById(R.id.edit_register_email)).setText("ann@example.org");
        ((TextView) register.findViewById(R.id.edit_register_name)).setText("Ann");
        ((TextView) register.findViewById(R.id.edit_register_password)).setText("first-secret");
        register.findViewById(R.id.btn_register).performClick();
        assertFalse(register.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(register.getString(R.string.agree)));
        Thread.sleep(600);
        ((CompoundButton) register.findViewById(R.id.cb_agreement)).setChecked(true);
        register.findViewById(R.id.btn_register).performClick();
        Ui.await(register::isFinishing);

        assertEquals(register.getString(R.string.register_success), ShadowToast.getTextOfLatestToast());
        assertEquals(10086, shadowOf(register).getResultCode());
        assertEquals("ann@example.org", shadowOf(register).getResultIntent().getStringExtra(register.getString(R.string.email)));
        assertTrue(server.lastMail("ann@example.org").contains("Hello Ann"));
        assertTrue(server.activate("ann@example.org").contains("is activated"));
    }
}
