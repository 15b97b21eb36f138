package com.lannorel.amindpdf.module.pdf.pdf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lannorel.amindpdf.R;
import com.lannorel.pdf.task.BackgroundThread;
import com.lannorel.pdf.tools.task.annotation.AnnotationTaskTool;
import com.lannorel.pdf.utils.Const;
import com.lannorel.pdf.view.PDFView;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationTextMarkup;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;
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
        ShadowLooper.idleMainLooper();
    }

    /** The tool's button in the annotation menu. */
    private void tool(int index) {
        RecyclerView tools = activity.getBinding().pdfAnnotationMenu.pdfAnnotateMenu.findViewById(R.id.rl);
        tools.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        tools.layout(0, 0, 2000, 200);
        tools.findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.iv_annotation_expand).performClick();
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
        long before = file.lastModified();
        PdfScreens.menu(activity, R.id.save_pdf);
        settle();
        PdfScreens.waitFor(() -> file.lastModified() != before || !Const.isEditing);
        try (PDDocument doc = Loader.loadPDF(file)) {
            List<PDAnnotation> list = doc.getPage(index).getAnnotations();
            for (PDAnnotation a : list) {
                a.getCOSObject().toString();
            }
            return list;
        }
    }

    @Test
    public void highlightsTheWordsDraggedOver() throws Exception {
        annotate("highlight.pdf", "Hello World");
        tool(HIGHLIGHT);
        drag(22, 44, 23, 44, 80, 44, 120, 44);
        // the page shows it: yellow paper around the words
        PdfScreens.waitFor(() -> PdfScreens.pixels(PdfScreens.screenshot(view), line(), c -> Color.blue(c) < 160 && Color.red(c) > 230) > 500);
        List<PDAnnotation> annotations = saved(0);
        PDAnnotationTextMarkup highlight = (PDAnnotationTextMarkup) annotations.get(0);
        assertEquals("Highlight", highlight.getSubtype());
        float[] quad = highlight.getQuadPoints();
        assertEquals(8, quad.length);
        // over "Hello World": 20 to 123 pt across, the line's box around 250 to 264 pt up
        assertTrue(java.util.Arrays.toString(quad) + highlight.getRectangle(), quad[0] < 24 && quad[2] > 118 && quad[2] < 128);
        assertTrue(quad[1] > 255 && quad[5] < 255 && quad[5] > 240);
        assertArrayEquals(new float[]{1, 0xf8 / 255f, 0x88 / 255f}, highlight.getColor().getComponents(), 0.01f);
    }
}
