package com.lannorel.amindpdf.module.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.kongzue.dialogx.dialogs.BottomDialog;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.Server;
import com.lannorel.amindpdf.Ui;
import com.lannorel.amindpdf.module.pdf.pdf.PDFActivity;
import com.lannorel.amindpdf.module.pdf.pdf.PdfScreens;
import com.lannorel.amindpdf.module.pdf.pdf.pagemanager.PageManagerActivity;
import com.lannorel.amindpdf.utils.PreferenceUtil;
import com.lannorel.amindpdf.utils.Utils;
import com.lannorel.pdf.tools.task.annotation.WaterMarkTaskTool;
import com.lannorel.pdf.view.PDFView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** The membership centre, opened from a tap on the trial mark a saved PDF carries. */
@RunWith(RobolectricTestRunner.class)
public class MemberActivityTest {

    @Rule
    public final Server server = new Server();

    /** The PDF screen after its second page was turned and saved with the trial mark (no membership). */
    private static PDFActivity savedWithTrialMark(File file) throws Exception {
        ActivityController<PDFActivity> pdf = PdfScreens.screen(file);
        ActivityController<PageManagerActivity> pages = PdfScreens.pageManager(pdf);
        PdfScreens.menu(pages.get(), R.id.manager_pdf);
        PdfScreens.select(pages.get(), 1);
        pages.get().getBinding().pagesTop.pageManagerRotate.performClick();
        PdfScreens.waitFor(() -> PdfScreens.thumbnail(pages.get().getBinding().pagesList, 1).getRotation() == 90);
        PdfScreens.backToViewer(pdf, pages);
        PdfScreens.menu(pdf.get(), R.id.save_pdf);
        PdfScreens.waitForDialog(BottomDialog.class);
        pdf.get().getWindow().getDecorView().findViewById(R.id.no_subs_save).performClick();
        return PdfScreens.rendered(pdf.get());
    }

    @Test
    public void trialMarkTapOpensTheCentreWithTheServersPlansAndTheUsersState() throws Exception {
        server.account("joy@example.org", "Joy", "joy-secret");
        server.signIn("joy@example.org", "joy-secret");
        PDFActivity pdf = savedWithTrialMark(PdfScreens.pdf("marked.pdf", null, "One", "Two"));
        PDFView view = PdfScreens.pdfView(pdf);
        // where the mark shows on screen: the point the view's own hit test finds on it
        float[] mark = null;
        for (int y = view.getHeight() - 1; mark == null && y > 0; y -= 4) {
            for (int x = 0; mark == null && x < view.getWidth(); x += 8) {
                if (WaterMarkTaskTool.getInstance().clickWaterMark(view, x, y)) mark = new float[]{x, y};
            }
        }
        PdfScreens.touch(view, mark);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS); // a single tap, not the first of two
        PdfScreens.waitForDialog(MessageDialog.class).getDialogImpl().btnSelectPositive.performClick();
        Intent centre = shadowOf(pdf).getNextStartedActivity();
        assertEquals(MemberActivity.class.getName(), centre.getComponent().getClassName());

        MemberActivity member = Robolectric.buildActivity(MemberActivity.class, centre).setup().get();
        RecyclerView plans = member.findViewById(R.id.member_order_info);
        Ui.await(() -> plans.getChildCount() > 0);
        assertEquals(2, plans.getAdapter().getItemCount());
        assertTrue(Ui.texts(plans).containsAll(Arrays.asList("Monthly", "4.99")));
        assertTrue(Ui.texts(member.getWindow().getDecorView()).contains("Joy"));
        assertEquals(View.INVISIBLE, member.findViewById(R.id.member_user_vip).getVisibility());
        assertFalse(Utils.hasRight());
        assertEquals(0, PreferenceUtil.getMemberInfo().getMemberEndTimeStamp());

        // restore: billing's query fails here, so there is no purchase to restore
        Thread.sleep(600); // a tap within 500 ms of the last one is dropped
        member.findViewById(R.id.member_restore_purchase).performClick();
        View decor = member.getWindow().getDecorView();
        String none = member.getString(R.string.no_purchase_to_restore), wait = member.getString(R.string.please_wait);
        Ui.await(() -> Ui.texts(decor).contains(none) && !Ui.texts(decor).contains(wait));
        assertTrue(Ui.texts(decor).contains(none));
        assertFalse(Ui.texts(decor).contains(wait));
    }
}
