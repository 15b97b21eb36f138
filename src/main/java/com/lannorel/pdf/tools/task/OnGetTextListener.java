package com.lannorel.pdf.tools.task;

/**
 * Receives text read in the background, on the view thread.
 */
public interface OnGetTextListener {
    void getAllText(String text);

    void getSelectText(String text);

    void shareText(String text);

    /**
     * Text to translate; ignored unless overridden.
     */
    default void getTranslateText(String text) {
    }
}
