/*
 * Declares a class that has no fields and no methods of its own.
 */
package com.lannorel.pdf.view.otherview.popupwindow.fontcontrl;

public class FontControlView {
}
