package com.lannorel.amindpdf.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

/**
 * A pager adapter whose pages are inflated from a layout chosen by the page's view type and bound
 * by the subclass.
 */
public abstract class BaseMultiItemPageAdapter extends PagerAdapter {

    protected abstract void bindItem(BaseViewPagerHolder viewHolder, int position, int type);

    protected abstract int getViewType(int position);

    protected abstract int getLayoutId(int position, int type);

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        int type = getViewType(position);
        View view = LayoutInflater.from(container.getContext()).inflate(getLayoutId(position, type), container, false);
        bindItem(new BaseViewPagerHolder(view), position, type);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
