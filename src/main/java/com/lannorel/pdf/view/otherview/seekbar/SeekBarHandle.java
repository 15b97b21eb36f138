package com.lannorel.pdf.view.otherview.seekbar;

import com.lannorel.pdf.view.PDFView;

/**
 * A handle along the PDFView's edge that shows where the document is scrolled to and the page
 * number, and that can be dragged to scroll.
 */
public interface SeekBarHandle {

    /**
     * Adds the handle to the view; called once the document is loaded.
     */
    void setupLayout(PDFView pdfView);

    void destroyLayout();

    /**
     * Moves the handle to position, from 0 (start of the document) to 1 (end), and shows it.
     */
    void setScroll(float position);

    /**
     * Shows the page number, counted from 1.
     */
    void setPageNum(int pageNum);

    boolean shown();

    void hideDelayed();
}
