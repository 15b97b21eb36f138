/*
 * Holds the four ints that describe one color swatch: an image drawable with its tint, and a
 * background drawable with its tint. All four can be changed through plain setters.
 */
package com.lannorel.amindpdf.view.annotool.markup.annote;

public class AnnotateColor {
    private int src;
    /**
     * A color resource id for preset swatches, but a raw color int for the custom slot.
     */
    private int srcTint;
    private int background;
    /**
     * -1 marks the custom slot, which AnnotateMarkUpView checks.
     */
    private int backgroundTint;

    public AnnotateColor(int src, int srcTint, int background, int backgroundTint) {
        this.src = src;
        this.srcTint = srcTint;
        this.background = background;
        this.backgroundTint = backgroundTint;
    }

    public int getBackground() {
        return background;
    }

    public int getBackgroundTint() {
        return backgroundTint;
    }

    public int getSrc() {
        return src;
    }

    public int getSrcTint() {
        return srcTint;
    }

    public void setBackground(int background) {
        this.background = background;
    }

    public void setBackgroundTint(int backgroundTint) {
        this.backgroundTint = backgroundTint;
    }

    public void setSrc(int src) {
        this.src = src;
    }

    public void setSrcTint(int srcTint) {
        this.srcTint = srcTint;
    }
}
