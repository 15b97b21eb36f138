package com.lannorel.pdf.view.listener;

public interface OnRenderListener {
    /**
     * Called once, when the first page bitmap of a loaded document is shown.
     */
    void onInitiallyRendered(int pageCount);
}
