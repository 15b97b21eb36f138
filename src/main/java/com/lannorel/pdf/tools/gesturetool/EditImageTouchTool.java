/*
 * Turns single-finger drags on a PDFView into resizing or moving of the image selection held by
 * DrawEditImageTool. dealTouch passes each event first to a GestureDetector, which sends single
 * taps to EditImageTaskTool.deal and long presses to pasteImage, and then to touch. On
 * ACTION_DOWN, touch places the finger against selectionRect as a corner, an edge, the interior or
 * outside. On ACTION_MOVE it writes live deltas into DrawEditImageTool and redraws, and on
 * ACTION_UP it commits through EditImageTaskTool.controlImage or moveImage using the down and lift
 * points. direction, downX, downY, isTouchHit and hasMoved carry state between the events of one
 * gesture.
 */
package com.lannorel.pdf.tools.gesturetool;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.lannorel.pdf.tools.CommonTool;
import com.lannorel.pdf.tools.drawtool.DrawEditImageTool;
import com.lannorel.pdf.tools.task.EditImageTaskTool;
import com.lannorel.pdf.view.PDFView;
import com.mine.tools.LogTool;

public class EditImageTouchTool implements GestureDetector.OnGestureListener {

    /**
     * Region codes returned by getDirection and passed on to controlImage; within this class they
     * are only compared for equality.
     */
    public static final int DIRECTION_LEFT_TOP = 23;
    public static final int DIRECTION_RIGHT_TOP = 24;
    public static final int DIRECTION_LEFT_BOTTOM = 25;
    public static final int DIRECTION_RIGHT_BOTTOM = 32;
    public static final int DIRECTION_TOP = 33;
    public static final int DIRECTION_LEFT = 34;
    public static final int DIRECTION_BOTTOM = 35;
    public static final int DIRECTION_RIGHT = 36;
    public static final int DIRECTION_CENTER = 37;
    public static final int DIRECTION_OUT = 38;
    /**
     * Static, so it is shared by all instances. It is set while a drag is changing the image and
     * cleared on ACTION_UP, on ACTION_CANCEL or when the drag direction is OUT.
     */
    public static boolean isTransforming = false;
    private static final String TAG = EditImageTouchTool.class.getSimpleName();
    /**
     * Region found on the last ACTION_DOWN that had a non-empty selection; MOVE and UP act on it
     * until the next such down.
     */
    private int direction;
    /**
     * Width, in event coordinate units, of the strip on either side of each edge that counts as a
     * handle; it is public, so callers can change it.
     */
    public int edgeThreshold = 30;
    private PDFView pdfView;
    private GestureDetector gestureDetector;
    private int pageIndex;

    private enum ControlMode {
        MOVE,
        SCALE,
        NONE
    }

    private ControlMode controlMode = ControlMode.NONE;
    private boolean isFirstEvent = true;
    private int pointerCount;
    /**
     * Raw view coordinates of the finger at ACTION_DOWN, recorded only when a selection exists;
     * every MOVE delta and the commit on UP are measured from them.
     */
    private float downX;
    private float downY;
    /**
     * Set when ACTION_DOWN lands on any region other than OUT; it gates both the live transform
     * and the commit.
     */
    private boolean isTouchHit;


    public EditImageTouchTool(PDFView pdfView) {
        this.pdfView = pdfView;
        // The detector reports back to this listener, but only for events that dealTouch feeds it.
        gestureDetector = new GestureDetector(pdfView.getContext(), this);
    }


    /**
     * 判断手指位置
     */
    private int getDirection(RectF rect, float touchX, float touchY) {
        // Corners are tested before edges, so a point near two edges counts as a corner. For a
        // rect (100,100,300,200) and a threshold of 30, (110,190) is 10 from the left and 10 from
        // the bottom, giving LEFT_BOTTOM, while (110,150) is 10 from the left with y inside,
        // giving LEFT.
        float left = rect.left;
        float right = rect.right;
        float bottom = rect.bottom;
        float top = rect.top;
        if (Math.abs(left - touchX) < edgeThreshold && Math.abs(top - touchY) < edgeThreshold) {
            // 左上角
            return DIRECTION_LEFT_TOP;
        }
        if (Math.abs(right - touchX) < edgeThreshold && Math.abs(top - touchY) < edgeThreshold) {
            // 右上角
            return DIRECTION_RIGHT_TOP;
        }
        if (Math.abs(left - touchX) < edgeThreshold && Math.abs(bottom - touchY) < edgeThreshold) {
            // 左下角
            return DIRECTION_LEFT_BOTTOM;
        }
        if (Math.abs(right - touchX) < edgeThreshold && Math.abs(bottom - touchY) < edgeThreshold) {
            // 右下角
            return DIRECTION_RIGHT_BOTTOM;
        }

        if (Math.abs(left - touchX) < edgeThreshold && touchY > top && touchY < bottom) {
            // 左边
            return DIRECTION_LEFT;
        }

        if (Math.abs(top - touchY) < edgeThreshold && touchX > left && touchX < right) {
            // 上边
            return DIRECTION_TOP;
        }

        if (Math.abs(right - touchX) < edgeThreshold && touchY > top && touchY < bottom) {
            // 右边
            return DIRECTION_RIGHT;
        }

        if (Math.abs(bottom - touchY) < edgeThreshold && touchX > left && touchX < right) {
            // 下边
            return DIRECTION_BOTTOM;
        }

        // The interior leaves out a strip edgeThreshold wide inside every edge, and the tests are
        // strict. With the rect above, (130,150) is exactly 30 from the left edge, so it fails
        // both LEFT and CENTER and comes back OUT. A rect 60 or less wide or tall never yields
        // CENTER.
        if (touchX > left + edgeThreshold && touchX < right - edgeThreshold && touchY > top + edgeThreshold && touchY < bottom - edgeThreshold) {
            // 内部
            return DIRECTION_CENTER;
        } else {
            // 外部
            return DIRECTION_OUT;
        }
    }

    /**
     * 处理触摸事件
     */
    private boolean touch(View view, MotionEvent motionEvent) {
        // The pointer count comes only from the first event of a gesture. It is kept until
        // isFirstEvent is reset on ACTION_UP or ACTION_CANCEL, so fingers added later do not
        // change the mode.
        if (isFirstEvent) {
            pointerCount = motionEvent.getPointerCount();
            isFirstEvent = false;
        }
        // Only a gesture that began with one finger is handled here; any other count falls through
        // and returns false.
        if (pointerCount == 1) {//单指
            float moveX = motionEvent.getX();
            float moveY = motionEvent.getY();
            // These are offsets from the stored down point. On ACTION_DOWN they are computed from
            // the previous gesture's values and are not used.
            float eventX = moveX - downX;
            float eventY = moveY - downY;
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Cleared on every down, so a commit on UP needs movement within this gesture.
                    hasMoved = false;
                    RectF rectF = DrawEditImageTool.getInstance().selectionRect;
                    // With no selection the gesture cannot hit, and downX and downY keep their old
                    // values.
                    if (rectF == null || rectF.isEmpty()) {
                        isTouchHit = false;
                    } else {
                        // The touch is shifted by the view's current offsets into the coordinates
                        // of selectionRect: with an x offset of -50, a touch at x=150 is tested at
                        // 200.
                        float x = pdfView.getCurrentXOffset();
                        float y = pdfView.getCurrentYOffset();
                        direction = getDirection(rectF, motionEvent.getX() - x, motionEvent.getY() - y);
                        if (direction != DIRECTION_OUT) {
                            isTouchHit = true;
                        }
                        // The stored down point stays in raw view coordinates, so later deltas
                        // measure finger travel alone, apart from the offsets.
                        downX = motionEvent.getX();
                        downY = motionEvent.getY();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    boolean isEffectMove = false;
                    // A slop of 10 units on either axis: a move of (6,-8) is ignored and does not
                    // set hasMoved, while (12,3) starts the transform.
                    if (Math.abs(eventX) >= 10 || Math.abs(eventY) >= 10) {
                        hasMoved = true;
                        isEffectMove = dealMoveTransform(eventX, eventY);
                        // The event is reported as consumed only when a hit region drove the
                        // change; otherwise the method ends by returning false.
                        if (isEffectMove) {
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // The flags are reset only after a hit, and the change is committed only if
                    // the slop was passed, so a tap on a handle commits nothing.
                    if (isTouchHit) {
                        isTransforming = false;
                        isTouchHit = false;
                        isFirstEvent = true;
                        if (hasMoved) {
                            // Commits from the stored down point to the lift point, both in raw
                            // view coordinates.
                            dealTransform(moveX, moveY);
                            hasMoved = false;
                            return true;
                        }
                    }
                    break;
                // A cancelled gesture resets the flags but commits nothing.
                case MotionEvent.ACTION_CANCEL:
                    isTransforming = false;
                    isTouchHit = false;
                    isFirstEvent = true;
                    hasMoved = false;
                    break;
            }
        }
        return false;
    }

    public boolean dealTouch(View v, MotionEvent event) {
        // The detector sees every event before touch does, so tap and long-press callbacks run
        // first. Its own return value is dropped, and only touch decides whether the event is
        // consumed.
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
        LogTool.d(TAG, "onSingleTapUp");
        // The tap point goes to deal in raw view coordinates, without the offset subtraction that
        // touch applies.
        EditImageTaskTool.getInstance().deal(pdfView, e.getX(), e.getY());
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // A long press pastes at the press point, also in raw view coordinates.
        EditImageTaskTool.getInstance().pasteImage(pdfView, e.getX(), e.getY());
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * Offsets that dealMoveCorrection clamps against the page bounds and the minimum size.
     */
    private float imageOffsetX;
    private float imageOffsetY;
    private boolean hasMoved = false;

    /**
     * Runs only after a hit. The deltas are totals since ACTION_DOWN, not per-event steps, so each
     * move overwrites them: from a LEFT_TOP down at (100,100), a move to (80,130) sets leftDelta
     * to -20 and topDelta to 30. Corners write two sides, edges write one, and the interior writes
     * both offsets.
     */
    private boolean dealMoveTransform(float eventX, float eventY) {
        if (isTouchHit) {
            // isTransforming is raised and the operate window dismissed before the deltas are
            // written and the view is redrawn.
            isTransforming = true;
            EditImageTaskTool.getInstance().dismissOperateWindow();
            switch (direction) {
                case DIRECTION_LEFT_TOP:
                    DrawEditImageTool.getInstance().leftDelta = eventX;
                    DrawEditImageTool.getInstance().topDelta = eventY;
                    pdfView.redraw();
                    LogTool.d("direction LEFT_TOP");
                    break;
                case DIRECTION_RIGHT_TOP:
                    DrawEditImageTool.getInstance().rightDelta = eventX;
                    DrawEditImageTool.getInstance().topDelta = eventY;
                    pdfView.redraw();
                    LogTool.d("direction RIGHT_TOP");
                    break;
                case DIRECTION_LEFT_BOTTOM:
                    DrawEditImageTool.getInstance().leftDelta = eventX;
                    DrawEditImageTool.getInstance().bottomDelta = eventY;
                    pdfView.redraw();
                    LogTool.d("direction LEFT_BOTTOM");
                    break;
                case DIRECTION_RIGHT_BOTTOM:
                    DrawEditImageTool.getInstance().rightDelta = eventX;
                    DrawEditImageTool.getInstance().bottomDelta = eventY;
                    pdfView.redraw();
                    LogTool.d("direction RIGHT_BOTTOM");
                    break;
                case DIRECTION_TOP:
                    DrawEditImageTool.getInstance().topDelta = eventY;
                    pdfView.redraw();
                    LogTool.d("direction TOP");
                    break;
                case DIRECTION_LEFT:
                    DrawEditImageTool.getInstance().leftDelta = eventX;
                    pdfView.redraw();
                    LogTool.d("direction LEFT");
                    break;
                case DIRECTION_BOTTOM:
                    DrawEditImageTool.getInstance().bottomDelta = eventY;
                    pdfView.redraw();
                    LogTool.d("direction BOTTOM");
                    break;
                case DIRECTION_RIGHT:
                    DrawEditImageTool.getInstance().rightDelta = eventX;
                    pdfView.redraw();
                    LogTool.d("direction RIGHT");
                    break;
                case DIRECTION_CENTER:
                    // In clipMode a drag on the interior does not move the image, but the move
                    // still counts as consumed.
                    if (!EditImageTaskTool.getInstance().clipMode) {
                        DrawEditImageTool.getInstance().offsetX = eventX;
                        DrawEditImageTool.getInstance().offsetY = eventY;
                        pdfView.redraw();
                    }
                    LogTool.d("direction CENTER");
                    break;
                // OUT is the only region that returns false and lowers isTransforming.
                case DIRECTION_OUT:
                    LogTool.d("direction OUT");
                    isTransforming = false;
                    return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Commit step on ACTION_UP: each handle passes the same down and lift points, with its own
     * direction code, to controlImage. The interior calls moveImage unless clipMode is on, and OUT
     * or any other value does nothing. The live deltas written during MOVE are left as they are
     * here.
     */
    private void dealTransform(float moveX, float moveY) {
        switch (direction) {
            case DIRECTION_LEFT_TOP:
                EditImageTaskTool.getInstance().controlImage(pdfView, downX, downY, moveX, moveY, DIRECTION_LEFT_TOP);
                LogTool.d("direction LEFT_TOP");
                break;
            case DIRECTION_RIGHT_TOP:
                EditImageTaskTool.getInstance().controlImage(pdfView, downX, downY, moveX, moveY, DIRECTION_RIGHT_TOP);
                LogTool.d("direction RIGHT_TOP");
                break;
            case DIRECTION_LEFT_BOTTOM:
                EditImageTaskTool.getInstance().controlImage(pdfView, downX, downY, moveX, moveY, DIRECTION_LEFT_BOTTOM);
                LogTool.d("direction LEFT_BOTTOM");
                break;
            case DIRECTION_RIGHT_BOTTOM:
                EditImageTaskTool.getInstance().controlImage(pdfView, downX, downY, moveX, moveY, DIRECTION_RIGHT_BOTTOM);
                LogTool.d("direction RIGHT_BOTTOM");
                break;
            case DIRECTION_TOP:
                EditImageTaskTool.getInstance().controlImage(pdfView, downX, downY, moveX, moveY, DIRECTION_TOP);
                LogTool.d("direction TOP");
                break;
            case DIRECTION_LEFT:
                EditImageTaskTool.getInstance().controlImage(pdfView, downX, downY, moveX, moveY, DIRECTION_LEFT);
                LogTool.d("direction LEFT");
                break;
            case DIRECTION_BOTTOM:
                EditImageTaskTool.getInstance().controlImage(pdfView, downX, downY, moveX, moveY, DIRECTION_BOTTOM);
                LogTool.d("direction BOTTOM");
                break;
            case DIRECTION_RIGHT:
                EditImageTaskTool.getInstance().controlImage(pdfView, downX, downY, moveX, moveY, DIRECTION_RIGHT);
                LogTool.d("direction RIGHT");
                break;
            case DIRECTION_CENTER:
                LogTool.d("direction CENTER");
                if (!EditImageTaskTool.getInstance().clipMode) {
                    EditImageTaskTool.getInstance().moveImage(pdfView, downX, downY, moveX, moveY);
                }
                break;
        }
    }

    private void dealMoveCorrection(float defaultMoveBoard) {
        // Clamps imageOffsetX/Y so that the image edge picked by direction stays on the page and
        // at least defaultMoveBoard of width or height remains. It returns with no change when
        // either rectangle is null or empty, and the page rectangle comes from pageIndex.
        RectF rectNoBorder = EditImageTaskTool.getInstance().getRectNoBorder();
        RectF pageIndexRectF = CommonTool.getInstance().getSelectPageRectF(pdfView, pageIndex);
        if (rectNoBorder == null || rectNoBorder.isEmpty() || pageIndexRectF == null || pageIndexRectF.isEmpty()) {
            return;
        }
        switch (direction) {
            case DIRECTION_LEFT_TOP:
                // Left edge: pinned to the page's left edge, or capped so the width does not drop
                // below defaultMoveBoard. With left 100, width 200, page left 50 and
                // defaultMoveBoard 40, an offset of -70 becomes -50, and 180 becomes 160, leaving
                // a width of 40.
                if ((rectNoBorder.left + imageOffsetX - pageIndexRectF.left) <= 0) {
                    imageOffsetX = pageIndexRectF.left - rectNoBorder.left;
                } else if ((imageOffsetX + defaultMoveBoard) > rectNoBorder.width()) {
                    imageOffsetX = rectNoBorder.width() - defaultMoveBoard;
                }
                // The top edge follows the same rule as the left edge, in y.
                if ((rectNoBorder.top + imageOffsetY - pageIndexRectF.top) <= 0) {
                    imageOffsetY = pageIndexRectF.top - rectNoBorder.top;
                } else if ((imageOffsetY + defaultMoveBoard) > rectNoBorder.height()) {
                    imageOffsetY = rectNoBorder.height() - defaultMoveBoard;
                }
                break;
            case DIRECTION_RIGHT_TOP:
                // The right edge mirrors this: it may not pass the page's right edge, and an
                // offset below defaultMoveBoard minus width is raised. With right 300, width 200,
                // page right 350 and defaultMoveBoard 40, an offset of 80 becomes 50 and -180
                // becomes -160.
                if ((rectNoBorder.right + imageOffsetX - pageIndexRectF.right) >= 0) {
                    imageOffsetX = pageIndexRectF.right - rectNoBorder.right;
                } else if ((imageOffsetX - defaultMoveBoard + rectNoBorder.width()) < 0) {
                    imageOffsetX = defaultMoveBoard - rectNoBorder.width();
                }
                if ((rectNoBorder.top + imageOffsetY - pageIndexRectF.top) <= 0) {
                    imageOffsetY = pageIndexRectF.top - rectNoBorder.top;
                } else if ((imageOffsetY + defaultMoveBoard) > rectNoBorder.height()) {
                    imageOffsetY = rectNoBorder.height() - defaultMoveBoard;
                }
                break;
            case DIRECTION_LEFT_BOTTOM:
                if ((rectNoBorder.left + imageOffsetX - pageIndexRectF.left) <= 0) {
                    imageOffsetX = pageIndexRectF.left - rectNoBorder.left;
                } else if ((imageOffsetX + defaultMoveBoard) > rectNoBorder.width()) {
                    imageOffsetX = rectNoBorder.width() - defaultMoveBoard;
                }
                // The bottom edge follows the same rule as the right edge, in y.
                if ((rectNoBorder.bottom + imageOffsetY - pageIndexRectF.bottom) >= 0) {
                    imageOffsetY = pageIndexRectF.bottom - rectNoBorder.bottom;
                } else if ((imageOffsetY - defaultMoveBoard + rectNoBorder.height()) < 0) {
                    imageOffsetY = defaultMoveBoard - rectNoBorder.height();
                }
                break;
            case DIRECTION_RIGHT_BOTTOM:
                if ((rectNoBorder.right + imageOffsetX - pageIndexRectF.right) >= 0) {
                    imageOffsetX = pageIndexRectF.right - rectNoBorder.right;
                } else if ((imageOffsetX - defaultMoveBoard + rectNoBorder.width()) < 0) {
                    imageOffsetX = defaultMoveBoard - rectNoBorder.width();
                }
                if ((rectNoBorder.bottom + imageOffsetY - pageIndexRectF.bottom) >= 0) {
                    imageOffsetY = pageIndexRectF.bottom - rectNoBorder.bottom;
                } else if ((imageOffsetY - defaultMoveBoard + rectNoBorder.height()) < 0) {
                    imageOffsetY = defaultMoveBoard - rectNoBorder.height();
                }
                break;
            case DIRECTION_TOP:
                if ((rectNoBorder.top + imageOffsetY - pageIndexRectF.top) <= 0) {
                    imageOffsetY = pageIndexRectF.top - rectNoBorder.top;
                } else if ((imageOffsetY + defaultMoveBoard) > rectNoBorder.height()) {
                    imageOffsetY = rectNoBorder.height() - defaultMoveBoard;
                }
                break;
            case DIRECTION_LEFT:
                if ((rectNoBorder.left + imageOffsetX - pageIndexRectF.left) <= 0) {
                    imageOffsetX = pageIndexRectF.left - rectNoBorder.left;
                } else if ((imageOffsetX + defaultMoveBoard) > rectNoBorder.width()) {
                    imageOffsetX = rectNoBorder.width() - defaultMoveBoard;
                }
                break;
            case DIRECTION_BOTTOM:
                if ((rectNoBorder.bottom + imageOffsetY - pageIndexRectF.bottom) >= 0) {
                    imageOffsetY = pageIndexRectF.bottom - rectNoBorder.bottom;
                } else if ((imageOffsetY - defaultMoveBoard + rectNoBorder.height()) < 0) {
                    imageOffsetY = defaultMoveBoard - rectNoBorder.height();
                }
                break;
            case DIRECTION_RIGHT:
                if ((rectNoBorder.right + imageOffsetX - pageIndexRectF.right) >= 0) {
                    imageOffsetX = pageIndexRectF.right - rectNoBorder.right;
                } else if ((imageOffsetX - defaultMoveBoard + rectNoBorder.width()) < 0) {
                    imageOffsetX = defaultMoveBoard - rectNoBorder.width();
                }
                break;
            case DIRECTION_CENTER:
                // The interior moves the whole rectangle, so each axis is only pinned to whichever
                // page edge it crosses, with no size limit. Left and top are checked before right
                // and bottom.
                if ((rectNoBorder.left + imageOffsetX - pageIndexRectF.left) <= 0) {
                    imageOffsetX = pageIndexRectF.left - rectNoBorder.left;
                } else if ((rectNoBorder.right + imageOffsetX - pageIndexRectF.right) >= 0) {
                    imageOffsetX = pageIndexRectF.right - rectNoBorder.right;
                }
                if ((rectNoBorder.top + imageOffsetY - pageIndexRectF.top) <= 0) {
                    imageOffsetY = pageIndexRectF.top - rectNoBorder.top;
                } else if ((rectNoBorder.bottom + imageOffsetY - pageIndexRectF.bottom) >= 0) {
                    imageOffsetY = pageIndexRectF.bottom - rectNoBorder.bottom;
                }
                break;
        }
    }
}
