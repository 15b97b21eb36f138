/*
 * Mutable bundle of an annotation's color, width and opacity, with setters and a debug string.
 */
package com.lannorel.pdf.model.annotate;

public class AnnotateCommonInfo
{
  //注释颜色
  private int color = -1;
  //注释宽度
  private float width = -1;
  //注释透明度
  private float opacity = -1;

  public int getColor()
  {
    return color;
  }

  public void setColor(int color)
  {
    this.color = color;
  }

  public float getOpacity()
  {
    return opacity;
  }

  public void setOpacity(float opacity)
  {
    this.opacity = opacity;
  }

  public float getWidth()
  {
    return width;
  }

  public void setWidth(float width)
  {
    this.width = width;
  }

  public AnnotateCommonInfo(int color, float width, float opacity)
  {
    // The only constructor sets all three fields, so the -1 initializers above are always
    // overwritten on construction.
    this.color = color;
    this.width = width;
    this.opacity = opacity;
  }

  @Override
  public String toString()
  {
    // Produces text such as AnnotateCommonInfo{color=-1, width=2.0, opacity=0.5}.
    return "AnnotateCommonInfo{" +
            "color=" + color +
            ", width=" + width +
            ", opacity=" + opacity +
            '}';
  }
}
