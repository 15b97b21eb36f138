package com.lannorel.amindpdf.model;

/**
 * A tool card on the home screen: its texts, picture and the fragment class (or "Edit") it opens.
 */
public class SupportTools {
    private String title;
    private String content;
    private int resId;
    private String className;

    public SupportTools(String title, String content, int resId, String className) {
        this.title = title;
        this.content = content;
        this.resId = resId;
        this.className = className;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getResId() {
        return resId;
    }

    public String getClassName() {
        return className;
    }
}
