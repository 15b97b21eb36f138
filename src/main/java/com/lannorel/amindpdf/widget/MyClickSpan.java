/*
 * A text span that only restyles its text, painting it in the given colour and underlining it only
 * if asked; onClick is empty, so clicks do nothing.
 */
package com.lannorel.amindpdf.widget;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

public class MyClickSpan extends ClickableSpan {
    private Context linkContext;
    private int linkColor;
    private boolean underlined;

    public MyClickSpan(Context context, int color, boolean isUnderline) {
        linkContext = context;
        linkColor = color;
        underlined = isUnderline;
    }

    @Override
    public void onClick(@NonNull View widget) {
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // linkColor is used directly as an ARGB value, not as a resource id.
        ds.setColor(linkColor);
        /**
         * 此处为是否带下划线
         */
        ds.setUnderlineText(underlined);
    }
}
