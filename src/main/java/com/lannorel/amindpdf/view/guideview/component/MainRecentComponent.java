package com.lannorel.amindpdf.view.guideview.component;

import android.view.LayoutInflater;
import android.view.View;

import com.lannorel.amindpdf.databinding.LayoutGuideMainRecentBinding;
import com.lannorel.amindpdf.view.guideview.Component;

/**
 * The guide's tip for the recent files list (layout_guide_main_recent).
 */
public class MainRecentComponent implements Component {

    @Override
    public View getView(LayoutInflater inflater) {
        return LayoutGuideMainRecentBinding.inflate(inflater).getRoot();
    }
}
