package com.lannorel.amindpdf.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * Shrinks pages as they scroll away from the centre (down to 90 % one page away), so the card in
 * front stands out from its neighbours.
 */
public class ScrollOffsetTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.9f;

    @Override
    public void transformPage(@NonNull View page, float position) {
        float scale = Math.max(MIN_SCALE, 1 - (1 - MIN_SCALE) * Math.abs(position));
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
