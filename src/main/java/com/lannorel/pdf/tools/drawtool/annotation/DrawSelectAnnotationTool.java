/*
 * Draws the highlight for a selected annotation. drawCanvas first paints SelectAnnotationTool's
 * box as a translucent rounded rectangle with a solid border. It then draws a dashed rectangle
 * from getShowRect for the given view. Each part is skipped when its box is null or empty, and all
 * three paints live in one shared instance.
 */
package com.lannorel.pdf.tools.drawtool.annotation;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;

import com.lannorel.pdf.tools.task.annotation.SelectAnnotationTool;
import com.lannorel.pdf.view.PDFView;

/**
 * PDF 文档选中批注绘制工具
 *
 */
public class DrawSelectAnnotationTool {
    private int borderColor = Color.parseColor("#3993F4");
    /**
     * Written in the eight-digit #AARRGGBB form, so the fill carries its own alpha and the page
     * shows through it.
     */
    private int fillColor = Color.parseColor("#903993F4");

    private Paint fillPaint;
    private Paint borderPaint;
    private Paint dashPaint;

    private void drawSelect(Canvas canvas,PDFView pdfView){
        RectF rectF = SelectAnnotationTool.getInstance().getRectF();
        if(rectF != null && !rectF.isEmpty()){
            // Fill goes before the border so the 4 px outline stays fully visible on top. Both use
            // 10 px corner radii.
            canvas.drawRoundRect(rectF,10,10,fillPaint);
            canvas.drawRoundRect(rectF,10,10,borderPaint);
        }
    }
    private void drawSelectRect(Canvas canvas,PDFView pdfView){
        // Looked up with the view passed in, while drawSelect's box is fetched without it.
        RectF rectF = SelectAnnotationTool.getInstance().getShowRect(pdfView);
        if(rectF != null && !rectF.isEmpty()){
            canvas.drawRect(rectF,dashPaint);
        }
    }
    public static DrawSelectAnnotationTool getInstance() {
        return DrawSelectAnnotationTool.DrawSelectHolder.instance;
    }

    public void drawCanvas(Canvas canvas,PDFView pdfView){
        drawSelect(canvas,pdfView);
        drawSelectRect(canvas,pdfView);
    }

    private DrawSelectAnnotationTool() {
        if (fillPaint == null){
            fillPaint = new Paint();
        }
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(fillColor);

        if (borderPaint == null){
            borderPaint = new Paint();
        }
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(4);
        borderPaint.setColor(borderColor);

        if (dashPaint == null){
            dashPaint = new Paint();
        }
        dashPaint.setAntiAlias(true);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setPathEffect(new DashPathEffect(new float[]{10,10},0));
        dashPaint.setStrokeWidth(4);
        dashPaint.setColor(borderColor);
    }

    /**
     * 单例对象
     *
     */
    private static class DrawSelectHolder {
        public static final DrawSelectAnnotationTool instance = new DrawSelectAnnotationTool();
    }

}
