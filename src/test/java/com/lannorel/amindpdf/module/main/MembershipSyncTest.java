package com.lannorel.amindpdf.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.Server;
import com.lannorel.amindpdf.Ui;
import com.lannorel.amindpdf.base.ContainerActivity;
import com.lannorel.amindpdf.module.pdf.operate.combine.CombinePDFFragment;
import com.lannorel.amindpdf.module.pdf.operate.split.SplitPDFFragment;
import com.lannorel.amindpdf.module.pdf.pdf.PDFActivity;
import com.lannorel.amindpdf.module.pdf.pdf.PdfScreens;
import com.lannorel.amindpdf.utils.PreferenceUtil;
import com.lannorel.amindpdf.utils.Utils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The home screen's background sync brings the signed-in user's membership from the server. */
@RunWith(RobolectricTestRunner.class)
public class MembershipSyncTest {
    private static final long DAY = 24 * 3600 * 1000L;

    @Rule
    public final Server server = new Server();

    @Before
    public void signedInNoMember() throws Exception {
        PreferenceUtil.putFirstStart();
        PreferenceUtil.putFirstStartMain();
        server.account("ivy@example.org", "Ivy", "ivy-secret");
        server.signIn("ivy@example.org", "ivy-secret");
    }

    /** Home started and its sync answered: the drawer's upgrade title once the screen resumes. */
    private String homeSynced(boolean member) throws InterruptedException {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        Ui.await(() -> Utils.hasRight() == member);
        home.pause().resume();
        return ((TextView) home.get().findViewById(R.id.menu_upgrade_title)).getText().toString();
    }

    /** The tool screen's start tapped: the gate sheet when it shows (null when the gate lets through). */
    private static View gateSheet(Class<?> fragment, int start) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class)
                .putExtra("fragment", fragment.getCanonicalName());
        ContainerActivity tool = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
        tool.findViewById(start).performClick();
        ShadowLooper.idleMainLooper();
        return tool.getWindow().getDecorView().findViewById(R.id.upgrade_subs);
    }

    private static boolean pdfScreenRemovesTheTrialMark() throws Exception {
        PDFActivity pdf = PdfScreens.open(PdfScreens.pdf("gate.pdf", null, "One"));
        return PdfScreens.pdfView(pdf).isRemoveTrailMark();
    }

    @Test
    public void membershipSetOnTheServerShowsInTheDrawerAndOpensTheGatesUntilItExpires() throws Exception {
        assertFalse(Utils.hasRight());
        long now = System.currentTimeMillis();
        server.app.setMembership("ivy@example.org", now - DAY, now + 30 * DAY);

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.subs_member), homeSynced(true));
        assertEquals(now + 30 * DAY, PreferenceUtil.getMemberInfo().getMemberEndTimeStamp());
        assertNull(PreferenceUtil.getMemberInfo().getPurchaseToken()); // billing found no purchase here
        assertNull(gateSheet(CombinePDFFragment.class, R.id.combine_start));
        assertNull(gateSheet(SplitPDFFragment.class, R.id.split_start));
        assertTrue(pdfScreenRemovesTheTrialMark());

        server.app.setMembership("ivy@example.org", now - 60 * DAY, now - DAY);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.main_menu_upgrade), homeSynced(false));
        assertEquals(1, PreferenceUtil.getMemberInfo().getExpired());
        assertNotNull(gateSheet(SplitPDFFragment.class, R.id.split_start));
        assertFalse(pdfScreenRemovesTheTrialMark());
        View sheet = gateSheet(CombinePDFFragment.class, R.id.combine_start);
        View screen = sheet.getRootView();
        sheet.performClick(); // the gate sheet's Upgrade: the order sheet
        ShadowLooper.idleMainLooper();
        assertNotNull(screen.findViewById(R.id.tv_subs_order_list));
    }
}
