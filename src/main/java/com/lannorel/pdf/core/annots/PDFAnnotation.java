package com.lannorel.pdf.core.annots;

/**
 * Singleton Java front end of the "pdfsdk" native library for annotations. Handles are longs and 0
 * means none. Rectangles pass as left, bottom, right, top in PDF space; points as x, y pairs.
 */
public class PDFAnnotation {
    static {
        System.loadLibrary("pdfsdk");
    }

    private PDFAnnotation() {
    }

    private static class PDFAnnotationHolder {
        public static final PDFAnnotation INSTANCE = new PDFAnnotation();
    }

    public static PDFAnnotation getInstance() {
        return PDFAnnotationHolder.INSTANCE;
    }

    // 批注列表
    public native int countAnnotationList(long annotationList);

    public native long getAnnotation(long annotationList, int index);

    public native int getAnnotationIndex(long annotationList, long annotation);

    public native long getAnnotationAt(long annotationList, float x, float y);

    public native long addAnnotation(long annotationList, int subType);

    public native void removeAnnotation(long annotationList, long annotation);

    // 批注句柄（撤销时重新插入）
    public native long getAnnotationHandler(long annotation);

    public native long AddAnnotationByHandler(long annotationList, int index, long handler);

    // 类型
    public native int getAnnotationType(long annotation);

    public native int getAnnotationSubType(long annotation);

    public native void setAnnotationSubType(long annotation, int subType);

    // 外观
    public native void generateAppearance(long annotation);

    public native void drawAnnotation(long annotation, long page, long bitmap, long matrix, int flag);

    public native void getAnnotationMatrix(long docInfo, long annotation, long matrix, long outMatrix);

    // 区域与点：rect 依次为 left, bottom, right, top
    public native void getAnnotationRect(long annotation, float[] rect);

    public native int getPointCounts(long annotation);

    public native int getPoints(long annotation, float[] points, int floatCount);

    public native void setPoints(long annotation, float[] points, int pointCount, int subType);

    public native void moveAnnotation(long annotation, float xOffset, float yOffset);

    public native void scaleToRect(long annotation, float left, float bottom, float right, float top);

    // 墨迹
    public native int countInkPointsSegment(long annotation);

    public native int countInkSegPoints(long annotation, int segment);

    public native int GetInkPointsSegment(long annotation, int segment, float[] points, int floatCount);

    public native void appendInkPoints(long annotation, float[] points, int pointCount);

    public native int isInkPointsInRect(long annotation, float left, float bottom, float right, float top);

    public native int doEraser(long annotation, float left, float bottom, float right, float top);

    // 属性
    public native int getColor(long annotation);

    public native void setColor(long annotation, int color);

    public native void setFillColor(long annotation, int color);

    public native float getOpacity(long annotation);

    public native void setOpacity(long annotation, float opacity);

    public native int getBorderWidth(long annotation);

    public native void setBorderWidth(long annotation, int width);

    public native void setBorderStyle(long annotation, int style);

    public native void setAnnotationFlags(long annotation, int flags);

    public native void setLineStartingStyle(long annotation, int style);

    public native void setLineEndingStyle(long annotation, int style);

    public native void setAnnotationName(long annotation, String name);

    public native void setAuthor(long annotation, String author);

    public native void setDate(long annotation, String date, int createOrModify);

    public native String getContents(long annotation);

    public native void setContents(long annotation, String contents, int isRich);

    public native String getAnnotateID(long annotation);

    public native void setAnnotateID(long annotation, String id);

    public native String getPrivateData(long annotation, String key);

    public native void setPrivateData(long annotation, String key, String value);

    public native void setFixedIconParams(long annotation, int iconIndex, float xOffset, float yOffset, int color);

    // popup
    public native long getPopup(long annotation);

    public native void setPopup(long annotation, long popup);

    public native void setParent(long popup, long annotation);

    // 文本框编辑
    public native long startEditText(long annotation);

    public native void updateContent(long task, String text, long font, float size, int color, float xOffset, float yOffset);

    public native int isPointInEditArea(long annotation, float x, float y);
}
