/*
 * Interprets touches on a PDFView for paragraph text editing. dealTouch first feeds each event to
 * a GestureDetector, whose long press and single tap callbacks start a selection, start editing,
 * add a paragraph or pick one. The event then goes through touch, which routes one-finger down,
 * move and up to three handlers: the water-drop caret, the selection handles and the paragraph
 * transform. The caret and handle paths store a finger-to-caret offset on down and report shifted
 * positions to EditTextTaskTool while moving. The transform path records the down point and its
 * zone on the selected frame, previews the clamped displacement through DrawEditTextTool on each
 * move and commits it on up. All handlers share the down point, the offsets and several flags, so
 * a gesture relies on the down, move, up order and is ended early when another finger joins.
 */
package com.lannorel.pdf.tools.gesturetool;

import android.graphics.PointF;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.lannorel.pdf.tools.CommonTool;
import com.lannorel.pdf.tools.drawtool.DrawEditTextTool;
import com.lannorel.pdf.tools.task.EditImageTaskTool;
import com.lannorel.pdf.tools.task.EditTextTaskTool;
import com.lannorel.pdf.view.PDFView;
import com.mine.tools.LogTool;

import java.util.List;

/**
 * Gesture listener that must be driven through dealTouch; it keeps per-gesture state for one
 * PDFView and reads selection geometry from the DrawEditTextTool and EditTextTaskTool instances
 * returned by getInstance.
 */
public class EditTextTouchTool implements GestureDetector.OnGestureListener {
    private static final String LOG_TAG = EditTextTouchTool.class.getSimpleName();

    /**
     * Touch direction constants relative to the selected paragraph's frame
     * 点击方向
     */


    public static final int DIRECTION_TOP = 0x0018;
    /**
     * getDirection returns only DIRECTION_LEFT, DIRECTION_RIGHT, DIRECTION_CENTER or
     * DIRECTION_OUT, and only LEFT, RIGHT and CENTER lead to a preview or a commit.
     */
    public static final int DIRECTION_BOTTOM = 0x0019;
    public static final int DIRECTION_TOP_LEFT = 0x0020;
    public static final int DIRECTION_TOP_RIGHT = 0x0021;
    public static final int DIRECTION_LEFT = 0x0022;
    public static final int DIRECTION_BOTTOM_CENTER = 0x0023;
    public static final int DIRECTION_RIGHT = 0x0024;
    public static final int DIRECTION_CENTER = 0x0025;
    public static final int DIRECTION_OUT = 0x0026;

    public static final int DIRECTION_NONE = 0x0017;


    /**
     * Static, so it is shared by every instance; set while a paragraph move or edge drag is
     * previewed, cleared on up or when the drag turns out to be outside the frame.
     */
    public static boolean isDragging = false;

    private enum EditMode {
        ADD,//进入编辑添加
        NONE
    }


    /**
     * Screen coordinates of the last down recorded by tapDownInParagraph, updated only while a
     * paragraph frame is shown; they are the origin of moveDeltaX/Y and of the committed
     * transform.
     */
    private float downX;
    private float downY;
    /**
     * Screen centre of the caret at the fixed end of a handle drag: the end caret while the left
     * handle moves, the start caret while the right one does.
     */
    private float anchorX;
    private float anchorY;

    /**
     * Caret centre minus finger position at down, added to later finger positions so the caret
     * keeps its distance from the finger instead of jumping under it.
     */
    private float offsetX;
    private float offsetY;
    /**
     * True when the last down landed on the left edge, right edge or body of the selected frame;
     * cleared by transformControlUp and when no frame is shown at down.
     */
    private boolean hasTransformTarget;
    /**
     * Touch direction relative to the selected paragraph
     */
    private int direction;
    /**
     * Set once a move passes the 5 pixel threshold; transformControlUp commits only when it is
     * set.
     */
    private boolean hasMoved = false;
    /**
     * Makes touch resample the pointer count from the next event; raised again after a transform
     * up.
     */
    private boolean needPointerCount = true;
    private int pointerCount;
    private float longPressX;
    private float longPressY;
    /**
     * True during a handle drag or a long-press selection; selectHandlerMove does nothing without
     * it.
     */
    private boolean selecting = false;
    /**
     * Separates a handle drag, which uses the anchor and offset, from a long-press selection,
     * which uses longPressX/Y.
     */
    private boolean handleDragging = false;
    /**
     * Set by a down inside the water-drop rectangle, cleared by the next up or a down outside it.
     */
    private boolean waterCursorTouched;
    /**
     * Which handle is being dragged; it decides the argument order passed to getSelectBox.
     */
    private boolean leftHandleActive = false;

    private PDFView pdfView;

    private EditMode mode = EditMode.NONE;
    private GestureDetector gestureDetector;
    /**
     * Finger displacement from the down point, clamped by dealMoveCorrection so the frame stays on
     * the page; reused on up to build the committed end point.
     */
    private float moveDeltaX;
    private float moveDeltaY;
    /**
     * Half-width in pixels of the bands around the frame's left and right edges that count as
     * resize handles.
     */
    public int handleTolerance = 30;

    /**
     * Page under the down point; its rectangle bounds paragraph moves.
     */
    private int pageIndex;

    /**
     * Clamps moveDeltaX and moveDeltaY so the paragraph rectangle, shifted by them, stays inside
     * the page rectangle. With edit left 100, page left 40 and moveDeltaX -80, the shifted left 20
     * lies past the page edge, so moveDeltaX becomes -60 and the frame's left lands on the page's
     * left. A left-handle drag only clamps the left edge, a right-handle drag only the right;
     * vertical clamping always applies. Nothing changes when either rectangle is null or empty.
     */
    private void dealMoveCorrection() {

        RectF editRectF = EditTextTaskTool.getInstance().getCurrentRectF(false);
        RectF pageRectF = CommonTool.getInstance().getSelectPageRectF(pdfView, pageIndex);
        if (editRectF != null && !editRectF.isEmpty() && pageRectF != null && !pageRectF.isEmpty()) {
            float anchorLeft = editRectF.left + moveDeltaX - pageRectF.left;
            if (anchorLeft <= 0 && direction != DIRECTION_RIGHT) {
                moveDeltaX = pageRectF.left - editRectF.left;
            } else if (direction != DIRECTION_LEFT) {
                float anchorRight = editRectF.right + moveDeltaX - pageRectF.right;
                if (anchorRight >= 0) {
                    moveDeltaX = pageRectF.right - editRectF.right;
                }
            }
            // Only one vertical edge is corrected per call; when the top is already past the page
            // top the bottom is not checked.
            float anchorTop = editRectF.top + moveDeltaY - pageRectF.top;
            if (anchorTop <= 0) {
                moveDeltaY = pageRectF.top - editRectF.top;
            } else {
                float anchorBottom = editRectF.bottom + moveDeltaY - pageRectF.bottom;
                if (anchorBottom >= 0) {
                    moveDeltaY = pageRectF.bottom - editRectF.bottom;
                }
            }
        }
    }


    /**
     * Previews a drag without committing: the body sets DrawEditTextTool's offsets, an edge sets
     * leftAdjust or rightAdjust, then the view redraws. The parameters shadow the fields and
     * receive the already clamped deltas. Returns true, consuming the move, whenever a target
     * exists and the direction is not DIRECTION_OUT.
     */
    private boolean dealMoveTransform(float moveDeltaX, float moveDeltaY) {

        if (hasTransformTarget) {
            EditImageTaskTool.getInstance().dismissOperateWindow();
            switch (direction) {
                case DIRECTION_CENTER: {
                    if (!EditTextTaskTool.getInstance().isEditMode()) {
                        isDragging = true;

                        DrawEditTextTool.getInstance().offsetX = moveDeltaX;
                        DrawEditTextTool.getInstance().offsetY = moveDeltaY;
                        pdfView.redraw();
                    }
                    LogTool.d("direction CENTER");
                    break;
                }
                case DIRECTION_LEFT: {
                    isDragging = true;

                    // Edge drags use only the horizontal delta, so moving a handle up or down
                    // leaves the preview unchanged.
                    DrawEditTextTool.getInstance().leftAdjust = moveDeltaX;
                    pdfView.redraw();
                    LogTool.d("direction LEFT");
                    break;
                }
                case DIRECTION_RIGHT: {
                    isDragging = true;

                    DrawEditTextTool.getInstance().rightAdjust = moveDeltaX;
                    pdfView.redraw();
                    LogTool.d("direction RIGHT");
                    break;
                }
                case DIRECTION_OUT: {
                    LogTool.d("direction OUT");
                    isDragging = false;
                    return false;
                }
            }
            return true;
        }

        return false;
    }


    /**
     * Commits through EditTextTaskTool from the down point to the given end point;
     * transformControlUp passes down plus the clamped delta, not the raw finger position, so the
     * committed shift keeps the page bounds. DIRECTION_OUT commits nothing.
     */
    private void dealTransform(float upX, float upY) {
        switch (direction) {
            case DIRECTION_CENTER: {
                LogTool.d("direction CENTER");
                if (!EditTextTaskTool.getInstance().isEditMode()) {
                    // A body move is committed only outside edit mode, as in the preview.
                    EditTextTaskTool.getInstance().MoveParaText(pdfView, downX, downY, upX, upY, DIRECTION_CENTER);
                }
                break;
            }
            case DIRECTION_LEFT: {

                EditTextTaskTool.getInstance().controlParaText(pdfView, downX, downY, upX, upY, DIRECTION_LEFT);
                LogTool.d("direction LEFT");
                break;
            }
            case DIRECTION_RIGHT: {

                EditTextTaskTool.getInstance().controlParaText(pdfView, downX, downY, upX, upY, DIRECTION_RIGHT);
                LogTool.d("direction RIGHT");
                break;
            }
        }

    }


    /**
     * Classifies a point, already shifted by the caller into the frame's coordinate space. Edge
     * bands are tested first, so on a frame narrower than twice handleTolerance a point near both
     * edges counts as LEFT. With left 100, right 300 and tolerance 30, x 120 gives LEFT, x 131
     * gives CENTER and x 130 gives OUT, since both the edge test and the centre test are strict. A
     * point with y equal to bottom can be an edge but not the centre.
     */
    private int getDirection(RectF rectF, float x, float y) {
        float left = rectF.left;
        float right = rectF.right;
        float bottom = rectF.bottom;
        float top = rectF.top;

        if (Math.abs(left - x) < handleTolerance && y >= top && y <= bottom) {
            return DIRECTION_LEFT;
        }
        if (Math.abs(right - x) < handleTolerance && y >= top && y <= bottom) {
            return DIRECTION_RIGHT;
        }

        if (x > left + handleTolerance && x < right - handleTolerance && y >= top && y < bottom) {
            return DIRECTION_CENTER;
        }

        return DIRECTION_OUT;
    }


    /**
     * Tests raw screen coordinates against the two handle rectangles and, on a hit, starts a
     * handle drag: the opposite caret's centre becomes the anchor and the offset from the finger
     * to the touched caret's centre is stored. Caret points come from getScreenPoint plus the view
     * offsets, element 0 being the caret top and element 1 its bottom. Returns false with no state
     * changed when no handle is hit or either caret list is empty.
     */
    private boolean pointSelectHandle(float x, float y) {
        long startTime = System.currentTimeMillis();
        DrawEditTextTool instance = DrawEditTextTool.getInstance();
        EditTextTaskTool editTextTaskTool = EditTextTaskTool.getInstance();
        RectF rectLeft = instance.getLeftHandleRect();
        RectF rectRight = instance.getRightHandleRect();
        float xOffset = pdfView.getCurrentXOffset();
        float yOffset = pdfView.getCurrentYOffset();
        if (rectLeft.contains(x, y) || rectRight.contains(x, y)) {
            LogTool.d(LOG_TAG, "dealTouch 都不包含");


            List<PointF> startCursorPointF = CommonTool.getInstance().getScreenPoint(editTextTaskTool.getStartCaretPosition(), pdfView);
            // Only emptiness is checked; a non-empty list must hold at least two points for
            // get(1).
            if (startCursorPointF.size() <= 0) {
                return false;
            }
            PointF startCaretBottom = startCursorPointF.get(1);
            PointF startCaretTop = startCursorPointF.get(0);

            List<PointF> endCursorPointF = CommonTool.getInstance().getScreenPoint(editTextTaskTool.getEndCaretPosition(), pdfView);
            if (endCursorPointF.size() <= 0) {
                return false;
            }
            PointF endCaretBottom = endCursorPointF.get(1);
            PointF endCaretTop = endCursorPointF.get(0);


            // The centre takes the caret top's x and the midpoint of top and bottom; a caret from
            // y 200 to 240 gives 220 before the view offset is added.
            PointF screenLeftCursorCenter = new PointF(startCaretTop.x + xOffset, startCaretBottom.y - (startCaretBottom.y - startCaretTop.y) / 2 + yOffset);
            PointF screenRightCursorCenter = new PointF(endCaretTop.x + xOffset, endCaretBottom.y - (endCaretBottom.y - endCaretTop.y) / 2 + yOffset);
            LogTool.d(LOG_TAG, "pointSelectHandle " + (System.currentTimeMillis() - startTime));


            // Left is tested first, so when both rectangles contain the point the left handle
            // wins.
            if (rectLeft.contains(x, y)) {
                LogTool.d(LOG_TAG, "dealTouch: 点击了左边" + rectLeft);
                // While the left handle moves, the end caret stays fixed.
                anchorX = screenRightCursorCenter.x;
                anchorY = screenRightCursorCenter.y;
                //点击了左边
                LogTool.d(LOG_TAG, "dealTouch: 点击了水滴");
                offsetX = screenLeftCursorCenter.x - x;
                offsetY = screenLeftCursorCenter.y - y;
                handleDragging = true;
                selecting = true;
                leftHandleActive = true;


                return true;
            } else if (rectRight.contains(x, y)) {

                //点击了右边
                anchorX = screenLeftCursorCenter.x;
                anchorY = screenLeftCursorCenter.y;

                LogTool.d(LOG_TAG, "dealTouch: 点击了右边" + rectRight);
                offsetX = screenRightCursorCenter.x - x;
                offsetY = screenRightCursorCenter.y - y;
                handleDragging = true;
                selecting = true;
                leftHandleActive = false;


                return true;
            }
        }
        return false;
    }

    /**
     * Unlike the handles, the water-drop rectangle is compared in PDF coordinates, so the view
     * offsets are subtracted from the touch point first. On a hit the flag is set and the
     * finger-to-caret-centre offset is stored, computed as in pointSelectHandle; a miss clears the
     * flag. The caret list is indexed at 0 and 1 without a size check.
     */
    private boolean pointWaterCursor(float x, float y) {

        RectF rectF = DrawEditTextTool.getInstance().getWaterRect();
        LogTool.d(LOG_TAG, "waterRect " + rectF.toString());
        LogTool.d(LOG_TAG, "waterRect point x " + x + " y " + y);

        float xOffset = pdfView.getCurrentXOffset();
        float yOffset = pdfView.getCurrentYOffset();
        float pdfX = x - xOffset;
        float pdfY = y - yOffset;
        LogTool.d(LOG_TAG, "waterRect point pdf x " + pdfX + " y " + pdfY);


        if (rectF.contains(pdfX, pdfY)) {
            LogTool.d(LOG_TAG, "dealTouch: 包含");
            //点击了水滴
            EditTextTaskTool editTextTaskTool = EditTextTaskTool.getInstance();
            List<PointF> pointF = editTextTaskTool.getCaretPositionScreen();

            PointF pointF2 = pointF.get(1);
            PointF pointF1 = pointF.get(0);

            // If either caret point is null the hit is ignored and the flag keeps its previous
            // value.
            if (pointF2 != null && pointF1 != null) {
                waterCursorTouched = true;
                //带坐标界面水滴
                PointF screenCursorCenter = new PointF(pointF1.x + xOffset, pointF2.y - (pointF2.y - pointF1.y) / 2 + yOffset);
                LogTool.d(LOG_TAG, "dealTouch: 点击了水滴");
                LogTool.d(LOG_TAG, "screenCursorCenter: screenCursorCenter" + screenCursorCenter);
                offsetX = screenCursorCenter.x - x;
                offsetY = screenCursorCenter.y - y;
                LogTool.d(LOG_TAG, "dealTouch offsetX " + offsetX);
                LogTool.d(LOG_TAG, "dealTouch offsetY " + offsetY);

                return true;
            }
        } else {
            waterCursorTouched = false;
            LogTool.d(LOG_TAG, "dealTouch: 不包含");
        }
        return false;
    }


    /**
     * Moves the caret to finger plus stored offset while the water drop is held. Clearing
     * selecting matters because touch calls this before selectHandlerMove in the same move event,
     * which then returns false.
     */
    private boolean pointWaterCursorMove(float x, float y) {
        if (!waterCursorTouched) {
            return false;
        }
        selecting = false;
        LogTool.d(LOG_TAG, "point x " + x);
        LogTool.d(LOG_TAG, "point y " + y);
        LogTool.d(LOG_TAG, "deal x " + (x + offsetX));
        LogTool.d(LOG_TAG, "deal y " + (y + offsetY));

        EditTextTaskTool.getInstance().startEditWater(offsetX + x, offsetY + y);

        return true;
    }


    /**
     * Consumes the up and ends the water-drop drag only when the drop was held at down.
     */
    private boolean pointWaterCursorUp(float x, float y) {
        if (waterCursorTouched) {
            waterCursorTouched = false;

            LogTool.d(LOG_TAG, "点击水滴抬起手势");
            return true;
        }
        LogTool.d(LOG_TAG, "点击水滴外 不拦截手势操作");
        return false;
    }

    /**
     * Extends the selection while selecting in edit mode. In a handle drag, getSelectBox gets the
     * fixed anchor and the finger plus offset, ordered by the active handle and swapped when
     * isChangeCaret is true. After a long press the selection runs from the press point to the raw
     * finger position. Returns true, consuming the move, whenever it ran.
     */
    private boolean selectHandlerMove(float x, float y) {
        if (!EditTextTaskTool.getInstance().isEditMode() || !selecting) {
            return false;
        }
        if (handleDragging) {
            float curX = x + offsetX;
            float curY = y + offsetY;
            boolean changeCaret = EditTextTaskTool.getInstance().isChangeCaret();
            if (leftHandleActive) {
                if (changeCaret) {
                    EditTextTaskTool.getInstance().getSelectBox(pdfView, anchorX, anchorY, curX, curY);
                } else {
                    EditTextTaskTool.getInstance().getSelectBox(pdfView, curX, curY, anchorX, anchorY);
                }

            } else {
                if (changeCaret) {
                    EditTextTaskTool.getInstance().getSelectBox(pdfView, curX, curY, anchorX, anchorY);
                } else {
                    EditTextTaskTool.getInstance().getSelectBox(pdfView, anchorX, anchorY, curX, curY);
                }
            }
        } else {
            // No offset applies here because the long press recorded the finger itself, not a
            // caret.
            EditTextTaskTool.getInstance().getSelectBox(pdfView, longPressX, longPressY, x, y);
        }

        return true;
    }

    /**
     * Ends any selection drag and always returns false, so the up is consumed only if another
     * handler claims it.
     */
    private boolean selectUp(float x, float y) {

        selecting = false;
        handleDragging = false;

        return false;
    }


    /**
     * Handles single-pointer down, move and up for the water-drop cursor,
     * the selection handles and the paragraph transform
     */
    private boolean touch(View view, MotionEvent event) {

        // The pointer count is sampled from the first event after a reset or a new down, and is
        // raised whenever more fingers join later in the gesture. A joining finger ends the
        // one-finger drag there, since its up no longer reaches the handlers below.
        if (needPointerCount || event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            pointerCount = event.getPointerCount();
            needPointerCount = false;
        } else if (event.getPointerCount() > pointerCount) {
            if (pointerCount == 1) {
                pointWaterCursorUp(event.getX(), event.getY());
                transformControlUp(event.getX(), event.getY());
                selectUp(event.getX(), event.getY());
            }
            pointerCount = event.getPointerCount();
        }
        if (pointerCount == 1) {

            float x = event.getX();
            float y = event.getY();
            // With a single pointer getAction carries no pointer index bits, so it matches the
            // plain action constants.
            int actionMask = event.getAction();
            switch (actionMask) {

                // All three up handlers run before their results are combined so each clears its
                // own state; calling them inside the condition would let short-circuiting skip
                // some.
                case MotionEvent.ACTION_UP: {
                    boolean contains = pointWaterCursorUp(x, y);

                    boolean transformHandled = transformControlUp(x, y);
                    boolean selectHandled = selectUp(x, y);
                    if (selectHandled || contains || transformHandled) {
                        return true;
                    }
                }
                break;

                case MotionEvent.ACTION_MOVE: {

                    // Order matters: the water-drop move clears selecting before selectHandlerMove
                    // runs, and all three run before the test for the same reason as on up.
                    boolean contains = pointWaterCursorMove(x, y);
                    boolean move = transformControlMove(x, y);
                    boolean selectMoved = selectHandlerMove(x, y);

                    if (contains || move || selectMoved) {
                        return true;
                    }
                }
                break;

                case MotionEvent.ACTION_DOWN: {

                    // tapDownInParagraph runs on every single-finger down to record the transform
                    // start, and both hit tests run even when the first one hits.
                    tapDownInParagraph(event);
                    boolean cursorHit = pointWaterCursor(x, y);
                    boolean handleHit = pointSelectHandle(x, y);
                    if (cursorHit || handleHit) {
                        return true;
                    }

                }
                break;


            }

        }

        // Multi-pointer events, and single-pointer events no handler claimed, return false.
        return false;
    }


    /**
     * The detector reports back to this instance, so onLongPress and onSingleTapUp fire from
     * inside dealTouch.
     */
    public EditTextTouchTool(PDFView pdfView) {
        this.pdfView = pdfView;
        gestureDetector = new GestureDetector(pdfView.getContext(), this);
    }


    /**
     * Passes the event to the gesture detector, then handles it directly
     */
    public boolean dealTouch(View view, MotionEvent event) {
        // The detector sees the event before touch, so a long press sets selecting before later
        // moves reach selectHandlerMove; the detector's own result is ignored.
        gestureDetector.onTouchEvent(event);
        return touch(view, event);
    }


    /**
     * dealTouch ignores the detector's return value, so these results do not decide whether an
     * event is consumed.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }


    /**
     * 选中段落时记录按下所在页、方向和坐标
     */

    public void tapDownInParagraph(MotionEvent e) {
        // The direction is found in frame coordinates by subtracting the view offsets, while
        // downX/downY stay in screen coordinates to match later move and up positions. Only a down
        // on an edge or the body sets hasTransformTarget; with no frame shown it is cleared and
        // the down point is not updated.
        RectF rectF = DrawEditTextTool.getInstance().editRect;
        if (rectF != null && !rectF.isEmpty()) {
            float xOffset = pdfView.getCurrentXOffset();
            float yOffset = pdfView.getCurrentYOffset();
            pageIndex = CommonTool.getInstance().getPointPage(pdfView, e.getX(), e.getY());
            direction = getDirection(rectF, e.getX() - xOffset, e.getY() - yOffset);

            if (direction != DIRECTION_OUT) {
                hasTransformTarget = true;
            }
            downX = e.getX();
            downY = e.getY();

        } else {
            hasTransformTarget = false;
        }
    }


    /**
     * 点击后拖动
     */
    public boolean transformControlMove(float upX, float upY) {
        // The 5 pixel test is per axis: a delta of (3, 4) is ignored while (5, 0) counts. In edit
        // mode the deltas are still updated but nothing is previewed and hasMoved stays unset. The
        // clamp runs before the preview so the shown frame stays within the page rectangle.
        moveDeltaX = upX - downX;
        moveDeltaY = upY - downY;
        boolean move = false;
        if ((Math.abs(moveDeltaX) >= 5) || (Math.abs(moveDeltaY) >= 5)) {
            move = true;
        }
        boolean editMode = EditTextTaskTool.getInstance().isEditMode();
        if (editMode) {
            return false;
        }
        boolean drawRect = false;
        if (move && hasTransformTarget) {
            hasMoved = true;
            dealMoveCorrection();
            drawRect = dealMoveTransform(moveDeltaX, moveDeltaY);
        }
        return drawRect;
    }

    /**
     * Applies the paragraph transform when the finger is lifted after a move
     */
    public boolean transformControlUp(float upX, float upY) {

        // Any transform target ends here, moved or not, and the pointer count is resampled on the
        // next event. The clamp runs again before committing, on the deltas from the last move
        // event; true is returned only when a commit happened.
        if (hasTransformTarget) {
            isDragging = false;
            hasTransformTarget = false;
            needPointerCount = true;
            if (hasMoved) {
                dealMoveCorrection();
                dealTransform(downX + moveDeltaX, downY + moveDeltaY);
                hasMoved = false;
                return true;
            }
        }

        return false;
    }


    /**
     * A long press starts a free selection only in edit mode, anchored at the press point;
     * handleDragging is left as it was.
     */
    @Override
    public void onLongPress(MotionEvent e) {
        if (EditTextTaskTool.getInstance().isEditMode()) {
            selecting = true;
            longPressX = e.getX();
            longPressY = e.getY();
        }

    }

    /**
     * Flings are not handled; fast drags arrive as ordinary moves in touch.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }


    /**
     * Add mode places a new paragraph at the tap. Otherwise, with a frame shown, a tap inside it,
     * tested in frame coordinates, starts editing at the screen position and a tap outside clears
     * the selection; with no frame the paragraph under the tap is selected. dealTouch ignores the
     * returned value.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {

        RectF rectF = DrawEditTextTool.getInstance().editRect;
        if (EditTextTaskTool.getInstance().isAddMode()) {

            LogTool.d(LOG_TAG, "插入文本");
            EditTextTaskTool.getInstance().addNewParaGraph(pdfView, e.getX(), e.getY());

        } else {

            if (rectF != null && !rectF.isEmpty()) {

                float xOffset = pdfView.getCurrentXOffset();
                float yOffset = pdfView.getCurrentYOffset();
                boolean contains = rectF.contains(e.getX() - xOffset, e.getY() - yOffset);
                if (contains) {
                    EditTextTaskTool.getInstance().startEdit(e.getX(), e.getY());
                    LogTool.d(LOG_TAG, "点击段落内编辑");
                } else {

                    EditTextTaskTool.getInstance().cleanInfo();
                    LogTool.d(LOG_TAG, "点击段落外去除显示");
                }
            } else {
                EditTextTaskTool.getInstance().getSelectPara(pdfView, e.getX(), e.getY());
                LogTool.d(LOG_TAG, "点击段落选择");
            }
        }

        return false;
    }


}
