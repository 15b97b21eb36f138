/*
 * Records marker-pen strokes on PDF pages, stores them as pencil annotations, and selects existing
 * ones for editing. pencilStart, pencilMove and pencilUp each post work to BackgroundThread. That
 * work maps touch points through a page render matrix, builds a smoothed Path, and on lift samples
 * it into PDF points that either create a new annotation or extend the current one. Each stroke
 * stays in drawPaths as a live overlay until onRenderedComplete reports its page re-rendered.
 * pointNote hides an existing annotation by zeroing its opacity, builds overlay paths and a box
 * for it, and shows MarkerPenWindow; clean restores the opacity and schedules the overlay cleanup.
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
import com.lannorel.pdf.tools.task.TaskDeal;
import com.lannorel.pdf.utils.AnnotationMode;
import com.lannorel.pdf.utils.Const;
import com.lannorel.pdf.utils.PDFViewPreferenceUtil;
import com.lannorel.pdf.utils.Util;
import com.lannorel.pdf.view.PDFView;
import com.lannorel.pdf.view.listener.OnRenderOtherListener;
import com.lannorel.pdf.view.otherview.popupwindow.annotation.pencil.MarkerPenWindow;
import com.mine.tools.LogTool;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * clean overrides TaskDeal, and onRenderedComplete comes from OnRenderOtherListener; pencilStart
 * and pointNote register this instance as that listener on the view's callbacks.
 */
public class MarkerPenTaskTool implements TaskDeal, OnRenderOtherListener {
    private static final String logTag = "MarkerPenTaskTool";
    /**
     * Each entry is {Path, Paint, Integer page}. Copy-on-write lets onRenderedComplete iterate it
     * and getDrawPaths snapshot it while pencilStart appends, without a concurrent modification
     * error.
     */
    private final CopyOnWriteArrayList<Object[]> drawPaths = new CopyOnWriteArrayList<>();
    /**
     * Strokes of the selected annotation in render-matrix page coordinates, rebuilt by showLine
     * and cleared when a pending refresh completes.
     */
    private final List<Path> pointPaths = new ArrayList<>();
    /**
     * Native handle of the annotation being drawn or selected; 0 means none, so the next pencilUp
     * creates a new annotation instead of appending.
     */
    private long annotation = 0;
    private long annotationListHandle = 0;
    /**
     * Last accepted point in the coordinates returned by getScreenPoint; it moves only when a
     * touch passes moveThreshold.
     */
    private float lastX;
    private float lastY;

    public long getAnnotate() {
        return annotation;
    }

    public long getAnnotationList() {
        return annotationListHandle;
    }

    /**
     * 路径上采样点的间隔
     */
    private final float pointSpacing = 10;
    /**
     * Page of the current stroke or selection; it starts at 0, so a first stroke on page 0 does
     * not trigger addNewAnnotation.
     */
    private int pageIndex;//所在页数
    private float alpha;//当前注释的透明度
    /**
     * Set when the selection box must be dropped; acted on in onRenderedComplete.
     */
    private boolean pendingRefresh = false;
    /**
     * Set when live stroke overlays should be dropped once their page has re-rendered;
     * onRenderedComplete keeps it true while any overlay remains.
     */
    private boolean pendingCleanup = false;
    private RectF listRect;// 当前标注是否有包围框
    private MarkerPenWindow operateWindow;// 当前标注的操作弹窗
    private PDFView pdfView;
    private Path currentPath;
    /**
     * onRenderedComplete's posted task checks this so a path still being drawn is not reset.
     */
    private boolean stroking = false;// 笔画进行中，只在 BackgroundThread 上读写
    private Paint currentPaint;
    private PDFDocument pdfDocument;
    private float scale;// 当前的缩放倍数
    /**
     * Native matrix handle, 0 when none; taken on the first point of a stroke and released in
     * pencilUp.
     */
    private long renderMatrix;// 当前的变换矩阵
    /**
     * Pages where strokes began; one entry per stroke, so it holds duplicates until clean removes
     * them.
     */
    private List<Integer> touchedPages = new ArrayList<>();

    /**
     * One shared instance, so all fields below carry state across strokes and selections.
     */
    public static MarkerPenTaskTool getInstance() {
        return PencilHolder.INSTANCE;
    }

    /**
     * Returns the touch point in render-matrix page coordinates, or null when the view, page, page
     * point or matrix is missing; only the first point of a stroke picks the page and builds the
     * matrix.
     */
    private PointF getScreenPoint(PDFView pdfView, float lastX, float lastY, boolean isFirstPoint) {
        if (pdfView != null && pdfView.layoutManager != null && pdfView.layoutManager.getPdfDocument() != null) {
            if (isFirstPoint) {
                int page = CommonTool.getInstance().getPointPage(pdfView, lastX, lastY);
                // A stroke on another page cannot join the current annotation, so the handle and
                // paint are reset and pencilUp will create a new one.
                if (pageIndex != page) {// 如果不是同一页
                    addNewAnnotation();
                }
                pageIndex = page;
                touchedPages.add(pageIndex);
                pdfView.setSelectPage(page);
                SizeF pageSize = pdfView.layoutManager.getPageSize(pageIndex);
                float wWidth = pageSize.getWidth();
                float wHeight = pageSize.getHeight();
                // Page size is rounded to whole pixels, for example 612.4 becomes 612 and 612.6
                // becomes 613, and the matrix covers that size from origin 0,0.
                renderMatrix = PDFCoreTool.getInstance().getRenderMatrix(pdfView.layoutManager.getPdfDocument(), pageIndex, 0, 0, (int) (wWidth + 0.5f), (int) (wHeight + 0.5f));
            }
            if (pageIndex < 0) {
                return null;
            }
            PointF pageXY = CommonTool.getInstance().getPointInPage(pdfView, lastX, lastY, 0, pageIndex);
            if (pageXY == null) {
                return null;
            }
            PointF pdfPoint = CommonTool.getInstance().getScreenToPdfPoint(pdfView, pageIndex, pageXY.x, pageXY.y);
            // After pencilUp releases the matrix it is 0, so moves arriving without a new start
            // are dropped here.
            if (renderMatrix == 0 || pdfPoint == null) {
                return null;
            }

            //转换坐标
            return PDFCoreTool.getInstance().transformCoordinatePointFNoRelease(renderMatrix, pdfPoint, false);
        }
        return null;
    }

    /**
     * Begins a stroke: converts the first point, prepares the paint and a new Path, registers the
     * path for live drawing and asks for a redraw.
     */
    public void pencilStart(final PDFView pdfView, final float lastX, float lastY) {

        // One-element arrays let the posted task overwrite the captured touch values with the
        // converted coordinates.
        final float[] cachePDFX = {lastX};
        final float[] cachePDFY = {lastY};
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                if (pdfView == null || pdfView.layoutManager == null) {
                    return;
                }

                MarkerPenTaskTool.this.pdfView = pdfView;
                MarkerPenTaskTool.this.pdfView.callbacks.setOnRenderOther(MarkerPenTaskTool.this);

                PointF screenPoint = getScreenPoint(pdfView, cachePDFX[0], cachePDFY[0], true);
                if (screenPoint == null) {
                    return;
                }
                cachePDFX[0] = screenPoint.x;
                cachePDFY[0] = screenPoint.y;

                // 创建画笔,进行初始化
                float width = Util.toPxValue(Util.getDensityDPI(pdfView.getContext()), PDFViewPreferenceUtil.getAnnotationWidth(AnnotationMode.markerPen.name(), Const.MARKER_PEN_WIDTH_DEFAULT));
                // The paint is kept across strokes of one annotation and rebuilt from preferences
                // only after addNewAnnotation or a cleanup has cleared it.
                if (currentPaint == null) {
                    int color = PDFViewPreferenceUtil.getAnnotationColor(AnnotationMode.markerPen.name(), Const.COLOR_HIGHLIGHT);
                    float opacity = PDFViewPreferenceUtil.getAnnotationOpacity(AnnotationMode.markerPen.name(), Const.ALPHA_HALF);

                    // Ratio of rendered to original page width, for example 1224 / 612 = 2, so a
                    // width of 8 px becomes a 16 px stroke.
                    float zoom = pdfView.layoutManager.getScaledPageSize(pageIndex, pdfView.getZoom()).getWidth() / pdfView.layoutManager.originalPageSizes.get(pageIndex).getWidth();
                    currentPaint = DrawMarkPenTool.getInstance().getNewPaint();
                    if (currentPaint != null) {
                        currentPaint.setColor(color);
                        currentPaint.setStrokeWidth(width * zoom);
                        // Opacity 0.5 gives (int)(127.5 + 0.5) = 128.
                        currentPaint.setAlpha((int) (255 * opacity + 0.5f));
                    }
                }

                currentPath = new Path();
                stroking = true;
                // Registered before the first point so the overlay draws the path as it grows; the
                // page is stored for cleanup matching in onRenderedComplete.
                drawPaths.add(new Object[]{currentPath, currentPaint, pageIndex});

                if (currentPath == null) {
                    return;
                }
                currentPath.moveTo(cachePDFX[0], cachePDFY[0]);
                MarkerPenTaskTool.this.lastX = cachePDFX[0];
                MarkerPenTaskTool.this.lastY = cachePDFY[0];
                // The path is shared with the drawing side, so a redraw shows the new start point.
                pdfView.postRedraw();
            }
        });

    }


    /**
     * Extends the current stroke with a smoothed segment when the finger has moved far enough.
     */
    public void pencilMove(final PDFView pdfView, float x, float y) {
        final float[] cacheDrawX = {x};
        final float[] cacheDrawY = {y};
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {

                // Passing false reuses the page and matrix chosen at stroke start.
                PointF screenPoint = getScreenPoint(pdfView, cacheDrawX[0], cacheDrawY[0], false);
                if (screenPoint == null) {
                    return;
                }
                cacheDrawX[0] = screenPoint.x;
                cacheDrawY[0] = screenPoint.y;

                if (currentPath == null) {
                    return;
                }
                // Example: last (100,100), new (103,105) gives absY = 5 ≥ 4, so a curve is added
                // with control (100,100) ending at (101.5,102.5); new (102,103) is below the
                // threshold on both axes and is skipped.
                float absX = Math.abs(cacheDrawX[0] - lastX);
                float absY = Math.abs(cacheDrawY[0] - lastY);
                // 每次移动大于一定的阈值时，在移动过去。
                if (absX >= moveThreshold || absY >= moveThreshold) {
                    // 使用贝塞尔曲线
                    //二次贝塞尔曲线必须指定控制点和终点
                    currentPath.quadTo(
                            lastX, // 控制点x坐标
                            lastY, // 控制点y坐标
                            (cacheDrawX[0] + lastX) / 2, // 终点x坐标
                            (cacheDrawY[0] + lastY) / 2);// 终点y坐标
                    // Only accepted points become the next control point, so skipped small moves
                    // do not bend the curve.
                    lastX = cacheDrawX[0];
                    lastY = cacheDrawY[0];
                }
                // Redraw is requested even when the move was skipped.
                pdfView.postRedraw();
            }
        });


    }

    /**
     * Finishes a stroke: frees the matrix, closes the path, then stores it in the PDF.
     */
    public void pencilUp() {
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                //注销变换矩阵
                if (renderMatrix != 0) {
                    // Released here because each stroke start builds a fresh matrix; the 0 reset
                    // makes late moves return early in getScreenPoint.
                    PDFCoreTool.getInstance().releaseMatrix(renderMatrix);
                    renderMatrix = 0;
                }
                // Cleared before the null check so a cleanup task can reset the path even if the
                // stroke never started.
                stroking = false;
                if (currentPath == null) {
                    return;
                }

                //连接终点
                currentPath.lineTo(lastX, lastY);
                // The first stroke of an annotation creates it; later strokes on the same page
                // append points to it.
                if (annotation == 0) {
                    addPathInfo(pdfView, currentPath, lastX, lastY);
                } else {
                    addMorePathInfo(pdfView, currentPath, lastX, lastY);
                }
                pdfView.postRedraw();
            }
        });
    }

    /**
     * 根据当前的坐标，生成一系列点，并把点转换成pdf界面的点，保存到pdf中
     *
     * @param path
     */
    private void addPathInfo(final PDFView pdfView, final Path path, final float cacheX, final float cacheY) {
        // Samples the finished path into PDF points and writes them as a new pencil annotation
        // with a linked popup.
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                MarkerPenTaskTool.getInstance().pdfView = pdfView;
                //一份实现记录路径的点和添加新的笔画路径
                if (path == null || pdfView == null || pdfView.layoutManager == null) {
                    return;
                }


                //保存注释
                long startTime = System.currentTimeMillis();
                PDFDocument pdfDocument = pdfView.layoutManager.getPdfDocument();
                // Gets the page's annotation list and adds an annotation of kind 9 plus a popup;
                // if either handle is 0 nothing is saved.
                long annotationList = PDFCoreTool.getInstance().getAnnotationList(pdfDocument, pageIndex);
                long addAnnotation = AnnotationTaskTool.getInstance().addAnnotation(annotationList, 9);
                long popup = AnnotationTaskTool.getInstance().addPopup(annotationList);
                if (addAnnotation == 0 || popup == 0) {
                    return;
                }
                // Stored on the shared instance so the next pencilUp goes to addMorePathInfo
                // instead of creating another annotation.
                getInstance().annotation = addAnnotation;
                getInstance().annotationListHandle = annotationList;

                AnnotationTaskTool.getInstance().linkPopup(addAnnotation, popup);
                //保存pdf中点的坐标
                PathMeasure pathMeasure = new PathMeasure(path, false);
                float pathLength = pathMeasure.getLength();
                List<float[]> pathPoints = new ArrayList<>();

                SizeF pageSize = pdfView.layoutManager.getPageSize(pageIndex);
                float width = pageSize.getWidth();
                float height = pageSize.getHeight();
                // A local matrix, separate from the field that pencilUp has already released, and
                // released at the end of this task.
                long renderMatrix = PDFCoreTool.getInstance().getRenderMatrix(pdfView.layoutManager.getPdfDocument(), pageIndex, 0, 0, (int) (width + 0.5f), (int) (height + 0.5f));


                // 使用 pathMeasure.getPosTan来获取点的坐标,可以得到点的坐标
                for (float distance = 0; distance <= pathLength; distance += pointSpacing) {
                    float[] posXY = new float[2];
                    // A tap leaves a zero-length path, so one point is taken from the last touch
                    // coordinates and the loop runs once.
                    if (pathLength == 0) {//如果长度为0的话进行单个点添加
                        posXY[0] = cacheX;
                        posXY[1] = cacheY;
                    } else {
                        // 获取此路径上给定距离处的位置和切线
                        pathMeasure.getPosTan(distance, posXY, null);
                    }
                    //转换坐标

                    PointF pointF = new PointF(posXY[0], posXY[1]);
                    // Each sample goes through the same page matrix with the flag true, where
                    // getScreenPoint passes false, before being stored.
                    PointF transPoint = PDFCoreTool.getInstance().transformCoordinatePointFNoRelease(renderMatrix, pointF, true);

                    posXY[0] = transPoint.x;
                    posXY[1] = transPoint.y;
                    pathPoints.add(posXY);
                }

                // Adds the exact end, so length 25 gives points at 0, 10, 20 and 25; when the
                // length is a multiple of 10 the end appears twice.
                if (pathLength > 0) {
                    // 最后加一个点防止长度平分没有终点
                    float[] posXY = new float[2];
                    // 获取此路径上给定距离处的位置和切线
                    pathMeasure.getPosTan(pathLength, posXY, null);

                    PointF pointF = new PointF(posXY[0], posXY[1]);
                    PointF transPoint = PDFCoreTool.getInstance().transformCoordinatePointFNoRelease(renderMatrix, pointF, true);

                    posXY[0] = transPoint.x;
                    posXY[1] = transPoint.y;
                    pathPoints.add(posXY);
                }

                PDFCoreTool.getInstance().releaseMatrix(renderMatrix);

                // Flattened as x0, y0, x1, y1, and so on; four samples give an array of eight
                // floats.
                float[] points = new float[pathPoints.size() * 2];
                for (int i = 0; i < pathPoints.size(); i++) {
                    points[2 * i] = pathPoints.get(i)[0];
                    points[2 * i + 1] = pathPoints.get(i)[1];
                }
                // 添加记录了笔画的注释
                PDFAnno pdfAnnotate = new PDFAnno();
                pdfAnnotate.setAnnotationInstance(addAnnotation);
                // The current time in milliseconds serves as the annotation name.
                pdfAnnotate.setAnnotationName(System.currentTimeMillis() + "");
                pdfAnnotate.setAuthor(PDFViewPreferenceUtil.getAnnotateAuthor(pdfView.getContext()));
                pdfAnnotate.setColor(PDFViewPreferenceUtil.getAnnotationColor(AnnotationMode.markerPen.name(), Const.COLOR_HIGHLIGHT));
                pdfAnnotate.setDate(Util.getTimePDFAnnotation());
                pdfAnnotate.setCreateOrModify(0);
                float lineWidth = PDFViewPreferenceUtil.getAnnotationWidth(AnnotationMode.markerPen.name(), Const.MARKER_PEN_WIDTH_DEFAULT);
                LogTool.d(logTag, "PencilPoint " + lineWidth);
                // Border width is the preference value rounded to an int, not the pixel stroke
                // width used on screen.
                pdfAnnotate.setBorderWidth((int) (lineWidth + 0.5f));
                pdfAnnotate.setAlpha(PDFViewPreferenceUtil.getAnnotationOpacity(AnnotationMode.markerPen.name(), Const.ALPHA_HALF));
                pdfAnnotate.setPoints(points);
                pdfAnnotate.setPointsCount(pathPoints.size());
                pdfAnnotate.setSubType(5);
                // Writes all collected properties and points into the annotation created above.
                PDFAnnotationTool.getInstance().setAnnotationPencilInfo(pdfAnnotate);
                int colorRGB = pdfAnnotate.getColor();
                int r = Util.getColorR(colorRGB);
                int g = Util.getColorG(colorRGB);
                int b = Util.getColorB(colorRGB);
                int color = Util.makeRGBColor(b, g, r);
                LogTool.d(logTag, "add path " + (System.currentTimeMillis() - startTime));
            }
        });
    }

    /**
     * Samples a finished path the same way as addPathInfo and appends its points to the existing
     * annotation; does nothing when no annotation is set.
     */
    public void addMorePathInfo(final PDFView pdfView, final Path path, final float cacheX, final float cacheY) {

        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                if (path == null) {
                    return;
                }
                if (annotation == 0) {
                    return;
                }

                //保存pdf中点的坐标
                PathMeasure pathMeasure = new PathMeasure(path, false);
                float pathLength = pathMeasure.getLength();
                List<float[]> pathPoints = new ArrayList<>();

                SizeF pageSize = pdfView.layoutManager.getPageSize(pageIndex);
                float width = pageSize.getWidth();
                float height = pageSize.getHeight();
                long renderMatrix = PDFCoreTool.getInstance().getRenderMatrix(pdfView.layoutManager.getPdfDocument(), pageIndex, 0, 0, (int) (width + 0.5f), (int) (height + 0.5f));

                // 使用 pathMeasure.getPosTan来获取点的坐标,可以得到点的坐标
                for (float distance = 0; distance <= pathLength; distance += pointSpacing) {
                    float[] posXY = new float[2];
                    if (pathLength == 0) {//如果长度为0的话进行单个点添加
                        posXY[0] = cacheX;
                        posXY[1] = cacheY;
                    } else {
                        // 获取此路径上给定距离处的位置和切线
                        pathMeasure.getPosTan(distance, posXY, null);
                    }
                    //转换坐标

                    PointF pointF = new PointF(posXY[0], posXY[1]);
                    PointF transPoint = PDFCoreTool.getInstance().transformCoordinatePointFNoRelease(renderMatrix, pointF, true);

                    posXY[0] = transPoint.x;
                    posXY[1] = transPoint.y;

                    pathPoints.add(posXY);
                }

                if (pathLength > 0) {
                    // 最后加一个点防止长度平分没有终点
                    float[] posXY = new float[2];
                    // 获取此路径上给定距离处的位置和切线
                    pathMeasure.getPosTan(pathLength, posXY, null);

                    PointF pointF = new PointF(posXY[0], posXY[1]);
                    PointF transPoint = PDFCoreTool.getInstance().transformCoordinatePointFNoRelease(renderMatrix, pointF, true);

                    posXY[0] = transPoint.x;
                    posXY[1] = transPoint.y;
                    pathPoints.add(posXY);
                }

                PDFCoreTool.getInstance().releaseMatrix(renderMatrix);

                float[] points = new float[pathPoints.size() * 2];
                for (int i = 0; i < pathPoints.size(); i++) {
                    points[2 * i] = pathPoints.get(i)[0];
                    points[2 * i + 1] = pathPoints.get(i)[1];
                }
                LogTool.d(logTag, "add path more length " + (points.length / 2));
                // 为已存在的笔画注释添加更多的点
                long addPathStart = System.currentTimeMillis();
                // Count is the number of points, which is half the float array length.
                PDFAnnotationTool.getInstance().addMorePathInfo(annotation, points, points.length / 2);
                LogTool.d(logTag, "add path more " + (System.currentTimeMillis() - addPathStart));
            }
        });

    }


    /**
     * Selects an existing marker annotation: hides it and shows its strokes, box and operation
     * window instead.
     */
    public void pointNote(PDFView pdfView, long annotationListHandle, long annotation) {
        if (pdfView == null) {
            return;
        }
        if (annotation == 0 || annotationListHandle == 0) {
            return;
        }
        // listRect is cleared only in onRenderedComplete or forceClean, so this tap is dropped and
        // the next completed render clears the old box, letting a later tap select.
        if (listRect != null) {// 如果还有未渲染完成的注释 不能获取坐标，此时不能进行当前注释的编辑
            pendingRefresh = true;
            return;
        }
        this.annotation = annotation;
        this.annotationListHandle = annotationListHandle;
        this.pdfView = pdfView;
        this.pdfView.callbacks.setOnRenderOther(this);

        // The selected page drives the matrix in showLine and the screen mapping in
        // getOriginListRect and getPointPaths.
        pageIndex = pdfView.getSelectPage();
        // 先显示框框
        LogTool.d(logTag, "点击已有标注");
        showRect(pdfView, annotationListHandle, annotation);
        showLine(pdfView, annotationListHandle, annotation);
        // Opacity is read before being set to 0 below; otherwise clean would restore 0.
        alpha = PDFAnnotationTool.getInstance().getAnnotationOpacity(annotation);
        DrawMarkPenTool.getInstance().setSelectPaintAlpha(alpha);// 设置绘制高亮框透明度
        // Zero opacity hides the stored annotation while its overlay copy is drawn, and clean uses
        // this 0 to detect a selection to undo.
        PDFAnnotationTool.getInstance().setAnnotationAlpha(annotation, 0f, false);
        // refreshAnno is run through the view's post, not on the background thread.
        pdfView.post(new Runnable() {
            @Override
            public void run() {
                pdfView.refreshAnno();
            }
        });


    }

    /**
     * Rebuilds pointPaths from the annotation's stored strokes, one Path per stroke, and sets the
     * selection paint width.
     */
    private void showLine(final PDFView pdfView, final long annotationList, final long annotationHandle) {
        if (pdfView == null || pdfView.layoutManager == null || annotationList == 0 || annotationHandle == 0) {
            return;
        }

        List<List<PointF>> pathPoints = PDFAnnotationTool.getInstance().getPencilAnnotationPoints(annotationHandle);
        int borderLine = PDFAnnotationTool.getInstance().getAnnotationWidth(annotationHandle);
        // Stored width is converted to pixels by screen density, without zoom; zoom is tracked
        // separately in scale.
        float lineWidth = Util.toPxValue(Util.getDensityDPI(pdfView.getContext()), borderLine);
        DrawMarkPenTool.getInstance().setSelectPaintWidth(lineWidth);
        SizeF pageSize = pdfView.layoutManager.getPageSize(pageIndex);
        float width = pageSize.getWidth();
        float height = pageSize.getHeight();
        long renderMatrix = PDFCoreTool.getInstance().getRenderMatrix(pdfView.layoutManager.getPdfDocument(), pageIndex, 0, 0, (int) (width + 0.5f), (int) (height + 0.5f));


        // Same rendered-to-original width ratio as in pencilStart, kept for getScaleInfo.
        scale = pdfView.layoutManager.getScaledPageSize(pageIndex, pdfView.getZoom()).getWidth() / pdfView.layoutManager.originalPageSizes.get(pageIndex).getWidth();
        pointPaths.clear();
        for (List<PointF> path : pathPoints) {
            Path tempPath = new Path();
            for (int i = 0; i < path.size(); i++) {

                PointF pointF = path.get(i);
                PointF trans = PDFCoreTool.getInstance().transformCoordinatePointFNoRelease(renderMatrix, pointF, false);

                // The first point is both moved to and lined to, so a one-point stroke still
                // yields a drawable zero-length segment.
                if (i == 0) {
                    tempPath.moveTo(trans.x, trans.y);
                }
                tempPath.lineTo(trans.x, trans.y);
            }
            pointPaths.add(tempPath);
        }
        PDFCoreTool.getInstance().releaseMatrix(renderMatrix);
    }

    /**
     * Returns the live stroke overlays mapped to screen, or null when there are none; the copy
     * gives the mapper a fixed list.
     */
    public List<Object[]> getDrawPaths(PDFView pdfView) {
        if (drawPaths != null && drawPaths.size() > 0) {
            ArrayList<Object[]> drawPathCopies = new ArrayList<>(drawPaths);
            return CommonTool.getInstance().getScreenPathD(drawPathCopies, pdfView);
        }
        return null;
    }

    /**
     * Maps the selection strokes to screen for pageIndex, or returns null when nothing is
     * selected.
     */
    public List<Path> getPointPaths(PDFView pdfView) {
        if (pointPaths != null && pointPaths.size() > 0) {
            ArrayList<Path> pointPathCopies = new ArrayList<>(pointPaths);
            return CommonTool.getInstance().getScreenPath(pointPathCopies, pdfView, pageIndex);
        }
        return null;
    }

    /**
     * Recomputes the zoom ratio when a view is available; otherwise returns the last value, which
     * clean and deleteAnnotation set to 1.
     */
    public float getScaleInfo(PDFView pdfView) {
        if (pdfView != null && pdfView.layoutManager != null) {
            scale = pdfView.layoutManager.getScaledPageSize(pageIndex, pdfView.getZoom()).getWidth() / pdfView.layoutManager.originalPageSizes.get(pageIndex).getWidth();
        }
        return scale;
    }

    /**
     * Takes the selection box from AnnotationTaskTool, sets the selection colour, and either
     * cleans up when there is no box or shows the operation window at it.
     */
    private void showRect(final PDFView pdfView, final long annotationList, final long annotationHandle) {
        if (pdfView == null || annotationList == 0 || annotationHandle == 0) {
            return;
        }
        RectF originRect = AnnotationTaskTool.getInstance().getOriginRect();
        int color = PDFAnnotationTool.getInstance().getAnnotationColor(annotationHandle);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        // Alpha is stripped here because the selection paint's alpha comes from the annotation's
        // opacity in pointNote.
        DrawMarkPenTool.getInstance().setSelectPaintColor(Color.rgb(r, g, b));
        Util.normalRect(originRect);
        if (originRect == null) {
            clean();
            pdfView.post(new Runnable() {
                @Override
                public void run() {
                    pdfView.redraw();
                }
            });
        } else {
            // A copy, so later changes to the shared origin rect do not move this box until
            // refreshListRect.
            listRect = new RectF(originRect);
            pdfView.post(new Runnable() {
                @Override
                public void run() {
                    pdfView.redraw();
                    // The window is created once and reused for later selections.
                    if (operateWindow == null) {
                        operateWindow = new MarkerPenWindow(pdfView);
                    }
                    operateWindow.setAnnotationList(annotationList);
                    operateWindow.setAnnotation(annotationHandle);
                    showOperateWindow(pdfView, getOriginListRect());
                }
            });

        }
    }

    /**
     * Copies AnnotationTaskTool's current origin rect into the selection box after normalising it.
     */
    public void refreshListRect() {
        Util.normalRect(AnnotationTaskTool.getInstance().getOriginRect());
        listRect = new RectF(AnnotationTaskTool.getInstance().getOriginRect());
    }

    /**
     * Makes the next pencilUp create a new annotation and the next pencilStart build a new paint
     * from preferences.
     */
    public void addNewAnnotation() {
        annotation = 0;
        annotationListHandle = 0;
        currentPaint = null;
    }

    public void showOperateWindow(PDFView pdfView, RectF originRect) {
        if (pdfView == null) {
            return;
        }
        if (operateWindow == null) {
            operateWindow = new MarkerPenWindow(pdfView);
        }
        // Passes true when the window is not yet showing and false when it only needs updating.
        operateWindow.showOrUpdate(pdfView, originRect, !operateWindow.isShowing());
    }

    /**
     * Dismissal is posted to the view so it runs outside the background thread.
     */
    public void dismissOperateWindow() {
        if (pdfView != null) {
            pdfView.post(new Runnable() {
                @Override
                public void run() {
                    if (operateWindow != null && operateWindow.isShowing()) {
                        operateWindow.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Maps the page-space selection box to screen coordinates for the current page and normalises
     * it.
     */
    public RectF getOriginListRect() {
        RectF rect = CommonTool.getInstance().getScreenRect(listRect, pdfView, pageIndex);
        Util.normalRect(rect);
        return rect;
    }

    public RectF getOriginListRectInfo() {
        return listRect;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void refreshPencilPath(PDFView pdfView, long annotationList, long annotationHandle) {
        showLine(pdfView, annotationList, annotationHandle);
    }

    @Override
    public void clean() {
        if (pdfView != null) {
            // Duplicates come from one entry per stroke; removing them refreshes each page once.
            touchedPages = (List<Integer>) Util.withoutDuplicates(touchedPages);
            if (annotation != 0) {
                // Opacity 0 means pointNote hid this annotation, so the saved alpha is put back
                // before the pages refresh.
                if (PDFAnnotation.getInstance().getOpacity(annotation) == 0) {// 选中时透明度被置为0，恢复原来的透明度
                    PDFAnnotationTool.getInstance().setAnnotationAlpha(annotation, alpha, false);
                    annotation = 0;
                    annotationListHandle = 0;
                    // With no recorded strokes, only the current page is refreshed.
                    if (touchedPages.size() > 0) {
                        for (Integer page : touchedPages) {
                            LogTool.d(logTag, "refreshPage" + page);
                            pdfView.refreshAnno(page, false);
                        }
                    } else {
                        pdfView.refreshAnno(pageIndex, false);
                    }
                    // The selection box is not dropped now but after the refresh renders.
                    if (listRect != null) {
                        pendingRefresh = true;
                    }
                    pendingCleanup = true;
                    LogTool.d(logTag, "opacity = 0");
                } else {
                    if (touchedPages.size() > 0) {
                        for (Integer page : touchedPages) {
                            LogTool.d(logTag, "refreshPage" + page);
                            pdfView.refreshAnno(page, false);
                        }
                    } else {
                        pdfView.refreshAnno(pageIndex, false);
                    }
                    if (listRect != null) {
                        pendingRefresh = true;
                    }
                    pendingCleanup = true;
                    LogTool.d(logTag, "opacity != 0");
                }
            }
        }

        // Runs even without a view, so the page list and handles never carry over to the next
        // session.
        touchedPages.clear();

        annotation = 0;
        annotationListHandle = 0;
        scale = 1;
        dismissOperateWindow();
    }

    /**
     * Resets all drawing and selection state at once, without waiting for a render to complete.
     */
    public void forceClean() {
        pendingRefresh = false;
        pendingCleanup = false;
        if (listRect != null) {
            listRect = null;
        }
        if (currentPath != null) {
            currentPath.reset();
            currentPath = null;
        }
        if (currentPaint != null) {
            currentPaint = null;
        }
        drawPaths.clear();
        pointPaths.clear();
        annotation = 0;
        annotationListHandle = 0;
        touchedPages.clear();
    }

    /**
     * Forgets the current annotation handle and refreshes the affected pages; pendingCleanup drops
     * the live overlays once those pages have rendered.
     */
    public void deleteAnnotation() {

        annotation = 0;
        pendingCleanup = true;
        if (touchedPages.size() > 0) {
            for (Integer page : touchedPages) {
                LogTool.d(logTag, "refreshPage" + page);
                if (pdfView != null) {
                    pdfView.refreshAnno(page, false);
                }
            }
        } else {
            if (pdfView != null) {
                pdfView.refreshAnno(pageIndex, false);
            }
        }
        scale = 1;
        dismissOperateWindow();
    }

    /**
     * Minimum change in either axis, in getScreenPoint coordinates, before pencilMove extends the
     * path.
     */
    private static final float moveThreshold = 4;

    @Override
    public void onRenderedComplete(int currentPage) {

        if (pendingRefresh) {
            pendingRefresh = false; //设置标志位，执行自己指定的操作
            if (listRect != null) {
                listRect = null;
            }
            pointPaths.clear();
        }

        if (pendingCleanup) {
            LogTool.d(logTag, "onRenderedComplete" + currentPage);
            LogTool.d(logTag, "onRenderedComplete size start " + drawPaths.size());
            //提前取出要删除的集合
            List<Object[]> temp = new ArrayList<>();
            for (Object[] path : drawPaths) {
                // The page index was autoboxed when stored in pencilStart and unboxes here.
                if ((int) path[2] == currentPage) {
                    temp.add(path);
                }
            }
            //最后一次性删除
            drawPaths.removeAll(temp);
            LogTool.d(logTag, "onRenderedComplete size start " + drawPaths.size());

            // Other pages may still have overlays waiting for their own render.
            pendingCleanup = drawPaths.size() != 0;

            BackgroundThread.post(new Runnable() {
                @Override
                public void run() {
                    // Runs on BackgroundThread, the only thread that writes stroking, so a stroke
                    // in progress keeps its path.
                    if (currentPath != null && !stroking) {
                        currentPath.reset();
                        currentPath = null;
                    }
                }
            });
            // Cleared so the next stroke builds a paint from current preferences; overlays still
            // in drawPaths keep their own reference.
            if (currentPaint != null) {
                currentPaint = null;
            }

        }
    }

    /**
     * The holder class is initialised on the first getInstance call, and the JVM makes that
     * initialisation run once across threads.
     */
    private static class PencilHolder {
        public static final MarkerPenTaskTool INSTANCE = new MarkerPenTaskTool();
    }
}
