package com.lannorel.pdf.view.listener;

public interface OnErrorListener {
    /**
     * Called when the document cannot be opened.
     */
    void onError(Exception t);
}
