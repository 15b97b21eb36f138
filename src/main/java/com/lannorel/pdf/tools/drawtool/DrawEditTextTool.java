/*
 * Draws the text-editing overlay on a PDFView canvas from the state held by EditTextTaskTool.
 * drawRect is the entry point: it outlines every paragraph on each page except the one being
 * edited, then takes the current paragraph's rect, shifts it by the public offset and edge-adjust
 * fields, and draws it in edit mode or select mode. In edit mode it also draws the caret, a
 * teardrop under the caret, the selection highlight and the two selection handles. While drawing
 * it records hit rects for the handles and the teardrop, which the getters return. The teardrop
 * uses handleRadius as last set by drawSelectRect, which runs after it in the same frame, and
 * cleanInfo resets the shared offsets and hit rects.
 */
package com.lannorel.pdf.tools.drawtool;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.lannorel.pdf.manager.PDFLayoutManager;
import com.lannorel.pdf.model.PDFDocument;
import com.lannorel.pdf.tools.gesturetool.EditTextTouchTool;
import com.lannorel.pdf.tools.task.EditTextTaskTool;
import com.lannorel.pdf.utils.Util;
import com.lannorel.pdf.view.PDFView;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 绘制界面，只绘制相关边框（含段落和当前编辑段落）
 */
public class DrawEditTextTool {
    private Paint rectPaint;          //边框绘制画笔
    private Paint selectRectPaint;    //边框绘制画笔
    private Paint selectHandlePaint;  //选择绘制画笔
    private Paint editBorderPaint;    //编辑A状态绘制边框画笔
    private Paint editHandlePaint;    //编辑A状态绘制手柄画笔
    private Paint handleFillPaint;    //编辑A状态绘制手柄填充画笔
    private Paint debugPaint;
    /**
     * Same RGB as handleColor but with a 0x90 alpha, so the caret, selection fill and drag overlay
     * let the page show through.
     */
    private int selectColor = Color.parseColor("#903993F4") ;
    private int handleColor = Color.parseColor("#3993F4") ;
    private int cursorColor = Color.parseColor("#3993F4") ;
    public Paint cursorPaint ;

    private Paint selectionPaint;
    /**
     * Converted to pixels on every drawSelectRect call, which sets cursorHandleSize and
     * handleRadius from it.
     */
    private float handleSizeDp = 24;       // edit tool 拖拽手柄的大小
    private int cursorHandleSize;           // edit tool 拖拽手柄的大小
    private Paint handlePaint;

    /**
     * Half of cursorHandleSize, rounded down by integer division; it stays 0 until drawSelectRect
     * has run once.
     */
    private int handleRadius;
    public Paint waterPaint;
    /**
     * Pixel shift of the handle shapes inside the translated canvas; it is not scaled by zoom or
     * screen density.
     */
    private int handleOffset = 25;   //手柄偏移量
    /**
     * drawLeft replaces this object on every frame, so a reference kept from an earlier
     * getLeftHandleRect call is not updated.
     */
    private RectF leftHandleRect = new RectF();

    private RectF rightHandleRect = new RectF();

    private RectF waterRect = new RectF();

    /**
     * Private: every paint is built once here and reused for every frame through the single shared
     * instance.
     */
    private DrawEditTextTool() {
        rectPaint = new Paint();
        rectPaint.setAntiAlias(true);
        rectPaint.setStyle(Paint.Style.STROKE);
        rectPaint.setColor(Color.GRAY);
        rectPaint.setStrokeWidth(2f);


        selectRectPaint = new Paint();
        selectRectPaint.setAntiAlias(true);
        selectRectPaint.setStyle(Paint.Style.STROKE);
        selectRectPaint.setColor(cursorColor);
        selectRectPaint.setStrokeWidth(2f);

        selectHandlePaint = new Paint();
        selectHandlePaint.setAntiAlias(true);
        selectHandlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        selectHandlePaint.setColor(cursorColor);
        selectHandlePaint.setStrokeWidth(2f);

        editBorderPaint = new Paint();
        editBorderPaint.setAntiAlias(true);
        editBorderPaint.setStyle(Paint.Style.STROKE);
        // Dashes of 10px followed by gaps of 10px mark the edit-mode border.
        editBorderPaint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
        editBorderPaint.setColor(cursorColor);
        editBorderPaint.setStrokeWidth(2f);

        editHandlePaint = new Paint();
        editHandlePaint.setAntiAlias(true);
        editHandlePaint.setStyle(Paint.Style.STROKE);
        editHandlePaint.setColor(cursorColor);
        editHandlePaint.setStrokeWidth(2f);

        handleFillPaint = new Paint();
        handleFillPaint.setAntiAlias(true);
        handleFillPaint.setStyle(Paint.Style.FILL);
        handleFillPaint.setColor(Color.WHITE);


        debugPaint = new Paint();
        debugPaint.setAntiAlias(true);
        debugPaint.setStyle(Paint.Style.FILL);
        debugPaint.setColor(selectColor);

        cursorPaint = new Paint() ;
        cursorPaint.setAntiAlias(true);
        cursorPaint.setStyle(Paint.Style.FILL);
        cursorPaint.setColor(selectColor);
        // The caret is drawn with drawLine, so this stroke width sets the caret's thickness.
        cursorPaint.setStrokeWidth(6f);


        selectionPaint = new Paint();
        selectionPaint.setAntiAlias(true);
        selectionPaint.setStyle(Paint.Style.FILL);
        selectionPaint.setColor(selectColor);
        selectionPaint.setTextSize(19);


        handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        handlePaint.setColor(handleColor);
        handlePaint.setAlpha(255);

        waterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        waterPaint.setColor(handleColor);
    }

    /**
     * The instance is created the first time getInstance loads this holder class.
     */
    private static class DrawEditImageToolHolder{
        public static final DrawEditTextTool  instance = new DrawEditTextTool();
    }

    public static DrawEditTextTool getInstance(){
        return DrawEditImageToolHolder.instance;
    }


    //当前编辑矩形的偏移量
    public float offsetX = 0 ;
    /**
     * Added to editRect on every drawRect call, moving the whole box; set from outside and zeroed
     * by cleanInfo.
     */
    public float offsetY = 0 ;
    //当前编辑矩形左右边的调整量
    public float leftAdjust = 0 ;
    /**
     * leftAdjust moves only the left edge and rightAdjust only the right edge, so the box can
     * widen or narrow without moving.
     */
    public float rightAdjust = 0 ;

    /**
     * Refetched and then mutated in place on each drawRect call; the show methods read it and
     * expect it to be non-null, so they run only through drawRect.
     */
    public RectF editRect ;        //当前编辑段落的矩形

    private float selectCircleRadius = 10f;


    /**
     *
     * 绘制所有段落,表
     *
     */
    private void showAllRect(Canvas canvas, PDFView pdfView){
        // Outlines every paragraph on every page in gray, and returns silently when the canvas,
        // view, layout manager or document is missing.
        if(canvas == null || pdfView == null){
            return ;
        }

        PDFLayoutManager pdfLayoutManager = pdfView.layoutManager;
        if(pdfLayoutManager == null){
            return ;
        }
        PDFDocument pdfDocument = pdfLayoutManager.getPdfDocument() ;
        if(pdfDocument == null){
            return ;
        }


        /**
         * 遍历所有段落
         */
        Map<Integer,List<RectF>> paraRectFInfo = EditTextTaskTool.getInstance().getParaInfo() ;
        // Keys are page indexes, because each key is passed to getPageOffset; each value lists
        // paragraph rects in unzoomed page units.
        if(paraRectFInfo != null && paraRectFInfo.size() >0) {
            Iterator<Map.Entry<Integer, List<RectF>>> entries = paraRectFInfo.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<Integer, List<RectF>> entry = entries.next();

                float currentXOffset = Math.abs(pdfView.getCurrentXOffset());
                float currentYOffset = Math.abs(pdfView.getCurrentYOffset());

                float zoom = pdfView.getZoom();
                // 计算 mapRect offset 偏移量
                float mapRectOffsetY = pdfLayoutManager.getPageOffset(entry.getKey(), zoom);
                float mapRectOffsetX = pdfLayoutManager.getSecondaryPageOffset(entry.getKey(), zoom);

                List<RectF> rects = entry.getValue() ;
                if(rects != null && rects.size() > 0){
                    for(int i = 0 ; i < rects.size() ; i ++){
                        RectF rectF = rects.get(i) ;
                        if(rectF != null){

                            // The paragraph id is looked up at the same index i in the page's
                            // editor paragraph list, so rects and ids are matched by position; a
                            // missing or null id falls back to 0.
                            Long paraId = 0l ;
                            // Locking on the page list keeps the size checks and the get calls
                            // consistent with other code that locks on the same list.
                            synchronized (pdfDocument.nativePagesPtr) {
                                if (pdfDocument.nativePagesPtr.size() > 0 && entry.getKey() < pdfDocument.nativePagesPtr.size()
                                        && pdfDocument.nativePagesPtr.get(entry.getKey()) != null
                                        && pdfDocument.nativePagesPtr.get(entry.getKey()).getEditorPara() != null
                                        && pdfDocument.nativePagesPtr.get(entry.getKey()).getEditorPara().size() > i) {
                                    paraId = pdfDocument.nativePagesPtr.get(entry.getKey()).getEditorPara().get(i);
                                    if(paraId == null){
                                        paraId = 0l ;
                                    }

                                }
                            }

                            // The paragraph being edited is skipped here because drawRect draws
                            // its own border.
                            if (paraId.longValue() == EditTextTaskTool.getInstance().paraGraphId) {
                                continue;
                            }
                            // Vertical scrolling adds the cross-axis offset to x and the page
                            // offset to y, and horizontal scrolling swaps them; for example, left
                            // 100 at zoom 2 with a cross-axis offset of 30 gives x = 230.
                            if (pdfView.isSwipeVertical()) {
                                canvas.drawRect(rectF.left * zoom + mapRectOffsetX, rectF.top * zoom + mapRectOffsetY,
                                        rectF.right * zoom + mapRectOffsetX, rectF.bottom * zoom + mapRectOffsetY, rectPaint);
                            } else {
                                canvas.drawRect(rectF.left * zoom + mapRectOffsetY, rectF.top * zoom + mapRectOffsetX,
                                        rectF.right * zoom + mapRectOffsetY, rectF.bottom * zoom + mapRectOffsetX, rectPaint);
                            }
                        }
                    }
                }else{
                    continue ;
                }

            }
        }

    }


    /**
     * Draws the caret between the two screen points, and draws nothing unless exactly two points
     * are returned.
     */
    private void showCursor(Canvas canvas, PDFView pdfView){
        List<PointF> pointFs = EditTextTaskTool.getInstance().getCaretPositionScreen() ;
        if(pointFs == null || pointFs.size() != 2){
            return ;
        }

        PointF start = pointFs.get(0) ;
        PointF end = pointFs.get(1) ;
        canvas.drawLine(start.x,start.y,end.x,end.y,cursorPaint);
    }

    private void showEditInfo(Canvas canvas, PDFView pdfView){
        // Both handles sit on the vertical midpoint of the side edges, e.g. top 100 and height 40
        // give y = 120; the white fill is drawn before the blue ring so the dashed border does not
        // show through.
        canvas.drawRect(editRect.left,editRect.top,editRect.right,editRect.bottom,editBorderPaint);

        canvas.drawCircle(editRect.left,editRect.top + editRect.height()/2,selectCircleRadius,handleFillPaint);
        canvas.drawCircle(editRect.right,editRect.top + editRect.height()/2,selectCircleRadius,handleFillPaint);

        canvas.drawCircle(editRect.left,editRect.top + editRect.height()/2,selectCircleRadius,editHandlePaint);
        canvas.drawCircle(editRect.right,editRect.top + editRect.height()/2,selectCircleRadius,editHandlePaint);
    }

    private void showSelectInfo(Canvas canvas,PDFView pdfView){

        // Select mode uses a solid border and filled blue circles in place of the dashed edit-mode
        // look.
        canvas.drawRect(editRect.left,editRect.top,editRect.right,editRect.bottom,selectRectPaint);

        //左侧手柄
        canvas.drawCircle(editRect.left,editRect.top + editRect.height()/2,selectCircleRadius,selectHandlePaint);
        //右侧手柄
        canvas.drawCircle(editRect.right,editRect.top + editRect.height()/2,selectCircleRadius,selectHandlePaint);
    }

    /**
     * Draws the teardrop only when there is a caret and no selection, and records its hit rect;
     * otherwise it empties the rect.
     */
    private void showWater(Canvas canvas,PDFView pdfView){
        List<PointF> pointFs = EditTextTaskTool.getInstance().getCaretPositionScreen() ;
        boolean hasSelect = EditTextTaskTool.getInstance().hasSelect() ;
        //有光标且没有选择区域时显示水滴
        if(pointFs != null && pointFs.size() == 2 && !hasSelect){
            PointF end = pointFs.get(1) ;
            // 在底部绘制水滴
            canvas.translate(end.x, end.y);

            //底部角是45°
            final float dist = (float) (handleRadius / Math.cos(Math.toRadians(45)));
            Path pathAB = new Path();
            pathAB.moveTo(0, 0);
            pathAB.lineTo(-dist / 2, dist / 2);
            pathAB.lineTo(dist / 2, dist / 2);
            pathAB.close();
            canvas.drawPath(pathAB, waterPaint);
            // 圆形
            canvas.drawCircle(0, dist, handleRadius, waterPaint);

            canvas.translate(-end.x, -end.y);

            // The hit area is 2r wide and runs from the caret down r + dist; with r = 36 that is
            // 72 by about 86.9.
            waterRect.left = end.x - handleRadius;
            waterRect.top = end.y;
            waterRect.right = end.x + handleRadius;
            waterRect.bottom = end.y + handleRadius + dist;
        }else{
            waterRect.setEmpty();
        }
    }

    /**
     * Zeroes the move and edge adjustments and empties all three hit rects, so the next frame
     * starts from the unshifted paragraph rect.
     */
    public void cleanInfo(){
        offsetX = 0;
        offsetY = 0;
        leftAdjust = 0 ;
        rightAdjust = 0 ;
        leftHandleRect.setEmpty();
        rightHandleRect.setEmpty();
        waterRect.setEmpty();
    }


    /**
     * 绘制所有矩阵
     * @param canvas
     * @param pdfView
     */
    public void drawRect(Canvas canvas, PDFView pdfView) {
        /**
         * 遍历所有段落
         */
        showAllRect(canvas,pdfView);

        /**
         * 绘制当前编辑段落
         */
        editRect = EditTextTaskTool.getInstance().getCurrentRectF(true) ;
        // Without a current paragraph only the gray outlines are drawn, and the handle and
        // teardrop rects keep their last values.
        if(editRect == null || editRect.isEmpty()){
            return ;
        }


        // The whole-rect shift is applied first, and then each side edge is adjusted on its own.
        editRect.offset(offsetX,offsetY);
        editRect.left = editRect.left + leftAdjust ;
        editRect.right = editRect.right + rightAdjust ;

        // In edit mode the border, caret, teardrop and selection are drawn in that order, so the
        // selection highlight is painted last.
        if(EditTextTaskTool.getInstance().isEditMode()){
            showEditInfo(canvas,pdfView);
            showCursor(canvas,pdfView);
            //底部显示水滴
            showWater(canvas,pdfView);

            drawSelectRect(canvas,pdfView);

        }else{
            showSelectInfo(canvas,pdfView);
        }

        // While dragging, the box is also filled with the translucent select color.
        if(EditTextTouchTool.isDragging){
            canvas.drawRect(editRect.left,editRect.top, editRect.right, editRect.bottom, debugPaint);
        }


    }



    /**
     * Draws the left selection handle below the first selection rect and stores its hit rect; the
     * origin is placed 3r left of the rect's left edge, which puts the circle center at
     * handleOffset − 2r from that edge.
     */
    private void drawLeft(Canvas canvas, RectF start,float zoom,float mapRectOffsetY,float mapRectOffsetX,boolean isSwipeVertical,float currentXOffset,float currentYOffset){
        if (isSwipeVertical) {

            canvas.translate(start.left * zoom + mapRectOffsetX - handleRadius * 3,
                    start.bottom * zoom + mapRectOffsetY);

            canvas.drawCircle(handleRadius + handleOffset, handleRadius, handleRadius, handlePaint);
            // The square covers the circle's top-right quarter, giving it a corner that points up
            // toward the text.
            canvas.drawRect(handleRadius + handleOffset , 0, handleRadius + handleRadius + handleOffset, handleRadius,
                    handlePaint);

            canvas.translate(-(start.left * zoom + mapRectOffsetX - handleRadius * 3),
                    -(start.bottom * zoom + mapRectOffsetY));

            // The hit square spans 2r left of the rect's left edge and 2r down from its bottom,
            // and is then shifted by the view's current offsets as drawSelectRect passes them in.
            leftHandleRect = new RectF(start.left * zoom + mapRectOffsetX -  handleRadius *2,
                    start.bottom * zoom + mapRectOffsetY  ,
                    start.left * zoom + mapRectOffsetX ,
                    start.bottom * zoom + mapRectOffsetY   +  handleRadius *2 );
            leftHandleRect.offset(currentXOffset,currentYOffset);



        } else {

            canvas.translate(start.left * zoom + mapRectOffsetY - handleRadius * 3,
                    start.bottom * zoom + mapRectOffsetX);

            canvas.drawCircle(handleRadius + handleOffset, handleRadius, handleRadius, handlePaint);
            canvas.drawRect(handleRadius + handleOffset , 0, handleRadius + handleRadius + handleOffset, handleRadius,
                    handlePaint);

            canvas.translate(-(start.left * zoom + mapRectOffsetY - handleRadius * 3),
                    -(start.bottom * zoom + mapRectOffsetX));


            leftHandleRect = new RectF(start.left * zoom + mapRectOffsetY -  handleRadius *2,
                    start.bottom * zoom + mapRectOffsetX   ,
                    start.left * zoom + mapRectOffsetY ,
                    start.bottom * zoom + mapRectOffsetX +  handleRadius *2 );
            leftHandleRect.offset(currentXOffset,currentYOffset);
        }
    }

    /**
     * Draws the right handle below the last selection rect; the origin sits r left of the right
     * edge, so the circle center is handleOffset right of that edge.
     */
    private  void drawRight(Canvas canvas, RectF end,float zoom,float mapRectOffsetY,float mapRectOffsetX,boolean isSwipeVertical,float currentXOffset,float currentYOffset){
        if (isSwipeVertical) {
            canvas.translate(end.right * zoom + mapRectOffsetX - handleRadius ,
                    end.bottom * zoom + mapRectOffsetY );

            canvas.drawCircle(handleRadius + handleOffset, handleRadius, handleRadius, handlePaint);
            // This square covers the circle's top-left quarter, so the corner points up toward the
            // selection's end.
            canvas.drawRect(handleOffset, 0, handleOffset + handleRadius, handleRadius, handlePaint);


            canvas.translate(-(end.right * zoom + mapRectOffsetX - handleRadius ),-(end.bottom * zoom + mapRectOffsetY));

            // The hit square spans 2r to the right of the rect's right edge and 2r down from its
            // bottom, with the same shift by the view's offsets as on the left.
            rightHandleRect = new RectF( end.right * zoom + mapRectOffsetX ,
                    end.bottom * zoom + mapRectOffsetY ,
                    end.right * zoom + mapRectOffsetX + handleRadius *2 ,
                    end.bottom * zoom + mapRectOffsetY  + handleRadius *2  );
            rightHandleRect.offset(currentXOffset,currentYOffset);

        } else {
            canvas.translate(end.right * zoom + mapRectOffsetY - handleRadius ,
                    end.bottom * zoom + mapRectOffsetX );

            canvas.drawCircle(handleRadius + handleOffset, handleRadius, handleRadius, handlePaint);
            canvas.drawRect(handleOffset, 0, handleOffset + handleRadius, handleRadius, handlePaint);

            canvas.translate(-(end.right * zoom + mapRectOffsetY - handleRadius ),
                    -(end.bottom * zoom + mapRectOffsetX ));


            rightHandleRect = new RectF( end.right * zoom + mapRectOffsetY ,
                    end.bottom * zoom + mapRectOffsetX ,
                    end.right * zoom + mapRectOffsetY + handleRadius *2 ,
                    end.bottom * zoom + mapRectOffsetX  + handleRadius *2  );
            rightHandleRect.offset(currentXOffset,currentYOffset);
        }
    }


    /**
     *
     * 绘制框选区域
     * @param canvas
     * @param pdfView
     */
    public void drawSelectRect(Canvas canvas,PDFView pdfView){
       // Recomputed on every call, so the handle size follows the context's density; handleRadius
       // is the integer half, so 72 and 73 both give 36.
       cursorHandleSize = Util.dp2px(pdfView.getContext(), handleSizeDp);
        handleRadius = cursorHandleSize /2;

        float zoom = pdfView.getZoom();
        // All selection rects are placed using selectPage's offsets, so they are treated as lying
        // on that one page.
        float mapRectOffsetY = pdfView.layoutManager.getPageOffset(EditTextTaskTool.getInstance().selectPage, zoom);
        float mapRectOffsetX = pdfView.layoutManager.getSecondaryPageOffset(EditTextTaskTool.getInstance().selectPage, zoom);


        List<RectF> rectFS = EditTextTaskTool.getInstance().selectRects ;
        boolean isSwipeVertical = pdfView.isSwipeVertical();
        for(RectF rectF : rectFS){
            if(rectF == null){
                continue ;
            }
            //显示选择矩阵
            if (isSwipeVertical) {
                canvas.drawRect(rectF.left * zoom + mapRectOffsetX, rectF.top * zoom + mapRectOffsetY,
                        rectF.right * zoom + mapRectOffsetX, rectF.bottom * zoom + mapRectOffsetY,
                        selectionPaint);
            } else {
                canvas.drawRect(rectF.left * zoom + mapRectOffsetY, rectF.top * zoom + mapRectOffsetX,
                        rectF.right * zoom + mapRectOffsetY, rectF.bottom * zoom + mapRectOffsetX,
                        selectionPaint);
            }
        }

        //在第一个和最后一个选择矩形处绘制手柄
        if(rectFS.size() > 0) {
            RectF start = rectFS.get(0);
            RectF end = rectFS.get(rectFS.size() - 1);

            if(start == null || start.isEmpty() || end == null || end.isEmpty() ){
                return ;
            }

            float currentXOffset = pdfView.getCurrentXOffset();
            float currentYOffset = pdfView.getCurrentYOffset();

            // 绘制左侧手柄
            {
                drawLeft(canvas,start,zoom,mapRectOffsetY,mapRectOffsetX,isSwipeVertical,currentXOffset,currentYOffset);
            }
            // 绘制右侧手柄
            {
                drawRight(canvas,end,zoom,mapRectOffsetY,mapRectOffsetX,isSwipeVertical,currentXOffset,currentYOffset);
            }
        }

    }


    /**
     * Returns 0 until drawSelectRect has run once.
     */
    public int getCursorHandleSize() {
        return cursorHandleSize;
    }

    public RectF getLeftHandleRect() {
        return leftHandleRect;
    }

    public RectF getRightHandleRect() {
        return rightHandleRect;
    }

    /**
     * r + r√2, about 2.414 times r, which is the same height as the teardrop hit rect; with r = 36
     * it is about 86.9.
     */
    public float getWaterHeight(){
        final float dist = (float) (handleRadius / Math.cos(Math.toRadians(45)));
        return handleRadius + dist ;
    }

    /**
     * The same object is reused on every frame; it is empty whenever no teardrop was drawn.
     */
    public RectF getWaterRect() {
        return waterRect;
    }
}
