/*
 * Serializable record of one annotation undo or redo step. It names its target through a native
 * annotation handle, an index, a page and the id of the collection it belonged to when undone, and
 * tags the step with an AnnotationTaskTool.State. Paired before and after values for color, width,
 * opacity, text content and point lists, plus an x and y, let a caller restore either side; the
 * class itself only stores them and applies nothing.
 */
package com.lannorel.pdf.model.annotate;

import android.graphics.PointF;

import com.lannorel.pdf.tools.task.annotation.AnnotationTaskTool;

import java.io.Serializable;
import java.util.List;

public class AnnotationRedoUndo implements Serializable {
    private float widthAfter;

    public float getWidthAfter() {
        return widthAfter;
    }

    public void setWidthAfter(float widthAfter) {
        this.widthAfter = widthAfter;
    }

    public float getWidthBefore() {
        return widthBefore;
    }

    public float getOpacityAfter() {
        return opacityAfter;
    }

    public int getColorAfter() {
        return colorAfter;
    }

    public void setOpacityAfter(float opacityAfter) {
        this.opacityAfter = opacityAfter;
    }

    public void setColorAfter(int colorAfter) {
        this.colorAfter = colorAfter;
    }

    public float getOpacityBefore() {
        return opacityBefore;
    }

    public int getColorBefore() {
        return colorBefore;
    }

    public void setOpacityBefore(float opacityBefore) {
        this.opacityBefore = opacityBefore;
    }

    public void setColorBefore(int colorBefore) {
        this.colorBefore = colorBefore;
    }

    public String getContentAfter() {
        return contentAfter;
    }

    public void setContentAfter(String contentAfter) {
        this.contentAfter = contentAfter;
    }

    public String getContentBefore() {
        return contentBefore;
    }

    public void setContentBefore(String contentBefore) {
        this.contentBefore = contentBefore;
    }

    /**
     * Position values are stored as given; no unit or page mapping is applied here.
     */
    private float x;
    private float y;

    /**
     * Each before/after pair is independent; setting one side never touches the other.
     */
    private int colorBefore;  //color
    private int colorAfter;

    private float widthBefore;


    private float opacityBefore;
    private float opacityAfter;


    /**
     * The outer list groups lists of points; the setters keep the caller's list reference, so
     * later changes to that list show through here.
     */
    private List<List<PointF>> annotationPointsBefore;
    private List<List<PointF>> annotationPointsAfter;

    public void setWidthBefore(float widthBefore) {
        this.widthBefore = widthBefore;
    }

    public List<List<PointF>> getAnnotationPointsBefore() {
        return annotationPointsBefore;
    }

    public List<List<PointF>> getAnnotationPointsAfter() {
        return annotationPointsAfter;
    }

    public void setAnnotationPointsBefore(List<List<PointF>> annotationPointsBefore) {
        this.annotationPointsBefore = annotationPointsBefore;
    }

    public void setAnnotationPointsAfter(List<List<PointF>> annotationPointsAfter) {
        this.annotationPointsAfter = annotationPointsAfter;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    /**
     * Page of the step; it is 0 unless setPage is called, since neither constructor sets it.
     */
    private int page;

    /**
     * 注解任务对应的原生注解句柄
     */
    private long annotationHandler;
    /**
     * Index supplied with the handle in the four-argument constructor and stored unchecked.
     */
    private int index;

    /**
     * 状态
     */
    private AnnotationTaskTool.State state;

    /**
     * 被撤销的时候对应的集合id
     */
    private long currentAnnotationList;
    private String contentBefore;
    private String contentAfter;

    public long getCurrentAnnotationList() {
        return currentAnnotationList;
    }

    public AnnotationTaskTool.State getState() {
        return state;
    }

    public void setCurrentAnnotationList(long currentAnnotationList) {
        this.currentAnnotationList = currentAnnotationList;
    }

    public void setState(AnnotationTaskTool.State state) {
        this.state = state;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void setAnnotationHandler(long annotationHandler) {
        this.annotationHandler = annotationHandler;
    }

    public long getAnnotationHandler() {
        return annotationHandler;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    /**
     * Fills only the identity fields and state; every before/after value, the point lists, page
     * and position stay at 0 or null until their setters run.
     */
    public AnnotationRedoUndo(long annotationHandler, int index, long currentAnnotationList, AnnotationTaskTool.State state) {
        this.annotationHandler = annotationHandler;
        this.index = index;
        this.currentAnnotationList = currentAnnotationList;
        this.state = state;
    }

    /**
     * Leaves every field at its default, so state is null until setState runs.
     */
    public AnnotationRedoUndo() {
    }
}
