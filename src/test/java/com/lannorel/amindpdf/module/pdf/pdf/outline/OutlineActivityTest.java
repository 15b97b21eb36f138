package com.lannorel.amindpdf.module.pdf.pdf.outline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.kongzue.dialogx.dialogs.InputDialog;
import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.Ui;
import com.lannorel.amindpdf.module.pdf.pdf.PDFActivity;
import com.lannorel.amindpdf.module.pdf.pdf.PdfScreens;
import com.lannorel.amindpdf.room.BookmarkInfo;
import com.lannorel.amindpdf.room.PDFDocumentDatabase;
import com.lannorel.pdf.view.PDFView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;

/** The PDF screen's outline and user bookmarks, through OutlineActivity as the screen opens it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OutlineActivityTest {

    /** The outline screen the PDF screen's bookmark button starts. */
    private static OutlineActivity outline(PDFActivity pdf) {
        pdf.getBinding().menuPdfBookmark.performClick();
        Intent started = shadowOf(pdf).getNextStartedActivity();
        assertEquals(OutlineActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(OutlineActivity.class, started).setup().get();
    }

    private static View row(RecyclerView list, int position) {
        PdfScreens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1200);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void outlineEntryJumpsToItsPage() throws Exception {
        ActivityController<PDFActivity> pdf = PdfScreens.screen(PdfScreens.pdf("outline.pdf", null, "One", "Two", "Three"));
        OutlineActivity outline = outline(pdf.get());
        // the tab titles read on the bar behind them
        for (int title : new int[]{R.string.outline_catlog, R.string.outline_bookmark, R.string.outline_note}) {
            TextView tab = (TextView) Ui.withText(outline.getBinding().outlineIndicator, outline.getString(title)).get(0);
            View bar = tab;
            while (!(bar.getBackground() instanceof ColorDrawable)) bar = (View) bar.getParent();
            assertTrue(ColorUtils.calculateContrast(tab.getCurrentTextColor(), ((ColorDrawable) bar.getBackground()).getColor()) > 3);
        }
        View entry = row(outline.getBinding().viewPager.findViewById(R.id.outline_list), 2);
        assertTrue(Ui.texts(entry).contains("Chapter Three"));
        entry.performClick();
        assertTrue(outline.isFinishing());

        pdf.pause().resume();
        PDFView view = PdfScreens.pdfView(pdf.get());
        assertEquals(2, view.getCurrentPage());
        assertEquals(-view.layoutManager.getPageOffset(2, view.getZoom()), view.getCurrentYOffset(), 1);
    }

    @Test
    public void bookmarkAddedFromTheMenuIsStoredAndListed() throws Exception {
        File file = PdfScreens.pdf("marks.pdf", null, "One", "Two", "Three");
        PDFActivity pdf = PdfScreens.open(file);
        PDFView view = PdfScreens.pdfView(pdf);
        float x = view.getWidth() / 2f;
        PdfScreens.touch(view, x, 900, x, 500, x, 100);
        PdfScreens.touch(view, x, 900, x, 500, x, 100);
        assertEquals(1, view.getCurrentPage());

        PdfScreens.menu(pdf, R.id.bookmark_pdf);
        InputDialog name = PdfScreens.waitForDialog(InputDialog.class);
        name.getDialogImpl().txtInput.setText("Intro");
        name.getDialogImpl().btnSelectPositive.performClick();
        List<BookmarkInfo> stored = PDFDocumentDatabase.getInstance(pdf).bookmarkDao().get(file.getPath()).getBookmarkInfo();
        assertEquals(1, stored.size());
        assertEquals(1, stored.get(0).getPage());
        assertEquals("Intro", stored.get(0).getTitle());

        OutlineActivity outline = outline(pdf);
        outline.getBinding().viewPager.setCurrentItem(1, false);
        PdfScreens.waitFor(() -> outline.getBinding().viewPager.findViewById(R.id.bookmark_list) != null);
        View listed = row(outline.getBinding().viewPager.findViewById(R.id.bookmark_list), 1);
        List<String> texts = Ui.texts(listed);
        assertTrue(texts.toString(), texts.contains("Intro") && texts.contains("2"));

        // renamed from the row's menu: the name typed replaces the bookmark's title
        listed.findViewById(R.id.bookmark_more).performClick();
        ShadowLooper.idleMainLooper();
        Thread.sleep(600); // the sheet drops a tap within 500 ms of the last one
        View sheet = outline.getSupportFragmentManager().findFragmentByTag("bookmark").requireView();
        Ui.withText(sheet, outline.getString(R.string.rename)).get(0).performClick();
        InputDialog rename = PdfScreens.waitForDialog(InputDialog.class, name);
        rename.getDialogImpl().txtInput.setText("Start");
        rename.getDialogImpl().btnSelectPositive.performClick();
        stored = PDFDocumentDatabase.getInstance(pdf).bookmarkDao().get(file.getPath()).getBookmarkInfo();
        assertEquals(1, stored.size());
        assertEquals("Start", stored.get(0).getTitle());
    }
}
