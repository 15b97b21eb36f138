/*
 * Wraps one Annotation as a tree item with layout id item_annotation_type, the id
 * AnnotationTypeNodeBinder also returns; that binder casts node content to this class to reach the
 * annotation.
 */
package com.lannorel.amindpdf.view.annotool.menu.bean;

import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.view.treeadapter.LayoutItemType;
import com.lannorel.pdf.model.Annotation;

public class AnnotationType implements LayoutItemType {
    private Annotation annotation;

    public AnnotationType(Annotation annotation) {
        this.annotation = annotation;
    }

    public Annotation getAnnotation() {
        return annotation;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_annotation_type;
    }
}
