/*
 * Wraps PageObject natives in helpers that hold the ObjectLock monitor and check handles for
 * images on a PDF page. They hit-test an object at a point, map its box through a matrix, move,
 * clip, fit and clone it, and insert an image file centred on a page. Page handles come from
 * PDFCoreTool.getSelectPageInfo and page sizes from PDFLayoutManager.originalPageSizes. Bad input
 * returns 0 or an empty RectF without a native call.
 */
package com.lannorel.pdf.core.pageobject;

import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.RectF;

import com.lannorel.pdf.core.ObjectLock;
import com.lannorel.pdf.core.pdf.PDFCore;
import com.lannorel.pdf.core.pdf.PDFCoreTool;
import com.lannorel.pdf.manager.PDFLayoutManager;
import com.lannorel.pdf.model.PDFDocument;
import com.lannorel.pdf.model.SizeF;
import com.lannorel.pdf.utils.Util;
import com.mine.tools.FileTool;
import com.mine.tools.LogTool;

import java.util.List;

public class PageObjectTool {

    /**
     * The native binding is taken once in the constructor, so every method calls the same
     * instance.
     */
    private final PageObject pageObject;

    /**
     * An image larger than this fraction of the page width or height is shrunk to fit within that
     * fraction of both; smaller images keep their pixel size.
     */
    private static final float FIT_RATIO = 0.8f;
    private static final String TAG = PageObjectTool.class.getSimpleName();

    private PageObjectTool() {
        pageObject = PageObject.getPageObjectInstance();
    }

    private static class PDFCoreToolHolder {
        private static final PageObjectTool INSTANCE = new PageObjectTool();

    }

    public static PageObjectTool getInstance() {
        return PDFCoreToolHolder.INSTANCE;
    }

    /**
     * 通过点获取pageObject指针
     *
     * @param documentInstance PDFDocument实例
     * @param pageIndex        当前页
     * @param pointF           某点坐标
     * @return pageObject对象指针
     */
    public long getPointPageObject(PDFDocument documentInstance, int pageIndex, PointF pointF) {
        synchronized (ObjectLock.class) {
            if (documentInstance != null && pageIndex >= 0
                    && pointF != null) {
                long pagePtr = PDFCoreTool.getInstance().getSelectPageInfo(documentInstance, pageIndex, true).nativePagesPtr;
                if (pagePtr != 0) {
                    // A null document or point, a negative index or a zero page handle all give 0
                    // without a hit test.
                    return pageObject.getPageObject(pagePtr, pointF.x, pointF.y);
                }
            }
            return 0;
        }
    }

    /**
     * 获取页面对象四个点坐标
     *
     * @param pageObjectPtr 页面对象指针
     * @param matrix        变换矩阵指针
     * @return 变换后的区域
     */
    public RectF getSelectRect(long pageObjectPtr, long matrix) {
        synchronized (ObjectLock.class) {
            // An empty RectF, with all edges 0, is returned instead of null, so callers can use
            // the result directly.
            if (pageObjectPtr == 0 || matrix == 0) {
                return new RectF();
            }
            float[] sourceRect = new float[4];
            float[] outputRect = new float[4];
            pageObject.getBBox(pageObjectPtr, sourceRect);
            // The bounding box entries are passed in the order 0, 2, 1, 3.
            PDFCore.getPDFCoreInstance().transformRectByMatrix(matrix, sourceRect[0], sourceRect[2],
                    sourceRect[1], sourceRect[3], outputRect);
            // RectF takes left, top, right, bottom, so out[0] and out[1] become the horizontal
            // edges and out[3] and out[2] become the top and bottom.
            return new RectF(outputRect[0], outputRect[3], outputRect[1], outputRect[2]);

        }
    }


    /**
     * 移动图片
     *
     * @param pageObjectPtr imgObject指针
     * @param x             偏移x大小
     * @param y             偏移y大小
     */
    public void moveImage(long pageObjectPtr, float x, float y) {
        synchronized (ObjectLock.class) {
            if (pageObjectPtr != 0) {
                pageObject.offset(pageObjectPtr, x, y);
            }
        }
    }

    /**
     * 剪切图片
     *
     * @param pageObjectPtr imgObject指针
     * @param clipRect      剪切区域 Left|Bottom|Right|Top
     */
    public void clipImage(long pageObjectPtr, float[] clipRect) {
        synchronized (ObjectLock.class) {
            if (pageObjectPtr != 0L) {
                // A null array or one of any other length is ignored, with no native call.
                if (clipRect != null && clipRect.length == 4) {
                    pageObject.setClip(pageObjectPtr, clipRect[0], clipRect[1], clipRect[2], clipRect[3]);
                }
            }
        }
    }

    /**
     * 适应图片
     *
     * @param pageObjectPtr imgObject指针
     * @param fitRect       适应区域 Left|Bottom|Right|Top
     */
    public void fitImage(long pageObjectPtr, float[] fitRect) {
        synchronized (ObjectLock.class) {
            if (pageObjectPtr != 0L) {
                if (fitRect != null && fitRect.length == 4) {
                    pageObject.fitRect(pageObjectPtr, fitRect[0], fitRect[1], fitRect[2], fitRect[3]);
                }
            }
        }
    }

    /**
     * 在页面中央添加图片
     *
     * @param imgPage     PDFDocument
     * @param pageSize    页面布局管理器
     * @param pageIndex   当前页
     * @param sourceImage 图片本地路径
     * @param scale       缩放比例
     * @return 插入图片的指针
     */
    public long addImage(PDFDocument imgPage, PDFLayoutManager pageSize, int pageIndex, String sourceImage, float scale) {
        synchronized (ObjectLock.class) {
            if (imgPage != null && pageSize != null && pageIndex >= 0) {
                long pagePtr = PDFCoreTool.getInstance().getSelectPageInfo(imgPage, pageIndex, true).
                        nativePagesPtr;
                if (pagePtr != 0) {
                    // A missing image file returns 0 before any decoding or layout work.
                    if (!FileTool.isFileExists(sourceImage)) {
                        return 0;
                    }
                    List<SizeF> pageSizes = pageSize.originalPageSizes;
                    // A page index beyond the layout manager's known sizes also returns 0.
                    if (pageSizes == null || pageSizes.size() <= pageIndex) {
                        return 0;
                    }
                    SizeF pdfPageSize = pageSize.originalPageSizes.get(pageIndex);

                    //解析图片大小
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    //不加载 bitmap 到内存中
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(sourceImage, options);
                    int outHeight = options.outHeight;
                    int outWidth = options.outWidth;
                    LogTool.d(TAG, "获取到bitmap outWidth："+outWidth+" outHeight: " + outHeight);

                    SizeF imageSize;
                    // Example: a 600×800 page gives limits of 480×640. A 1200×600 image exceeds
                    // the width limit, and fitBoth shrinks it to 480×240, while a 400×300 image
                    // stays as it is.
                    if (outWidth > pdfPageSize.getWidth() * FIT_RATIO || outHeight > pdfPageSize.getHeight() * FIT_RATIO) {
                        SizeF sizeF = new SizeF(outWidth, outHeight);
                        imageSize = fitBoth(sizeF, pdfPageSize.getWidth() * FIT_RATIO, pdfPageSize.getHeight() * FIT_RATIO);
                    } else {
                        imageSize = new SizeF(outWidth, outHeight);
                    }

                    LogTool.d(TAG, "获取到bitmap sizeF2/2 ："+pdfPageSize.getWidth()/2+" height: "+pdfPageSize.getHeight()/2);
                    LogTool.d(TAG, "获取到bitmap sizeF1 ："+imageSize.getWidth()+" height: "+imageSize.getHeight());
                    // With the 600×800 page and the 480×240 image this gives (60, 520). x is the
                    // left edge of a centred image, and y lies half the image height past the
                    // centre, which is its lower edge if y grows downward.
                    float xPoint = pdfPageSize.getWidth()/2 - imageSize.getWidth()/2;
                    float yPoint = pdfPageSize.getHeight()/2 + imageSize.getHeight()/2;
                    LogTool.d(TAG, "获取到bitmap point ："+xPoint+" height: "+yPoint);
                    // The matrix renders the whole page at its own size from the origin, and
                    // transformCoordinatePointF maps the centred point through it.
                    long matrix = PDFCoreTool.getInstance().getRenderMatrix(imgPage, pageIndex, 0, 0,
                            (int) pdfPageSize.getWidth(), (int) pdfPageSize.getHeight());
                    PointF pdfPoint = PDFCoreTool.getInstance().transformCoordinatePointF(matrix, new PointF(xPoint, yPoint), true);

                    LogTool.d(TAG, "获取到bitmap width origin："+ imageSize.getWidth()+" height: "+ imageSize.getHeight());
                    //像素转换成点
                    float width = Util.toPDFPoint(scale, imageSize.getWidth());
                    float height = Util.toPDFPoint(scale, imageSize.getHeight());
                    LogTool.d(TAG, "获取到bitmap width："+width+" height: "+height);
                    LogTool.d(TAG, "获取到bitmap point ："+pdfPoint.x+" height: "+pdfPoint.y);
                    LogTool.d(TAG, "获取到bitmap pagePtr ："+pagePtr);
                    LogTool.d(TAG, "获取到bitmap path ："+sourceImage);
                    // The last argument passes opacity 255.
                    return pageObject.addImage(pagePtr, sourceImage, pdfPoint.x, pdfPoint.y, width, height, 255);
                }
            }
            return 0;
        }
    }

    /**
     * Scales a size to fit inside dstWidth by dstHeight, keeps its aspect ratio and floors the
     * derived side. Example: 600×1200 into 480×640 gives ratio 0.5 and height 960, which is too
     * tall, so width becomes floor(0.5×640)=320 and the result is 320×640. It takes no lock and
     * calls no native code.
     */
    public SizeF fitBoth(SizeF sizeF, float dstWidth, float dstHeight) {
        float ratio = sizeF.getWidth() / sizeF.getHeight();
        float newHeight = (float) Math.floor(dstWidth / ratio);

        if (newHeight > dstHeight) {
            dstWidth = (float) Math.floor(ratio * dstHeight);
        } else {
            dstHeight = newHeight;
        }

        return new SizeF(dstWidth, dstHeight);
    }

    /**
     * 复制PageObject
     *
     * @param imgObjectPtr imgObjectPtr
     * @return 复制出的页面对象指针
     */
    public long clonePageObject(long imgObjectPtr) {
        synchronized (ObjectLock.class) {
            long clone = 0;
            // A zero handle returns 0 without calling the native clone.
            if (imgObjectPtr != 0) {
                clone = pageObject.clonePageObject(imgObjectPtr);
            }
            return clone;
        }
    }
}
