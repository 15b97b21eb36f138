package com.lannorel.amindpdf.module.pdf.pdf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kongzue.dialogx.dialogs.BottomDialog;
import com.kongzue.dialogx.dialogs.FullScreenDialog;
import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.Ui;
import com.lannorel.amindpdf.module.pdf.pdf.outline.OutlineActivity;
import com.lannorel.pdf.core.ObjectLock;
import com.lannorel.pdf.task.BackgroundThread;
import com.lannorel.pdf.tools.drawtool.annotation.DrawMarkPenTool;
import com.lannorel.pdf.tools.task.annotation.AnnotationTaskTool;
import com.lannorel.pdf.utils.AnnotationMode;
import com.lannorel.pdf.utils.Const;
import com.lannorel.pdf.utils.PDFInputConnection;
import com.lannorel.pdf.utils.PDFViewPreferenceUtil;
import com.skydoves.colorpickerview.ColorPickerView;
import com.lannorel.pdf.view.PDFView;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationHighlight;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationInk;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationPopup;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationText;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationTextMarkup;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The annotation jobs of the PDF screen (menu Annotate), each as a user does it, checked in the
 * saved file. The pages are PdfScreens' 200 x 300 pt pages: "Hello World" spans 20 to 123 pt across,
 * 36 to 50 pt below the page's top.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnnotationJobsTest {

    /** Annotation tools in the menu's order. */
    private static final int HIGHLIGHT = 0, UNDERLINE = 1, STRIKEOUT = 2, NOTE = 3, PENCIL = 4, MARKER_PEN = 5,
            AREA_HIGHLIGHT = 6, TEXT = 7, ERASER = 8;

    private PDFActivity activity;
    private PDFView view;
    private File file;
    private float scale;

    @After
    public void forgetHistory() {
        AnnotationTaskTool.getInstance().forceClean();
        AnnotationTaskTool.getInstance().clean();
        Const.isEditing = false;
    }

    /** The PDF screen on a new file, in annotate mode (the Annotate button). */
    private void annotate(String name, String... texts) throws Exception {
        file = PdfScreens.pdf(name, null, texts);
        activity = PdfScreens.open(file);
        view = PdfScreens.pdfView(activity);
        scale = view.getWidth() / 200f;
        activity.getBinding().menuPdfAnnote.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // the page's top at the view's top (the tools take offsets as scrolled, never below 0)
        view.moveTo(0, 0);
        ShadowLooper.idleMainLooper();
    }

    /** The tool's button in the annotation menu (the index-th tool; an open tool shows its settings cell after it). */
    private void tool(int index) {
        RecyclerView tools = activity.getBinding().pdfAnnotationMenu.pdfAnnotateMenu.findViewById(R.id.rl);
        tools.measure(View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        tools.layout(0, 0, 3000, 200);
        for (int position = 0, found = -1; found < index; position++) {
            View button = tools.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_annotation_expand);
            if (button != null && ++found == index) {
                button.performClick();
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Screen point of page point (x pt across, y pt below the top) of the first page. */
    private float[] at(float x, float y) {
        return new float[]{view.getCurrentXOffset() + x * scale, view.getCurrentYOffset() + y * scale};
    }

    /** The screen box of the text line of the first page. */
    private Rect line() {
        float[] from = at(20, 36);
        float[] to = at(123, 52);
        return new Rect((int) from[0], (int) from[1], (int) to[0], (int) to[1]);
    }

    /** A finger drag through page points (pt pairs as in at), then the tools' work settled. */
    private void drag(float... pagePoints) throws Exception {
        float[] screen = new float[pagePoints.length];
        for (int i = 0; i < pagePoints.length; i += 2) {
            float[] p = at(pagePoints[i], pagePoints[i + 1]);
            screen[i] = p[0];
            screen[i + 1] = p[1];
        }
        PdfScreens.touch(view, screen);
        settle();
    }

    /** Lets the tools' background thread and the main looper finish what they queued. */
    private static void settle() throws InterruptedException {
        for (int passes = 0, tries = 0; passes < 3 && tries < 50; tries++) {
            CountDownLatch done = new CountDownLatch(1);
            BackgroundThread.post(done::countDown);
            passes += done.await(200, TimeUnit.MILLISECONDS) ? 1 : 0;
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    /** Leaves annotate mode and saves (menu Save), then the saved file's annotations of page index. */
    private List<PDAnnotation> saved(int index) throws Exception {
        activity.getBinding().pdfAnnotationMenu.pdfAnnotateCancel.ivBack.performClick();
        // the page refreshes that leaving queues come first (a refresh drops the tasks waiting)
        settle();
        long before = file.lastModified();
        PdfScreens.menu(activity, R.id.save_pdf);
        settle();
        PdfScreens.waitFor(() -> file.lastModified() != before || !Const.isEditing);
        try (PDDocument doc = Loader.loadPDF(file)) {
            List<PDAnnotation> list = doc.getPage(index).getAnnotations(a -> !(a instanceof PDAnnotationPopup));
            for (PDAnnotation a : list) {
                a.getCOSObject().toString();
            }
            return list;
        }
    }

    @Test
    public void marksUpTheWordsDraggedOverOrChosenInTheSelectionPopup() throws Exception {
        annotate("markup.pdf", "Hello World");
        tool(HIGHLIGHT);
        drag(22, 44, 23, 44, 80, 44, 120, 44);
        // the page shows it: yellow paper around the words
        PdfScreens.waitFor(() -> PdfScreens.pixels(PdfScreens.screenshot(view), line(), c -> Color.blue(c) < 160 && Color.red(c) > 230) > 500);
        PDAnnotationTextMarkup highlight = (PDAnnotationTextMarkup) saved(0).get(0);
        assertEquals("Highlight", highlight.getSubtype());
        float[] quad = highlight.getQuadPoints();
        assertEquals(8, quad.length);
        // over "Hello World": 20 to 123 pt across, the line's box around 250 to 264 pt up
        assertTrue(quad[0] < 24 && quad[2] > 118 && quad[2] < 128);
        assertTrue(quad[1] > 255 && quad[5] < 255 && quad[5] > 240);
        assertArrayEquals(new float[]{1, 0xf8 / 255f, 0x88 / 255f}, highlight.getColor().getComponents(), 0.01f);

        // then the words selected by a long press, struck out and underlined from its popup
        for (int button : new int[]{R.id.tv_strikethrough, R.id.tv_underline}) {
            float[] from = at(22, 44), to = at(120, 44);
            PdfScreens.longPress(view, from[0], from[1], (from[0] + to[0]) / 2, from[1], to[0], to[1]);
            PdfScreens.waitFor(() -> shadowOf(activity.getApplication()).getLatestPopupWindow() != null
                    && shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(button) != null);
            shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
            settle();
        }
        List<PDAnnotation> annotations = saved(0);
        assertEquals("StrikeOut", annotations.get(1).getSubtype());
        assertEquals("Underline", annotations.get(2).getSubtype());
        assertEquals(quad[0], ((PDAnnotationTextMarkup) annotations.get(2)).getQuadPoints()[0], 3f);
    }

    @Test
    public void areaHighlightCoversTheDraggedBox() throws Exception {
        annotate("area.pdf", "Hello World");
        tool(AREA_HIGHLIGHT);
        drag(30, 100, 60, 140, 150, 200);
        PDAnnotationTextMarkup area = (PDAnnotationTextMarkup) saved(0).get(0);
        assertEquals("Highlight", area.getSubtype());
        assertEquals(6, area.getCOSObject().getInt("PdfsdkSubtype"));
        // the box from 30 to 150 pt across, 100 to 200 pt below the top (page height 300)
        assertArrayEquals(new float[]{30, 200, 150, 200, 30, 100, 150, 100}, area.getQuadPoints(), 1.5f);
    }

    @Test
    public void pencilDrawsAStrokeAndTheMarkerPenMovesAfterDrawing() throws Exception {
        annotate("ink.pdf", "Hello World");
        tool(PENCIL);
        drag(30, 100, 60, 110, 90, 120);
        tool(MARKER_PEN);
        drag(100, 150, 130, 190, 160, 230);
        // with the tool put away, the marker stroke tapped is selected in its box; its middle
        // dragged 20 pt right moves it
        tool(MARKER_PEN);
        float[] middle = at(130, 190);
        PdfScreens.touch(view, middle[0], middle[1]);
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        settle();
        // the screen draws the box (its handles are where the drawing put them)
        PdfScreens.screenshot(view);
        drag(130, 190, 140, 190, 150, 190);
        // then its lower left handle dragged 20 pt left and down stretches it
        PdfScreens.screenshot(view);
        RectF box = DrawMarkPenTool.getInstance().originRect;
        float x = box.left + view.getCurrentXOffset(), y = box.bottom + view.getCurrentYOffset();
        PdfScreens.touch(view, x, y, x - 10 * scale, y + 10 * scale, x - 20 * scale, y + 20 * scale);
        settle();
        List<PDAnnotation> annotations = saved(0);
        PDAnnotationInk pencil = (PDAnnotationInk) annotations.get(0);
        assertEquals(1, pencil.getInkList().length);
        float[] stroke = pencil.getInkList()[0];
        assertEquals(30, stroke[0], 1.5f);
        assertEquals(200, stroke[1], 1.5f);
        assertEquals(1, pencil.getConstantOpacity(), 0f);
        PDAnnotationInk marker = (PDAnnotationInk) annotations.get(annotations.size() - 1);
        assertEquals(5, marker.getCOSObject().getInt("PdfsdkSubtype"));
        assertEquals(0.5f, marker.getConstantOpacity(), 0.01f);
        float[] moved = marker.getInkList()[0];
        // from 120 pt across (moved), stretched leftwards; its foot 20 pt lower
        assertTrue(moved[0] < 116 && moved[0] > 100);
        assertEquals(70 - 20, moved[moved.length - 1], 4f);
    }

    @Test
    public void thePencilSheetKeepsTheWidthShownAndTheColorTheFingerIsLiftedOn() throws Exception {
        PDFViewPreferenceUtil.setAnnotationWidth(AnnotationMode.pencil.name(), 1);
        annotate("sheet.pdf", "Hello World");
        tool(PENCIL);
        // the tool's settings cell, after its button
        RecyclerView tools = activity.getBinding().pdfAnnotationMenu.pdfAnnotateMenu.findViewById(R.id.rl);
        for (int position = 0; position < tools.getAdapter().getItemCount(); position++) {
            if (tools.getAdapter().getItemViewType(position) == R.layout.item_annotation_prop) {
                tools.findViewHolderForAdapterPosition(position).itemView.performClick();
            }
        }
        View sheet = PdfScreens.waitForDialog(BottomDialog.class).getDialogImpl().boxCustom;
        PdfScreens.waitFor(() -> sheet.findViewById(R.id.seek_pencil_wight).getWidth() > 0);
        assertEquals("1.0pt", ((TextView) sheet.findViewById(R.id.tv_pencil_wight)).getText().toString());
        // a tap on the width bar where it stands keeps the width shown
        View bar = sheet.findViewById(R.id.seek_pencil_wight);
        PdfScreens.touch(bar, bar.getPaddingLeft(), bar.getHeight() / 2f);
        assertEquals(1, PDFViewPreferenceUtil.getAnnotationWidth(AnnotationMode.pencil.name(), 0), 0f);

        // the custom swatch's picker: a finger put down on one color and lifted on another
        RecyclerView swatches = sheet.findViewById(R.id.annotate_color_choose);
        ((ViewGroup) swatches.findViewHolderForAdapterPosition(7).itemView).getChildAt(0).performClick();
        PdfScreens.waitFor(() -> sheet.findViewById(R.id.annotation_info_check).getVisibility() == View.GONE);
        ColorPickerView picker = sheet.findViewById(R.id.colorPickerView);
        float x = picker.getWidth() / 2f, y = picker.getHeight() / 2f, r = Math.min(x, y) * 0.8f;
        PdfScreens.touch(picker, x + r, y, x, y - r);
        int lifted = picker.getColor();
        assertEquals(Integer.toHexString(lifted),
                Integer.toHexString(PDFViewPreferenceUtil.getAnnotationColor(AnnotationMode.pencil.name(), 0)));
    }

    @Test
    public void eraserRemovesThePartOfTheStrokeItCrosses() throws Exception {
        annotate("eraser.pdf", "Hello World");
        tool(PENCIL);
        drag(30, 150, 100, 150, 170, 150);
        tool(ERASER);
        drag(100, 120, 100, 150, 100, 180);
        PDAnnotationInk pencil = (PDAnnotationInk) saved(0).get(0);
        float[][] strokes = pencil.getInkList();
        assertEquals(2, strokes.length);
        assertTrue(strokes[0][strokes[0].length - 2] < 100 && strokes[1][0] > 100);
    }

    @Test
    public void theSelectButtonTurnsSelectModeOnAgainAfterATool() throws Exception {
        annotate("select.pdf", "Hello World");
        View select = activity.getBinding().pdfAnnotationMenu.pdfAnnotateMenu.findViewById(R.id.select_annotation);
        select.performClick();
        assertEquals(AnnotationMode.select, view.getAnnotationMode());
        tool(HIGHLIGHT);
        select.performClick();
        assertEquals(AnnotationMode.select, view.getAnnotationMode());
    }

    @Test
    public void aTapPlacesANoteWhoseTextIsTypedInTheNoteWindow() throws Exception {
        annotate("note.pdf", "Hello World");
        tool(NOTE);
        float[] p = at(100, 150);
        PdfScreens.touch(view, p[0], p[1]);
        settle();
        FullScreenDialog window = PdfScreens.waitForDialog(FullScreenDialog.class);
        EditText text = window.getDialogImpl().boxCustom.findViewById(R.id.annotate_note_text);
        text.setText("Check this");
        window.getDialogImpl().boxCustom.findViewById(R.id.note_complete).performClick();
        settle();
        List<PDAnnotation> annotations = saved(0);
        PDAnnotationText note = (PDAnnotationText) annotations.get(0);
        assertEquals("Check this", note.getContents());
        assertTrue(note.getRectangle().contains(110, 140));
        assertTrue(note.getPopup() != null);

        // selecting the note draws it on an engine bitmap that is released after
        activity.getBinding().menuPdfAnnote.performClick();
        tool(NOTE);
        int bitmaps = engineBitmaps();
        PdfScreens.touch(view, p[0], p[1]);
        settle();
        assertEquals(bitmaps, engineBitmaps());
    }

    /** The bitmaps the engine stand-in holds (none of a page being drawn: that holds ObjectLock). */
    private static int engineBitmaps() throws ReflectiveOperationException {
        Field objects = Class.forName("pdfsdk.Engine").getDeclaredField("objects");
        objects.setAccessible(true);
        synchronized (ObjectLock.class) {
            synchronized (objects.getDeclaringClass()) {
                return (int) ((Map<?, ?>) objects.get(null)).values().stream().filter(o -> o.getClass().getSimpleName().equals("Bmp")).count();
            }
        }
    }

    @Test
    public void undoTakesBackTheLastStrokeAndRedoPutsItBack() throws Exception {
        annotate("undo.pdf", "Hello World");
        tool(AREA_HIGHLIGHT);
        drag(30, 200, 60, 210, 90, 220);
        tool(PENCIL);
        drag(30, 100, 60, 110, 90, 120);
        View undo = activity.getBinding().pdfAnnotationMenu.pdfAnnotateMenu.findViewById(R.id.redo_undo_annotation);
        undo.performClick();
        settle();
        undo.performClick();
        settle();
        // the redo button of the undo / redo window (a long press on undo)
        undo.performLongClick();
        ShadowLooper.idleMainLooper();
        View window = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        window.findViewById(R.id.tv_redo).performClick();
        settle();
        List<PDAnnotation> annotations = saved(0);
        // the pencil stroke undone, then the box; the box redone
        assertEquals(1, annotations.size());
        assertEquals("Highlight", annotations.get(0).getSubtype());
    }

    @Test
    public void savedAnnotationsShowWhenTheFileIsOpenedAgain() throws Exception {
        annotate("reopen.pdf", "Hello World");
        tool(HIGHLIGHT);
        drag(22, 44, 23, 44, 80, 44, 120, 44);
        saved(0);
        // no trial mark on an annotated file saved by a user without membership
        try (PDDocument doc = Loader.loadPDF(file)) {
            assertEquals("HelloWorld", new PDFTextStripper().getText(doc).replaceAll("\\s", ""));
        }
        activity = PdfScreens.open(file);
        view = PdfScreens.pdfView(activity);
        assertTrue(PdfScreens.pixels(PdfScreens.screenshot(view), line(), c -> Color.blue(c) < 160 && Color.red(c) > 230) > 500);
    }

    @Test
    public void aTappedAnnotationsPopupNotesRecoloursAndDeletesIt() throws Exception {
        annotate("select.pdf", "Hello World");
        tool(HIGHLIGHT);
        drag(22, 44, 23, 44, 80, 44, 120, 44);
        float[] word = at(60, 44);
        // note: typed in the note window
        popup(word, R.id.tv_note);
        FullScreenDialog window = PdfScreens.waitForDialog(FullScreenDialog.class);
        ((EditText) window.getDialogImpl().boxCustom.findViewById(R.id.annotate_note_text)).setText("Mind this");
        window.getDialogImpl().boxCustom.findViewById(R.id.note_complete).performClick();
        settle();
        // colour: the first swatch of the colour sheet
        popup(word, R.id.tv_color);
        BottomDialog sheet = PdfScreens.waitForDialog(BottomDialog.class);
        RecyclerView swatches = sheet.getDialogImpl().boxCustom.findViewById(R.id.annotate_color_choose);
        PdfScreens.waitFor(() -> swatches.findViewHolderForAdapterPosition(0) != null);
        ((ViewGroup) swatches.findViewHolderForAdapterPosition(0).itemView).getChildAt(0).performClick();
        settle();
        PDAnnotationTextMarkup highlight = (PDAnnotationTextMarkup) saved(0).get(0);
        assertEquals("Mind this", highlight.getContents());
        assertArrayEquals(new float[]{1, 0xe0 / 255f, 0x3a / 255f}, highlight.getColor().getComponents(), 0.01f);

        // delete
        activity.getBinding().menuPdfAnnote.performClick();
        tool(HIGHLIGHT);
        popup(word, R.id.tv_clean);
        assertTrue(saved(0).isEmpty());
    }

    @Test
    public void copyInAMarkupsPopupPutsItsWordsOnTheClipboard() throws Exception {
        annotate("copy.pdf", "Hello World");
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        for (int markup : new int[]{HIGHLIGHT, UNDERLINE, STRIKEOUT}) {
            tool(markup);
            drag(22, 44, 23, 44, 80, 44, 120, 44);
            if (markup != HIGHLIGHT) {
                tool(HIGHLIGHT); // its taps pick an annotation
            }
            clipboard.setPrimaryClip(ClipData.newPlainText("", ""));
            popup(at(60, 44), R.id.tv_copy);
            assertEquals("Hello World", clipboard.getPrimaryClip().getItemAt(0).getText().toString().trim());
            popup(at(60, 44), R.id.tv_clean);
        }
    }

    /** A tap on the annotation at screen point p, then the button of the popup it opens. */
    private void popup(float[] p, int button) throws Exception {
        PdfScreens.touch(view, p[0], p[1]);
        settle();
        PdfScreens.waitFor(() -> shadowOf(activity.getApplication()).getLatestPopupWindow() != null
                && shadowOf(activity.getApplication()).getLatestPopupWindow().isShowing()
                && shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(button) != null);
        shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
        settle();
    }

    @Test
    public void theNotesTabListsTheAnnotationsAndATapJumpsToItsPage() throws Exception {
        File file = PdfScreens.pdf("notes.pdf", null, "One", "Two", "Three");
        try (PDDocument doc = Loader.loadPDF(file)) {
            PDAnnotationHighlight highlight = new PDAnnotationHighlight();
            highlight.setRectangle(new PDRectangle(20, 245, 60, 25));
            highlight.setQuadPoints(new float[]{20, 268, 80, 268, 20, 246, 80, 246});
            highlight.setContents("Read this");
            PDAnnotationPopup popup = new PDAnnotationPopup();
            popup.setContents("Read this");
            popup.setParent(highlight);
            highlight.setPopup(popup);
            doc.getPage(2).getAnnotations().add(highlight);
            doc.getPage(2).getAnnotations().add(popup);
            doc.save(file);
        }
        ActivityController<PDFActivity> pdf = PdfScreens.screen(file);
        pdf.get().getBinding().menuPdfBookmark.performClick();
        Intent started = shadowOf(pdf.get()).getNextStartedActivity();
        OutlineActivity outline = Robolectric.buildActivity(OutlineActivity.class, started).setup().get();
        outline.getBinding().viewPager.setCurrentItem(2, false);
        PdfScreens.waitFor(() -> outline.getBinding().viewPager.findViewById(R.id.annotate_list) != null);
        RecyclerView list = outline.getBinding().viewPager.findViewById(R.id.annotate_list);
        PdfScreens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1200);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        List<String> texts = Ui.texts(row);
        assertTrue(texts.toString(), texts.contains("Read this"));
        row.performClick();
        ShadowLooper.idleMainLooper();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.jump_to_page).performClick();
        assertTrue(outline.isFinishing());

        pdf.pause().resume();
        PDFView view = PdfScreens.pdfView(pdf.get());
        assertEquals(2, view.getCurrentPage());
    }

    @Test
    public void aTapPlacesATextBoxAndAnEmptyOneGoesAtATapElsewhere() throws Exception {
        annotate("textbox.pdf", "Hello World");
        tool(TEXT);
        float[] p = at(40, 220);
        PdfScreens.touch(view, p[0], p[1]);
        settle();
        p = at(40, 150);
        PdfScreens.touch(view, p[0], p[1]);
        settle();
        List<PDAnnotation> boxes = saved(0);
        assertEquals(1, boxes.size());
        PDAnnotation box = boxes.get(0);
        assertEquals("FreeText", box.getSubtype());
        assertEquals(7, box.getCOSObject().getInt("PdfsdkSubtype"));
        // one text size (14 pt) tall and 100 pt wide, the tap at its upper left
        assertEquals(40, box.getRectangle().getLowerLeftX(), 1.5f);
        assertEquals(150, box.getRectangle().getUpperRightY(), 1.5f);
    }

    @Test
    public void textTypedIntoATextBoxIsItsContentsAndShowsInIt() throws Exception {
        annotate("typed.pdf", "Hello World");
        tool(TEXT);
        float[] p = at(40, 150);
        PdfScreens.touch(view, p[0], p[1]);
        settle();
        PDFInputConnection input = (PDFInputConnection) view.getTextView().onCreateInputConnection(new EditorInfo());
        PdfScreens.waitFor(() -> input.getEditTask() != null);
        input.commitText("Typed", 1);
        settle();
        PDAnnotation box = saved(0).get(0);
        assertEquals("FreeText", box.getSubtype());
        assertEquals("Typed", box.getContents());
        // the saved page shows the text inside the box's border: dark pixels on its white fill
        PDRectangle r = box.getRectangle();
        int dark = 0;
        try (PDDocument doc = Loader.loadPDF(file)) {
            BufferedImage page = new PDFRenderer(doc).renderImage(0, 2);
            for (float x = r.getLowerLeftX() + 3; x < r.getUpperRightX() - 3; x += 0.5f) {
                for (float y = r.getLowerLeftY() + 3; y < r.getUpperRightY() - 3; y += 0.5f) {
                    dark += (page.getRGB((int) (x * 2), (int) ((300 - y) * 2)) >> 16 & 255) < 128 ? 1 : 0;
                }
            }
        }
        assertTrue(dark > 20);
    }
}
