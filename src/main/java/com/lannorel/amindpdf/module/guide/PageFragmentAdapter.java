/*
 * Feeds a fixed list of PageFragment instances to a ViewPager: the page count is the list size and
 * each position returns its stored fragment. The constructor replaces the default empty list, so
 * the argument must be non-null.
 */
package com.lannorel.amindpdf.module.guide;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PageFragmentAdapter extends FragmentPagerAdapter {
    private List<PageFragment> fragments = new ArrayList<>();

    public PageFragmentAdapter(FragmentManager fm, List<PageFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public PageFragment getItem(int position) {
        return fragments.get(position);
    }

}
