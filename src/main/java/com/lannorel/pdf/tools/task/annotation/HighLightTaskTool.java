/*
 * Keeps one shared highlight state for a PDF page and moves it along three paths: picking text by
 * taps, creating a highlight annotation from that pick, and loading an existing highlight for
 * display and text readout. getPointSelectRect turns two taps into start and end character
 * cursors, fetches the character boxes between them and merges them into selectRects, which
 * highLightSelectRect hands to highLightSelect. highLightSelect builds the annotation and its
 * popup on a background thread, writes four quad points per rectangle, then posts a refresh and a
 * clean back to the view. pointHighLight reads an annotation's quad points into PDF-space and
 * page-space rectangle lists, which getSelectText, getOriginSelectRectFWhole and the screen-rect
 * getters read, and shows the markup window. clean resets cursors, rectangles and handles so the
 * next selection starts empty.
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
import com.lannorel.pdf.view.otherview.popupwindow.annotation.highlight.HighlightMarkupWindow;
import com.mine.tools.LogTool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Reached through getInstance, so every caller reads and writes the same cursors, rectangle lists
 * and annotation handles.
 */
public class HighLightTaskTool implements TaskDeal{

    private static final String TAG = "HighLightTaskTool";
    //origin select rects of the annotation, in page coordinates
    private CopyOnWriteArrayList<RectF> originSelectRects;
    //annotation rects in PDF coordinates, used to read the selected text
    private CopyOnWriteArrayList<RectF> selectTextRects;
    //character boxes of the current selection
    public List<RectF> charRects = new ArrayList<>();
    //merged selection rects
    public List<RectF> selectRects = new ArrayList<>();
    //the annotation being created or edited
    private long annotation =0L;
    /**
     * Handle of the list that holds annotation; 0 means none, set together with annotation and
     * reset with it in clean.
     */
    private long annotationList =0L;

    /**
     * Page the tap selection is on, found from the scroll offset in getPointSelectRect and reset
     * to 0 by clean.
     */
    private int pageIndex;
    /**
     * Cursors collected from taps, -1 until set; the first tap fills the start, every later tap
     * before clean overwrites only the end, and the pair is swapped so start never exceeds end.
     */
    private int pendingStartCursor = -1;
    private int pendingEndCursor = -1;
    /**
     * Cursors of the last range whose character boxes were fetched, copied from the pending pair;
     * -1 after clean.
     */
    private int selectStartCursor = -1;
    private int selectEndCursor = -1;
    /**
     * Created on first display and reused afterwards; clean asks to dismiss it but keeps the
     * instance.
     */
    private HighlightMarkupWindow markupWindow;
    private PDFDocument pdfDocument;
    /**
     * Only assigned by pointHighLight, so dismissOperateWindow and getSelectText do nothing before
     * that call.
     */
    private PDFView pdfView;

    /**
     * Holder idiom: INSTANCE is built the first time getInstance touches this nested class, and
     * class loading makes it a single instance.
     */
    private static class HighLightHolder{
        public static final HighLightTaskTool INSTANCE = new HighLightTaskTool();
    }

    public static HighLightTaskTool getInstance(){
        return HighLightHolder.INSTANCE;
    }

    /**
     * Creates a highlight annotation on the view's selected page from rects in page coordinates.
     * The view and list checks run on BackgroundThread, so a null view or empty list does nothing,
     * silently.
     */
    private void highLightSelect(PDFView pdfView, List<RectF> rects) {
        // Copy taken on the calling thread so the background loop is not affected when the
        // caller's list, such as selectRects, is cleared or re-merged meanwhile.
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
                PDFCoreTool.getInstance().getSelectChar(HighLightTaskTool.this.pdfDocument, pageIndex,
                        new int[]{selectStartCursor, selectEndCursor});
                PDFDocument pdfDocument = pdfView.layoutManager.getPdfDocument();
                long annotationList = PDFCoreTool.getInstance().getAnnotationList(pdfDocument, pdfView.getSelectPage());
                //highlight annotation type
                long annotation = AnnotationTaskTool.getInstance().addAnnotation(annotationList, 10);
                long popup = AnnotationTaskTool.getInstance().addPopup(annotationList);
                // Both handles must be non-zero; if either is 0 the method stops before touching
                // the shared fields, so an earlier annotation handle stays in place.
                if (annotation == 0 || popup == 0) {
                    return;
                }
                // Stored on the shared instance so getAnnotate and getAnnotationList report the
                // new annotation until the posted clean sets both back to 0.
                HighLightTaskTool.getInstance().annotation = annotation;
                HighLightTaskTool.getInstance().annotationList = annotationList;
                AnnotationTaskTool.getInstance().linkPopup(annotation, popup);

                // Eight floats per rectangle, x and y of four corners; 3 rects give 24 floats and,
                // below, 12 points.
                int pointCounts = rectSnapshot.size() * 4 * 2;
                float[] points = new float[pointCounts];
                for (int i = 0; i < rectSnapshot.size(); i++) {
                    RectF rectF = rectSnapshot.get(i);
                    // A skipped null entry leaves its eight slots at 0f while it is still counted
                    // in the point total.
                    if (rectF == null) {
                        continue;
                    }
                    SizeF pageSizeF = pdfView.layoutManager.pageSizes.get(pdfView.getSelectPage());
                    int pageWidth = (int) pageSizeF.getWidth();
                    int pageHeight = (int) pageSizeF.getHeight();
                    // Matrix covers the whole page size from origin 0,0; the true flag maps the
                    // page-space rect into PDF coordinates, the reverse of the false flag used in
                    // pointHighLight.
                    long renderMatrix = PDFCoreTool.getInstance().getRenderMatrix(pdfDocument, pdfView.getSelectPage(), 0, 0, pageWidth, pageHeight);
                    RectF transformCoordinateRectF = PDFCoreTool.getInstance().transformCoordinateRectF(renderMatrix, rectF, true);

                    LogTool.d(TAG, transformCoordinateRectF.toString());
                    // Corner order is top-left, top-right, bottom-left, bottom-right;
                    // pointHighLight reads rects back in this order, taking bottom from the third
                    // point.
                    points[i * 8] = transformCoordinateRectF.left;
                    points[i * 8 + 1] = transformCoordinateRectF.top;

                    points[i * 8 + 2] = transformCoordinateRectF.right;
                    points[i * 8 + 3] = transformCoordinateRectF.top;

                    points[i * 8 + 4] = transformCoordinateRectF.left;
                    points[i * 8 + 5] = transformCoordinateRectF.bottom;

                    points[i * 8 + 6] = transformCoordinateRectF.right;
                    points[i * 8 + 7] = transformCoordinateRectF.bottom;
                }

                PDFAnno pdfAnno = new PDFAnno();
                pdfAnno.setAnnotationInstance(annotation);
                pdfAnno.setAnnotationName(String.valueOf(System.currentTimeMillis()));
                pdfAnno.setAuthor(PDFViewPreferenceUtil.getAnnotateAuthor(pdfView.getContext()));
                // Const.COLOR_YELLOW is passed as the default colour for the Highlight mode
                // lookup.
                pdfAnno.setColor(PDFViewPreferenceUtil.getAnnotationColor(AnnotationMode.Highlight.name(), Const.COLOR_YELLOW));
                pdfAnno.setDate(Util.getTimePDFAnnotation());
                pdfAnno.setCreateOrModify(0);
                pdfAnno.setPoints(points);
                pdfAnno.setPointsCount(pointCounts / 2);
                PDFAnnotationTool.getInstance().setAnnotationCommonInfo(pdfAnno);
                // UI work goes back to the view: refreshAnno redraws annotations, then the
                // caller's list is emptied and clean resets all selection state, including the
                // handles stored above.
                pdfView.post(new Runnable() {
                    @Override
                    public void run() {
                        pdfView.refreshAnno();
                        // rects is the caller's original list, not the snapshot, so this empties
                        // selectRects when called from highLightSelectRect.
                        rects.clear();
                        HighLightTaskTool.this.clean();
                    }
                });
            }
        });
    }

    /**
     * Resets selection fields to their start values: lists emptied in place, handles to 0, cursors
     * to -1, pageIndex to 0. pdfView, pdfDocument and markupWindow are kept.
     */
    @Override
    public void clean() {
        if (null != originSelectRects) {
            originSelectRects.clear();
        }
        if (null != selectTextRects) {
            selectTextRects.clear();
        }
        annotation = 0L;
        annotationList = 0L;
        if (null != charRects) {
            charRects.clear();
        }
        if (null != selectRects) {
            selectRects.clear();
        }
        pendingStartCursor = -1;
        pendingEndCursor = -1;
        selectStartCursor = -1;
        selectEndCursor = -1;
        pageIndex = 0;
        dismissOperateWindow();
    }
    /**
     * Dismissal is posted to the view's thread and happens only if pdfView was set by
     * pointHighLight and the window exists and is showing.
     */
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
     * Bounding box of all loaded highlight rects in page space; starting from an empty RectF, the
     * first union just copies the first rect. A null or empty list gives an empty RectF, not null.
     */
    public RectF getOriginSelectRectFWhole(){
        if (originSelectRects != null && originSelectRects.size() > 0) {
            RectF rectF = new RectF();
            for (RectF rect : originSelectRects) {
                rectF.union(rect);
            }
            return rectF;
        } else {
            return new RectF();
        }
    }
    /**
     * Handles one tap at screen point x,y. The first valid tap only records a start cursor and
     * returns; each later tap sets the end cursor, then the characters between both cursors are
     * boxed, merged into selectRects and the view redrawn.
     */
    public void getPointSelectRect(PDFView pdfView, float x, float y) {
        if (pdfView == null || pdfView.layoutManager == null) {
            return;
        }
        // Offsets are made positive and added to the tap coordinate along the scroll axis, e.g. y
        // 300 with vertical offset -1200 gives 1500, which picks the page at the current zoom.
        float currentXOffset = Math.abs(pdfView.getCurrentXOffset());
        float currentYOffset = Math.abs(pdfView.getCurrentYOffset());
        pdfDocument = pdfView.layoutManager.getPdfDocument();
        if (pdfView.isSwipeVertical()) {
            pageIndex = pdfView.layoutManager.getPageAtOffset(currentYOffset + y, pdfView.getZoom());
        } else {
            pageIndex = pdfView.layoutManager.getPageAtOffset(currentXOffset + x, pdfView.getZoom());
        }
        // The view's selected page changes even if the tap fails below, and a later
        // highLightSelect on this view writes to this page.
        pdfView.setSelectPage(pageIndex);
        PointF pointF = CommonTool.getInstance().getScreenToPdfPoint(pdfView, pageIndex, x, y);
        if (pointF == null) {
            return;
        }
        // A negative cursor ends the call with no pending cursor changed.
        int pointCursor = PDFCoreTool.getInstance().getPointCursor(pdfDocument, pageIndex, pointF);
        if (pointCursor < 0) {
            return;
        }
        if (pendingStartCursor == -1) {
            pendingStartCursor = pointCursor;
        } else {
            pendingEndCursor = pointCursor;
        }
        // After the first tap the end is still -1, so this returns and waits for a second tap.
        if (pendingStartCursor < 0 || pendingEndCursor < 0) {
            return;
        } else if (pendingEndCursor < pendingStartCursor) {
            int temp = pendingStartCursor;
            pendingStartCursor = pendingEndCursor;
            pendingEndCursor = temp;
        }
        int[] startEndCursor = {pendingStartCursor, pendingEndCursor};
        // A negative count leaves the previous charRects, selectRects and committed cursors
        // untouched.
        int charCount = PDFCoreTool.getInstance().getSelectCharBox(pdfDocument, pageIndex, startEndCursor);
        if (charCount < 0) {
            return;
        }
        SizeF pagesSize = pdfView.layoutManager.getPageSize(pageIndex);
        float pageWidth = pagesSize.getWidth();
        float pageHeight = pagesSize.getHeight();
        // Matrix over the page size so the boxes come back in page coordinates, which
        // highLightSelect later converts with the true flag.
        long renderMatrix = PDFCoreTool.getInstance().getRenderMatrix(pdfDocument, pageIndex, 0, 0, (int) pageWidth, (int) pageHeight);
        RectF[] rectArray = PDFCoreTool.getInstance().getSelectCharBoxRect(pdfDocument, pageIndex, renderMatrix, charCount);
        charRects = new ArrayList<>(Arrays.asList(rectArray));
        // Committed only after the boxes were fetched, so selectStartCursor and selectEndCursor
        // match charRects.
        selectStartCursor = pendingStartCursor;
        selectEndCursor = pendingEndCursor;
        CommonTool.getInstance().mergeSelectRect(charRects, selectRects);
        pdfView.post(new Runnable() {
            @Override
            public void run() {
                pdfView.redraw();
            }
        });
    }

    /**
     * Converts loaded highlight rects to screen rects for drawing; null when pointHighLight has
     * loaded nothing or the view is null.
     */
    public List<RectF> getScreenAnnotationListRect(PDFView pdfView){
        if (originSelectRects != null && pdfView != null) {
            return CommonTool.getInstance().getScreenListRect(originSelectRects, pdfView);
        }
        return null;
    }
    /**
     * Same conversion for the live tap selection in selectRects.
     */
    public List<RectF> getSelectAnnotationRect(PDFView pdfView){
        if (selectRects != null && pdfView != null) {
            return CommonTool.getInstance().getScreenListRect(selectRects, pdfView);
        }
        return null;
    }
    /**
     * Reads the text under a loaded highlight by turning each PDF-space rect into a horizontal
     * line through its middle and asking for the characters between its ends. Pieces are joined
     * with no separator; the result is empty when nothing is loaded or pdfView was never set.
     */
    public String getSelectText() {
        if (selectTextRects != null && selectTextRects.size() > 0) {
            if (pdfView != null && pdfView.layoutManager != null) {
                StringBuilder stringBuilder = new StringBuilder();
                for (RectF rect : selectTextRects) {
                    LogTool.d(TAG, "rectf "+rect.toString()+" "+rect.height());
                    // The midpoint holds whatever the sign of height: top 700, bottom 688 gives
                    // height -12 and y 694.
                    PointF startPoint =new PointF(rect.left, rect.top + rect.height() / 2);
                    PointF endPoint = new PointF(rect.right, rect.top + rect.height() / 2);
                    LogTool.d(TAG,"start "+startPoint.toString()+" end "+endPoint.toString());
                    int[] selectCursor = PDFCoreTool.getInstance().getSelectCursor(pdfView.layoutManager.getPdfDocument()
                            , pdfView.getSelectPage(), startPoint, endPoint);
                    LogTool.d(TAG,"page "+pdfView.getSelectPage());
                    LogTool.d(TAG,"selectCursor "+selectCursor[0]+" "+selectCursor[1]);
                    String selectChar = PDFCoreTool.getInstance().getSelectChar(pdfView.layoutManager.getPdfDocument(), pdfView.getSelectPage(), selectCursor);
                    stringBuilder.append(selectChar);
                }
                return stringBuilder.toString();
            }
        }
        return "";
    }
    /**
     * Turns the current tap selection into a highlight; the posted clean afterwards empties
     * selectRects.
     */
    public void highLightSelectRect(PDFView pdfView) {
        highLightSelect(pdfView, selectRects);
    }

    /**
     * Loads an existing highlight for drawing and editing. A null view or a zero handle is
     * ignored; with no points the state is cleaned and the view redrawn; otherwise quad points
     * become rects and the markup window is shown.
     */
    public void pointHighLight(PDFView pdfView, long pdfAnnotationList, long pdfAnnotation) {
        if (pdfView == null){
            return;
        }
        if (pdfAnnotationList == 0||pdfAnnotation==0){
            return;
        }
        this.pdfView =pdfView;
        annotation = pdfAnnotation;
        this.annotationList = pdfAnnotationList;
        int pointCounts = PDFAnnotation.getInstance().getPointCounts(pdfAnnotation);
        LogTool.d(TAG, "pointCounts " + pointCounts);
        if (pointCounts > 0) {
            // Each point is an x,y pair, so there are twice as many floats as points.
            float[] points = new float[pointCounts * 2];
            SizeF pageSize = pdfView.layoutManager.pageSizes.get(pdfView.getSelectPage());
            PDFDocument pdfDocument = pdfView.layoutManager.getPdfDocument();
            // Lists are replaced only when reading the points succeeds; otherwise the previous
            // rects stay and the window is still handled below.
            if (PDFAnnotation.getInstance().getPoints(pdfAnnotation, points, pointCounts * 2) > 0) {
                originSelectRects = new CopyOnWriteArrayList<>();
                selectTextRects = new CopyOnWriteArrayList<>();
                //four points per rect
                int rectCounts = pointCounts / 4;
                LogTool.d(TAG, "rectCount " + rectCounts);
                for (int i = 0; i < rectCounts; i++) {
                    RectF rectF = new RectF();
                    rectF.left = points[i * 8];
                    rectF.top = points[i * 8 + 1];
                    rectF.right = points[i * 8 + 2];
                    // Bottom comes from the third point, bottom-left, matching the order
                    // highLightSelect writes.
                    rectF.bottom = points[i * 8 + 5];
                    LogTool.d(TAG, "before " + rectF.toString());
                    // The raw PDF-space rect is kept for getSelectText, and its page-space
                    // conversion for drawing.
                    selectTextRects.add(rectF);
                    long renderMatrix = PDFCoreTool.getInstance().getRenderMatrix(pdfDocument, pdfView.getSelectPage()
                            , 0, 0, (int) pageSize.getWidth(), (int) pageSize.getHeight());
                    RectF rectF2 = PDFCoreTool.getInstance().transformCoordinateRectF(renderMatrix, rectF, false);
                    LogTool.d(TAG,"after "+rectF2.toString());
                    originSelectRects.add(rectF2);
                }
            }
            pdfView.post(new Runnable() {
                @Override
                public void run() {
                    pdfView.redraw();
                    // The window position comes from AnnotationTaskTool's origin rect, not the
                    // rects loaded here; null hides the window.
                    RectF screenRect = CommonTool.getInstance().getScreenRect(AnnotationTaskTool.getInstance().getOriginRect(), pdfView);
                    if (screenRect != null) {
                        LogTool.d(TAG,"有数据");
                        if(markupWindow ==null){
                            markupWindow =new HighlightMarkupWindow(pdfView);
                        }
                        // Window is pointed at this annotation each time, since one instance is
                        // reused across annotations.
                        markupWindow.setAnnotationList(pdfAnnotationList);
                        markupWindow.setAnnotation(pdfAnnotation);
                        showOperateWindow(pdfView,screenRect);
                    } else {
                        LogTool.d(TAG,"无数据");
                        dismissOperateWindow();
                    }
                }
            });
        } else {
            pdfView.post(new Runnable() {
                @Override
                public void run() {
                    HighLightTaskTool.this.clean();
                    pdfView.redraw();
                }
            });
        }
    }

    public void showOperateWindow(PDFView pdfView, RectF selectRect){
        if (pdfView != null) {
            if(markupWindow ==null){
                markupWindow =new HighlightMarkupWindow(pdfView);
            }
            // Third argument is true only when the window is not already showing.
            markupWindow.showOrUpdate(pdfView,selectRect,!markupWindow.isShowing());
        }
    }
    /**
     * Same creation flow as the private highLightSelect, but also writes content as the
     * annotation's contents and skips the cursor text read; the point count is
     * rectSnapshot.size()*4.
     */
    public void highLightSelect(PDFView pdfView, List<RectF> rects, String content) {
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
                long annotationList = PDFCoreTool.getInstance().getAnnotationList(pdfDocument, pdfView.getSelectPage());
                //highlight annotation type
                long annotation = AnnotationTaskTool.getInstance().addAnnotation(annotationList, 10);
                long popup = AnnotationTaskTool.getInstance().addPopup(annotationList);
                // Both handles must be non-zero, or nothing is stored or written.
                if (annotation == 0 || popup == 0) {
                    return;
                }
                HighLightTaskTool.getInstance().annotation = annotation;
                HighLightTaskTool.getInstance().annotationList = annotationList;
                AnnotationTaskTool.getInstance().linkPopup(annotation, popup);

                float[] points = new float[rectSnapshot.size() * 4 * 2];
                for (int i = 0; i < rectSnapshot.size(); i++) {
                    SizeF pageSizeF = pdfView.layoutManager.pageSizes.get(pdfView.getSelectPage());
                    int pageWidth = (int) pageSizeF.getWidth();
                    int pageHeight = (int) pageSizeF.getHeight();
                    long renderMatrix = PDFCoreTool.getInstance().getRenderMatrix(pdfDocument, pdfView.getSelectPage(), 0, 0, pageWidth, pageHeight);
                    RectF rectF = rectSnapshot.get(i);
                    if (rectF == null) {
                        continue;
                    }
                    // The true flag maps the page-space rect into PDF coordinates, as in the
                    // private overload.
                    RectF transformCoordinateRectF = PDFCoreTool.getInstance().transformCoordinateRectF(renderMatrix, rectF, true);
                    LogTool.d(TAG, transformCoordinateRectF.toString());
                    points[i * 8] = transformCoordinateRectF.left;
                    points[i * 8 + 1] = transformCoordinateRectF.top;

                    points[i * 8 + 2] = transformCoordinateRectF.right;
                    points[i * 8 + 3] = transformCoordinateRectF.top;

                    points[i * 8 + 4] = transformCoordinateRectF.left;
                    points[i * 8 + 5] = transformCoordinateRectF.bottom;

                    points[i * 8 + 6] = transformCoordinateRectF.right;
                    points[i * 8 + 7] = transformCoordinateRectF.bottom;
                }

                PDFAnno pdfAnno = new PDFAnno();
                pdfAnno.setAnnotationInstance(annotation);
                pdfAnno.setAnnotationName(String.valueOf(System.currentTimeMillis()));
                pdfAnno.setAuthor(PDFViewPreferenceUtil.getAnnotateAuthor(pdfView.getContext()));
                pdfAnno.setColor(PDFViewPreferenceUtil.getAnnotationColor(AnnotationMode.Highlight.name(), Const.COLOR_YELLOW));
                pdfAnno.setDate(Util.getTimePDFAnnotation());
                pdfAnno.setCreateOrModify(0);
                pdfAnno.setPoints(points);
                pdfAnno.setPointsCount(rectSnapshot.size() * 4);
                PDFAnnotationTool.getInstance().setAnnotationCommonInfo(pdfAnno);
                PDFAnnotationTool.getInstance().setAnnotationContents(annotation, content);

                pdfView.post(new Runnable() {
                    @Override
                    public void run() {
                        pdfView.refreshAnno();
                        // Clears the caller's original list, not the snapshot, before clean resets
                        // the shared state.
                        rects.clear();
                        HighLightTaskTool.this.clean();
                    }
                });
            }
        });
    }

}
