/*
 * Turns freehand pencil strokes on a PDFView into stored pencil annotations, and lets an existing
 * pencil annotation be selected and shown. pencilStart, pencilMove and pencilUp do their work on
 * BackgroundThread: the start picks the page under the touch and opens a page matrix, each move
 * extends a smoothed Path in that matrix's space, and the up resamples the path and either creates
 * a new annotation or appends to the current one. Each live stroke is also kept in drawPaths with
 * its paint and page, so it can be drawn before the page re-renders; onRenderedComplete drops
 * those entries once their page has rendered. pointNote selects an annotation: it hides it,
 * rebuilds its strokes into pointPaths and opens a PencilWindow. clean, deleteAnnotation and
 * forceClean each undo part of that state.
 */
package com.lannorel.pdf.tools.task.annotation;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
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
import com.lannorel.pdf.tools.drawtool.annotation.DrawMarkPenTool;
import com.lannorel.pdf.tools.drawtool.annotation.DrawPenTool;
import com.lannorel.pdf.tools.task.TaskDeal;
import com.lannorel.pdf.utils.AnnotationMode;
import com.lannorel.pdf.utils.Const;
import com.lannorel.pdf.utils.PDFViewPreferenceUtil;
import com.lannorel.pdf.utils.Util;
import com.lannorel.pdf.view.PDFView;
import com.lannorel.pdf.view.listener.OnRenderOtherListener;
import com.lannorel.pdf.view.otherview.popupwindow.annotation.pencil.PencilWindow;
import com.mine.tools.LogTool;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Shared singleton reached through getInstance; its fields are written from BackgroundThread
 * tasks, view posts and direct calls alike.
 */
public class PencilTaskTool implements TaskDeal, OnRenderOtherListener {
    private static final String TAG = "PencilTaskTool";
    /**
     * Smallest change, on either axis and in path coordinates, that extends the stroke in
     * pencilMove; smaller moves are dropped.
     */
    private static final float minMoveDistance = 4F;
    private int pageIndex;
    private PDFDocument pdfDocument;
    /**
     * Each entry is {Path, Paint, Integer page} as built in pencilStart; onRenderedComplete casts
     * index 2 to int to match a rendered page. Copy-on-write, so the list can be iterated while
     * background tasks add to it.
     */
    private final CopyOnWriteArrayList<Object[]> drawPaths = new CopyOnWriteArrayList<>();
    /**
     * Strokes of the selected existing annotation, rebuilt by showLine in page-matrix space;
     * getPointPaths maps them to screen.
     */
    private final List<Path> pointPaths = new ArrayList<>();
    private PDFView pdfView;
    /**
     * Matrix handle opened by getScreenPoint when a stroke starts and released in pencilUp; 0
     * means none is open.
     */
    private long renderMatrix;
    private Paint currentPaint;
    private Path currentPath;
    private boolean stroking = false;// 笔画进行中，只在 BackgroundThread 上读写
    private float lastX, lastY;
    /**
     * Handle of the annotation that strokes are appended to; 0 means the next pencilUp creates a
     * new one through addPathInfo.
     */
    private long annotation = 0;
    private long annotationList = 0;
    private PencilWindow pencilWindow;
    /**
     * Selection bounds as returned by AnnotationTaskTool, not in screen space; while non-null,
     * pointNote ignores new selections.
     */
    private RectF originListRect;
    /**
     * Base sampling step: addPathInfo and addMorePathInfo sample every defaultStrokeWidth / zoom
     * along a stroke.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private final float defaultStrokeWidth = 10F;
    private float pageScale;
    /**
     * Set by clean when a selection rect is showing, so the next onRenderedComplete clears it and
     * pointPaths.
     */
    private boolean needRefresh = false;
    /**
     * Set when overlay strokes must go once their page re-renders; stays true until drawPaths is
     * empty.
     */
    private boolean pendingRender = false;
    /**
     * Pages touched by stroke starts, with repeats; clean removes the repeats before refreshing
     * each one.
     */
    private List<Integer> selectedPages = new ArrayList<>();

    /**
     * Holder idiom: the instance is created when getInstance first touches this class.
     */
    private static class PencilHolder {
        public static final PencilTaskTool instance = new PencilTaskTool();
    }

    public static PencilTaskTool getInstance() {
        return PencilHolder.instance;
    }

    /**
     * Creates a new pencil annotation on pageIndex from a finished stroke. It runs on
     * BackgroundThread, so pageIndex is read when the task runs, not when it is posted.
     */
    private void addPathInfo(final PDFView pdfView, final Path path, final float x, final float y) {

        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                // Stored before the null checks, so even a rejected call updates the shared view.
                PencilTaskTool.getInstance().pdfView = pdfView;
                if (path == null || pdfView == null || pdfView.layoutManager == null) {
                    return;
                }
                long startTime = System.currentTimeMillis();
                PDFDocument pdfDocument = pdfView.layoutManager.getPdfDocument();
                long annotationList = PDFCoreTool.getInstance().getAnnotationList(pdfDocument, pageIndex);
                long annotation = AnnotationTaskTool.getInstance().addAnnotation(annotationList, 9);
                long popup = AnnotationTaskTool.getInstance().addPopup(annotationList);
                // If either handle is 0, nothing is stored and annotation stays 0, so the next
                // stroke tries to create the annotation again.
                if(annotation == 0 || popup == 0){
                    return;
                }
                PencilTaskTool.getInstance().annotation = annotation;
                PencilTaskTool.getInstance().annotationList = annotationList;
                AnnotationTaskTool.getInstance().linkPopup(annotation, popup);
                //获取Path长度（含起点和终点）。
                PathMeasure pathMeasure = new PathMeasure(path, false);
                float pathLength = pathMeasure.getLength();
                List<float[]> pointElements = new ArrayList<>();
                {
                    // 添加坐标有一组
                    SizeF pageSize = pdfView.layoutManager.getPageSize(pageIndex);
                    // A fresh matrix is built from this page's width and height, each rounded to a
                    // whole number. It is separate from the stroke-start matrix held in
                    // renderMatrix.
                    float pageOriginHeightF = pageSize.getWidth();
                    float pageOriginWidthF = pageSize.getHeight();
                    long renderMatrix = PDFCoreTool.getInstance().getRenderMatrix(pdfView.layoutManager.getPdfDocument()
                            , pageIndex, 0, 0, (int) (pageOriginHeightF + 0.5f), (int) (pageOriginWidthF + 0.5f));
                    // With zoom 2 the gap is 5, so a path 23 long is sampled at 0, 5, 10, 15 and
                    // 20; the block below then adds the end point at 23, giving 6 points. A
                    // zero-length path (a tap) runs the loop once at i = 0 and uses x, y instead,
                    // giving one point.
                    float gap = defaultStrokeWidth / pdfView.getZoom();
                    for (float i = 0; i <= pathLength; i += gap) {
                        float[] elements = new float[2];
                        if (pathLength == 0) {
                            elements[0] = x;
                            elements[1] = y;
                        } else {
                            pathMeasure.getPosTan(i, elements, null);//坐标位置赋值给elements
                        }
                        // Mapped with the flag set to true, the opposite setting from
                        // getScreenPoint, which produced these path coordinates with false.
                        PointF point = PDFCoreTool.getInstance().transformCoordinatePointFNoRelease(renderMatrix
                                , new PointF(elements[0], elements[1]), true);
                        elements[0] = point.x;
                        elements[1] = point.y;
                        pointElements.add(elements);
                    }
                    // The loop's last sample usually falls short of the end, so the exact end
                    // point is appended. For length 0 it is skipped, so the single tap point is
                    // not doubled.
                    if (pathLength > 0) {
                        float[] elements = new float[2];
                        pathMeasure.getPosTan(pathLength, elements, null);//坐标位置赋值给elements
                        PointF point = PDFCoreTool.getInstance().transformCoordinatePointFNoRelease(renderMatrix
                                , new PointF(elements[0], elements[1]), true);
                        elements[0] = point.x;
                        elements[1] = point.y;
                        pointElements.add(elements);
                    }
                    // Released here because this matrix belongs to this task alone.
                    PDFCoreTool.getInstance().releaseMatrix(renderMatrix);
                }
                // Flattened as x0, y0, x1, y1 and so on: 6 points give a 12-element array, and the
                // count stored with it is the point count, not the array length.
                int length = pointElements.size() * 2;
                float[] points = new float[length];
                for (int i = 0; i < pointElements.size(); i++) {
                    int size = i * 2;
                    points[size] = pointElements.get(i)[0];
                    points[size + 1] = pointElements.get(i)[1];
                }
                PDFAnno annotPath = new PDFAnno();
                annotPath.setAnnotationInstance(annotation);

                // The name is the current time in milliseconds, as text.
                annotPath.setAnnotationName(String.valueOf(System.currentTimeMillis()));
                annotPath.setAuthor(PDFViewPreferenceUtil.getAnnotateAuthor(pdfView.getContext()));
                AnnotationMode mode = AnnotationMode.pencil;
                annotPath.setColor(PDFViewPreferenceUtil.getAnnotationColor(mode.name(), Const.COLOR_NOTE));
                annotPath.setDate(Util.getTimePDFAnnotation());
                annotPath.setCreateOrModify(0);

                // Pencil width from preferences, rounded to the nearest int for the border: 2.6
                // becomes 3.
                float pencilPoint = PDFViewPreferenceUtil.getAnnotationWidth(mode.name(), Const.LINE_WIDTH_SMALL);
                LogTool.d(TAG, "PencilPoint " + pencilPoint);
                annotPath.setBorderWidth((int) (pencilPoint + 0.5f));
                annotPath.setPoints(points);
                annotPath.setPointsCount(pointElements.size());
                // Every field is set before this single call hands the filled PDFAnno to
                // PDFAnnotationTool.
                PDFAnnotationTool.getInstance().setAnnotationPencilInfo(annotPath);
                LogTool.d(TAG, "add path length " + points.length/2);
                int color = annotPath.getColor();
                int red = Util.getColorR(color);
                int green = Util.getColorG(color);
                int blue = Util.getColorB(color);
                Util.makeRGBColor(blue, green, red);
                LogTool.d(TAG, "add path " + (System.currentTimeMillis() - startTime));
            }
        });
    }

    /**
     * Maps a touch point into the space strokes are built in. It returns null when there is no
     * document, no page, no point inside the page or no open matrix. isScale true (stroke start)
     * re-selects the page under the touch, records it and opens a new renderMatrix; false (moves)
     * reuses the start's page and matrix, so a stroke stays on the page it began on.
     */
    private PointF getScreenPoint(final PDFView pdfView, final float x, final float y, final boolean isScale) {
        if (pdfView == null || pdfView.layoutManager == null || pdfView.layoutManager.getPdfDocument() == null) {
            return null;
        }
        if (isScale) {
            int currentPage = CommonTool.getInstance().getPointPage(pdfView, x, y);
            // Moving to another page drops the current annotation, so the next stroke creates a
            // new one there instead of appending across pages.
            if (this.pageIndex != currentPage) {
                addNewAnnotation();
            }
            pageIndex = currentPage;
            // Added on every start, so repeats pile up until clean removes them.
            selectedPages.add(currentPage);
            pdfView.setSelectPage(currentPage);
            SizeF pageSize = pdfView.layoutManager.getPageSize(pageIndex);
            float pageOriginHeightF = pageSize.getWidth();
            float pageOriginWidthF = pageSize.getHeight();
            // Overwrites the field; pencilUp releases whatever handle is held when the stroke
            // ends.
            renderMatrix = PDFCoreTool.getInstance().getRenderMatrix(pdfView.layoutManager.getPdfDocument()
                    , pageIndex, 0, 0, (int) (pageOriginHeightF + 0.5f), (int) (pageOriginWidthF + 0.5f));
        }
        if (pageIndex < 0) {
            return null;
        }
        // The touch becomes a point relative to the page, then PDF page coordinates, then goes
        // through the matrix with the flag false.
        PointF point = CommonTool.getInstance().getPointInPage(pdfView, x, y, 0, pageIndex);
        if (point == null) {
            return null;
        }
        PointF newPoint = CommonTool.getInstance().getScreenToPdfPoint(pdfView, pageIndex, point.x, point.y);
        if(renderMatrix != 0 && newPoint != null) {
            return PDFCoreTool.getInstance().transformCoordinatePointFNoRelease(renderMatrix, newPoint, false);
        }
        return null;
    }

    /**
     * 生成已有标注的线条路径
     *
     * @param annotationList 标注对象列表
     * @param annotation     标注对象
     */
    private void showLine(PDFView pdfView, long annotationList, long annotation) {
        // Reads pageIndex, so pointNote sets it first. Each stored stroke becomes one Path: the
        // first point gets moveTo and then a lineTo to itself, and every later point gets lineTo,
        // all mapped through a matrix for this page with the flag false.
        if (pdfView == null || pdfView.layoutManager == null || annotationList == 0 || annotation == 0) {
            return;
        }
        List<List<PointF>> pathPoints = PDFAnnotationTool.getInstance().getPencilAnnotationPoints(annotation);
        int borderWidth = PDFAnnotationTool.getInstance().getAnnotationWidth(annotation);
        // The border width is converted to pixels by screen density and passed to DrawPenTool as
        // the selection paint width.
        float widthPT = Util.toPxValue(Util.getDensityDPI(pdfView.getContext()), borderWidth);
        DrawPenTool.getInstance().setSelectPaintWidth(widthPT);
        SizeF pageSize = pdfView.layoutManager.getPageSize(pageIndex);
        float pageOriginHeightF = pageSize.getWidth();
        float pageOriginWidthF = pageSize.getHeight();
        long renderMatrix = PDFCoreTool.getInstance().getRenderMatrix(pdfView.layoutManager.getPdfDocument()
                , pageIndex, 0, 0, (int) (pageOriginHeightF + 0.5f), (int) (pageOriginWidthF + 0.5f));
        SizeF scaledPageSize = pdfView.layoutManager.getScaledPageSize(pageIndex, pdfView.getZoom());
        // Scaled page width over original page width: 1224 over 612 gives 2.
        pageScale = scaledPageSize.getWidth() / pdfView.layoutManager.originalPageSizes.get(pageIndex).getWidth();
        // Cleared first, so only the current annotation's strokes remain.
        pointPaths.clear();
        for (List<PointF> pathPointList : pathPoints) {
            Path path = new Path();
            for (int i = 0; i < pathPointList.size(); i++) {
                PointF point = PDFCoreTool.getInstance().transformCoordinatePointFNoRelease(renderMatrix, pathPointList.get(i), false);
                if (i == 0) {
                    path.moveTo(point.x, point.y);
                }
                path.lineTo(point.x, point.y);
            }
            pointPaths.add(path);
        }
        PDFCoreTool.getInstance().releaseMatrix(renderMatrix);
    }

    /**
     * Copies the selection bounds from AnnotationTaskTool and shows the PencilWindow, or resets
     * everything when there are no bounds.
     */
    private void showRect(PDFView pdfView, long annotationList, long annotation) {
        if (pdfView == null || annotationList == 0 || annotation == 0) {
            return;
        }
        RectF originRect = AnnotationTaskTool.getInstance().getOriginRect();
        //设置颜色
        int argb = PDFAnnotationTool.getInstance().getAnnotationColor(annotation);
        int redColor = Color.red(argb);
        int greenColor = Color.green(argb);
        int blueColor = Color.blue(argb);
        // The colour is rebuilt from red, green and blue only, so the selection paint is opaque
        // whatever the stored alpha.
        DrawPenTool.getInstance().setSelectPaintColor(Color.rgb(redColor, greenColor, blueColor));
        Util.normalRect(originRect);
        if (originRect != null) {
            // A copy, so later changes to AnnotationTaskTool's rect do not move this one.
            originListRect = new RectF(originRect);
            // Window work is posted to the view; the handles used are the ones passed to this
            // call.
            pdfView.post(new Runnable() {
                @Override
                public void run() {
                    pdfView.redraw();
                    if (pencilWindow == null) {
                        pencilWindow = new PencilWindow(pdfView);
                    }
                    pencilWindow.setAnnotationList(annotationList);
                    pencilWindow.setAnnotation(annotation);
                    showOperateWindow(pdfView, getOriginListRect());
                }
            });
        } else {
            // No bounds means nothing to select, so state is reset and the view redrawn.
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
     * Appends a finished stroke to the existing annotation, with the same sampling and point
     * layout as addPathInfo. Does nothing if annotation is 0 when the task runs.
     */
    public void addMorePathInfo(final PDFView pdfView, final Path path, final float x, final float y) {
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                if(path == null || annotation == 0 || pdfView == null || pdfView.layoutManager == null){
                    return;
                }
                //获取Path长度（含起点和终点）。
                PathMeasure pathMeasure = new PathMeasure(path, false);
                float pathLength = pathMeasure.getLength();
                List<float[]> pointElements = new ArrayList<>();
                {
                    // 添加坐标有一组
                    SizeF pageSize = pdfView.layoutManager.getPageSize(pageIndex);
                    float pageOriginHeightF = pageSize.getWidth();
                    float pageOriginWidthF = pageSize.getHeight();
                    long renderMatrix = PDFCoreTool.getInstance().getRenderMatrix(pdfView.layoutManager.getPdfDocument()
                            , pageIndex, 0, 0, (int) (pageOriginHeightF + 0.5f), (int) (pageOriginWidthF + 0.5f));
                    // Zoom 0.5 gives a gap of 20, so sampling is coarser when zoomed out and finer
                    // when zoomed in.
                    float gap = defaultStrokeWidth / pdfView.getZoom();
                    for (float i = 0; i <= pathLength; i += gap) {
                        float[] elements = new float[2];
                        if (pathLength == 0) {
                            elements[0] = x;
                            elements[1] = y;
                        } else {
                            pathMeasure.getPosTan(i, elements, null);//坐标位置赋值给elements
                        }
                        PointF point = PDFCoreTool.getInstance().transformCoordinatePointFNoRelease(renderMatrix, new PointF(elements[0], elements[1]), true);
                        elements[0] = point.x;
                        elements[1] = point.y;
                        pointElements.add(elements);
                    }
                    if (pathLength > 0) {
                        float[] elements = new float[2];
                        pathMeasure.getPosTan(pathLength, elements, null);//坐标位置赋值给elements
                        PointF point = PDFCoreTool.getInstance().transformCoordinatePointFNoRelease(renderMatrix, new PointF(elements[0], elements[1]), true);
                        elements[0] = point.x;
                        elements[1] = point.y;
                        pointElements.add(elements);
                    }
                    PDFCoreTool.getInstance().releaseMatrix(renderMatrix);
                }
                int length = pointElements.size() * 2;
                float[] points = new float[length];
                for (int i = 0; i < pointElements.size(); i++) {
                    int size = i * 2;
                    points[size] = pointElements.get(i)[0];
                    points[size + 1] = pointElements.get(i)[1];
                }
                LogTool.d(TAG, "add path more length " + points.length/2);
                long startTime = System.currentTimeMillis();
                // Receives the flat array plus the point count, not the array length.
                PDFAnnotationTool.getInstance().addMorePathInfo(annotation, points, pointElements.size());
                LogTool.d(TAG, "add path more " + (System.currentTimeMillis() - startTime));
            }
        });
    }

    /**
     * 重置当前标注，下次绘制时新建标注
     */
    public void addNewAnnotation() {
        // Clearing the paint makes the next pencilStart build one with the current colour and
        // width.
        annotation = 0;
        annotationList = 0;
        currentPaint = null;
    }

    @Override
    public void clean() {
        // Without a view there is nothing to refresh, so only the reset at the end runs.
        if (pdfView != null) {
            // Repeats are removed so each page refreshes once.
            selectedPages = (List<Integer>) Util.withoutDuplicates(selectedPages);
            if (annotation != 0) {
                float opacity = PDFAnnotation.getInstance().getOpacity(annotation);
                // Opacity 0 means pointNote hid this annotation, so it is made visible again
                // before the pages refresh.
                if (opacity == 0) {
                    PDFAnnotationTool.getInstance().setAnnotationAlpha(annotation, 1F, false);
                    annotation = 0;
                    annotationList = 0;
                    if (selectedPages.size() > 0) {
                        for (Integer page : selectedPages) {
                            LogTool.d(TAG, "refreshPage" + page);
                            pdfView.refreshAnno(page, false);
                        }
                    } else {
                        pdfView.refreshAnno(pageIndex, false);
                    }
                    // When a selection rect is showing, onRenderedComplete clears it and
                    // pointPaths after the next render.
                    if (originListRect != null) {
                        needRefresh = true;
                    }
                    // Overlay strokes in drawPaths stay drawn until their page re-renders with the
                    // stored annotation.
                    pendingRender = true;
                    LogTool.d(TAG, "opacity = 0");
                } else {
                    if (selectedPages.size() > 0) {
                        for (Integer page : selectedPages) {
                            LogTool.d(TAG, "refreshPage" + page);
                            pdfView.refreshAnno(page, false);
                        }
                    } else {
                        pdfView.refreshAnno(pageIndex, false);
                    }
                    if (originListRect != null) {
                        needRefresh = true;
                    }
                    pendingRender = true;
                    LogTool.d(TAG, "opacity != 0");
                }
            }
        }
        // The reset runs even without a view; pageScale stays 1 until getScaleInfo or showLine
        // recomputes it.
        selectedPages.clear();
        annotation = 0;
        annotationList = 0;
        pageScale = 1F;
        dismissOperateWindow();
    }

    /**
     * Drops the current annotation and selection at once without restoring opacity, then refreshes
     * the touched pages. pendingRender still lets onRenderedComplete clear the overlay strokes.
     */
    public void deleteAnnotation() {
        annotation = 0;
        annotationList = 0;
        pendingRender = true;
        if (originListRect != null) {
            originListRect = null;
        }
        if(currentPath != null) {
            currentPath.reset();
            currentPath = null;
        }
        if (currentPaint != null) {
            currentPaint = null;
        }
        if (selectedPages.size() > 0) {
            for (Integer page : selectedPages) {
                LogTool.d(TAG, "refreshPage" + page);
                if(pdfView != null) {
                    pdfView.refreshAnno(page, false);
                }
            }
        } else {
            if (pdfView != null) {
                pdfView.refreshAnno(pageIndex, false);
            }
        }
        pageScale = 1F;
        dismissOperateWindow();
    }

    /**
     * Dismissal is posted to the view; with no stored view it does nothing.
     */
    public void dismissOperateWindow() {
        if (pdfView != null) {
            pdfView.post(new Runnable() {
                @Override
                public void run() {
                    if (pencilWindow != null && pencilWindow.isShowing()) {
                        pencilWindow.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Clears every overlay and selection field at once, with no page refresh and no window
     * dismissal. Both flags go false, so onRenderedComplete has nothing left to do.
     */
    public void forceClean() {
        needRefresh = false;
        pendingRender = false;
        if (originListRect != null) {
            originListRect = null;
        }
        if(currentPath != null) {
            currentPath.reset();
            currentPath = null;
        }
        if (currentPaint != null) {
            currentPaint = null;
        }
        drawPaths.clear();
        pointPaths.clear();
        annotation = 0;
        annotationList = 0;
        selectedPages.clear();
    }

    public long getAnnotate() {
        return annotation;
    }

    public long getAnnotationList() {
        return annotationList;
    }

    /**
     * Returns a screen-space copy of the live strokes, or null when there are none; the conversion
     * runs on a snapshot, not the shared list.
     */
    public List<Object[]> getDrawPaths(PDFView pdfView) {
        if (drawPaths != null && drawPaths.size() > 0) {
            List<Object[]> objects = new ArrayList<>(drawPaths);
            return CommonTool.getInstance().getScreenPathD(objects, pdfView);
        }
        return null;
    }

    public RectF getOriginListRect() {
        // Converts the stored bounds to screen space for pageIndex and normalizes the result.
        RectF rect = CommonTool.getInstance().getScreenRect(originListRect, pdfView, pageIndex);
        Util.normalRect(rect);
        return rect;
    }

    public RectF getOriginListRectInfo() {
        return originListRect;
    }

    /**
     * Maps the selected annotation's strokes to screen space for pageIndex; null when there are
     * none.
     */
    public List<Path> getPointPaths(PDFView pdfView) {
        if (pointPaths != null && pointPaths.size() > 0) {
            List<Path> paths = new ArrayList<>(pointPaths);
            return CommonTool.getInstance().getScreenPath(paths, pdfView, pageIndex);
        }
        return null;
    }

    /**
     * Recomputes pageScale when a laid-out view is given; otherwise returns the last stored value.
     */
    public float getScaleInfo(PDFView pdfView) {
        if (pdfView != null && pdfView.layoutManager != null) {
            SizeF scaledPageSize = pdfView.layoutManager.getScaledPageSize(pageIndex, pdfView.getZoom());
            pageScale = scaledPageSize.getWidth() / pdfView.layoutManager.originalPageSizes.get(pageIndex).getWidth();
        }
        return pageScale;
    }

    @Override
    public void onRenderedComplete(int page) {
        // Called for each rendered page. needRefresh clears the selection once. pendingRender
        // removes only the strokes drawn on this page and stays set until the strokes of every
        // page are gone.
        if (needRefresh) {
            needRefresh = false;
            if (originListRect != null) {
                originListRect = null;
            }
            pointPaths.clear();
        }
        if (pendingRender) {
            LogTool.d(TAG, "onRenderedComplete" + page);
            LogTool.d(TAG, "onRenderedComplete size start " + drawPaths.size());
            List<Object[]> list = new ArrayList<>();
            for (Object[] objects : drawPaths) {
                // Index 2 holds the page set in pencilStart.
                if ((int) objects[2] == page) {
                    list.add(objects);
                }
            }
            drawPaths.removeAll(list);
            LogTool.d(TAG, "onRenderedComplete size start " + drawPaths.size());
            if (drawPaths.size() == 0) {
                pendingRender = false;
            }
            // The path reset runs on BackgroundThread, where strokes are built, and skips a stroke
            // still in progress, so a late render does not wipe a new stroke.
            BackgroundThread.post(new Runnable() {
                @Override
                public void run() {
                    if (currentPath != null && !stroking) {
                        currentPath.reset();
                        currentPath = null;
                    }
                }
            });
            // The paint is dropped so the next stroke picks up current preferences.
            if (currentPaint != null) {
                currentPaint = null;
            }
        }
    }

    /**
     * Extends the current stroke. A redraw is requested at once and again after the background
     * update.
     */
    public void pencilMove(final PDFView pdfView, final float pointX, final float pointY) {
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                PointF point = getScreenPoint(pdfView, pointX, pointY, false);
                if (point == null) {
                    return;
                }
                float x = point.x;
                float y = point.y;
                // There is no stroke if pencilStart was rejected or the path was reset.
                if (currentPath == null) {
                    return;
                }
                float dx = Math.abs(x - lastX);
                float dy = Math.abs(y - lastY);
                // Example: last point (10, 10), touch at (16, 12): dx is 6, at least 4, so quadTo
                // with control (10, 10) ends at the midpoint (13, 11), and the last point becomes
                // (16, 12). A touch at (12, 11) moves under 4 on both axes and is ignored.
                if (dx >= minMoveDistance || dy >= minMoveDistance) {
                    currentPath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                    lastX = x;
                    lastY = y;
                }
                pdfView.postRedraw();
            }
        });
        pdfView.postRedraw();
    }

    /**
     * Starts a stroke: registers this tool for render callbacks, picks the page and matrix, and
     * adds a new Path to drawPaths.
     */
    public void pencilStart(final PDFView pdfView, final float pointX, final float pointY) {
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                if(pdfView == null || pdfView.layoutManager == null){
                    return;
                }
                PencilTaskTool.this.pdfView = pdfView;
                PencilTaskTool.this.pdfView.callbacks.setOnRenderOther(PencilTaskTool.this);
                PointF point = getScreenPoint(pdfView, pointX, pointY, true);
                if (point == null) {
                    return;
                }
                float x = point.x;
                float y = point.y;
                AnnotationMode mode = AnnotationMode.pencil;
                float widthPixel = PDFViewPreferenceUtil.getAnnotationWidth(mode.name(), Const.LINE_WIDTH_SMALL);
                float widthPT = Util.toPxValue(Util.getDensityDPI(pdfView.getContext()), widthPixel);
                // The paint is reused across strokes until something clears it, so a colour or
                // width change only applies once it is null.
                if (currentPaint == null) {
                    int color = PDFViewPreferenceUtil.getAnnotationColor(mode.name(), Const.COLOR_HIGHLIGHT);
                    SizeF scaledPageSize = pdfView.layoutManager.getScaledPageSize(pageIndex, pdfView.getZoom());
                    float pageScale = scaledPageSize.getWidth() / pdfView.layoutManager.originalPageSizes.get(pageIndex).getWidth();
                    currentPaint = DrawMarkPenTool.getInstance().getNewPaint();
                    if (currentPaint != null) {
                        currentPaint.setColor(color);
                        // Width in pixels times the page scale: 3 px at scale 2 draws 6 px wide.
                        currentPaint.setStrokeWidth(widthPT * pageScale);
                    }
                }
                // 当前页面绘制作为path的一个属性
                currentPath = new Path();
                stroking = true;
                // Added before moveTo, so the overlay can draw the stroke from its first frame;
                // strokes made while the paint is kept share one Paint.
                drawPaths.add(new Object[]{currentPath, currentPaint, pageIndex});
                if (currentPath == null) {
                    return;
                }
                currentPath.moveTo(x, y);
                // lastX and lastY seed pencilMove's distance check and control point.
                lastX = x;
                lastY = y;
                pdfView.postRedraw();
            }
        });
    }

    /**
     * Ends the stroke on BackgroundThread.
     */
    public void pencilUp() {
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                // The matrix from the stroke start is released whether or not the stroke is kept.
                if (renderMatrix != 0) {
                    PDFCoreTool.getInstance().releaseMatrix(renderMatrix);
                    renderMatrix = 0;
                }
                stroking = false;
                if (currentPath == null) {
                    return;
                }
                // quadTo only reaches the midpoint, so this line closes the gap to the last
                // accepted point.
                currentPath.lineTo(lastX, lastY);
                pdfView.postRedraw();
                // annotation is 0 for the first stroke on a page or after a reset, so a new
                // annotation is made; otherwise the stroke is appended.
                if (annotation == 0) {
                    addPathInfo(pdfView, currentPath, lastX, lastY);
                } else {
                    addMorePathInfo(pdfView, currentPath, lastX, lastY);
                }
            }
        });
    }

    /**
     * Selects an existing pencil annotation: stores its handles and the view's selected page,
     * shows its bounds and window, and rebuilds its strokes. It then sets the annotation's alpha
     * to 0 and refreshes, so only the overlay shows. Ignored while a selection rect is already
     * held.
     */
    public void pointNote(PDFView pdfView, long annotationList, long annotation) {
        if (pdfView == null || annotationList == 0 || annotation == 0) {
            return;
        }
        if(originListRect != null) {
            return;
        }
        PencilTaskTool.this.annotation = annotation;
        PencilTaskTool.this.annotationList = annotationList;
        PencilTaskTool.this.pdfView = pdfView;
        PencilTaskTool.this.pdfView.callbacks.setOnRenderOther(PencilTaskTool.this);
        PencilTaskTool.this.pageIndex = pdfView.getSelectPage();
        LogTool.d(TAG, "点击已有标注");
        //选择框范围显示
        showRect(pdfView, annotationList, annotation);
        //绘制图形
        showLine(pdfView, annotationList, annotation);
        // clean later sees opacity 0 and restores alpha 1.
        PDFAnnotationTool.getInstance().setAnnotationAlpha(annotation, 0F, false);
        pdfView.post(new Runnable() {
            @Override
            public void run() {
                pdfView.refreshAnno();
            }
        });
    }

    /**
     * Re-reads the bounds from AnnotationTaskTool, normalizing its rect in place before copying.
     */
    public void refreshListRect() {
        Util.normalRect(AnnotationTaskTool.getInstance().getOriginRect());
        originListRect = new RectF(AnnotationTaskTool.getInstance().getOriginRect());
    }

    /**
     * Rebuilds pointPaths from the annotation's currently stored strokes.
     */
    public void refreshPencilPath(PDFView pdfView, final long annotationList, final long annotation) {
        showLine(pdfView, annotationList, annotation);
    }

    /**
     * Creates the window once; the last argument is true when it is not yet showing.
     */
    public void showOperateWindow(final PDFView pdfView, final RectF rect) {
        if (pdfView != null) {
            if (pencilWindow == null) {
                pencilWindow = new PencilWindow(pdfView);
            }
            pencilWindow.showOrUpdate(pdfView, rect, !pencilWindow.isShowing());
        }
    }
}
