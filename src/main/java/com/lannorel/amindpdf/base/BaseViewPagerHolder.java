package com.lannorel.amindpdf.base;

import android.view.View;

/**
 * The view of one pager page and lookup of its children.
 */
public class BaseViewPagerHolder {

    private final View itemView;

    public BaseViewPagerHolder(View itemView) {
        this.itemView = itemView;
    }

    public View getView(int id) {
        return itemView.findViewById(id);
    }
}
