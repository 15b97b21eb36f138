/*
 * A checkable image view that also holds two resource ids, one for a background and one for a
 * source image, through plain getters and setters. The setters only store the values and change
 * nothing on screen, so callers must apply the resources themselves. Both getters return 0 until
 * their setter is called.
 */
package com.lannorel.amindpdf.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lannorel.amindpdf.view.CheckableImageView;

public class ToolButton extends CheckableImageView {

    private int resourceBg;

    private int resourceSrc;


    public ToolButton(@NonNull Context context) {
        super(context);
    }

    public ToolButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ToolButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getResourceBg() {
        return resourceBg;
    }

    public int getResourceSrc() {
        return resourceSrc;
    }

    public void setResourceBg(int resourceBg) {
        this.resourceBg = resourceBg;
    }

    public void setResourceSrc(int resourceSrc) {
        this.resourceSrc = resourceSrc;
    }
}
