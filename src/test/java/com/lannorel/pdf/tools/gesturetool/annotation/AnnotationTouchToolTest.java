package com.lannorel.pdf.tools.gesturetool.annotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.lannorel.pdf.manager.Layouts;
import com.lannorel.pdf.model.Size;
import com.lannorel.pdf.model.SizeF;
import com.lannorel.pdf.task.BackgroundThread;
import com.lannorel.pdf.tools.task.annotation.SelectAnnotationTool;
import com.lannorel.pdf.utils.AnnotationMode;
import com.lannorel.pdf.utils.PDFMode;
import com.lannorel.pdf.view.PDFView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Touches on a PDFView in annotation mode, through its gesture manager, on four 500 x 600 pages
 * laid out 1000 wide in a 1000 x 1500 view. No document is open: these are the modes whose tools
 * work on the layout alone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.lannorel.pdf.core")
public class AnnotationTouchToolTest {

    private PDFView pdfView;
    private long downTime;

    @Before
    public void setUp() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        pdfView = new PDFView(activity);
        pdfView.layout(0, 0, 1000, 1500);
        SizeF page = new SizeF(500, 600);
        pdfView.layoutManager = Layouts.of(new Size(1000, 1500), true, 10, false, page, page, page, page);
        pdfView.getGestureManager().enable();
        pdfView.setPdfMode(PDFMode.Anno);
        SelectAnnotationTool.getInstance().clean();
    }

    private void touch(int action, float x, float y) {
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = SystemClock.uptimeMillis();
        }
        SystemClock.sleep(20);
        pdfView.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    private void drag(float fromY, float toY) {
        touch(MotionEvent.ACTION_DOWN, 100, fromY);
        touch(MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2);
        touch(MotionEvent.ACTION_MOVE, 100, toY);
        touch(MotionEvent.ACTION_UP, 100, toY);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Waits until the tools' background thread has run what was queued so far.
     */
    private static void drainBackground() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        BackgroundThread.post(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void selectModeDrawsTheSelectionRectangle() throws Exception {
        pdfView.setAnnotationMode(AnnotationMode.select);
        touch(MotionEvent.ACTION_DOWN, 100, 200);
        touch(MotionEvent.ACTION_MOVE, 300, 500);
        touch(MotionEvent.ACTION_MOVE, 250, 400);
        drainBackground();
        assertEquals(new RectF(100, 200, 250, 400), SelectAnnotationTool.getInstance().getRectF());
        touch(MotionEvent.ACTION_UP, 250, 400);
        drainBackground();
        assertTrue(SelectAnnotationTool.getInstance().getRectF().isEmpty());
    }

    @Test
    public void drawingModesKeepTheDocumentStill() {
        for (AnnotationMode mode : new AnnotationMode[]{AnnotationMode.pencil, AnnotationMode.eraser,
                AnnotationMode.areaHighlight, AnnotationMode.underline, AnnotationMode.strikeout, AnnotationMode.select}) {
            pdfView.setAnnotationMode(mode);
            drag(1000, 400);
            assertEquals(mode.name(), 0, pdfView.getCurrentYOffset(), 0f);
        }
    }

    @Test
    public void noteAndTextModesLeaveDragsToTheView() {
        pdfView.setAnnotationMode(AnnotationMode.note);
        drag(1000, 400);
        assertTrue(pdfView.getCurrentYOffset() < -500);
        pdfView.setCurrentYOffset(0);
        pdfView.setAnnotationMode(AnnotationMode.text);
        drag(1000, 400);
        assertTrue(pdfView.getCurrentYOffset() < -500);
    }
}
