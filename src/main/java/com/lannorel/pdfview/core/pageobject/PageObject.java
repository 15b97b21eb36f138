/*
 * Binds native calls from the pdfsdk library that add, find, style, move, reorder, clip and delete
 * objects on a page, through one lazily created shared instance. Objects are addressed by long
 * handles, and calls take a page handle, an object handle or both. Lookup by index through
 * countPageObjects and getPageObject(long, int) sits beside lookup by point through
 * getPageObject(long, float, float).
 */
package com.lannorel.pdfview.core.pageobject;

public class PageObject {
    private int styleFlags = 1;
    private int blendMode = 2;
    private int renderMode = 4;
    private int clipMode = 6;
    private int clipRule = 6;

    /**
     * The type codes run from 1 to 6, so none of them equals 0.
     */
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_PATH = 2;
    public static final int TYPE_IMAGE = 3;
    public static final int TYPE_SHADING = 4;
    public static final int TYPE_FORM = 5;
    public static final int TYPE_OTHER = 6;

    public static PageObject getPageObjectInstance() {
        return PageObjectHolder.instance;
    }

    private static class PageObjectHolder {
        public static final PageObject instance = new PageObject();
    }

    private PageObject() {
    }

    public native long addImage(long pageHandle, String imgPath, float cx, float cy, float left, float top, float right);

    public native long getPageObject(long pageHandle, float x, float y);

    public native int getType(long pageObjectHandle);

    public native int getZOrder(long pageHandle, long pageObjectHandle);

    public native void deletePageObject(long pageHandle, long pageObjectHandle);

    public native int getFillColor(long pageObjectHandle);

    public native int getStrokeColor(long pageObjectHandle);

    /**
     * Fills a float array that the caller allocated and passed by reference. Native code can write
     * into it but cannot resize it.
     */
    public native void getBBox(long pageObjectHandle, float[] bbox);

    public native int countPageObjects(long pageHandle);

    public native long getPageObject(long pageHandle, int index);

    public native void setFillColor(long pageObjectHandle, int color);

    public native void flipImgH(long pageObjectHandle);

    public native void flipImgV(long pageObjectHandle);

    public native void fitRect(long pageHandle, float cx, float cy, float fWidth, float fHeight);

    public native void rotate(long pageHandle, float degree);

    public native int getImgType(long pageHandle);

    public native int getImageDataLength(long pageHandle);

    public native long clonePageObject(long pageObjectHandle);

    public native void offset(long pageObjectHandle, float horizontal, float vertical);

    /**
     * pointCount is passed separately from the float and int arrays, and nothing on the Java side
     * checks it against their lengths.
     */
    public native long addPath(long pageHandle, float lineWidth, int lineJoinType, int pointCount, float[] f, int[] emWid, int clipType);

    public native void transform(long pageHandle, long pageObjectHandle);

    /**
     * Fills the caller's byte array and returns an int. A Java array cannot grow, so the buffer
     * must be sized before the call.
     */
    public native int getImageData(long pageHandle, byte[] imgData);

    public native void releasePageObject(long pageObjectHandle);

    public native void sendObjectTOBack(long pageHandle, long pageObjectHandle);

    public native void setStrokeColor(long pageObjectHandle, int color);

    public native void setClip(long pageObjectHandle, float left, float top, float right, float bottom);

    public native int saveImgAsJpeg(long pageHandle, String savePath);

    /**
     * The object handle is inserted at an int index on the page. This index-based placement is
     * distinct from the front and back moves of sendObjectTOFront and sendObjectTOBack.
     */
    public native void addPageObject(long pageHandle, int index, long pageObjectHandle);

    public native void sendObjectTOFront(long pageHandle, long pageObjectHandle);

    public native long getImageObject(long pageObjectHandle);

    static {
        System.loadLibrary("pdfsdk");
    }
}
