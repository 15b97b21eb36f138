package com.lannorel.pdf.view.listener;

public interface OnPageScrollListener {
    void onPageScrolled(int page, float positionOffset);

    void onPageStartScrolled();

    void onPageEndScrolled();

    /**
     * Called with the document's new offsets after every move.
     */
    void onViewScrolled(float offsetX, float offsetY);
}
