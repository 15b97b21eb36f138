/*
 * Draws the PDF view's page content onto the canvas in layers: a background-colored rectangle for
 * each visible page, then every cached thumbnail, then every cached higher-resolution page part on
 * top. Each helper first computes where its page sits in document space and translates the canvas
 * there. It then maps the part's page-relative bounds to a destination rectangle and skips drawing
 * when that rectangle lies fully outside the view. Finally it undoes the translation so the next
 * draw starts from the same canvas origin. One shared instance keeps the two Paint objects that
 * every call reuses.
 */
package com.lannorel.pdf.tools.drawtool;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.lannorel.pdf.core.pdf.PDFCoreTool;
import com.lannorel.pdf.manager.BitmapCacheManager;
import com.lannorel.pdf.model.PagePart;
import com.lannorel.pdf.model.SizeF;
import com.lannorel.pdf.tools.task.DocumentRenderTool;
import com.lannorel.pdf.view.PDFView;
import com.mine.tools.LogTool;

import java.util.List;

public class DrawBitmapTool {

    /**
     * Reused on every frame instead of allocating Paint objects per draw; backgroundPaint's color
     * is reset from PDFCoreTool before each use.
     */
    private Paint bitmapPaint, backgroundPaint;

    private DrawBitmapTool() {
        if (bitmapPaint == null)
            bitmapPaint = new Paint();
        if (backgroundPaint == null)
            backgroundPaint = new Paint();
    }

    /**
     * Holder idiom: the instance is created when this nested class is first loaded, which happens
     * on the first getInstance call.
     */
    private static class DrawBitmapHolder {
        public static final DrawBitmapTool instance = new DrawBitmapTool();
    }

    public static DrawBitmapTool getInstance() {
        return DrawBitmapHolder.instance;
    }

    /**
     * 绘制背景
     *
     * @param canvas 画布
     */
    private void drawBackground(Canvas canvas, RectF pageRelativeBounds, int page, PDFView pdfView) {
        // pageX/pageY are the page's top-left corner in scaled document space; the same
        // computation is repeated in drawForeground and drawPart.
        float pageX, pageY;
        SizeF pageSize = pdfView.layoutManager.getPageSize(page);
        // Along the scroll axis the page sits at its layout offset; across it the page is centered
        // within the widest (or tallest) page. Example: max width 600 and page width 500 leave a
        // 100 gap, so if toCurrentScale maps 100 to 200, pageX is 100.
        if (pdfView.isSwipeVertical()) {
            pageY = pdfView.layoutManager.getPageOffset(page, pdfView.getZoom());
            pageX = (pdfView.toCurrentScale(pdfView.layoutManager.getMaxPageWidth() - pageSize.getWidth())) / 2;
        } else {
            pageX = pdfView.layoutManager.getPageOffset(page, pdfView.getZoom());
            pageY = (pdfView.toCurrentScale(pdfView.layoutManager.getMaxPageHeight() - pageSize.getHeight())) / 2;
        }
        canvas.translate(pageX, pageY);
        LogTool.d("drawBitmap", "pageRelativeBounds" + pageRelativeBounds.toString());

        // pageRelativeBounds holds fractions of the page (0 to 1), so left 0.5 on a 400-wide page
        // gives 200 before scaling; the full-page bounds used by drawBitmaps yield offset 0 and
        // the whole page size.
        float offsetX = pdfView.toCurrentScale(pageRelativeBounds.left * pageSize.getWidth());
        float offsetY = pdfView.toCurrentScale(pageRelativeBounds.top * pageSize.getHeight());
        LogTool.d("drawBitmap", "offsetX" + offsetX);
        LogTool.d("drawBitmap", "offsetY" + offsetY);
        float width = pdfView.toCurrentScale(pageRelativeBounds.width() * pageSize.getWidth());
        float height = pdfView.toCurrentScale(pageRelativeBounds.height() * pageSize.getHeight());
        LogTool.d("drawBitmap", "width" + width);
        LogTool.d("drawBitmap", "height" + height);
        // The int casts truncate to whole pixels, so neighbouring parts share integer edges.
        RectF dstRect = new RectF((int) offsetX, (int) offsetY, (int) (offsetX + width), (int) (offsetY + height));
        // Adding the current scroll offset converts the page-local rectangle into view coordinates
        // for the visibility test below.
        float localTranslationX = pageX + pdfView.getCurrentXOffset();
        float localTranslationY = pageY + pdfView.getCurrentYOffset();
        // Skips the draw when the rectangle is entirely left, right, above or below the view;
        // touching an edge exactly also counts as outside.
        if (dstRect.left + localTranslationX >= pdfView.getWidth() || dstRect.right + localTranslationX <= 0
                || dstRect.top + localTranslationY >= pdfView.getHeight() || dstRect.bottom + localTranslationY <= 0) {
            // The early return must still undo the translation, otherwise the canvas stays shifted
            // and every later draw on it lands in the wrong place.
            canvas.translate(-pageX, -pageY);
            return;
        }
        backgroundPaint.setColor(PDFCoreTool.getInstance().getBackgroundColor());
        canvas.drawRect(dstRect, backgroundPaint);
        canvas.translate(-pageX, -pageY);

    }

    /**
     * 绘制蒙版
     *
     * @param canvas 画布
     */
    private void drawForeground(Canvas canvas, RectF pageRelativeBounds, int page, PDFView pdfView) {
        float pageX, pageY;
        SizeF pageSize = pdfView.layoutManager.getPageSize(page);
        if (pdfView.isSwipeVertical()) {
            pageY = pdfView.layoutManager.getPageOffset(page, pdfView.getZoom());
            pageX = (pdfView.toCurrentScale(pdfView.layoutManager.getMaxPageWidth() - pageSize.getWidth())) / 2;
        } else {
            pageX = pdfView.layoutManager.getPageOffset(page, pdfView.getZoom());
            pageY = (pdfView.toCurrentScale(pdfView.layoutManager.getMaxPageHeight() - pageSize.getHeight())) / 2;
        }
        canvas.translate(pageX, pageY);
        LogTool.d("drawBitmap", "pageRelativeBounds" + pageRelativeBounds.toString());

        float offsetX = pdfView.toCurrentScale(pageRelativeBounds.left * pageSize.getWidth());
        float offsetY = pdfView.toCurrentScale(pageRelativeBounds.top * pageSize.getHeight());
        LogTool.d("drawBitmap", "offsetX" + offsetX);
        LogTool.d("drawBitmap", "offsetY" + offsetY);
        float width = pdfView.toCurrentScale(pageRelativeBounds.width() * pageSize.getWidth());
        float height = pdfView.toCurrentScale(pageRelativeBounds.height() * pageSize.getHeight());
        LogTool.d("drawBitmap", "width" + width);
        LogTool.d("drawBitmap", "height" + height);
        RectF dstRect = new RectF((int) offsetX, (int) offsetY, (int) (offsetX + width), (int) (offsetY + height));
        float localTranslationX = pageX + pdfView.getCurrentXOffset();
        float localTranslationY = pageY + pdfView.getCurrentYOffset();
        if (dstRect.left + localTranslationX >= pdfView.getWidth() || dstRect.right + localTranslationX <= 0
                || dstRect.top + localTranslationY >= pdfView.getHeight() || dstRect.bottom + localTranslationY <= 0) {
            canvas.translate(-pageX, -pageY);
            return;
        }
        backgroundPaint.setColor(PDFCoreTool.getInstance().getBackgroundColor());
        // setAlpha after setColor makes the fill translucent; the next setColor call in either
        // method replaces this alpha with the color's own.
        backgroundPaint.setAlpha(25);
        canvas.drawRect(dstRect, backgroundPaint);
        canvas.translate(-pageX, -pageY);

    }

    /**
     * Order matters: backgrounds first, then low-resolution thumbnails, then page parts, so
     * sharper content paints over coarser content.
     */
    public void drawBitmaps(Canvas canvas, PDFView pdfView) {
        if (pdfView == null)
            return;
        BitmapCacheManager bitmapCacheManager = pdfView.bitmapCacheManager;
        DocumentRenderTool renderTool = pdfView.renderTool;
        // Backgrounds come from the render tool's visible page ranges, not from the cache, so
        // pages show a filled rectangle even before any bitmap exists.
        if (renderTool != null) {
            List<DocumentRenderTool.RenderRange> showPageRangeList = renderTool.getVisiblePage(false);
            if (showPageRangeList != null && showPageRangeList.size() > 0) {
                for (DocumentRenderTool.RenderRange range : showPageRangeList) {
                    drawBackground(canvas, new RectF(0, 0, 1f, 1f), range.getPage(), pdfView);
                }
            }
        }
        // With no cache there is nothing more than the backgrounds to draw.
        if (bitmapCacheManager == null)
            return;
        List<PagePart> parts = bitmapCacheManager.getThumbnails();
        for (PagePart part : parts) {
            drawPart(canvas, part, pdfView);
        }
        parts = bitmapCacheManager.getPageParts();
        for (PagePart part : parts) {
            drawPart(canvas, part, pdfView);
            // An edited part triggers removePassivePart for its page once; clearing the flag keeps
            // later frames from repeating it.
            if (part.isEdit()) {
                bitmapCacheManager.removePassivePart(part.getPage());
                part.setEdit(false);
            }
            // Pages are collected only when an onDrawAll callback is registered, and the contains
            // check keeps each page number in the list once.
            if (pdfView.callbacks.getOnDrawAll() != null
                    && !pdfView.pagesToRedraw.contains(part.getPage())) {
                pdfView.pagesToRedraw.add(part.getPage());
            }
        }
    }

    /**
     * Draws one cached bitmap stretched into its page-relative slot; null inputs, a missing layout
     * manager, or a null or recycled bitmap end the call before the canvas is translated.
     */
    private void drawPart(Canvas canvas, PagePart part, PDFView pdfView) {
        if (part == null || pdfView == null || pdfView.layoutManager == null)
            return;
        RectF pageRelativeBounds = part.getPageRelativeBounds();
        Bitmap renderedBitmap = part.getRenderedBitmap();
        if (renderedBitmap == null || renderedBitmap.isRecycled())
            return;
        SizeF pageSize = pdfView.layoutManager.getPageSize(part.getPage());
        float pageX, pageY;
        if (pdfView.isSwipeVertical()) {
            pageY = pdfView.layoutManager.getPageOffset(part.getPage(), pdfView.getZoom());
            pageX = (pdfView.toCurrentScale(pdfView.layoutManager.getMaxPageWidth() - pageSize.getWidth())) / 2;
        } else {
            pageX = pdfView.layoutManager.getPageOffset(part.getPage(), pdfView.getZoom());
            pageY = (pdfView.toCurrentScale(pdfView.layoutManager.getMaxPageHeight() - pageSize.getHeight())) / 2;
        }
        canvas.translate(pageX, pageY);
        // The source is the whole bitmap, so its pixels are scaled to fit dstRect whatever the
        // bitmap's resolution.
        Rect srcRect = new Rect(0, 0, renderedBitmap.getWidth(), renderedBitmap.getHeight());

        float offsetX = pdfView.toCurrentScale(pageRelativeBounds.left * pageSize.getWidth());
        float offsetY = pdfView.toCurrentScale(pageRelativeBounds.top * pageSize.getHeight());
        float width = pdfView.toCurrentScale(pageRelativeBounds.width() * pageSize.getWidth());
        float height = pdfView.toCurrentScale(pageRelativeBounds.height() * pageSize.getHeight());
        RectF dstRect = new RectF((int) offsetX, (int) offsetY, (int) (offsetX + width), (int) (offsetY + height));
        float localTranslationX = pageX + pdfView.getCurrentXOffset();
        float localTranslationY = pageY + pdfView.getCurrentYOffset();
        if (dstRect.left + localTranslationX >= pdfView.getWidth() || dstRect.right + localTranslationX <= 0
                || dstRect.top + localTranslationY >= pdfView.getHeight() || dstRect.bottom + localTranslationY <= 0) {
            canvas.translate(-pageX, -pageY);
            return;
        }
        // The bitmap's recycled state is checked again right before drawing, and the translation
        // is undone in either case.
        if (!renderedBitmap.isRecycled())
            canvas.drawBitmap(renderedBitmap, srcRect, dstRect, bitmapPaint);
        canvas.translate(-pageX, -pageY);
    }
}
