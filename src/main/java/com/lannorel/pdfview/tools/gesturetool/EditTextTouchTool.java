/*
 * Turns single-finger touches on a PDF page into paragraph text editing: selecting, inserting,
 * moving and widening a paragraph, dragging the caret's drop handle and dragging selection
 * handles. A GestureDetector sees each event first and handles taps and long presses. touch then
 * passes the same event to three handler groups: paragraph transform, drop cursor and selection
 * handles. Each group runs on every event, and the event is consumed if any group claims it.
 * TextDrawTool supplies the rectangles and takes live deltas, and ImageTaskTool performs the
 * edits.
 */
package com.lannorel.pdfview.tools.gesturetool;

import android.graphics.PointF;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.lannorel.pdfview.tools.PdfPointTool;
import com.lannorel.pdfview.tools.drawtool.TextDrawTool;
import com.lannorel.pdfview.tools.task.EditImageTaskTool;
import com.lannorel.pdfview.tools.task.ImageTaskTool;
import com.lannorel.pdfview.view.PDFView;
import com.mine.tools.LogUtils;

import java.util.List;

/**
 * 编辑文字手势
 */

public class EditTextTouchTool implements GestureDetector.OnGestureListener {

    private static final String TAG = EditTextTouchTool.class.getSimpleName();
    private PDFView pdfView;
    private GestureDetector gestureDetector;
    private EditMode editMode = EditMode.NONE;

    public EditTextTouchTool(PDFView pdfView) {
        this.pdfView = pdfView;
        gestureDetector = new GestureDetector(pdfView.getContext(), this);
    }

    /**
     * Because the detector runs first, the tap and long-press callbacks have already run when
     * touch sees the same event. Only touch's result is returned.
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
        // Outcomes in priority order. In add mode, the tap inserts a paragraph. With no paragraph
        // selected, the tap selects one. A tap inside the selected paragraph, tested in page
        // space, starts editing at the raw tap point. A tap outside clears the selection.
        RectF rect = TextDrawTool.getInstance().paraRect;
        if (ImageTaskTool.getInstance().isAddMode()) {
            LogUtils.d(TAG, "插入文本");
            ImageTaskTool.getInstance().addNewParaGraph(pdfView, e.getX(), e.getY());
        } else if (rect == null || rect.isEmpty()) {
            ImageTaskTool.getInstance().getSelectPara(pdfView, e.getX(), e.getY());
            LogUtils.d(TAG, "点击段落选择");
        } else {
            float xOffset = pdfView.getCurrentXOffset();
            float yOffset = pdfView.getCurrentYOffset();
            if (rect.contains(e.getX() - xOffset, e.getY() - yOffset)) {
                ImageTaskTool.getInstance().startEdit(e.getX(),e.getY());
                LogUtils.d(TAG, "点击段落内编辑");
            } else {
                ImageTaskTool.getInstance().cleanInfo();
                LogUtils.d(TAG, "点击段落外去除显示");
            }
        }
        return false;
    }

    private boolean touch(View v, MotionEvent event) {
        // The pointer count is sampled once and kept until transformControlUp resets firstTouch at
        // the end of a paragraph drag.
        if (firstTouch) {
            pointerCount = event.getPointerCount();
            firstTouch = false;
        }
        if (pointerCount == 1) {//单指处理

            float x = event.getX();
            float y = event.getY();
            float xMoveLength = x - downX;
            float yMoveLength = y - downY;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The paragraph hit test runs on every down, so direction and dragging are set
                    // even when a handle then takes the touch.
                    tapDownInParagraph(event);
                    // Both tests always run. If both hit, pointSelectHandle runs second, so its
                    // offsetX and offsetY are the ones kept.
                    boolean hasDrawTool = pointWaterCursor(x,y);
                    boolean hasHandle = pointSelectHandle(x,y);
                    if (hasDrawTool||hasHandle){
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    boolean result = pointWaterCursorMove(x,y);
                    boolean transformResult = transformControlMove(xMoveLength, yMoveLength,x,y);
                    boolean selectHandle = selectHandlerMove(x,y);
                    if (transformResult || result||selectHandle) {
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    //编辑拖拽结束
                    boolean result1 = pointWaterCursorUp(x,y);
                    boolean transformResult1 = transformControlUp(x,y);
                    boolean selectHandle1 = selectUp(x,y);
                    if (transformResult1 || result1||selectHandle1) {
                        return true;
                    }
                    break;
            }
        }

        return false;
    }

    public static final int DIRECTION_TOP = 0x00000021;
    public static final int DIRECTION_LEFT = 0x00000022;
    public static final int DIRECTION_BOTTOM = 0x00000023;
    public static final int DIRECTION_RIGHT = 0x00000024;
    public static final int DIRECTION_CENTER = 0x00000025;
    public static final int DIRECTION_OUT = 0x00000026;

    public static final int DIRECTION_LEFT_TOP = 0x00000017;
    public static final int DIRECTION_RIGHT_TOP = 0x00000018;
    public static final int DIRECTION_LEFT_BOTTOM = 0x00000019;
    public static final int DIRECTION_RIGHT_BOTTOM = 0x00000020;

    /**
     * Static and shared by every instance; it is true while a paragraph move or resize preview is
     * being drawn.
     */
    public static boolean transforming = false;
    /**
     * Width, in page units, of the grab band at the left and right edges; the centre zone is inset
     * by it horizontally only.
     */
    public int handleThresholdValue = 30;
    private int direction;
    private boolean firstTouch = true;
    private int pointerCount;


    /**0==================变形控制==========================*/
    private float downX;
    private float downY;
    private boolean dragging;
    /**
     * Set once a move passes the 5-unit threshold during a drag, so an up commits only after real
     * movement.
     */
    private boolean transformed = false;

    /**
     * Live preview. The total delta from the down point is stored in TextDrawTool and the view is
     * redrawn: only the horizontal delta for an edge, and both deltas for the centre. Centre moves
     * are skipped in edit mode, but the move is still consumed.
     */
    private boolean dealMoveTransform(float xMoveLength, float yMoveLength) {
        if (dragging) {
            EditImageTaskTool.getInstance().dismissOperateWindow();
            switch (direction) {
                case DIRECTION_LEFT:
                    transforming = true;
                    TextDrawTool.getInstance().leftMoveX = xMoveLength;
                    pdfView.redraw();
                    LogUtils.d("direction LEFT");
                    break;
                case DIRECTION_RIGHT:
                    transforming = true;
                    TextDrawTool.getInstance().rightMoveX = xMoveLength;
                    pdfView.redraw();
                    LogUtils.d("direction RIGHT");
                    break;
                case DIRECTION_CENTER:
                    //判断是否为编辑模式
                    if (!ImageTaskTool.getInstance().isEditMode()) {
                        transforming = true;
                        TextDrawTool.getInstance().centerMoveX = xMoveLength;
                        TextDrawTool.getInstance().centerMoveY = yMoveLength;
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
     * Commit on up, using the down and up points. Edges go to controlParaText with their zone, and
     * the centre goes to MoveParaText unless in edit mode. Other zones do nothing.
     */
    private void dealTransform(float x, float y) {
        switch (direction) {
            case DIRECTION_LEFT:
                ImageTaskTool.getInstance().controlParaText(pdfView, downX, downY, x, y, DIRECTION_LEFT);
                LogUtils.d("direction LEFT");
                break;
            case DIRECTION_RIGHT:
                ImageTaskTool.getInstance().controlParaText(pdfView, downX, downY, x, y, DIRECTION_RIGHT);
                LogUtils.d("direction RIGHT");
                break;
            case DIRECTION_CENTER:
                LogUtils.d("direction CENTER");
                if (!ImageTaskTool.getInstance().isEditMode()) {
                    ImageTaskTool.getInstance().MoveParaText(pdfView, downX, downY, x, y, DIRECTION_CENTER);
                }
                break;
        }
    }

    /**
     * Edges are tested before the centre. Edge bands include the top and bottom lines. The centre
     * includes the top line but not the bottom one. Example with rect (100,100)-(300,200) and
     * threshold 30: (120,150) is left and (140,150) is centre. (130,150) is outside, because 30 is
     * not under 30 and 130 is not above 130. (200,200) is also outside.
     */
    private int getDirection(RectF rect, float x, float y) {
        float left = rect.left;
        float right = rect.right;
        float bottom = rect.bottom;
        float top = rect.top;

        //left
        if (Math.abs(left - x) < handleThresholdValue && (y >= top && y <= bottom)) {
            return DIRECTION_LEFT;
        }
        //right
        if (Math.abs(right - x) < handleThresholdValue && (y >= top && y <= bottom)) {
            return DIRECTION_RIGHT;
        }
        //center
        if (x > left + handleThresholdValue && x < right - handleThresholdValue &&
                (y >= top && y < bottom)) {
            return DIRECTION_CENTER;
        }
        return DIRECTION_OUT;
    }

    /**
     * 变形拖拽结束
     */
    public boolean transformControlUp(float x , float y) {
        // Only a drag that began inside a zone ends here. firstTouch is reset so the next gesture
        // samples the pointer count again.
        if (dragging) {
            transforming = false;
            dragging = false;
            firstTouch = true;
            if (transformed) {
                dealTransform(x, y);
                transformed = false;
                return true;
            }
        }
        return false;
    }

    /**
     * The paragraph rect is in page space, so the view offset is removed before hit-testing. The
     * down point is kept in raw view coordinates for later deltas. With no paragraph selected,
     * dragging is cleared and the down point is left unchanged.
     */
    public void tapDownInParagraph(MotionEvent event) {
        RectF rect = TextDrawTool.getInstance().paraRect;
        if (rect != null && !rect.isEmpty()) {
            float xOffset = pdfView.getCurrentXOffset();
            float yOffset = pdfView.getCurrentYOffset();
            direction = getDirection(rect, event.getX() - xOffset, event.getY() - yOffset);
            if (direction != DIRECTION_OUT) {
                dragging = true;
            }
            downX = event.getX();
            downY = event.getY();
        } else {
            dragging = false;
        }
    }

    /**
     * A move counts once it reaches 5 on either axis. In edit mode the method returns before
     * anything else, so a drag there never moves or resizes the paragraph. Example: after a down
     * at (100,100), a move to (103,104) is ignored, but a move to (105,100) starts the transform.
     */
    public boolean transformControlMove(float xMoveLength, float yMoveLength ,float x,float y) {
        boolean flag = false;
        if (Math.abs(xMoveLength) >= 5 || Math.abs(yMoveLength) >= 5) {
            flag = true;
        }

        if (ImageTaskTool.getInstance().isEditMode()) {
            return false;
        }

        if (flag && dragging) {
            transformed = true;
            boolean result = dealMoveTransform(xMoveLength, yMoveLength);
            return result;
        }
        return false;
    }


    /**=====================水滴处理==============================*/
    private float offsetX;
    /**
     * offsetX and offsetY hold the gap between the dragged target's screen point and the finger at
     * down. They are added to every later finger position so the target keeps its place relative
     * to the finger. The drop and the selection handles share them.
     */
    private float offsetY;
    private boolean waterCursorActive;

    /**
     * The drop rect is in page space, so the touch is shifted by the view offset before testing.
     * Caret points come with the top at index 0 and the bottom at index 1. The grab point is the
     * caret's top x and its vertical middle, plus the current offset. Example: top (50,100),
     * bottom (50,140), offset (10,20) and a touch at (65,135) give centre (60,140) and offset
     * (-5,5). A later move to (85,150) sends (80,155) to startEditWater.
     */
    private boolean pointWaterCursor(float x , float y) {
        TextDrawTool drawTool = TextDrawTool.getInstance();

        RectF waterRect = drawTool.getWaterRect();
        LogUtils.d(TAG, "waterRect " + waterRect.toString());
        LogUtils.d(TAG, "waterRect point x " + x + " y " + y);

        float xOffset = pdfView.getCurrentXOffset();
        float yOffset = pdfView.getCurrentYOffset();
        float endX = x - xOffset;
        float endY = y - yOffset;
        LogUtils.d(TAG, "waterRect point pdf x " + endX + " y " + endY);
        if (waterRect.contains(endX, endY)) {
            LogUtils.d(TAG, "dealTouch: 包含");
            //判断是否点中段落光标

            List<PointF> imageTaskTool = ImageTaskTool.getInstance().getCaretPositionScreen();
            PointF bottomPoint = imageTaskTool.get(1);
            PointF topPoint = imageTaskTool.get(0);
            if (bottomPoint!=null&&topPoint!=null){
                waterCursorActive = true;
                PointF screenCursorCenter = new PointF(
                        topPoint.x + xOffset, bottomPoint.y - (bottomPoint.y - topPoint.y) / 2 + yOffset);

                LogUtils.d(TAG, "dealTouch: 点击了水滴");
                LogUtils.d(TAG, "screenCursorCenter: screenCursorCenter" + screenCursorCenter);
                offsetX = screenCursorCenter.x - x;
                offsetY = screenCursorCenter.y - y;

                LogUtils.d(TAG, "dealTouch offsetX " + offsetX);
                LogUtils.d(TAG, "dealTouch offsetY " + offsetY);
                return true;
            }
            return false;
        }else {
            waterCursorActive = false;
        }
        LogUtils.d(TAG, "dealTouch: 不包含");
        return false;
    }

    /**
     * 水滴移动手势动作
     */
    private boolean pointWaterCursorMove(float x , float y) {
        if (waterCursorActive) {
            // Clearing selectDragging keeps selectHandlerMove, which touch calls next, from also
            // acting on this move.
            selectDragging = false;
            LogUtils.d(TAG, "point x " + x);
            LogUtils.d(TAG, "point y " + y);
            LogUtils.d(TAG, "deal x " + (x + offsetX));
            LogUtils.d(TAG, "deal y " + (y + offsetY));
            ImageTaskTool.getInstance().startEditWater(x + offsetX, y + offsetY);
            return true;
        }
        return false;
    }

    private boolean pointWaterCursorUp(float x , float y) {
        if (waterCursorActive) {
            waterCursorActive = false;
            LogUtils.d(TAG, "点击水滴抬起手势");
            return true;
        }
        LogUtils.d(TAG, "点击水滴外 不拦截手势操作");
        return false;
    }

    /**
     * 长按选择起点及选择手柄状态
     */
    private float longPressX;
    /**
     * longPressX and longPressY hold the start of a selection begun by a long press. anchorX and
     * anchorY hold the screen point of the selection end that stays fixed while a handle is
     * dragged.
     */
    private float longPressY;
    private boolean handleSelected = false;
    private boolean selectDragging = false;
    private float anchorX;
    private float anchorY;
    private boolean leftHandleSelected;

    /**
     * Handle rects are tested against raw view coordinates, unlike the paragraph and drop rects.
     * When a handle is hit, both selection ends become screen points at their caret's top x and
     * vertical middle, plus the offset. The opposite end becomes the anchor: the left handle moves
     * the start end and the right handle moves the end. If either end gives an empty point list,
     * the method returns false and sets no flags.
     */
    private boolean pointSelectHandle(float x, float y) {
        long startTime = System.currentTimeMillis();
        TextDrawTool drawTool = TextDrawTool.getInstance();
        ImageTaskTool imageTaskTool = ImageTaskTool.getInstance();
        RectF mLeft = drawTool.getLeftHandleRect();
        RectF mRight = drawTool.getRightHandleRect();
        float xOffset = pdfView.getCurrentXOffset();
        float yOffset = pdfView.getCurrentYOffset();
        if (mLeft.contains(x, y) || mRight.contains(x, y)) {
            LogUtils.d(TAG, "dealTouch 都不包含");
            List<PointF> startCaret = PdfPointTool.getInstance().getScreenPoint(
                    imageTaskTool.getStartCaretPosition(), pdfView);
            if (startCaret.size() <= 0) {
                return false;
            }
            PointF startBottom = startCaret.get(1);
            PointF startTop = startCaret.get(0);

            List<PointF> endCaret = PdfPointTool.getInstance().getScreenPoint(
                    imageTaskTool.getEndCaretPosition(), pdfView);
            if (endCaret.size() <= 0) {
                return false;
            }
            PointF endBottom = endCaret.get(1);
            PointF endTop = endCaret.get(0);

            PointF startHandPoint = new PointF(startTop.x + xOffset,
                    startBottom.y - (startBottom.y - startTop.y) / 2 + yOffset);
            PointF endHandPoint = new PointF(endTop.x + xOffset,
                    endBottom.y - (endBottom.y - endTop.y) / 2 + yOffset);
            LogUtils.d(TAG, "pointSelectHandle " + (System.currentTimeMillis() - startTime));

            if (mLeft.contains(x, y)) {
                LogUtils.d(TAG, "dealTouch: 点击了左边" + mLeft);
                anchorX = endHandPoint.x;
                anchorY = endHandPoint.y;
                LogUtils.d(TAG, "dealTouch: 点击了水滴");

                offsetX = startHandPoint.x - x;
                offsetY = startHandPoint.y - y;

                handleSelected = true;
                selectDragging = true;
                leftHandleSelected = true;
                return true;
            } else if (mRight.contains(x, y)) {
                anchorX = startHandPoint.x;
                anchorY = startHandPoint.y;
                LogUtils.d(TAG, "dealTouch: 点击了右边" + mRight);

                offsetX = endHandPoint.x - x;
                offsetY = endHandPoint.y - y;

                handleSelected = true;
                selectDragging = true;
                leftHandleSelected = false;
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Acts only in edit mode during a selection drag, and then it always consumes the move. With a
     * handle held, the box runs between the anchor and the finger plus offset, and isChangeCaret
     * swaps which of the two is passed first. After a long press with no handle held, the box runs
     * from the long-press point to the finger.
     */
    private boolean selectHandlerMove(float x, float y) {
        if (ImageTaskTool.getInstance().isEditMode() && selectDragging) {
            if (handleSelected) {
                float done_x = x + offsetX;
                float done_y = y + offsetY;
                boolean isChangeCaret = ImageTaskTool.getInstance().isChangeCaret();
                if (leftHandleSelected) {
                    if (isChangeCaret) {
                        ImageTaskTool.getInstance().getSelectBox(pdfView, anchorX, anchorY, done_x, done_y);
                    } else {
                        ImageTaskTool.getInstance().getSelectBox(pdfView, done_x, done_y, anchorX, anchorY);
                    }
                } else {
                    if (isChangeCaret) {
                        ImageTaskTool.getInstance().getSelectBox(pdfView, done_x, done_y, anchorX, anchorY);
                    } else {
                        ImageTaskTool.getInstance().getSelectBox(pdfView, anchorX, anchorY, done_x, done_y);
                    }
                }
            } else {
                ImageTaskTool.getInstance().getSelectBox(pdfView, longPressX, longPressY,x,y);
            }
            return true;
        }
        return false;
    }

    /**
     * 选择拖拽结束
     */
    private boolean selectUp(float x , float y) {
        // Always returns false, so ending a selection never consumes the up; it only clears the
        // drag flags.
        selectDragging = false;
        handleSelected = false;
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        //判断是不是编辑模式
        if (ImageTaskTool.getInstance().isEditMode()) {//长按进入选择模式
            // Only in edit mode. The moves that follow, handled in selectHandlerMove, grow the
            // selection from this point.
            selectDragging = true;
            longPressX = e.getX();
            longPressY = e.getY();
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    private enum EditMode {
        ADD, NONE
    }
}
