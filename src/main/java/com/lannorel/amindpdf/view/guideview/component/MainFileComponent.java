package com.lannorel.amindpdf.view.guideview.component;

import android.view.LayoutInflater;
import android.view.View;

import com.lannorel.amindpdf.databinding.LayoutGuideMainFileBinding;
import com.lannorel.amindpdf.view.guideview.Component;

/**
 * The guide's tip for the document browser button (layout_guide_main_file).
 */
public class MainFileComponent implements Component {

    @Override
    public View getView(LayoutInflater inflater) {
        return LayoutGuideMainFileBinding.inflate(inflater).getRoot();
    }
}
