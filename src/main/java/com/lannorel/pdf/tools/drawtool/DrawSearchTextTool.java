/*
 * Highlights search hits as a single shared instance. drawRect copies SearchTextTaskTool's result
 * list, skips hits that are not on the view's selected page, and fills each hit's rects after
 * scaling them by zoom and adding the page offsets. The offsets are mapped the same way as the
 * selection rects in DrawEditTextTool: for vertical scrolling the cross-axis offset goes on x, and
 * for horizontal scrolling the offsets are swapped.
 */
package com.lannorel.pdf.tools.drawtool;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import com.lannorel.pdf.model.SearchText;
import com.lannorel.pdf.tools.task.SearchTextTaskTool;
import com.lannorel.pdf.view.PDFView;

import java.util.ArrayList;
import java.util.List;

/**
 * 绘制界面处理工具
 * 本类只用来绘制当前页的搜索结果高亮
 */
public class DrawSearchTextTool {
    private Paint paint;          //绘制画笔
    private int highlightColor = Color.parseColor("#77fadb08") ;


    private DrawSearchTextTool() {
        if (paint == null) {
            paint = new Paint();
        }
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(highlightColor);
        // DARKEN keeps the darker value of each channel, so text under a highlight stays dark
        // instead of being covered by the color.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DARKEN));
        paint.setTextSize(19);
    }

    private static class DrawSearchTextHolder{
        public static final DrawSearchTextTool instance = new DrawSearchTextTool();
    }

    public static DrawSearchTextTool getInstance(){
        return DrawSearchTextHolder.instance;
    }

    public void drawRect(Canvas canvas,PDFView pdfView) {
        // Iterating over a copy means the loop does not walk the live results list while it is
        // being drawn.
        List<SearchText> searchTextList = new ArrayList<>(SearchTextTaskTool.getInstance().results);
        float zoom = pdfView.getZoom() ;
        // 绘制搜索结果背景
        if (searchTextList.size() > 0) {
            for (SearchText searchText : searchTextList) {
                // Only hits on the view's selected page are highlighted, even when other pages are
                // visible.
                if(searchText.getPage() != pdfView.getSelectPage()){
                    continue;
                }
                float mapRectOffsetY = pdfView.layoutManager.getPageOffset(searchText.getPage(), zoom);
                float mapRectOffsetX = pdfView.layoutManager.getSecondaryPageOffset(searchText.getPage(), zoom);
                List<RectF> rectFs = searchText.getRectF() ;
                for(RectF rectF : rectFs){
                    if(rectF == null){
                        continue ;
                    }
                    //显示选择矩阵
                    if (pdfView.isSwipeVertical()) {
                        canvas.drawRect(rectF.left * zoom + mapRectOffsetX, rectF.top * zoom + mapRectOffsetY,
                                rectF.right * zoom + mapRectOffsetX, rectF.bottom * zoom + mapRectOffsetY,
                                paint);
                    } else {
                        canvas.drawRect(rectF.left * zoom + mapRectOffsetY, rectF.top * zoom + mapRectOffsetX,
                                rectF.right * zoom + mapRectOffsetY, rectF.bottom * zoom + mapRectOffsetX,
                                paint);
                    }
                }


            }
        }
    }

}
