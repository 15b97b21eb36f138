/*
 * Manages underline markup on a PDF page through one shared instance. A new underline takes two
 * taps: getPointSelectRect turns the first tap into a start cursor and the second into an end
 * cursor, then gathers the character boxes between them and merges them into mergedRects.
 * underlineSelect then turns those rectangles into annotation quad points on a background thread
 * and clears the selection. An existing underline goes through pointUnderLine, which reads the
 * annotation's points back into textSelectRects and originSelectRects and shows the operate
 * window; getSelectText and the screen-rect getters read those lists. clean resets all of this
 * state between uses.
 */
package com.lannorel.pdf.tools.task.annotation;

import android.graphics.PointF;
import android.graphics.RectF;

import com.lannorel.pdf.core.annots.PDFAnnotation;
import com.lannorel.pdf.core.annots.PDFAnnotationTool;
import com.lannorel.pdf.core.pdf.PDFCoreTool;
import com.lannorel.pdf.model.PDFDocument;
import com.lannorel.pdf.model.SizeF;
import com.lannorel.pdf.model.annotate.PDFAnno;
import com.lannorel.pdf.task.BackgroundThread;
import com.lannorel.pdf.tools.CommonTool;
import com.lannorel.pdf.tools.task.TaskDeal;
import com.lannorel.pdf.utils.AnnotationMode;
import com.lannorel.pdf.utils.Const;
import com.lannorel.pdf.utils.PDFViewPreferenceUtil;
import com.lannorel.pdf.utils.Util;
import com.lannorel.pdf.view.PDFView;
import com.lannorel.pdf.view.otherview.popupwindow.annotation.underline.UnderLineMarkupWindow;
import com.mine.tools.LogTool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Every method works on the fields of the one shared instance, so a selection in progress is seen
 * by all callers until clean runs.
 */
public class UnderlineTaskTool implements TaskDeal {
    private static final String TAG = "UnderlineTaskTool";
    /**
     * 原始选择框所有区域
     */
    private CopyOnWriteArrayList<RectF> originSelectRects;

    /**
     * pdf中文字选择框所有区域
     */
    private CopyOnWriteArrayList<RectF> textSelectRects;

    /**
     * Set only by pointUnderLine; dismissOperateWindow and getSelectText do nothing while it is
     * null.
     */
    private PDFView pdfView;
    private PDFDocument pdfDocument;
    /**
     * Page found by getPointSelectRect and passed, with charStart and charEnd, to the cursor text
     * lookup in the first underlineSelect overload; the annotation itself is placed using
     * pdfView.getSelectPage(). clean resets it to 0.
     */
    private int selectPage;

    /**
     * Raw per-character boxes from the last getPointSelectRect call, in page-layout coordinates;
     * CommonTool merges them into mergedRects, which is what gets drawn and turned into an
     * annotation.
     */
    public List<RectF> charRects = new ArrayList<>();
    public List<RectF> mergedRects = new ArrayList<>();
    /**
     * Native handles of the current underline annotation and of its page's annotation list; 0
     * means none.
     */
    private long annotateHandle = 0;
    private long annotationListHandle = 0;
    /**
     * Character cursors from the taps, with -1 meaning unset: the first tap fills startCursor and
     * every later tap replaces endCursor until clean runs.
     */
    private int startCursor = -1;
    private int endCursor = -1;

    private UnderLineMarkupWindow operateWindow;
    /**
     * Copies of the ordered cursor pair, saved only after a selection succeeds.
     */
    private int charStart = -1;

    private int charEnd = -1;

    /**
     * Holder idiom: the instance is built the first time getInstance runs, and class
     * initialisation makes that creation thread-safe.
     */
    private static class UnderlineHolder {
        public static final UnderlineTaskTool instance = new UnderlineTaskTool();
    }

    public static UnderlineTaskTool getInstance() {
        return UnderlineHolder.instance;
    }

    /**
     * Builds the underline from the current merged selection; underlineSelect empties mergedRects
     * itself once the annotation is written.
     */
    public void UnderlineSelectRect(PDFView pdfView) {
        underlineSelect(pdfView, mergedRects);
    }

    @Override
    public void clean() {
        if (originSelectRects != null) {
            originSelectRects.clear();
        }

        if (textSelectRects != null) {
            textSelectRects.clear();
        }
        annotateHandle = 0;
        annotationListHandle = 0;

        if (charRects != null) {
            charRects.clear();
        }

        if (mergedRects != null) {
            mergedRects.clear();
        }

        startCursor = -1;
        endCursor = -1;
        charStart = -1;
        charEnd = -1;
        selectPage = 0;
        dismissOperateWindow();
    }

    public void dismissOperateWindow() {
        if (pdfView == null) {
            return;
        }
        // Dismissal is queued on the view so it runs on the view's thread; it uses whichever
        // PDFView pointUnderLine stored last.
        pdfView.post(new Runnable() {
            @Override
            public void run() {
                if (operateWindow != null && operateWindow.isShowing()) {
                    operateWindow.dismiss();
                }
            }
        });
    }

    public long getAnnotate() {
        return annotateHandle;
    }

    public long getAnnotationList() {
        return annotationListHandle;
    }

    public List<RectF> getOriginSelectRectF() {
        return originSelectRects;
    }

    /**
     * 获取Annotate对象所有选择区域的全范围选择区域RectF
     */
    public RectF getOriginSelectRectFWhole() {
        // Starts from an empty RectF, which Android's union replaces with the first non-empty rect
        // before growing it, so the result is the bounding box; e.g. (0,0,10,5) and (20,8,30,12)
        // give (0,0,30,12).
        if (originSelectRects != null && originSelectRects.size() > 0) {
            RectF originRectF = new RectF();
            for (RectF rectF : originSelectRects) {
                originRectF.union(rectF);
            }
            return originRectF;
        }
        return new RectF();
    }

    /**
     * 划线注解方案：
     *
     * @param pdfView
     * @param screenX 坐标是屏幕坐标，非PDFPage坐标，即设备ui界面坐标
     * @param screenY 坐标是屏幕坐标，非PDFPage坐标，即设备ui界面坐标
     */
    public void getPointSelectRect(final PDFView pdfView, float screenX, float screenY) {
        if (pdfView == null || pdfView.layoutManager == null) {
            return;
        }
        // The scroll offsets are negative once scrolled, so their absolute value plus the tap
        // position is the distance along the document in the scroll direction; getPageAtOffset
        // maps that distance to a page at the current zoom.
        float offsetX = Math.abs(pdfView.getCurrentXOffset());
        float offsetY = Math.abs(pdfView.getCurrentYOffset());
        pdfDocument = pdfView.layoutManager.getPdfDocument();
        if (pdfView.isSwipeVertical()) {
            selectPage = pdfView.layoutManager.getPageAtOffset(offsetY + screenY, pdfView.getZoom());
        } else {
            selectPage = pdfView.layoutManager.getPageAtOffset(offsetX + screenX, pdfView.getZoom());

        }
        // The page must be stored on the view because pointUnderLine, getSelectText and
        // underlineSelect read getSelectPage rather than this field.
        pdfView.setSelectPage(selectPage);
        PointF pdfPoint = CommonTool.getInstance().getScreenToPdfPoint(pdfView, selectPage, screenX, screenY);
        if (pdfPoint == null) {
            return;
        }
        // A negative cursor means the tap hit no character; both cursors then stay as they were.
        int cursor = PDFCoreTool.getInstance().getPointCursor(pdfDocument, selectPage, pdfPoint);

        if (cursor < 0) {
            return;
        }

        if (startCursor == -1) {//第一次选中
            startCursor = cursor;
        } else {
            endCursor = cursor;
        }

        // After only the first tap, endCursor is still -1, so nothing is selected or drawn until a
        // second tap.
        if (startCursor < 0 || endCursor < 0) {
            return;
        }
        // Ordering the pair lets the end be tapped before the start; e.g. taps at cursors 40 then
        // 12 give the range 12 to 40.
        if (endCursor < startCursor) {
            int temp = startCursor;
            startCursor = endCursor;
            endCursor = temp;
        }
        int[] charSelect = new int[]{startCursor, endCursor};

        // The core prepares the boxes for the range and returns their count; on a negative count
        // the previous selection is kept.
        int charCounts = PDFCoreTool.getInstance().getSelectCharBox(pdfDocument, selectPage, charSelect);
        if (charCounts < 0) {
            return;
        }
        SizeF mediaSize = pdfView.layoutManager.getPageSize(selectPage);
        float mediaWidth = mediaSize.getWidth();
        float mediaHeight = mediaSize.getHeight();

        // The matrix spans the page at its layout size, so the boxes come back in the same
        // page-layout coordinates that getScreenListRect later maps to the screen.
        long pageRenderMatrixPtr = PDFCoreTool.getInstance().getRenderMatrix(pdfDocument, selectPage, 0, 0, (int) mediaWidth, (int) mediaHeight);
        RectF[] rectFS = PDFCoreTool.getInstance().getSelectCharBoxRect(pdfDocument, selectPage, pageRenderMatrixPtr, charCounts);

        charRects = new ArrayList<>(Arrays.asList(rectFS));
        charStart = startCursor;
        charEnd = endCursor;
        CommonTool.getInstance().mergeSelectRect(charRects, mergedRects);

        // The redraw is posted so drawing of the new mergedRects happens on the view's thread.
        pdfView.post(new Runnable() {
            @Override
            public void run() {
                pdfView.redraw();
            }
        });
    }

    /**
     * 获取原始Annotation区域，各个点的屏幕坐标
     */
    public List<RectF> getScreenAnnotationListRect(PDFView pdfView) {
        // Returns null, not an empty list, when no annotation is loaded or pdfView is null.
        if (originSelectRects != null && pdfView != null) {
            return CommonTool.getInstance().getScreenListRect(originSelectRects, pdfView);
        }
        return null;
    }

    /**
     * 获取Annotation选择的区域,各个终点的屏幕坐标
     */

    public List<RectF> getSelectAnnotationRect(PDFView pdfView) {
        if (mergedRects != null && pdfView != null) {
            return CommonTool.getInstance().getScreenListRect(mergedRects, pdfView);
        }
        return null;
    }

    /***
     * 获取多个Rect区域内包含的文字
     * @return
     */
    public String getSelectText() {
        if (textSelectRects != null && textSelectRects.size() > 0) {
            StringBuilder mergedString = new StringBuilder();
            if (pdfView != null && pdfView.layoutManager != null) {
                for (RectF selectRect : textSelectRects) {
                    LogTool.d(TAG, "rectf " + selectRect.toString() + " " + selectRect.height());

                    // Each rect is probed along its horizontal midline from its left to its right
                    // edge, in the annotation's stored coordinates. The text found for each rect
                    // is joined in list order.
                    PointF start = new PointF(selectRect.left, selectRect.top + selectRect.height() / 2);
                    PointF end = new PointF(selectRect.right, selectRect.top + selectRect.height() / 2);
                    LogTool.d(TAG, "start " + start.toString() + " end " + end.toString());

                    int[] array = PDFCoreTool.getInstance().getSelectCursor(pdfView.layoutManager.getPdfDocument(), pdfView.getSelectPage(), start, end);
                    LogTool.d(TAG, "page " + pdfView.getSelectPage());

                    LogTool.d(TAG, "selectCursor " + array[0] + " " + array[1]);

                    String selectTempText = PDFCoreTool.getInstance().getSelectChar(pdfView.layoutManager.getPdfDocument(), pdfView.getSelectPage(), array);


                    mergedString.append(selectTempText);
                }
                return mergedString.toString();
            }
        }
        return "";
    }


    /**
     * 选中已有的下划线注解，读取其区域并显示操作窗口
     */
    public void pointUnderLine(final PDFView pdfView, long annotationList, long annotate) {
        // A zero handle means there is no annotation, so nothing is cleared or shown.
        if (annotationList == 0 || annotate == 0) {
            return;
        }

        if (pdfView == null || pdfView.layoutManager == null) {
            return;
        }
        // Clearing first drops any tap selection and older rects; pdfView is assigned after clean,
        // so the dismiss inside clean acts on the previously stored view.
        clean();
        this.pdfView = pdfView;
        annotateHandle = annotate;
        annotationListHandle = annotationList;

        int pointsCount = PDFAnnotation.getInstance().getPointCounts(annotate);
        LogTool.d(TAG, "pointCounts " + pointsCount);

        // With no points, the second clean also zeroes the handles just stored, and the redraw
        // removes any old highlight.
        if (pointsCount <= 0) {
            clean();
            pdfView.post(new Runnable() {
                @Override
                public void run() {
                    pdfView.redraw();
                }
            });
            return;
        }
        // Two floats per point.
        float[] coordinate = new float[pointsCount * 2];

        // The page size is read from the view's selected page, so that page must already be the
        // annotation's page.
        SizeF pdfSize = pdfView.layoutManager.pageSizes.get(pdfView.getSelectPage());
        PDFDocument pdfDocument = pdfView.layoutManager.getPdfDocument();

        if (PDFAnnotation.getInstance().getPoints(annotate, coordinate, coordinate.length) > 0) {
            originSelectRects = new CopyOnWriteArrayList<>();
            textSelectRects = new CopyOnWriteArrayList<>();
            // Four points make one rectangle, in the order underlineSelect writes: top-left,
            // top-right, bottom-left, bottom-right, eight floats each. E.g. 8 points give 2 rects,
            // from floats 0-7 and 8-15. Only the first point, the x of the second and the y of the
            // third are read.
            int rectFCount = pointsCount / 4;
            LogTool.d(TAG, "rectCount " + rectFCount);
            for (int i = 0; i < rectFCount; i++) {//按四个坐标点一组 生成RectF 并按原始PDF初始坐标转成了坐标原点为左上角的坐标轴
                RectF rectF1 = new RectF();
                rectF1.left = coordinate[i * 8];
                rectF1.top = coordinate[i * 8 + 1];
                rectF1.right = coordinate[i * 8 + 2];
                rectF1.bottom = coordinate[i * 8 + 5];
                textSelectRects.add(rectF1);
                long pageRenderMatrixPtr = PDFCoreTool.getInstance().getRenderMatrix(pdfDocument, pdfView.getSelectPage(), 0, 0, (int) pdfSize.getWidth(), (int) pdfSize.getHeight());
                // false reverses the transform that underlineSelect applies with true, giving
                // page-layout rects for drawing while textSelectRects keep the stored values.
                RectF originSelect = PDFCoreTool.getInstance().transformCoordinateRectF(pageRenderMatrixPtr, rectF1, false);
                originSelectRects.add(originSelect);
            }
        }

        pdfView.post(new Runnable() {
            @Override
            public void run() {
                pdfView.redraw();
                // The window is placed from AnnotationTaskTool's origin rect, not from the rects
                // loaded here; if there is no screen rect, the window is hidden.
                RectF screenRectF = CommonTool.getInstance().getScreenRect(AnnotationTaskTool.getInstance().getOriginRect(), pdfView);
                if (screenRectF != null) {
                    if (operateWindow == null) {
                        operateWindow = new UnderLineMarkupWindow(pdfView);
                    }
                    // The handles are handed to the window so its actions apply to this
                    // annotation.
                    operateWindow.setAnnotationList(annotationList);
                    operateWindow.setAnnotation(annotate);
                    showOperateWindow(pdfView, screenRectF);
                } else {
                    dismissOperateWindow();
                }
            }
        });
    }


    public void showOperateWindow(PDFView pdfView, RectF pdfRectF) {
        if (pdfView == null) {
            return;
        }
        if (operateWindow == null) {
            operateWindow = new UnderLineMarkupWindow(pdfView);
        }

        // The last argument is true only when the window is not yet visible.
        operateWindow.showOrUpdate(pdfView, pdfRectF, !operateWindow.isShowing());

    }

    /**
     * 划线注解方案：
     *
     * @param pdfView
     * @param rects         要生成注解的区域列表
     */
    public void underlineSelect(final PDFView pdfView, final List<RectF> rects) {
        // The copy is taken on the caller's thread, so later edits to rects don't reach the
        // background work; the original list is still cleared on the view's thread after the
        // annotation exists.
        final List<RectF> rectsSnapshot = rects == null ? null : new ArrayList<>(rects);
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                if (rectsSnapshot != null && rectsSnapshot.size() > 0 && pdfView != null && pdfView.layoutManager != null) {
                    PDFDocument pdfDocument = pdfView.layoutManager.getPdfDocument();


                    int[] charSelect = new int[]{charStart, charEnd};

                    PDFCoreTool.getInstance().getSelectChar(pdfDocument, selectPage, charSelect);

                    // The annotation goes on the view's selected page, set earlier by
                    // getPointSelectRect; a popup is created on the same list and linked to it.
                    long annotationList = PDFCoreTool.getInstance().getAnnotationList(pdfDocument, pdfView.getSelectPage());
                    long annotate = AnnotationTaskTool.getInstance().addAnnotation(annotationList, 11);//11代表下划线
                    long popAnnotate = AnnotationTaskTool.getInstance().addPopup(annotationList);

                    // If either native call returns 0, nothing is written and the selection and
                    // rects are kept.
                    if (annotate != 0 && popAnnotate != 0) {
                        getInstance().annotateHandle = annotate;
                        getInstance().annotationListHandle = annotationList;

                        AnnotationTaskTool.getInstance().linkPopup(annotate, popAnnotate);
                        float[] pointF = new float[rectsSnapshot.size() * 8];
                        for (int i = 0; i < rectsSnapshot.size(); i++) {
                            SizeF pdfSize = pdfView.layoutManager.pageSizes.get(pdfView.getSelectPage());
                            long pageRenderMatrixPtr = PDFCoreTool.getInstance().getRenderMatrix(pdfDocument, pdfView.getSelectPage(), 0, 0, (int) pdfSize.getWidth(), (int) pdfSize.getHeight());
                            RectF rectF = rectsSnapshot.get(i);
                            if (rectF != null) {
                                // true maps page-layout rects into the coordinates stored as
                                // annotation points.
                                RectF pdfRectF = PDFCoreTool.getInstance().transformCoordinateRectF(pageRenderMatrixPtr, rectF, true);
                                // Per rect, the top edge pair comes first, then the bottom edge
                                // pair; pointUnderLine reads them back in that order.
                                pointF[i * 8] = pdfRectF.left;
                                pointF[i * 8 + 1] = pdfRectF.top;//长方形上边
                                pointF[i * 8 + 2] = pdfRectF.right;
                                pointF[i * 8 + 3] = pdfRectF.top;
                                pointF[i * 8 + 4] = pdfRectF.left;
                                pointF[i * 8 + 5] = pdfRectF.bottom;//长方形下边
                                pointF[i * 8 + 6] = pdfRectF.right;
                                pointF[i * 8 + 7] = pdfRectF.bottom;
                            }
                        }

                        //组合注解属性
                        PDFAnno mPDFAnno = new PDFAnno();
                        mPDFAnno.setAnnotationInstance(annotate);
                        // The name is the creation time in milliseconds; the colour is the saved
                        // underline colour, green by default.
                        mPDFAnno.setAnnotationName(String.valueOf(System.currentTimeMillis()));
                        mPDFAnno.setAuthor(PDFViewPreferenceUtil.getAnnotateAuthor(pdfView.getContext()));
                        String annotateModel = AnnotationMode.underline.name();
                        int colorAnnotation = PDFViewPreferenceUtil.getAnnotationColor(annotateModel, Const.COLOR_GREEN);
                        mPDFAnno.setColor(colorAnnotation);
                        mPDFAnno.setDate(Util.getTimePDFAnnotation());
                        mPDFAnno.setCreateOrModify(0);

                        mPDFAnno.setPoints(pointF);//如划线坐标有四个点
                        // The count is in points, four per rect; e.g. 3 rects give 12 points over
                        // 24 floats.
                        mPDFAnno.setPointsCount(rectsSnapshot.size() * 4);

                        PDFAnnotationTool.getInstance().setAnnotationCommonInfo(mPDFAnno);
                        pdfView.post(new Runnable() {
                            @Override
                            public void run() {
                                pdfView.refreshAnno();
                                // Runs on the view's thread after refreshAnno. Clearing rects also
                                // empties the caller's list, such as mergedRects when called from
                                // UnderlineSelectRect.
                                rects.clear();
                                clean();
                            }
                        });
                    }
                }
            }
        });

    }

    /**
     * 划线注解方案：
     *
     * @param pdfView
     * @param rects         要生成注解的区域列表
     */
    public void underlineSelect(final PDFView pdfView, final List<RectF> rects, final String contents) {
        final List<RectF> rectsSnapshot = rects == null ? null : new ArrayList<>(rects);
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                if (rectsSnapshot != null && rectsSnapshot.size() > 0 && pdfView != null && pdfView.layoutManager != null) {
                    PDFDocument pdfDocument = pdfView.layoutManager.getPdfDocument();

                    long annotationList = PDFCoreTool.getInstance().getAnnotationList(pdfDocument, pdfView.getSelectPage());
                    long annotate = AnnotationTaskTool.getInstance().addAnnotation(annotationList, 11);//11代表下划线
                    long popAnnotate = AnnotationTaskTool.getInstance().addPopup(annotationList);

                    if (annotate != 0 && popAnnotate != 0) {
                        getInstance().annotateHandle = annotate;
                        getInstance().annotationListHandle = annotationList;

                        AnnotationTaskTool.getInstance().linkPopup(annotate, popAnnotate);
                        float[] pointF = new float[rectsSnapshot.size() * 8];
                        for (int i = 0; i < rectsSnapshot.size(); i++) {
                            SizeF pdfSize = pdfView.layoutManager.pageSizes.get(pdfView.getSelectPage());
                            long pageRenderMatrixPtr = PDFCoreTool.getInstance().getRenderMatrix(pdfDocument, pdfView.getSelectPage(), 0, 0, (int) pdfSize.getWidth(), (int) pdfSize.getHeight());
                            RectF rectF = rectsSnapshot.get(i);
                            if (rectF != null) {
                                RectF pdfRectF = PDFCoreTool.getInstance().transformCoordinateRectF(pageRenderMatrixPtr, rectF, true);
                                pointF[i * 8] = pdfRectF.left;
                                pointF[i * 8 + 1] = pdfRectF.top;//长方形上边
                                pointF[i * 8 + 2] = pdfRectF.right;
                                pointF[i * 8 + 3] = pdfRectF.top;
                                pointF[i * 8 + 4] = pdfRectF.left;
                                pointF[i * 8 + 5] = pdfRectF.bottom;//长方形下边
                                pointF[i * 8 + 6] = pdfRectF.right;
                                pointF[i * 8 + 7] = pdfRectF.bottom;
                            }
                        }

                        //组合注解属性
                        PDFAnno mPDFAnno = new PDFAnno();
                        mPDFAnno.setAnnotationInstance(annotate);
                        mPDFAnno.setAnnotationName(String.valueOf(System.currentTimeMillis()));
                        mPDFAnno.setAuthor(PDFViewPreferenceUtil.getAnnotateAuthor(pdfView.getContext()));
                        String annotateModel = AnnotationMode.underline.name();
                        int colorAnnotation = PDFViewPreferenceUtil.getAnnotationColor(annotateModel, Const.COLOR_GREEN);
                        mPDFAnno.setColor(colorAnnotation);
                        mPDFAnno.setDate(Util.getTimePDFAnnotation());
                        mPDFAnno.setCreateOrModify(0);

                        mPDFAnno.setPoints(pointF);//如划线坐标有四个点
                        mPDFAnno.setPointsCount(rectsSnapshot.size() * 4);

                        PDFAnnotationTool.getInstance().setAnnotationCommonInfo(mPDFAnno);
                        // Contents are set after the common info, on the same annotation handle.
                        PDFAnnotationTool.getInstance().setAnnotationContents(annotate, contents);
                        pdfView.post(new Runnable() {
                            @Override
                            public void run() {
                                pdfView.refreshAnno();
                                rects.clear();
                                clean();
                            }
                        });
                    }
                }
            }
        });

    }


}
