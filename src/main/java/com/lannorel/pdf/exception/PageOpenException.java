package com.lannorel.pdf.exception;

/**
 * This exception should be thrown if a page of a document could not be opened.
 */
public class PageOpenException extends Exception {

    /**
     * Page the failure refers to; the underlying error is carried as the cause.
     */
    private final int page;

    public PageOpenException(int page, Throwable cause) {
        super(cause);
        this.page = page;
    }

    public int getPage() {
        return page;
    }
}
