/*
 * Declares an empty class with no fields or methods, so instances carry no state.
 */
package com.lannorel.pdf.model.annotate;

public class Eraser {
}
