/*
 * Drives the marker pen on a PDF view in two modes, chosen per event by the view's annotation
 * mode. With no mode active, a press on the box of the selected mark (DrawMarkPenTool.originRect)
 * picks a corner, an edge or the centre. Drags on that box preview a resize or move through
 * AnnotationTaskTool, with offsets clamped to the page, and lifting the finger commits the change.
 * With a mode active, DOWN, MOVE and UP or CANCEL start, extend and finish a pen stroke through
 * MarkerPenTaskTool. touch() refreshes the touch point and its offset from the stored down point
 * before either branch, and the down point, region and page set by dealControlDown are read by the
 * later move and up steps.
 */
package com.lannorel.pdf.tools.gesturetool.annotation;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.lannorel.pdf.tools.CommonTool;
import com.lannorel.pdf.tools.drawtool.annotation.DrawMarkPenTool;
import com.lannorel.pdf.tools.task.annotation.AnnotationTaskTool;
import com.lannorel.pdf.tools.task.annotation.MarkerPenTaskTool;
import com.lannorel.pdf.utils.AnnotationMode;
import com.lannorel.pdf.view.PDFView;
import com.mine.tools.LogTool;

public class MarkerPenTouchTool implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {
    /**
     * Static, so one value is shared by every instance: set while a control-point drag previews a
     * change, and cleared on release or when the region is outside the box.
     */
    public static boolean isTransforming = false;

    /**
     * Region codes returned by getDirection; dealMoveTransform and dealTransform branch on them,
     * and the corner and edge codes are passed on to transformAnnotation.
     */
    public static final int LEFT_TOP = 23;
    public static final int RIGHT_TOP = 24;
    public static final int LEFT_BOTTOM = 25;
    public static final int RIGHT_BOTTOM = 32;
    public static final int TOP = 33;
    public static final int LEFT = 34;
    public static final int BOTTOM = 35;
    public static final int RIGHT = 36;
    public static final int CENTER = 37;
    public static final int OUT = 38;

    private static final String TAG = MarkerPenTouchTool.class.getSimpleName();

    private PDFView pdfView;
    private GestureDetector gestureDetector;

    private boolean isDragging = false;

    /**
     * Latest touch point in view coordinates, set at the start of every touch() call; the stroke
     * handlers read these fields, not their event argument.
     */
    private float touchX;
    private float touchY;

    /**
     * Press point of a control gesture; every later offset is measured from it.
     */
    private float downX;
    private float downY;

    /**
     * Page under the press point, used to fetch the page bounds that limit the box.
     */
    private int pageIndex;

    /**
     * 是否激活控制点
     */
    private boolean isControlActive = false;
    /**
     * Region code found on press, kept for the rest of the gesture.
     */
    private int direction;

    /**
     * 是否发生拖动
     */
    private boolean isOffsetChanged = false;

    /**
     * Finger offset from the press point, recomputed on every event and possibly clamped by
     * dealMoveCorrection before use.
     */
    private float offsetX;

    private float offsetY;

    /**
     * Hit tolerance around the box edges, in the same units as originRect.
     */
    public int touchSlop = 30;

    public MarkerPenTouchTool(PDFView pdfView) {
        this.pdfView = pdfView;

        gestureDetector = new GestureDetector(pdfView.getContext(), this);
    }

    /**
     * 控制点始点处理
     *
     * @param event
     */
    private void dealControlDown(MotionEvent event) {
        // Each press starts with no recorded drag; with no box or an empty box, control stays
        // inactive and the press point is not updated.
        isOffsetChanged = false;

        RectF displayRectF = DrawMarkPenTool.getInstance().originRect;

        if (displayRectF == null || displayRectF.isEmpty()) {
            isControlActive = false;
            return;
        }

        float xOffset = pdfView.getCurrentXOffset();
        float yOffset = pdfView.getCurrentYOffset();

        // The box is compared with the view's current scroll offset removed, while the page lookup
        // and the stored press point use raw view coordinates.
        float x = event.getX() - xOffset;
        float y = event.getY() - yOffset;

        pageIndex = CommonTool.getInstance().getPointPage(pdfView, event.getX(), event.getY());

        // 获取点击的控制点
        int direction = getDirection(displayRectF, x, y);

        this.direction = direction;

        // Only a hit on or inside the box sets the flag; OUT does not set it.
        if (direction != OUT) {
            // 非框外的情况下为激活控制点
            isControlActive = true;
        }

        downX = event.getX();
        downY = event.getY();
    }

    /**
     * 拖动过程
     *
     * @param event
     */
    private boolean dealControlMove(MotionEvent event) {
        // Movement above 1 unit on either axis counts as a drag; smaller jitter returns false and
        // leaves the box as it is. Offsets are clamped with a 100-unit minimum size before the
        // preview.
        if (Math.abs(offsetX) > 1 || Math.abs(offsetY) > 1) {
            isOffsetChanged = true;

            dealMoveCorrection(100);

            return dealMoveTransform(offsetX, offsetY);
        }

        return false;
    }

    /**
     * 控制点释放过程结束
     *
     * @param event
     */
    private boolean dealControlUp(MotionEvent event) {
        // Returns true only when an active control gesture actually moved; a press and release
        // without movement just clears the flags.
        boolean result = false;

        if (isControlActive) {
            isTransforming = false;
            isControlActive = false;

            if (isOffsetChanged) {
                // touch() recomputed the UP offset without clamping, so it is clamped again; the
                // committed end point is the press point plus that clamped offset.
                dealMoveCorrection(100);

                dealTransform(downX + offsetX, downY + offsetY);

                result = true;

                isOffsetChanged = false;
            }
        }

        return result;
    }

    /**
     * Clamps offsetX and offsetY in place, so the dragged edge stays within the page rectangle and
     * the box keeps at least moveRect units on each dragged axis; with either rectangle null or
     * empty, nothing changes.
     */
    private void dealMoveCorrection(float moveRect) {
        // 矩形框校正
        // 获取到新的rectF
        RectF rectF = DrawMarkPenTool.getInstance().originRect;
        RectF selectRectF = CommonTool.getInstance().getSelectPageRectF(pdfView, pageIndex);

        if (rectF == null || rectF.isEmpty() || selectRectF == null || selectRectF.isEmpty()) {
            return;
        }

        switch (direction) {
            case LEFT_TOP:
                // 位置左上
                // x轴修正
                if (rectF.left + offsetX - selectRectF.left <= 0) {
                    // A left edge that would reach or pass the page's left edge is pinned to it.
                    // Otherwise, with width 250, offsetX 200 and moveRect 100, 300 > 250 caps
                    // offsetX at 150, so the box keeps 100 units.
                    offsetX = selectRectF.left - rectF.left;
                } else if (offsetX + moveRect > rectF.width()) {

                    offsetX = rectF.width() - moveRect;
                }

                // y轴修正
                if (rectF.top + offsetY - selectRectF.top <= 0) {
                    offsetY = selectRectF.top - rectF.top;
                } else if (offsetY + moveRect > rectF.height()) {
                    offsetY = rectF.height() - moveRect;
                }

                break;
            case RIGHT_TOP:
                //位置右上
                // x轴修正
                if (rectF.right + offsetX - selectRectF.right >= 0) {
                    // Right edges use the mirrored test. Moving right past the page's right edge
                    // pins the edge there. Moving left so that width + offsetX drops below
                    // moveRect caps offsetX at moveRect - width, for example -150 for width 250.
                    offsetX = selectRectF.right - rectF.right;
                } else if (offsetX - moveRect + rectF.width() < 0) {
                    offsetX = moveRect - rectF.width();
                }

                // y轴修正
                if (rectF.top + offsetY - selectRectF.top <= 0) {
                    offsetY = selectRectF.top - rectF.top;
                } else if (offsetY + moveRect > rectF.height()) {
                    offsetY = rectF.height() - moveRect;
                }

                break;
            case RIGHT_BOTTOM:
                //位置右下
                // x轴修正
                if (rectF.right + offsetX - selectRectF.right >= 0) {
                    offsetX = selectRectF.right - rectF.right;
                } else if (offsetX - moveRect + rectF.width() < 0) {
                    offsetX = moveRect - rectF.width();
                }

                // y轴修正
                if (rectF.bottom + offsetY - selectRectF.bottom >= 0) {
                    offsetY = selectRectF.bottom - rectF.bottom;
                } else if (offsetY - moveRect + rectF.height() < 0) {
                    offsetY = moveRect - rectF.height();
                }

                break;
            case LEFT_BOTTOM:
                //位置左下
                // x轴修正
                if (rectF.left + offsetX - selectRectF.left <= 0) {
                    offsetX = selectRectF.left - rectF.left;
                } else if (offsetX + moveRect > rectF.width()) {
                    offsetX = rectF.width() - moveRect;
                }

                // y轴修正
                if (rectF.bottom + offsetY - selectRectF.bottom >= 0) {
                    offsetY = selectRectF.bottom - rectF.bottom;
                } else if (offsetY - moveRect + rectF.height() < 0) {
                    offsetY = moveRect - rectF.height();
                }

                break;
            case TOP:
                //位置上中
                // y轴修正
                if (rectF.top + offsetY - selectRectF.top <= 0) {
                    offsetY = selectRectF.top - rectF.top;
                } else if (offsetY + moveRect > rectF.height()) {
                    offsetY = rectF.height() - moveRect;
                }

                break;
            case LEFT:
                //位置左中
                // x轴修正
                if (rectF.left + offsetX - selectRectF.left <= 0) {
                    offsetX = selectRectF.left - rectF.left;
                } else if (offsetX + moveRect > rectF.width()) {
                    offsetX = rectF.width() - moveRect;
                }

                break;
            case BOTTOM:
                //位置下中
                // y轴修正
                if (rectF.bottom + offsetY - selectRectF.bottom >= 0) {
                    offsetY = selectRectF.bottom - rectF.bottom;
                } else if (offsetY - moveRect + rectF.height() < 0) {
                    offsetY = moveRect - rectF.height();
                }

                break;
            case RIGHT:
                //位置右中
                // x轴修正
                if (rectF.right + offsetX - selectRectF.right >= 0) {
                    offsetX = selectRectF.right - rectF.right;
                } else if (offsetX - moveRect + rectF.width() < 0) {
                    offsetX = moveRect - rectF.width();
                }

                break;
            case CENTER:
                //位置中中
                // x轴修正
                if (rectF.left + offsetX - selectRectF.left <= 0) {
                    // The centre moves the whole box, so each axis is clamped on both sides to
                    // keep the box inside the page without changing its size.
                    offsetX = selectRectF.left - rectF.left;
                } else if (rectF.right + offsetX - selectRectF.right >= 0) {
                    offsetX = selectRectF.right - rectF.right;
                }

                // y轴修正
                if (rectF.top + offsetY - selectRectF.top <= 0) {
                    offsetY = selectRectF.top - rectF.top;
                } else if (rectF.bottom + offsetY - selectRectF.bottom >= 0) {
                    offsetY = selectRectF.bottom - rectF.bottom;
                }

                break;
        }
    }

    /**
     * 点击按下事件处理
     *
     * @param event
     */
    private void dealDown(MotionEvent event) {
        // Starts a stroke at the touch point stored by touch().
        MarkerPenTaskTool.getInstance().pencilStart(pdfView, touchX, touchY);
    }

    /**
     * 点击移动事件处理
     *
     * @param event
     */
    private void dealMove(MotionEvent event) {
        MarkerPenTaskTool.getInstance().pencilMove(pdfView, touchX, touchY);
    }

    /**
     * 点击释放事件处理
     *
     * @param event
     */
    private void dealUp(MotionEvent event) {
        // Ends the stroke; no coordinates are passed.
        MarkerPenTaskTool.getInstance().pencilUp();
    }

    /**
     * 获取点击的控制点位置
     *
     * @param rectF
     * @param touchX
     * @param touchY
     * @return
     */
    private int getDirection(RectF rectF, float touchX, float touchY) {
        // Corners are checked first, then edges, then the inner centre, so a point near two edges
        // resolves to the corner. With box (100,100)-(300,200) and touchSlop 30: (110,105) gives
        // LEFT_TOP, (200,125) gives TOP, (200,150) gives CENTER and (200,300) gives OUT.
        float left = rectF.left;
        float right = rectF.right;
        float bottom = rectF.bottom;
        float top = rectF.top;

        //位置左上
        if (Math.abs(left - touchX) < touchSlop && Math.abs(top - touchY) < touchSlop) {
            return LEFT_TOP;
        }

        //位置右上
        if (Math.abs(right - touchX) < touchSlop && Math.abs(top - touchY) < touchSlop) {
            return RIGHT_TOP;
        }

        //位置左下
        if (Math.abs(left - touchX) < touchSlop && Math.abs(bottom - touchY) < touchSlop) {
            return LEFT_BOTTOM;
        }

        //位置右下
        if (Math.abs(right - touchX) < touchSlop && Math.abs(bottom - touchY) < touchSlop) {
            return RIGHT_BOTTOM;
        }

        //位置左中
        if (Math.abs(left - touchX) < touchSlop && touchY > top && touchY < bottom) {
            // An edge hit also needs the other coordinate to lie strictly within the box's span on
            // that axis.
            return LEFT;
        }

        //位置上中
        if (Math.abs(top - touchY) < touchSlop && touchX > left && touchX < right) {
            return TOP;
        }

        //位置右中
        if (Math.abs(right - touchX) < touchSlop && touchY > top && touchY < bottom) {
            return RIGHT;
        }

        //位置下中
        if (Math.abs(bottom - touchY) < touchSlop && touchX > left && touchX < right) {
            return BOTTOM;
        }

        //位置中
        if (touchX > left + touchSlop && touchX < right - touchSlop) {
            if (touchY > top + touchSlop && touchY < bottom - touchSlop) {
                return CENTER;
            }
        }

        //框外
        return OUT;
    }

    public boolean dealTouch(View touchView, MotionEvent event) {
        // 单独一根手指点击时由手势识别点击事件
        boolean result = gestureDetector.onTouchEvent(event);

        // 区分划动和点击
        if (!result) {
            // 自行处理touch事件，主要是区分划动事件
            result = touch(touchView, event);
        }

        // Every listener callback below returns false, so the result normally comes from touch().
        return result;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent event) {

    }

    @Override
    public boolean onDown(MotionEvent event) {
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
        // The touch point and its offset from the last stored press point are refreshed on every
        // event, before the mode is checked.
        touchX = event.getX();
        touchY = event.getY();

        offsetX = touchX - downX;
        offsetY = touchY - downY;

        // With no annotation mode, the gesture edits the selected box instead of drawing.
        if (pdfView.getAnnotationMode() == AnnotationMode.none) {
            // 选中矩形框的控制点
            int action = event.getActionMasked();

            boolean result = false;

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    dealControlDown(event);

                    break;
                case MotionEvent.ACTION_MOVE:
                    result = dealControlMove(event);

                    break;
                case MotionEvent.ACTION_UP:
                    result = dealControlUp(event);

                    break;
            }

            // Only DOWN, MOVE and UP act on the box here; DOWN and unmatched actions report false.
            return result;
        } else {
            int action = event.getActionMasked();

            // In drawing mode every event is reported as handled, including actions no case
            // matches.
            boolean result = true;

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    dealDown(event);

                    break;
                case MotionEvent.ACTION_MOVE:
                    dealMove(event);

                    break;
                case MotionEvent.ACTION_CANCEL:
                // CANCEL also ends the stroke, so an interrupted drag does not leave it open.
                case MotionEvent.ACTION_UP:
                    dealUp(event);

                    break;
            }

            return result;
        }
    }

    /**
     * Previews the drag by moving only the edges the region owns. For example, LEFT_TOP passes
     * offsetX to the left edge and offsetY to the top, while CENTER shifts both axes; the view
     * redraws after each change. Returns false unless control is active.
     */
    private boolean dealMoveTransform(float offsetX, float offsetY){
        boolean result = false;

        if (isControlActive) {
            isTransforming = true;

            // The operation window is hidden while the box is being changed.
            MarkerPenTaskTool.getInstance().dismissOperateWindow();

            switch (direction) {
                case LEFT_TOP:
                    //位置左上
                    AnnotationTaskTool.getInstance().setLeftOffset(offsetX);
                    AnnotationTaskTool.getInstance().setTopOffset(offsetY);
                    pdfView.redraw();

                    LogTool.d("direction LEFT_TOP");

                    break;
                case RIGHT_TOP:
                    //位置右上
                    AnnotationTaskTool.getInstance().setRightOffset(offsetX);
                    AnnotationTaskTool.getInstance().setTopOffset(offsetY);
                    pdfView.redraw();

                    LogTool.d("direction RIGHT_TOP");

                    break;
                case LEFT_BOTTOM:
                    //位置左下
                    AnnotationTaskTool.getInstance().setLeftOffset(offsetX);
                    AnnotationTaskTool.getInstance().setBottomOffset(offsetY);
                    pdfView.redraw();

                    LogTool.d("direction LEFT_BOTTOM");

                    break;
                case RIGHT_BOTTOM:
                    //位置右下
                    AnnotationTaskTool.getInstance().setRightOffset(offsetX);
                    AnnotationTaskTool.getInstance().setBottomOffset(offsetY);
                    pdfView.redraw();

                    LogTool.d("direction RIGHT_BOTTOM");

                    break;
                case TOP:
                    //位置上中
                    AnnotationTaskTool.getInstance().setTopOffset(offsetY);
                    pdfView.redraw();

                    LogTool.d("direction TOP");

                    break;
                case LEFT:
                    //位置左中
                    AnnotationTaskTool.getInstance().setLeftOffset(offsetX);
                    pdfView.redraw();

                    LogTool.d("direction LEFT");

                    break;
                case BOTTOM:
                    //位置下中
                    AnnotationTaskTool.getInstance().setBottomOffset(offsetY);
                    pdfView.redraw();

                    LogTool.d("direction BOTTOM");

                    break;
                case RIGHT:
                    //位置右中
                    AnnotationTaskTool.getInstance().setRightOffset(offsetX);
                    pdfView.redraw();

                    LogTool.d("direction RIGHT");

                    break;
                case CENTER:
                    //位置中中
                    AnnotationTaskTool.getInstance().setX(offsetX);
                    AnnotationTaskTool.getInstance().setY(offsetY);
                    pdfView.redraw();

                    LogTool.d("direction CENTER");

                    break;
                case OUT:
                    //框外
                    LogTool.d("direction OUT");

                    // A region outside the box is no transform, so the shared flag is cleared and
                    // false returned.
                    isTransforming = false;

                    return false;
            }

            result = true;
        }

        return result;
    }

    /**
     * Commits the change from the press point to pointX and pointY. Corners and edges resize
     * through transformAnnotation with their region code, CENTER moves the whole mark through
     * moveAnnotation, and OUT commits nothing.
     */
    private void dealTransform(float pointX, float pointY){
        switch (direction) {
            case LEFT_TOP:
                //位置左上
                AnnotationTaskTool.getInstance().transformAnnotation(AnnotationMode.markerPen, pdfView, downX, downY, pointX, pointY, LEFT_TOP);

                LogTool.d("direction LEFT_TOP");

                break;
            case RIGHT_TOP:
                //位置右上
                AnnotationTaskTool.getInstance().transformAnnotation(AnnotationMode.markerPen, pdfView, downX, downY, pointX, pointY, RIGHT_TOP);

                LogTool.d("direction RIGHT_TOP");

                break;
            case LEFT_BOTTOM:
                //位置左下
                AnnotationTaskTool.getInstance().transformAnnotation(AnnotationMode.markerPen, pdfView, downX, downY, pointX, pointY, LEFT_BOTTOM);

                LogTool.d("direction LEFT_BOTTOM");

                break;
            case RIGHT_BOTTOM:
                //位置右下
                AnnotationTaskTool.getInstance().transformAnnotation(AnnotationMode.markerPen, pdfView, downX, downY, pointX, pointY, RIGHT_BOTTOM);

                LogTool.d("direction RIGHT_BOTTOM");

                break;
            case TOP:
                //位置上中
                AnnotationTaskTool.getInstance().transformAnnotation(AnnotationMode.markerPen, pdfView, downX, downY, pointX, pointY, TOP);

                LogTool.d("direction TOP");

                break;
            case LEFT:
                //位置左中
                AnnotationTaskTool.getInstance().transformAnnotation(AnnotationMode.markerPen, pdfView, downX, downY, pointX, pointY, LEFT);

                LogTool.d("direction LEFT");

                break;
            case BOTTOM:
                //位置下中
                AnnotationTaskTool.getInstance().transformAnnotation(AnnotationMode.markerPen, pdfView, downX, downY, pointX, pointY, BOTTOM);

                LogTool.d("direction BOTTOM");

                break;
            case RIGHT:
                //位置右中
                AnnotationTaskTool.getInstance().transformAnnotation(AnnotationMode.markerPen, pdfView, downX, downY, pointX, pointY, RIGHT);

                LogTool.d("direction RIGHT");

                break;
            case CENTER:
                //位置中中
                LogTool.d("direction CENTER");

                AnnotationTaskTool.getInstance().moveAnnotation(AnnotationMode.markerPen, pdfView, downX, downY, pointX, pointY);

                break;
        }
    }
}
