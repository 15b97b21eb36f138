/*
 * Turns touches on a PDF view into highlight actions. A single tap annotates the tapped point. A
 * one-finger drag grows a selection through HighLightTaskTool, and lifting the finger turns that
 * selection into a highlight. Each event goes to a GestureDetector first, and only single taps are
 * claimed there, so every other event falls through to touch(). Two flags live for one gesture:
 * one records whether a second finger cleared the selection, the other whether moves may still
 * extend it.
 */
package com.lannorel.pdf.tools.gesturetool.annotation;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.lannorel.pdf.tools.task.annotation.AnnotationTaskTool;
import com.lannorel.pdf.tools.task.annotation.HighLightTaskTool;
import com.lannorel.pdf.view.PDFView;
import com.mine.tools.LogTool;

import java.util.List;

/**
 * 高亮触摸事件处理类
 */
public class HighlightTouchTool implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {
    private static final String TAG = HighlightTouchTool.class.getSimpleName();

    private PDFView pdfView;
    private GestureDetector gestureDetector;

    /**
     * 是否消除
     */
    private boolean isCleaned = false;

    /**
     * 是否允许滑动
     */
    private boolean isMoveAllowed = true;

    public HighlightTouchTool(PDFView pdfView) {
        this.pdfView = pdfView;

        gestureDetector = new GestureDetector(pdfView.getContext(), this);
    }

    /**
     * 对touch事件处理的分发
     *
     * @param touchView
     * @param event
     * @return
     */
    public boolean dealTouch(View touchView, MotionEvent event) {
        // 单独一根手指点击时由手势识别点击事件
        boolean result = gestureDetector.onTouchEvent(event);

        // 区分划动和点击
        if (!result) {
            // 自行处理touch事件，主要是区分划动事件
            result = touch(touchView, event);
        }

        // True when the detector claimed a single tap, or when touch() still holds an uncleared
        // selection; a tap's ACTION_UP never reaches touch(), so taps do not commit a highlight.
        return result;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        // Returning true claims this ACTION_UP, so dealTouch skips touch() for it.
        AnnotationTaskTool.getInstance().pointAnnotation(pdfView, event.getX(), event.getY());
        return true;
    }

    @Override
    public void onShowPress(MotionEvent event) {

    }

    @Override
    public boolean onDown(MotionEvent event) {
        // Leaving ACTION_DOWN unclaimed lets touch() see it and reset the per-gesture flags.
        return false;
    }

    @Override
    public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent event) {

    }

    @Override
    public boolean onScroll(MotionEvent event1, MotionEvent event2, float x, float y) {
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        return false;
    }

    public boolean touch(View touchView, MotionEvent event) {
        // DOWN resets the flags, MOVE extends the selection to the finger, a second finger may
        // clear it, and UP or CANCEL commits it.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                LogTool.d(TAG, "ACTION_DOWN");

                isCleaned = false;
                isMoveAllowed = true;

                // DOWN is always reported as not handled, whatever the flags hold.
                return false;
            case MotionEvent.ACTION_MOVE:
                LogTool.d(TAG, "ACTION_MOVE");

                // Once the selection is cleared, later moves in the same gesture do not revive it.
                if (!isCleaned) {
                    if (isMoveAllowed) {
                        HighLightTaskTool.getInstance().getPointSelectRect(pdfView, event.getX(), event.getY());
                    }
                }

                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                //多点触控
                long downDuration = event.getEventTime() - event.getDownTime();

                // Milliseconds since the first finger went down; for example, a first touch at
                // 1000 and a second finger at 1200 gives 200, which is under 300, so the selection
                // is cleared.
                if (downDuration < 300) {
                    HighLightTaskTool.getInstance().clean();

                    isCleaned = true;
                    isMoveAllowed = false;
                }
                else{
                    // 划动手势识别为两手指,画笔LOG中矩形框个数为0，默认也为做消除操作
                    List<RectF> rects = HighLightTaskTool.getInstance().getSelectAnnotationRect(pdfView);

                    // A null or empty rectangle list means nothing has been selected yet, so a
                    // late second finger also clears.
                    if(rects != null && rects.size() > 0){
                        isCleaned = false;
                    }else{
                        HighLightTaskTool.getInstance().clean();

                        isCleaned = true;
                        isMoveAllowed = false;
                    }
                }

                LogTool.d(TAG, "ACTION_POINTER_DOWN");

                break;
            case MotionEvent.ACTION_POINTER_UP:
                int pointerCount = event.getPointerCount();

                LogTool.d(TAG, "ACTION_POINTER_UP " + pointerCount);

                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // CANCEL is treated like UP, so an interrupted drag still commits what was
                // selected.
                HighLightTaskTool.getInstance().highLightSelectRect(pdfView);

                LogTool.d(TAG, "ACTION_UP");

                break;
        }

        LogTool.d(TAG, !isCleaned);

        // False once this gesture has cleared the selection.
        return !isCleaned;
    }
}
