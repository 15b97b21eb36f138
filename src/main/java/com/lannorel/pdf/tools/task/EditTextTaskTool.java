/*
 * Drives in-place editing of text paragraphs on a PDF page shown in a PDFView, through one shared
 * instance reached with getInstance. A paragraph is first picked by a tap (getSelectPara) or
 * created (addNewParaGraph), which sets pageIndex and paraGraphId. The caret, selection, insert,
 * delete, style and undo methods then act on that paragraph through ParaGraphTool, and most of
 * them return early while paraGraphId is 0. Many entry points post native work to BackgroundThread
 * and post view work (cursor blink, popup window, keyboard, redraw) back through pdfView.post, so
 * the fields are shared by both threads. After a content change the code regenerates the page
 * content, registers the page pointer in Const.pageColorMap, then refreshes caret positions and
 * the paragraph box.
 */
package com.lannorel.pdf.tools.task;

import android.graphics.PointF;
import android.graphics.RectF;
import android.view.HapticFeedbackConstants;

import com.lannorel.pdf.core.base.BaseSDKTool;
import com.lannorel.pdf.core.document.PDFDocumentTool;
import com.lannorel.pdf.core.pagegraph.PageGraph;
import com.lannorel.pdf.core.pagegraph.ParaGraphTool;
import com.lannorel.pdf.core.pdf.PDFCoreTool;
import com.lannorel.pdf.model.PDFDocument;
import com.lannorel.pdf.model.PDFFolderFont;
import com.lannorel.pdf.model.PDFFont;
import com.lannorel.pdf.model.PDFPage;
import com.lannorel.pdf.model.SizeF;
import com.lannorel.pdf.task.BackgroundThread;
import com.lannorel.pdf.tools.CommonTool;
import com.lannorel.pdf.tools.drawtool.DrawEditTextTool;
import com.lannorel.pdf.utils.Const;
import com.lannorel.pdf.utils.FontMap;
import com.lannorel.pdf.utils.Util;
import com.lannorel.pdf.view.PDFView;
import com.lannorel.pdf.view.otherview.popupwindow.edittext.EditTextWindow;
import com.mine.tools.LogTool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 编辑文本工具类
 */
public class EditTextTaskTool extends EditTask implements TaskDeal {


    /**
     * Tag for the LogTool.d calls in this class, except startEdit(float, float), which logs under
     * its own literal tag.
     */
    private static final String LOG_TAG = "EditTextTaskTool";


    /**
     * Puts the paragraph into edit mode with the caret at currentCaret. It computes the caret's
     * page-pixel positions, then resolves the caret font: the paragraph's font at that caret, or
     * else the default standard font added to the document. It clears selectedFont so later typing
     * starts from that caret font. View work is posted to the UI thread because callers often run
     * on BackgroundThread. A negative caret, a zero paragraph id, a missing layout manager or a
     * null document leaves every field unchanged.
     */
    private void editSelectParaGraph(int currentCaret) {
        if (currentCaret < 0 || paraGraphId == 0) {
            return;
        }
        if (pdfView == null || pdfView.layoutManager == null) {
            return;
        }
        // pageSizes is indexed by pageIndex, so pageIndex must already point at a page that exists
        // in the layout.
        SizeF pageSize = pdfView.layoutManager.pageSizes.get(pageIndex);
        pdfDocument = pdfView.layoutManager.getPdfDocument();

        if (pdfDocument == null) {
            return;
        }

        editMode = true;

        // The render matrix maps page space onto a bitmap of the unzoomed page size at origin 0,0,
        // with width and height cut to int. Caret and rectangle queries in this class build it the
        // same way, so their results share one coordinate space. The value is a native handle and
        // is released right after the query.
        long matrix = PDFCoreTool.getInstance()
                .getRenderMatrix(pdfDocument
                        , pageIndex
                        , 0, 0
                        , (int) pageSize.getWidth()
                        , (int) pageSize.getHeight());

        List<PointF> tempCaretPositions = paraGraphTool.getCaretPosition(paraGraphId, currentCaret, matrix);
        // caretPositions is what getCaretPosition and getCaretPositionScreen hand out;
        // transformInputMethod expects it to hold exactly two points.
        caretPositions = tempCaretPositions;

        PDFCoreTool.getInstance().releaseMatrix(matrix);

        //设置初始化字体
        PDFFont caretFontInfo = paraGraphTool.getCaretFontInfo(paraGraphId, currentCaret);
        if (caretFontInfo != null) {
            caretFont = caretFontInfo;
        } else {
            // The fallback font is added to the document on each call where the caret has no font
            // info; the returned handle is only used to read the font description.
            long staFont = PDFDocumentTool
                    .getPDFDocumentToolInstance()
                    .addStaFont(pdfDocument.getNativeDocInstance(), DEFAULT_FONT_NAME, 4);
            caretFont = BaseSDKTool.getBaseSDKToolInstance().getCaretFontInfo(staFont);
        }
        // Dropping the pending style means a font picked before the caret moved does not carry
        // over to the new caret position.
        selectedFont = null;

        if (pdfView != null) {
            // Runs on the UI thread: restarts the blink at full alpha, shows the water cursor for
            // its timeout, reports the font, then attaches this instance to the text view and
            // opens the soft keyboard.
            pdfView.post(new Runnable() {
                @Override
                public void run() {
                    refreshCursor(true);
                    refreshWaterCursor();
                    if (cursorInfoListener != null) {
                        cursorInfoListener.showCurrentFontInfo(caretFont);
                    }
                    pdfView.redraw();
                    dismissOperateWindow();
                    pdfView.getTextView().cleanTempText();
                    pdfView.getTextView().setEditTask(EditTextTaskTool.getInstance());
                    pdfView.showInput();
                }
            });
        }
    }

    /**
     * Holder idiom: the JVM creates the instance only when getInstance first touches this class,
     * and class initialisation makes that creation happen once across threads.
     */
    private static class EditTextTaskToolHolder {
        public static final EditTextTaskTool instance = new EditTextTaskTool();
    }

    /**
     * Private so that getInstance is the only way to reach the instance.
     */
    private EditTextTaskTool() {

    }

    /**
     * Every caller shares this one object, so state left by one caller (page, paragraph,
     * selection) is seen by the next.
     */
    public static EditTextTaskTool getInstance() {
        return EditTextTaskToolHolder.instance;
    }


    /**
     * Standard font name used when the paragraph reports no font at the caret.
     */
    private static final String DEFAULT_FONT_NAME = "Helvetica";


    /**
     * Page index to paragraph rectangles, filled by deal() and emptied by clean() or when
     * BackgroundThread is disabled at the time deal() finishes.
     */
    private Map<Integer, List<RectF>> paraInfoMap;

    /**
     * Last view handed in by an entry point; many methods return early or skip UI work while it is
     * null.
     */
    private PDFView pdfView;

    /**
     * Page of the paragraph being edited, set from the touch point by addNewParaGraph,
     * getSelectPara and startEdit(float, float). Later screen-to-PDF conversions and page
     * regenerations use it without recomputing it.
     */
    public int pageIndex;

    /**
     * Native paragraph handle; 0 means no paragraph is selected, and most editing methods return
     * early in that case.
     */
    public long paraGraphId;

    public boolean scrollLocked = false;

    /**
     * Padding passed to Util.inflateRect by getCurrentRectF when asked to inflate. It is applied
     * to the page-space rectangle before zoom is multiplied in, so at zoom 2 it covers twice as
     * many screen pixels.
     */
    private float inflateSize = 25f;

    /**
     * Tolerance handed to CommonTool.getPointInRange when a touch is tested against the
     * un-inflated paragraph box.
     */
    private float hitTolerance = 2f;

    /**
     * Paragraph editor box in page pixels (render-matrix space). Null or empty means there is no
     * box to draw or anchor the popup to; getCurrentRectF converts it to view coordinates.
     */
    public RectF editorRect;

    /**
     * editMode is set once a caret is placed and cleared by cleanInfo; addMode means the next tap
     * should create a paragraph.
     */
    private boolean editMode = false;
    private boolean addMode = false;

    public boolean isEditMode() {
        return editMode;
    }


    /**
     * Milliseconds between cursor alpha flips, so one on-off blink cycle takes 1000 ms.
     */
    private int cursorBlinkDelay = 500;

    /**
     * Milliseconds after which WaterCursorRunnable hides the water paint; refreshWaterCursor
     * restarts this wait.
     */
    private int waterCursorDelay = 5000;

    /**
     * Optional listener; both callbacks are invoked from runnables posted to pdfView.
     */
    private CursorInfoListener cursorInfoListener;


    /**
     * Receives caret updates: screen-space caret points after a caret refresh, and the font found
     * at the caret.
     */
    public interface CursorInfoListener {
        void showCursorInScreen(List<PointF> cursorInScreen);

        void showCurrentFontInfo(PDFFont font);
    }

    public void setFontInfoListener(CursorInfoListener listener) {
        cursorInfoListener = listener;
    }


    private AddModeListener addModeListener;

    /**
     * addParagraphComplete is called on BackgroundThread at the start of addNewParaGraph, before
     * the paragraph exists and even if the tap then misses every page.
     */
    public interface AddModeListener {
        void addParagraphComplete();
    }

    /**
     * Current caret in the native paragraph; negative is treated as invalid. After a native edit
     * it is re-read with getCurrentCaret instead of being counted locally.
     */
    private int caretIndex;

    /**
     * Font at the caret, refreshed by editSelectParaGraph and refreshCursorPosition(); its colour
     * and size seed the pending style in setCurrentSelectFont.
     */
    private PDFFont caretFont;

    /**
     * Pending style used for inserted characters while there is no selection. The size, colour,
     * bold and italic setters may set it to the caretFont object itself, so later changes through
     * it also show through caretFont.
     */
    private PDFFont selectedFont;

    /**
     * One reused runnable per timer, so removeCallbacks can cancel the exact instance that was
     * posted.
     */
    private final CursorRunnable cursorRunnable = new CursorRunnable();

    private final WaterCursorRunnable waterCursorRunnable = new WaterCursorRunnable();

    /**
     * Flipped by loadSelectCaretBox each time it has to swap start and end, so the UI can tell the
     * handles apart; reset to false by cleanRectInfo.
     */
    private boolean caretChanged = false;

    public boolean isChangeCaret() {
        return caretChanged;
    }


    public void setChangeCaret(boolean state) {
        caretChanged = state;
    }

    /**
     * 段落图id列表，存储编辑的所有段落，以便undo,redo
     */
    final List<Long> undoStack = new ArrayList<>();

    /**
     * Paragraph ids popped by undoParaGraph, waiting for redoParaGraph.
     */
    private final List<Long> redoStack = new ArrayList<>();
    /**
     * Caret points in page pixels from ParaGraphTool.getCaretPosition, replaced whenever the caret
     * moves.
     */
    private List<PointF> caretPositions;

    private long lastParaId;

    private int lastCaretIndex;


    public void setEditMode(boolean edit) {
        editMode = edit;
    }


    public boolean isAddMode() {
        return addMode;
    }


    /**
     * Selection highlight rectangles in page pixels on selectPage, replaced by loadSelectCaretBox.
     */
    public List<RectF> selectRects = new ArrayList<>();
    /**
     * Selection carets; -1 means no selection end. The order may be reversed until
     * replaceSelectText or loadSelectCaretBox normalises it.
     */
    private int selectStartCaret = -1;
    private int selectEndCaret = -1;
    public int selectPage = 0;

    /**
     * True until the first selection box is shown, so the long-press haptic fires once per
     * selection gesture.
     */
    private boolean firstSelect = true;


    public void setIsfirstSelect(boolean selectCaret) {
        firstSelect = selectCaret;
    }

    /**
     * Drops the selection and its handles. Every reset sits inside the selectRects null check, so
     * if selectRects is null the caret fields and flags keep their values.
     */
    public void cleanRectInfo() {
        if (selectRects != null) {
            selectRects.clear();
            selectPage = 0;
            selectStartCaret = -1;
            selectEndCaret = -1;
            firstSelect = true;
            caretChanged = false;

            if (startCaretPositions != null) {
                startCaretPositions.clear();
            }

            if (endCaretPositions != null) {
                endCaretPositions.clear();
            }
        }

    }

    public void setAddMode(boolean addMode) {
        this.addMode = addMode;
    }

    /**
     * Shared native paragraph helper; every paragraph query and edit in this class goes through
     * it.
     */
    ParaGraphTool paraGraphTool = ParaGraphTool.getParaGraphInstance();
    /**
     * Page-pixel points of the selection's start and end handles, set by getSelectBox and
     * selectAll.
     */
    private List<PointF> startCaretPositions;
    private List<PointF> endCaretPositions;


    /**
     * Document of the current view, re-read from the layout manager at most entry points before
     * native calls.
     */
    PDFDocument pdfDocument;

    /**
     * 添加段落
     *
     * @param pdfView PdfView
     * @param startX  Touch X
     * @param startY  Touch Y
     */
    public void addNewParaGraph(PDFView pdfView, final float startX, final float startY) {
        // The view is stored on the caller's thread so the posted task and later calls see it.
        this.pdfView = pdfView;
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                // Add mode ends and the listener is told before the paragraph is made, so a tap
                // that lands off every page still leaves add mode.
                Const.autoSaveEnabled = true;
                addMode = false;
                if (addModeListener != null) {
                    addModeListener.addParagraphComplete();
                }
                float currentXOffset = pdfView.getCurrentXOffset();
                float currentYOffset = pdfView.getCurrentYOffset();
                // The view's offsets are negative once scrolled, so their magnitude plus the touch
                // gives a distance into the zoomed document. Example: Y offset -1200 and touch Y
                // 300 give 1500, which getPageAtOffset turns into a page at the current zoom.
                float realPosX = Math.abs(currentXOffset);
                float realPosY = Math.abs(currentYOffset);
                pdfDocument = pdfView.layoutManager.getPdfDocument();
                // Only the scroll axis decides the page: Y for vertical swiping, X for horizontal.
                if (pdfView.isSwipeVertical()) {
                    pageIndex = pdfView.layoutManager.getPageAtOffset(realPosY + startY, pdfView.getZoom());
                } else {
                    pageIndex = pdfView.layoutManager.getPageAtOffset(realPosX + startX, pdfView.getZoom());
                }

                pdfView.setSelectPage(pageIndex);

                //转为实际坐标
                PointF pointF = CommonTool.getInstance().getScreenToPdfPoint(pdfView, pageIndex, startX, startY);

                // Null means the touch does not map onto the page, so no paragraph is created.
                if (pointF == null) {
                    return;
                }

                //得出段落id
                paraGraphId = paraGraphTool.addParaGraph(pdfDocument, pageIndex, pointF.x, pointF.y);
                // The content stream is rebuilt so the new paragraph is drawn, and the page
                // pointer is registered with its index in Const.pageColorMap; edits later in this
                // class repeat this pair.
                PDFCoreTool.getInstance().generateContentPage(pdfDocument, pageIndex);

                //刷新页面
                PDFPage pdfPage = PDFCoreTool.getInstance().getSelectPageInfo(pdfDocument, pageIndex, false);
                Const.pageColorMap.put(pdfPage.nativePagesPtr, pageIndex);

                // Undo history stores only paragraph ids; repeated edits of one paragraph push the
                // same id again, one entry per edit.
                undoStack.add(paraGraphId);

                //获取第一个位置
                caretIndex = paraGraphTool.getFirstParaCursor(paraGraphId);

                //刷新光标位置
                refreshCursorPosition(caretIndex);

                //编辑段落
                editSelectParaGraph(caretIndex);
            }

        });
    }

    /**
     * Ends any current edit before switching mode, and replaces the listener told when a paragraph
     * is added.
     */
    public void changeAddMode(boolean addMode, AddModeListener addModeListener) {
        cleanInfo();
        this.addMode = addMode;
        this.addModeListener = addModeListener;
    }

    /**
     * Same as above but keeps whatever listener was set before.
     */
    public void changeAddMode(boolean addMode) {
        cleanInfo();
        this.addMode = addMode;
    }

    /**
     * Clears the cached page rectangles as well as the edit state.
     */
    @Override
    public void clean() {
        if (paraInfoMap != null && paraInfoMap.size() > 0) {
            paraInfoMap.clear();
        }
        cleanInfo();
    }


    /**
     * Forgets the paragraph and selection and hides the keyboard. The posted refreshCursor(true)
     * cancels the pending blink and schedules a new one at full alpha.
     */
    public void cleanInfo() {
        paraGraphId = 0;

        editMode = false;

        DrawEditTextTool.getInstance().cleanInfo();

        if (editorRect != null) {
            editorRect.setEmpty();
        }
        cleanRectInfo();

        if (pdfView != null) {

            pdfView.post(new Runnable() {
                @Override
                public void run() {
                    refreshCursor(true);
                    dismissOperateWindow();
                    pdfView.redraw();
                    pdfView.hideInput();
                }
            });
        }
    }

    /**
     * Same reset as cleanInfo but leaves the soft keyboard as it is.
     */
    public void cleanInfoNoControlInput() {
        paraGraphId = 0;

        editMode = false;

        DrawEditTextTool.getInstance().cleanInfo();

        if (editorRect != null) {
            editorRect.setEmpty();
        }
        cleanRectInfo();

        if (pdfView != null) {

            pdfView.post(new Runnable() {
                @Override
                public void run() {
                    refreshCursor(true);
                    dismissOperateWindow();
                    pdfView.redraw();
                }
            });
        }
    }

    /**
     * Returns the map from the last deal(); null until deal() has run once.
     */
    public Map<Integer, List<RectF>> getParaInfo() {

        return paraInfoMap;
    }

    /**
     * @param pageIndexs 页码
     * @param pdfView    pdfView
     * @return Map<页码, 段落矩形位置>
     */
    public Map<Integer, List<RectF>> getParaInfo(int[] pageIndexs, PDFView pdfView) {
        Map<Integer, List<RectF>> rectFListMap = new HashMap<>();

        if (pdfView == null) {
            return rectFListMap;
        }

        if (pdfView.layoutManager == null) {
            return rectFListMap;
        }

        this.pdfView = pdfView;

        pdfDocument = pdfView.layoutManager.getPdfDocument();
        if (pageIndexs.length > 0) {
            for (int pageIndex : pageIndexs) {

                List<SizeF> pageSizes = pdfView.layoutManager.pageSizes;
                if (pageSizes.size() <= pageIndex) {
                    return rectFListMap;
                }

                SizeF pageSize = pageSizes.get(pageIndex);

                //获取渲染矩阵
                long matrix = PDFCoreTool.getInstance().getRenderMatrix(pdfDocument, pageIndex, 0, 0, (int) pageSize.getWidth(), (int) pageSize.getHeight());

                if (matrix == 0) {
                    return rectFListMap;
                }

                List<RectF> rectFList = ParaGraphTool.getParaGraphInstance()
                        .getParaInfo(pdfDocument
                                , matrix
                                , pageIndex);
                // The matrix is released once the rectangles are read, before the next page builds
                // its own.
                PDFCoreTool.getInstance().releaseMatrix(matrix);

                rectFListMap.put(pageIndex, rectFList);

            }
        }
        return rectFListMap;
    }

    /**
     * Hides the popup only when it exists and is showing.
     */
    public void dismissOperateWindow() {
        if (editTextWindow != null && editTextWindow.isShowing()) {
            editTextWindow.dismiss();
        }
    }

    /**
     * Popup window, created lazily the first time it is needed and then reused.
     */
    EditTextWindow editTextWindow;

    /**
     * Shows the popup at the given view coordinates, or moves it there if it is already showing.
     */
    public void showOperateWindow(PDFView pdfView, int x, int y) {
        if (pdfView != null) {

            if (editTextWindow == null) {
                editTextWindow = new EditTextWindow(pdfView);
            }

            if (!editTextWindow.isShowing()) {

                editTextWindow.show(pdfView, x, y);

            } else {

                editTextWindow.update(pdfView, x, y);
            }
        }
    }

    /**
     * 移动段落文字
     *
     * @param startX X
     * @param startY Y
     * @param endX   EndX
     * @param endY   EndY
     */
    public void MoveParaText(final PDFView pdfView, final float startX, final float startY, final float endX, final float endY, int keyCode) {


        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {

                PointF point = CommonTool.getInstance()
                        .getScreenToPdfPoint(pdfView
                                , pageIndex
                                , startX, startY);
                PointF endPoint = CommonTool.getInstance()
                        .getScreenToPdfPoint(pdfView
                                , pageIndex
                                , endX, endY);
                if (point == null || endPoint == null) {
                    return;
                }

                float offsetX = endPoint.x - point.x;
                float offsetY = endPoint.y - point.y;
                if (paraGraphId != 0) {
                    if (Math.abs(offsetX) >= 1 || Math.abs(offsetY) >= 1) {

                        Const.autoSaveEnabled = true;
                        paraGraphTool.moveTextParaGraph(paraGraphId
                                , offsetX
                                , offsetY);

                        PDFCoreTool.getInstance().generateContentPage(pdfDocument, pageIndex);

                        PDFPage pdfPage = PDFCoreTool.getInstance().getSelectPageInfo(pdfDocument, pageIndex, false);
                        Const.pageColorMap.put(pdfPage.nativePagesPtr, pageIndex);
                        undoStack.add(paraGraphId);
                        // refreshObject recomputes editorRect from the native side, so the popup
                        // below is anchored to the moved box.
                        refreshObject();

                        // The popup is repositioned on the UI thread after the move.
                        pdfView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (editTextWindow == null) {
                                    editTextWindow = new EditTextWindow(pdfView);
                                }
                                RectF currentRectF = getCurrentRectF(true);
                                if (editorRect != null && currentRectF != null) {
                                    // left plus width is the rect's right edge. The window is
                                    // anchored there, shifted by the current X offset, with its
                                    // top shifted by the current Y offset and half the window
                                    // height.
                                    int operateRight = (int) (currentRectF.left + currentRectF.width() + pdfView.getCurrentXOffset());
                                    int operateTop = (int) (currentRectF.top + pdfView.getCurrentYOffset() + editTextWindow.getmHeight() / 2);
                                    showOperateWindow(pdfView, operateRight, operateTop);
                                }
                            }
                        });

                    }
                }
            }
        });

    }

    /**
     * 控制段落文字
     *
     * @param startX X
     * @param startY Y
     * @param endX   EndX
     * @param endY   EndY
     */
    public void controlParaText(PDFView pdfView, final float startX, final float startY, final float endX, final float endY, int keyCode) {

        PointF point = CommonTool.getInstance()
                .getScreenToPdfPoint(pdfView
                        , pageIndex
                        , startX, startY);
        PointF endPoint = CommonTool.getInstance()
                .getScreenToPdfPoint(pdfView
                        , pageIndex
                        , endX, endY);

        if (point == null || endPoint == null) {
            return;
        }
        float offsetX = endPoint.x - point.x;
        LogTool.d(LOG_TAG, "controlParaText " + offsetX);

        if (Math.abs(offsetX) >= 1) {
            refreshObject();
        }

    }

    /**
     * 全部文本都复制
     *
     */
    public void copyAllText() {
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                if(pdfView !=null &&paraGraphId!=0){
                    final String text = paraGraphTool.getAllText(paraGraphId);
                    LogTool.d(LOG_TAG,text + " currentParaGraph:"+paraGraphId);
                    pdfView.post(new Runnable() {
                        @Override
                        public void run() {
                            Util.copyToClipboard(pdfView.getContext(),text);
                            dismissOperateWindow();
                        }
                    });
                }
            }
        });


    }

    /**
     * Turns editorRect into view-space document coordinates: scale by zoom, add the page offset
     * along the scroll axis and the secondary offset across it. Example, vertical: left 50, top
     * 100, zoom 2, page offset 3000, secondary offset 20, no inflation gives left 120 and top
     * 3200. Callers add the current view offsets to reach screen pixels. Returns null without a
     * view or a non-empty editorRect.
     */
    public RectF getCurrentRectF(boolean isInflate) {
        RectF rectF = null;

        if (pdfView != null && pdfView.layoutManager != null) {

            float zoom = pdfView.getZoom();
            float pageOffset = pdfView.layoutManager.getPageOffset(pageIndex, zoom);
            float secondaryOffset = pdfView.layoutManager
                    .getSecondaryPageOffset(pageIndex, zoom);

            if (editorRect != null && !editorRect.isEmpty()) {

                RectF inflateRect = Util.inflateRect(editorRect, isInflate ? inflateSize : 0);

                if (pdfView.isSwipeVertical()) {

                    //竖滑
                    rectF = new RectF(
                            inflateRect.left * zoom + secondaryOffset
                            , inflateRect.top * zoom + pageOffset
                            , inflateRect.right * zoom + secondaryOffset
                            , inflateRect.bottom * zoom + pageOffset);

                } else {

                    //横滑
                    rectF = new RectF(
                            inflateRect.left * zoom + pageOffset
                            , inflateRect.top * zoom + secondaryOffset
                            , inflateRect.right * zoom + pageOffset
                            , inflateRect.bottom * zoom + secondaryOffset);
                }
            }
        }
        Util.normalRect(rectF);
        return rectF;
    }

    /**
     * Computes paragraph rectangles for the given pages on BackgroundThread and posts a redraw. If
     * BackgroundThread has been disabled by the time the work ends, the fresh map is cleared
     * instead of drawn.
     */
    public void deal(final PDFView pdfView, final int[] pageIndexs) {
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                paraInfoMap = getParaInfo(pageIndexs, pdfView);

                if (BackgroundThread.enabled) {
                    pdfView.post(new Runnable() {
                        @Override
                        public void run() {
                            pdfView.redraw();
                        }
                    });


                } else {

                    if (paraInfoMap != null && paraInfoMap.size() > 0) {
                        paraInfoMap.clear();
                    }
                }
            }
        });
    }

    /**
     * Reports a selection when either caret is above 0 or any highlight rectangle exists, so a
     * selection with both carets at 0 is only seen through selectRects.
     */
    public boolean hasSelect() {
        if (selectStartCaret > 0 || selectEndCaret > 0) {
            return true;
        } else {
            if (selectRects != null && selectRects.size() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * get the point in the textBox range.
     *
     * @param x Touch X
     * @param y Touch Y
     * @return PointF
     */
    public PointF getPointInRange(float x, float y) {
        RectF currentRectF = getCurrentRectF(false);
        if (currentRectF == null) {
            return null;
        }
        return CommonTool.getInstance().getPointInRange(pdfView, x, y, currentRectF, hitTolerance);
    }


    /**
     * Backspace-style handler: with a selection, replaceSelectText removes it and that counts as
     * the deletion; otherwise one character is deleted at the caret. The page is rebuilt and the
     * caret refreshed in both cases.
     */
    @Override
    public void paraDeleteChar() {
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                if (pdfView != null && paraGraphId != 0 && caretIndex >= 0) {
                    Const.autoSaveEnabled = true;
                    LogTool.d(LOG_TAG, "replaceSelectText: startCaret" + selectStartCaret + " endCaret " + selectEndCaret);
                    if (replaceSelectText()) {
                        // Reached only when replaceSelectText found no selection and returned
                        // true.
                        LogTool.d(LOG_TAG, "删除字符 " + caretIndex);
                        paraGraphTool.deleteChar(paraGraphId, caretIndex);
                        caretIndex = paraGraphTool.getCurrentCaret(paraGraphId);
                        undoStack.add(paraGraphId);
                    } else {
                        LogTool.d(LOG_TAG, "删除字符 替换字符 startCaret" + selectStartCaret + " endCaret " + selectEndCaret);
                    }
                    PDFCoreTool.getInstance().generateContentPage(pdfDocument, pageIndex);
                    //刷新页面
                    PDFPage pdfPage = PDFCoreTool.getInstance().getSelectPageInfo(pdfDocument, pageIndex, false);
                    Const.pageColorMap.put(pdfPage.nativePagesPtr, pageIndex);

                    //刷新光标位置
                    refreshCursorPosition();
                }
            }
        });
    }


    /**
     * 普通段落插入
     *
     * @param text 文本文字
     */
    @Override
    public void paraInsertChar(final String text) {

        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                if (pdfView != null && pdfDocument != null && paraGraphId != 0 && caretIndex >= 0) {
                    Const.autoSaveEnabled = true;

                    replaceSelectText();

                    List<PDFFolderFont> folderFontList = pdfView.getPdfFolderFonts();
                    long docPtr = pdfDocument.getNativeDocInstance();

                    // Each character uses the pending selectedFont if one is set, else the caret's
                    // font.
                    for (char ch : text.toCharArray()) {
                        if(selectedFont !=null){

                            LogTool.d(LOG_TAG,"插入设置好的字体");

                            //插入字符
                            paraGraphTool.insertCharS(folderFontList, docPtr, paraGraphId, caretIndex,selectedFont, ch);

                        }else{
                            LogTool.d(LOG_TAG,"插入默认字体");
                            paraGraphTool.insertCharS(folderFontList, docPtr, paraGraphId, caretIndex, caretFont, ch);
                        }
                        caretIndex = paraGraphTool.getCurrentCaret(paraGraphId);
                    }

                    undoStack.add(paraGraphId);
                    PDFCoreTool.getInstance().generateContentPage(pdfDocument, pageIndex);
                    //刷新页面
                    PDFPage pdfPage = PDFCoreTool.getInstance().getSelectPageInfo(pdfDocument, pageIndex, false);
                    Const.pageColorMap.put(pdfPage.nativePagesPtr, pageIndex);

                    //刷新光标位置
                    refreshCursorPosition();

                }
            }
        });

    }


    /**
     * Inserts a line break at the caret after removing any selection. caretIndex is not updated
     * here; refreshCursorPosition() re-reads it from the paragraph.
     */
    @Override
    public void paraNewLineChar() {
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                if (pdfView != null && paraGraphId != 0 && caretIndex >= 0) {
                    Const.autoSaveEnabled = true;
                    replaceSelectText();
                    //换行
                    paraGraphTool.newLine(paraGraphId, caretIndex);

                    undoStack.add(paraGraphId);
                    PDFCoreTool.getInstance().generateContentPage(pdfDocument, pageIndex);

                    //刷新页面
                    PDFPage pdfPage = PDFCoreTool.getInstance().getSelectPageInfo(pdfDocument, pageIndex, false);
                    Const.pageColorMap.put(pdfPage.nativePagesPtr, pageIndex);
                    //刷新光标位置
                    refreshCursorPosition();
                }
            }
        });
    }


    /**
     * @param n    delete count
     */
    @Override
    public void deleteRangeTextNew(int n) {
        // Deletes n characters one at a time at the moving caret, rebuilding the page and caret
        // after each one. It runs on the caller's thread and adds one undo entry at the end. With
        // n at 0 or below it still marks auto-save, registers the page and pushes an undo entry.
        if (caretIndex < 0 || paraGraphId == 0) {
            return;
        }
        for (int i = 0; i < n; i++) {

            paraGraphTool.deleteChar(paraGraphId, caretIndex);

            caretIndex = paraGraphTool.getCurrentCaret(paraGraphId);

            PDFCoreTool.getInstance().generateContentPage(pdfDocument, pageIndex);
            //刷新光标位置
            refreshCursorPosition();
        }
        Const.autoSaveEnabled = true;
        PDFPage pdfPage = PDFCoreTool.getInstance().getSelectPageInfo(pdfDocument, pageIndex, false);
        Const.pageColorMap.put(pdfPage.nativePagesPtr, pageIndex);
        undoStack.add(paraGraphId);
    }

    /**
     * Walks n caret steps back from the caret with PageGraph, then deletes the span in one native
     * call. Example: caret 10 and n = 3 give a start three previous caret positions back, and the
     * span start..10 is removed. If the walk yields a negative caret, nothing is deleted or
     * recorded.
     */
    public void deleteRangeText(int n) {
        if (caretIndex < 0 || paraGraphId == 0) {
            return;
        }
        int startCaret = caretIndex;
        int direction = PageGraph.DIRECTION_PREV;
        for (int i = 0; i < n; i++) {
            startCaret = PageGraph.getPageGraphInstance().getNextCaretPageGraph(paraGraphId, startCaret, direction);
        }

        if (startCaret >= 0) {
            Const.autoSaveEnabled = true;
            paraGraphTool.deleteSelectChar(paraGraphId, startCaret, caretIndex);
            caretIndex = paraGraphTool.getCurrentCaret(paraGraphId);
            undoStack.add(paraGraphId);
            PDFCoreTool.getInstance().generateContentPage(pdfDocument, pageIndex);
            PDFPage pdfPage = PDFCoreTool.getInstance().getSelectPageInfo(pdfDocument, pageIndex, false);
            Const.pageColorMap.put(pdfPage.nativePagesPtr, pageIndex);
            //刷新光标位置
            refreshCursorPosition();

        }

    }

    /**
     * 删除当前段落
     */
    public void delete() {
        // Deletes the whole paragraph through the page's logical-structure analyser. The page is
        // rebuilt whether or not it worked; only on success is the id pushed to undo and the edit
        // state reset.
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                Const.autoSaveEnabled = true;
                long parse = paraGraphTool.getLogicalStructAnalyser(pdfDocument, pageIndex);
                boolean isDeleted = paraGraphTool.deleteParaGraph(parse, paraGraphId);
                PDFCoreTool.getInstance().generateContentPage(pdfDocument, pageIndex);
                PDFPage pdfPage = PDFCoreTool.getInstance().getSelectPageInfo(pdfDocument, pageIndex, false);
                Const.pageColorMap.put(pdfPage.nativePagesPtr, pageIndex);
                if (isDeleted) {
                    undoStack.add(paraGraphId);
                    paraGraphId = 0;
                    refreshObject();
                    cleanInfo();
                }
            }
        });
    }

    /**
     * 如果有选中的文字，就删除全部选中的文字
     *
     * @return 没有删除选中文字时为 true
     */
    public boolean replaceSelectText() {
        if (selectStartCaret >= 0 && selectEndCaret >= 0 && paraGraphId != 0) {
            if (selectStartCaret > selectEndCaret) {
                int temp = selectEndCaret;
                selectEndCaret = selectStartCaret;
                selectStartCaret = temp;
            }
            paraGraphTool.deleteSelectChar(paraGraphId, selectStartCaret, selectEndCaret);
            undoStack.add(paraGraphId);
            cleanRectInfo();
            caretIndex = paraGraphTool.getCurrentCaret(paraGraphId);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Re-reads the document and recomputes the paragraph box for the current page, then has the
     * view redraw its editor layer. Nothing but the matrix release happens when the page has no
     * analyser (0). With paraGraphId 0 the box becomes null, which hides it.
     */
    final void refreshObject() {

        if (pdfView == null || pdfView.layoutManager == null) {
            return;
        }
        pdfDocument = pdfView.layoutManager.getPdfDocument();

        if (pdfDocument == null) {
            return;
        }

        // Read before the analyser check, so pageIndex must be valid whenever this runs.
        SizeF pageSize = pdfView.layoutManager.pageSizes.get(pageIndex);

        long matrix = PDFCoreTool.getInstance().getRenderMatrix(pdfDocument
                , pageIndex
                , 0, 0
                , (int) pageSize.getWidth()
                , (int) pageSize.getHeight());

        //        获得当前的页面parseId
        long parse = paraGraphTool.getLogicalStructAnalyser(pdfDocument, pageIndex);
        if (parse != 0) {

            PDFPage pdfPage = PDFCoreTool.getInstance().getSelectPageInfo(pdfDocument, pageIndex, true);
            pdfPage.setEditorCount(-1);

            if(paraGraphId!=0){
                editorRect = paraGraphTool.getParaEditorPosition(paraGraphId, matrix);
            }else{
                editorRect = null;
            }
            DrawEditTextTool.getInstance().cleanInfo();
            pdfView.refreshEditorView();
        }
        PDFCoreTool.getInstance().releaseMatrix(matrix);

    }

    /**
     * 选中点击位置的段落
     *
     * @param pdfView PdfView
     * @param touchX  Touch X
     * @param touchY  Touch Y
     */
    public void getSelectPara(final PDFView pdfView, final float touchX, final float touchY) {
        this.pdfView = pdfView;
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                if (pdfView == null || pdfView.layoutManager == null) {
                    return;
                }
                float realPosX = Math.abs(pdfView.getCurrentXOffset());
                float realPosY = Math.abs(pdfView.getCurrentYOffset());
                pdfDocument = pdfView.layoutManager.getPdfDocument();
                if (pdfView.isSwipeVertical()) {
                    pageIndex = pdfView.layoutManager.getPageAtOffset(realPosY + touchY, pdfView.getZoom());
                } else {
                    pageIndex = pdfView.layoutManager.getPageAtOffset(realPosX + touchX, pdfView.getZoom());
                }

                pdfView.setSelectPage(pageIndex);

                PointF pointF = CommonTool.getInstance().getScreenToPdfPoint(pdfView, pageIndex, touchX, touchY);
                if (pointF != null) {
                    SizeF pageSize = pdfView.layoutManager.pageSizes.get(pageIndex);
                    long matrix = PDFCoreTool.getInstance().getRenderMatrix(pdfDocument, pageIndex, 0, 0, (int) pageSize.getWidth(), (int) pageSize.getHeight());
                    // [0] 段落编辑框, [1] 段落id
                    Object[] paraEditorPoint = paraGraphTool.getParaEditorPoint(pdfDocument, pageIndex, pointF.x, pointF.y, matrix);
                    PDFCoreTool.getInstance().releaseMatrix(matrix);
                    // The returned array holds the box at [0] and the boxed paragraph id at [1];
                    // the unboxing cast assumes [1] is not null.
                    editorRect = (RectF) paraEditorPoint[0];
                    paraGraphId = (Long) paraEditorPoint[1];
                } else {
                    editorRect = new RectF();
                }

                // UI follow-up runs only while BackgroundThread is enabled.
                if (BackgroundThread.enabled) {
                    pdfView.post(new Runnable() {
                        @Override
                        public void run() {
                            pdfView.redraw();
                            RectF currentRectF = getCurrentRectF(true);
                            if (editorRect != null && !editorRect.isEmpty() && currentRectF != null && !currentRectF.isEmpty()) {
                                if (editTextWindow == null) {
                                    editTextWindow = new EditTextWindow(pdfView);
                                }
                                // Right edge on screen is the view-space right plus the (negative)
                                // X offset: left 100, width 300, offset -50 gives 350. The top is
                                // shifted down by half the popup height.
                                int operateRight = (int) (currentRectF.left + currentRectF.width() + pdfView.getCurrentXOffset());
                                int operateTop = (int) (currentRectF.top + pdfView.getCurrentYOffset() + editTextWindow.getmHeight() / 2);
                                showOperateWindow(pdfView, operateRight, operateTop);
                            } else {
                                dismissOperateWindow();
                                cleanInfo();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 获取选中框选框
     *
     */
    public void getSelectBox(final PDFView pdfView, final float startX, final float startY, final float endX, final float endY) {
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                if (paraGraphId == 0) {
                    return;
                }

                PointF startScreen = getPointInRange(startX, startY);
                PointF endScreen = getPointInRange(endX, endY);
                if (startScreen == null || endScreen == null) {
                    return;
                }

                PointF startPoint = CommonTool.getInstance().getScreenToPdfPoint(pdfView, pageIndex, startScreen.x, startScreen.y);
                PointF endPoint = CommonTool.getInstance().getScreenToPdfPoint(pdfView, pageIndex, endScreen.x, endScreen.y);
                if (startPoint == null || endPoint == null) {
                    return;
                }
                // A negative caret from either end means the point is outside the text, and the
                // drag is ignored.
                int startCaret = paraGraphTool.getCaretAt(paraGraphId, startPoint.x, startPoint.y);
                LogTool.d(LOG_TAG, "startCaret " + selectStartCaret);
                int endCaret = paraGraphTool.getCaretAt(paraGraphId, endPoint.x, endPoint.y);
                LogTool.d(LOG_TAG, "endCaret " + selectEndCaret);
                if (startCaret < 0 || endCaret < 0) {
                    return;
                }

                if (startCaret == selectStartCaret && endCaret == selectEndCaret) {
                    return;
                }

                selectStartCaret = startCaret;

                SizeF pageSize = pdfView.layoutManager.pageSizes.get(pageIndex);

                long matrix = PDFCoreTool.getInstance().getRenderMatrix(pdfDocument, pageIndex, 0, 0, (int) pageSize.getWidth(), (int) pageSize.getHeight());
                startCaretPositions = paraGraphTool.getCaretPosition(paraGraphId, selectStartCaret, matrix);

                selectEndCaret = endCaret;
                endCaretPositions = paraGraphTool.getCaretPosition(paraGraphId, selectEndCaret, matrix);
                PDFCoreTool.getInstance().releaseMatrix(matrix);
                loadSelectCaretBox(selectStartCaret, selectEndCaret);
            }
        });
    }

    /**
     * 加载选中框的选框
     *
     * @param startCaret 起始框的位置
     * @param endCaret   终止框的位置
     */

    public void loadSelectCaretBox(int startCaret, int endCaret) {
        if (startCaret < 0 || endCaret < 0) {
            return;
        }
        if (startCaret > endCaret) {
            int temp = endCaret;
            endCaret = startCaret;
            startCaret = temp;
            caretChanged = !caretChanged;
        } else if (startCaret == endCaret) {

            int lastParaCursor = paraGraphTool.getLastParaCursor(paraGraphId);

            if (startCaret == 0) {
                endCaret = 1;
            } else if (startCaret == lastParaCursor) {
                startCaret -= 1;
            } else {
                endCaret += 1;
            }

        }


        SizeF pageSize = pdfView.layoutManager.pageSizes.get(pageIndex);

        // Remembers which page the rectangles belong to so drawing code can match them to a page.
        selectPage = pageIndex;

        long matrix = PDFCoreTool.getInstance()
                .getRenderMatrix(pdfDocument
                        , pageIndex
                        , 0, 0
                        , (int) pageSize.getWidth()
                        , (int) pageSize.getHeight());
        selectRects = paraGraphTool.getSelectRect(paraGraphId, startCaret, endCaret, matrix);
        LogTool.d(LOG_TAG, "selectCharRect " + selectRects);


        PDFCoreTool.getInstance().releaseMatrix(matrix);

        if (pdfView != null && firstSelect) {

            // The haptic is posted, so firstSelect turns false on the UI thread, slightly after
            // this method returns.
            pdfView.post(new Runnable() {
                @Override
                public void run() {
                    pdfView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                    firstSelect = false;
                }
            });
        }

        // Putting the caret at the selection end also clears selectedFont through
        // editSelectParaGraph.
        editSelectParaGraph(endCaret);
    }

    /**
     * Page-pixel caret points, or null before a caret has been placed.
     */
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
     * Same caret points mapped to screen coordinates by CommonTool for the current view.
     */
    public List<PointF> getCaretPositionScreen() {
        return CommonTool.getInstance().getScreenPoint(getCaretPosition(), pdfView);
    }


    /**
     * 开启光标闪烁
     *
     * @param isVisible boolean ，是否开启
     */
    public void refreshCursor(final boolean isVisible) {

        if (cursorRunnable != null && pdfView != null) {
            pdfView.removeCallbacks(cursorRunnable);
        }

        if (pdfView == null || !isVisible) {
            return;
        }
        DrawEditTextTool.getInstance().cursorPaint.setAlpha(255);
        pdfView.postDelayed(cursorRunnable, cursorBlinkDelay);
    }


    /**
     * Flips the cursor paint between 255 and 0 and reposts itself, so it keeps running until
     * removeCallbacks cancels it.
     */
    private class CursorRunnable implements Runnable {
        @Override
        public void run() {
            int alpha = DrawEditTextTool.getInstance().cursorPaint.getAlpha();
            DrawEditTextTool.getInstance().cursorPaint.setAlpha(alpha == 0 ? 255 : 0);
            pdfView.redraw();
            pdfView.postDelayed(this, cursorBlinkDelay);
        }
    }

    /**
     * 开启水印闪烁
     *
     */
    public void refreshWaterCursor() {

        if (waterCursorRunnable != null && pdfView != null) {
            pdfView.removeCallbacks(waterCursorRunnable);
        }

        if (pdfView == null) {
            return;
        }
        DrawEditTextTool tool = DrawEditTextTool.getInstance();
        tool.waterPaint.setAlpha(255);
        pdfView.postDelayed(waterCursorRunnable, waterCursorDelay);
    }

    /**
     * Runs once per schedule: hides the water paint and redraws.
     */
    private class WaterCursorRunnable implements Runnable {
        @Override
        public void run() {
            DrawEditTextTool tool = DrawEditTextTool.getInstance();
            tool.waterPaint.setAlpha(0);
            pdfView.redraw();
        }
    }


    /**
     * 根据输入法的高度移动页面，使光标保持可见
     */
    public void transformInputMethod(int navBarHeight, int realInputHeight, int realUsableHeight) {
        float usableHeight = 0;
        float wantHeight = 0;

        List<PointF> cursorPositionScreen = getCaretPositionScreen();
        // The caret list must hold exactly two points, with the second one set, before anything
        // moves.
        if (cursorPositionScreen == null || cursorPositionScreen.size() != 2 || cursorPositionScreen.get(1) == null) {
            return;
        }

        if (pdfView == null || pdfView.layoutManager == null) {
            return;
        }

        float realPosY = cursorPositionScreen.get(1).y;
        float realPosX = cursorPositionScreen.get(1).x;

        realPosY = Math.abs(realPosY);
        realPosX = Math.abs(realPosX);

        LogTool.d(LOG_TAG, "y " + realPosY);
        LogTool.d(LOG_TAG, "x " + realPosX);
        SizeF pageSize = pdfView.layoutManager.getScaledPageSize(pdfView.getSelectPage(), pdfView.getZoom());

        boolean isVertical = pdfView.isSwipeVertical();


        pdfView.moveTo(-(realPosX - pdfView.getWidth() * 0.5f),pdfView.getCurrentYOffset(), true);

        // First branch: the content is shorter than the view (vertical document length, or the
        // page height in horizontal mode), so the caret's Y is measured from the top of the
        // content.
        if ((isVertical && pdfView.layoutManager.getDocLen(pdfView.getZoom()) < pdfView.getHeight()) || (!isVertical && pageSize.getHeight() < pdfView.getHeight())) {

            realPosY += Math.abs(pdfView.getCurrentYOffset());

            //位置
            usableHeight = pdfView.getHeight() - realPosY;

            // Example: view height 2000, caret at 1500 leaves 500; nav bar 100, keyboard 900 and
            // usable height 400 give wantHeight 600, so the view slides up by 100.
            wantHeight = navBarHeight + realInputHeight - realUsableHeight;
            usableHeight = (int) usableHeight;

            if (usableHeight < wantHeight) {

                pdfView.loadPages();

                pdfView.animate().translationY(-(wantHeight - usableHeight)).start();
            } else {

                pdfView.loadPages();
            }

        } else {


            // Second branch: the caret's Y is taken relative to the visible area instead.
            realPosY = realPosY - Math.abs(pdfView.getCurrentYOffset());

            //位置
            usableHeight = pdfView.getHeight() - realPosY;
            usableHeight = (int) usableHeight;

            wantHeight = navBarHeight + realInputHeight - realUsableHeight;

            // A negative space means the caret is below the view's bottom edge, so the view
            // scrolls by that amount plus the keyboard height and slides up by the full keyboard
            // room.
            if (usableHeight < 0) {
                pdfView.moveToWithAnimation(true, usableHeight + pdfView.getCurrentYOffset() - realInputHeight);
                pdfView.animate().translationY(-(navBarHeight + realInputHeight - realUsableHeight)).start();
            } else if (usableHeight < wantHeight) {
                pdfView.loadPages();
                pdfView.animate().translationY(-(wantHeight - usableHeight)).start();
            }
        }
    }

    /**
     * 在真实坐标 得到
     *
     * @param currentCaret 当前光标位子
     */
    private void refreshCursorPosition(final int currentCaret) {
        if (currentCaret < 0 || pdfView == null || pdfView.layoutManager == null) {
            return;
        }

        if (pdfDocument == null || paraGraphId == 0) {
            return;
        }

        SizeF SizeF = pdfView.layoutManager.pageSizes.get(pageIndex);

        long matrix = PDFCoreTool.getInstance().getRenderMatrix(pdfDocument, pageIndex, 0, 0, (int) SizeF.getWidth(), (int) SizeF.getHeight());
        LogTool.d(LOG_TAG, "currentCaret" + currentCaret);

        caretPositions = paraGraphTool.getCaretPosition(paraGraphId, currentCaret, matrix);

        PDFCoreTool.getInstance().releaseMatrix(matrix);

        refreshObject();

    }


    /**
     * 在真实坐标 得到
     */
    private void refreshCursorPosition() {
        if (pdfView == null || pdfView.layoutManager == null) {
            return;
        }

        if (paraGraphId == 0) {
            return;
        }


        SizeF SizeF = pdfView.layoutManager.pageSizes.get(pageIndex);

        long matrix = PDFCoreTool.getInstance()
                .getRenderMatrix(pdfDocument
                        , pageIndex
                        , 0, 0
                        , (int) SizeF.getWidth()
                        , (int) SizeF.getHeight());

        caretIndex = paraGraphTool.getCurrentCaret(paraGraphId);

        if(caretIndex < 0){
            PDFCoreTool.getInstance().releaseMatrix(matrix);
            return;
        }

        caretPositions = paraGraphTool.getCaretPosition(paraGraphId, caretIndex, matrix);

        PDFCoreTool.getInstance().releaseMatrix(matrix);

        PDFFont fontInfo = paraGraphTool.getCaretFontInfo(paraGraphId, caretIndex);
        if (fontInfo != null) {
            caretFont = fontInfo;
        } else {
            long staFont = PDFDocumentTool
                    .getPDFDocumentToolInstance()
                    .addStaFont(pdfDocument.getNativeDocInstance(), DEFAULT_FONT_NAME, 4);
            // Unlike editSelectParaGraph, the fallback font replaces caretFont only when none is
            // set yet, so a missing font at the caret keeps the previous one.
            if (caretFont == null) {
                caretFont = BaseSDKTool.getBaseSDKToolInstance().getCaretFontInfo(staFont);
            }
        }

        // Screen points are computed on this thread before posting, so the listener gets the
        // position as of this refresh.
        final List<PointF> cursorScreen = getCaretPositionScreen();
        if (pdfView != null) {

            pdfView.post(new Runnable() {
                @Override
                public void run() {
                    refreshCursor(true);
                    if (cursorInfoListener != null) {
                        cursorInfoListener.showCurrentFontInfo(caretFont);
                        cursorInfoListener.showCursorInScreen(cursorScreen);
                    }
                }
            });
        }
        refreshObject();
    }

    /**
     * 当输入法的时候，根据选中的字符，移动到新的位置
     *
     * @param touchX The Touch X
     * @param touchY The Touch Y
     */
    public void startEditWater(float touchX, float touchY) {

        LogTool.d(LOG_TAG, "startEditWater x " + touchX + " y " + touchY);
        if (paraGraphId == 0) {
            return;
        }
        final PointF point = getPointInRange(touchX, touchY);
        if (point == null) {
            return;
        }

        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {

                PointF pdfPoint = CommonTool.getInstance().getScreenToPdfPoint(pdfView, pageIndex, point.x, point.y);
                if (pdfPoint == null) {
                    return;
                }
                caretIndex = paraGraphTool.getCaretAt(paraGraphId, pdfPoint.x, pdfPoint.y);
                editSelectParaGraph(caretIndex);
                //清除所选部分
                cleanRectInfo();
            }

        });


    }


    /**
     * 从段落的最后一个位置开始编辑
     */
    public void startEdit() {
        if (paraGraphId != 0) {
            caretIndex = paraGraphTool.getLastParaCursor(paraGraphId);
            editSelectParaGraph(caretIndex);
        }
    }

    /**
     * 当输入法的时候，根据选中的字符，移动到新的位置
     *
     * @param touchX The Touch X
     * @param touchY The Touch Y
     */
    public void startEdit(float touchX, float touchY) {

        if (paraGraphId == 0) {
            return;
        }

        if (pdfView == null) {
            return;
        }

        if (pdfView.layoutManager == null) {
            return;
        }


        float currentXOffset = pdfView.getCurrentXOffset();
        float currentYOffset = pdfView.getCurrentYOffset();
        float realPosX = Math.abs(currentXOffset);
        float realPosY = Math.abs(currentYOffset);
        pdfDocument = pdfView.layoutManager.getPdfDocument();

        if (pdfView.isSwipeVertical()) {
            pageIndex = pdfView.layoutManager.getPageAtOffset(realPosY + touchY, pdfView.getZoom());
        } else {
            pageIndex = pdfView.layoutManager.getPageAtOffset(realPosX + touchX, pdfView.getZoom());
        }

        pdfView.setSelectPage(pageIndex);

        PointF pdfPoint = CommonTool.getInstance().getScreenToPdfPoint(pdfView, pageIndex, touchX, touchY);
        if (pdfPoint == null) {
            return;
        }
        LogTool.d("startEdit", pdfPoint.toString());
        caretIndex = paraGraphTool.getCaretAt(paraGraphId, pdfPoint.x, pdfPoint.y);
        editSelectParaGraph(caretIndex);
        //清除所选部分
        cleanRectInfo();
    }

    /**
     * 设置字体
     *
     * @param staFont sta字符串
     */
    public void setCurrentSelectFont(final String staFont) {
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                if (selectStartCaret >= 0
                        && selectEndCaret >= selectStartCaret
                        && staFont != null
                        && pdfView != null) {

                    Const.autoSaveEnabled = true;
                    LogTool.d(LOG_TAG, "setCurrentSelectFont: " + staFont);
                    long selectFontList;
                    if (!Arrays.asList(FontMap.staFontStrings).contains(staFont)) {
                        List<PDFFolderFont> folderFontList = pdfView.getPdfFolderFonts();

                        PDFFolderFont findPdfFont = null;
                        for (PDFFolderFont pdfFont : folderFontList) {
                            if(pdfFont.getPath().contains(staFont)){
                                findPdfFont = pdfFont;
                                break;
                            }
                        }

                        if (findPdfFont != null && findPdfFont.getFontInstance() != 0) {
                            selectFontList = PDFDocumentTool.getPDFDocumentToolInstance()
                                    .addFolderFont(pdfDocument.getNativeDocInstance()
                                            , findPdfFont.getFontInstance()
                                            , 6 | 128);
                        } else {
                            selectFontList = PDFDocumentTool.getPDFDocumentToolInstance()
                                    .addStaFont(pdfDocument.getNativeDocInstance()
                                            , FontMap.staFontStrings[0]
                                            , 4);
                        }

                    } else {
                        selectFontList = PDFDocumentTool.getPDFDocumentToolInstance()
                                .addStaFont(pdfDocument.getNativeDocInstance()
                                        , staFont
                                        , 4);
                    }
                    // A zero handle means the font could not be added, and nothing is changed.
                    if (selectFontList != 0) {
                        boolean isChangeFont = paraGraphTool.setSelectCaretFont(paraGraphId, selectStartCaret, selectEndCaret, selectFontList);
                        LogTool.d(LOG_TAG,"setCurrentSelectFont: "+isChangeFont);

                        if (isChangeFont) {
                            // Restyling can change the caret layout, so the native side returns
                            // the new selection as [start, end].
                            int[] caretBox = paraGraphTool.updateChangeGraph(paraGraphId);
                            selectStartCaret = caretBox[0];
                            selectEndCaret = caretBox[1];

                            PDFCoreTool.getInstance().generateContentPage(pdfDocument, pageIndex);
                            PDFPage pdfPage = PDFCoreTool.getInstance().getSelectPageInfo(pdfDocument, pageIndex, false);
                            Const.pageColorMap.put(pdfPage.nativePagesPtr, pageIndex);

                            loadSelectCaretBox(selectStartCaret, selectEndCaret);
                            refreshObject();
                        }
                    }


                } else if (caretIndex >= 0 && caretFont != null && staFont != null) {
                    long selectFontList;
                    if (Arrays.asList(FontMap.staFontStrings).contains(staFont)) {
                        selectFontList = PDFDocumentTool
                                .getPDFDocumentToolInstance()
                                .addStaFont(pdfDocument.getNativeDocInstance()
                                        , staFont
                                        , 4);
                    } else {
                        List<PDFFolderFont> folderFontList = pdfView.getPdfFolderFonts();
                        PDFFolderFont findPdfFont = null;

                        if (folderFontList != null && folderFontList.size() > 0) {
                            for (PDFFolderFont pdfFont : folderFontList) {
                                if(pdfFont.getPath().contains(staFont)){
                                    findPdfFont = pdfFont;
                                    break;
                                }
                            }
                        }

                        if (findPdfFont != null && findPdfFont.getFontInstance() != 0) {
                            selectFontList = PDFDocumentTool.getPDFDocumentToolInstance()
                                    .addFolderFont(pdfDocument.getNativeDocInstance()
                                            , findPdfFont.getFontInstance()
                                            , 6 | 128);
                        } else {
                            selectFontList = PDFDocumentTool.getPDFDocumentToolInstance()
                                    .addStaFont(pdfDocument.getNativeDocInstance()
                                            , FontMap.staFontStrings[0]
                                            , 4);
                        }

                    }
                    if (selectFontList != 0) {
                        selectedFont = BaseSDKTool.getBaseSDKToolInstance().getCaretFontInfo(selectFontList);
                        // Bold and italic come from the name alone, "Bold" and "Oblique"
                        // substrings; "X-Bold" gives bold on and italic off. Colour and size are
                        // kept from the caret font.
                        boolean isBold = staFont.contains("Bold");
                        boolean isItalic = staFont.contains("Oblique");
                        selectedFont.setCaretBold(isBold ? 1 : 0);
                        selectedFont.setCaretItalic(isItalic ? 1 : 0);
                        selectedFont.setFontColor(caretFont.getFontColor());
                        selectedFont.setFontSize(caretFont.getFontSize());

                        LogTool.d(LOG_TAG,"设置选中字体"+selectedFont.getBaseFontName());
                    }

                }
            }
        });

    }

    /**
     * Sets a font size on the selection, or on the pending style when there is none. With a
     * selection, a reported change rebuilds the page and re-reads the selection through
     * updateChangeGraph.
     */
    public void setCurrentSelectFontSize(final float fontSize) {

        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                if (selectStartCaret >= 0 && selectEndCaret >= selectStartCaret && paraGraphId != 0) {
                    Const.autoSaveEnabled = true;
                    LogTool.d(LOG_TAG, "font Size start " + selectStartCaret + " end " + selectEndCaret);
                    boolean selectParaFontSize = paraGraphTool.setSelectCaretFontSize(paraGraphId, selectStartCaret, selectEndCaret, fontSize);
                    LogTool.d(LOG_TAG,"setCurrentSelectFontSize: "+selectParaFontSize + " size "+ fontSize);

                    if (selectParaFontSize) {
                        int[] caretBox = paraGraphTool.updateChangeGraph(paraGraphId);
                        selectStartCaret = caretBox[0];
                        selectEndCaret = caretBox[1];

                        PDFCoreTool.getInstance().generateContentPage(pdfDocument, pageIndex);
                        PDFPage pdfPage = PDFCoreTool.getInstance().getSelectPageInfo(pdfDocument, pageIndex, false);
                        Const.pageColorMap.put(pdfPage.nativePagesPtr, pageIndex);
                        loadSelectCaretBox(selectStartCaret, selectEndCaret);
                        refreshObject();
                    }
                } else if (caretIndex >= 0 && caretFont != null) {
                    // With no pending style yet, the caret font object itself becomes it, so the
                    // new size also shows through caretFont.
                    if (selectedFont == null) {
                        selectedFont = caretFont;
                    }
                    selectedFont.setFontSize(fontSize);
                }
            }
        });

    }

    /**
     * 设置选中字符的颜色
     *
     * @param color 颜色
     */
    public void setCurrentSelectFontColor(final int color) {

        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                if (selectStartCaret >= 0 && selectEndCaret >= selectStartCaret) {
                    Const.autoSaveEnabled = true;
                    LogTool.d(LOG_TAG, "setCurrentSelectColor " + color);
                    //设置文本颜色
                    boolean colorChanged = paraGraphTool.setSelectCaretsColor(paraGraphId, selectStartCaret, selectEndCaret, color);
                    undoStack.add(paraGraphId);
                    PDFCoreTool.getInstance().generateContentPage(pdfDocument, pageIndex);
                    PDFPage pdfPage = PDFCoreTool.getInstance().getSelectPageInfo(pdfDocument, pageIndex, false);
                    Const.pageColorMap.put(pdfPage.nativePagesPtr, pageIndex);
                    LogTool.d(LOG_TAG,"setCurrentSelectColor: "+colorChanged);
                    if (colorChanged) {
                        refreshObject();
                    }
                } else if (caretIndex >= 0 && caretFont != null) {
                    if (selectedFont == null) {
                        selectedFont = caretFont;
                    }
                    selectedFont.setFontColor(color);
                }
            }
        });


    }

    /**
     * With a selection, setSelectCaretBold gets only the range, not mode; mode is used only for
     * the pending style when nothing is selected.
     */
    public void setCurrentSelectFontBold(final int mode) {
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                if (selectStartCaret >= 0 && selectEndCaret >= selectStartCaret) {
                    Const.autoSaveEnabled = true;
                    boolean selectFontBold = paraGraphTool.setSelectCaretBold(paraGraphId, selectStartCaret, selectEndCaret);
                    LogTool.d(LOG_TAG, "setCurrentSelectFontBold: " + selectFontBold);
                    if (selectFontBold) {
                        int[] caretBox = paraGraphTool.updateChangeGraph(paraGraphId);
                        selectStartCaret = caretBox[0];
                        selectEndCaret = caretBox[1];

                        PDFCoreTool.getInstance().generateContentPage(pdfDocument, pageIndex);
                        PDFPage pdfPage = PDFCoreTool.getInstance().getSelectPageInfo(pdfDocument, pageIndex, false);
                        Const.pageColorMap.put(pdfPage.nativePagesPtr, pageIndex);
                        loadSelectCaretBox(selectStartCaret, selectEndCaret);
                        refreshObject();
                    }
                } else if (caretIndex >= 0 && caretFont != null) {
                    if (selectedFont == null) {
                        selectedFont = caretFont;
                    }
                    selectedFont.setCaretBold(mode);
                }
            }
        });

    }

    /**
     * Same shape as the bold setter: a native change on the selection rebuilds page and highlight,
     * and mode only affects the pending style.
     */
    public void setCurrentSelectFontItalic(final int mode) {
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                if (selectStartCaret >= 0 && selectEndCaret >= selectStartCaret) {
                    Const.autoSaveEnabled = true;
                    boolean selectFontItalic = paraGraphTool.setSelectCaretItalic(paraGraphId, selectStartCaret, selectEndCaret);
                    LogTool.d(LOG_TAG, "setCurrentSelectFontItalic: " + selectFontItalic);
                    if (selectFontItalic) {
                        int[] caretBox = paraGraphTool.updateChangeGraph(paraGraphId);
                        selectStartCaret = caretBox[0];
                        selectEndCaret = caretBox[1];
                        LogTool.d(LOG_TAG, "setCurrentSelectFontItalic: before" + selectStartCaret + " " + selectEndCaret);
                        LogTool.d(LOG_TAG, "setCurrentSelectFontItalic: after" + caretBox[0] + " " + caretBox[1]);
                        PDFCoreTool.getInstance().generateContentPage(pdfDocument, pageIndex);
                        PDFPage pdfPage = PDFCoreTool.getInstance().getSelectPageInfo(pdfDocument, pageIndex, false);
                        Const.pageColorMap.put(pdfPage.nativePagesPtr, pageIndex);
                        loadSelectCaretBox(selectStartCaret, selectEndCaret);
                        refreshObject();
                    }
                } else if (caretIndex >= 0 && caretFont != null) {
                    if (selectedFont == null) {
                        selectedFont = caretFont;
                    }
                    selectedFont.setCaretItalic(mode);
                }
            }
        });

    }

    /**
     * Selects the whole paragraph on BackgroundThread: first and last carets, their handle points,
     * then the highlight, which also moves the caret to the end. editMode is set before the
     * paragraph check, so it turns true even with no paragraph.
     */
    public void selectAll() {

        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                editMode = true;
                int firstParaCursor;
                int lastParaCursor;
                if (paraGraphId != 0 && pdfView != null && pdfView.layoutManager != null) {
                    //get the start & end Carets
                    firstParaCursor = paraGraphTool.getFirstParaCursor(paraGraphId);
                    lastParaCursor = paraGraphTool.getLastParaCursor(paraGraphId);

                    // A negative first or last caret means the paragraph gave no text positions,
                    // and the selection is left as it was.
                    if (firstParaCursor < 0 || lastParaCursor < 0) {
                        return;
                    }
                    selectStartCaret = firstParaCursor;
                    selectEndCaret = lastParaCursor;


                    SizeF pageSize = pdfView.layoutManager.pageSizes.get(pageIndex);


                    long matrix = PDFCoreTool.getInstance().getRenderMatrix(pdfDocument, pageIndex, 0, 0, (int) pageSize.getWidth(), (int) pageSize.getHeight());
                    startCaretPositions = paraGraphTool.getCaretPosition(paraGraphId, firstParaCursor, matrix);
                    endCaretPositions = paraGraphTool.getCaretPosition(paraGraphId, lastParaCursor, matrix);
                    loadSelectCaretBox(firstParaCursor, lastParaCursor);

                }
            }
        });


    }

    /**
     * 执行上一步操作
     */
    public void undoParaGraph() {
        if (undoStack != null && undoStack.size() > 0) {
            Long currentParaGraph = undoStack.get(undoStack.size() - 1);

            undoStack.remove(undoStack.size() - 1);

            redoStack.add(currentParaGraph);
            paraGraphTool.undo(currentParaGraph);
        }

    }

    /**
     * 执行下一步操作
     */
    public void redoParaGraph() {
        if (redoStack != null && redoStack.size() > 0) {
            Long currentParaGraph = redoStack.get(redoStack.size() - 1);

            redoStack.remove(redoStack.size() - 1);

            undoStack.add(currentParaGraph);

            paraGraphTool.redo(currentParaGraph);
        }
    }

    /**
     * 追加合成文字
     *
     * @param length    字符长度
     * @param composing 合成文字
     */
    public void replaceComposingText(int length, String composing) {

        if (caretIndex < 0 || paraGraphId == 0) {
            return;
        }
        int startCaret = caretIndex;
        int direction = PageGraph.DIRECTION_PREV;

        for (int i = 0; i < length; ++i) {
            startCaret = PageGraph.getPageGraphInstance().getNextCaretPageGraph(paraGraphId, startCaret, direction);
        }

        if (startCaret >= 0) {

            Const.autoSaveEnabled = true;
            paraGraphTool.deleteSelectChar(paraGraphId, startCaret, caretIndex);

            caretIndex = paraGraphTool.getCurrentCaret(paraGraphId);

            //添加新的合成文字
            List<PDFFolderFont> folderFontList = pdfView.getPdfFolderFonts();

            long docPtr = pdfDocument.getNativeDocInstance();
            for (char ch : composing.toCharArray()) {
                //插入字符
                if(selectedFont !=null){
                    paraGraphTool.insertCharS(folderFontList, docPtr, paraGraphId, caretIndex, selectedFont, ch);
                }else{
                    paraGraphTool.insertCharS(folderFontList, docPtr, paraGraphId, caretIndex, caretFont, ch);
                }
                caretIndex = paraGraphTool.getCurrentCaret(paraGraphId);
            }
            undoStack.add(paraGraphId);
            PDFCoreTool.getInstance().generateContentPage(pdfDocument, pageIndex);

            //刷新页面
            PDFPage pdfPage = PDFCoreTool.getInstance().getSelectPageInfo(pdfDocument, pageIndex, false);
            Const.pageColorMap.put(pdfPage.nativePagesPtr, pageIndex);

            //刷新光标位置
            refreshCursorPosition();


        }

    }

    /**
     * Variant that removes the old composing text with length single deleteChar calls at the
     * moving caret instead of one span delete. Insertion, undo entry and refresh happen only if
     * the caret is still valid afterwards.
     */
    @Override
    public void replaceComposingTextNew(int length, String composing) {

        if (caretIndex < 0 || paraGraphId == 0) {
            return;
        }
        for (int i = 0; i < length; ++i) {
            paraGraphTool.deleteChar(paraGraphId, caretIndex);
            caretIndex = paraGraphTool.getCurrentCaret(paraGraphId);
        }

        if (caretIndex >= 0) {
            Const.autoSaveEnabled = true;
            List<PDFFolderFont> folderFontList = pdfView.getPdfFolderFonts();
            long docPtr = pdfDocument.getNativeDocInstance();
            for (char ch : composing.toCharArray()) {
                if(selectedFont !=null){
                    paraGraphTool.insertCharS(folderFontList, docPtr, paraGraphId, caretIndex, selectedFont, ch);
                }else{
                    paraGraphTool.insertCharS(folderFontList, docPtr, paraGraphId, caretIndex, caretFont, ch);
                }

                caretIndex = paraGraphTool.getCurrentCaret(paraGraphId);
            }
            undoStack.add(paraGraphId);
            PDFCoreTool.getInstance().generateContentPage(pdfDocument, pageIndex);
            //刷新页面
            PDFPage pdfPage = PDFCoreTool.getInstance().getSelectPageInfo(pdfDocument, pageIndex, false);
            Const.pageColorMap.put(pdfPage.nativePagesPtr, pageIndex);

            //刷新光标位置
            refreshCursorPosition();
        }
    }


}
