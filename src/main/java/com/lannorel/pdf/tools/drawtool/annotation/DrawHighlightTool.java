/*
 * Draws text-highlight annotations. The current selection gets a translucent blue fill, and every
 * saved highlight gets a dashed outline. HighLightTaskTool provides the screen-space rectangles
 * for both.
 */
package com.lannorel.pdf.tools.drawtool.annotation;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;

import com.lannorel.pdf.tools.task.annotation.HighLightTaskTool;
import com.lannorel.pdf.view.PDFView;

import java.util.List;

public class DrawHighlightTool {
    private static class DrawHighlightHolder {
        public static final DrawHighlightTool instance = new DrawHighlightTool();
    }

    public static DrawHighlightTool getInstance() {
        return DrawHighlightTool.DrawHighlightHolder.instance;
    }

    /**
     * The field initialiser for highlightColor runs before this body, so both paints receive it.
     * The outline dash pattern is 10 px on, 10 px off.
     */
    private DrawHighlightTool() {
        if (outlinePaint == null) {
            outlinePaint = new Paint();
            outlinePaint.setAntiAlias(true);
            outlinePaint.setStyle(Paint.Style.STROKE);
            outlinePaint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
            outlinePaint.setColor(highlightColor);
            outlinePaint.setStrokeWidth(2);
        }

        if (fillPaint == null) {
            fillPaint = new Paint();
            fillPaint.setAntiAlias(true);
            fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            fillPaint.setColor(highlightColor);
            // The alpha is set after the colour, because setColor would reset it to opaque; 140 of
            // 255 keeps the text underneath readable.
            fillPaint.setAlpha(140);
            fillPaint.setStrokeWidth(2);
        }
    }

    private int highlightColor = Color.parseColor("#3993F4");

    private Paint outlinePaint;
    private Paint fillPaint;

    /**
     * Fills each rectangle of the current selection; a null list draws nothing.
     */
    public void drawHighlight(Canvas canvas, PDFView pdfView){
        List<RectF> drawRects = HighLightTaskTool.getInstance().getSelectAnnotationRect(pdfView);
        if(drawRects!=null){
            for (RectF drawRect : drawRects) {
                canvas.drawRect(drawRect.left,drawRect.top,drawRect.right,drawRect.bottom, fillPaint);
            }
        }
    }

    /**
     * Outlines each saved highlight with the dashed paint; a null list draws nothing.
     */
    public void drawList(Canvas canvas, PDFView pdfView){
        List<RectF> drawRects = HighLightTaskTool.getInstance().getScreenAnnotationListRect(pdfView);
        if(drawRects!=null){
            for (RectF drawRect : drawRects) {
                canvas.drawRect(drawRect.left,drawRect.top,drawRect.right,drawRect.bottom, outlinePaint);
            }
        }
    }
}
