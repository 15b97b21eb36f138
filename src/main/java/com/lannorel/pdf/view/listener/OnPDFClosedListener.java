/*
 * Single-method callback interface; pdfClosedSuccess takes no arguments and returns nothing.
 */
package com.lannorel.pdf.view.listener;

public interface OnPDFClosedListener {
    public void pdfClosedSuccess();
}
