/*
 * Draws area-highlight annotations. The rectangle currently being dragged gets a rounded fill and
 * a border. Every saved area highlight gets a plain outline. AreaHighLightTaskTool supplies the
 * screen-space rectangles for both.
 */
package com.lannorel.pdf.tools.drawtool.annotation;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.lannorel.pdf.tools.task.annotation.AreaHighLightTaskTool;
import com.lannorel.pdf.view.PDFView;

import java.util.List;

public class DrawAreaHighlightTool {
    private static class DrawHighlightHolder {
        public static final DrawAreaHighlightTool instance = new DrawAreaHighlightTool();
    }

    public static DrawAreaHighlightTool getInstance() {
        return DrawAreaHighlightTool.DrawHighlightHolder.instance;
    }

    /**
     * The colour fields are initialised before this constructor body runs, so each paint gets its
     * intended colour. The fill colour is semi-transparent; the border uses the same blue at full
     * opacity.
     */
    private DrawAreaHighlightTool() {
        if (fillPaint == null) {
            fillPaint = new Paint();
        }
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(fillColor);

        if (borderPaint == null) {
            borderPaint = new Paint();
        }
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(4);
        borderPaint.setColor(borderColor);

        if (outlinePaint == null) {
            outlinePaint = new Paint();
            outlinePaint.setAntiAlias(true);
            outlinePaint.setStyle(Paint.Style.STROKE);
            outlinePaint.setColor(borderColor);
            outlinePaint.setStrokeWidth(4);
        }

    }

    private int fillColor = Color.parseColor("#903993F4");
    private int borderColor = Color.parseColor("#3993F4");

    private Paint fillPaint;
    private Paint borderPaint;
    private Paint outlinePaint;

    /**
     * The fill goes on before the border so the 4 px border stays visible on top. A null or empty
     * rectangle means no drag is in progress, and nothing is drawn.
     */
    public void drawCanvas(Canvas canvas, PDFView pdfView) {
        RectF rectFShow = AreaHighLightTaskTool.getInstance().getShowRect(pdfView);
        if (rectFShow != null && !rectFShow.isEmpty()) {
            canvas.drawRoundRect(rectFShow, 10, 10, fillPaint);
            canvas.drawRoundRect(rectFShow, 10, 10, borderPaint);
        }
    }

    /**
     * A null list draws nothing. Each rectangle is stroked with outlinePaint in screen coordinates
     * as given.
     */
    public void drawHighlight(Canvas canvas, PDFView pdfView) {
        List<RectF> drawRects = AreaHighLightTaskTool.getInstance().getScreenAnnotationListRect(pdfView);
        if (drawRects != null) {
            for (RectF drawRect : drawRects) {
                canvas.drawRect(drawRect.left, drawRect.top, drawRect.right, drawRect.bottom, outlinePaint);
            }
        }
    }
}
