/*
 * Immutable float width and height pair with value equality, a hash, a truncating conversion to
 * the integer Size and a "WxH" string form.
 */
package com.lannorel.pdf.model;

public class SizeF
{

  private final float width;
  private final float height;

  public SizeF(float width, float height)
  {
    this.width = width;
    this.height = height;
  }

  public boolean equals(Object o)
  {
    boolean eq = false;

    if (o == null)
    {
      eq = false;
    } else if (this == o)
    {
      eq = true;
    } else if (o instanceof SizeF)
    {
      SizeF that = (SizeF) o;
      // Compares with ==, so both dimensions must match exactly; no tolerance is applied.
      eq = width == that.width && height == that.height;
    }

    return eq;
  }

  public float getHeight()
  {
    return height;
  }

  public float getWidth()
  {
    return width;
  }

  public int hashCode()
  {
    // XOR of the raw bit patterns ignores order, so 10x20 and 20x10 hash the same.
    return Float.floatToIntBits(width) ^ Float.floatToIntBits(height);
  }

  public Size toSize()
  {
    // Casts truncate toward zero, so 12.9x-3.7 becomes 12x-3.
    return new Size((int) width, (int) height);
  }

  public String toString()
  {
    return width + "x" + height;
  }
}
