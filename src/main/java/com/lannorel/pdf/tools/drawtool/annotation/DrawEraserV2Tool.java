/*
 * Draws the eraser cursor and its current stroke on the PDF canvas. When EraserTaskV2Tool reports
 * the eraser as shown, the cursor is drawn at its current point, converted from page coordinates
 * to screen coordinates. The cursor is two concentric filled circles sized by the eraser width
 * times the view scale. The stroke path is then drawn with a faint paint that other code can reach
 * through getCirclePaintPath.
 */
package com.lannorel.pdf.tools.drawtool.annotation;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import com.lannorel.pdf.tools.CommonTool;
import com.lannorel.pdf.tools.task.annotation.EraserTaskV2Tool;
import com.lannorel.pdf.view.PDFView;

public class DrawEraserV2Tool {
    private int innerColor;
    private int outerColor;
    private Paint innerPaint;
    private Paint outerPaint;
    private Paint pathPaint;
    private DrawEraserV2Tool() {
        innerColor = Color.parseColor("#9e9e9e");
        outerColor = Color.parseColor("#BFBDBD");
        initPaint();
    }

    private static class DrawEraserHolder {
        public static final DrawEraserV2Tool instance = new DrawEraserV2Tool();
    }

    public static DrawEraserV2Tool getInstance() {
        return DrawEraserV2Tool.DrawEraserHolder.instance;
    }

    public void drawCanvas(Canvas canvas, PDFView pdfView) {
        drawEraser(canvas, pdfView);
    }

    /**
     * setAlpha must follow setColor, because setColor replaces the alpha with the colour's own
     * opaque value.
     */
    private void initPaint() {
        if (innerPaint == null) {
            innerPaint = new Paint();
        }
        innerPaint.setAntiAlias(true);
        innerPaint.setStyle(Paint.Style.FILL);
        innerPaint.setColor(innerColor);

        if (outerPaint == null) {
            outerPaint = new Paint();
        }
        outerPaint.setAntiAlias(true);
        outerPaint.setStyle(Paint.Style.FILL);
        outerPaint.setColor(outerColor);

        if (pathPaint == null) {
            pathPaint = new Paint();
        }
        pathPaint.setAntiAlias(true);

        pathPaint.setColor(outerColor);
        pathPaint.setAntiAlias(true);
        pathPaint.setDither(true);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeJoin(Paint.Join.ROUND);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        pathPaint.setAlpha(60);
    }

    public void drawEraser(Canvas canvas, PDFView pdfView) {
        if (EraserTaskV2Tool.getInstance().isShowEraser()) {
            // Converts the eraser width to screen pixels; for example, width 20 with scale 1.5
            // gives a radius of 30.
            float screenRadius = EraserTaskV2Tool.getInstance().getWidth() * EraserTaskV2Tool.getInstance().getScaleInfo(pdfView);
            PointF pdfPoint = EraserTaskV2Tool.getInstance().getCurrentPoint();
            PointF screenPoint = CommonTool.getInstance().getScreenPoint(pdfPoint, pdfView);
            canvas.drawCircle(screenPoint.x, screenPoint.y, screenRadius, outerPaint);
            // The inner circle is 10 px smaller than the outer one, which leaves a lighter 10 px
            // ring around a darker centre.
            canvas.drawCircle(screenPoint.x, screenPoint.y, screenRadius - 10, innerPaint);

            Path currentPath = EraserTaskV2Tool.getInstance().getCurrentPath();
            if (currentPath != null) {
                canvas.drawPath(currentPath, pathPaint);
            }
        }
    }

    /**
     * Returns the same Paint object used for the stroke path, so a caller that changes it, such as
     * its stroke width, changes how drawEraser draws the path.
     */
    public Paint getCirclePaintPath(){
        return pathPaint;
    }
}
