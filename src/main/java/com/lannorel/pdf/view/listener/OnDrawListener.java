package com.lannorel.pdf.view.listener;

import android.graphics.Canvas;

public interface OnDrawListener {
    /**
     * Called with the canvas moved to the page start and the page size at the current zoom.
     */
    void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage);
}
