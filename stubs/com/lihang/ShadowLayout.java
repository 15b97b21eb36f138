/*
 * Stand-in for the ShadowLayout library (com.lihang), which no registry serves: written from the
 * app's calls, with only the members it uses (see README.md).
 */
package com.lihang;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout card: the app sets its fill colour and outline colour, which replace the background
 * the layout file gave it.
 */
public class ShadowLayout extends FrameLayout {
    private GradientDrawable card;

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Fills the card with this colour. */
    public void setLayoutBackground(int color) {
        card().setColor(color);
    }

    /** Outlines the card (1dp) in this colour. */
    public void setStrokeColor(int color) {
        card().setStroke(Math.max(1, Math.round(getResources().getDisplayMetrics().density)), color);
    }

    private GradientDrawable card() {
        if (card == null) {
            card = new GradientDrawable();
            card.setColor(0);
            setBackground(card);
        }
        return card;
    }
}
