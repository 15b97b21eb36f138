package com.lannorel.pdf.tools.gesturetool;

import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.lannorel.pdf.task.BackgroundThread;
import com.lannorel.pdf.tools.CommonTool;
import com.lannorel.pdf.tools.drawtool.DrawSelectRectTool;
import com.lannorel.pdf.tools.task.SelectTextTaskTool;
import com.lannorel.pdf.view.PDFView;

import java.util.List;

/**
 * Text selection: a long press selects from the pressed point to the finger, a selection handle
 * can be dragged to move its end, and a press elsewhere drops the selection. When the finger
 * lifts, the text menu opens over the selection.
 */
public class SelectTextTouchTool extends GestureDetector.SimpleOnGestureListener {

    private final PDFView pdfView;
    private final GestureDetector gestureDetector;

    /**
     * True from a long press or a handle grab until the finger lifts.
     */
    private boolean selecting = false;

    /**
     * The fixed end of the selection, in view coordinates.
     */
    private float anchorX;
    private float anchorY;

    /**
     * From the finger to the end it drags, so the end does not jump under the fingertip.
     */
    private float offsetX;
    private float offsetY;

    public SelectTextTouchTool(PDFView pdfView) {
        this.pdfView = pdfView;
        gestureDetector = new GestureDetector(pdfView.getContext(), this);
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (selecting) {
            return;
        }
        selecting = true;
        anchorX = e.getX();
        anchorY = e.getY();
        offsetX = 0;
        offsetY = 0;
        SelectTextTaskTool.getInstance().deal(new SelectTextTaskTool.SelectViewTask(anchorX, anchorY, anchorX, anchorY, true), pdfView);
    }

    public boolean dealTouch(View view, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        float x = event.getX();
        float y = event.getY();
        SelectTextTaskTool selectTool = SelectTextTaskTool.getInstance();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (selectTool.needClean()) {
                    DrawSelectRectTool drawTool = DrawSelectRectTool.getInstance();
                    if (drawTool.getLeftHandleRect().contains(x, y)) {
                        return grabHandle(selectTool.getCaretPositionEnd(), selectTool.getCaretPositionStart(), x, y);
                    } else if (drawTool.getRightHandleRect().contains(x, y)) {
                        return grabHandle(selectTool.getCaretPositionStart(), selectTool.getCaretPositionEnd(), x, y);
                    }
                    selectTool.clean();
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (selecting) {
                    selectTool.deal(new SelectTextTaskTool.SelectViewTask(anchorX, anchorY, x + offsetX, y + offsetY), pdfView);
                }
                return selecting;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!selecting) {
                    return false;
                }
                selecting = false;
                // Queued behind the selection tasks, so the menu opens on the final selection.
                BackgroundThread.post(() -> pdfView.post(() ->
                        selectTool.showOperateWindow(pdfView, selectTool.getOriginSelectRectFWhole())));
                return true;
        }
        return selecting;
    }

    /**
     * Starts dragging the selection end at moving; the other end, fixed, becomes the anchor. Both
     * ends are caret lines of two points, whose middles are used.
     */
    private boolean grabHandle(List<PointF> fixed, List<PointF> moving, float x, float y) {
        List<PointF> fixedLine = CommonTool.getInstance().getScreenPoint(fixed, pdfView);
        List<PointF> movingLine = CommonTool.getInstance().getScreenPoint(moving, pdfView);
        if (fixedLine.isEmpty() || movingLine.isEmpty()) {
            return false;
        }
        selecting = true;
        anchorX = (fixedLine.get(0).x + fixedLine.get(1).x) / 2 + pdfView.getCurrentXOffset();
        anchorY = (fixedLine.get(0).y + fixedLine.get(1).y) / 2 + pdfView.getCurrentYOffset();
        offsetX = (movingLine.get(0).x + movingLine.get(1).x) / 2 + pdfView.getCurrentXOffset() - x;
        offsetY = (movingLine.get(0).y + movingLine.get(1).y) / 2 + pdfView.getCurrentYOffset() - y;
        return true;
    }
}
