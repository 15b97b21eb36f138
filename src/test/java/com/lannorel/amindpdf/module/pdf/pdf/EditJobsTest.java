package com.lannorel.amindpdf.module.pdf.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PointF;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.Ui;
import com.lannorel.amindpdf.model.MemberInfo;
import com.lannorel.amindpdf.utils.PreferenceUtil;
import com.lannorel.pdf.tools.CommonTool;
import com.lannorel.pdf.tools.task.EditTextTaskTool;
import com.lannorel.pdf.view.PDFView;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

/** Editing a page's text and images from the PDF screen's Edit button, as a user does it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditJobsTest {

    private static void member() {
        MemberInfo member = new MemberInfo();
        member.setMemberEndTimeStamp(System.currentTimeMillis() + 86_400_000L);
        PreferenceUtil.updateMemberInfo(member);
    }

    /** The screen point of page point (x, y) of the first page. */
    private static PointF screen(PDFView view, float x, float y) {
        RectF page = CommonTool.getInstance().getSelectPageRectF(view, 0);
        page.offset(view.getCurrentXOffset(), view.getCurrentYOffset());
        PointF a = CommonTool.getInstance().getScreenToPdfPoint(view, 0, page.left + 10, page.top + 10);
        PointF b = CommonTool.getInstance().getScreenToPdfPoint(view, 0, page.right - 10, page.bottom - 10);
        float sx = (page.width() - 20) / (b.x - a.x);
        float sy = (page.height() - 20) / (b.y - a.y);
        return new PointF(page.left + 10 + (x - a.x) * sx, page.top + 10 + (y - a.y) * sy);
    }

    /** A tap on page point (x, y), the view drawn first as the display draws it. */
    private static void tap(PDFView view, float x, float y) {
        // the clock moves past the double-tap time: no double tap
        ShadowLooper.idleMainLooper(ViewConfiguration.getDoubleTapTimeout() + 50, TimeUnit.MILLISECONDS);
        PdfScreens.screenshot(view);
        PointF p = screen(view, x, y);
        PdfScreens.touch(view, p.x, p.y);
    }

    private static View popupButton(PDFActivity activity, int id) {
        PdfScreens.waitFor(() -> shadowOf(activity.getApplication()).getLatestPopupWindow() != null
                && shadowOf(activity.getApplication()).getLatestPopupWindow().isShowing()
                && shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(id) != null);
        return shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    private static String editedText() {
        EditTextTaskTool tool = EditTextTaskTool.getInstance();
        return tool.paraGraphId == 0 ? "" : com.lannorel.pdf.core.pagegraph.ParaGraphTool.getParaGraphInstance().getAllText(tool.paraGraphId);
    }

    /** Waits until the selected paragraph reads text. */
    private static void edited(String text) {
        for (int i = 0; i < 500 && !editedText().equals(text); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertEquals(text, editedText());
    }

    private static void key(InputConnection input, int code) {
        input.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        input.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    /** The text of the first page of the saved file, once it holds expected. */
    private static String savedText(File file, String expected) throws Exception {
        String[] text = {""};
        PdfScreens.waitFor(() -> {
            try (PDDocument saved = Loader.loadPDF(file)) {
                text[0] = new PDFTextStripper().getText(saved).trim();
                return text[0].contains(expected);
            } catch (Exception e) {
                return false;
            }
        });
        return text[0];
    }

    @Test
    public void editTextTypesSplitsTheLineUndoesAndSaves() throws Exception {
        member();
        File file = PdfScreens.pdf("text.pdf", null, "Hello world");
        PDFActivity activity = PdfScreens.open(file);
        PDFView view = PdfScreens.pdfView(activity);
        activity.getBinding().menuPdfB.performClick();
        Ui.frames(activity); // the edit bars slide in
        // a tap selects the paragraph; its box shows with the edit window
        tap(view, 40, 255);
        popupButton(activity, R.id.tv_edit);
        assertEquals("Hello world", editedText());
        RectF box = EditTextTaskTool.getInstance().editorRect;
        assertTrue(box.width() > 50 && box.height() > 10);
        // a tap before "world" puts the caret there; typing and return go through the input connection
        tap(view, 71, 255);
        PdfScreens.waitFor(() -> EditTextTaskTool.getInstance().isEditMode());
        InputConnection input = view.getTextView().onCreateInputConnection(new EditorInfo());
        key(input, KeyEvent.KEYCODE_ENTER);
        edited("Hello \nworld");
        input.commitText("big ", 1);
        edited("Hello \nbig world");
        // undo takes the typing back, redo brings it again
        activity.getBinding().pdfEditMenu.pdfEditMenuText.pdfEditTextRevoke.performClick();
        edited("Hello \nworld");
        activity.getBinding().pdfEditMenu.pdfEditMenuText.pdfEditTextRollback.performClick();
        edited("Hello \nbig world");
        PdfScreens.menu(activity, R.id.save_pdf);
        String saved = savedText(file, "big world");
        assertEquals("Hello\nbig world", saved.replace("\r", "").replace(" \n", "\n"));
    }
}
