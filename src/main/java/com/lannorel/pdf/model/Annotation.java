/*
 * Groups an AnnotationMode with three int values (color, image, background) in a mutable holder,
 * filled either through the setters or through the four-argument constructor.
 */
package com.lannorel.pdf.model;

import com.lannorel.pdf.utils.AnnotationMode;

public class Annotation {

  private AnnotationMode annotationMode;
  private int background;

  private int color;
  private int image;

  /**
   * Leaves annotationMode null and the three ints at 0 until setters run.
   */
  public Annotation() {

  }

  public AnnotationMode getAnnotationMode() {
    return annotationMode;
  }

  public int getBackground() {
    return background;
  }

  public int getColor() {
    return color;
  }

  public int getImage() {
    return image;
  }

  public void setAnnotationMode(AnnotationMode annotationMode) {
    this.annotationMode = annotationMode;
  }

  public void setBackground(int color) {
    this.background = color;
  }

  public void setColor(int color) {
    this.color = color;
  }

  public void setImage(int image) {
    this.image = image;
  }

  /**
   * Takes color before image and background, an order that differs from the field declarations, so
   * positional calls must follow this signature.
   */
  public Annotation(AnnotationMode annotationMode, int color, int image, int background) {
    this.annotationMode = annotationMode;
    this.color = color;
    this.image = image;
    this.background = background;
  }
}
