package com.lannorel.pdf.model;

import android.graphics.Bitmap;
import android.graphics.RectF;

/**
 * A rendered piece of a page: the bitmap and where it lies on the page, as fractions (0 to 1) of
 * the page size.
 */
public class PagePart {

    private final int page;
    private final Bitmap renderedBitmap;
    private final RectF pageRelativeBounds;
    private final boolean thumbnail;
    /**
     * Order of the render request; parts of older requests are evicted first.
     */
    private final int cacheOrder;
    /**
     * Set for a part re-rendered after an edit, until it has been drawn once.
     */
    private boolean edit;

    public PagePart(int page, Bitmap renderedBitmap, RectF pageRelativeBounds, boolean thumbnail, int cacheOrder) {
        this.page = page;
        this.renderedBitmap = renderedBitmap;
        this.pageRelativeBounds = pageRelativeBounds;
        this.thumbnail = thumbnail;
        this.cacheOrder = cacheOrder;
    }

    public int getPage() {
        return page;
    }

    public Bitmap getRenderedBitmap() {
        return renderedBitmap;
    }

    public RectF getPageRelativeBounds() {
        return pageRelativeBounds;
    }

    public boolean isThumbnail() {
        return thumbnail;
    }

    public int getCacheOrder() {
        return cacheOrder;
    }

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }
}
