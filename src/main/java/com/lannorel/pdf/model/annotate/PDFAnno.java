/*
 * Serializable, mutable description of one PDF annotation: its page instance handle, type and
 * sub-type codes, bounding rectangle, id, author, name, contents, date, colors, alpha, border and
 * point data. Every field is read and written through a plain getter and setter, with no checks or
 * derived values, so the object only carries what a caller puts in. Defaults are an empty id and
 * an alpha of 1.0, with the other ints at 0 and the other references null.
 */
package com.lannorel.pdf.model.annotate;

import com.lannorel.pdf.model.RectF;

import java.io.Serializable;

public class PDFAnno implements Serializable {
    /**
     * 当前注释所在页的实例化
     */
    private long annotationInstance = 0;
    /**
     * 注释类型
     */
    private int subType = 0;

    /**
     * Null until setRectF is called.
     */
    private RectF rectF;
    /**
     * 注释类型
     */
    private int type;

    /**
     * 注释id
     */
    private String annotationId = "";

    /**
     * 作者
     */
    private String author;

    /**
     * 不透明度
     */
    private float alpha = 1.0f;
    /**
     * 注释颜色
     */
    private int color;
    /**
     * 注释边框宽度
     */
    private int borderWidth;

    /**
     * 注释点数量
     */
    private int pointsCount;

    /**
     * 注释点坐标
     */
    private float[] points;

    /**
     * 注释边框类型
     */
    private int borderStyle;

    /**
     * 创建或修改
     */
    private int CreateOrModify = 0;


    /**
     * 注释名
     */
    private String annotationName;
    /**
     * 注释内容
     */
    private String contents;
    /**
     * 注释创建或修改的时间
     */
    private String date;
    /**
     * 属性是否是富文本
     */
    private int contentIsRich;

    /**
     * 注释将被填充的颜色
     */
    private int fillColor;

    public float getAlpha() {
        return alpha;
    }

    public String getAnnotationId() {
        return annotationId;
    }

    public long getAnnotationInstance() {
        return annotationInstance;
    }

    public String getAnnotationName() {
        return annotationName;
    }

    public String getAuthor() {
        return author;
    }

    public int getBorderStyle() {
        return borderStyle;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public int getColor() {
        return color;
    }

    public int getContentIsRich() {
        return contentIsRich;
    }

    public String getContents() {
        return contents;
    }

    public int getCreateOrModify() {
        return CreateOrModify;
    }

    public String getDate() {
        return date;
    }

    public int getFillColor() {
        return fillColor;
    }

    /**
     * Returns the stored array itself, so writes by the caller change this object's points.
     */
    public float[] getPoints() {
        return points;
    }

    public int getPointsCount() {
        return pointsCount;
    }

    public RectF getRectF() {
        return rectF;
    }

    public int getSubType() {
        return subType;
    }

    public int getType() {
        return type;
    }

    /**
     * Stores any float; the 1.0 default is replaced without a range check.
     */
    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    /**
     * Accepts null, which replaces the empty-string default.
     */
    public void setAnnotationId(String annotationId) {
        this.annotationId = annotationId;
    }

    public void setAnnotationInstance(long annotationInstance) {
        this.annotationInstance = annotationInstance;
    }

    public void setAnnotationName(String annotationName) {
        this.annotationName = annotationName;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setBorderStyle(int borderStyle) {
        this.borderStyle = borderStyle;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setContentIsRich(int contentIsRich) {
        this.contentIsRich = contentIsRich;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    /**
     * The field is named CreateOrModify with a capital C, so the assignment needs no this prefix.
     */
    public void setCreateOrModify(int createOrModify) {
        CreateOrModify = createOrModify;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    /**
     * Keeps the caller's array reference rather than a copy.
     */
    public void setPoints(float[] points) {
        this.points = points;
    }

    /**
     * pointsCount is set separately from points, so nothing keeps it in step with the array
     * length.
     */
    public void setPointsCount(int pointsCount) {
        this.pointsCount = pointsCount;
    }

    public void setRectF(RectF rectF) {
        this.rectF = rectF;
    }

    /**
     * subType and type are separate fields; setting one leaves the other unchanged.
     */
    public void setSubType(int subType) {
        this.subType = subType;
    }

    public void setType(int type) {
        this.type = type;
    }

}
