/*
 * Serializable record of one annotation's properties: native instance handle, type and subtype,
 * bounding rectangle, text fields, border, colors, alpha and a flat point array. Each field is set
 * on its own through its setter, and nothing ties related fields together.
 */
package com.lannorel.pdf.model;

import java.io.Serializable;

public class PDFAnno implements Serializable {
  /**
   * Stays 0 until setAnnotationInstance runs; the class does not check the value.
   */
  private long annotationInstance = 0;
  private int type;
  private int subType = 0;
  /**
   * RectF resolves to com.lannorel.pdf.model.RectF, the Serializable subclass in this package, not
   * the platform class.
   */
  private RectF rectF;
  private String contents;
  private String annotationName;
  private String author;
  private String date;
  private int borderStyle;
  private int borderWidth;
  private int contentIsRich;
  private int color;
  /**
   * Starts at 1, unlike color and fillColor, which start at 0.
   */
  private float alpha = 1;
  private int pointsCount;
  /**
   * setPoints does not update pointsCount, so the caller must keep the count in step with this
   * array. getPoints hands back this same array, so writes to it change the annotation's points.
   */
  private float points[];

  /**
   * An int stored and returned as given, starting at 0, with no meaning enforced here.
   */
  private int CreateOrModify = 0;


  private int fillColor;
  public float getAlpha() {
    return alpha;
  }

  public long getAnnotationInstance() {
    return annotationInstance;
  }

  public String getAnnotationName() {
    return annotationName;
  }

  public String getAuthor() {
    return author;
  }

  public int getBorderStyle() {
    return borderStyle;
  }

  public int getBorderWidth() {
    return borderWidth;
  }

  public int getColor() {
    return color;
  }

  public int getContentIsRich() {
    return contentIsRich;
  }

  public String getContents() {
    return contents;
  }

  public int getCreateOrModify() {
    return CreateOrModify;
  }

  public String getDate() {
    return date;
  }

  public int getFillColor() {
    return fillColor;
  }

  public float[] getPoints() {
    return points;
  }

  public int getPointsCount() {
    return pointsCount;
  }

  public RectF getRectF() {
    return rectF;
  }

  public int getSubType() {
    return subType;
  }

  public int getType() {
    return type;
  }


  public void setAlpha(float alpha) {
    this.alpha = alpha;
  }

  public void setAnnotationInstance(long annotationInstance) {
    this.annotationInstance = annotationInstance;
  }

  public void setAnnotationName(String annotationName) {
    this.annotationName = annotationName;
  }

  public void setAuthor(String author) {
    this.author = author;
  }

  public void setBorderStyle(int borderStyle) {
    this.borderStyle = borderStyle;
  }

  public void setBorderWidth(int borderWidth) {
    this.borderWidth = borderWidth;
  }

  public void setColor(int color) {
    this.color = color;
  }

  public void setContentIsRich(int contentIsRich) {
    this.contentIsRich = contentIsRich;
  }

  public void setContents(String contents) {
    this.contents = contents;
  }

  public void setCreateOrModify(int createOrModify) {
    CreateOrModify = createOrModify;
  }

  public void setDate(String date) {
    this.date = date;
  }

  public void setFillColor(int fillColor) {
    this.fillColor = fillColor;
  }

  public void setPoints(float[] points) {
    this.points = points;
  }

  public void setPointsCount(int pointsCount) {
    this.pointsCount = pointsCount;
  }

  public void setRectF(RectF rectF) {
    this.rectF = rectF;
  }

  public void setSubType(int subType) {
    this.subType = subType;
  }

  public void setType(int type) {
    this.type = type;
  }
}
