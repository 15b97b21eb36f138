/*
 * Binds the "pdfsdk" calls that list, create, edit and remove page objects such as images and
 * paths, through one lazily created instance whose class loads the library on initialization.
 * Pages and objects are long native handles, and PageObjectTool wraps these calls with zero checks
 * and the shared lock.
 */
package com.lannorel.pdf.core.pageobject;

public class PageObject {
    static {
        System.loadLibrary("pdfsdk");
    }

    private PageObject() {

    }

    private static class PageObjectHolder {
        public static final PageObject INSTANCE = new PageObject();
    }

    public static PageObject getPageObjectInstance() {
        return PageObjectHolder.INSTANCE;
    }

    //Object types;
    public static final int TYPE_TEXT = 1;
    /**
     * Type codes run from 1 to 6 in the order text, path, image, shading, form, other.
     */
    public static final int TYPE_PATH = 2;
    public static final int TYPE_IMAGE = 3;
    public static final int TYPE_SHADING = 4;
    public static final int TYPE_FORM = 5;
    public static final int TYPE_OTHER = 6;

    private int defaultType = 0x01;
    private int defaultFlag = 0x02;
    private int defaultAlignment = 0x04;
    private int defaultFillMode = 0x06;
    private int defaultStrokeMode = 0x06;

    /**
     * 在(x, y)处插入图片，限定图片宽度为width,高度为height,并设置图片透明度
     *
     * @param page     页面指针
     * @param path     图片路径
     * @param x        图片x点
     * @param y        图片y点
     * @param width    图片宽度
     * @param height   图片高度
     * @param opacity  Image Opacity
     * @return 插入图片的指针
     */
    public native long addImage(long page, String path, float x, float y, float width,
                                float height, float opacity);

    /**
     * 删除PDF页面中的页面对象
     *
     * @param page       页面指针
     * @param pageobject 要删除的页面对象指针
     */
    public native void deletePageObject(long page, long pageobject);

    /**
     * index sets where in the page's object list the object is placed.
     */
    public native void addPageObject(long page, int index, long pageobject);

    public native int countPageObjects(long page);

    public native long getPageObject(long page, int index);

    /**
     * This overload hit-tests a page point instead of taking a list index.
     */
    public native long getPageObject(long page, float x, float y);

    public native int getZOrder(long page, long pageobject);

    public native int getType(long page);

    //Fill color of Path and Text
    public native int getFillColor(long pageobject);

    //Stroke color of Path and Text
    public native int getStrokeColor(long pageobject);

    //Image data length
    public native int getImageDataLength(long pageobject);

    /**
     * Copies image bytes into the caller's buffer; getImageDataLength gives the length needed.
     */
    public native int getImageData(long pageobject, byte[] brffer);

    //Image type
    public native int getImgType(long pageobject);

    public native int saveImgAsJpeg(long pageobject, String filepath);

    public native void rotate(long pageobject, float degree);

    public native void flipImgV(long pageobject);

    public native void flipImgH(long pageobject);

    public native void setClip(long pageobject, float left, float bottome, float right, float top);

    public native long getImageObject(long pageobject);

    public native void releasePageObject(long pageobject);

    /**
     * fsMatrix is a native matrix handle, not a Java matrix.
     */
    public native void transform(long pageobject, long fsMatrix);

    public native void offset(long pageobject, float x, float y);

    /**
     * 移动选中插入对象的position,对象默认Z轴
     *
     * @param page       页面指针
     * @param pageobject 页面对象指针
     */
    public native void sendObjectTOFront(long page, long pageobject);

    public native void sendObjectTOBack(long page, long pageobject);

    /**
     * pointCount tells the native side how many points to read from coords and flags; colors are
     * passed as ints.
     */
    public native long addPath(long page, float strokeWidth, int fillcolor, int strokeColor,
                               float[] coords, int[] flags, int pointCount);

    public native long clonePageObject(long pageobject);

    /**
     * The method is void, so the box comes back only through cliprect; PageObjectTool passes a
     * 4-element array.
     */
    public native void getBBox(long pageobject, float[] cliprect);

    public native void setFillColor(long pageobject, int ARGB);

    public native void setStrokeColor(long pageobject, int ARGB);

    /**
     * Edges follow the left, bottom, right, top order that fitImage forwards unchanged.
     */
    public native void fitRect(long pageobject, float left, float bottom, float right, float top);

}
