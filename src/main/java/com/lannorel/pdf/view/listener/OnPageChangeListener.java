package com.lannorel.pdf.view.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
