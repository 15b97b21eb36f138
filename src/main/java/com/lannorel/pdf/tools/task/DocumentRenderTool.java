package com.lannorel.pdf.tools.task;

import android.graphics.RectF;

import com.lannorel.pdf.manager.PDFLayoutManager;
import com.lannorel.pdf.model.SizeF;
import com.lannorel.pdf.utils.PDFMode;
import com.lannorel.pdf.view.PDFView;

import java.util.ArrayList;
import java.util.List;

/**
 * Works out which pages lie in the view and has them rendered: for each page the part inside the
 * view at the current zoom, plus a whole-page thumbnail shown until that part arrives.
 */
public class DocumentRenderTool {

    /**
     * Thumbnails are this fraction of the page size at zoom 1.
     */
    private static final float THUMBNAIL_RATIO = 0.3f;

    private final PDFView pdfView;

    /**
     * Grows with every render request; passed on as the parts' cache order.
     */
    private int cacheOrder = 0;

    public DocumentRenderTool(PDFView pdfView) {
        this.pdfView = pdfView;
    }

    /**
     * A page in the view and the part of it that is visible.
     */
    public static class RenderRange {
        private final int page;
        /**
         * Visible part of the page, as fractions (0 to 1) of the page size.
         */
        private final RectF bounds;

        RenderRange(int page, RectF bounds) {
            this.page = page;
            this.bounds = bounds;
        }

        public int getPage() {
            return page;
        }
    }

    /**
     * Pages overlapping the view, first to last. With onScreen false the view is stretched by half
     * its length at both ends of the scroll axis, which adds the neighbouring pages.
     */
    public List<RenderRange> getVisiblePage(boolean onScreen) {
        List<RenderRange> ranges = new ArrayList<>();
        PDFLayoutManager layoutManager = pdfView.layoutManager;
        if (layoutManager == null) {
            return ranges;
        }
        float zoom = pdfView.getZoom();
        boolean vertical = pdfView.isSwipeVertical();
        // The view in document coordinates: the offsets are how far the document has moved.
        RectF view = new RectF(-pdfView.getCurrentXOffset(), -pdfView.getCurrentYOffset(),
                -pdfView.getCurrentXOffset() + pdfView.getWidth(), -pdfView.getCurrentYOffset() + pdfView.getHeight());
        if (!onScreen) {
            if (vertical) {
                view.inset(0, -pdfView.getHeight() / 2f);
            } else {
                view.inset(-pdfView.getWidth() / 2f, 0);
            }
        }
        for (int page = 0; page < layoutManager.getPagesCount(); page++) {
            SizeF size = layoutManager.getScaledPageSize(page, zoom);
            float offset = layoutManager.getPageOffset(page, zoom);
            float secondaryOffset = layoutManager.getSecondaryPageOffset(page, zoom);
            float left = vertical ? secondaryOffset : offset;
            float top = vertical ? offset : secondaryOffset;
            RectF visible = new RectF(left, top, left + size.getWidth(), top + size.getHeight());
            if (visible.intersect(view)) {
                ranges.add(new RenderRange(page, new RectF((visible.left - left) / size.getWidth(),
                        (visible.top - top) / size.getHeight(), (visible.right - left) / size.getWidth(),
                        (visible.bottom - top) / size.getHeight())));
            }
        }
        return ranges;
    }

    /**
     * Renders the visible part of every page in the view and a thumbnail of each page in or near
     * it that has none yet; in text editing also loads the paragraph boxes.
     */
    public void loadPages() {
        cacheOrder++;
        for (RenderRange range : getVisiblePage(false)) {
            if (!pdfView.bitmapCacheManager.containsThumbnail(range.page)) {
                renderThumbnail(range.page);
            }
        }
        for (RenderRange range : getVisiblePage(true)) {
            renderPart(range, false);
        }
        if (pdfView.getPdfMode() == PDFMode.EditText) {
            loadEditorParaRect();
        }
    }

    /**
     * Renders the pages in the view again after an edit of their content.
     */
    public void refreshPages() {
        for (RenderRange range : getVisiblePage(true)) {
            refreshPagesAnno(range.page);
        }
    }

    /**
     * Renders page again after its annotations or content changed: its thumbnail and, if it is in
     * the view, its visible part, which replaces the cached one.
     */
    public void refreshPagesAnno(int page) {
        cacheOrder++;
        renderThumbnail(page);
        for (RenderRange range : getVisiblePage(true)) {
            if (range.page == page) {
                renderPart(range, true);
            }
        }
    }

    /**
     * Has the paragraph boxes of the pages in the view computed for text editing.
     */
    public void loadEditorParaRect() {
        List<RenderRange> ranges = getVisiblePage(true);
        int[] pages = new int[ranges.size()];
        for (int i = 0; i < pages.length; i++) {
            pages[i] = ranges.get(i).page;
        }
        EditTextTaskTool.getInstance().deal(pdfView, pages);
    }

    private void renderPart(RenderRange range, boolean edit) {
        SizeF size = pdfView.layoutManager.getScaledPageSize(range.page, pdfView.getZoom());
        RenderBitmapTaskTool.getInstance().deal(new RenderBitmapTaskTool.RenderingTask(
                size.getWidth() * range.bounds.width(), size.getHeight() * range.bounds.height(), range.bounds,
                range.page, false, cacheOrder, pdfView.isBestQuality(), pdfView.isAnnotationRendering(), edit), pdfView);
    }

    private void renderThumbnail(int page) {
        SizeF size = pdfView.layoutManager.getPageSize(page);
        RenderBitmapTaskTool.getInstance().deal(new RenderBitmapTaskTool.RenderingTask(
                size.getWidth() * THUMBNAIL_RATIO, size.getHeight() * THUMBNAIL_RATIO, new RectF(0, 0, 1, 1),
                page, true, cacheOrder, pdfView.isBestQuality(), pdfView.isAnnotationRendering(), false), pdfView);
    }
}
