/*
 * Draws every annotation layer for a PDF view. drawAnnotation first draws the saved annotations
 * through the per-type tools, then draws the current selection and any in-progress strokes.
 * Because of that order, the live feedback paints over the stored outlines.
 */
package com.lannorel.pdf.tools.drawtool.annotation;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

import com.lannorel.pdf.view.PDFView;

public class DrawAnnotationTool {
    /**
     * Instance field initialisers run before this body, so defaultColor is already set when the
     * dash paint reads it. The dash pattern is 10 px drawn, then 10 px gap.
     */
    private DrawAnnotationTool() {
        if (dashPaint == null) {
            dashPaint = new Paint();
            dashPaint.setAntiAlias(true);
            dashPaint.setStyle(Paint.Style.STROKE);
            dashPaint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
            dashPaint.setColor(defaultColor);
            dashPaint.setStrokeWidth(2);
        }
    }

    private static class DrawAnnotationHolder {
        public static final DrawAnnotationTool instance = new DrawAnnotationTool();
    }

    private Paint dashPaint;

    private int defaultColor = Color.parseColor("#3993F4");

    private Paint linePaint;

    public Paint strokePaint;

    public Paint fillPaint;

    /**
     * Live layer: highlights, underlines and strikeouts for the current selection, pen and marker
     * strokes, the eraser cursor, the annotation-selection frame, text, and the area-highlight
     * drag rectangle. A later call in this list paints over an earlier one.
     */
    private void drawAnnotationSelect(Canvas canvas, PDFView pdfView) {
        if (pdfView == null) {
            return;
        }

        DrawHighlightTool.getInstance().drawHighlight(canvas, pdfView);
        DrawUnderLineTool.getInstance().drawUnderline(canvas, pdfView);
        DrawStrikeThroughTool.getInstance().drawStrikeout(canvas, pdfView);
        DrawNoteTool.getInstance().drawOne(canvas, pdfView);
        DrawPenTool.getInstance().drawPenPath(canvas, pdfView);
        DrawMarkPenTool.getInstance().drawPenPath(canvas, pdfView);
        DrawEraserV2Tool.getInstance().drawCanvas(canvas, pdfView);
        DrawSelectAnnotationTool.getInstance().drawCanvas(canvas, pdfView);
        DrawTextTool.getInstance().drawOne(canvas, pdfView);
        DrawAreaHighlightTool.getInstance().drawCanvas(canvas, pdfView);
    }

    /**
     * Stored layer: screen rectangles for saved highlight, underline and strikeout annotations,
     * plus the outlines of saved area highlights.
     */
    private void drawAnnotationRect(Canvas canvas, PDFView pdfView) {
        if (pdfView == null) {
            return;
        }

        DrawHighlightTool.getInstance().drawList(canvas, pdfView);
        DrawUnderLineTool.getInstance().drawList(canvas, pdfView);
        DrawStrikeThroughTool.getInstance().drawList(canvas, pdfView);
        DrawNoteTool.getInstance().drawOne(canvas, pdfView);
        DrawAreaHighlightTool.getInstance().drawHighlight(canvas, pdfView);
    }

    public static DrawAnnotationTool getInstance() {
        return DrawAnnotationHolder.instance;
    }

    public void drawAnnotation(Canvas canvas, PDFView pdfView) {
        drawAnnotationRect(canvas, pdfView);
        drawAnnotationSelect(canvas, pdfView);
    }
}
