/*
 * Holds one menu row's text, optional icon, text color and typeface style, which OSMASAdapter
 * reads when binding; the setters return this so calls can be chained.
 */
package com.lannorel.amindpdf.view.bottomsheet;

import android.graphics.drawable.Drawable;

public class OSMASItem {

    /**
     * A value of 0 makes the adapter keep the row's default text color and icon tint instead of
     * applying a color.
     */
    private int textColor;

    /**
     * Passed as the style argument to TextView.setTypeface, where 0 gives the normal style.
     */
    private int typefaceStyle;

    private String text;
    private Drawable icon;

    public OSMASItem(String itemText, Drawable itemIcon, int itemTextColor, int typefaceStyle){
        this.text = itemText;
        this.icon = itemIcon;
        this.textColor = itemTextColor;
        this.typefaceStyle = typefaceStyle;
    }

    public OSMASItem(String itemText, Drawable itemIcon) {
        this(itemText, itemIcon, 0, 0);
    }

    public OSMASItem(String itemText) {
        this(itemText, null, 0, 0);
    }

    /**
     * Starts with empty text and no icon, to be filled in with the chained setters.
     */
    public OSMASItem() {
        this("", null, 0, 0);
    }

    public Drawable getItemIcon() {
        return this.icon;
    }

    public String getItemText() {
        return this.text;
    }

    public int getItemTextColor() {
        return this.textColor;
    }

    public int getTypefaceStyle() {
        return this.typefaceStyle;
    }

    public OSMASItem setItemIcon(Drawable itemIcon) {
        this.icon = itemIcon;
        return this;
    }

    public OSMASItem setItemText(String itemText) {
        this.text = itemText;
        return this;
    }

    public OSMASItem setItemTextColor(int itemTextColor) {
        this.textColor = itemTextColor;
        return this;
    }

    public OSMASItem setTypefaceStyle(int typefaceStyle) {
        this.typefaceStyle = typefaceStyle;
        return this;
    }
}
