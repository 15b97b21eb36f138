package com.lannorel.pdf.view.listener;

public interface OnPageErrorListener {
    void onPageError(int page, Throwable t);
}
