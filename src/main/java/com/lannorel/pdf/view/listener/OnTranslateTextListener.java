package com.lannorel.pdf.view.listener;

import android.graphics.RectF;

import com.lannorel.pdf.utils.AnnotationMode;

public interface OnTranslateTextListener {
    void getTranslateTextListener(AnnotationMode mode, String text, RectF boundsOfLine, int selStartIndex, int selEndIndex);
}
