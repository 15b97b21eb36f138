/*
 * Renders freehand pen annotations from PencilTaskTool in the same way DrawMarkPenTool handles the
 * marker. Stored strokes are drawn with their own paints, and then any selection gets a highlight
 * paint inside a dashed box with handles. drawPenPath writes originRect and offsetRect before it
 * calls drawPointPencil, which reads both. Calling drawPointPencil on its own therefore uses
 * whatever boxes an earlier frame left. The paint settings live in one lazily built instance that
 * every caller shares.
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
import com.lannorel.pdf.tools.task.annotation.PencilTaskTool;
import com.lannorel.pdf.utils.Util;
import com.lannorel.pdf.view.PDFView;

import java.util.List;

/**
 * PDF 文档画笔绘制工具
 *
 */
public class DrawPenTool {
    /**
     * Base width for the selected strokes, 0 until it is set. It is multiplied by PencilTaskTool's
     * scale for the given view on each drawPointPencil.
     */
    private float selectPaintWidth;






    private Paint dashPaint;
    public RectF offsetRect;
    /**
     * Reassigned on every drawPenPath call, so it can be null or empty while offsetRect still
     * holds an older box.
     */
    public RectF originRect;
    private Paint circlePaint;
    private Paint circleBgPaint;
    private Paint pointPaint;
    private int defaultColor = Color.parseColor("#3993F4");
    private float circleRadius = 16;

    public static DrawPenTool getInstance() {
        return DrawPenHolder.instance;
    }

    /**
     * The four corners always get a ring. A side midpoint appears only when that side spans at
     * least 6 × 16 = 96 px. For example, a 90 by 120 box gets its corners plus the left and right
     * midpoints.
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
     * The same spots as drawCircle, filled white and drawn first so the rings sit on an opaque
     * background.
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
        originRect = PencilTaskTool.getInstance().getOriginListRect();
        //show
        if (originRect != null && !originRect.isEmpty()) {
            offsetRect = new RectF(originRect);

            offsetRect.offset(AnnotationTaskTool.getInstance().getX(),AnnotationTaskTool.getInstance().getY());
            offsetRect.left += AnnotationTaskTool.getInstance().getLeftOffset();
            offsetRect.right += AnnotationTaskTool.getInstance().getRightOffset();
            // Edges move on their own. A top and bottom offset of 8 each shift the box down 8 px
            // without changing its height, while top -8 with bottom 8 makes it 16 px taller.
            offsetRect.top += AnnotationTaskTool.getInstance().getTopOffset();
            offsetRect.bottom += AnnotationTaskTool.getInstance().getBottomOffset();
            drawPointPencil(canvas, pdfView);
            drawDottedLine(canvas, offsetRect);
            drawCircleBG(canvas, offsetRect);
            drawCircle(canvas, offsetRect);
        }
    }

    public void drawPencil(Canvas canvas, PDFView pdfView) {
        List<Object[]> drawPaths = PencilTaskTool.getInstance().getDrawPaths(pdfView);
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
        List<Path> drawPaths = PencilTaskTool.getInstance().getPointPaths(pdfView);


        // This matrix, built by Util.matchRect from the adjusted and original boxes, is applied to
        // each selected path below.
        Matrix matrix = Util.matchRect(offsetRect, originRect);

        if (drawPaths != null && drawPaths.size() > 0) {
            // Reapplied every frame, so a zoom change reported by getScaleInfo changes the width
            // at once.
            if (pointPaint != null) {
                pointPaint.setStrokeWidth(selectPaintWidth * PencilTaskTool.getInstance().getScaleInfo(pdfView));
            }
            for (Path path : drawPaths) {

                path.transform(matrix);
                canvas.drawPath(path, pointPaint);
            }
        }
    }

    /**
     * Each call returns a new stroke paint with round joins and caps. Color and width stay at
     * Paint's defaults, black and hairline.
     */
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
     * Only the overlay paints change. Stroke paints from getDrawPaths and the white handle fills
     * keep their colors. setColor also takes alpha from the color's high byte.
     */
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
     * Takes effect on the next drawPointPencil, which scales it.
     */
    public void setSelectPaintWidth(float selectPaintWidth) {
        this.selectPaintWidth = selectPaintWidth;
    }








    private DrawPenTool() {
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
     * Built on the first getInstance call, when this holder class loads.
     */
    private static class DrawPenHolder {
        public static final DrawPenTool instance = new DrawPenTool();
    }
}
