package com.lannorel.pdf.tools.task.annotation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;

import com.lannorel.amindpdf.module.pdf.pdf.PdfScreens;
import com.lannorel.pdf.core.annots.PDFAnnotationTool;
import com.lannorel.pdf.core.pdf.PDFCoreTool;
import com.lannorel.pdf.model.annotate.PDFAnno;
import com.lannorel.pdf.task.BackgroundThread;
import com.lannorel.pdf.view.PDFView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The rules the annotation jobs rest on: the undo / redo history and the eraser's hit test. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnnotationRulesTest {

    private final AnnotationTaskTool tasks = AnnotationTaskTool.getInstance();
    private final PDFAnnotationTool annots = PDFAnnotationTool.getInstance();
    private PDFView view;
    private long list;

    @Before
    public void open() throws Exception {
        view = PdfScreens.pdfView(PdfScreens.open(PdfScreens.pdf("rules.pdf", null, "Hello World")));
        tasks.setPdfView(view);
        list = PDFCoreTool.getInstance().getAnnotationList(view.layoutManager.getPdfDocument(), 0);
    }

    @After
    public void forget() {
        tasks.forceClean();
    }

    /** Lets the tools' background thread finish (a page refresh drops what waits there: asked again). */
    private static void settle() throws InterruptedException {
        for (int passes = 0, tries = 0; passes < 2 && tries < 50; tries++) {
            CountDownLatch done = new CountDownLatch(1);
            BackgroundThread.post(done::countDown);
            passes += done.await(200, TimeUnit.MILLISECONDS) ? 1 : 0;
            ShadowLooper.idleMainLooper();
        }
    }

    /** A note made as the note tool makes it, with its popup, at (x, y). */
    private long note(float x, float y) {
        long note = tasks.addAnnotation(list, 1);
        tasks.linkPopup(note, tasks.addPopup(list));
        PDFAnno anno = new PDFAnno();
        anno.setAnnotationInstance(note);
        anno.setAnnotationName("Comment");
        anno.setColor(Color.RED);
        anno.setPoints(new float[]{x, y - 30, x + 30, y});
        anno.setPointsCount(2);
        annots.setAnnotationCommonInfo(anno);
        return note;
    }

    private List<Long> annotations() {
        return annots.getAllAnnotationByAnnotationListNoHandler(list);
    }

    @Test
    public void undoAndRedoReverseTheStepsNewestFirstAndPutADeletedAnnotationBackInItsPlace() throws Exception {
        long a = note(20, 100);
        long b = note(60, 100);
        long c = note(100, 100);
        // the notes and their popups, in order
        assertEquals(Arrays.asList(a, annots.getAnnotationPopup(a), b, annots.getAnnotationPopup(b), c, annots.getAnnotationPopup(c)), annotations());

        tasks.deleteAnnotation(list, new Long[]{b});
        settle();
        tasks.setAnnotateColor(a, list, Color.BLUE);
        settle();
        assertEquals(Color.BLUE, annots.getAnnotationColor(a));
        assertFalse(annotations().contains(b));

        // newest first: the colour, then the deletion (b back between a and c, with its popup)
        assertTrue(tasks.undoAnnotation(view));
        assertEquals(Color.RED, annots.getAnnotationColor(a));
        assertTrue(tasks.undoAnnotation(view));
        assertEquals(Arrays.asList(a, annots.getAnnotationPopup(a), b, annots.getAnnotationPopup(b), c, annots.getAnnotationPopup(c)), annotations());
        // then the three additions, c first
        assertTrue(tasks.undoAnnotation(view));
        assertFalse(annotations().contains(c));

        // redo replays in the order they were undone
        assertTrue(tasks.redoAnnotation(view));
        assertTrue(annotations().contains(c));
        assertTrue(tasks.redoAnnotation(view));
        assertFalse(annotations().contains(b));
        assertTrue(tasks.redoAnnotation(view));
        assertEquals(Color.BLUE, annots.getAnnotationColor(a));
        assertFalse(tasks.redoAnnotation(view));

        // a new step after an undo leaves nothing to redo
        assertTrue(tasks.undoAnnotation(view));
        assertEquals(Color.RED, annots.getAnnotationColor(a));
        note(140, 100);
        assertFalse(tasks.redoAnnotation(view));
        assertEquals(Color.RED, annots.getAnnotationColor(a));
    }

    @Test
    public void theEraserHitsAStrokeBetweenItsPointsAndCutsOutOnlyWhatItCovers() {
        long ink = tasks.addAnnotation(list, 9);
        // a stroke of two points 100 pt apart, and a short one
        annots.setPencilAnnotationPoints(ink, Arrays.asList(
                Arrays.asList(new PointF(20, 150), new PointF(120, 150)),
                Arrays.asList(new PointF(150, 50), new PointF(155, 55))));
        // PDF rectangles as the eraser builds them (top below bottom)
        RectF onTheLine = new RectF(65, 145, 75, 155);
        RectF offTheLine = new RectF(65, 160, 75, 170);
        assertTrue(annots.isInkPointInRect(ink, onTheLine));
        assertFalse(annots.isInkPointInRect(ink, offTheLine));
        assertFalse(annots.doEraser(ink, offTheLine));

        // erasing across the long stroke's middle leaves its two ends; the short stroke, wholly
        // under the eraser, goes
        assertTrue(annots.doEraser(ink, onTheLine));
        assertTrue(annots.doEraser(ink, new RectF(140, 40, 160, 60)));
        List<List<PointF>> strokes = annots.getPencilAnnotationPoints(ink);
        assertEquals(2, strokes.size());
        assertEquals(new PointF(20, 150), strokes.get(0).get(0));
        assertEquals(new PointF(120, 150), strokes.get(1).get(0));
        float[] rect = {annots.getAnnotationRect(ink).left, annots.getAnnotationRect(ink).right};
        assertArrayEquals(new float[]{20, 120}, rect, 3f);
    }
}
