package com.lannorel.pdf.tools.gesturetool.annotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lannorel.pdf.task.BackgroundThread;
import com.lannorel.pdf.tools.drawtool.annotation.DrawMarkPenTool;
import com.lannorel.pdf.tools.task.TaskDeal;
import com.lannorel.pdf.tools.task.annotation.AnnotationTaskTool;
import com.lannorel.pdf.tools.task.annotation.AreaHighLightTaskTool;
import com.lannorel.pdf.tools.task.annotation.EraserTaskV2Tool;
import com.lannorel.pdf.tools.task.annotation.HighLightTaskTool;
import com.lannorel.pdf.tools.task.annotation.MarkerPenTaskTool;
import com.lannorel.pdf.tools.task.annotation.PencilTaskTool;
import com.lannorel.pdf.tools.task.annotation.SelectAnnotationTool;
import com.lannorel.pdf.tools.task.annotation.StrikeThroughTaskTool;
import com.lannorel.pdf.tools.task.annotation.UnderlineTaskTool;
import com.lannorel.pdf.utils.AnnotationMode;
import com.lannorel.pdf.utils.Const;
import com.lannorel.pdf.utils.PDFMode;
import com.lannorel.pdf.view.PDFView;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Touches in each annotation mode on a PDFView showing three 300 x 200 pt pages, each with
 * "Hello World" in 30 pt Helvetica near its top, fitted to the view's 720 px width (2.4 px a pt):
 * the line's glyphs lie between y 68 and 120 px of page 0, and page 1 starts at 480 px.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnnotationTouchToolTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private PDFView pdfView;
    private long downTime;

    @Before
    public void open() throws Exception {
        File file = tmp.newFile("hello.pdf");
        try (PDDocument doc = new PDDocument()) {
            for (int i = 0; i < 3; i++) {
                PDPage page = new PDPage(new PDRectangle(300, 200));
                doc.addPage(page);
                try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                    cs.beginText();
                    cs.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 30);
                    cs.newLineAtOffset(20, 150);
                    cs.showText("Hello World");
                    cs.endText();
                }
            }
            doc.save(file);
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        pdfView = new PDFView(activity);
        // as on the PDF screen, the view sits in a ConstraintLayout (the annotation popups read its margins)
        ConstraintLayout root = new ConstraintLayout(activity);
        root.addView(pdfView, new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT));
        activity.setContentView(root);
        ShadowLooper.idleMainLooper();
        pdfView.fromPath(file.getPath()).load();
        for (int i = 0; i < 3000 && pdfView.layoutManager == null; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue(pdfView.layoutManager != null);
        pdfView.setPdfMode(PDFMode.Anno);
    }

    /**
     * The task tools are shared: what the gestures left in them goes.
     */
    @After
    public void cleanTools() {
        Const.isEditing = false;
        DrawMarkPenTool.getInstance().originRect = null;
        AnnotationTaskTool.getInstance().setX(0);
        AnnotationTaskTool.getInstance().setY(0);
        for (TaskDeal tool : new TaskDeal[]{HighLightTaskTool.getInstance(), UnderlineTaskTool.getInstance(),
                StrikeThroughTaskTool.getInstance(), AreaHighLightTaskTool.getInstance(), EraserTaskV2Tool.getInstance(),
                SelectAnnotationTool.getInstance()}) {
            tool.clean();
        }
        PencilTaskTool.getInstance().forceClean();
        MarkerPenTaskTool.getInstance().forceClean();
    }

    private void touch(int action, float x, float y) throws Exception {
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = SystemClock.uptimeMillis();
        }
        SystemClock.sleep(20);
        pdfView.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0));
        settle();
    }

    /**
     * Lets the tools' background thread and the main looper run what the touch queued, and what
     * that queued in turn. A page refresh drops what waits on that thread, so a mark dropped with
     * it is posted again.
     */
    private static void settle() throws InterruptedException {
        for (int passes = 0, tries = 0; passes < 3 && tries < 25; tries++) {
            CountDownLatch done = new CountDownLatch(1);
            BackgroundThread.post(done::countDown);
            passes += done.await(200, TimeUnit.MILLISECONDS) ? 1 : 0;
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Each mode's drag along the text line, (70, 85) to (220, 100) to (380, 115), or tap on page 1
     * reaches its task tool: the tool holds the selection, stroke or box the moves made. On the
     * lift the creating modes go on to add the annotation, which marks the document as edited; the
     * eraser, along the same line, erases the pencil's and marker's strokes; select adds nothing.
     */
    @Test
    public void eachModeReachesItsTaskTool() throws Exception {
        Object[][] cases = {
                {AnnotationMode.Highlight, (BooleanSupplier) () -> !HighLightTaskTool.getInstance().selectRects.isEmpty(), true},
                {AnnotationMode.underline, (BooleanSupplier) () -> !UnderlineTaskTool.getInstance().mergedRects.isEmpty(), true},
                {AnnotationMode.strikeout, (BooleanSupplier) () -> !StrikeThroughTaskTool.getInstance().selectRects.isEmpty(), true},
                {AnnotationMode.areaHighlight, (BooleanSupplier) () -> !AreaHighLightTaskTool.getInstance().getRectF().isEmpty(), true},
                {AnnotationMode.pencil, (BooleanSupplier) () -> PencilTaskTool.getInstance().getDrawPaths(pdfView) != null, true},
                {AnnotationMode.markerPen, (BooleanSupplier) () -> MarkerPenTaskTool.getInstance().getDrawPaths(pdfView) != null, true},
                {AnnotationMode.eraser, (BooleanSupplier) () -> EraserTaskV2Tool.getInstance().isShowEraser()
                        && EraserTaskV2Tool.getInstance().getCurrentPath() != null, true},
                {AnnotationMode.select, (BooleanSupplier) () -> new RectF(70, 85, 380, 115)
                        .equals(SelectAnnotationTool.getInstance().getRectF()), false},
                // with a marker-pen box selected (as the draw pass leaves it), a drag from its
                // middle moves the box by the drag
                {AnnotationMode.none, (BooleanSupplier) () -> AnnotationTaskTool.getInstance().getX() == 310
                        && AnnotationTaskTool.getInstance().getY() == 30, true},
                // a tap starts a new note or text box on the tapped page
                {AnnotationMode.note, (BooleanSupplier) () -> pdfView.getSelectPage() == 1, true},
                {AnnotationMode.text, (BooleanSupplier) () -> pdfView.getSelectPage() == 1, true},
        };
        for (Object[] c : cases) {
            AnnotationMode mode = (AnnotationMode) c[0];
            pdfView.setAnnotationMode(mode);
            pdfView.setSelectPage(0);
            Const.isEditing = false;
            // apart from the last case's tap by more than a double tap's time
            SystemClock.sleep(400);
            if (mode == AnnotationMode.none) {
                DrawMarkPenTool.getInstance().originRect = new RectF(20, 40, 300, 160);
            }
            if (mode == AnnotationMode.note || mode == AnnotationMode.text) {
                touch(MotionEvent.ACTION_DOWN, 200, 700);
                touch(MotionEvent.ACTION_UP, 200, 700);
            } else {
                touch(MotionEvent.ACTION_DOWN, 70, 85);
                touch(MotionEvent.ACTION_MOVE, 220, 100);
                touch(MotionEvent.ACTION_MOVE, 380, 115);
            }
            assertTrue(mode.name(), ((BooleanSupplier) c[1]).getAsBoolean());
            if (mode != AnnotationMode.note && mode != AnnotationMode.text) {
                touch(MotionEvent.ACTION_UP, 380, 115);
                // the drag was the tool's alone: the document stayed still
                assertEquals(mode.name(), 0, pdfView.getCurrentYOffset(), 0f);
            }
            assertEquals(mode.name(), c[2], Const.isEditing);
        }
    }

    @Test
    public void noteAndTextModesLeaveDragsToTheView() throws Exception {
        for (AnnotationMode mode : new AnnotationMode[]{AnnotationMode.note, AnnotationMode.text}) {
            pdfView.setAnnotationMode(mode);
            pdfView.setCurrentYOffset(0);
            touch(MotionEvent.ACTION_DOWN, 200, 600);
            touch(MotionEvent.ACTION_MOVE, 200, 500);
            touch(MotionEvent.ACTION_MOVE, 200, 400);
            touch(MotionEvent.ACTION_UP, 200, 400);
            assertTrue(mode.name(), pdfView.getCurrentYOffset() < -100);
        }
    }
}
