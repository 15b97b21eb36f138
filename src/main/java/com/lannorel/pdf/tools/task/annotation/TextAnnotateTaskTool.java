/*
 * Drives the create-and-edit cycle of free-text annotations on a PDFView through one shared
 * instance reached by getInstance(). A tap goes to TextSelectAdd, which, on a background thread,
 * either reopens the tapped type-3 annotation or adds a new one at the tap. Both paths end in
 * startEdit, which opens a paragraph handle and a caret through ParaGraphTool and then calls
 * editSelectParaGraph. Key input then arrives through the overridden editing callbacks, which
 * change the paragraph at the caret, regenerate the annotation appearance and recompute the caret
 * and box. The annotation handles, paragraph handle, caret, page and box are shared fields read by
 * each step, and UI work such as redraws, the operate window and the blinking cursor is posted to
 * the view.
 */
package com.lannorel.pdf.tools.task.annotation;

import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;

import com.lannorel.pdf.core.annots.PDFAnnotationTool;
import com.lannorel.pdf.core.base.BaseSDKTool;
import com.lannorel.pdf.core.document.PDFDocumentTool;
import com.lannorel.pdf.core.pagegraph.ParaGraphTool;
import com.lannorel.pdf.core.pdf.PDFCoreTool;
import com.lannorel.pdf.model.PDFDocument;
import com.lannorel.pdf.model.PDFFolderFont;
import com.lannorel.pdf.model.PDFFont;
import com.lannorel.pdf.model.SizeF;
import com.lannorel.pdf.model.annotate.PDFAnno;
import com.lannorel.pdf.task.BackgroundThread;
import com.lannorel.pdf.tools.CommonTool;
import com.lannorel.pdf.tools.drawtool.annotation.DrawTextTool;
import com.lannorel.pdf.tools.task.EditTask;
import com.lannorel.pdf.tools.task.TaskDeal;
import com.lannorel.pdf.utils.AnnotationMode;
import com.lannorel.pdf.utils.Const;
import com.lannorel.pdf.utils.PDFViewPreferenceUtil;
import com.lannorel.pdf.utils.Util;
import com.lannorel.pdf.view.PDFView;
import com.lannorel.pdf.view.otherview.popupwindow.annotation.text.TextWindow;
import com.mine.tools.LogTool;

import java.util.ArrayList;
import java.util.List;

public class TextAnnotateTaskTool extends EditTask implements TaskDeal {
    private static final String TAG = "TextAnnotateTaskTool";
    private PDFView pdfView;
    /**
     * Native handle of the annotation being edited; 0 means none.
     */
    private long annotation = 0;
    /**
     * Handle of the page's annotation list that holds annotation; it is set and zeroed together
     * with annotation.
     */
    private long annotationList = 0;

    private final CursorRunnable cursorRunnable;
    private final WaterCursorRunnable waterCursorRunnable;
    /**
     * Selection bounds as paragraph caret indexes; -1 on both means no selection, which
     * replaceSelectText and cleanRectInfo rely on.
     */
    private int startCaret = -1;
    private int endCaret = -1;
    /**
     * Milliseconds between blink toggles of the cursor paint, as passed to View.postDelayed.
     */
    private int cursorBlinkInterval = 500;
    /**
     * Milliseconds the water paint stays opaque after refreshWaterCursor before
     * WaterCursorRunnable hides it.
     */
    private int waterCursorInterval = 5000;
    /**
     * Paragraph editor handle from startEditTextAnnotation; 0 means no edit is open, and each of
     * the five editing callbacks returns early on it.
     */
    private long paraHandle;
    /**
     * Current caret index in the paragraph, re-read from ParaGraphTool after each change; a
     * negative value blocks editing.
     */
    private int caret;
    /**
     * Font taken at the caret, or a Helvetica fallback, and used for inserted characters unless
     * selectFont is set.
     */
    private PDFFont caretFont;
    /**
     * When non-null, it overrides caretFont for inserts; editSelectParaGraph resets it to null.
     */
    private PDFFont selectFont;
    private boolean editMode = false;
    private PDFDocument pdfDocument;
    private int page;
    /**
     * Annotation box as given by AnnotationTaskTool, before screen conversion; getOriginListRect
     * turns it into screen space for page, and clean sets it to null.
     */
    private RectF listRect;
    private TextWindow operateWindow;
    /**
     * Text size and color are remembered in preferences under the text annotation mode and applied
     * to the caret font whenever an edit starts.
     */
    private float textSize;
    private int textColor;
    /**
     * Paragraph editor box under the page's render matrix, or null with no paragraph;
     * refreshObject recomputes it.
     */
    public RectF paraEditorRect;
    /**
     * Caret drawing points in page space from getCaretPosition; getCaretPositionScreen maps them
     * to screen.
     */
    private List<PointF> caretPositions;
    private List<PointF> startCaretPositions;
    private List<PointF> endCaretPositions;
    public List<RectF> selectRects = new ArrayList<>();

    /**
     * Loads the last used text size and color from preferences, falling back to the Const
     * defaults, so the first edit uses them.
     */
    public TextAnnotateTaskTool() {
        cursorRunnable = new CursorRunnable();
        waterCursorRunnable = new WaterCursorRunnable();
        textSize = PDFViewPreferenceUtil
                .getAnnotationWidth(AnnotationMode.text.name(), Const.TEXT_SIZE_DEFAULT);

        textColor = PDFViewPreferenceUtil
                .getAnnotationColor(AnnotationMode.text.name(),Const.COLOR_BLUE);
    }


    /**
     * @return instance
     */
    public static TextAnnotateTaskTool getInstance() {
        return TextAnnotateHolder.instance;
    }

    /**
     * Holder idiom: the instance is built on first access to the holder class, which the JVM
     * initialises once.
     */
    private static class TextAnnotateHolder {
        public static final TextAnnotateTaskTool instance = new TextAnnotateTaskTool();
    }

    /**
     * All tap handling runs in a BackgroundThread task; results reach the screen through the
     * pdfView.post calls in the methods it reaches.
     */
    public void TextSelectAdd(final PDFView pdfView, final float x, final float y) {

        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                if (pdfView == null || pdfView.layoutManager == null) {
                    return;
                }

                // Stored on the shared instance so later callbacks, which read pdfView, find this
                // view.
                getInstance().pdfView = pdfView;

                PDFDocument pdfDocument = pdfView.layoutManager.getPdfDocument();
                if (pdfDocument == null) {
                    return;
                }

                TextAnnotateTaskTool.this.pdfDocument = pdfDocument;

                // A miss cleans this tool too; the held box is kept for the emptiness checks below.
                long heldAnnotation = TextAnnotateTaskTool.this.annotation, heldAnnotationList = TextAnnotateTaskTool.this.annotationList;
                // Hit-tests the tap; the current annotation, its list and its type are read back
                // from AnnotationTaskTool right after.
                AnnotationTaskTool.getInstance().pointAnnotationInfo(pdfView, x, y);
                TextAnnotateTaskTool.this.annotation = heldAnnotation;
                TextAnnotateTaskTool.this.annotationList = heldAnnotationList;

                long annotation = AnnotationTaskTool.getInstance().getCurrentAnnotation();
                long annotationList = AnnotationTaskTool.getInstance().getCurrentAnnotationList();

                // Type 3 is the value addTextAnnotation passes to addAnnotation, so this branch
                // means the tap landed on an annotation of the kind this tool creates.
                if (annotation != 0 && annotationList != 0 && AnnotationTaskTool.getInstance().getSelectAnnotationType()
                        == 3) {

                    // The tap is on the annotation already held, so its box is re-read and the
                    // caret is placed at the tap instead of swapping annotations.
                    if (TextAnnotateTaskTool.this.annotation != 0 && TextAnnotateTaskTool.this.annotationList != 0 && TextAnnotateTaskTool.this.annotation == annotation && TextAnnotateTaskTool.this.annotationList == annotationList) {
                        LogTool.d(TAG, "\u6587\u672c\u5185\u5bb9 1 ");

                        AnnotationTaskTool.getInstance()
                                .getOriginAnnotationRect(TextAnnotateTaskTool.this.annotationList,
                                        TextAnnotateTaskTool.this.annotation, 0);

                        refreshListRect();

                        startEdit(x, y);
                    } else if (TextAnnotateTaskTool.this.annotation != 0 && TextAnnotateTaskTool.this.annotationList != 0) {
                        String content = PDFAnnotationTool.getInstance().getAnnotationContentNoPopup(TextAnnotateTaskTool.this.annotation);
                        LogTool.d(TAG, "\u6587\u672c\u5185\u5bb9 2 " + content);
                        if (TextUtils.isEmpty(content)) {
                            PDFAnnotationTool.getInstance()
                                    .deleteAnnotation(TextAnnotateTaskTool.this.annotationList, TextAnnotateTaskTool.this.annotation);
                        }

                        TextAnnotateTaskTool.this.annotation = annotation;
                        TextAnnotateTaskTool.this.annotationList = annotationList;
                        AnnotationTaskTool.getInstance()
                                .getOriginAnnotationRect(TextAnnotateTaskTool.this.annotationList,
                                        TextAnnotateTaskTool.this.annotation, 0);
                        refreshListRect();
                        startEdit(x, y);
                    } else {

                        LogTool.d(TAG, "\u6587\u672c\u5185\u5bb9 4 ");
                        TextAnnotateTaskTool.this.annotation = annotation;
                        TextAnnotateTaskTool.this.annotationList = annotationList;

                        AnnotationTaskTool.getInstance()
                                .getOriginAnnotationRect(TextAnnotateTaskTool.this.annotationList,
                                        TextAnnotateTaskTool.this.annotation, 0);
                        refreshListRect();
                        startEdit(x, y);
                    }


                } else {
                    // The tap missed any text annotation: an empty held annotation is deleted and
                    // forgotten, while one with content stays held until addTextAnnotation
                    // replaces the handles.
                    if (TextAnnotateTaskTool.this.annotation != 0 && TextAnnotateTaskTool.this.annotationList != 0) {
                        String content = PDFAnnotationTool.getInstance().getAnnotationContentNoPopup(TextAnnotateTaskTool.this.annotation);
                        LogTool.d(TAG, "\u6587\u672c\u5185\u5bb9 3 " + content);
                        if (TextUtils.isEmpty(content)) {
                            PDFAnnotationTool.getInstance()
                                    .deleteAnnotation(TextAnnotateTaskTool.this.annotationList, TextAnnotateTaskTool.this.annotation);
                            TextAnnotateTaskTool.this.annotationList = 0;
                            TextAnnotateTaskTool.this.annotation = 0;
                        }
                    }


                    // The page is found from the scroll offset plus the tap coordinate along the
                    // scroll axis. Example: a vertical offset of -1200 and y of 300 give 1500,
                    // which getPageAtOffset maps to a page at the current zoom.
                    final float getCurrentXOffset = Math.abs(pdfView.getCurrentXOffset());
                    final float getCurrentYOffset = Math.abs(pdfView.getCurrentYOffset());
                    if (pdfView.isSwipeVertical()) {
                        TextAnnotateTaskTool.this.page = pdfView.layoutManager
                                .getPageAtOffset(getCurrentYOffset + y, pdfView.getZoom());
                    } else {
                        TextAnnotateTaskTool.this.page = pdfView.layoutManager
                                .getPageAtOffset(getCurrentXOffset + x, pdfView.getZoom());
                    }
                    // addTextAnnotation reads the page back through getSelectPage, so it must be
                    // set first.
                    pdfView.setSelectPage(page);

                    // The tap is converted to page coordinates; a null result means no annotation
                    // is added.
                    PointF point = CommonTool.getInstance()
                            .getScreenToPdfPoint(pdfView, page, x, y);
                    if (point != null) {
                        addTextAnnotation(pdfView, point);
                    }
                }
            }
        });
    }

    /**
     * One TextWindow is reused per tool; the last argument to showOrUpdate is true only when the
     * window is not showing yet.
     */
    public void showOperateWindow(final PDFView pdfView, final RectF bound) {
        if (pdfView != null) {
            if (operateWindow == null) {
                operateWindow = new TextWindow(pdfView);
            }
            LogTool.d(TAG, "showOperateWindow");
            operateWindow.showOrUpdate(pdfView, bound, !operateWindow.isShowing());
        }
    }

    /**
     * Adopts the given annotation and the view's selected page, then decides from its on-screen
     * box. With no box yet, it clears other annotation state and shows the box with the operate
     * window. With a box, a tap inside starts editing and a tap outside ends the edit through
     * clean.
     */
    public void pointText(final PDFView pdfView, final long annotationList, final long annotation,
                          final float x, final float y) {

        if (pdfView == null || annotationList == 0 || annotation == 0) {
            return;
        }


        LogTool.d(TAG, "annotate \u8d4b\u503c");
        final long finalAnnotation = annotation;
        this.annotation = finalAnnotation;
        final long finalAnnotationList = annotationList;
        this.annotationList = finalAnnotationList;
        this.pdfView = pdfView;
        this.page = pdfView.getSelectPage();
        final RectF bound = getOriginListRect();
        if (bound == null || bound.isEmpty()) {
            LogTool.d("TAG", "\u70b9\u51fb\u6807\u6ce8wai1 " + page);
            AnnotationTaskTool.getInstance().cleanExceptText();

            showRect(pdfView, finalAnnotationList, finalAnnotation);
        } else {
            // The box is compared with the tap shifted by the view offsets. Example: a tap at
            // (400, 900) with offsets (0, -500) tests the point (400, 1400).
            if (bound.contains(x - pdfView.getCurrentXOffset() , y - pdfView.getCurrentYOffset())) {
                LogTool.d("TAG", "\u70b9\u51fb\u6807\u6ce8\u5185");
                startEdit(x, y);
            } else {
                LogTool.d("TAG", "\u70b9\u51fb\u6807\u6ce8wai");
                clean();
            }
        }

    }

    /**
     * Copies AnnotationTaskTool's current rect into listRect and, on the UI thread, binds the
     * operate window to this annotation and shows it at the converted box; with no rect it ends
     * the edit instead.
     */
    private void showRect(final PDFView pdfView, final long annotationList,
                          final long annotation) {

        if (pdfView == null || annotationList == 0 || annotation == 0) {
            return;
        }

        final RectF bound = AnnotationTaskTool.getInstance().getOriginRect();
        Util.normalRect(bound);
        if (bound != null) {
            LogTool.d(TAG, "\u6709\u6570\u636e");
            // A copy, so later changes to AnnotationTaskTool's rect do not move this box.
            listRect = new RectF(bound);
            pdfView.post(new Runnable() {
                @Override
                public void run() {
                    pdfView.redraw();
                    if (operateWindow == null) {
                        operateWindow = new TextWindow(pdfView);
                    }
                    operateWindow.setAnnotationList(annotationList);
                    operateWindow.setAnnotation(annotation);
                    // The box is converted inside the posted task, so it uses the scroll offsets
                    // at the time it runs.
                    final RectF showBound = getOriginListRect();
                    showOperateWindow(pdfView, showBound);
                }
            });

        } else {
            LogTool.d(TAG, "\u65e0\u6570\u636e");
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
     * Creates a blank text annotation at the tap on the selected page, writes its initial box and
     * style, then opens it for editing with the caret at the end.
     */
    private void addTextAnnotation(PDFView pdfView, PointF pdfPoint) {

        if (pdfView == null || pdfView.layoutManager == null) {
            return;
        }

        getInstance().pdfView = pdfView;

        PDFDocument pdfDocument = pdfView.layoutManager.getPdfDocument();
        if (pdfDocument == null) {
            return;
        }

        TextAnnotateTaskTool.this.pdfDocument = pdfDocument;

        // Despite the variable name, this is the annotation list handle of the selected page; it
        // is used for creation and stored as annotationList.
        long pdfPage = PDFCoreTool.getInstance().getAnnotationList(pdfDocument, pdfView.getSelectPage());


        // Type 3 matches the type TextSelectAdd checks for when reopening.
        long newAnnotation = AnnotationTaskTool.getInstance().addAnnotation(pdfPage, 3);
        if (newAnnotation == 0 || pdfPoint == null) {
            return;
        }

        getInstance().annotation = newAnnotation;
        getInstance().annotationList = pdfPage;

        // The initial box starts at the tap x and is 100 units wide, spanning from tap y minus
        // textSize up to tap y. Example: a tap at (50, 700) with textSize 12 gives {50, 688, 150,
        // 700}.
        float[] f = new float[4];
        f[0] = pdfPoint.x;
        f[1] = pdfPoint.y - textSize;
        f[2] = f[0] + 100;
        f[3] = pdfPoint.y;


        PDFAnno pdfAnno = new PDFAnno();
        pdfAnno.setAnnotationInstance(newAnnotation);
        // The creation time in milliseconds serves as the annotation name.
        pdfAnno.setAnnotationName(String.valueOf(System.currentTimeMillis()));
        pdfAnno.setAuthor(PDFViewPreferenceUtil.getAnnotateAuthor(pdfView.getContext()));
        pdfAnno.setColor(Util.makeRGBColor(0, 0, 255));
        pdfAnno.setFillColor(Util.makeRGBColor(255, 255, 255));
        pdfAnno.setDate(Util.getTimePDFAnnotation());
        pdfAnno.setCreateOrModify(0);
        pdfAnno.setPoints(f);
        // The four floats form two corner points, hence a count of 2.
        pdfAnno.setPointsCount(2);
        pdfAnno.setSubType(7);
        PDFAnnotationTool.getInstance().setTextAnnotationInfo(pdfAnno);


        // Re-reads the box as stored after the info is applied, then copies it into listRect.
        AnnotationTaskTool.getInstance()
                .getOriginAnnotationRect(pdfPage, newAnnotation, 0);

        refreshListRect();

        // The new annotation has no text to tap into, so the caret goes to the paragraph's last
        // cursor.
        startEdit();
        pdfView.post(new Runnable() {
            @Override
            public void run() {
                pdfView.refreshAnno();
            }
        });

    }

    /**
     * Copies AnnotationTaskTool's rect into listRect and redraws annotations; each
     * getOriginAnnotationRect call in this class is followed by this method.
     */
    public void refreshListRect() {
        RectF cur = AnnotationTaskTool.getInstance().getOriginRect();
        Util.normalRect(cur);
        listRect = new RectF(AnnotationTaskTool.getInstance().getOriginRect());
        if (pdfView != null) {
            pdfView.refreshAnno();
        }
    }

    /**
     * Applies one font size to the whole paragraph, from its first to its last cursor, then
     * regenerates the appearance; because the size changes the box, the box is re-read afterwards.
     */
    private void setWholeTextAnnotationSize(final long one, final float size) {
        if (one == 0) {
            return;
        }


        // Start editing the annotation's paragraph.
        long para = PDFAnnotationTool.getInstance().startEditTextAnnotation(one);
        int firstCaret = ParaGraphTool.getParaGraphInstance().getFirstParaCursor(para);
        int endCaret = ParaGraphTool.getParaGraphInstance().getLastParaCursor(para);
        ParaGraphTool.getParaGraphInstance()
                .setSelectCaretFontSize(para, firstCaret, endCaret, size);
        PDFAnnotationTool.getInstance().generateAppearanceAnnotation(one);

        AnnotationTaskTool.getInstance()
                .getOriginAnnotationRect(annotationList, one, 0);

        refreshListRect();
        if (pdfView != null) {
            pdfView.refreshAnno();
        }
    }

    public void setTextColor(int color) {
        // Saved to preferences even with no annotation open, so later edits start with it; the
        // open annotation is recoloured only when its on-screen box is non-empty.
        this.textColor = color;
        PDFViewPreferenceUtil.setAnnotationColor(AnnotationMode.text.name(), color);

        RectF bound = getOriginListRect();

        if (annotation != 0 && annotationList != 0 && bound != null && !bound.isEmpty()) {
            // Marks the document as edited before the change, as the editing callbacks do.
            Const.isEditing = true;
            long finalAnnotation = annotation;
            setWholeTextAnnotationColor(finalAnnotation, color);
        }
    }

    public void setTextSize(float size) {
        // Same flow as setTextColor: the size is stored and persisted first, and the open
        // annotation is resized only when its box is non-empty.
        textSize = size;
        PDFViewPreferenceUtil.setAnnotationWidth(AnnotationMode.text.name(), size);

        RectF bound = getOriginListRect();

        if (annotation != 0 && annotationList != 0 && bound != null && !bound.isEmpty()) {
            Const.isEditing = true;
            long finalAnnotation = annotation;
            setWholeTextAnnotationSize(finalAnnotation, size);
        }
    }

    /**
     * Unlike the size variant, this stops when no paragraph handle comes back, and it does not
     * re-read the box.
     */
    private void setWholeTextAnnotationColor(final long one, final int color) {
        if (one == 0) {
            return;
        }
        // Start editing the annotation's paragraph.
        long para = PDFAnnotationTool.getInstance().startEditTextAnnotation(one);
        if (para != 0) {
            int firstCaret = ParaGraphTool.getParaGraphInstance().getFirstParaCursor(para);
            int endCaret = ParaGraphTool.getParaGraphInstance().getLastParaCursor(para);
            ParaGraphTool.getParaGraphInstance()
                    .setSelectCaretsColor(para, firstCaret, endCaret, color);
            PDFAnnotationTool.getInstance().generateAppearanceAnnotation(one);
            if (pdfView != null) {
                pdfView.refreshAnno();
            }
        }
    }

    public long getAnnotate() {
        return annotation;
    }

    public long getAnnotationList() {
        return annotationList;
    }

    /**
     * Screen box of the annotation: listRect is converted for page, normalised, then shifted by
     * AnnotationTaskTool's x and y; pointText and the color and size setters test it.
     */
    public RectF getOriginListRect() {
        RectF rect = CommonTool.getInstance().getScreenRect(listRect, pdfView, page);
        Util.normalRect(rect);
        rect.offset(AnnotationTaskTool.getInstance().getX(), AnnotationTaskTool.getInstance().getY());

        return rect;
    }

    /**
     * Same conversion as getOriginListRect, without the AnnotationTaskTool shift.
     */
    public RectF getOriginListRectNoMove() {
        RectF rect = CommonTool.getInstance().getScreenRect(listRect, pdfView, page);
        Util.normalRect(rect);

        return rect;
    }

    @Override
    public void clean() {
        this.paraHandle = 0;
        this.editMode = false;
        this.listRect = null;
        annotationList = 0;
        annotation = 0;
        dismissOperateWindow();

        if (pdfView != null) {
            pdfView.post(new Runnable() {
                @Override
                public void run() {
                    refreshCursor(true);
                    pdfView.redraw();
                    pdfView.hideInput();
                }
            });
        }
    }

    /**
     * Forgets only the two handles; paraHandle, listRect and edit mode keep their values.
     */
    public void cleanAnnotate() {
        this.annotation = 0;
        this.annotationList = 0;
    }

    /**
     * Places the caret at a screen tap. The page comes from the scroll offset plus the tap
     * coordinate, and the tap is converted to page space. If the point falls inside the
     * annotation's text, the caret goes to that point; otherwise it goes to the end of the text.
     */
    public void startEdit(float x, float y) {

        if (pdfView == null || pdfView.layoutManager == null) {
            return;
        }

        final float getCurrentXOffset = Math.abs(pdfView.getCurrentXOffset());
        final float getCurrentYOffset = Math.abs(pdfView.getCurrentYOffset());

        pdfDocument = pdfView.layoutManager.getPdfDocument();

        if (pdfView.isSwipeVertical()) {
            page = pdfView.layoutManager.getPageAtOffset(getCurrentYOffset + y, pdfView.getZoom());
        } else {
            page = pdfView.layoutManager.getPageAtOffset(getCurrentXOffset + x, pdfView.getZoom());
        }
        pdfView.setSelectPage(page);

        PointF point = CommonTool.getInstance().getScreenToPdfPoint(pdfView, page, x, y);
        if (point == null) {
            return;
        }

        LogTool.d("startEdit", point.toString());

        if (PDFAnnotationTool.getInstance().isPointTextInTextAnnotation(annotation, point.x, point.y)) {

            if (annotation != 0) {
                paraHandle = PDFAnnotationTool.getInstance().startEditTextAnnotation(annotation);
            }

            // A negative index from getCaretAt falls back to the last cursor through startEdit().
            caret = ParaGraphTool.getParaGraphInstance().getCaretAt(paraHandle, point.x, point.y);
            LogTool.d("startEdit", caret);
            if (caret < 0) {
                startEdit();
            } else {
                editSelectParaGraph(caret);
            }
        } else {
            LogTool.d("startEdit", "\u53d6\u6700\u540e\u4e00\u4e2a");
            startEdit();
        }
    }

    /**
     * Opens the paragraph of the held annotation and puts the caret at its last cursor; without a
     * paragraph handle nothing happens.
     */
    public void startEdit() {
        if (annotation != 0) {
            paraHandle = PDFAnnotationTool.getInstance().startEditTextAnnotation(annotation);
        }
        if (paraHandle != 0) {
            caret = ParaGraphTool.getParaGraphInstance().getLastParaCursor(paraHandle);
            editSelectParaGraph(caret);
        }
    }

    /**
     * Clears the selection only while selectRects is non-null, resetting both carets to -1 so
     * replaceSelectText sees no selection.
     */
    public void cleanRectInfo() {
        if (selectRects != null) {
            selectRects.clear();
            startCaret = -1;
            endCaret = -1;
            if (startCaretPositions != null) {
                startCaretPositions.clear();
            }
            if (endCaretPositions != null) {
                endCaretPositions.clear();
            }
        }
    }

    /**
     * A selection exists when either caret is above 0 or any highlight rect exists. Example: start
     * 0 and end 4 give true, while both carets at 0 with no rects give false.
     */
    public boolean hasSelect() {
        if ((startCaret > 0 || endCaret > 0) || (selectRects != null && selectRects.size() > 0)) {
            return true;
        }
        return false;
    }

    /**
     * Backspace path: with no selection, one character is deleted at the caret; with a selection,
     * removing it is the whole action. Either way the appearance is rebuilt and the caret and box
     * are refreshed.
     */
    @Override
    public void paraDeleteChar() {

        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                if (pdfView == null || paraHandle == 0 || caret < 0) {
                    return;
                }

                Const.isEditing = true;

                LogTool.d(TAG, "replaceSelectText: startCaret" + startCaret + " endCaret " + endCaret);
                // A true result means nothing was selected, so one character is deleted instead.
                if (replaceSelectText()) {
                    LogTool.d(TAG, "\u5220\u9664\u5b57\u7b26 " + caret);
                    ParaGraphTool.getParaGraphInstance().deleteChar(paraHandle, caret);
                    caret = ParaGraphTool.getParaGraphInstance().getCurrentCaret(paraHandle);
                } else {
                    LogTool.d(TAG, "\u5220\u9664\u5b57\u7b26 \u66ff\u6362\u5b57\u7b26 " + "startCaret" + startCaret + " endCaret " + endCaret);
                }


                PDFAnnotationTool.getInstance().generateAppearanceAnnotation(annotation);
                refreshCursorPosition();
            }
        });

    }

    /**
     * Replaces any selection, then splits the paragraph at the caret; refreshCursorPosition
     * re-reads the caret afterwards.
     */
    @Override
    public void paraNewLineChar() {

        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                if (pdfView == null || paraHandle == 0 || caret < 0) {
                    return;
                }

                Const.isEditing = true;


                replaceSelectText();

                ParaGraphTool.getParaGraphInstance().newLine(paraHandle, caret);

                PDFAnnotationTool.getInstance().generateAppearanceAnnotation(annotation);
                refreshCursorPosition();
            }
        });
    }

    /**
     * Inserts the string one character at a time on the background thread, after removing any
     * selection.
     */
    @Override
    public void paraInsertChar(final String inputStr) {
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                if (pdfView == null || paraHandle == 0 || caret < 0) {
                    return;
                }

                Const.isEditing = true;

                replaceSelectText();

                ParaGraphTool.getParaGraphInstance().getCaretFontInfo(paraHandle, caret);
                List<PDFFolderFont> fonts = pdfView.getPdfFolderFonts();
                long doc = pdfDocument.getNativeDocInstance();
                // The caret is re-read after every character, so each one goes at the paragraph's
                // new caret; selectFont wins over caretFont when set.
                for (char c : inputStr.toCharArray()) {
                    if (selectFont != null) {
                        LogTool.d(TAG, "\u63d2\u5165\u8bbe\u7f6e\u597d\u7684\u5b57\u4f53");
                        ParaGraphTool.getParaGraphInstance().insertCharS(fonts, doc, paraHandle, caret, selectFont, c);
                    } else {
                        LogTool.d(TAG, "\u63d2\u5165\u9ed8\u8ba4\u5b57\u4f53");
                        ParaGraphTool.getParaGraphInstance().insertCharS(fonts, doc, paraHandle, caret, caretFont, c);
                    }
                    caret = ParaGraphTool.getParaGraphInstance().getCurrentCaret(paraHandle);
                }

                PDFAnnotationTool.getInstance().generateAppearanceAnnotation(annotation);
                refreshCursorPosition();

            }
        });
    }

    /**
     * Deletes the current selection, if any.
     *
     * @return true when there was no selection to delete
     */
    public boolean replaceSelectText() {
        // A selection needs both carets at 0 or above and an open paragraph.
        if (startCaret >= 0 && endCaret >= 0 && paraHandle != 0) {

            // Order the selection so that start precedes end.
            if (startCaret > endCaret) {
                // Example: start 8 and end 3 become start 3 and end 8 before the delete.
                int temp = startCaret;
                startCaret = endCaret;
                endCaret = temp;
            }

            ParaGraphTool.getParaGraphInstance()
                    .deleteSelectChar(paraHandle, startCaret, endCaret);
            // Resets both carets to -1 so the same selection is not deleted twice.
            cleanRectInfo();
            caret = ParaGraphTool.getParaGraphInstance().getCurrentCaret(paraHandle);
            return false;
        }
        return true;
    }

    /**
     * Recomputes everything that follows from the caret. It re-reads the caret and the box,
     * computes caret points under a render matrix of the full page size, and updates caretFont. It
     * then restarts the blink and refreshes the editor box.
     */
    private void refreshCursorPosition() {
        if (paraHandle != 0 && pdfView != null && pdfView.layoutManager != null) {
            SizeF sizeF = pdfView.layoutManager.pageSizes.get(page);
            // The matrix obtained here is released on both branches below.
            long matrix = PDFCoreTool.getInstance().getRenderMatrix(pdfDocument, page, 0, 0, (int) sizeF.getWidth(), (int) sizeF.getHeight());
            caret = ParaGraphTool.getParaGraphInstance().getCurrentCaret(paraHandle);
            if (annotation != 0 && annotationList != 0) {
                AnnotationTaskTool.getInstance()
                        .getOriginAnnotationRect(annotationList, annotation, 0);
                refreshListRect();
            }
            if (caret >= 0) {
                caretPositions = ParaGraphTool.getParaGraphInstance().getCaretPosition(paraHandle, caret, matrix);
                PDFCoreTool.getInstance().releaseMatrix(matrix);

                PDFFont fontInfo = ParaGraphTool.getParaGraphInstance().getCaretFontInfo(paraHandle, caret);
                if (fontInfo != null) {
                    caretFont = fontInfo;
                } else {
                    // The Helvetica fallback font is taken only when no caret font is known yet;
                    // an earlier caretFont is kept.
                    long docPtr = PDFDocumentTool.getPDFDocumentToolInstance().addStaFont(pdfDocument.getNativeDocInstance(), "Helvetica", 4);

                    if (caretFont == null) {
                        caretFont = BaseSDKTool.getBaseSDKToolInstance().getCaretFontInfo(docPtr);
                    }
                }


                getCaretPositionScreen();

                if (pdfView != null) {
                    pdfView.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshCursor(true);
                        }
                    });
                }
                refreshObject();
            } else {
                PDFCoreTool.getInstance().releaseMatrix(matrix);
            }
        }
    }

    /**
     * Variant taking the caret index directly: it updates only the caret points and the editor
     * box, leaving caret, box and font alone.
     */
    private void refreshCursorPosition(int currentCaret) {
        if (currentCaret >= 0 && pdfView != null && pdfView.layoutManager != null && pdfDocument != null && paraHandle != 0) {
            SizeF sizeF = pdfView.layoutManager.pageSizes.get(page);
            long matrix = PDFCoreTool.getInstance().getRenderMatrix(pdfDocument, page, 0, 0, (int) sizeF.getWidth(), (int) sizeF.getHeight());
            LogTool.d(TAG, "currentCaret" + currentCaret);
            caretPositions = ParaGraphTool.getParaGraphInstance().getCaretPosition(paraHandle, currentCaret, matrix);
            PDFCoreTool.getInstance().releaseMatrix(matrix);
            refreshObject();
        }
    }

    /**
     * Maps the page-space caret points to screen points for the view.
     */
    public List<PointF> getCaretPositionScreen() {
        return CommonTool.getInstance().getScreenPoint(caretPositions, pdfView);
    }

    public List<PointF> getCaretPosition() {
        return caretPositions;
    }

    public List<PointF> getStartCaretPosition() {
        return startCaretPositions;
    }

    public List<PointF> getEndCaretPosition() {
        return endCaretPositions;
    }

    /**
     * Recomputes paraEditorRect under the page's render matrix, or sets it to null with no
     * paragraph, then clears DrawTextTool's info and redraws annotations.
     */
    private void refreshObject() {
        if (pdfView != null && pdfView.layoutManager != null) {
            SizeF sizeF = pdfView.layoutManager.pageSizes.get(page);
            long matrix = PDFCoreTool.getInstance().getRenderMatrix(pdfDocument, page, 0, 0, (int) sizeF.getWidth(), (int) sizeF.getHeight());
            if (paraHandle != 0) {
                paraEditorRect = ParaGraphTool.getParaGraphInstance().getParaEditorPosition(paraHandle, matrix);
            } else {
                paraEditorRect = null;
            }
            PDFCoreTool.getInstance().releaseMatrix(matrix);

            DrawTextTool.getInstance().cleanInfo();

            pdfView.refreshAnno();
        }
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * Enters edit mode at the given caret. It rebuilds the appearance and box and computes the
     * caret points and font. On the UI thread it then starts the cursor, hides the operate window
     * and shows input bound to this tool.
     */
    public void editSelectParaGraph(int caret) {
        if (caret < 0 || paraHandle == 0) {
            return;
        }

        if (pdfView == null || pdfView.layoutManager == null) {
            return;
        }

        SizeF sizeF = pdfView.layoutManager.pageSizes.get(page);
        PDFDocument pdfDocument = TextAnnotateTaskTool.this.pdfDocument = pdfView.layoutManager
                .getPdfDocument();
        if (pdfDocument == null) {
            return;
        }

        editMode = true;

        // Regenerate the annotation appearance.
        PDFAnnotationTool.getInstance().generateAppearanceAnnotation(annotation);

        // Update the annotation rect.
        AnnotationTaskTool.getInstance().getOriginAnnotationRect(annotationList, annotation, 0);

        refreshListRect();

        long matrix = PDFCoreTool.getInstance().getRenderMatrix(pdfDocument, page, 0, 0,
                (int) sizeF.getWidth(), (int) sizeF.getHeight());

        // Display position of the caret.
        caretPositions = ParaGraphTool.getParaGraphInstance().getCaretPosition(paraHandle, caret,
                matrix);
        PDFCoreTool.getInstance().releaseMatrix(matrix);
        PDFFont fontInfo = ParaGraphTool.getParaGraphInstance().getCaretFontInfo(paraHandle, caret);
        if (fontInfo != null) {
            caretFont = fontInfo;
        } else {
            long docPtr = PDFDocumentTool.getPDFDocumentToolInstance().addStaFont(pdfDocument.getNativeDocInstance(), "Helvetica", 4);

            caretFont = BaseSDKTool.getBaseSDKToolInstance().getCaretFontInfo(docPtr);
        }


        // The caret font takes the tool's current color and size, so typing continues in the
        // chosen style rather than the style found at the caret.
        caretFont.setFontColor(textColor);
        caretFont.setFontSize(textSize);


        // Cleared so inserts use caretFont with the style set above.
        selectFont = null;

        if (pdfView != null) {
            pdfView.post(new Runnable() {
                @Override
                public void run() {
                    refreshCursor(true);
                    refreshWaterCursor();
                    pdfView.redraw();
                    dismissOperateWindow();
                    pdfView.getTextView().cleanTempText();
                    // Input from the text view is routed to the shared instance, whose callbacks
                    // perform the edits.
                    pdfView.getTextView().setEditTask(getInstance());
                    pdfView.showInput();
                }
            });
        }
    }

    /**
     * Dismissal runs inside a task posted to the view and does nothing when the window is absent
     * or hidden.
     */
    public void dismissOperateWindow() {
        if (pdfView != null) {
            LogTool.d(TAG, "dismissOperateWindow");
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
     * Refreshes the cursor blink state.
     *
     * @param show whether to show the cursor and restart blinking
     */
    public void refreshCursor(boolean show) {
        // Removing pending callbacks first keeps one blink loop. With show true, alpha starts at
        // 255, turns to 0 after 500 ms, then back to 255.
        if (cursorRunnable != null && pdfView != null) {
            pdfView.removeCallbacks(cursorRunnable);
        }

        if (pdfView != null && show) {
            DrawTextTool.getInstance().cursorPaint.setAlpha(255);
            pdfView.postDelayed(cursorRunnable, cursorBlinkInterval);
        }
    }

    /**
     * Toggles the cursor paint between alpha 0 and 255 and reposts itself, so blinking continues
     * until refreshCursor removes it.
     */
    private class CursorRunnable implements Runnable {
        @Override
        public void run() {
            int cursorAlpha = DrawTextTool.getInstance().cursorPaint.getAlpha();
            DrawTextTool.getInstance().cursorPaint
                    .setAlpha(cursorAlpha == 0 ? 255 : 0);
            pdfView.redraw();
            pdfView.postDelayed(this, cursorBlinkInterval);
        }
    }

    /**
     * Refreshes the water cursor state.
     */
    public void refreshWaterCursor() {
        // Each call restarts the 5000 ms countdown at full opacity.
        if (waterCursorRunnable != null && pdfView != null) {
            pdfView.removeCallbacks(waterCursorRunnable);
        }

        if (pdfView != null) {
            DrawTextTool.getInstance().waterPaint.setAlpha(255);
            pdfView.postDelayed(waterCursorRunnable, waterCursorInterval);
        }
    }

    /**
     * Runs once and does not repost, so the water paint stays hidden until the next
     * refreshWaterCursor.
     */
    private class WaterCursorRunnable implements Runnable {
        @Override
        public void run() {
            DrawTextTool.getInstance().waterPaint.setAlpha(0);
            pdfView.redraw();
        }
    }

    @Override
    public void replaceComposingTextNew(int replaceLength, String text) {
        if (caret < 0 || paraHandle == 0) {
            return;
        }

        for (int i = 0; i < replaceLength; i++) {
            ParaGraphTool.getParaGraphInstance().deleteChar(paraHandle, caret);
            caret = ParaGraphTool.getParaGraphInstance().getCurrentCaret(paraHandle);
        }

        // Stops when the deletions left no valid caret.
        if (caret < 0) {
            return;
        }

        Const.isEditing = true;

        // The font is read once, after the deletions, so each inserted character gets it unless
        // selectFont is set.
        PDFFont font = ParaGraphTool.getParaGraphInstance().getCaretFontInfo(paraHandle, caret);
        List<PDFFolderFont> fonts = pdfView.getPdfFolderFonts();
        long doc = pdfDocument.getNativeDocInstance();
        for (char c : text.toCharArray()) {
            if (selectFont != null) {
                ParaGraphTool.getParaGraphInstance().insertCharS(fonts, doc, paraHandle, caret, selectFont, c);
            } else {
                ParaGraphTool.getParaGraphInstance().insertCharS(fonts, doc, paraHandle, caret, font, c);
            }
            caret = ParaGraphTool.getParaGraphInstance().getCurrentCaret(paraHandle);
        }

        PDFAnnotationTool.getInstance().generateAppearanceAnnotation(annotation);
        refreshCursorPosition();

    }

    @Override
    public void deleteRangeTextNew(int beforeLength) {
        if (caret < 0 || paraHandle == 0) {
            return;
        }

        for (int i = 0; i < beforeLength; i++) {
            ParaGraphTool.getParaGraphInstance().deleteChar(paraHandle, caret);
            caret = ParaGraphTool.getParaGraphInstance().getCurrentCaret(paraHandle);
            PDFAnnotationTool.getInstance().generateAppearanceAnnotation(annotation);
            refreshCursorPosition();
        }

        Const.isEditing = true;
    }
}
