/*
 * Paints the current text selection over a PDF page: a semi-transparent fill over each selected
 * rectangle, plus a start handle and an end handle. drawRect is the entry point; drawSelect reads
 * the selected page and its rectangles from SelectTextTaskTool and maps them to canvas space using
 * the zoom and the layout manager's page offsets. It then passes the first and last rectangles to
 * drawLeft and drawRight. Those two methods draw the handles and store their touch areas in
 * leftHandleRect and rightHandleRect, which callers read through the getters.
 */
package com.lannorel.pdf.tools.drawtool;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import com.lannorel.pdf.tools.CommonTool;
import com.lannorel.pdf.tools.task.SelectTextTaskTool;
import com.lannorel.pdf.utils.Util;
import com.lannorel.pdf.view.PDFView;
import com.mine.tools.LogTool;

import java.util.ArrayList;
import java.util.List;

public class DrawSelectRectTool {

    /**
     * These are the handles' touch areas. Every handle draw replaces them with new RectF objects,
     * so a reference obtained earlier does not see later updates.
     */
    private RectF leftHandleRect;
    private RectF rightHandleRect;
    private int selectFillColor;
    private float handleSizeDp;
    /**
     * Fixed pixel shift applied to the handle shapes inside their translated frame; it is not
     * added to the stored touch areas.
     */
    private int handleOffsetPx;
    private int handleLineColor;
    private Paint selectFillPaint;
    private Paint handlePaint;
    /**
     * Set at the start of each drawSelect from handleSizeDp, so they follow the current screen
     * density; drawLeft and drawRight read them and depend on drawSelect having set them first.
     */
    private int dpSizePx;
    private int handleRadiusPx;

    private DrawSelectRectTool() {
        handleSizeDp = 24;
        handleOffsetPx = 25;
        leftHandleRect = new RectF();
        rightHandleRect = new RectF();
        selectFillColor = Color.parseColor("#903993F4");
        handleLineColor = 0xff1379d6;
        initPaint();
    }

    /**
     * Holder idiom: the JVM creates the single instance the first time getInstance touches this
     * class, and class initialisation is thread-safe.
     */
    private static class DrawSelectRectHolder {
        public static final DrawSelectRectTool instance = new DrawSelectRectTool();
    }

    public static DrawSelectRectTool getInstance() {
        return DrawSelectRectTool.DrawSelectRectHolder.instance;
    }

    private void initPaint() {
        if (selectFillPaint == null) {
            selectFillPaint = new Paint();
        }
        selectFillPaint.setAntiAlias(true);
        selectFillPaint.setStyle(Paint.Style.FILL);
        selectFillPaint.setColor(selectFillColor);
        // DARKEN keeps the darker value of each colour channel, so the fill tints the page rather
        // than painting over it.
        selectFillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DARKEN));
        selectFillPaint.setTextSize(19);
        handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        handlePaint.setColor(handleLineColor);
        handlePaint.setStrokeWidth(10);
    }

    /**
     * Empties both touch areas; they stay empty until the next draw that has valid first and last
     * rectangles.
     */
    public void clean() {
        leftHandleRect.setEmpty();
        rightHandleRect.setEmpty();
    }

    public void drawRect(Canvas canvas, PDFView pdfView) {
        drawSelect(canvas, pdfView);
    }

    private void drawSelect(Canvas canvas, PDFView pdfView) {
        // Example: if 24 dp converts to 72 px, handleRadiusPx is 36 and each touch area is 72 px
        // square.
        dpSizePx = Util.dp2px(pdfView.getContext(), this.handleSizeDp);
        handleRadiusPx = dpSizePx / 2;
        float zoom = pdfView.getZoom();
        // Both offsets belong to the selected page, so every rectangle in the list is positioned
        // as if it lies on that page.
        float pageOffset = pdfView.layoutManager.getPageOffset(SelectTextTaskTool.getInstance().selectedPage, zoom);
        float secondaryPageOffset = pdfView.layoutManager.getSecondaryPageOffset(SelectTextTaskTool.getInstance().selectedPage, zoom);
        boolean swipeVertical = pdfView.isSwipeVertical();
        // Iterates over a copy, so changes to the source list during this draw do not affect the
        // loop.
        List<RectF> selectRectFs = new ArrayList<>(SelectTextTaskTool.getInstance().getOriginSelectRectF());

        for (RectF pdfPageLink : selectRectFs) {
            if (pdfPageLink == null) {
                continue;
            }
            // In vertical mode pageOffset moves along y and secondaryPageOffset along x; in
            // horizontal mode the roles swap.
            if (swipeVertical) {
                canvas.drawRect(secondaryPageOffset + pdfPageLink.left * zoom, pdfPageLink.top * zoom + pageOffset,
                        secondaryPageOffset + pdfPageLink.right * zoom, pdfPageLink.bottom * zoom + pageOffset, selectFillPaint);
            } else {
                canvas.drawRect(pageOffset + pdfPageLink.left * zoom, secondaryPageOffset + pdfPageLink.top * zoom,
                        pageOffset + pdfPageLink.right * zoom, secondaryPageOffset + pdfPageLink.bottom * zoom, selectFillPaint);
            }
        }

        // The start handle hangs under the first rectangle's left edge and the end handle under
        // the last rectangle's right edge; with one rectangle both use it.
        if (selectRectFs.size() > 0) {
            RectF leftHandleDraw = selectRectFs.get(0);
            RectF rightHandleDraw = selectRectFs.get(selectRectFs.size() - 1);
            // When either end rectangle is null or empty the handles are skipped, and the touch
            // areas keep whatever they held from the previous draw.
            if (leftHandleDraw == null || leftHandleDraw.isEmpty() || rightHandleDraw == null || rightHandleDraw.isEmpty()) {
                return;
            }
            float currentXOffset = pdfView.getCurrentXOffset();
            float currentYOffset = pdfView.getCurrentYOffset();
            drawLeft(canvas, leftHandleDraw, zoom, secondaryPageOffset, pageOffset, swipeVertical, currentXOffset, currentYOffset);
            drawRight(canvas, rightHandleDraw, zoom, secondaryPageOffset, pageOffset, swipeVertical, currentXOffset, currentYOffset);
        }
    }

    // Draws the start handle and stores its touch area shifted by the current view offsets.
    private void drawLeft(Canvas canvas, RectF start, float zoom, float secondaryPageOffset, float pageOffset, boolean swipeVertical, float currentXOffset, float currentYOffset) {
        {
            // With r = 36, the frame starts 108 px left of the rectangle's left edge at its
            // bottom. The circle centre lands 108 − 25 − 36 = 47 px left of that edge. The square
            // covers the circle's upper-right quarter, giving a pointed corner toward the text.
            // The touch area spans the 72 px to the left of the edge and 72 px downward.
            if (swipeVertical) {
                canvas.translate(start.left * zoom + secondaryPageOffset - handleRadiusPx * 3, start.bottom * zoom + pageOffset);
                canvas.drawCircle(handleOffsetPx + handleRadiusPx, handleRadiusPx, handleRadiusPx, handlePaint);
                canvas.drawRect(handleOffsetPx + handleRadiusPx, 0, handleOffsetPx + handleRadiusPx * 2, handleRadiusPx, handlePaint);
                // Undoing the translation matters because the same canvas goes on to other tools
                // in the draw order; without it they would be shifted.
                canvas.translate(-(start.left * zoom + secondaryPageOffset - handleRadiusPx * 3), -(start.bottom * zoom + pageOffset));
                leftHandleRect = new RectF(
                        start.left * zoom + secondaryPageOffset - handleRadiusPx * 2 + currentXOffset, start.bottom * zoom + pageOffset + currentYOffset,
                        start.left * zoom + secondaryPageOffset + currentXOffset, start.bottom * zoom + pageOffset + handleRadiusPx * 2 + currentYOffset);
            } else {
                canvas.translate(start.left * zoom + pageOffset - handleRadiusPx * 3, start.bottom * zoom + secondaryPageOffset);
                canvas.drawCircle(handleOffsetPx + handleRadiusPx, handleRadiusPx, handleRadiusPx, handlePaint);
                canvas.drawRect(handleOffsetPx + handleRadiusPx, 0, handleOffsetPx + handleRadiusPx * 2, handleRadiusPx, handlePaint);
                canvas.translate(-(start.left * zoom + pageOffset - handleRadiusPx * 3), -(start.bottom * zoom + secondaryPageOffset));
                leftHandleRect = new RectF(
                        start.left * zoom + pageOffset - handleRadiusPx * 2 + currentXOffset, start.bottom * zoom + secondaryPageOffset + currentYOffset,
                        start.left * zoom + pageOffset + currentXOffset, start.bottom * zoom + secondaryPageOffset + handleRadiusPx * 2 + currentYOffset);
            }
        }
    }

    private void drawLine(Canvas canvas, PDFView pdfView) {
        List<PointF> paths = SelectTextTaskTool.getInstance().getCaretPositionEnd();
        List<PointF> startPaths = SelectTextTaskTool.getInstance().getCaretPositionStart();

        List<PointF> startDrawPoint = CommonTool.getInstance().getScreenPoint(startPaths, pdfView);
        List<PointF> endDrawPoint = CommonTool.getInstance().getScreenPoint(paths, pdfView);

        if (startDrawPoint.size() > 0 && endDrawPoint.size() > 0) {
            PointF startPointDocStart = startDrawPoint.get(0);
            PointF startPointDocEnd = startDrawPoint.get(1);
            PointF endPointDocStart = endDrawPoint.get(0);
            PointF endPointDocEnd = endDrawPoint.get(1);
            LogTool.d("drawLine", "startPointDocStart " + startPointDocStart.toString());
            LogTool.d("drawLine", "startPointDocEnd " + startPointDocEnd.toString());
            LogTool.d("drawLine", "endPointDocStart " + endPointDocStart.toString());
            LogTool.d("drawLine", "endPointDocEnd " + endPointDocEnd.toString());
            float lineLeftBottomX = startPointDocStart.x;
            float lineLeftBottomY = startPointDocStart.y;
            float lineLeftTopX = startPointDocEnd.x;
            float lineLeftTopY = startPointDocEnd.y;
            float lineRightBottomX = endPointDocStart.x;
            float lineRightBottomY = endPointDocStart.y;
            float lineRightTopX = endPointDocEnd.x;
            float lineRightTopY = endPointDocEnd.y;
            canvas.drawLine(lineLeftBottomX, lineLeftBottomY, lineLeftTopX, lineLeftTopY, handlePaint);
            canvas.drawLine(lineRightBottomX, lineRightBottomY, lineRightTopX, lineRightTopY, handlePaint);
        }
    }

    /**
     * Mirrors drawLeft for the end of the selection. The frame starts r left of the right edge, so
     * the circle centre sits 25 px right of that edge. The square covers the circle's upper-left
     * quarter. The touch area spans 2r to the right of the edge and 2r downward, plus the view
     * offsets.
     */
    private void drawRight(Canvas canvas, RectF end, float zoom, float secondaryPageOffset, float pageOffset, boolean swipeVertical, float currentXOffset, float currentYOffset) {
        if (swipeVertical) {
            canvas.translate(end.right * zoom + secondaryPageOffset - handleRadiusPx, end.bottom * zoom + pageOffset);
            canvas.drawCircle(handleOffsetPx + handleRadiusPx, handleRadiusPx, handleRadiusPx, handlePaint);
            canvas.drawRect(handleOffsetPx, 0, handleOffsetPx + handleRadiusPx, handleRadiusPx, handlePaint);
            // Restores the canvas translation for the tools that draw after this one.
            canvas.translate(-(end.right * zoom + secondaryPageOffset - handleRadiusPx), -(end.bottom * zoom + pageOffset));
            rightHandleRect = new RectF(
                    end.right * zoom + secondaryPageOffset + currentXOffset, end.bottom * zoom + pageOffset + currentYOffset,
                    end.right * zoom + secondaryPageOffset + handleRadiusPx * 2 + currentXOffset, end.bottom * zoom + pageOffset + handleRadiusPx * 2 + currentYOffset);
        } else {
            canvas.translate(end.right * zoom + pageOffset - handleRadiusPx, end.bottom * zoom + secondaryPageOffset);
            canvas.drawCircle(handleOffsetPx + handleRadiusPx, handleRadiusPx, handleRadiusPx, handlePaint);
            canvas.drawRect(handleOffsetPx, 0, handleOffsetPx + handleRadiusPx, handleRadiusPx, handlePaint);
            canvas.translate(-(end.right * zoom + pageOffset - handleRadiusPx), -(end.bottom * zoom + secondaryPageOffset));
            rightHandleRect = new RectF(
                    end.right * zoom + pageOffset + currentXOffset, end.bottom * zoom + secondaryPageOffset + currentYOffset,
                    end.right * zoom + pageOffset + handleRadiusPx * 2 + currentXOffset, end.bottom * zoom + secondaryPageOffset + handleRadiusPx * 2 + currentYOffset);
        }
    }

    /**
     * Returns the touch area from the last successful handle draw, or an empty rect after clean.
     */
    public RectF getLeftHandleRect() {
        return leftHandleRect;
    }

    public RectF getRightHandleRect() {
        return rightHandleRect;
    }
}
