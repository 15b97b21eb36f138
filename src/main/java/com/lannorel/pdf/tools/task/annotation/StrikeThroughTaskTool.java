/*
 * Creates strike-through annotations from a text selection, and opens the operation window for an
 * existing one, with all state kept on one shared instance. getPointSelectRect is fed successive
 * touch points: the first valid one fixes startCursor, and later ones set endCursor. The character
 * boxes between the two cursors are merged per line into selectRects. strikeThroughSelect
 * snapshots those rectangles, then on BackgroundThread adds a type-13 annotation with a linked
 * popup, writes four corner points per rectangle plus author, colour and date, and posts a refresh
 * and clean to the view. pointStrikeThrough works the other way: it reads an annotation's points
 * into selectTextRects (PDF space) and originSelectRects (page space) for drawing, text extraction
 * and the window.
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
import com.lannorel.pdf.view.otherview.popupwindow.annotation.strikeout.StrikeoutMarkupWindow;
import com.mine.tools.LogTool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 *  划线
 */
public class StrikeThroughTaskTool implements TaskDeal {

    private static final String TAG = "StrikeThroughTaskTool";
    private PDFView pdfView;
    /**
     * Replaced with a fresh list on every successful getPointSelectRect, holding one box per
     * selected character.
     */
    public List<RectF> charRects = new ArrayList<>(); // 当前点的边框
    public List<RectF> selectRects = new ArrayList<RectF>(); // 选择的区域
    /**
     * Null until pointStrikeThrough reads points, so getOriginSelectRectF and
     * getScreenAnnotationListRect can return null.
     */
    private CopyOnWriteArrayList<RectF> originSelectRects; // 原始坐标区域
    /**
     * Rectangles exactly as read from the annotation's points, before any transform; getSelectText
     * reads text under them.
     */
    private CopyOnWriteArrayList<RectF> selectTextRects; // 最终选择字体区域
    /**
     * 0 means no annotation; strikeThroughSelect and pointStrikeThrough set it to a native handle.
     */
    private long annotation = 0; // 批注
    private long annotationList = 0;
    /**
     * -1 means unset. The first valid hit sets startCursor, later hits set endCursor, and the pair
     * is kept ordered low to high.
     */
    private int startCursor = -1;
    private int endCursor = -1;
    /**
     * Copied only after a successful box lookup, so strikeThroughSelect uses the last range that
     * actually produced rectangles.
     */
    private int selectedStartCursor = -1;
    private int selectedEndCursor = -1;
    private PDFDocument pdfDocument;
    private int selectPage = 0;
    private StrikeoutMarkupWindow markupWindow;

    private static class StrikeThroughHolder {

        public static final StrikeThroughTaskTool INSTANCE = new StrikeThroughTaskTool();
    }

    public static StrikeThroughTaskTool getInstance() {
        return StrikeThroughTaskTool.StrikeThroughHolder.INSTANCE;
    }
    /**
     * Passes the live selectRects; strikeThroughSelect snapshots it and later clears it on the
     * view thread.
     */
    public void StrikeoutSelectRect(PDFView pdfView) {
        strikeThroughSelect(pdfView, selectRects);
    }

    /**
     * Resetting both cursors to -1 makes the next getPointSelectRect start a new selection.
     * pdfView, pdfDocument and markupWindow are kept.
     */
    @Override
    public void clean() {
        if (originSelectRects != null) {
            originSelectRects.clear();
        }
        if (selectTextRects != null) {
            selectTextRects.clear();
        }
        annotation = 0;
        annotationList = 0;
        if (charRects != null) {
            charRects.clear();
        }
        if (selectRects != null) {
            selectRects.clear();
        }
        startCursor = -1;
        endCursor = -1;
        selectedStartCursor = -1;
        selectedEndCursor = -1;
        selectPage = 0;

        dismissOperateWindow();
    }

    public void dismissOperateWindow() {
        if (pdfView != null) {
            pdfView.post(new Runnable() {
                @Override
                public void run() {
                    if (markupWindow != null && markupWindow.isShowing()) {
                        markupWindow.dismiss();
                    }
                }
            });
        }
    }
    public long getAnnotate() {
        return annotation;
    }

    public long getAnnotationList() {
        return annotationList;
    }
    public List<RectF> getOriginSelectRectF() {
        return originSelectRects;
    }
    /**
     * RectF.union skips empty rectangles, so the result bounds only non-empty ones; with no
     * rectangles it returns a new empty RectF.
     */
    public RectF getOriginSelectRectFWhole() {

        if (originSelectRects != null && originSelectRects.size() > 0) {
            RectF whole = new RectF();
            for (RectF rect : originSelectRects) {
                whole.union(rect);
            }
            return whole;
        }
        return new RectF();
    }

    public void getPointSelectRect(PDFView pdfView, float touchEventX, float touchEventY) {

        // The absolute scroll offset plus the touch coordinate along the scroll axis gives a
        // document position, e.g. vertical offset -1500 and touch y 300 give 1800.
        float x = Math.abs(pdfView.getCurrentXOffset());
        float y = Math.abs(pdfView.getCurrentYOffset());
        pdfDocument = pdfView.layoutManager.getPdfDocument();
        // 获取鼠标点在哪一页
        if (pdfView.isSwipeVertical()) {
            selectPage = pdfView.layoutManager.getPageAtOffset(y + touchEventY, pdfView.getZoom());
        } else {
            selectPage = pdfView.layoutManager.getPageAtOffset(x + touchEventX, pdfView.getZoom());
        }
        pdfView.setSelectPage(selectPage);
        //获取点击在pdf的坐标
        PointF mPdfPoint = CommonTool.getInstance().getScreenToPdfPoint(pdfView, selectPage, touchEventX, touchEventY);
        if (mPdfPoint == null) {
            return;
        }
        // A negative cursor, meaning no character under the point, leaves the selection unchanged.
        int cursor = PDFCoreTool.getInstance().getPointCursor(pdfDocument, selectPage, mPdfPoint);
        if (cursor < 0) {
            return;
        }
        // 通过范围选择字体
        if (startCursor == -1) {
            startCursor = cursor;
        } else {
            endCursor = cursor;
        }
        // The first call only sets startCursor and returns here because endCursor is still -1.
        // After a swap the lower cursor stays as start: start 40 then 12 gives 12–40, and a
        // following 30 gives 12–30.
        if (startCursor >= 0 && endCursor >= 0) {
            if (endCursor < startCursor) {
                int temp = startCursor;
                startCursor = endCursor;
                endCursor = temp;
            }
        } else {
            return;
        }
        int[] cursors = new int[]{startCursor, endCursor};
        // A negative result leaves charRects and the selected cursors as they were.
        int select = PDFCoreTool.getInstance().getSelectCharBox(pdfDocument, selectPage, cursors);
        if (select < 0) {
            return;
        }
        SizeF size = pdfView.layoutManager.getPageSize(selectPage);
        float width = size.getWidth();
        float height = size.getHeight();

        // Page size is truncated here (612.6 becomes 612), unlike the rounding in
        // SelectAnnotationTool.
        long matrix = PDFCoreTool.getInstance().getRenderMatrix(pdfDocument, selectPage, 0, 0, (int) width, (int) height);
        RectF[] rects = PDFCoreTool.getInstance().getSelectCharBoxRect(pdfDocument, selectPage, matrix, select);
        charRects = new ArrayList<>(Arrays.asList(rects));
        selectedStartCursor = startCursor;
        selectedEndCursor = endCursor;
        // 合并同一行选择字体
        CommonTool.getInstance().mergeSelectRect(charRects, selectRects);
        // The redraw is posted so it runs on the view's thread.
        pdfView.post(new Runnable() {
            @Override
            public void run() {
                pdfView.redraw();
            }
        });
    }


    public List<RectF> getScreenAnnotationListRect(final PDFView pdfView) {
        if (originSelectRects == null || pdfView == null) {
            return null;
        }
        // 将pdf坐标转换为屏幕坐标
        return CommonTool.getInstance().getScreenListRect(originSelectRects, pdfView);
    }

    public List<RectF> getSelectAnnotationRect(final PDFView pdfView) {
        if (selectRects == null || pdfView == null) {
            return null;
        }
        // 将pdf坐标转换为屏幕坐标
        return CommonTool.getInstance().getScreenListRect(selectRects, pdfView);
    }
    public String getSelectText() {
        String selectText = "";
        if (selectTextRects == null || selectTextRects.size() <= 0 ) {
            return selectText;
        }

        if (pdfView == null || pdfView.layoutManager == null) {
            return selectText;
        }

        StringBuilder builder = new StringBuilder();
        for (RectF tmp : selectTextRects) {
            LogTool.d(TAG, "rectf " + tmp.toString() + " " + tmp.height());
            // Each rectangle is sampled along a horizontal line at its vertical middle, e.g. top
            // 700 and height 12 give y 706, from its left to its right edge.
            PointF start = new PointF(tmp.left, tmp.top + tmp.height() / 2);
            PointF end = new PointF(tmp.right, tmp.top + tmp.height() / 2);
            LogTool.d(TAG, "start " + start.toString() + " end " + end.toString());
            int cursors[] = PDFCoreTool.getInstance().getSelectCursor(pdfView.layoutManager.getPdfDocument(), pdfView.getSelectPage(), start, end);
            LogTool.d(TAG, "page " + pdfView.getSelectPage());
            LogTool.d(TAG, "selectCursor " + cursors[0] + " " + cursors[1]);
            // The pieces are joined with no separator between rectangles; the page comes from the
            // view, not from selectPage.
            String text = PDFCoreTool.getInstance().getSelectChar(pdfView.layoutManager.getPdfDocument(), pdfView.getSelectPage(), cursors);
            builder.append(text);
        }
        selectText = builder.toString();
        return selectText;
    }

    public void pointStrikeThrough(PDFView pdfView, long annotationList, long annotation) {
        if (pdfView == null || annotationList == 0|| annotation == 0) {
            return;
        }

        // Clears any earlier selection first, then stores the new handles, so the state describes
        // only this annotation.
        clean();
        this.pdfView = pdfView;
        this.annotation = annotation;
        this.annotationList = annotationList;
        int pointCounts = PDFAnnotation.getInstance().getPointCounts(annotation);
        LogTool.d(TAG, "pointCounts " + pointCounts);
        if (pointCounts > 0) {
            // Each point takes two floats, x then y.
            float[] rectFArray = new float[pointCounts * 2];
            SizeF size = pdfView.layoutManager.pageSizes.get(pdfView.getSelectPage());
            PDFDocument pdfDocument = pdfView.layoutManager.getPdfDocument();
            int count = PDFAnnotation.getInstance().getPoints(annotation, rectFArray, rectFArray.length);
            if (count > 0) {
                originSelectRects = new CopyOnWriteArrayList<>();
                selectTextRects = new CopyOnWriteArrayList<>();
                // Every four points (eight floats) form one rectangle, so 8 points give 2; points
                // beyond a multiple of four are ignored.
                int rectCounts = pointCounts / 4;
                LogTool.d(TAG, "rectCount " + rectCounts);
                for (int i = 0; i < rectCounts; i++) {
                    RectF tmp = new RectF();
                    int index = i * 8;
                    // Reads point 0 for left and top, point 1's x for right and point 2's y for
                    // bottom, matching the corner order strikeThroughSelect writes.
                    tmp.left = rectFArray[index];
                    tmp.top = rectFArray[index + 1];
                    tmp.right = rectFArray[index + 2];
                    tmp.bottom = rectFArray[index + 5];
                    selectTextRects.add(tmp);
                    LogTool.d(TAG, "before " + tmp);
                    long matrix = PDFCoreTool.getInstance().getRenderMatrix(pdfDocument, pdfView.getSelectPage(), 0, 0, (int) size.getWidth(), (int) size.getHeight());
                    tmp = PDFCoreTool.getInstance().transformCoordinateRectF(matrix, tmp, false);
                    LogTool.d(TAG, "after " + tmp.toString());
                    originSelectRects.add(tmp);
                }
            }
            // The window is anchored on AnnotationTaskTool's origin rectangle, not on the
            // rectangles read here; a null screen rect dismisses it instead.
            pdfView.post(new Runnable() {
                @Override
                public void run() {
                    pdfView.redraw();
                    RectF show = CommonTool.getInstance().getScreenRect(AnnotationTaskTool.getInstance().getOriginRect(), pdfView);
                    // 显示操作工具
                    if (show != null) {
                        if (markupWindow == null) {
                            markupWindow = new StrikeoutMarkupWindow(pdfView);
                        }
                        markupWindow.setAnnotationList(annotationList);
                        markupWindow.setAnnotation(annotation);
                        showOperateWindow(pdfView, show);
                    } else {
                        dismissOperateWindow();
                    }
                }
            });


        } else {
            clean();
            pdfView.post(new Runnable() {
                @Override
                public void run() {
                    pdfView.redraw();
                }
            });

        }
    }

    /**
     * Runs directly rather than posting, so like any popup window it must be called on the view's
     * thread, as pointStrikeThrough does.
     */
    public void showOperateWindow(PDFView pdfView, RectF showRect) {
        if (pdfView != null) {
            // 滑动或者第一次处理
            if (markupWindow == null) {
                markupWindow = new StrikeoutMarkupWindow(pdfView);
            }
            markupWindow.showOrUpdate(pdfView, showRect, !markupWindow.isShowing());
        }
    }
    public void strikeThroughSelect(PDFView pdfView, List<RectF> rects) {
        // The copy is taken on the calling thread, so later changes to the caller's list do not
        // alter what gets written.
        final List<RectF> rectSnapshot = rects == null ? null : new ArrayList<>(rects);
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                if (pdfView == null || pdfView.layoutManager == null) {
                    return;
                }
                if (rectSnapshot == null || rectSnapshot.size() <= 0) {
                    return;
                }
                PDFDocument pdfDocument = pdfView.layoutManager.getPdfDocument();
                // 选择文字
                PDFCoreTool.getInstance().getSelectChar(pdfDocument, selectPage, new int[]{selectedStartCursor, selectedEndCursor});
                long currList = PDFCoreTool.getInstance().getAnnotationList(pdfDocument, pdfView.getSelectPage());
                // Type 13 is also one of the codes SelectAnnotationTool picks up by rectangle
                // overlap.
                long annot = AnnotationTaskTool.getInstance().addAnnotation(currList, 13);
                long popup = AnnotationTaskTool.getInstance().addPopup(currList);
                // If either handle is 0 the method stops before linking or writing points, and the
                // stored annotation fields stay unchanged.
                if (annot == 0 || popup == 0) {
                    return;
                }
                // getInstance() is this same shared instance, so these writes update the fields
                // that getAnnotate and getAnnotationList return.
                getInstance().annotation = annot;
                getInstance().annotationList = currList;

                // 关联弹出注释
                AnnotationTaskTool.getInstance().linkPopup(annot, popup);

                // Eight floats per rectangle for its four corners, e.g. 3 rectangles give 24
                // floats and a point count of 12.
                float rectPoints[] = new float[rectSnapshot.size() * 4 * 2];
                for (int i = 0; i < rectSnapshot.size(); i++) {
                    SizeF size = pdfView.layoutManager.pageSizes.get(pdfView.getSelectPage());
                    long matrix = PDFCoreTool.getInstance().getRenderMatrix(pdfDocument, pdfView.getSelectPage(), 0, 0, (int) size.getWidth(), (int) size.getHeight());

                    RectF anno = rectSnapshot.get(i);
                    // A null entry is skipped, leaving its eight slots at 0.
                    if (anno == null) {
                        continue;
                    }
                    // The true flag maps the page-space rectangle back into PDF space, the reverse
                    // of the conversion in pointStrikeThrough.
                    anno = PDFCoreTool.getInstance().transformCoordinateRectF(matrix, anno, true);
                    LogTool.d("高亮 ",anno.toString());
                    rectPoints[i * 8] = anno.left;
                    rectPoints[i * 8 + 1] = anno.top;

                    rectPoints[i * 8 + 2] = anno.right;
                    rectPoints[i * 8 + 3] = anno.top;

                    rectPoints[i * 8 + 4] = anno.left;
                    rectPoints[i * 8 + 5] = anno.bottom;

                    rectPoints[i * 8 + 6] = anno.right;
                    rectPoints[i * 8 + 7] = anno.bottom;
                }
                PDFAnno note = new PDFAnno();

                note.setAnnotationInstance(annot);
                // The current time in milliseconds, as a string, serves as the annotation name.
                note.setAnnotationName(String.valueOf(System.currentTimeMillis()));
                note.setAuthor(PDFViewPreferenceUtil.getAnnotateAuthor(pdfView.getContext()));
                note.setColor(PDFViewPreferenceUtil.getAnnotationColor(AnnotationMode.strikeout.name(), Const.COLOR_RED));
                note.setDate(Util.getTimePDFAnnotation());
                note.setCreateOrModify(0);
                note.setPoints(rectPoints);
                note.setPointsCount(rectSnapshot.size() * 4);
                PDFAnnotationTool.getInstance().setAnnotationCommonInfo(note);
                // After the refresh, the caller's original list, not the snapshot, is cleared and
                // the tool reset on the view's thread.
                pdfView.post(new Runnable() {
                    @Override
                    public void run() {
                        pdfView.refreshAnno();
                        rects.clear();
                        clean();
                    }
                });
            }
        });
    }
    /**
     * Same creation path as the two-argument overload, but it also stores contents on the new
     * annotation and skips the getSelectChar call.
     */
    public void strikeThroughSelect(PDFView pdfView, List<RectF> rects, final String  contents) {
        final List<RectF> rectSnapshot = rects == null ? null : new ArrayList<>(rects);
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                if (rectSnapshot == null || rectSnapshot.size() <= 0) {
                    return;
                }
                PDFDocument pdfDocument = pdfView.layoutManager.getPdfDocument();
                long currList = PDFCoreTool.getInstance().getAnnotationList(pdfDocument, pdfView.getSelectPage());
                long annot = AnnotationTaskTool.getInstance().addAnnotation(currList, 13);
                long popup = AnnotationTaskTool.getInstance().addPopup(currList);
                if (annot == 0 || popup == 0) {
                    return;
                }
                getInstance().annotation = annot;
                getInstance().annotationList = currList;

                // 关联弹出注释
                AnnotationTaskTool.getInstance().linkPopup(annot, popup);

                float rectPoints[] = new float[rectSnapshot.size() * 4 * 2];
                for (int i = 0; i < rectSnapshot.size(); i++) {
                    SizeF size = pdfView.layoutManager.pageSizes.get(pdfView.getSelectPage());
                    long matrix = PDFCoreTool.getInstance().getRenderMatrix(pdfDocument, pdfView.getSelectPage(), 0, 0, (int) size.getWidth(), (int) size.getHeight());

                    RectF anno = rectSnapshot.get(i);
                    if (anno == null) {
                        continue;
                    }
                    anno = PDFCoreTool.getInstance().transformCoordinateRectF(matrix, anno, true);
                    LogTool.d("高亮 ",anno.toString());
                    rectPoints[i * 8] = anno.left;
                    rectPoints[i * 8 + 1] = anno.top;

                    rectPoints[i * 8 + 2] = anno.right;
                    rectPoints[i * 8 + 3] = anno.top;

                    rectPoints[i * 8 + 4] = anno.left;
                    rectPoints[i * 8 + 5] = anno.bottom;

                    rectPoints[i * 8 + 6] = anno.right;
                    rectPoints[i * 8 + 7] = anno.bottom;
                }
                PDFAnno note = new PDFAnno();

                note.setAnnotationInstance(annot);
                note.setAnnotationName(String.valueOf(System.currentTimeMillis()));
                note.setAuthor(PDFViewPreferenceUtil.getAnnotateAuthor(pdfView.getContext()));
                note.setColor(PDFViewPreferenceUtil.getAnnotationColor(AnnotationMode.strikeout.name(), Const.COLOR_RED));
                note.setDate(Util.getTimePDFAnnotation());
                note.setCreateOrModify(0);
                note.setPoints(rectPoints);
                note.setPointsCount(rectSnapshot.size() * 4);
                PDFAnnotationTool.getInstance().setAnnotationCommonInfo(note);

                // Set after the common info, on the same annotation handle.
                PDFAnnotationTool.getInstance().setAnnotationContents(annot, contents);

                pdfView.post(new Runnable() {
                    @Override
                    public void run() {
                        pdfView.refreshAnno();
                        rects.clear();
                        clean();
                    }
                });
            }
        });
    }
}
