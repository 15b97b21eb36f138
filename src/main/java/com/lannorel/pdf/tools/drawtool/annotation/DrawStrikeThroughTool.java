/*
 * Draws strike-through overlays from StrikeThroughTaskTool. drawList outlines every on-screen
 * annotation box with a thin dashed line, and drawStrikeout fills the selected annotation's boxes
 * with a translucent tint. Either list may be null, which draws nothing.
 */
package com.lannorel.pdf.tools.drawtool.annotation;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;

import com.lannorel.pdf.tools.task.annotation.StrikeThroughTaskTool;
import com.lannorel.pdf.view.PDFView;

import java.util.List;

/**
 * PDF 文档删除线批注绘制工具
 *
 */
public class DrawStrikeThroughTool {
    private Paint fillPaint;
    private Paint strokePaint;
    private int defaultColor = Color.parseColor("#3993F4");

    public static DrawStrikeThroughTool getInstance() {
        return DrawStrikeThroughTool.DrawToolStrikeThroughHolder.instance;
    }

    public void drawList(Canvas canvas, PDFView pdfView) {
        List<RectF> listRectF = StrikeThroughTaskTool.getInstance().getScreenAnnotationListRect(pdfView);
        if (listRectF != null) {
            for (RectF i : listRectF) {
                canvas.drawRect(i.left, i.top, i.right, i.bottom, strokePaint);
            }
        }
    }

    public void drawStrikeout(Canvas canvas, PDFView pdfView) {
        List<RectF> listRectF = StrikeThroughTaskTool.getInstance().getSelectAnnotationRect(pdfView);
        if (listRectF != null) {
            for (RectF i : listRectF) {
                canvas.drawRect(i.left, i.top, i.right, i.bottom, fillPaint);
            }
        }

    }

    private DrawStrikeThroughTool() {
        if (strokePaint == null) {
            strokePaint = new Paint();
            strokePaint.setAntiAlias(true);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
            strokePaint.setColor(defaultColor);
            strokePaint.setStrokeWidth(2);
        }
        if (fillPaint == null) {
            fillPaint = new Paint();
            fillPaint.setAntiAlias(true);
            // FILL_AND_STROKE with a 2 px stroke grows each box by 1 px beyond its edges on every
            // side.
            fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            fillPaint.setColor(defaultColor);
            // Must come after setColor, which resets alpha from the opaque color. 140 of 255 gives
            // about 55% opacity.
            fillPaint.setAlpha(140);
            fillPaint.setStrokeWidth(2);
        }
    }

    private static class DrawToolStrikeThroughHolder {
        public static final DrawStrikeThroughTool instance = new DrawStrikeThroughTool();
    }
}
