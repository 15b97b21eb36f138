package com.lannorel.amindpdf.view.guideview.component;

import android.view.LayoutInflater;
import android.view.View;

import com.lannorel.amindpdf.databinding.LayoutGuidePdfEditBinding;
import com.lannorel.amindpdf.view.guideview.Component;

/**
 * The guide's tip for the edit menu (layout_guide_pdf_edit).
 */
public class PDFEditComponent implements Component {

    @Override
    public View getView(LayoutInflater inflater) {
        return LayoutGuidePdfEditBinding.inflate(inflater).getRoot();
    }
}
