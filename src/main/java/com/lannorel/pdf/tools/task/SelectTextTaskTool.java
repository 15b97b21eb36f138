package com.lannorel.pdf.tools.task;

import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Log;
import android.view.HapticFeedbackConstants;

import com.lannorel.pdf.core.pdf.PDFCoreTool;
import com.lannorel.pdf.model.PDFDocument;
import com.lannorel.pdf.model.SizeF;
import com.lannorel.pdf.task.BackgroundThread;
import com.lannorel.pdf.tools.CommonTool;
import com.lannorel.pdf.tools.drawtool.DrawSelectRectTool;
import com.lannorel.pdf.view.PDFView;
import com.lannorel.pdf.view.otherview.popupwindow.operateview.OperateWindow;
import com.lannorel.pdf.view.otherview.popupwindow.operateview.OperateWindowListener;
import com.mine.tools.LogTool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Select text and show PopupWindow.
 * <p>
 * 选中文本和文档标记的计算和绘制工具
 */
public class SelectTextTaskTool implements TaskDeal {

    private static final String logTag = SelectTextTaskTool.class.getSimpleName();

    /**
     * 当前文档
     */
    private PDFDocument document;

    /**
     * pdf核心工具
     */
    private final PDFCoreTool core = PDFCoreTool.getInstance();

    /**
     * 光标开始和结束位置，用于标注显示
     * */
    private int[] selectCursor;

    /**
     * selectCursor 所属的页面
     * */
    private int selectCursorPage;

    /**
     * 当前选中的页面
     * */
    private int currentPage;

    /**
     * Chooses which listener method getSelectText passes the text to.
     */
    public enum TextTaskInfo {

        SELECT,
        SHARE,
        TRANSLATE,
        HIGHLIGHT,
        UNDERLINE,
        STRIKEOUT,
    }

    private static class SelectTextTaskHolder {

        public static final SelectTextTaskTool instance = new SelectTextTaskTool();
    }

    public static SelectTextTaskTool getInstance() {

        return SelectTextTaskHolder.instance;
    }

    /**
     * Selection handle coordinates in view space; the four-argument form leaves firstSelect false.
     */
    public static class SelectViewTask {

        /**
         * 用户选中开始和结束的坐标，View 的坐标
         */
        float startX, startY, endX, endY;

        boolean firstSelect = false;

        public SelectViewTask(float startX, float startY, float endX, float endY) {
            this.startX = startX;
            this.startY = startY;
            this.endX = endX;
            this.endY = endY;
        }

        public SelectViewTask(float startX, float startY, float endX, float endY, boolean firstSelect) {
            this.startX = startX;
            this.startY = startY;
            this.endX = endX;
            this.endY = endY;
            this.firstSelect = firstSelect;
        }
    }

    private PDFView view;

    /**
     * 操作浮窗类
     */
    private OperateWindow operateWindow;

    /**
     * 选中文本方框，用于绘制标注显示方框
     */
    public List<RectF> selectRects = new ArrayList<>();

    /**
     * 原始标注方框
     */
    private final CopyOnWriteArrayList<RectF> originSelectRects = new CopyOnWriteArrayList<>();

    /**
     * 记录用户选中的页面
     */
    public int selectedPage = 0;

    /**
     * Caret points of the selection start and end; null until the first selection, and emptied
     * rather than nulled by clean.
     */
    private List<PointF> caretStart;

    private List<PointF> caretEnd;

    // 是否首次选中，首次选中时关闭浮窗并震动提示
    private boolean firstSelect = true;

    // 是否交换了选中的开始和结束位置
    private boolean changeCaret = false;

    public void deal(SelectViewTask task, PDFView pdfView) {
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                view = pdfView;
                // Overwrites the field, which decides whether the UI step below vibrates and
                // dismisses the window.
                firstSelect = task.firstSelect;
                // BackgroundThread.enabled is read when the task runs, not when it was posted.
                calculateSelectView(pdfView, BackgroundThread.enabled, task.startX, task.startY, task.endX, task.endY);
            }
        });
    }

    /**
     * @param isEnabled redraw the selection if true, otherwise clear it
     */
    private void calculateSelectView(PDFView view, boolean isEnabled, float startX, float startY, float endX, float endY) {
        if (view == null || view.layoutManager == null) {
            return;
        }

        // Absolute scroll offset plus the touch coordinate gives the position in the whole
        // document, along the swipe axis only.
        float currentXOffset = Math.abs(view.getCurrentXOffset());
        float currentYOffset = Math.abs(view.getCurrentYOffset());

        document = view.layoutManager.getPdfDocument();
        if (view.isSwipeVertical()) {
            currentPage = view.layoutManager.getPageAtOffset(currentYOffset + startY, view.getZoom());
        } else {
            currentPage = view.layoutManager.getPageAtOffset(currentXOffset + startX, view.getZoom());
        }

        view.setSelectPage(currentPage);

        // 获取触摸 页面 相对于整个 PDF页面的位置
        PointF startPdfPagePointF = CommonTool.getInstance().getScreenToPdfPoint(view, currentPage, startX, startY);
        PointF endPdfPagePointF = CommonTool.getInstance().getScreenToPdfPoint(view, currentPage, endX, endY);
        // If the touch does not map to the page, return and keep the previous selection.
        if (startPdfPagePointF == null || endPdfPagePointF == null) {
            return;
        }
        // Returns two character indices; a negative one means no character there.
        int[] selectCursor = core.getSelectCursor(document, currentPage, startPdfPagePointF, endPdfPagePointF);

        int startCursor = selectCursor[0];
        int endCursor = selectCursor[1];
        if (startCursor < 0 || endCursor < 0) {
            return;
        }
        // The field shares this array, so the in-place swap below is seen through it too.
        this.selectCursor = selectCursor;
        selectCursorPage = currentPage;
        // Keeps start <= end; changeCaret is set here but only cleared by clean or setChangeCaret.
        if (endCursor < startCursor) {
            // 交换开始和结束
            changeCaret = true;
            selectCursor[0] = endCursor;
            selectCursor[1] = startCursor;
        }

        LogTool.d(logTag, "selectCursor " + selectCursor[0] + " " + selectCursor[1]);
        // Negative means no boxes for this range.
        int selectCharBox = core.getSelectCharBox(document, currentPage, selectCursor);
        if (selectCharBox < 0) {
            return;
        }
        // 获取此页面的原始宽度和高度
        SizeF pageSize = view.layoutManager.getPageSize(currentPage);
        float width = pageSize.getWidth();
        float height = pageSize.getHeight();
        // The matrix uses the page's unscaled size at origin 0,0, so carets and boxes come back in
        // page units, not view pixels.
        long matrix = core.getRenderMatrix(document, currentPage, 0, 0, (int) width, (int) height);
        caretStart = core.getSelectCharPosition(document, currentPage, matrix, selectCursor[0]);
        caretEnd = core.getSelectCharPosition(document, currentPage, matrix, selectCursor[1]);
        // 获取方框
        RectF[] rectBox = core.getSelectCharBoxRect(document, currentPage, matrix, selectCharBox);
        // Copied into an ArrayList because the list from Arrays.asList is fixed-size and the
        // clear() calls later would throw.
        selectRects = new ArrayList<>(Arrays.asList(rectBox));


        // 合并相邻的方框
        ArrayList<RectF> mergedList = new ArrayList<>();
        CommonTool.getInstance().mergeSelectRect(selectRects, mergedList);
        // 保存合并后的方框
        originSelectRects.clear();
        originSelectRects.addAll(mergedList);
        LogTool.d(logTag, "originSelectRectF length " + originSelectRects.size());
        LogTool.d(logTag, "originSelectRectF" + originSelectRects);

        selectedPage = currentPage;
        if (isEnabled) {

            // Redraw, window dismissal and haptic feedback must run on the UI thread.
            view.post(new Runnable() {
                @Override
                public void run() {

                    view.redraw();

                    // 首次选择文本时需要震动提示
                    if (firstSelect) {

                        if (operateWindow != null) {

                            dismissOperateWindow();
                        }

                        view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);

                        // Only the first update of a selection vibrates; later drags just redraw.
                        firstSelect = false;
                    }
                }
            });

        } else {

            // When disabled, the new selection is dropped instead of drawn.
            if (selectRects != null && selectRects.size() > 0) {

                selectRects.clear();
                originSelectRects.clear();
                selectedPage = 0;
            }
        }
    }

    public boolean needClean() {
        return selectRects.size() > 0;
    }

    @Override
    public void clean() {
        // Selection data and redraw only when something is selected; the flags and window below
        // are reset every time.
        if (selectRects != null && selectRects.size() > 0) {

            selectRects.clear();
            originSelectRects.clear();
            selectedPage = 0;
            selectCursor = null;
            if (view != null) {

                view.redraw();
            }

            if (caretStart != null) {
                caretStart.clear();
            }

            if (caretEnd != null) {
                caretEnd.clear();
            }

            // 清空编辑页面的绘制记录
            DrawSelectRectTool.getInstance().clean();

        }


        firstSelect = true;
        changeCaret = false;
        dismissOperateWindow();
        // Dropping the window makes the next showOperateWindow build a new one.
        operateWindow = null;
    }

    public void showOperateWindow(PDFView pdfView, RectF rect) {
        // No window without a selection.
        if (pdfView == null || selectRects.size() <= 0) {
            return;
        }

        if (operateWindow == null) {

            operateWindow = new OperateWindow(pdfView);
        }
        // The last argument is true only when the window is not already showing.
        operateWindow.showOrUpdate(pdfView, rect, !operateWindow.isShowing());

    }

    /**
     * on text select
     *
     * @param operateWindowListener listener
     */
    public void getSelectText(OperateWindowListener operateWindowListener, TextTaskInfo textTaskInfo) {
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {

                // document stays null until the first selection; selectCursorPage and selectCursor are
                // read when this task runs, not when it was posted.
                int[] cursor = selectCursor;
                if (document != null && cursor != null) {

                    String selectChar = core.getSelectChar(document, selectCursorPage, cursor);
                    view.post(new Runnable() {
                        @Override
                        public void run() {

                            if (operateWindowListener != null) {
                                Log.d(logTag, "listener: " + selectChar);
                                Log.d(logTag, "listener: selectCursor " + cursor[0] + " " + cursor[1]);

                                // Every TextTaskInfo value has a case.
                                switch (textTaskInfo) {

                                    case SELECT -> operateWindowListener.getSelectText(selectChar);
                                    case SHARE -> operateWindowListener.shareText(selectChar);
                                    case TRANSLATE -> operateWindowListener.getTranslateText(selectChar);
                                    case UNDERLINE -> operateWindowListener.underLineText(selectChar);
                                    case STRIKEOUT -> operateWindowListener.strikeoutText(selectChar);
                                    case HIGHLIGHT -> operateWindowListener.highlightText(selectChar);
                                }
                            } else {

                                Log.d(logTag, "listener: null");
                            }
                        }
                    });

                }
            }
        });
    }

    public void getAllText(OnGetTextListener onGetTextListener) {
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {

                if (document != null) {

                    // Text of currentPage, the page of the last selection attempt, even one that
                    // found no characters.
                    String selectAllText = core.getSelectAllText(document, currentPage);
                    view.post(new Runnable() {
                        @Override
                        public void run() {

                            if (onGetTextListener != null) {

                                onGetTextListener.getAllText(selectAllText);
                            }
                        }
                    });

                }
            }
        });
    }

    public void dismissOperateWindow() {
        if (operateWindow == null) {
            return;
        }

        if (operateWindow.isShowing()) {

            operateWindow.dismiss();
        }

    }

    /**
     * Returns the live list, not a copy.
     */
    public List<RectF> getOriginSelectRectF() {
        return originSelectRects;
    }

    /**
     * RectF.union sets an empty rectangle to the first one joined, so starting from new RectF()
     * works; with no selection an empty RectF comes back, never null.
     */
    public RectF getOriginSelectRectFWhole() {

        if (originSelectRects != null && originSelectRects.size() > 0) {
            // 创建一个空的矩形，用来存放所有的 RectF 合集
            RectF unionRect = new RectF();
            // 遍历 originSelectRectF 中的所有 RectF，并求其合集
            for (RectF rectF : originSelectRects) {
                unionRect.union(rectF);
            }
            return unionRect;
        }
        return new RectF();
    }

    public boolean isChangeCaret() {
        return changeCaret;
    }

    public void setChangeCaret(boolean changeCaret) {
        this.changeCaret = changeCaret;
    }

    public List<PointF> getCaretPositionStart() {

        return caretStart;
    }

    public List<PointF> getCaretPositionEnd() {
        return caretEnd;
    }

    public void setFirstSelect(boolean enableFirstSelect) {

        this.firstSelect = enableFirstSelect;
    }
}
