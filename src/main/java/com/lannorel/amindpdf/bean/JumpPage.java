/*
 * Carries a page number, two boolean flags and an optional AnnotationInfo in one mutable object.
 */
package com.lannorel.amindpdf.bean;

public class JumpPage {
    /**
     * A fresh instance has needJump false, page 0, needCleanCache false and no annotation, and it
     * keeps those values until the setters change them.
     */
    private boolean needJump = false;
    private int page = 0;
    private boolean needCleanCache = false;
    /**
     * May remain null, so anything that reads getAnnotationInfo must handle null.
     */
    private AnnotationInfo annotationInfo = null;

    public AnnotationInfo getAnnotationInfo() {
        return annotationInfo;
    }

    public int getPage() {
        return page;
    }

    public boolean isNeedCleanCache() {
        return needCleanCache;
    }

    public boolean isNeedJump() {
        return needJump;
    }

    public void setAnnotationInfo(AnnotationInfo annotationInfo) {
        this.annotationInfo = annotationInfo;
    }

    public void setNeedCleanCache(boolean needCleanCache) {
        this.needCleanCache = needCleanCache;
    }

    public void setNeedJump(boolean needJump) {
        this.needJump = needJump;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
