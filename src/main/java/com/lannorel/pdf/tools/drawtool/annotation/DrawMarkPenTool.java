/*
 * Renders marker-pen annotations on a PDF view canvas. Stored strokes come from MarkerPenTaskTool
 * as path and paint pairs. When that tool reports a non-empty selection box, the selected strokes
 * are redrawn with one shared highlight paint, inside a dashed frame with round handles.
 * drawPenPath is the entry point: it stores the original and adjusted boxes in fields that
 * drawPointPencil then reads, so drawPointPencil must run after them. The single instance holds
 * every selection paint, so each setter changes all later frames.
 */
package com.lannorel.pdf.tools.drawtool.annotation;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.lannorel.pdf.tools.task.annotation.AnnotationTaskTool;
import com.lannorel.pdf.tools.task.annotation.MarkerPenTaskTool;
import com.lannorel.pdf.utils.Util;
import com.lannorel.pdf.view.PDFView;

import java.util.List;

/**
 * PDF 文档马克笔绘制工具
 *
 */
public class DrawMarkPenTool {
    /**
     * Highlight width before scaling. It stays 0 until setSelectPaintWidth is called.
     * drawPointPencil multiplies it by the view scale, so a width of 5 at scale 2 strokes 10 px.
     */
    private float selectPaintWidth;






    private Paint dashPaint;
    public RectF offsetRect;
    public RectF originRect;
    private Paint circlePaint;
    private Paint circleBgPaint;
    private Paint pointPaint;
    private int defaultColor = Color.parseColor("#3993F4");
    /**
     * Handle radius in pixels. An edge must span six radii (96 px) before its midpoint gets a
     * handle.
     */
    private float circleRadius = 16;

    public static DrawMarkPenTool getInstance() {
        return DrawMarkPenTool.DrawPenHolder.instance;
    }

    /**
     * Draws the handle rings. The four corners are always drawn. The left and right midpoints are
     * added only when the height is at least 96, and the top and bottom midpoints only when the
     * width is at least 96. For example, a 100 by 50 box gets six rings: four corners plus the top
     * and bottom midpoints.
     */
    public void drawCircle(Canvas canvas, RectF rectF) {
        canvas.drawCircle(rectF.left, rectF.top, circleRadius, circlePaint);
        canvas.drawCircle(rectF.left, rectF.bottom, circleRadius, circlePaint);
        canvas.drawCircle(rectF.right, rectF.top, circleRadius, circlePaint);
        canvas.drawCircle(rectF.right, rectF.bottom, circleRadius, circlePaint);
        if (rectF.height() >= circleRadius * 6) {
            canvas.drawCircle(rectF.left, rectF.top + rectF.height() / 2, circleRadius, circlePaint);
            canvas.drawCircle(rectF.right, rectF.top + rectF.height() / 2, circleRadius, circlePaint);
        }
        if (rectF.width() >= circleRadius * 6) {
            canvas.drawCircle(rectF.left + rectF.width() / 2, rectF.top, circleRadius, circlePaint);
            canvas.drawCircle(rectF.left + rectF.width() / 2, rectF.bottom, circleRadius, circlePaint);
        }
    }

    /**
     * Fills white disks at exactly the spots drawCircle uses, with the same 96 px tests. Change
     * both methods together or the rings and their backgrounds come apart.
     */
    public void drawCircleBG(Canvas canvas, RectF rectF) {
        canvas.drawCircle(rectF.left, rectF.top, circleRadius, circleBgPaint);
        canvas.drawCircle(rectF.left, rectF.bottom, circleRadius, circleBgPaint);
        canvas.drawCircle(rectF.right, rectF.top, circleRadius, circleBgPaint);
        canvas.drawCircle(rectF.right, rectF.bottom, circleRadius, circleBgPaint);
        if (rectF.height() >= circleRadius * 6) {
            canvas.drawCircle(rectF.left, rectF.top + rectF.height() / 2, circleRadius, circleBgPaint);
            canvas.drawCircle(rectF.right, rectF.top + rectF.height() / 2, circleRadius, circleBgPaint);
        }
        if (rectF.width() >= circleRadius * 6) {
            canvas.drawCircle(rectF.left + rectF.width() / 2, rectF.top, circleRadius, circleBgPaint);
            canvas.drawCircle(rectF.left + rectF.width() / 2, rectF.bottom, circleRadius, circleBgPaint);
        }
    }

    public void drawDottedLine(Canvas canvas, RectF selectRect) {
        canvas.drawRect(selectRect, dashPaint);
    }

    public void drawPenPath(Canvas canvas, PDFView pdfView) {
        drawPencil(canvas, pdfView);
        originRect = MarkerPenTaskTool.getInstance().getOriginListRect();
        //show
        if (originRect != null && !originRect.isEmpty()) {
            // Works on a copy, so the box the task tool returned is not moved by the steps below.
            offsetRect = new RectF(originRect);

            // Moves the box, then shifts each edge on its own. For example, an origin of
            // (100,100,200,150) moved by x=10 and y=5 becomes (110,105,210,155). A left offset of
            // -20 then widens it to left 90.
            offsetRect.offset(AnnotationTaskTool.getInstance().getX(),AnnotationTaskTool.getInstance().getY());
            offsetRect.left += AnnotationTaskTool.getInstance().getLeftOffset();
            offsetRect.right += AnnotationTaskTool.getInstance().getRightOffset();
            offsetRect.top += AnnotationTaskTool.getInstance().getTopOffset();
            offsetRect.bottom += AnnotationTaskTool.getInstance().getBottomOffset();
            // Draw order is highlighted strokes, dashed frame, white disks, then rings, so each
            // layer covers the one before.
            drawPointPencil(canvas, pdfView);
            drawDottedLine(canvas, offsetRect);
            drawCircleBG(canvas, offsetRect);
            drawCircle(canvas, offsetRect);
        }
    }

    /**
     * Each entry should hold a Path at index 0 and a Paint at index 1. Entries where either is
     * null are skipped, and any other types there fail the casts.
     */
    public void drawPencil(Canvas canvas, PDFView pdfView) {
        List<Object[]> drawPaths = MarkerPenTaskTool.getInstance().getDrawPaths(pdfView);
        if (drawPaths != null && drawPaths.size() > 0) {
            for (Object[] obj : drawPaths) {
                if (obj[0] != null && obj[1] != null) {
                    Path path = (Path) obj[0];
                    Paint paint = (Paint) obj[1];
                    canvas.drawPath(path, paint);
                }
            }
        }
    }

    public void drawPointPencil(Canvas canvas, PDFView pdfView) {
        List<Path> drawPaths = MarkerPenTaskTool.getInstance().getPointPaths(pdfView);


        Matrix matrix = Util.matchRect(offsetRect, originRect);

        if (drawPaths != null && drawPaths.size() > 0) {
            if (pointPaint != null) {
                pointPaint.setStrokeWidth(selectPaintWidth * MarkerPenTaskTool.getInstance().getScaleInfo(pdfView));
            }
            for (Path path : drawPaths) {

                // Path.transform with one argument rewrites the points of the path object itself.
                path.transform(matrix);
                canvas.drawPath(path, pointPaint);
            }
        }
    }

    public Paint getNewPaint() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        return paint;
    }



    /**
     * Maps a 0..1 fraction to 0..255 with rounding, so 0.5 gives (int)(127.5 + 0.5) = 128.
     * Paint.setColor also resets alpha, so call this after setSelectPaintColor.
     */
    public void setSelectPaintAlpha(float alpha) {
        if (pointPaint != null) {
            pointPaint.setAlpha((int) (255 * alpha + 0.5f));
        }
    }

    public void setSelectPaintColor(int color) {
        if (dashPaint != null) {
            dashPaint.setColor(color);
        }
        if (circlePaint != null) {
            circlePaint.setColor(color);
        }
        if (pointPaint != null) {
            pointPaint.setColor(color);
        }
    }

    /**
     * Only stored here; pointPaint gets it on the next drawPointPencil.
     */
    public void setSelectPaintWidth(float selectPaintWidth) {
        this.selectPaintWidth = selectPaintWidth;
    }









    private DrawMarkPenTool() {
        if (dashPaint == null) {
            dashPaint = new Paint();
        }
        dashPaint.setAntiAlias(true);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
        dashPaint.setStrokeWidth(4);
        dashPaint.setColor(defaultColor);



        if (pointPaint == null) {
            pointPaint = new Paint();
        }
        pointPaint.setAntiAlias(true);
        pointPaint.setDither(true);
        pointPaint.setStyle(Paint.Style.STROKE);
        pointPaint.setStrokeJoin(Paint.Join.ROUND);
        pointPaint.setStrokeCap(Paint.Cap.ROUND);

        if (circlePaint == null) {
            circlePaint = new Paint();
        }
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setColor(defaultColor);
        circlePaint.setStrokeWidth(4);

        if (circleBgPaint == null) {
            circleBgPaint = new Paint();
        }
        circleBgPaint.setAntiAlias(true);
        circleBgPaint.setStyle(Paint.Style.FILL);
        circleBgPaint.setColor(Color.WHITE);


    }

    /**
     * The instance is built when this holder class first loads, on the first getInstance call.
     */
    private static class DrawPenHolder {
        public static final DrawMarkPenTool instance = new DrawMarkPenTool();
    }
}
