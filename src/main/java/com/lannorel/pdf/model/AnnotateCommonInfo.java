/*
 * Carries the color, stroke width and opacity shared by annotation styles as plain mutable values,
 * with getters, setters and a toString for logging.
 */
package com.lannorel.pdf.model;

public class AnnotateCommonInfo {

  /**
   * The -1 initializers never survive construction, because the only constructor assigns all three
   * fields.
   */
  private float opacity = -1F;
  private float width = -1F;
  private int color = -1;

  public AnnotateCommonInfo(int color, float width, float opacity) {
    this.color = color;
    this.width = width;
    this.opacity = opacity;
  }

  public int getColor() {
    return color;
  }

  public float getOpacity() {
    return opacity;
  }

  public float getWidth() {
    return width;
  }

  public void setColor(int color) {
    this.color = color;
  }

  public void setOpacity(float opacity) {
    this.opacity = opacity;
  }

  public void setWidth(float width) {
    this.width = width;
  }

  @Override
  public String toString() {
    return "AnnotateCommonInfo{" +
        "color=" + color +
        ", width=" + width +
        ", opacity=" + opacity +
        '}';
  }
}
