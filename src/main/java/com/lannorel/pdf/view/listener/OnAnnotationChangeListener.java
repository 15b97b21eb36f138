package com.lannorel.pdf.view.listener;

public interface OnAnnotationChangeListener {
    void addAnnotation(long annotation, long annotationList);

    void deleteAnnotation(long annotation, long annotationList);
}
