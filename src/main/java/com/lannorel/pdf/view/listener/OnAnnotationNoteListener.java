package com.lannorel.pdf.view.listener;

import com.lannorel.pdf.utils.AnnotationMode;

public interface OnAnnotationNoteListener {
    void noteListener(AnnotationMode mode, String content, int page, long color, long width);
}
