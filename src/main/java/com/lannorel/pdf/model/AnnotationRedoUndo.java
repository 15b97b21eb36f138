/*
 * Records one annotation edit for undo and redo. Identifying values (annotationHandler, index,
 * currentAnnotationList, state) sit beside before and after values of points, width, color,
 * opacity and content. The four-argument constructor fills only the identifying values, and
 * callers then set each before/after pair through its setters. The class only stores these values
 * and applies nothing itself.
 */
package com.lannorel.pdf.model;

import android.graphics.PointF;

import com.lannorel.pdf.tools.task.annotation.AnnotationTaskTool;

import java.io.Serializable;
import java.util.List;

public class AnnotationRedoUndo implements Serializable {
  /**
   * A long handle stored as given; this class never reads or interprets it.
   */
  private long annotationHandler;
  private int index;
  private long currentAnnotationList;
  private AnnotationTaskTool.State state;

  /**
   * Each inner list is one run of points. The setters keep the caller's list reference, so later
   * edits to that list change what this record returns.
   */
  private List<List<PointF>> annotationPointsBefore;
  private List<List<PointF>> annotationPointsAfter;

  /**
   * After the four-argument constructor, every before/after field keeps its default (null lists
   * and strings, 0 numbers) until its setter runs, so an unset value cannot be told apart from a
   * real 0.
   */
  private float widthBefore;
  private float widthAfter;
  private int colorBefore;
  private int colorAfter;
  private float opacityBefore;
  private float opacityAfter;
  private String contentBefore;
  private String contentAfter;

  public long getAnnotationHandler() {
    return annotationHandler;
  }

  public List<List<PointF>> getAnnotationPointsAfter() {
    return annotationPointsAfter;
  }

  public List<List<PointF>> getAnnotationPointsBefore() {
    return annotationPointsBefore;
  }

  public int getColorAfter() {
    return colorAfter;
  }

  public int getColorBefore() {
    return colorBefore;
  }

  public String getContentAfter() {
    return contentAfter;
  }

  public String getContentBefore() {
    return contentBefore;
  }

  public long getCurrentAnnotationList() {
    return currentAnnotationList;
  }

  public int getIndex() {
    return index;
  }

  public float getOpacityAfter() {
    return opacityAfter;
  }

  public float getOpacityBefore() {
    return opacityBefore;
  }

  public AnnotationTaskTool.State getState() {
    return state;
  }

  public float getWidthAfter() {
    return widthAfter;
  }

  public float getWidthBefore() {
    return widthBefore;
  }

  public void setAnnotationHandler(long annotationHandler) {
    this.annotationHandler = annotationHandler;
  }

  public void setAnnotationPointsAfter(List<List<PointF>> annotationPointsAfter) {
    this.annotationPointsAfter = annotationPointsAfter;
  }

  public void setAnnotationPointsBefore(List<List<PointF>> annotationPointsBefore) {
    this.annotationPointsBefore = annotationPointsBefore;
  }

  public void setColorAfter(int colorAfter) {
    this.colorAfter = colorAfter;
  }

  public void setColorBefore(int colorBefore) {
    this.colorBefore = colorBefore;
  }

  public void setContentAfter(String contentAfter) {
    this.contentAfter = contentAfter;
  }

  public void setContentBefore(String contentBefore) {
    this.contentBefore = contentBefore;
  }

  public void setCurrentAnnotationList(long currentAnnotationList) {
    this.currentAnnotationList = currentAnnotationList;
  }

  public void setIndex(int index) {
    this.index = index;
  }

  public void setOpacityAfter(float opacityAfter) {
    this.opacityAfter = opacityAfter;
  }

  public void setOpacityBefore(float opacityBefore) {
    this.opacityBefore = opacityBefore;
  }

  public void setState(AnnotationTaskTool.State state) {
    this.state = state;
  }

  public void setWidthAfter(float widthAfter) {
    this.widthAfter = widthAfter;
  }

  public void setWidthBefore(float widthBefore) {
    this.widthBefore = widthBefore;
  }

  public AnnotationRedoUndo(long annotationHandler, int index, long currentAnnotationList,
      AnnotationTaskTool.State state) {
    this.annotationHandler = annotationHandler;
    this.index = index;
    this.currentAnnotationList = currentAnnotationList;
    this.state = state;
  }

  /**
   * Leaves every field at its default, including a null state, so callers must set each value they
   * need.
   */
  public AnnotationRedoUndo() {

  }
}
