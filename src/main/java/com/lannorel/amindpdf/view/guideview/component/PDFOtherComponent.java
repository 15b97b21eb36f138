package com.lannorel.amindpdf.view.guideview.component;

import android.view.LayoutInflater;
import android.view.View;

import com.lannorel.amindpdf.databinding.LayoutGuidePdfOtherBinding;
import com.lannorel.amindpdf.view.guideview.Component;

/**
 * The guide's tip for the toolbar's other actions (layout_guide_pdf_other).
 */
public class PDFOtherComponent implements Component {

    @Override
    public View getView(LayoutInflater inflater) {
        return LayoutGuidePdfOtherBinding.inflate(inflater).getRoot();
    }
}
