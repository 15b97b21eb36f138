/*
 * Mutable holder pairing a source string with its destination string; nothing is validated, so
 * either may be null.
 */
package com.lannorel.pdf.model;

public class TranslateData {

    /**
     * Package-private, so same-package code can change these without the setters.
     */
    String sourceString;
    String dstString;

    public TranslateData(String sourceString, String dstString) {
        this.sourceString = sourceString;
        this.dstString = dstString;
    }

    public String getDstString() {
        return dstString;
    }

    public String getSourceString() {
        return sourceString;
    }

    public void setDstString(String dstString) {
        this.dstString = dstString;
    }

    public void setSourceString(String sourceString) {
        this.sourceString = sourceString;
    }
}
