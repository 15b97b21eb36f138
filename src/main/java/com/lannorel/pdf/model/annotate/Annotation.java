/*
 * Mutable state record for an annotation: its AnnotationMode plus three int attributes, color,
 * image and background, read and written through plain accessors.
 */
package com.lannorel.pdf.model.annotate;

import com.lannorel.pdf.utils.AnnotationMode;

/**
 * 描述注释属性状态信息的类
 */
public class Annotation {
    // 注释类型
    private AnnotationMode annotationMode;
    // 颜色
    private int color;
    private int image;
    private int background;


    public AnnotationMode getAnnotationMode() {
        return annotationMode;
    }

    public int getBackground() {
        return background;
    }

    public int getColor() {
        return color;
    }

    public int getImage() {
        return image;
    }

    public void setAnnotationMode(AnnotationMode annotationMode) {
        this.annotationMode = annotationMode;
    }

    public void setBackground(int background) {
        this.background = background;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setImage(int image) {
        this.image = image;
    }

    /**
     * Leaves annotationMode null and the three ints at 0 until setters run.
     */
    public Annotation() {
    }

    /**
     * Sets all four fields at once; no value is checked.
     */
    public Annotation(AnnotationMode annotationMode, int color, int image, int background) {
        this.annotationMode = annotationMode;
        this.color = color;
        this.image = image;
        this.background = background;
    }
}
