/*
 * Draws the underline annotation rectangles that UnderlineTaskTool reports for a PDFView onto a
 * canvas. One shared instance holds two paints in the same blue. drawList outlines the on-screen
 * annotation rectangles with a dashed stroke, and drawUnderline fills the rectangles from
 * getSelectAnnotationRect with a translucent colour. Both draw nothing when the list is null.
 */
package com.lannorel.pdf.tools.drawtool.annotation;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.RectF;

import com.lannorel.pdf.tools.task.annotation.UnderlineTaskTool;
import com.lannorel.pdf.view.PDFView;

import java.util.List;

public class DrawUnderLineTool {
    private Paint dashPaint;
    private Paint fillPaint;
    private int highlightColor = Color.parseColor("#3993F4");

    /**
     * Holder class: the instance and its paints are built on the first getInstance call, and JVM
     * class initialization makes that happen once.
     */
    private static class DrawUnderLineHolder {
        public static final DrawUnderLineTool instance = new DrawUnderLineTool();
    }

    public static DrawUnderLineTool getInstance() {
        return DrawUnderLineHolder.instance;
    }

    public void drawList(Canvas canvas,PDFView pdfView){
        List<RectF> rectFList = UnderlineTaskTool.getInstance().getScreenAnnotationListRect(pdfView);
        if (rectFList!=null){
            for (RectF rectF:rectFList){
                canvas.drawRect(rectF.left,rectF.top,rectF.right,rectF.bottom,dashPaint);
            }
        }
    }
    public void drawUnderline(Canvas canvas, PDFView pdfView) {
        List<RectF> rectFList = UnderlineTaskTool.getInstance().getSelectAnnotationRect(pdfView);
        if (rectFList!=null){
            for (RectF rectF:rectFList){
                canvas.drawRect(rectF.left,rectF.top,rectF.right,rectF.bottom,fillPaint);
            }
        }
    }

    /**
     * Field initializers run before this body, so highlightColor is already set when both paints
     * take it.
     */
    private DrawUnderLineTool() {
        if (dashPaint == null) {
            dashPaint = new Paint();
            dashPaint.setAntiAlias(true);
            dashPaint.setStyle(Paint.Style.STROKE);
            PathEffect pathEffect = new DashPathEffect(new float[]{10, 10}, 0);
            dashPaint.setPathEffect(pathEffect);
            dashPaint.setColor(highlightColor);
            dashPaint.setStrokeWidth(2);
        }
        if (fillPaint == null) {
            fillPaint = new Paint();
            fillPaint.setAntiAlias(true);
            fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            fillPaint.setColor(highlightColor);
            // Alpha 140 of 255 keeps the fill partly see-through over the page.
            fillPaint.setAlpha(140);
            fillPaint.setStrokeWidth(2);
        }
    }
}
