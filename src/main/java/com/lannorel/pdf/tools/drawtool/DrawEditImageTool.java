/*
 * Draws the selection overlay for an image being edited: a dashed outline with eight handles
 * around a rectangle supplied by EditImageTaskTool. Each drawRect call fetches a fresh rectangle,
 * then shifts it by offsetX/offsetY and moves each edge by its own delta. The result is stored in
 * selectionRect for the other draw methods to read. Clip mode uses a black dashed outline with
 * black squares; otherwise a blue dashed outline with white-filled, blue-ringed circles is drawn.
 * A translucent fill is added over the rectangle while EditImageTouchTool reports a transform in
 * progress.
 */
package com.lannorel.pdf.tools.drawtool;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;

import com.lannorel.pdf.tools.gesturetool.EditImageTouchTool;
import com.lannorel.pdf.tools.task.EditImageTaskTool;
import com.lannorel.pdf.view.PDFView;

public class DrawEditImageTool {

    /**
     * Public so other code can set them; drawRect applies offsetX/offsetY to the whole rectangle
     * and each delta to a single edge.
     */
    public float offsetX = 0f, offsetY = 0f;
    public float leftDelta = 0f, rightDelta = 0f, topDelta = 0f, bottomDelta = 0f;
    private float handleRadius = 10f;
    private float clipSize = 20f;
    /**
     * The eight-digit form carries an alpha byte, so the transform fill is translucent in the same
     * hue as lineColor.
     */
    private int fillColor = Color.parseColor("#903993F4");
    private int lineColor = Color.parseColor("#3993F4");

    /**
     * Null after drawRect when no usable rectangle exists; the draw helpers below dereference it
     * without checks, so they rely on drawRect having set it.
     */
    public RectF selectionRect;
    private Paint dottedPaint, fillPaint, handlePaint, handleBgPaint, clipPaint, clipDottedPaint;

    private DrawEditImageTool() {
        if (dottedPaint == null)
            dottedPaint = new Paint();
        dottedPaint.setAntiAlias(true);
        dottedPaint.setStyle(Paint.Style.STROKE);
        // Dashes of 10 pixels separated by gaps of 10 pixels, starting at phase 0.
        dottedPaint.setPathEffect(new DashPathEffect(new float[] {10, 10}, 0));
        dottedPaint.setColor(lineColor);
        dottedPaint.setTextSize(19);

        if (fillPaint == null)
            fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(fillColor);

        if (handlePaint == null)
            handlePaint = new Paint();
        handlePaint.setAntiAlias(true);
        handlePaint.setStyle(Paint.Style.STROKE);
        handlePaint.setColor(lineColor);
        handlePaint.setStrokeWidth(2f);

        if (handleBgPaint == null)
            handleBgPaint = new Paint();
        handleBgPaint.setAntiAlias(true);
        handleBgPaint.setStyle(Paint.Style.FILL);
        handleBgPaint.setColor(Color.WHITE);

        if (clipPaint == null)
            clipPaint = new Paint();
        clipPaint.setAntiAlias(true);
        clipPaint.setStyle(Paint.Style.FILL);
        clipPaint.setColor(Color.BLACK);

        if (clipDottedPaint == null)
            clipDottedPaint = new Paint();
        clipDottedPaint.setAntiAlias(true);
        clipDottedPaint.setStyle(Paint.Style.STROKE);
        clipDottedPaint.setPathEffect(new DashPathEffect(new float[] {10, 10}, 0));
        clipDottedPaint.setColor(Color.BLACK);
    }

    private static class DrawEditImageToolHolder {
        public static final DrawEditImageTool instance = new DrawEditImageTool();
    }

    public static DrawEditImageTool getInstance() {
        return DrawEditImageToolHolder.instance;
    }

    /**
     * Zeroing the offsets and deltas makes the next drawRect show the supplied rectangle unmoved
     * and unresized.
     */
    public void cleanInfo() {
        offsetX = 0f;
        offsetY = 0f;
        leftDelta = 0f;
        rightDelta = 0f;
        topDelta = 0f;
        bottomDelta = 0f;
    }

    /**
     * Eight handle positions: the four corners plus the midpoints of the left, right, top and
     * bottom edges, each a circle of radius handleRadius.
     */
    public void drawCircle(Canvas canvas) {
        canvas.drawCircle(selectionRect.left, selectionRect.top, handleRadius, handlePaint);
        canvas.drawCircle(selectionRect.left, selectionRect.bottom, handleRadius, handlePaint);
        canvas.drawCircle(selectionRect.right, selectionRect.top, handleRadius, handlePaint);
        canvas.drawCircle(selectionRect.right, selectionRect.bottom, handleRadius, handlePaint);
        canvas.drawCircle(selectionRect.left, selectionRect.top + selectionRect.height() / 2, handleRadius, handlePaint);
        canvas.drawCircle(selectionRect.right, selectionRect.top + selectionRect.height() / 2, handleRadius, handlePaint);
        canvas.drawCircle(selectionRect.left + selectionRect.width() / 2, selectionRect.top, handleRadius, handlePaint);
        canvas.drawCircle(selectionRect.left + selectionRect.width() / 2, selectionRect.bottom, handleRadius, handlePaint);
    }

    /**
     * Same eight positions as drawCircle, filled white; drawn first so the blue rings sit on top
     * of an opaque disc that hides the dashed line beneath.
     */
    public void drawCircleBG(Canvas canvas) {
        canvas.drawCircle(selectionRect.left, selectionRect.top, handleRadius, handleBgPaint);
        canvas.drawCircle(selectionRect.left, selectionRect.bottom, handleRadius, handleBgPaint);
        canvas.drawCircle(selectionRect.right, selectionRect.top, handleRadius, handleBgPaint);
        canvas.drawCircle(selectionRect.right, selectionRect.bottom, handleRadius, handleBgPaint);
        canvas.drawCircle(selectionRect.left, selectionRect.top + selectionRect.height() / 2, handleRadius, handleBgPaint);
        canvas.drawCircle(selectionRect.right, selectionRect.top + selectionRect.height() / 2, handleRadius, handleBgPaint);
        canvas.drawCircle(selectionRect.left + selectionRect.width() / 2, selectionRect.top, handleRadius, handleBgPaint);
        canvas.drawCircle(selectionRect.left + selectionRect.width() / 2, selectionRect.bottom, handleRadius, handleBgPaint);
    }

    public void drawClipDottedLine(Canvas canvas) {
        canvas.drawRect(selectionRect.left, selectionRect.top, selectionRect.right, selectionRect.bottom, clipDottedPaint);
    }

    /**
     * Draws eight clipSize squares kept inside the rectangle: corner squares grow inward from each
     * corner, and edge squares are centered on each edge's midpoint. Example: for left 100, top
     * 50, bottom 250, the left-edge square spans x 100 to 120 and y 140 to 160.
     */
    public void drawClipRect(Canvas canvas) {
        canvas.drawRect(selectionRect.left, selectionRect.top, selectionRect.left + clipSize,
                selectionRect.top + clipSize, clipPaint);
        canvas.drawRect(selectionRect.left, selectionRect.bottom - clipSize, selectionRect.left + clipSize,
                selectionRect.bottom, clipPaint);
        canvas.drawRect(selectionRect.right - clipSize, selectionRect.top, selectionRect.right,
                selectionRect.top + clipSize, clipPaint);
        canvas.drawRect(selectionRect.right - clipSize, selectionRect.bottom - clipSize, selectionRect.right,
                selectionRect.bottom, clipPaint);
        canvas.drawRect(selectionRect.left, selectionRect.top + selectionRect.height() / 2 - clipSize / 2,
                selectionRect.left + clipSize, selectionRect.top + selectionRect.height() / 2 + clipSize / 2, clipPaint);
        canvas.drawRect(selectionRect.right - clipSize, selectionRect.top + selectionRect.height() / 2 - clipSize / 2,
                selectionRect.right, selectionRect.top + selectionRect.height() / 2 + clipSize / 2, clipPaint);
        canvas.drawRect(selectionRect.left + selectionRect.width() / 2 - clipSize / 2,
                selectionRect.top, selectionRect.left + selectionRect.width() / 2 + clipSize / 2,
                selectionRect.top + clipSize, clipPaint);
        canvas.drawRect(selectionRect.left + selectionRect.width() / 2 - clipSize / 2,
                selectionRect.bottom - clipSize, selectionRect.left + selectionRect.width() / 2 + clipSize / 2,
                selectionRect.bottom, clipPaint);
    }

    public void drawDottedLine(Canvas canvas) {
        canvas.drawRect(selectionRect.left, selectionRect.top, selectionRect.right, selectionRect.bottom, dottedPaint);
    }

    public void drawRect(Canvas canvas, PDFView pdfView) {
        // A new rectangle is fetched every frame, so the offsets and deltas are applied to the
        // unmodified source rather than added up across frames.
        selectionRect = EditImageTaskTool.getInstance().getRect(pdfView);
        // RectF.isEmpty is true when width or height is zero or negative, which also covers edge
        // deltas that have made the edges cross.
        if (selectionRect == null || selectionRect.isEmpty()) {
            selectionRect = null;
            return;
        }
        // The move is applied first and the edge deltas after; a rect 0..100 with offsetX 20 and
        // rightDelta 30 ends at left 20, right 150.
        selectionRect.offset(offsetX, offsetY);
        selectionRect.left += leftDelta;
        selectionRect.right += rightDelta;
        selectionRect.top += topDelta;
        selectionRect.bottom += bottomDelta;
        // Outline is drawn before handles so the handles cover the dashed line where they meet it.
        if (EditImageTaskTool.getInstance().clipMode) {
            drawClipDottedLine(canvas);
            drawClipRect(canvas);
        } else {
            drawDottedLine(canvas);
            drawCircleBG(canvas);
            drawCircle(canvas);
        }
        // The translucent fill is drawn last, over the outline and handles, and only while a
        // transform is in progress.
        if (EditImageTouchTool.isTransforming)
            canvas.drawRect(selectionRect.left, selectionRect.top, selectionRect.right, selectionRect.bottom, fillPaint);
    }
}
