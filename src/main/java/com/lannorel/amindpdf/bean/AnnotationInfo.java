/*
 * Holds one annotation record as a mutable bean with two raw long values, a page, a mode, body
 * text, a string id, a color, a label list and the selected text. The full constructor fills every
 * field in one call, and the setters replace single fields afterward. Getters hand back the stored
 * references as they are, with no copying.
 */
package com.lannorel.amindpdf.bean;

import com.lannorel.amindpdf.model.AnnotationTagInfo;
import com.lannorel.pdf.utils.AnnotationMode;

import java.util.List;

public class AnnotationInfo {
    /**
     * Leaves the long and int fields at 0 and every object field null until the setters run.
     */
    public AnnotationInfo() {
    }

    /**
     * The arguments come in a different order from the field declarations. The last one,
     * selectText, is stored in selectContent, so it is what getSelectContent returns.
     */
    public AnnotationInfo(long annotationList, long annotation, int page,
                          AnnotationMode annotationMode, String content,
                          String annotationId, int color,
                          List<AnnotationTagInfo> annotationLabel, String selectText) {
        this.annotationId = annotationId;
        this.annotationList = annotationList;
        this.annotation = annotation;
        this.page = page;
        this.annotationMode = annotationMode;
        this.content = content;
        this.color = color;
        this.annotationLabel = annotationLabel;
        this.selectContent=selectText;
    }

    private String selectContent;
    /**
     * annotationList and annotation are kept as plain long values; nothing in this bean reads or
     * checks them.
     */
    private long annotationList;
    private long annotation;
    private int page;
    private AnnotationMode annotationMode;
    private String content;
    /**
     * annotationId is a String and is separate from the long value held in annotation.
     */
    private String annotationId;
    private int color;
    /**
     * The list is stored by reference, so later changes the caller makes to it show through
     * getAnnotationLabel.
     */
    private List<AnnotationTagInfo> annotationLabel;

    public long getAnnotation() {
        return annotation;
    }

    public String getAnnotationId() {
        return annotationId;
    }

    public List<AnnotationTagInfo> getAnnotationLabel() {
        return annotationLabel;
    }

    public long getAnnotationList() {
        return annotationList;
    }

    public AnnotationMode getAnnotationMode() {
        return annotationMode;
    }

    public int getColor() {
        return color;
    }

    public String getContent() {
        return content;
    }

    public int getPage() {
        return page;
    }

    public String getSelectContent() {
        return selectContent;
    }

    public void setAnnotation(long annotation) {
        this.annotation = annotation;
    }

    public void setAnnotationId(String annotationId) {
        this.annotationId = annotationId;
    }

    public void setAnnotationLabel(List<AnnotationTagInfo> annotationLabel) {
        this.annotationLabel = annotationLabel;
    }

    public void setAnnotationList(long annotationList) {
        this.annotationList = annotationList;
    }

    public void setAnnotationMode(AnnotationMode annotationMode) {
        this.annotationMode = annotationMode;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setSelectContent(String selectContent) {
        this.selectContent = selectContent;
    }


}
