/*
 * Turns single-finger touches on a PDF page into edits of the selected image. Each event goes
 * first to a GestureDetector, which hands taps to EditImageTaskTool.deal and long presses to
 * pasteImage, and then to touch, which runs the drag logic. On down, the touch is hit-tested
 * against DrawToolController's imageRect to pick a corner, edge, centre or outside zone. Each move
 * writes live deltas into DrawToolController and redraws. The up that ends a drag which moved
 * commits the change through EditImageTaskTool, using the down and up points.
 */
package com.lannorel.pdfview.tools.gesturetool;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.lannorel.pdfview.tools.drawtool.DrawToolController;
import com.lannorel.pdfview.tools.task.EditImageTaskTool;
import com.lannorel.pdfview.view.PDFView;
import com.mine.tools.LogUtils;

/**
 * 编辑手势
 */

public class EditImageTouchTool implements GestureDetector.OnGestureListener {

    private static final String TAG = EditImageTouchTool.class.getSimpleName();
    private PDFView pdfView;
    private GestureDetector gestureDetector;
    private ControlMode controlMode = ControlMode.NONE;

    public EditImageTouchTool(PDFView pdfView) {
        this.pdfView = pdfView;
        // The detector reports back to this object, so the callbacks below run from inside
        // dealTouch.
        gestureDetector = new GestureDetector(pdfView.getContext(), this);
    }

    /**
     * The detector sees each event before touch does, so on a quick tap onSingleTapUp has already
     * run when touch handles the same ACTION_UP. Only touch's result is returned; the detector's
     * own result is dropped, so the event is consumed only by a live transform or by an up that
     * ends a drag which moved.
     */
    public boolean dealTouch(View v, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return touch(v, event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        LogUtils.d(TAG, "onSingleTapUp");
        // The tap point is passed on in raw view coordinates; the page offset is not removed here.
        EditImageTaskTool.getInstance().deal(pdfView, e.getX(), e.getY());
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // The detector fires this after its hold timeout, with the coordinates of the original
        // down.
        EditImageTaskTool.getInstance().pasteImage(pdfView, e.getX(), e.getY());
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * Width of the grab band around each edge and corner, in the same units as imageRect;
     * getDirection also insets the centre zone by this amount on every side.
     */
    public int handleThreshold = 30;

    /**
     * Zone codes returned by getDirection, used in both switches below and passed to controlImage;
     * within this class only their being distinct matters.
     */
    public static final int DIRECTION_LEFT_TOP = 0x00000017;
    public static final int DIRECTION_RIGHT_TOP = 0x00000018;
    public static final int DIRECTION_LEFT_BOTTOM = 0x00000019;
    public static final int DIRECTION_RIGHT_BOTTOM = 0x00000020;

    public static final int DIRECTION_TOP = 0x00000021;
    public static final int DIRECTION_LEFT = 0x00000022;
    public static final int DIRECTION_BOTTOM = 0x00000023;
    public static final int DIRECTION_RIGHT = 0x00000024;
    public static final int DIRECTION_CENTER = 0x00000025;
    public static final int DIRECTION_OUT = 0x00000026;

    /**
     * Zone picked on the last down; both the live move handler and the commit on up read it.
     */
    private int direction;
    /**
     * Raw view coordinates of the down that started the drag. Every move delta and the final
     * commit are measured from this point, not from the previous move.
     */
    private float downX;
    private float downY;

    private boolean dragging;

    /**
     * Static, so every instance shares it. It is true while a resize or move preview is live, and
     * it is cleared on up or when a move hits the outside zone.
     */
    public static boolean transforming = false;

    /**
     * The pointer count is sampled on the first event after firstTouch is set and then kept.
     * firstTouch is set again only when an up ends a drag, so the single-finger branch follows
     * that sampled count, not each event's own count.
     */
    private boolean firstTouch = true;
    private int pointerCount;

    /**
     * Becomes true once a move goes 10 or more from the down point on either axis; an up without
     * it is left to the tap callback.
     */
    private boolean moved = false;



    private boolean touch(View v, MotionEvent event) {

        if (firstTouch) {
            pointerCount = event.getPointerCount();
            firstTouch = false;
        }
        if (pointerCount == 1) {//单指处理

            float x = event.getX();
            float y = event.getY();
            // Deltas are computed for every action, but they only mean something after a down on
            // the image has set downX and downY.
            float xMoveLength = x - downX;
            float yMoveLength = y - downY;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    moved = false;
                    RectF rect = DrawToolController.getInstance().imageRect;
                    // With no image selected, dragging is cleared and the down point is left as it
                    // was.
                    if (rect != null && !rect.isEmpty()) {
                        float xOffset = pdfView.getCurrentXOffset();
                        float yOffset = pdfView.getCurrentYOffset();
                        // imageRect is in page space, so the view offset is subtracted before
                        // hit-testing.
                        direction = getDirection(rect, event.getX() - xOffset, event.getY() - yOffset);
                        if (direction != DIRECTION_OUT) {
                            dragging = true;
                        }
                        downX = event.getX();
                        downY = event.getY();
                    } else {
                        dragging = false;
                    }

                    break;
                case MotionEvent.ACTION_MOVE:
                    boolean flag = false;
                    // Moves under 10 on both axes count as jitter, so a tap does not start a
                    // transform. Example: after a down at (100,100), a move to (106,108) is
                    // ignored, but a move to (100,111) is 11 on y and is applied.
                    if (Math.abs(xMoveLength) >= 10 || Math.abs(yMoveLength) >= 10) {
                        moved = true;
                        flag = dealMoveTransform(xMoveLength, yMoveLength);
                    }
                    if (flag) {
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Only a drag that began inside a zone reaches the commit. firstTouch is reset
                    // here so the next gesture samples the pointer count again.
                    if (dragging) {
                        transforming = false;
                        dragging = false;
                        firstTouch = true;
                        if (moved) {
                            dealTransform(x, y);
                            moved = false;
                            return true;
                        }
                    }
                    break;
            }
        }

        return false;
    }

    /**
     * Live preview. Each case stores the total delta from the down point in the controller fields
     * for the sides it affects, then redraws: a corner sets one horizontal and one vertical field,
     * and an edge sets only one. The method consumes the move whenever a drag is active, except in
     * the outside zone. The centre case changes nothing while clipMode is set, but it still
     * returns true.
     */
    private boolean dealMoveTransform(float xMoveLength, float yMoveLength) {
        if (dragging) {
            transforming = true;
            // Any operation popup is hidden as soon as the image starts changing.
            EditImageTaskTool.getInstance().dismissOperateWindow();
            switch (direction) {
                case DIRECTION_LEFT_TOP:
                    DrawToolController.getInstance().leftMoveX = xMoveLength;
                    DrawToolController.getInstance().topMoveY = yMoveLength;
                    pdfView.redraw();
                    LogUtils.d("direction LEFT_TOP");
                    break;
                case DIRECTION_RIGHT_TOP:
                    DrawToolController.getInstance().rightMoveX = xMoveLength;
                    DrawToolController.getInstance().topMoveY = yMoveLength;
                    pdfView.redraw();
                    LogUtils.d("direction RIGHT_TOP");
                    break;
                case DIRECTION_LEFT_BOTTOM:
                    DrawToolController.getInstance().leftMoveX = xMoveLength;
                    DrawToolController.getInstance().bottomMoveY = yMoveLength;
                    pdfView.redraw();
                    LogUtils.d("direction LEFT_BOTTOM");
                    break;
                case DIRECTION_RIGHT_BOTTOM:
                    DrawToolController.getInstance().rightMoveX = xMoveLength;
                    DrawToolController.getInstance().bottomMoveY = yMoveLength;
                    pdfView.redraw();
                    LogUtils.d("direction RIGHT_BOTTOM");
                    break;
                case DIRECTION_TOP:
                    DrawToolController.getInstance().topMoveY = yMoveLength;
                    pdfView.redraw();
                    LogUtils.d("direction TOP");
                    break;
                case DIRECTION_LEFT:
                    DrawToolController.getInstance().leftMoveX = xMoveLength;
                    pdfView.redraw();
                    LogUtils.d("direction LEFT");
                    break;
                case DIRECTION_BOTTOM:
                    DrawToolController.getInstance().bottomMoveY = yMoveLength;
                    pdfView.redraw();
                    LogUtils.d("direction BOTTOM");
                    break;
                case DIRECTION_RIGHT:
                    DrawToolController.getInstance().rightMoveX = xMoveLength;
                    pdfView.redraw();
                    LogUtils.d("direction RIGHT");
                    break;
                case DIRECTION_CENTER:
                    //判断是否为裁剪模式
                    if (!EditImageTaskTool.getInstance().clipMode) {
                        DrawToolController.getInstance().centerMoveX = xMoveLength;
                        DrawToolController.getInstance().centerMoveY = yMoveLength;
                        pdfView.redraw();
                    }
                    LogUtils.d("direction CENTER");
                    break;
                case DIRECTION_OUT:
                    LogUtils.d("direction OUT");
                    transforming = false;
                    return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Commit on up. Edges and corners pass the down point, up point and zone to controlImage. The
     * centre goes to moveImage unless clipMode is set. The outside zone does nothing.
     */
    private void dealTransform(float x, float y) {
        switch (direction) {
            case DIRECTION_LEFT_TOP:
                EditImageTaskTool.getInstance().controlImage(pdfView, downX, downY, x, y, DIRECTION_LEFT_TOP);
                LogUtils.d("direction LEFT_TOP");
                break;
            case DIRECTION_RIGHT_TOP:
                EditImageTaskTool.getInstance().controlImage(pdfView, downX, downY, x, y, DIRECTION_RIGHT_TOP);
                LogUtils.d("direction RIGHT_TOP");
                break;
            case DIRECTION_LEFT_BOTTOM:
                EditImageTaskTool.getInstance().controlImage(pdfView, downX, downY, x, y, DIRECTION_LEFT_BOTTOM);
                LogUtils.d("direction LEFT_BOTTOM");
                break;
            case DIRECTION_RIGHT_BOTTOM:
                EditImageTaskTool.getInstance().controlImage(pdfView, downX, downY, x, y, DIRECTION_RIGHT_BOTTOM);
                LogUtils.d("direction RIGHT_BOTTOM");
                break;
            case DIRECTION_TOP:
                EditImageTaskTool.getInstance().controlImage(pdfView, downX, downY, x, y, DIRECTION_TOP);
                LogUtils.d("direction TOP");
                break;
            case DIRECTION_LEFT:
                EditImageTaskTool.getInstance().controlImage(pdfView, downX, downY, x, y, DIRECTION_LEFT);
                LogUtils.d("direction LEFT");
                break;
            case DIRECTION_BOTTOM:
                EditImageTaskTool.getInstance().controlImage(pdfView, downX, downY, x, y, DIRECTION_BOTTOM);
                LogUtils.d("direction BOTTOM");
                break;
            case DIRECTION_RIGHT:
                EditImageTaskTool.getInstance().controlImage(pdfView, downX, downY, x, y, DIRECTION_RIGHT);
                LogUtils.d("direction RIGHT");
                break;
            case DIRECTION_CENTER:
                LogUtils.d("direction CENTER");
                if (!EditImageTaskTool.getInstance().clipMode) {
                    EditImageTaskTool.getInstance().moveImage(pdfView, downX, downY, x, y);
                }
                break;
        }
    }

    /**
     * Tests run in a fixed order, so corners win over edges and edges win over the centre. Edge
     * bands reach up to the threshold beyond the rect, but only along its span. Example with rect
     * (100,100)-(300,200) and threshold 30: (110,105) is left-top, (200,125) is top, (90,150) is
     * left and (200,150) is centre. (200,130) matches nothing, because 30 is not under 30 and 130
     * is not above 130, so it is outside.
     */
    private int getDirection(RectF rect, float x, float y) {
        float left = rect.left;
        float right = rect.right;
        float bottom = rect.bottom;
        float top = rect.top;
        //left top
        if (Math.abs(left - x) < handleThreshold && Math.abs(top - y) < handleThreshold) {
            return DIRECTION_LEFT_TOP;
        }
        //right top
        if (Math.abs(right - x) < handleThreshold && Math.abs(top - y) < handleThreshold) {
            return DIRECTION_RIGHT_TOP;
        }
        //left bottom
        if (Math.abs(left - x) < handleThreshold && Math.abs(bottom - y) < handleThreshold) {
            return DIRECTION_LEFT_BOTTOM;
        }
        //right bottom
        if (Math.abs(right - x) < handleThreshold && Math.abs(bottom - y) < handleThreshold) {
            return DIRECTION_RIGHT_BOTTOM;
        }
        //left
        if (Math.abs(left - x) < handleThreshold && (y > top && y < bottom)) {
            return DIRECTION_LEFT;
        }
        //top
        if (Math.abs(top - y) < handleThreshold && (x > left && x < right)) {
            return DIRECTION_TOP;
        }
        //right
        if (Math.abs(right - x) < handleThreshold && (y > top && y < bottom)) {
            return DIRECTION_RIGHT;
        }
        //bottom
        if (Math.abs(bottom - y) < handleThreshold && (x > left && x < right)) {
            return DIRECTION_BOTTOM;
        }
        //center
        if (x > left + handleThreshold && x < right - handleThreshold &&
                y > top + handleThreshold && y < bottom - handleThreshold) {
            return DIRECTION_CENTER;
        }
        return DIRECTION_OUT;
    }

    private enum ControlMode {
        MOVE,
        SCALE,
        NONE
    }
}
