/*
 * Shows a bottom sheet for the eraser that offers five eraser widths and two eraser types as
 * checkable views. On creation it checks the width and type saved in PDFViewPreferenceUtil under
 * the eraser key, falling back to defaults from Const. Each tap updates the checked marks, saves
 * the choice and pushes it to the EraserTaskV2Tool singleton, so the sheet, the stored preference
 * and the active tool stay in step.
 */
package com.lannorel.amindpdf.view.annotool.markup.annote;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.view.CheckableImageView;
import com.lannorel.amindpdf.view.annotool.menu.AnnotationMenu;
import com.lannorel.pdf.tools.task.annotation.EraserTaskV2Tool;
import com.lannorel.pdf.utils.AnnotationMode;
import com.lannorel.pdf.utils.Const;
import com.lannorel.pdf.utils.PDFViewPreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class AnnotateEraserView extends RelativeLayout implements View.OnClickListener {
    private Context context;
    /**
     * Pairs of {Float width, CheckableImageView}; selectSize and the listener loop read index 0
     * and index 1 through these exact casts.
     */
    private List<Object[]> sizeOptions = new ArrayList<>();
    /**
     * Pairs of {Integer type code, CheckedTextView}: 0 for the all-type view and 1 for the
     * apart-type view.
     */
    private List<Object[]> typeOptions = new ArrayList<>();
    private AnnotationMode mode;
    private TextView nameView;

    public AnnotateEraserView(Context context, AnnotationMode mode) {
        super(context);
        this.mode = mode;
        initView(context);
    }

    /**
     * Restores the saved eraser width in the sheet only; nothing is written back to the preference
     * or the tool.
     */
    private void initSizeSelect() {
        selectSize(PDFViewPreferenceUtil.getAnnotationWidth(AnnotationMode.eraser.name(), Const.ERASER_WIDTH_DEFAULT));
    }

    private void initTypeSelect() {
        selectType(PDFViewPreferenceUtil.getAnnotationControlType(AnnotationMode.eraser.name(), Const.DEFAULT_STYLE));
    }

    private void initView(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.bottom_sheet_fragment_eraser, this, true);


        checkSize10 = (CheckableImageView) view.findViewById(R.id.check_rubber_size_10);
        checkSize15 = (CheckableImageView) view.findViewById(R.id.check_rubber_size_15);
        checkSize20 = (CheckableImageView) view.findViewById(R.id.check_rubber_size_20);
        checkSize25 = (CheckableImageView) view.findViewById(R.id.check_rubber_size_25);
        checkSize30 = (CheckableImageView) view.findViewById(R.id.check_rubber_size_30);
        checkTypeAll = view.findViewById(R.id.check_rubber_type_all);

        // Widths are boxed as Float to match the (float) unboxing cast in selectSize; an int
        // literal here would make that cast throw ClassCastException.
        sizeOptions.add(new Object[]{10.0f, checkSize10});
        sizeOptions.add(new Object[]{15.0f, checkSize15});
        sizeOptions.add(new Object[]{20.0f, checkSize20});
        sizeOptions.add(new Object[]{25.0f, checkSize25});
        sizeOptions.add(new Object[]{30.0f, checkSize30});


        checkTypeApart = view.findViewById(R.id.check_rubber_type_apart);
        // Type codes are boxed as Integer to match the (int) cast in selectType.
        typeOptions.add(new Object[]{0, checkTypeAll});
        typeOptions.add(new Object[]{1, checkTypeApart});

        nameView = view.findViewById(R.id.bottom_sheet_eraser_name);
        nameView.setText(R.string.annotate_type_eraser);

        // Restoring the checked state has to come after both lists are filled, because selectSize
        // and selectType only walk those lists.
        initSizeSelect();
        initTypeSelect();
        for (Object[] option : sizeOptions) {
            ((CheckableImageView) option[1]).setOnClickListener(this);
        }
        for (Object[] option : typeOptions) {
            ((CheckedTextView) option[1]).setOnClickListener(this);
        }
    }

    /**
     * Set by the host through setAnnotationMenu; this class only stores and returns it.
     */
    private AnnotationMenu annotationMenu;
    private CheckedTextView checkTypeApart;
    private CheckedTextView checkTypeAll;
    private CheckableImageView checkSize10;
    private CheckableImageView checkSize15;
    private CheckableImageView checkSize20;
    private CheckableImageView checkSize25;
    private CheckableImageView checkSize30;

    /**
     * Checks only the option whose width equals value exactly and unchecks the rest, so a saved
     * width of 12 leaves all five unchecked.
     */
    private void selectSize(float value) {
        for (Object[] option : sizeOptions) {
            CheckableImageView imageView = (CheckableImageView) option[1];
            float optionValue = (float) option[0];
            imageView.setChecked(optionValue == value);
        }
    }

    /**
     * Works like selectSize for types: a saved code other than 0 or 1 leaves both views unchecked.
     */
    private void selectType(int eraserType) {
        for (Object[] option : typeOptions) {
            CheckedTextView imageView = (CheckedTextView) option[1];
            int optionValue = (int) option[0];
            imageView.setChecked(optionValue == eraserType);
        }
    }

    public AnnotationMenu getAnnotationMenu() {
        return annotationMenu;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Each branch does the same three steps in order: it marks the choice in the sheet, saves
        // it under the eraser key and applies it to the eraser tool. Taps on any other view do
        // nothing.
        int vId = v.getId();
        if (vId == R.id.check_rubber_size_10) {
            selectSize(10f);
            PDFViewPreferenceUtil.setAnnotationWidth(AnnotationMode.eraser.name(), 10f);
            EraserTaskV2Tool.getInstance().setPdfWidth(10f);
        } else if (vId == R.id.check_rubber_size_15) {
            selectSize(15f);
            PDFViewPreferenceUtil.setAnnotationWidth(AnnotationMode.eraser.name(), 15f);
            EraserTaskV2Tool.getInstance().setPdfWidth(15f);
        } else if (vId == R.id.check_rubber_size_20) {
            selectSize(20f);
            PDFViewPreferenceUtil.setAnnotationWidth(AnnotationMode.eraser.name(), 20f);
            EraserTaskV2Tool.getInstance().setPdfWidth(20f);
        } else if (vId == R.id.check_rubber_size_25) {
            selectSize(25f);
            PDFViewPreferenceUtil.setAnnotationWidth(AnnotationMode.eraser.name(), 25f);
            EraserTaskV2Tool.getInstance().setPdfWidth(25f);
        } else if (vId == R.id.check_rubber_size_30) {
            selectSize(30f);
            PDFViewPreferenceUtil.setAnnotationWidth(AnnotationMode.eraser.name(), 30f);
            EraserTaskV2Tool.getInstance().setPdfWidth(30f);
        } else if (vId == R.id.check_rubber_type_all) {
            selectType(0);
            PDFViewPreferenceUtil.setAnnotationControlType(AnnotationMode.eraser.name(), 0);
            EraserTaskV2Tool.getInstance().setType(0);
        } else if (vId == R.id.check_rubber_type_apart) {
            selectType(1);
            PDFViewPreferenceUtil.setAnnotationControlType(AnnotationMode.eraser.name(), 1);
            EraserTaskV2Tool.getInstance().setType(1);
        }
    }

    public void setAnnotationMenu(AnnotationMenu annotationMenu) {
        this.annotationMenu = annotationMenu;
    }

    /**
     * Builds the same sheet from XML, and the saved width and type are restored the same way.
     */
    public AnnotateEraserView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context);
    }

    public AnnotateEraserView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initView(context);
    }
}
