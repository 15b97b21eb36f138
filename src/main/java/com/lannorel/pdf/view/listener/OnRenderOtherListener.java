package com.lannorel.pdf.view.listener;

public interface OnRenderOtherListener {
    /**
     * Called when a page re-rendered after an edit has been cached.
     */
    void onRenderedComplete(int page);
}
