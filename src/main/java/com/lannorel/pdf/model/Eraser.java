/*
 * An empty type with no fields and only a no-argument constructor.
 */
package com.lannorel.pdf.model;

public class Eraser {
  public Eraser() {
  }
}
