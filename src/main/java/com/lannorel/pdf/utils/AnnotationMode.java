/*
 * Eleven annotation modes as enum constants, beginning with none.
 */
package com.lannorel.pdf.utils;

public enum AnnotationMode {
    none,
    Highlight,
    underline,
    strikeout,
    pencil,
    markerPen,
    note,
    eraser,
    select,
    areaHighlight,
    text,
    ;
}
