/*
 * Four constants: START, CENTER and END, plus NONE.
 */
package com.lannorel.pdf.utils;

public enum SnapEdge {
    START,
    CENTER,
    END,
    NONE
}
