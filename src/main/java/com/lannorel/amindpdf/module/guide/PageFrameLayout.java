package com.lannorel.amindpdf.module.guide;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.lannorel.amindpdf.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The guide's pages: a pager of PageFragments over a row of dots that marks the current page.
 */
public class PageFrameLayout extends FrameLayout {

    public PageFrameLayout(@NonNull Context context) {
        super(context);
    }

    public PageFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * One page per layout, in order; selDot marks the current page's dot, dot the others.
     */
    public void setUpViews(int[] layouts, int selDot, int dot) {
        List<PageFragment> fragments = new ArrayList<>();
        for (int i = 0; i < layouts.length; i++) {
            PageFragment fragment = new PageFragment();
            Bundle args = new Bundle();
            args.putInt("index", i);
            args.putInt("layoutId", layouts[i]);
            args.putInt("count", layouts.length);
            fragment.setArguments(args);
            fragments.add(fragment);
        }
        ViewPager viewPager = new ViewPager(getContext());
        viewPager.setId(generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout dots = new LinearLayout(getContext());
        int margin = DisplayUtil.dp2px(getContext(), 4);
        for (int i = 0; i < layouts.length; i++) {
            ImageView dotView = new ImageView(getContext());
            dotView.setImageResource(i == 0 ? selDot : dot);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, 0, margin, 0);
            dots.addView(dotView, params);
        }
        LayoutParams dotsParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dotsParams.bottomMargin = DisplayUtil.dp2px(getContext(), 24);
        addView(dots, dotsParams);

        viewPager.setAdapter(new PageFragmentAdapter(((FragmentActivity) getContext()).getSupportFragmentManager(), fragments));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < dots.getChildCount(); i++) {
                    ((ImageView) dots.getChildAt(i)).setImageResource(i == position ? selDot : dot);
                }
            }
        });
    }
}
