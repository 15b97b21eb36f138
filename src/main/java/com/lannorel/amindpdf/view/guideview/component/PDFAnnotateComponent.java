package com.lannorel.amindpdf.view.guideview.component;

import android.view.LayoutInflater;
import android.view.View;

import com.lannorel.amindpdf.databinding.LayoutGuidePdfAnnotateBinding;
import com.lannorel.amindpdf.view.guideview.Component;

/**
 * The guide's tip for the annotation menu (layout_guide_pdf_annotate).
 */
public class PDFAnnotateComponent implements Component {

    @Override
    public View getView(LayoutInflater inflater) {
        return LayoutGuidePdfAnnotateBinding.inflate(inflater).getRoot();
    }
}
