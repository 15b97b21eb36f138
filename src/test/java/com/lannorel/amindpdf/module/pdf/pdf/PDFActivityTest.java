package com.lannorel.amindpdf.module.pdf.pdf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintJob;
import android.print.PrintManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.kongzue.dialogx.dialogs.BottomDialog;
import com.kongzue.dialogx.dialogs.InputDialog;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.model.MemberInfo;
import com.lannorel.amindpdf.module.pdf.pdf.pagemanager.PageManagerActivity;
import com.lannorel.amindpdf.utils.PreferenceUtil;
import com.lannorel.pdf.view.PDFView;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/** The PDF screen's jobs, driven as a user drives them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PDFActivityTest {

    private static PDFActivity start(Intent intent) {
        return Robolectric.buildActivity(PDFActivity.class, intent).setup().get();
    }

    @Test
    public void opensFromTheRecentListAViewUriAndASend() throws Exception {
        File file = PdfScreens.pdf("open.pdf", null, "Hello World", "Second");
        assertEquals(2, PdfScreens.pdfView(PdfScreens.open(file)).getPageCount());

        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "application/pdf");
        assertEquals(2, PdfScreens.pdfView(PdfScreens.rendered(start(view))).getPageCount());

        Uri content = FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "com.lannorel.amindpdf.fileProvider", file);
        Intent viewContent = new Intent(Intent.ACTION_VIEW).setDataAndType(content, "application/pdf")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        assertEquals(2, PdfScreens.pdfView(PdfScreens.rendered(start(viewContent))).getPageCount());

        Intent send = new Intent(Intent.ACTION_SEND).setType("application/pdf").putExtra(Intent.EXTRA_STREAM, content);
        assertEquals(2, PdfScreens.pdfView(PdfScreens.rendered(start(send))).getPageCount());
    }

    @Test
    public void protectedFileAsksForThePasswordUntilItIsRight() throws Exception {
        File file = PdfScreens.pdf("locked.pdf", "secret", "Hello");
        PDFActivity activity = start(new Intent(RuntimeEnvironment.getApplication(), PDFActivity.class).putExtra("PDF", file.getPath()));
        InputDialog first = PdfScreens.waitForDialog(InputDialog.class);
        first.getDialogImpl().txtInput.setText("wrong");
        first.getDialogImpl().btnSelectPositive.performClick();
        InputDialog again = PdfScreens.waitForDialog(InputDialog.class, first);
        assertEquals(activity.getString(R.string.pdf_main_show_password_error),
                again.getDialogImpl().txtDialogTip.getText().toString());
        again.getDialogImpl().txtInput.setText("secret");
        again.getDialogImpl().btnSelectPositive.performClick();
        assertEquals(1, PdfScreens.pdfView(PdfScreens.rendered(activity)).getPageCount());
    }

    @Test
    public void pagesRenderAndScrollUnderTheFinger() throws Exception {
        PDFActivity activity = PdfScreens.open(PdfScreens.pdf("scroll.pdf", null, "Hello World", "Second", "Third"));
        PDFView view = PdfScreens.pdfView(activity);
        // page 0 fills the view's width: 200 pt wide, "Hello World" about 30 to 60 pt below its top
        float scale = view.getWidth() / 200f;
        Rect line = new Rect((int) (20 * scale), (int) (view.getCurrentYOffset() + 30 * scale), (int) (130 * scale), (int) (view.getCurrentYOffset() + 60 * scale));
        assertTrue(PdfScreens.pixels(PdfScreens.screenshot(view), line, c -> Color.red(c) < 100) > 200);

        float x = view.getWidth() / 2f;
        float y = view.getCurrentYOffset();
        PdfScreens.touch(view, x, 900, x, 700, x, 400, x, 100);
        assertEquals(y - 800, view.getCurrentYOffset(), 1);
        PdfScreens.touch(view, x, 900, x, 700, x, 400, x, 100);
        assertEquals(1, view.getCurrentPage());
        assertEquals("2/3", activity.getBinding().pdfPageIndex.getText().toString());
    }

    @Test
    public void doubleTapZoomsIn() throws Exception {
        PDFView view = PdfScreens.pdfView(PdfScreens.open(PdfScreens.pdf("zoom.pdf", null, "Hello World")));
        float x = view.getWidth() / 2f;
        PdfScreens.touch(view, x, 400);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        PdfScreens.touch(view, x, 400);
        PdfScreens.waitFor(() -> view.getZoom() == view.getMidZoom());
    }

    @Test
    public void seekBarJumpsToThePage() throws Exception {
        PDFActivity activity = PdfScreens.open(PdfScreens.pdf("seek.pdf", null, "1", "2", "3", "4", "5"));
        PDFView view = PdfScreens.pdfView(activity);
        View handle = (View) view.getSeekBarHandle();
        float x = handle.getX() + handle.getWidth() / 2f;
        PdfScreens.touch(view, x, handle.getY() + 10, x, handle.getY() + 200, x, view.getHeight() - 5);
        assertEquals(4, view.getCurrentPage());
        assertEquals("5/5", activity.getBinding().pdfPageIndex.getText().toString());
    }

    @Test
    public void layoutModesTurnTheScrollAxis() throws Exception {
        PDFActivity activity = PdfScreens.open(PdfScreens.pdf("modes.pdf", null, "1", "2", "3"));
        PDFView view = PdfScreens.pdfView(activity);
        PdfScreens.menu(activity, R.id.horizontal_cont);
        assertFalse(view.isSwipeVertical());
        float y = view.getHeight() / 2f;
        float x = view.getCurrentXOffset();
        PdfScreens.touch(view, 700, y, 500, y, 300, y, 100, y);
        assertEquals(x - 600, view.getCurrentXOffset(), 1);

        PdfScreens.menu(activity, R.id.vertical_slide);
        assertTrue(view.isSwipeVertical() && view.isPageSnap());

        // one page a screen, fitted whole into the view
        PdfScreens.menu(activity, R.id.horizontal_slide);
        assertFalse(view.isSwipeVertical());
        assertEquals(view.getHeight(), view.layoutManager.getPageSize(0).getHeight(), 1);
        assertTrue(view.layoutManager.getPageOffset(1, 1) - view.layoutManager.getPageOffset(0, 1) >= view.getWidth());

        PdfScreens.menu(activity, R.id.vertical_cont);
        assertTrue(view.isSwipeVertical() && !view.isPageSnap());
        assertEquals(view.getWidth(), view.layoutManager.getPageSize(0).getWidth(), 1);
    }

    @Test
    public void searchListsHitsAndStepsToTheChosenOneHighlighted() throws Exception {
        PDFActivity activity = PdfScreens.open(PdfScreens.pdf("find.pdf", null, "Hello World", "Nothing", "World again"));
        PDFView view = PdfScreens.pdfView(activity);
        PdfScreens.menu(activity, R.id.search_pdf);
        View popup = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        EditText field = popup.findViewById(R.id.pdf_search_et);
        field.setText("world");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = popup.findViewById(R.id.pdf_rv_search);
        // a header row, then one row a hit
        PdfScreens.waitFor(() -> results.getAdapter().getItemCount() == 3);
        results.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        results.layout(0, 0, 720, 1200);
        results.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.info_text).performClick();
        assertEquals(2, view.getSelectPage());
        assertTrue(-view.getCurrentYOffset() > view.layoutManager.getPageOffset(2, 1));
        PdfScreens.rendered(activity);

        // the hit, now near the view's top, is painted in the highlight colour over the page's white
        Rect top = new Rect(0, 0, view.getWidth(), 200);
        assertTrue(PdfScreens.pixels(PdfScreens.screenshot(view), top, c -> Color.red(c) > 200 && Color.blue(c) < 150) > 1000);
    }

    @Test
    public void longPressSelectsTextAndCopyPutsItOnTheClipboard() throws Exception {
        PDFActivity activity = PdfScreens.open(PdfScreens.pdf("select.pdf", null, "Hello World"));
        PDFView view = PdfScreens.pdfView(activity);
        // "Hello World" spans 20 to 123 pt across, 36 to 50 pt below the page's top: from "H" to "d"
        float scale = view.getWidth() / 200f;
        float y = view.getCurrentYOffset() + 44 * scale;
        PdfScreens.longPress(view, 22 * scale, y, 80 * scale, y, 120 * scale, y);
        PdfScreens.waitFor(() -> shadowOf(activity.getApplication()).getLatestPopupWindow() != null);
        shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        PdfScreens.waitFor(clipboard::hasPrimaryClip);
        assertEquals("Hello World", clipboard.getPrimaryClip().getItemAt(0).getText().toString().trim());
    }

    @Test
    public void nightModeRedrawsThePagesDarkAndDayModeBack() throws Exception {
        PDFActivity activity = PdfScreens.open(PdfScreens.pdf("night.pdf", null, "Hello World"));
        PDFView view = PdfScreens.pdfView(activity);
        float scale = view.getWidth() / 200f;
        int x = view.getWidth() / 2;
        int y = (int) (view.getCurrentYOffset() + 150 * scale);
        assertEquals(Color.WHITE, PdfScreens.screenshot(view).getPixel(x, y));

        // the second swatch of the reading colours is night mode
        PdfScreens.menu(activity, R.id.read_mode);
        RecyclerView swatches = activity.getWindow().getDecorView().findViewById(R.id.pdf_color_choose);
        PdfScreens.waitFor(() -> swatches.findViewHolderForAdapterPosition(1) != null);
        swatches.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.annotate_color_choose).performClick();
        // dark grey (57, 57, 57) paper, white text
        PdfScreens.waitFor(() -> Math.abs(Color.green(PdfScreens.screenshot(view).getPixel(x, y)) - 57) < 3);
        Rect line = new Rect((int) (20 * scale), (int) (view.getCurrentYOffset() + 30 * scale), (int) (130 * scale), (int) (view.getCurrentYOffset() + 60 * scale));
        assertTrue(PdfScreens.pixels(PdfScreens.screenshot(view), line, c -> Color.red(c) > 200) > 200);

        // and back to day colours
        swatches.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.annotate_color_choose).performClick();
        PdfScreens.waitFor(() -> PdfScreens.screenshot(view).getPixel(x, y) == Color.WHITE);
    }

    /** The screen on file with page 1 turned in the page manager: a change that saving writes. */
    private static PDFActivity turned(File file) throws Exception {
        ActivityController<PDFActivity> pdf = PdfScreens.screen(file);
        ActivityController<PageManagerActivity> pages = PdfScreens.pageManager(pdf);
        PdfScreens.menu(pages.get(), R.id.manager_pdf);
        PdfScreens.select(pages.get(), 1);
        pages.get().getBinding().pagesTop.pageManagerRotate.performClick();
        PdfScreens.waitFor(() -> PdfScreens.thumbnail(pages.get().getBinding().pagesList, 1).getRotation() == 90);
        PdfScreens.backToViewer(pdf, pages);
        return pdf.get();
    }

    /** The text of page index of the saved file, without spaces, once the page is saved turned. */
    private static String savedTurnedPage(File file, int index) throws Exception {
        PdfScreens.waitFor(() -> {
            try (PDDocument saved = Loader.loadPDF(file)) {
                return saved.getPage(index).getRotation() == 90;
            } catch (Exception e) {
                return false;
            }
        });
        try (PDDocument saved = Loader.loadPDF(file)) {
            PDFTextStripper stripper = new PDFTextStripper();
            stripper.setStartPage(index + 1);
            stripper.setEndPage(index + 1);
            // the turned page's letters come one a line
            return stripper.getText(saved).replaceAll("\\s", "");
        }
    }

    @Test
    public void saveWithoutMembershipWritesTheTrialMarkThatAMembersSaveRemoves() throws Exception {
        File file = PdfScreens.pdf("trial.pdf", null, "One", "Two");
        PDFActivity activity = turned(file);
        PdfScreens.menu(activity, R.id.save_pdf);
        // the membership sheet: save with the trial mark
        PdfScreens.waitForDialog(BottomDialog.class);
        activity.getWindow().getDecorView().findViewById(R.id.no_subs_save).performClick();
        String mark = activity.getString(R.string.trailmark).replace(" ", "");
        assertTrue(savedTurnedPage(file, 1).contains(mark));
        assertFalse(activity.isFinishing());

        // a member's save of the marked file removes the mark and keeps the screen open
        MemberInfo member = new MemberInfo();
        member.setMemberEndTimeStamp(System.currentTimeMillis() + 86_400_000L);
        PreferenceUtil.updateMemberInfo(member);
        PDFActivity again = PdfScreens.open(file);
        PdfScreens.menu(again, R.id.save_pdf);
        PdfScreens.waitFor(() -> {
            try {
                return !savedTurnedPage(file, 1).contains(mark);
            } catch (Exception e) {
                return false;
            }
        });
        Thread.sleep(600);
        ShadowLooper.idleMainLooper();
        assertFalse(again.isFinishing());
    }

    @Test
    public void membersSaveOnCloseWithoutTheTrialMark() throws Exception {
        MemberInfo member = new MemberInfo();
        member.setMemberEndTimeStamp(System.currentTimeMillis() + 86_400_000L);
        PreferenceUtil.updateMemberInfo(member);
        File file = PdfScreens.pdf("member.pdf", null, "One", "Two");
        PDFActivity activity = turned(file);
        activity.onBackPressed();
        PdfScreens.waitForDialog(MessageDialog.class).getDialogImpl().btnSelectPositive.performClick();
        assertEquals("Two", savedTurnedPage(file, 1));
        PdfScreens.waitFor(activity::isFinishing);
    }

    @Test
    public void shareSendsTheFileThroughTheFileProvider() throws Exception {
        File file = PdfScreens.pdf("share.pdf", null, "Hello");
        PDFActivity activity = PdfScreens.open(file);
        PdfScreens.menu(activity, R.id.share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.lannorel.amindpdf.fileProvider", uri.getAuthority());
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(Files.readAllBytes(file.toPath()), in.readAllBytes());
        }
    }

    /** The print service the device would have: it keeps the document it is given. */
    @Implements(PrintManager.class)
    public static class PrintService {
        static PrintDocumentAdapter printed;

        @Implementation
        protected PrintJob print(String name, PrintDocumentAdapter adapter, PrintAttributes attributes) {
            printed = adapter;
            return null;
        }
    }

    @Test
    @Config(shadows = PrintService.class)
    public void printLaysOutAndWritesTheDocument() throws Exception {
        File file = PdfScreens.pdf("print.pdf", null, "Hello", "World");
        PDFActivity activity = PdfScreens.open(file);
        PdfScreens.menu(activity, R.id.print);
        PrintDocumentAdapter adapter = PrintService.printed;

        boolean[] done = new boolean[2];
        PrintAttributes attributes = new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4).build();
        adapter.onLayout(null, attributes, new CancellationSignal(), new PrintDocumentAdapter.LayoutResultCallback() {
            @Override
            public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                done[0] = changed && info.getContentType() == PrintDocumentInfo.CONTENT_TYPE_DOCUMENT;
            }
        }, null);
        PdfScreens.waitFor(() -> done[0]);

        File out = new File(activity.getCacheDir(), "printed.pdf");
        try (ParcelFileDescriptor destination = ParcelFileDescriptor.open(out, ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_WRITE_ONLY)) {
            adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, destination, new CancellationSignal(), new PrintDocumentAdapter.WriteResultCallback() {
                @Override
                public void onWriteFinished(PageRange[] pages) {
                    done[1] = true;
                }
            });
            PdfScreens.waitFor(() -> done[1]);
        }
        try (PDDocument printed = Loader.loadPDF(out)) {
            assertEquals(2, printed.getNumberOfPages());
        }
    }
}
