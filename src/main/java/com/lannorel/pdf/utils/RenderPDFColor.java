package com.lannorel.pdf.utils;

/**
 * Page colour schemes. The code is what is stored, and is also the position of the scheme's
 * swatch in the colour picker.
 */
public enum RenderPDFColor {
    NORMAL(0),
    BLACK(1),
    GREY(3),
    GREEN(2),
    ALMONDYellow(5),
    LIGHTYellow(4);

    private final int code;

    RenderPDFColor(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Unknown codes give NORMAL.
     */
    public static RenderPDFColor lookupByCode(int code) {
        for (RenderPDFColor color : values()) {
            if (color.code == code) {
                return color;
            }
        }
        return NORMAL;
    }
}
