/*
 * Draws the text-annotation overlay. When TextAnnotateTaskTool reports a non-empty box, drawOne
 * strokes it with four corner dots and, in edit mode, a caret line between two screen points.
 * showWater draws a teardrop marker below the caret's second point when nothing is selected and
 * records its bounds in waterRect; cleanInfo empties those cached boxes. setSelectPaintColor
 * retints only the box and the dots.
 */
package com.lannorel.pdf.tools.drawtool.annotation;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.lannorel.pdf.tools.task.annotation.TextAnnotateTaskTool;
import com.lannorel.pdf.utils.Util;
import com.lannorel.pdf.view.PDFView;

import java.util.List;

/**
 * PDF 文档注释绘制工具
 *
 */
public class DrawTextTool {
    private float circleRadius = 12;
    public RectF originRect;
    /**
     * Size in dp. showWater converts it to pixels on each call, using the context of the view
     * passed in.
     */
    private float waterSizeDp = 24;
    private int waterSize;
    private int waterRadius;
    private Paint circlePaint;
    private Paint strokePaint;
    private RectF cachedRect = new RectF();
    private RectF selectionCacheRect = new RectF();
    private int selectColor = Color.parseColor("#903993F4");
    private int lineColor = Color.parseColor("#3993F4");
    private int cursorColor = Color.parseColor("#55C0FF");
    public Paint cursorPaint;
    public Paint waterPaint;
    private RectF waterRect = new RectF();


    public static DrawTextTool getInstance() {
        return DrawTextTool.DrawNoteHolder.instance;
    }

    private void showCursor(Canvas canvas, PDFView pdfView) {
        List<PointF> cursorList = TextAnnotateTaskTool.getInstance().getCaretPositionScreen();
        // Needs exactly two points, the caret's start and end. Any other count draws nothing.
        if (cursorList != null && cursorList.size() == 2) {
            PointF point1 = cursorList.get(0);
            PointF point2 = cursorList.get(1);
            // Canvas.drawLine always strokes, so the 6 px width applies even though cursorPaint's
            // style is FILL.
            canvas.drawLine(point1.x, point1.y, point2.x, point2.y, cursorPaint);
        }
    }

    private void showWater(Canvas canvas, PDFView pdfView) {
        waterSize = Util.dp2px(pdfView.getContext(), waterSizeDp);
        // Integer halving, so an odd size such as 49 px gives a radius of 24.
        waterRadius = waterSize / 2;
        List<PointF> cursorList = TextAnnotateTaskTool.getInstance().getCaretPositionScreen();
        boolean hasSelect = TextAnnotateTaskTool.getInstance().hasSelect();
        if (cursorList != null && cursorList.size() == 2 && !hasSelect) {
            PointF point = cursorList.get(1);
            canvas.translate(point.x, point.y);
            //原点到圆心的距离（半径 × √2）
            float tangent = (float) (waterRadius / Math.cos(Math.toRadians(45)));
            Path drawPath = new Path();
            drawPath.moveTo(0, 0);
            drawPath.lineTo(-tangent / 2, tangent / 2);
            drawPath.lineTo(tangent / 2, tangent / 2);
            drawPath.close();
            canvas.drawPath(drawPath, waterPaint);
            canvas.drawCircle(0, tangent, waterRadius, waterPaint);
            // Undoes the translation so later drawing on this canvas is not shifted by the caret
            // position.
            canvas.translate(-point.x, -point.y);
            // Screen-space bounds: caret x ± r across, and from the caret down to the circle's
            // bottom at r + tangent. For r = 24 that is 57.94 px below the caret.
            waterRect.left = point.x - waterRadius;
            waterRect.top = point.y;
            waterRect.right = point.x + waterRadius;
            waterRect.bottom = point.y + waterRadius + tangent;
        } else {
            waterRect.setEmpty();
        }
    }

    /**
     * waterRect is filled again only by the next showWater call.
     */
    public void cleanInfo() {
        this.cachedRect.setEmpty();
        this.selectionCacheRect.setEmpty();

        this.waterRect.setEmpty();
    }

    public void drawCircle(Canvas canvas, RectF rectF) {
        canvas.drawCircle(rectF.left, rectF.top, circleRadius, circlePaint);
        canvas.drawCircle(rectF.left, rectF.bottom, circleRadius, circlePaint);
        canvas.drawCircle(rectF.right, rectF.top, circleRadius, circlePaint);
        canvas.drawCircle(rectF.right, rectF.bottom, circleRadius, circlePaint);
    }

    /**
     * Reassigned from the task tool on every call, null included.
     */
    public void drawOne(Canvas canvas, PDFView pdfView) {
        originRect = TextAnnotateTaskTool.getInstance().getOriginListRect();

        //show
        if (originRect != null && !originRect.isEmpty()) {
            canvas.drawRect(originRect, strokePaint);
            drawCircle(canvas, originRect);
            if (TextAnnotateTaskTool.getInstance().isEditMode()) {
                showCursor(canvas, pdfView);
            }

        }
    }

    /**
     * The caret and marker paints keep their colors.
     */
    public void setSelectPaintColor(int color) {
        if (strokePaint != null) {
            strokePaint.setColor(color);
        }
        if (circlePaint != null) {
            circlePaint.setColor(color);
        }
    }

    private DrawTextTool() {
        if (strokePaint == null) {
            strokePaint = new Paint();
            strokePaint.setAntiAlias(true);
            strokePaint.setStyle(Paint.Style.STROKE);
            // The box and dots start in the caret color until setSelectPaintColor is called.
            strokePaint.setColor(cursorColor);
            strokePaint.setStrokeWidth(6);

        }
        cursorPaint = new Paint();
        cursorPaint.setAntiAlias(true);
        cursorPaint.setStyle(Paint.Style.FILL);
        cursorPaint.setColor(selectColor);
        cursorPaint.setStrokeWidth(6);
        if (circlePaint == null) {
            circlePaint = new Paint();
            circlePaint.setAntiAlias(true);
            circlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
            circlePaint.setColor(cursorColor);
            circlePaint.setStrokeWidth(4);

        }

        cursorPaint = new Paint();
        cursorPaint.setAntiAlias(true);
        cursorPaint.setStyle(Paint.Style.FILL);
        cursorPaint.setColor(selectColor);
        cursorPaint.setStrokeWidth(6);

        if (waterPaint == null) {
            waterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            waterPaint.setColor(lineColor);
        }
    }


    private static class DrawNoteHolder {
        public static final DrawTextTool instance = new DrawTextTool();
    }
}
