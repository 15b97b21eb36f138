package com.lannorel.pdf.tools.gesturetool.annotation;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.lannorel.pdf.tools.task.annotation.AreaHighLightTaskTool;
import com.lannorel.pdf.tools.task.annotation.EraserTaskV2Tool;
import com.lannorel.pdf.tools.task.annotation.NoteTaskTool;
import com.lannorel.pdf.tools.task.annotation.PencilTaskTool;
import com.lannorel.pdf.tools.task.annotation.SelectAnnotationTool;
import com.lannorel.pdf.tools.task.annotation.StrikeThroughTaskTool;
import com.lannorel.pdf.tools.task.annotation.TextAnnotateTaskTool;
import com.lannorel.pdf.tools.task.annotation.UnderlineTaskTool;
import com.lannorel.pdf.utils.AnnotationMode;
import com.lannorel.pdf.view.PDFView;

/**
 * Hands touches to the tool of the view's annotation mode. Highlight and marker pen have touch
 * tools of their own, and with no mode the marker-pen tool drags the selected box's control
 * points. Note and text boxes are placed by a tap and leave other gestures to the view. The other
 * modes take the whole gesture: press, move and lift go to their task tool.
 */
public class AnnotationTouchTool extends GestureDetector.SimpleOnGestureListener {

    private final PDFView pdfView;
    private final GestureDetector gestureDetector;
    private final HighlightTouchTool highlightTouchTool;
    private final MarkerPenTouchTool markerPenTouchTool;

    public AnnotationTouchTool(PDFView pdfView) {
        this.pdfView = pdfView;
        gestureDetector = new GestureDetector(pdfView.getContext(), this);
        highlightTouchTool = new HighlightTouchTool(pdfView);
        markerPenTouchTool = new MarkerPenTouchTool(pdfView);
    }

    public boolean dealTouch(View view, MotionEvent event) {
        switch (pdfView.getAnnotationMode()) {
            case Highlight:
                return highlightTouchTool.dealTouch(view, event);
            case markerPen:
            case none:
                return markerPenTouchTool.dealTouch(view, event);
            case note:
            case text:
                return gestureDetector.onTouchEvent(event);
            default:
                return drag(pdfView.getAnnotationMode(), event);
        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (pdfView.getAnnotationMode() == AnnotationMode.note) {
            NoteTaskTool.getInstance().getPointSelectRect(pdfView, e.getX(), e.getY());
        } else {
            TextAnnotateTaskTool.getInstance().TextSelectAdd(pdfView, e.getX(), e.getY());
        }
        return true;
    }

    private boolean drag(AnnotationMode mode, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                start(mode, x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                move(mode, x, y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                up(mode, x, y);
                break;
        }
        return true;
    }

    private void start(AnnotationMode mode, float x, float y) {
        switch (mode) {
            case pencil:
                PencilTaskTool.getInstance().pencilStart(pdfView, x, y);
                break;
            case eraser:
                EraserTaskV2Tool.getInstance().pointStart(pdfView, x, y);
                break;
            case areaHighlight:
                AreaHighLightTaskTool.getInstance().pointStart(pdfView, x, y);
                break;
            case select:
                SelectAnnotationTool.getInstance().pointStart(pdfView, x, y);
                break;
        }
    }

    /**
     * Underline and strikeout select the text under the finger as it moves.
     */
    private void move(AnnotationMode mode, float x, float y) {
        switch (mode) {
            case underline:
                UnderlineTaskTool.getInstance().getPointSelectRect(pdfView, x, y);
                break;
            case strikeout:
                StrikeThroughTaskTool.getInstance().getPointSelectRect(pdfView, x, y);
                break;
            case pencil:
                PencilTaskTool.getInstance().pencilMove(pdfView, x, y);
                break;
            case eraser:
                EraserTaskV2Tool.getInstance().pointMove(pdfView, x, y);
                break;
            case areaHighlight:
                AreaHighLightTaskTool.getInstance().pointMove(pdfView, x, y);
                break;
            case select:
                SelectAnnotationTool.getInstance().pointMove(pdfView, x, y);
                break;
        }
    }

    private void up(AnnotationMode mode, float x, float y) {
        switch (mode) {
            case underline:
                UnderlineTaskTool.getInstance().UnderlineSelectRect(pdfView);
                break;
            case strikeout:
                StrikeThroughTaskTool.getInstance().StrikeoutSelectRect(pdfView);
                break;
            case pencil:
                PencilTaskTool.getInstance().pencilUp();
                break;
            case eraser:
                EraserTaskV2Tool.getInstance().pointUp(pdfView, x, y);
                break;
            case areaHighlight:
                AreaHighLightTaskTool.getInstance().pointUp(pdfView, x, y);
                break;
            case select:
                SelectAnnotationTool.getInstance().pointUp(pdfView, x, y);
                break;
        }
    }
}
