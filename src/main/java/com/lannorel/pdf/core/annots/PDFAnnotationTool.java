/*
 * Wraps native PDF annotation handles, passed around as long values, in null-checked and
 * lock-guarded Java calls that create, query, edit and delete annotations. Every method that
 * reaches the native layer first takes the ObjectLock.class monitor, so these calls are serialized
 * with any other code that locks the same class. A zero handle means "no object", and each method
 * returns a neutral value for it (0, "", false, -1, white, an empty rectangle or an empty list)
 * instead of calling native code. Most mutators end with generateAppearance so the change is
 * visible; the pencil point setters, private data, flags, icon and popup linking leave that to the
 * caller through generateAppearanceAnnotation.
 */
package com.lannorel.pdf.core.annots;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;

import com.lannorel.pdf.core.ObjectLock;
import com.lannorel.pdf.core.pdf.PDFCoreTool;
import com.lannorel.pdf.model.annotate.PDFAnno;
import com.lannorel.pdf.utils.Util;
import com.mine.tools.LogTool;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide singleton that delegates every operation to the shared PDFAnnotation instance and
 * holds no per-document state of its own.
 */
public class PDFAnnotationTool {
    /**
     * Cached once at construction; some methods call PDFAnnotation.getInstance() directly instead,
     * which reaches the same singleton object.
     */
    private final PDFAnnotation pdfAnnotation = PDFAnnotation.getInstance();

    /**
     * Private so the holder class below is the only way to obtain an instance.
     */
    private PDFAnnotationTool() {
    }

    /**
     * Holder idiom: the JVM initializes this nested class on the first getInstance call, so the
     * instance is created lazily and exactly once without explicit locking.
     */
    private static class PDFAnnotationToolHolder {
        public static final PDFAnnotationTool instance = new PDFAnnotationTool();
    }

    /**
     * Returns the same instance on every call.
     */
    public static PDFAnnotationTool getInstance() {
        return PDFAnnotationToolHolder.instance;
    }

    /**
     * 在页面中添加批注
     *
     * @param page    页面指针
     * @param subType 类型
     * @return 批注指针
     */
    public long addAnnotation(long page, int subType) {
        // A zero page returns 0 without calling native code, so callers can treat 0 as "not
        // created" in both cases.
        synchronized (ObjectLock.class) {
            return page == 0 ? 0 : PDFAnnotation.getInstance().addAnnotation(page, subType);
        }
    }

    /**
     * 通过句柄创建批注
     *
     * @param page    页面指针
     * @param subType 类型
     * @param handler 句柄
     * @return 批注指针
     */
    public long addAnnotationByHandler(long page, int subType, long handler) {
        // Both the page and the handler must be non-zero; if either is zero the method returns 0
        // and creates nothing.
        synchronized (ObjectLock.class) {
            if (page == 0 || handler == 0) {
                return 0;
            }
            // The handler is the per-annotation handle that getAnnotationHandler and
            // getAllAnnotationByAnnotationList return, so this rebuilds an annotation from a pair
            // captured earlier.
            long annotation = PDFAnnotation.getInstance().AddAnnotationByHandler(page, subType, handler);
            // The appearance is generated right after creation so the new annotation renders
            // without a separate call.
            pdfAnnotation.generateAppearance(annotation);
            return annotation;
        }
    }

    /**
     * 追加一路点集合到暂停绘制后的墨迹批注上
     *
     * @param annotation 批注指针
     * @param ptlist     点集合
     */
    public void addMorePathInfo(long annotation, float[] ptlist, int ptCount) {
        // Adds one more stroke to an ink annotation whose drawing was paused. In
        // setPencilAnnotationPoints the same native append receives interleaved x,y floats with
        // the number of pairs as the count, so ptlist here is expected in that layout.
        synchronized (ObjectLock.class) {
            if (annotation != 0 && ptlist != null) {
                // The stroke is appended, not replaced; existing strokes stay and the appearance
                // is rebuilt afterwards.
                pdfAnnotation.appendInkPoints(annotation, ptlist, ptCount);
                pdfAnnotation.generateAppearance(annotation);
            }
        }
    }

    /**
     * 用于刪除批注
     *
     * @param page       页面指针
     * @param annotation 批注指针
     */
    public void deleteAnnotation(long page, long annotation) {
        // Both handles are required because the native call removes the annotation from that page;
        // with either one zero nothing happens.
        synchronized (ObjectLock.class) {
            if (page != 0 && annotation != 0) {
                pdfAnnotation.removeAnnotation(page, annotation);
            }
        }
    }

    /**
     * 用于部分擦除墨迹批注
     *
     * @param annotation 批注指针
     * @param rect       擦除区域
     * @return 成功或者失败
     */
    public boolean doEraser(long annotation, RectF rect) {
        // Erasing needs an ink annotation and an area; a missing rect returns false instead of
        // throwing.
        synchronized (ObjectLock.class) {
            if (annotation == 0 || rect == null) {
                return false;
            }
            // The native side takes corners as left, bottom, right, top, the same order
            // getAnnotationRect reads back, and any positive result counts as success.
            return pdfAnnotation.doEraser(annotation, rect.left, rect.bottom, rect.right, rect.top) > 0;
        }
    }

    /**
     * 单独应用批注的新的适配区域值,输入的参数rect的和左下角相连
     *
     * @param annotation 批注指针
     * @param rect       所要缩入矩形
     */
    public void fitAnnotationRect(long annotation, RectF rect) {
        // Only the handle is checked; a null rect throws NullPointerException inside the lock.
        synchronized (ObjectLock.class) {
            if (annotation != 0) {
                // Rescales the annotation into the given box using the left, bottom, right, top
                // corner order, then regenerates the appearance so the new size is drawn.
                pdfAnnotation.scaleToRect(annotation, rect.left, rect.bottom, rect.right, rect.top);
                pdfAnnotation.generateAppearance(annotation);
            }
        }
    }

    /**
     * 生成批注的外观
     *
     * @param annotation 批注指针
     */
    public void generateAppearanceAnnotation(long annotation) {
        // Exposes the appearance rebuild for mutators in this class that do not call it
        // themselves, such as setPencilAnnotationPoints and setAnnotationPrivateData.
        synchronized (ObjectLock.class) {
            if (annotation != 0) {
                pdfAnnotation.generateAppearance(annotation);
            }
        }
    }

    /**
     * 通过批注列表获取所有的批注信息
     *
     * @param annotationList 批注列表
     * @return 返回所有批注的各个信息
     */
    public List<Long[]> getAllAnnotationByAnnotationList(long annotationList) {
        // A new list is returned each time; it is empty when the list handle is zero or the native
        // count is zero or negative.
        synchronized (ObjectLock.class) {
            List<Long[]> allAnnotations = new ArrayList<>();
            if (annotationList != 0) {
                // Entries are read by index from 0 to count - 1, so the result keeps the native
                // list order.
                int annotationCount = PDFAnnotation.getInstance().countAnnotationList(annotationList);
                if (annotationCount > 0) {
                    for (int i = 0; i < annotationCount; i++) {
                        long annotation = PDFAnnotation.getInstance().getAnnotation(annotationList, i);
                        if (annotation != 0) {
                            // Entries whose annotation or handler is zero are skipped; for
                            // example, with a count of 3 where the second annotation has handler
                            // 0, the result holds two pairs, for indexes 0 and 2.
                            long handler = pdfAnnotation.getAnnotationHandler(annotation);
                            if (handler != 0) {
                                // Each entry is a two-element array: index 0 is the annotation
                                // handle and index 1 is its handler, the value
                                // addAnnotationByHandler takes.
                                Long[] entry = {annotation, handler};
                                allAnnotations.add(entry);
                            }
                        }
                    }
                }
            }
            return allAnnotations;
        }
    }

    /**
     * 通过批注列表获取所有的批注信息
     *
     * @param annotationList 批注列表
     * @return 返回所有批注的各个信息
     */
    public List<Long> getAllAnnotationByAnnotationListNoHandler(long annotationList) {
        // Same walk as the method above but without handler lookup, so annotations that have no
        // handler are still included; only zero annotation handles are dropped.
        synchronized (ObjectLock.class) {
            List<Long> allAnnotations = new ArrayList<>();
            if (annotationList != 0) {
                int annotationCount = PDFAnnotation.getInstance().countAnnotationList(annotationList);
                if (annotationCount > 0) {
                    for (int i = 0; i < annotationCount; i++) {
                        long annotation = PDFAnnotation.getInstance().getAnnotation(annotationList, i);
                        if (annotation != 0) {
                            allAnnotations.add(annotation);
                        }
                    }
                }
            }
            return allAnnotations;
        }
    }

    /**
     * 通过点位置判断寻求批注指针
     *
     * @param annotationList 批注列表
     * @param lp             点位置
     * @return 得到的批注指针
     */
    public long getAnnotationByPoint(long annotationList, PointF lp) {
        // The parameter variable is reused to hold the result, so the returned value is the hit
        // annotation handle, not the list.
        synchronized (ObjectLock.class) {
            if (annotationList == 0 || lp == null) {
                // A zero list or a null point gives 0, the same value the native lookup uses when
                // nothing is hit.
                annotationList = 0;
            } else {
                annotationList = pdfAnnotation.getAnnotationAt(annotationList, lp.x, lp.y);
            }
            return annotationList;
        }
    }

    /**
     * 得到批注颜色信息
     *
     * @param annotation 批注指针
     * @return 批注颜色信息
     */
    public int getAnnotationColor(long annotation) {
        // A zero handle returns Color.WHITE rather than a sentinel, so callers cannot tell a
        // missing annotation from a white one.
        synchronized (ObjectLock.class) {
            if (annotation == 0) {
                return Color.WHITE;
            }
            // The stored value is split into red, green and blue through Util; the write side in
            // setAnnotationColor passes the channels to Util.makeRGBColor in blue, green, red
            // order, so the two must be changed together to keep a round trip intact.
            int clr = pdfAnnotation.getColor(annotation);
            int r = Util.getColorR(clr);
            int g = Util.getColorG(clr);
            int b = Util.getColorB(clr);
            LogTool.d("颜色", r + " " + g + " " + b);
            // Color.rgb sets alpha to 255, so transparency is reported only by
            // getAnnotationOpacity.
            return Color.rgb(r, g, b);
        }
    }

    /**
     * 得到批注内容
     *
     * @param annotation 批注指针
     * @return 内容
     */
    public String getAnnotationContent(long annotation) {
        // Reads the text from the linked popup annotation, not from the annotation itself; with no
        // popup the result stays "".
        synchronized (ObjectLock.class) {
            String content = "";
            if (annotation != 0) {
                // The handle variable is overwritten with the popup handle, so getContents below
                // reads the popup.
                annotation = pdfAnnotation.getPopup(annotation);
                if (annotation != 0) {
                    LogTool.d("能够获取到popup");
                    content = pdfAnnotation.getContents(annotation);
                }
            }
            return content;
        }
    }

    /**
     * 得到批注内容
     *
     * @param annotation 批注指针
     * @return 内容
     */
    public String getAnnotationContentNoPopup(long annotation) {
        synchronized (ObjectLock.class) {
            // Unlike getAnnotationContent, this reads the contents stored on the given annotation
            // directly and does not follow a popup link.
            if (annotation != 0) {
                LogTool.d("能够获取到popup");
                return pdfAnnotation.getContents(annotation);
            }
            return "";
        }
    }

    /**
     * 通过批注指针获取批注带句柄指针
     *
     * @param annotation 批注的指针句柄
     * @return 批注带句柄指针
     */
    public long getAnnotationHandler(long annotation) {
        synchronized (ObjectLock.class) {
            // Returns the handler that addAnnotationByHandler accepts, or 0 for a zero handle.
            return annotation == 0 ? 0 : pdfAnnotation.getAnnotationHandler(annotation);
        }
    }

    /**
     * 通过指针获取批注的批注ID信息
     *
     * @param annotation 批注指针
     * @return 批注的批注ID信息
     */
    public String getAnnotationID(long annotation) {
        // Null and empty IDs from native code are both returned as "", so callers only need an
        // isEmpty check.
        synchronized (ObjectLock.class) {
            if (annotation != 0) {
                String annotateID = pdfAnnotation.getAnnotateID(annotation);
                if (TextUtils.isEmpty(annotateID)) {
                    annotateID = "";
                }
                return annotateID;
            }
            return "";
        }
    }

    /**
     * 通过批注理列表和批注以获取当前批注的是所在列表下标
     *
     * @param annotationList 批注列表
     * @param annotation     批注指针句柄
     * @return 所在下标
     */
    public int getAnnotationIndex(long annotationList, long annotation) {
        synchronized (ObjectLock.class) {
            // A zero handle on either side returns 0, the same value as the first position in the
            // list.
            if (annotationList == 0 || annotation == 0) {
                return 0;
            }
            return pdfAnnotation.getAnnotationIndex(annotationList, annotation);
        }
    }

    /**
     * 通过控制参数获取批注的matrix指针
     *
     * @param docinfo    文档controller指针
     * @param annotation 批注指针
     * @param matrix     matrix指针,使用后被释放
     * @return matrix指针
     */
    public long getAnnotationMatrix(long docinfo, long annotation, long matrix) {
        synchronized (ObjectLock.class) {
            // If any input is zero the method returns 0 and the passed matrix is not released, so
            // in that case the caller still owns it.
            if (annotation == 0 || docinfo == 0 || matrix == 0) {
                return 0;
            } else {
                // A fresh matrix is allocated to receive the result; the caller owns the returned
                // handle and must release it.
                long lmatrix = PDFCoreTool.getInstance().getNewMatrix();
                pdfAnnotation.getAnnotationMatrix(docinfo, annotation, matrix, lmatrix);
                // The input matrix is released after use, so the caller must not touch the handle
                // it passed in once this returns non-zero.
                PDFCoreTool.getInstance().releaseMatrix(matrix);
                return lmatrix;
            }
        }
    }

    /**
     * 得到批注的透明度信息
     *
     * @param annotation 批注
     * @return 透明度信息
     */
    public float getAnnotationOpacity(long annotation) {
        synchronized (ObjectLock.class) {
            // Returns -1 for a zero handle, a value outside the opacity range setAnnotationAlpha
            // writes, so it can serve as a "missing" marker.
            if (annotation != 0) {
                return pdfAnnotation.getOpacity(annotation);
            } else {
                return -1;
            }
        }
    }

    /**
     * 获取批注相关联的popup批注
     *
     * @param annotation 批注左指针
     * @return popup批注的指针
     */
    public long getAnnotationPopup(long annotation) {
        synchronized (ObjectLock.class) {
            // Returns the popup linked by linkAnnotationPopup, or 0 if none is linked or the
            // handle is zero.
            return annotation == 0 ? 0 : pdfAnnotation.getPopup(annotation);
        }
    }

    /**
     * 通过批注指针以及关键词获取该批注的私有化信息
     *
     * @param annotation 批注指针
     * @param key        关键词
     * @return 值
     */
    public String getAnnotationPrivateData(long annotation, String key) {
        // Null and empty values are both returned as ""; only the annotation handle is checked,
        // and the key is passed to native code as given.
        synchronized (ObjectLock.class) {
            if (annotation == 0) {
                return "";
            } else {
                String data = pdfAnnotation.getPrivateData(annotation, key);
                if (TextUtils.isEmpty(data)) {
                    data = "";
                }
                return data;
            }
        }
    }

    /**
     * 获取批注指针的视觉区域信息
     *
     * @param annotation 批注指针
     * @return 批注的视觉区域信息
     */
    public RectF getAnnotationRect(long annotation) {
        synchronized (ObjectLock.class) {
            // The native call fills four floats as left, bottom, right, top; for example [10, 20,
            // 110, 220] becomes RectF(left 10, top 220, right 110, bottom 20).
            float[] rect = new float[4];
            if (annotation != 0) {
                pdfAnnotation.getAnnotationRect(annotation, rect);
                // 需要注意
                // 因为这里获取底层矩形值的时候,首先要确定内存中rect.left = rect[0];rect.top = rect[3];rect.right = rect[2];rect.bottom = rect[1];
                return new RectF(rect[0], rect[3], rect[2], rect[1]);
            } else {
                return new RectF();
            }
        }
    }

    /**
     * 获取批注类型
     *
     * @param annotation 批注指针
     * @return 批注类型
     */
    public int getAnnotationSubType(long annotation) {
        synchronized (ObjectLock.class) {
            // Forwards to the native subtype getter; a zero handle gives 0.
            if (annotation != 0) {
                return pdfAnnotation.getAnnotationSubType(annotation);
            } else {
                return 0;
            }
        }
    }

    /**
     * 获取批注的子类型
     *
     * @param annotation 批注
     * @return 子类型
     */
    public int getAnnotationType(long annotation) {
        synchronized (ObjectLock.class) {
            // Forwards to the native type getter, which is separate from the subtype getter above;
            // a zero handle gives 0.
            if (annotation != 0) {
                return pdfAnnotation.getAnnotationType(annotation);
            } else {
                return 0;
            }
        }
    }

    /**
     * 得到批注的边框宽度
     *
     * @param annotation 批注
     * @return 批注边框
     */
    public int getAnnotationWidth(long annotation) {
        synchronized (ObjectLock.class) {
            // Returns the stored border width, an integer because setAnnotationWidth rounds when
            // writing, or -1 for a zero handle.
            if (annotation != 0) {
                return pdfAnnotation.getBorderWidth(annotation);
            } else {
                return -1;
            }
        }
    }

    /**
     * 铅笔批注中获取内部记录点集合
     *
     * @param annotation 批注指针
     * @return 点集合
     */
    public List<List<PointF>> getPencilAnnotationPoints(long annotation) {
        synchronized (ObjectLock.class) {
            // The result is one list per ink stroke, in native segment order; it is empty for a
            // zero handle or an annotation with no segments.
            List<List<PointF>> lists = new ArrayList<>();
            if (annotation != 0) {
                // Points are read one segment at a time because each segment has its own point
                // count.
                int segCount = pdfAnnotation.countInkPointsSegment(annotation);
                for (int i = 0; i < segCount; i++) {
                    int ptCountSeg = pdfAnnotation.countInkSegPoints(annotation, i);
                    // Sized for interleaved x,y pairs; for example a segment of 3 points fills 6
                    // floats as x0, y0, x1, y1, x2, y2.
                    float[] ptListSeg = new float[ptCountSeg * 2];
                    pdfAnnotation.GetInkPointsSegment(annotation, i, ptListSeg, ptListSeg.length);
                    List<PointF> pl = new ArrayList<>();
                    for (int j = 0; j < ptCountSeg; j++) {
                        // Even slots are x and odd slots are y, the same layout
                        // setPencilAnnotationPoints writes.
                        pl.add(new PointF(ptListSeg[j * 2], ptListSeg[j * 2 + 1]));
                    }
                    lists.add(pl);
                }
                return lists;
            }
            return lists;
        }
    }

    /**
     * 铅笔批注中获取内部记录点集合
     *
     * @param annotation 批注指针
     * @return 点集合
     */
    public List<List<List<Double>>> getPencilAnnotationPointsDouble(long annotation) {
        synchronized (ObjectLock.class) {
            // Same walk as getPencilAnnotationPoints, but each point becomes a two-element list of
            // doubles; setPencilAnnotationPointsDouble accepts this shape back.
            List<List<List<Double>>> lists = new ArrayList<>();
            if (annotation != 0) {
                int segCount = pdfAnnotation.countInkPointsSegment(annotation);
                for (int i = 0; i < segCount; i++) {
                    int ptCountSeg = pdfAnnotation.countInkSegPoints(annotation, i);
                    float[] ptListSeg = new float[ptCountSeg * 2];
                    pdfAnnotation.GetInkPointsSegment(annotation, i, ptListSeg, ptListSeg.length);
                    List<List<Double>> pl = new ArrayList<>();
                    for (int j = 0; j < ptCountSeg; j++) {
                        // Each inner list holds x at index 0 and y at index 1, the positions
                        // setPencilAnnotationPointsDouble reads.
                        List<Double> pd = new ArrayList<>();
                        pd.add((double) ptListSeg[j * 2]);
                        pd.add((double) ptListSeg[j * 2 + 1]);
                        pl.add(pd);
                    }
                    lists.add(pl);
                }
                return lists;
            }
            return lists;
        }
    }

    /**
     * 用于区域框选中判断墨迹是否框选到了
     *
     * @param annotation 批注指针
     * @param rect       矩形区域
     * @return 是否框选到了
     */
    public boolean isInkPointInRect(long annotation, RectF rect) {
        synchronized (ObjectLock.class) {
            // A zero handle or a null rect returns false instead of querying native code.
            if (annotation == 0 || rect == null) {
                return false;
            }
            // Corners go in left, bottom, right, top order as in doEraser, and any positive native
            // result means at least part of the ink lies inside the box.
            return pdfAnnotation.isInkPointsInRect(annotation, rect.left, rect.bottom, rect.right, rect.top) > 0;
        }
    }

    /**
     * 通过点击点判断文本批注能够落在编辑区域内
     *
     * @param annotation 批注指针
     * @param xofPage    x轴
     * @param yofPage    y轴
     * @return 是否在编辑区域内
     */
    public boolean isPointTextInTextAnnotation(long annotation, float xofPage, float yofPage) {
        synchronized (ObjectLock.class) {
            if (annotation != 0) {
                // Coordinates are in page space, and a positive native result means the point lies
                // in the editable text area.
                boolean insideBox = pdfAnnotation.isPointInEditArea(annotation, xofPage, yofPage) > 0;
                return insideBox;
            }
            return false;
        }
    }


    /**
     * 关联批注和popup批注
     *
     * @param annotation      批注指针
     * @param annotationPopup 关联的popup批注指针
     */
    public void linkAnnotationPopup(long annotation, long annotationPopup) {
        synchronized (ObjectLock.class) {
            if (annotation != 0 && annotationPopup != 0) {
                // The link is made in both directions, first the popup's parent and then the
                // annotation's popup, so getAnnotationPopup and the content methods can find the
                // popup afterwards.
                pdfAnnotation.setParent(annotationPopup, annotation);
                pdfAnnotation.setPopup(annotation, annotationPopup);
                LogTool.d("关联结束");
            }
        }
    }

    /**
     * 移动当前批注相对于原始的偏移量
     *
     * @param annotation 批注指针
     * @param xoffset    x轴上的偏移量
     * @param yoffset    y轴上的偏移量
     */
    public void moveAnnotation(long annotation, float xoffset, float yoffset) {
        synchronized (ObjectLock.class) {
            if (annotation != 0) {
                // The offset is relative to the current position, so repeated calls add up; the
                // appearance is rebuilt after each move.
                pdfAnnotation.moveAnnotation(annotation, xoffset, yoffset);
                pdfAnnotation.generateAppearance(annotation);
            }
        }
    }

    /**
     * 设置批注的透明度
     *
     * @param annotation    批注指针
     * @param alpha         透明度
     * @param isUpdateColor 是否升级颜色
     */
    public void setAnnotationAlpha(long annotation, float alpha, boolean isUpdateColor) {
        synchronized (ObjectLock.class) {
            if (annotation != 0) {
                // The modification date is updated only when isUpdateColor is true; the appearance
                // is rebuilt either way.
                pdfAnnotation.setOpacity(annotation, alpha);
                if (isUpdateColor) {
                    pdfAnnotation.setDate(annotation, Util.getTimePDFAnnotation(), 1);
                }
                pdfAnnotation.generateAppearance(annotation);
            }
        }
    }

    /**
     * 设置批注的color色值信息
     *
     * @param annotation 批注指针
     * @param color      颜色
     */
    public void setAnnotationColor(long annotation, int color) {
        synchronized (ObjectLock.class) {
            if (annotation != 0) {
                // The channels are passed to Util.makeRGBColor with blue first and red last, the
                // ordering getAnnotationColor's read side must match.
                int r = Util.getColorR(color);
                int g = Util.getColorG(color);
                int raw = Util.makeRGBColor(Util.getColorB(color), g, r);
                pdfAnnotation.setColor(annotation, raw);
                // Each color change also stamps the modification date with flag 1, the value the
                // other edit methods pass for a modification.
                pdfAnnotation.setDate(annotation, Util.getTimePDFAnnotation(), 1);
                pdfAnnotation.generateAppearance(annotation);
            }
        }
    }

    /**
     * 用于设置批注公共部分
     *
     * @param pdfAnno 批注数据
     */
    public void setAnnotationCommonInfo(PDFAnno pdfAnno) {
        synchronized (ObjectLock.class) {
            // Requires a non-null model with a non-zero native instance; otherwise nothing is
            // written.
            if (pdfAnno != null && pdfAnno.getAnnotationInstance() != 0) {
                final long annotation = pdfAnno.getAnnotationInstance();
                pdfAnnotation.setAnnotationName(annotation, pdfAnno.getAnnotationName());
                pdfAnnotation.setAuthor(annotation, pdfAnno.getAuthor());
                // The create-or-modify value comes from the model, whereas the single-property
                // setters in this class always pass 1.
                pdfAnnotation.setDate(annotation, pdfAnno.getDate(), pdfAnno.getCreateOrModify());
                int color = pdfAnno.getColor();
                int r = Util.getColorR(color);
                int g = Util.getColorG(color);
                int raw = Util.makeRGBColor(Util.getColorB(color), g, r);
                // Sets the flag word to 1 << 2, which is 4; setPopupCommonInfo uses a larger word
                // that also contains this bit.
                pdfAnnotation.setAnnotationFlags(annotation, 1 << 2);
                pdfAnnotation.setColor(annotation, raw);
                // Points are written before the subtype, and the model's subtype is passed to
                // setPoints as well.
                pdfAnnotation.setPoints(annotation, pdfAnno.getPoints(), pdfAnno.getPointsCount(), pdfAnno.getSubType());
                pdfAnnotation.setAnnotationSubType(annotation, pdfAnno.getSubType());
                // The border width is fixed at 2 here, while setAnnotationPencilInfo takes it from
                // the model and setTextAnnotationInfo fixes it at 1.
                pdfAnnotation.setBorderWidth(annotation, 2);
                pdfAnnotation.setBorderStyle(annotation, 1);
                pdfAnnotation.setOpacity(annotation, pdfAnno.getAlpha());
                pdfAnnotation.setAnnotateID(annotation, pdfAnno.getAnnotationId());
                // The "id" private entry is the current time in milliseconds as a decimal string,
                // separate from the annotation ID set just above.
                pdfAnnotation.setPrivateData(annotation, "id", String.valueOf(System.currentTimeMillis()));
                pdfAnnotation.setLineEndingStyle(annotation, 1);
                pdfAnnotation.setLineStartingStyle(annotation, 1);
                // The appearance is generated last so it reflects every property set above.
                pdfAnnotation.generateAppearance(annotation);
            }
        }
    }

    /**
     * 设置批注的批注内容
     *
     * @param annotation 批注指针
     * @param contents   批注内容
     */
    public void setAnnotationContents(long annotation, String contents) {
        synchronized (ObjectLock.class) {
            if (annotation != 0) {
                // The original handle is kept because the contents live on the popup, while the
                // update mark, the date and the appearance belong to the annotation itself.
                long originalAnnotation = annotation;
                annotation = pdfAnnotation.getPopup(annotation);
                if (annotation != 0) {
                    // The "update" private entry is set to "1" only when the text actually
                    // changes; rewriting identical text does not mark it.
                    if (!pdfAnnotation.getContents(annotation).equals(contents)) {
                        setAnnotationPrivateData(originalAnnotation, "update", "1");
                    }
                    // The text is written to the popup even if it is unchanged, and only when a
                    // popup is linked; with no popup the call does nothing.
                    pdfAnnotation.setContents(annotation, contents, 0);
                    pdfAnnotation.setDate(originalAnnotation, Util.getTimePDFAnnotation(), 1);
                    // The appearance is rebuilt on the original annotation, not on the popup.
                    pdfAnnotation.generateAppearance(originalAnnotation);
                }
            }
        }
    }

    /**
     * 设置批注的图标参数
     *
     * @param annotation 批注指针
     * @param iconindex  图标自带资源下标
     * @param xof        居中百分比
     * @param yof        居中百分比
     * @param clr        色值
     */
    public void setAnnotationIconParam(long annotation, int iconindex, float xof, float yof, int clr) {
        synchronized (ObjectLock.class) {
            // Only the handle is checked; the icon index, offsets and color go to native code as
            // given, and no appearance rebuild follows.
            if (annotation != 0) {
                // 用于设置批注的打标样式
                pdfAnnotation.setFixedIconParams(annotation, iconindex, xof, yof, clr);
            }
        }
    }

    /**
     * 用于设置批注公共部分
     *
     * @param pdfAnno 批注数据
     */
    public void setAnnotationPencilInfo(PDFAnno pdfAnno) {
        synchronized (ObjectLock.class) {
            // Same sequence as setAnnotationCommonInfo except that the border width comes from the
            // model and both line end styles are 2.
            if (pdfAnno != null && pdfAnno.getAnnotationInstance() != 0) {
                final long annotation = pdfAnno.getAnnotationInstance();
                pdfAnnotation.setAnnotationName(annotation, pdfAnno.getAnnotationName());
                pdfAnnotation.setAuthor(annotation, pdfAnno.getAuthor());
                pdfAnnotation.setDate(annotation, pdfAnno.getDate(), pdfAnno.getCreateOrModify());
                int color = pdfAnno.getColor();
                int r = Util.getColorR(color);
                int g = Util.getColorG(color);
                int raw = Util.makeRGBColor(Util.getColorB(color), g, r);
                pdfAnnotation.setAnnotationFlags(annotation, 1 << 2);
                pdfAnnotation.setColor(annotation, raw);
                pdfAnnotation.setPoints(annotation, pdfAnno.getPoints(), pdfAnno.getPointsCount(), pdfAnno.getSubType());
                pdfAnnotation.setAnnotationSubType(annotation, pdfAnno.getSubType());
                // The model's integer border width is used as is, unlike setAnnotationWidth, which
                // rounds a float.
                pdfAnnotation.setBorderWidth(annotation, pdfAnno.getBorderWidth());
                pdfAnnotation.setBorderStyle(annotation, 1);
                pdfAnnotation.setOpacity(annotation, pdfAnno.getAlpha());
                pdfAnnotation.setAnnotateID(annotation, pdfAnno.getAnnotationId());
                pdfAnnotation.setPrivateData(annotation, "id", String.valueOf(System.currentTimeMillis()));
                // Both line ends use style 2 here, against 1 in setAnnotationCommonInfo and 0 in
                // setTextAnnotationInfo.
                pdfAnnotation.setLineEndingStyle(annotation, 2);
                pdfAnnotation.setLineStartingStyle(annotation, 2);
                pdfAnnotation.generateAppearance(annotation);
            }
        }
    }

    /**
     * 设置批注的私有化设置
     *
     * @param annotation 批注指针
     * @param key        关键字key
     * @param value      数值value
     */
    public void setAnnotationPrivateData(long annotation, String key, String value) {
        synchronized (ObjectLock.class) {
            // Writes the key and value as given; setAnnotationContents uses this to set "update",
            // and the info setters set "id" directly.
            if (annotation != 0) {
                pdfAnnotation.setPrivateData(annotation, key, value);
            }
        }
    }

    /**
     * 设置当前批注的笔宽
     *
     * @param annotation 批注指针
     * @param width      笔宽
     */
    public void setAnnotationWidth(long annotation, float width) {
        synchronized (ObjectLock.class) {
            // The float width is rounded half up by adding 0.5 and truncating, so 2.4 becomes 2
            // and 2.5 becomes 3; a width of -1.2 becomes 0, because the cast truncates toward
            // zero.
            if (annotation != 0) {
                // 设置笔宽
                pdfAnnotation.setBorderWidth(annotation, (int) (width + 0.5f));
                // The modification date is stamped before the appearance rebuild, as in the other
                // single-property setters.
                pdfAnnotation.setDate(annotation, Util.getTimePDFAnnotation(), 1);
                // 更新页面外观信息
                pdfAnnotation.generateAppearance(annotation);
            }
        }
    }

    /**
     * 用于铅笔批注中设置点集合
     *
     * @param annotation 批注指针
     * @param pl         点集合
     */
    public void setPencilAnnotationPoints(long annotation, List<List<PointF>> pl) {
        synchronized (ObjectLock.class) {
            // A null or empty outer list leaves the existing ink unchanged; at least one stroke is
            // needed to replace it.
            if (annotation != 0 && pl != null && pl.size() > 0) {
                for (int i = 0; i < pl.size(); i++) {
                    List<PointF> plT = pl.get(i);
                    // Each stroke is flattened to interleaved x,y floats, the layout
                    // getPencilAnnotationPoints reads back.
                    float[] ptlist = new float[plT.size() * 2];
                    for (int j = 0; j < plT.size(); j++) {
                        ptlist[j * 2] = plT.get(j).x;
                        ptlist[j * 2 + 1] = plT.get(j).y;
                    }
                    // The first stroke replaces all existing points through setPoints with subtype
                    // 0, so the call rewrites the whole ink rather than adding to it.
                    if (i == 0) {
                        pdfAnnotation.setPoints(annotation, ptlist, plT.size(), 0);// 设置点集合
                    } else {
                        // Later strokes are appended in list order; no appearance rebuild follows,
                        // so callers need generateAppearanceAnnotation to show the result.
                        pdfAnnotation.appendInkPoints(annotation, ptlist, plT.size());
                    }
                }
            }
        }
    }

    /**
     * 用于铅笔批注中设置点集合
     *
     * @param annotation 批注指针
     * @param pl         点集合
     */
    public void setPencilAnnotationPointsDouble(long annotation, List<List<List<Double>>> pl) {
        synchronized (ObjectLock.class) {
            // Same replace-then-append flow as setPencilAnnotationPoints, taking the nested-list
            // shape that getPencilAnnotationPointsDouble produces.
            if (annotation != 0 && pl != null && pl.size() > 0) {
                for (int i = 0; i < pl.size(); i++) {
                    List<List<Double>> plT = pl.get(i);
                    float[] ptlist = new float[plT.size() * 2];
                    for (int j = 0; j < plT.size(); j++) {
                        // Each point list needs at least two entries, x at index 0 and y at index
                        // 1; a shorter list throws IndexOutOfBoundsException while the lock is
                        // held.
                        ptlist[j * 2] = plT.get(j).get(0).floatValue();
                        ptlist[j * 2 + 1] = plT.get(j).get(1).floatValue();
                    }
                    if (i == 0) {
                        pdfAnnotation.setPoints(annotation, ptlist, plT.size(), 0);// 设置点集合
                    } else {
                        pdfAnnotation.appendInkPoints(annotation, ptlist, plT.size());
                    }
                }
            }
        }
    }

    /**
     * 用于批针popup公共部分设置
     *
     * @param annotation 批注popup指针
     */
    public void setPopupCommonInfo(long annotation) {
        synchronized (ObjectLock.class) {
            if (annotation != 0) {
                // Sets the flag word to (1 << 2) | (1 << 3) | (1 << 4), which is 4 + 8 + 16 = 28,
                // and includes the bit 4 used by the annotation info setters.
                pdfAnnotation.setAnnotationFlags(annotation, (1 << 2) | (1 << 3) | (1 << 4));
            }
        }
    }

    /**
     * 用于设置批注公共部分
     *
     * @param pdfAnno 批注数据
     */
    public void setTextAnnotationInfo(PDFAnno pdfAnno) {
        synchronized (ObjectLock.class) {
            // Same model-driven setup as setAnnotationCommonInfo, with a fill color added and
            // fixed values for border width, opacity and line ends.
            if (pdfAnno != null && pdfAnno.getAnnotationInstance() != 0) {
                final long annotation = pdfAnno.getAnnotationInstance();
                pdfAnnotation.setAnnotationName(annotation, pdfAnno.getAnnotationName());
                pdfAnnotation.setAuthor(annotation, pdfAnno.getAuthor());
                pdfAnnotation.setDate(annotation, pdfAnno.getDate(), pdfAnno.getCreateOrModify());
                int color = pdfAnno.getColor();
                int r = Util.getColorR(color);
                int g = Util.getColorG(color);
                int raw = Util.makeRGBColor(Util.getColorB(color), g, r);
                pdfAnnotation.setAnnotationFlags(annotation, 1 << 2);
                pdfAnnotation.setColor(annotation, raw);
                // The fill color is passed as the model holds it, while the stroke color above
                // goes through the blue, green, red reordering.
                pdfAnnotation.setFillColor(annotation, pdfAnno.getFillColor());
                pdfAnnotation.setPoints(annotation, pdfAnno.getPoints(), pdfAnno.getPointsCount(), pdfAnno.getSubType());
                pdfAnnotation.setAnnotationSubType(annotation, pdfAnno.getSubType());
                pdfAnnotation.setBorderWidth(annotation, 1);
                pdfAnnotation.setBorderStyle(annotation, 1);
                // Opacity is fixed at 1.0, so the model's alpha value is not used for text
                // annotations.
                pdfAnnotation.setOpacity(annotation, 1.0f);
                // The subtype is written a second time after the opacity; both writes use the same
                // model value.
                pdfAnnotation.setAnnotationSubType(annotation, pdfAnno.getSubType());
                pdfAnnotation.setAnnotateID(annotation, pdfAnno.getAnnotationId());
                pdfAnnotation.setPrivateData(annotation, "id", String.valueOf(System.currentTimeMillis()));
                // Both line end styles are 0 for text annotations.
                pdfAnnotation.setLineEndingStyle(annotation, 0);
                pdfAnnotation.setLineStartingStyle(annotation, 0);
                pdfAnnotation.generateAppearance(annotation);
            }
        }
    }

    /**
     * 用于开始编辑文本批注
     *
     * @param annotation 文本批注
     * @return 批注任务句柄
     */
    public long startEditTextAnnotation(long annotation) {
        synchronized (ObjectLock.class) {
            if (annotation != 0) {
                // Returns the task handle that updateContentAnnotation needs, or 0 for a zero
                // annotation handle.
                long task = pdfAnnotation.startEditText(annotation);
                return task;
            }
            return 0;
        }
    }

    /**
     * 更新可编辑文本批注
     *
     * @param task   文本批注任务指针
     * @param text   文本内容
     * @param font   需要加载的字库
     * @param width  文本大小
     * @param color  文字颜色
     * @param xof    x方向的间距
     * @param yof    y方向的间距
     */
    public void updateContentAnnotation(long task, String text, long font, float width, int color, float xof, float yof) {
        synchronized (ObjectLock.class) {
            // Both the task from startEditTextAnnotation and the font handle must be non-zero; the
            // text and the remaining values go to native code unchecked.
            if (task != 0 && font != 0) {
                pdfAnnotation.updateContent(task, text, font, width, color, xof, yof);
            }
        }
    }
}
