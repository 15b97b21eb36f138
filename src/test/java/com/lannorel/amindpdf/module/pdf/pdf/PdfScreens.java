package com.lannorel.amindpdf.module.pdf.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.kongzue.dialogx.interfaces.BaseDialog;
import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.Ui;
import com.lannorel.amindpdf.module.pdf.pdf.pagemanager.PageManagerActivity;
import com.lannorel.pdf.view.PDFView;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.IntPredicate;

/** Shared by the PDF screen tests: PDFs built with PDFBox, the screens started as the app starts them, waits. */
public final class PdfScreens {

    private PdfScreens() {
    }

    /** One 200 x 300 page per text, the text at (20, 250) in 20 pt Helvetica; an outline entry "Chapter text" per page. */
    public static File pdf(String name, String password, String... texts) throws Exception {
        Ui.forgetFileProviderRoots();
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        try (PDDocument doc = new PDDocument()) {
            PDDocumentOutline outline = new PDDocumentOutline();
            for (String text : texts) {
                PDPage page = new PDPage(new PDRectangle(200, 300));
                doc.addPage(page);
                try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                    cs.beginText();
                    cs.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 20);
                    cs.newLineAtOffset(20, 250);
                    cs.showText(text);
                    cs.endText();
                }
                PDOutlineItem item = new PDOutlineItem();
                item.setTitle("Chapter " + text);
                PDPageFitDestination dest = new PDPageFitDestination();
                dest.setPage(page);
                item.setDestination(dest);
                outline.addLast(item);
            }
            doc.getDocumentCatalog().setDocumentOutline(outline);
            if (password != null) {
                doc.protect(new StandardProtectionPolicy("owner", password, new AccessPermission()));
            }
            doc.save(file);
        }
        return file;
    }

    /** PDFActivity opened on file as the recent list opens it (extra "PDF"), its pages rendered. */
    public static PDFActivity open(File file) {
        return screen(file).get();
    }

    /** The same, with the controller that pauses and resumes it. */
    public static ActivityController<PDFActivity> screen(File file) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PDFActivity.class).putExtra("PDF", file.getPath());
        ActivityController<PDFActivity> controller = Robolectric.buildActivity(PDFActivity.class, intent).setup();
        rendered(controller.get());
        return controller;
    }

    /** The page manager the PDF screen's page button starts, its first thumbnail drawn. */
    public static ActivityController<PageManagerActivity> pageManager(ActivityController<PDFActivity> pdf) {
        pdf.get().getBinding().menuPdfPage.performClick();
        Intent started = shadowOf(pdf.get()).getNextStartedActivityForResult().intent;
        pdf.pause();
        ActivityController<PageManagerActivity> pages = Robolectric.buildActivity(PageManagerActivity.class, started).setup();
        waitFor(() -> thumbnail(pages.get().getBinding().pagesList, 0) != null);
        return pages;
    }

    /** The drawn thumbnail of page index in the page manager's list, or null. */
    public static ImageView thumbnail(RecyclerView list, int index) {
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(index + 1);
        ImageView image = row == null ? null : row.itemView.findViewById(R.id.item_page);
        return image != null && image.getDrawable() instanceof BitmapDrawable ? image : null;
    }

    /** A tap on each page (in select mode, which the page manager's toolbar button turns on). */
    public static void select(PageManagerActivity pages, int... indexes) {
        for (int index : indexes) {
            pages.getBinding().pagesList.findViewHolderForAdapterPosition(index + 1).itemView.performClick();
        }
    }

    /** The page manager's up button: its result handed back to the PDF screen, which comes to the front. */
    public static void backToViewer(ActivityController<PDFActivity> pdf, ActivityController<PageManagerActivity> pages) {
        menu(pages.get(), android.R.id.home);
        ShadowActivity shadow = shadowOf(pages.get());
        assertEquals(10000, shadow.getResultCode());
        pages.pause();
        shadowOf(pdf.get()).receiveResult(pages.get().getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        pdf.resume();
        pages.stop().destroy();
        rendered(pdf.get());
    }

    public static PDFView pdfView(PDFActivity activity) {
        return activity.getBinding().pdfView;
    }

    /** Waits until the view shows the document's pages in its final place. */
    public static PDFActivity rendered(PDFActivity activity) {
        PDFView view = pdfView(activity);
        BooleanSupplier shown = () -> view.layoutManager != null && !view.bitmapCacheManager.getPageParts().isEmpty();
        // The clock stands still until the first pages are drawn, as the native engine draws them
        // before the bars have slid in; then the bars slide in and the view takes its final size.
        for (int i = 0; i < 3000 && !shown.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            sleep(20);
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        waitFor(shown);
        return activity;
    }

    /** The newest running DialogX dialog of type, other than the ones given, once one shows. */
    public static <T extends BaseDialog> T waitForDialog(Class<T> type, Object... not) {
        Object[] found = new Object[1];
        waitFor(() -> {
            List<BaseDialog> running = BaseDialog.getRunningDialogList();
            for (int i = running.size() - 1; i >= 0 && found[0] == null; i--) {
                if (type.isInstance(running.get(i)) && !Arrays.asList(not).contains(running.get(i))) {
                    found[0] = running.get(i);
                }
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    /** Touches view with one finger along the given points (x, y pairs), 50 ms apart, then lifts it. */
    public static void touch(View view, float... points) {
        touch(view, 50, points);
    }

    /** The same, the finger held on the first point for a long press. */
    public static void longPress(View view, float... points) {
        touch(view, ViewConfiguration.getLongPressTimeout() + 100, points);
    }

    /**
     * Animations end at once while the finger is down: one that starts meanwhile (the page number
     * fades 5 s after a page change, also a screen's of an earlier test) would otherwise run whole
     * within one idle and move the clock a second on, so the held finger became a long press.
     */
    private static void touch(View view, long firstHold, float... points) {
        float scale = ValueAnimator.getDurationScale();
        ValueAnimator.setDurationScale(0);
        try {
            touchDown(view, firstHold, points);
        } finally {
            ValueAnimator.setDurationScale(scale);
        }
    }

    private static void touchDown(View view, long firstHold, float... points) {
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, points[i], points[i + 1], 0));
            ShadowLooper.idleMainLooper(i == 0 ? firstHold : 50, TimeUnit.MILLISECONDS);
        }
        int last = points.length - 2;
        // the finger rests before it lifts: no fling
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, points[last], points[last + 1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, points[last], points[last + 1], 0));
        ShadowLooper.idleMainLooper();
    }

    /** The menu item chosen from the screen's options menu (apart from the last choice by more than its 500 ms guard). */
    public static void menu(Activity activity, int id) {
        sleep(510);
        shadowOf(activity).clickMenuItem(id);
        ShadowLooper.idleMainLooper();
    }

    /** What view shows, drawn into a bitmap. */
    public static Bitmap screenshot(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Pixels of bitmap within rect whose colour passes test. */
    public static int pixels(Bitmap bitmap, Rect rect, IntPredicate test) {
        int count = 0;
        for (int x = Math.max(0, rect.left); x < Math.min(bitmap.getWidth(), rect.right); x++) {
            for (int y = Math.max(0, rect.top); y < Math.min(bitmap.getHeight(), rect.bottom); y++) {
                count += test.test(bitmap.getPixel(x, y)) ? 1 : 0;
            }
        }
        return count;
    }

    /** Runs the main looper and its clock (and lets the background threads work) until done holds, for at most 10 s. */
    public static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            sleep(20);
        }
        ShadowLooper.idleMainLooper();
        assertTrue("timed out", done.getAsBoolean());
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
