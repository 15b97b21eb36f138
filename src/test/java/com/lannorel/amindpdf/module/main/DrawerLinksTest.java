package com.lannorel.amindpdf.module.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.Server;
import com.lannorel.amindpdf.Ui;
import com.lannorel.amindpdf.module.web.WebViewActivity;
import com.lannorel.amindpdf.room.PDFDocumentDatabase;
import com.lannorel.amindpdf.room.RecentFile;
import com.lannorel.amindpdf.utils.PreferenceUtil;
import com.mine.tools.PathUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/** The drawer's web pages and feedback mail, and the rate-us prompt after a PDF returns. */
@RunWith(RobolectricTestRunner.class)
public class DrawerLinksTest {

    @Rule
    public final Server server = new Server();

    @Before
    public void seenGuide() {
        PreferenceUtil.putFirstStart();
        PreferenceUtil.putFirstStartMain();
        // utilcode's ActivityUtils starts screens from the application it keeps (its start-up
        // provider sets it on a device); each test has its own application
        Utils.init(RuntimeEnvironment.getApplication());
    }

    private static MainActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** The web page screen an intent starts: its title and the address its web view loads. */
    private static String[] page(Intent intent) {
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView view = web.findViewById(R.id.web_view);
        return new String[]{web.getTitle().toString(), shadowOf(view).getLastLoadedUrl()};
    }

    private static Intent tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void supportAboutAndTheServersTermsOpenAsWebPages() throws Exception {
        MainActivity main = home();
        // the order sheet's terms link: its address comes from the server
        main.findViewById(R.id.main_cl_order).performClick();
        View decor = main.getWindow().getDecorView();
        Ui.await(() -> !Ui.withText(decor, "Monthly").isEmpty());
        TextView terms = decor.findViewById(R.id.tv_subs_order_agreement);
        ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class)[0].onClick(terms);
        Intent[] started = new Intent[1];
        Ui.await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertArrayEquals(new String[]{main.getString(R.string.use_agreement), Server.URL + "terms.html"}, page(started[0]));
        assertArrayEquals(new String[]{main.getString(R.string.main_support), "https://www.docviewer.example/supportMobile.html"},
                page(tap(main, R.id.main_cl_support)));
        assertArrayEquals(new String[]{main.getString(R.string.main_about_us), "https://www.docviewer.example/Mobile/about.html"},
                page(tap(main, R.id.main_cl_about)));
    }

    @Test
    public void feedbackWritesAMailToSupport() {
        Intent mail = tap(home(), R.id.main_cl_send_feedback);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertArrayEquals(new String[]{"support@docviewer.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    /** A start of the home screen whose recent PDF is opened and comes back: the rate-us prompt, if it shows. */
    private static View pdfReturned(File pdf) throws Exception {
        MainActivity main = home();
        Thread.sleep(600); // the list drops a tap within 500 ms of the last one
        Ui.row(main.findViewById(R.id.main_rv_recent_file), "read").performClick();
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(10, opened.requestCode);
        Robolectric.buildActivity(Activity.class).setup(); // the PDF screen: still the top screen when its result comes
        shadowOf(main).receiveResult(opened.intent, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        return main.getWindow().getDecorView().findViewById(R.id.rate_us_improve);
    }

    @Test
    public void rateUsShowsOnTheThirdStartsPdfReturnAndItsChoiceIsRemembered() throws Exception {
        File pdf = new File(PathUtils.getAppExtDocumentsPath(), "read.pdf");
        pdf.createNewFile();
        RecentFile row = new RecentFile();
        row.setFileName(pdf.getName());
        row.setFilePath(pdf.getPath());
        row.setUpdateTime(System.currentTimeMillis());
        row.setFileSize("1 KB");
        PDFDocumentDatabase.getInstance(RuntimeEnvironment.getApplication()).recentFileDao().save(row);

        assertNull(pdfReturned(pdf));
        assertNull(pdfReturned(pdf));
        View improve = pdfReturned(pdf);
        improve.performClick(); // "improve": a feedback mail, and the prompt is done with
        ShadowLooper.idleMainLooper();
        Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertFalse(PreferenceUtil.needToRateUs());
        assertNull(pdfReturned(pdf));
        assertTrue(PreferenceUtil.getOpenCount() >= 4);
    }
}
