/*
 * Shows a PDF document inside a RelativeLayout and keeps the scroll offsets and zoom that place it
 * on screen. load starts a DecodingDocumentTask in the background. loadComplete receives the
 * PDFLayoutManager, enables gestures and jumps to the default page. onBitmapRendered stores each
 * rendered PagePart in BitmapCacheManager and requests a redraw. onDraw shifts the canvas by
 * currentXOffset/currentYOffset and lets DrawToolController and the draw listeners paint. State
 * moves DEFAULT → LOADED → SHOWN, or to ERROR. load only works while the recycled flag is set, so
 * recycle must run before the view opens another file.
 */
package com.lannorel.pdf.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lannorel.pdf.core.androidfont.AndroidFontInfoTool;
import com.lannorel.pdf.core.pdf.PDFCoreTool;
import com.lannorel.pdf.exception.PageOpenException;
import com.lannorel.pdf.exception.PasswordErrorException;
import com.lannorel.pdf.manager.AnimationManager;
import com.lannorel.pdf.manager.BitmapCacheManager;
import com.lannorel.pdf.manager.GestureManager;
import com.lannorel.pdf.manager.PDFLayoutManager;
import com.lannorel.pdf.model.PDFFolderFont;
import com.lannorel.pdf.model.PagePart;
import com.lannorel.pdf.model.Size;
import com.lannorel.pdf.model.SizeF;
import com.lannorel.pdf.task.BackgroundThread;
import com.lannorel.pdf.task.DecodingDocumentTask;
import com.lannorel.pdf.tools.drawtool.DrawToolController;
import com.lannorel.pdf.tools.task.DocumentRenderTool;
import com.lannorel.pdf.tools.task.EditImageTaskTool;
import com.lannorel.pdf.tools.task.EditTextTaskTool;
import com.lannorel.pdf.tools.task.SearchTextTaskTool;
import com.lannorel.pdf.tools.task.SelectTextTaskTool;
import com.lannorel.pdf.tools.task.annotation.AnnotationTaskTool;
import com.lannorel.pdf.utils.AnnotationMode;
import com.lannorel.pdf.utils.FitType;
import com.lannorel.pdf.utils.LoadViewStatus;
import com.lannorel.pdf.utils.MathUtils;
import com.lannorel.pdf.utils.PDFMode;
import com.lannorel.pdf.utils.PDFViewPreferenceUtil;
import com.lannorel.pdf.utils.RenderPDFColor;
import com.lannorel.pdf.utils.SnapEdge;
import com.lannorel.pdf.utils.Util;
import com.lannorel.pdf.view.listener.Callbacks;
import com.lannorel.pdf.view.listener.OnDocumentPasswordErrorListener;
import com.lannorel.pdf.view.listener.OnDrawListener;
import com.lannorel.pdf.view.listener.OnErrorListener;
import com.lannorel.pdf.view.otherview.PdfEditText;
import com.lannorel.pdf.view.otherview.seekbar.PDFSeekBar;
import com.lannorel.pdf.view.otherview.seekbar.SeekBarHandle;
import com.mine.tools.LogTool;
import com.mine.tools.PathUtils;
import com.mine.tools.SoftInputUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PDFView extends RelativeLayout {

    private static final String TAG = PDFView.class.getSimpleName();

    public static final float DEFAULT_MAX_ZOOM = 10.0f;//双击最大缩放等级
    public static final float DEFAULT_MID_ZOOM = 2.0f;//双击缩放至中间缩放等级
    public static final float DEFAULT_MIN_ZOOM = 1.0f;//默认缩放等级


    /**
     * Stays null until loadComplete, and recycle does not clear it. Several methods read it
     * without a null check (fitToWidth, documentFitsView, pageFillsScreen, setPositionOffset,
     * getPageAtPositionOffset), so they should only be called after a document has loaded.
     */
    public PDFLayoutManager layoutManager;
    private SeekBarHandle seekBarHandle;
    /**
     * Created once in init; holds the rendered page parts and thumbnails that onBitmapRendered
     * stores and recycle releases.
     */
    public BitmapCacheManager bitmapCacheManager;

    private AnimationManager animationManager;
    private GestureManager gestureManager;
    /**
     * Schedules page rendering; loadPages, refreshEditorView and the refreshAnno methods cancel
     * queued background tasks before asking it for new work.
     */
    public DocumentRenderTool renderTool;
    private DrawToolController drawToolController;
    /* 屏幕最小缩放等级 */
    private float minZoom = DEFAULT_MIN_ZOOM;

    /* 屏幕中间缩放等级 */
    private float midZoom = DEFAULT_MID_ZOOM;

    /* 屏幕最大缩放等级 */
    private float maxZoom = DEFAULT_MAX_ZOOM;

    /* 屏幕背景颜色 */
    private int backgroundColor = Color.parseColor("#EEEEEE");

    /* pdf模式 */
    private PDFMode pdfMode = PDFMode.Common;

    /* 批注模式 */
    private AnnotationMode annotationMode = AnnotationMode.none;

    /* 是否去除标记 */
    private boolean removeTrailMark = false;

    /*  输入框 */
    private PdfEditText textView;
    /**
     * Both fields serve the hidden PdfEditText. softInputShown is updated by the SoftInputUtil
     * callback registered in init, and showInput and hideInput check it so they only act when the
     * keyboard state needs to change.
     */
    private InputMethodManager inputMethodManager;
    private boolean softInputShown;

    /* 当前文档x偏移量 */
    private float currentXOffset = 0.0f;

    /* 当前文档y偏移量 */
    private float currentYOffset = 0f;

    /* 当前文档缩放  */
    private float zoom = 1.0f;

    /* 文档是否被回收 */
    public boolean recycled = true;

    /* 解码任务 */
    private DecodingDocumentTask decodingTask;

    /**
     * Moves DEFAULT → LOADED in loadComplete, then → SHOWN on the first rendered bitmap, or →
     * ERROR in loadError; recycle returns it to DEFAULT. onDraw paints page content only in SHOWN,
     * and fitToWidth refuses to run otherwise.
     */
    private State state = State.DEFAULT;

    /* pdf是否准备好 */
    private boolean ready = true;

    /**
     * recycle swaps in a new Callbacks instance, so listeners must be registered again for each
     * document.
     */
    public Callbacks callbacks = new Callbacks();

    private FitType pageFitType = FitType.WIDTH;

    private boolean fitEachPage = true;

    private int defaultPage = 0;

    private boolean swipeVertical = true;

    private boolean swipeEnabled = true;

    private boolean doubleTapEnabled = true;

    private boolean pageSnap = true;

    private boolean bestQuality = false;

    private boolean annotationRendering = false;

    private boolean renderDuringScale = false;

    private boolean antialiasing = true;

    /**
     * Pixel value converted from dp by setSpacing; reloadLayout passes it to the layout manager.
     */
    private int spacingPx = 0;

    private boolean autoSpacing = false;

    private boolean pageFling = true;

    /* 页码指示器是否已完成布局 */
    private boolean seekBarLayoutSet = false;

    /**
     * onSizeChanged calls load on it every time the size changes while it is set; recycle sets it
     * to null.
     */
    private PDFInfo pdfInfo;

    /**
     * Makes scanLocalFont read the font folders only once for each view instance.
     */
    private boolean localFontScanned = false;

    /**
     * Page indexes to hand to the OnDrawAll listener on the next onDraw; the list is emptied after
     * each draw.
     */
    public List<Integer> pagesToRedraw = new ArrayList<>(10);

    private int selectPage;
    private int currentPage;

    /**
     * Clears no paint flags and adds anti-aliasing and bitmap filtering to every draw on the
     * canvas; applied only while antialiasing is true.
     */
    private final PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    private List<PDFFolderFont> pdfFolderFonts;

    private String filePath;

    private boolean hasSize;

    /**
     * Maps a page index to a Long value; getEdit exposes it, and cleanEditMap and recycle empty
     * it.
     */
    private final HashMap<Integer, Long> editMap= new HashMap<>();

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PDFView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /* 初始化PDFView */
    private void init(Context context) {
        //判断是否处于编辑模式
        if (isInEditMode()) return;
        // Prepared before the managers and render tool are created; init returns before this when
        // the layout editor is previewing the view.
        BackgroundThread.prepareThread();

        bitmapCacheManager = new BitmapCacheManager(getContext());
        animationManager = new AnimationManager(this);
        gestureManager = new GestureManager(this, animationManager);

        renderTool = new DocumentRenderTool(this);
        drawToolController = DrawToolController.getInstance();
        // An invisible (alpha 0) edit field added as a child, so showInput has a real input target
        // for the soft keyboard.
        textView = new PdfEditText(context);
        // 设置最大高度
        textView.setMaxHeight(100);
        textView.setAlpha(0);
        addView(textView);
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        SoftInputUtil softInputUtil = new SoftInputUtil();
        // Casting context to Activity means the view must be built with an Activity context, or a
        // ClassCastException is thrown here.
        softInputUtil.attachSoftInput((Activity) context, this, (isOpen, keyboardHeight, visibleHeight) -> softInputShown = isOpen);
        // ViewGroups skip onDraw by default; this turns it back on so the background and page
        // layers are painted.
        setWillNotDraw(false);
        //切换界面颜色
        changeDisplayMode(PDFViewPreferenceUtil.getPDFColor(context));
    }

    /**
     * Scroll limits from the current offset. In vertical mode the horizontal extent is the widest
     * page at the current zoom: zoom 2, widest page 500 gives 1000; with view width 800 and offset
     * 0, scrolling right is true (0+1000 > 800) and scrolling left is false because the offset is
     * not negative. Returns true for either direction before a document is loaded.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        if (layoutManager == null) return true;
        if (swipeVertical) {
            if (direction < 0 && currentXOffset < 0) {
                return true;
            } else
                return direction > 0 && currentXOffset + toCurrentScale(layoutManager.getMaxPageWidth()) > getWidth();
        } else {
            if (direction < 0 && currentXOffset < 0) {
                return true;
            } else
                return direction > 0 && currentXOffset + layoutManager.getDocLen(zoom) > getWidth();
        }
    }

    /**
     * Mirrors canScrollHorizontally. In vertical mode the range is the whole scaled document
     * length; in horizontal mode it is the tallest page at the current zoom. Returns true for
     * either direction before loading.
     */
    @Override
    public boolean canScrollVertically(int direction) {
        if (layoutManager == null) return true;
        if (swipeVertical) {
            if (direction < 0 && currentYOffset < 0) {
                return true;
            } else {
                return direction > 0 && currentYOffset + layoutManager.getDocLen(zoom) > getHeight();
            }
        } else {
            if (direction < 0 && currentYOffset < 0) {
                return true;
            } else {
                return direction > 0 && currentYOffset + toCurrentScale(layoutManager.getMaxPageHeight()) > getHeight();
            }
        }
    }

    /* 取消所有任务 */
    public void cancelAllTask() {
        BackgroundThread.cancelTasks();
        if (decodingTask != null) {
            decodingTask.cancel(true);
        }
    }

    /* 更改渲染颜色  */
    public void changeDisplayMode(RenderPDFColor renderPDFColor) {
        switch (renderPDFColor) {
            case NORMAL:
                PDFCoreTool.getInstance().setRenderPDFColorMode(0);
                PDFCoreTool.getInstance().setBackgroundColor(Color.rgb(255, 255, 255));
                PDFCoreTool.getInstance().setForegroundColor(Color.rgb(0, 0, 0));
                break;
            case BLACK:
                PDFCoreTool.getInstance().setRenderPDFColorMode(1);
                PDFCoreTool.getInstance().setBackgroundColor(Color.rgb(57, 57, 57));
                PDFCoreTool.getInstance().setForegroundColor(Color.rgb(255, 255, 255));
                break;
            case GREY:
                PDFCoreTool.getInstance().setRenderPDFColorMode(2);
                PDFCoreTool.getInstance().setBackgroundColor(Color.rgb(236, 236, 236));
                PDFCoreTool.getInstance().setForegroundColor(Color.rgb(0, 0, 0));
                break;
            case GREEN:
                PDFCoreTool.getInstance().setRenderPDFColorMode(2);
                PDFCoreTool.getInstance().setBackgroundColor(Color.rgb(205, 230, 208));
                PDFCoreTool.getInstance().setForegroundColor(Color.rgb(0, 0, 0));
                break;
            case ALMONDYellow:
                PDFCoreTool.getInstance().setRenderPDFColorMode(2);
                PDFCoreTool.getInstance().setBackgroundColor(Color.rgb(250, 230, 201));
                PDFCoreTool.getInstance().setForegroundColor(Color.rgb(0, 0, 0));
                break;
            case LIGHTYellow:
                PDFCoreTool.getInstance().setRenderPDFColorMode(2);
                PDFCoreTool.getInstance().setBackgroundColor(Color.rgb(239, 233, 217));
                PDFCoreTool.getInstance().setForegroundColor(Color.rgb(0, 0, 0));
                break;
        }

    }

    /* 清除编辑记录 */
    public void cleanEditMap(){
        editMap.clear();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (isInEditMode()) return;
        animationManager.computeFling();
    }

    /* 缩放时是否渲染图片 */
    public boolean doRenderDuringScale() {
        return renderDuringScale;
    }

    /* 文档是否适合屏幕 */
    public boolean documentFitsView() {
        float len = layoutManager.getDocLen(1f);
        if (swipeVertical) {
            return len < getHeight();
        } else {
            return len < getWidth();
        }
    }



    /**
     * Shifts the canvas to the page's start along the scroll axis, gives the listener the page
     * size scaled by the current zoom, then shifts back so later drawing is unaffected. Example:
     * vertical mode, page offset 1200 → translate(0, 1200) then translate(0, -1200). Does nothing
     * when the listener or layout manager is null.
     */
    public void drawWithListener(Canvas canvas, int page, OnDrawListener listener) {
        if (listener != null && layoutManager != null) {
            float translateX, translateY;
            if (swipeVertical) {
                translateX = 0;
                translateY = layoutManager.getPageOffset(page, zoom);
            } else {
                translateY = 0;
                translateX = layoutManager.getPageOffset(page, zoom);
            }

            canvas.translate(translateX, translateY);
            SizeF size = layoutManager.getPageSize(page);
            listener.onLayerDrawn(canvas,
                    toCurrentScale(size.getWidth()),
                    toCurrentScale(size.getHeight()),
                    page);
            canvas.translate(-translateX, -translateY);
        }
    }

    /* 是否开启批注渲染 */
    public void enableAnnotationRendering(boolean annotationRendering) {
        this.annotationRendering = annotationRendering;
    }

    public void enableAntialiasing(boolean enabled) {
        this.antialiasing = enabled;
    }

    /* 是否开启双击缩放 */
    public void enableDoubleTap(boolean enableDoubleTap) {
        this.doubleTapEnabled = enableDoubleTap;
    }

    /* 是否开启缩放渲染 */
    public void enableRenderDuringScale(boolean renderDuringScale) {
        this.renderDuringScale = renderDuringScale;
    }

    /* 确定焦点页码  */
    public int findFocusPage(float xOffset, float yOffset) {
        // yOffset 为 当前该文档的 currentYOffset偏移量
        float currentOffset = swipeVertical ? yOffset : xOffset;
        // Viewport length on the scroll axis; currentOffset is zero or negative once scrolled.
        float length = swipeVertical ? getHeight() : getWidth();
        //offset 为0
        if (currentOffset > -1) {
            // Any offset above -1 counts as the very top, so page 0 is returned without a lookup.
            return 0;
        } else if (currentOffset < -layoutManager.getDocLen(zoom) + length + 1) {
            //偏移量 是负值所以 + length 后可以 当前可视文档 长度（例如横屏pdf->长度为宽度）
            return layoutManager.getPagesCount() - 1;
        } else {
            //计算当前偏移量 到底是属于哪一页
            float center = currentOffset - length / 2f;
            // Looks up the page under the viewport centre. Example: height 1000, offset -3000 →
            // center -3500 → getPageAtOffset(3500).
            return layoutManager.getPageAtOffset(-center, zoom);
        }
    }

    /* find target snap edge */
    public SnapEdge findSnapEdge(int page) {
        // Decides how a page should line up when snapping. A page no longer than the viewport is
        // CENTERed. When the viewport start is at or before the page start, the page snaps to
        // START. When the page end lies above the viewport end it snaps to END. Otherwise the page
        // covers the viewport and nothing moves. Example: view 1000, page offset 2000, length
        // 1500, current -2800: -2800 ≥ -2000 is false, and -3500 > -3800, so END.
        if (!pageSnap || page < 0)
            return SnapEdge.NONE;
        if (layoutManager == null)
            return SnapEdge.NONE;

        float currentOffset = swipeVertical ? currentYOffset : currentXOffset;
        float offset = -layoutManager.getPageOffset(page, zoom);
        int length = swipeVertical ? getHeight() : getWidth();
        float pageLen = layoutManager.getPageLength(page, zoom);

        if (length >= pageLen) {
            //说明 pdf当前page完全显示出来  并且居中
            return SnapEdge.CENTER;
        } else if (currentOffset >= offset) {
            //说明当前page靠左了
            return SnapEdge.START;

        } else if (offset - pageLen > currentOffset - length) {
            return SnapEdge.END;
        } else
            return SnapEdge.NONE;
    }

    /* 适合缩放等级至页宽 */
    public void fitToWidth(int page) {

        // Needs the first bitmap to have rendered. The ratio uses the unscaled page width: view
        // 1080, page 540 → zoom 2. zoomTo only sets the zoom, so jumpTo is what moves and reloads.
        if (state != State.SHOWN) {
            Log.e(TAG, "页面未加载完成");
            return;
        }

        float ratio = getWidth() / layoutManager.getPageSize(page).getWidth();
        zoomTo(ratio);
        jumpTo(page);
    }

    /* 来自PDF路径 */
    public PDFInfo fromPath(String path) {
        // Wraps the path and this view in a new PDFInfo; nothing is loaded by this call.
        return new PDFInfo(path, this);
    }


    public AnnotationMode getAnnotationMode() {
        return annotationMode;
    }


    public int getCurrentPage() {
        return currentPage;
    }

    public float getCurrentXOffset() {
        return currentXOffset;
    }

    public float getCurrentYOffset() {
        return currentYOffset;
    }

    public HashMap<Integer, Long> getEdit() {
        return editMap;
    }

    public GestureManager getGestureManager() {
        return gestureManager;
    }

    public float getMaxZoom() {
        return maxZoom;
    }

    public float getMidZoom() {
        return midZoom;
    }

    public float getMinZoom() {
        return minZoom;
    }

    public PDFInfo getPDFInfo() {
        return pdfInfo;
    }

    /* 获取offset 处的page */
    public int getPageAtPositionOffset(float positionOffset) {
        // positionOffset is a 0..1 fraction of the scaled document length: 0.5 of a 10000 document
        // → the page at 5000.
        return layoutManager.getPageAtOffset(layoutManager.getDocLen(zoom) * positionOffset, zoom);
    }

    /* 获取document page 数量 */
    public int getPageCount() {
        if (layoutManager == null) {
            return 0;
        }
        return layoutManager.getPagesCount();
    }

    public FitType getPageFitType() {
        return pageFitType;
    }

    /* 获取pdf 原始size */
    public SizeF getPageSize(int pageIndex) {
        if (layoutManager == null) {
            return new SizeF(0,0);
        }
        return layoutManager.getPageSize(pageIndex);
    }

    public List<PDFFolderFont> getPdfFolderFonts() {
        return pdfFolderFonts;
    }

    public PDFMode getPdfMode() {
        return pdfMode;
    }

    /* 获取偏移位置，比如：1/2 */
    public float getPositionOffset() {
        // Fraction of the scrollable range already passed, not of the whole document. Height 1000,
        // document 5000, offset -2000 → 2000 / 4000 = 0.5. It is 0 when the document fits in the
        // view, and the result is kept within 0..1.
        float offset;
        if (layoutManager != null) {
            if (swipeVertical) {
                offset = layoutManager.getDocLen(zoom) <= getHeight() ? 0 : -currentYOffset / (layoutManager.getDocLen(zoom) - getHeight());
            } else {
                offset = layoutManager.getDocLen(zoom) <= getWidth() ? 0 : -currentXOffset / (layoutManager.getDocLen(zoom) - getWidth());
            }
        } else {
            offset = 0;
        }
        return MathUtils.limit(offset, 0, 1);
    }


    public SeekBarHandle getSeekBarHandle() {
        return seekBarHandle;
    }

    public int getSelectPage() {
        return selectPage;
    }

    public int getSpacingPx() {
        return spacingPx;
    }

    public PdfEditText getTextView() {
        return textView;
    }

    public float getZoom() {
        return zoom;
    }

    public void hideInput()
    {
        // The view's own focus flags are dropped every time, but the text is cleared and the
        // keyboard hidden only while the keyboard is tracked as shown.
        setFocusableInTouchMode(false);
        setFocusable(false);
        if(inputMethodManager != null && textView != null && softInputShown)
        {
            textView.setText("");
            textView.setFocusableInTouchMode(false);
            textView.setFocusable(false);
            textView.clearFocus();
            inputMethodManager.hideSoftInputFromWindow(textView.getWindowToken(), 0);
        }
    }

    public boolean isAnnotationRendering() {
        return annotationRendering;
    }

    public boolean isAntialiasing() {
        return antialiasing;
    }

    public boolean isAutoSpacingEnabled() {
        return autoSpacing;
    }

    public boolean isBestQuality() {
        return bestQuality;
    }

    public boolean isDoubleTapEnabled() {
        return doubleTapEnabled;
    }

    public boolean isFitEachPage() {
        return fitEachPage;
    }

    public boolean isHasSize() {
        return hasSize;
    }

    public boolean isPageFlingEnabled() {
        return pageFling;
    }

    public boolean isPageSnap() {
        return pageSnap;
    }

    public boolean isRemoveTrailMark() {
        return removeTrailMark;
    }

    public boolean isSwipeEnabled() {
        return swipeEnabled;
    }

    public boolean isSwipeVertical() {
        return swipeVertical;
    }

    public boolean isZooming() {
        // Exact float comparison, so any zoom that differs from minZoom even slightly counts as
        // zoomed.
        return zoom != minZoom;
    }

    public void jumpTo(int page) {
        jumpTo(page, false);
    }


    public void jumpTo(int page, boolean withAnimation) {
        // Clamps the page into range, then targets the negated page start; page 0 always targets
        // offset 0. Only the scroll-axis offset changes. With animation, showPage runs at once
        // while the animation is still moving.
        LogTool.d(TAG,"jumpTo: ");
        if (layoutManager == null) return;
        page = layoutManager.determineValidPageNumberFrom(page);
        float offset;
        if (page == 0) offset = 0;
        else offset = -layoutManager.getPageOffset(page, zoom);
        if (swipeVertical) {
            if (withAnimation) animationManager.startYAnimation(currentYOffset, offset);
            else moveTo(currentXOffset, offset);
        } else {
            if (withAnimation) animationManager.startXAnimation(currentXOffset, offset);
            else moveTo(offset, currentYOffset);
        }
        showPage(page);
    }

    /* 从本地加载 */
    public void load(String filePath, String password) {
        load(filePath, password, null);
    }

    /* 在文档准备好后调用 */
    public void loadComplete(PDFLayoutManager pdfFile) {
        // State must be LOADED before jumpTo, because onBitmapRendered only moves LOADED to SHOWN.
        // Gestures are enabled and the seek bar is laid out before the first jump, and the load
        // callback gets the page count.
        state = State.LOADED;
        LogTool.d(TAG,"loadComplete: ");
        layoutManager = pdfFile;

        if (seekBarHandle != null) {
            seekBarHandle.setupLayout(this);
            seekBarLayoutSet = true;
        }

        gestureManager.enable();

        callbacks.callOnLoadComplete(pdfFile.getPagesCount());

        jumpTo(defaultPage, false);
    }

    public void loadError(Exception throwable) {
        state = State.ERROR;
        // The error listener is read before recycle, because recycle replaces callbacks with an
        // empty instance.
        OnErrorListener onErrorListener = callbacks.getOnError();
        recycle();
        invalidate();
        if (onErrorListener != null) onErrorListener.onError(throwable);
        else Log.e("PDFView", "load pdf error", throwable);
    }

    public void loadErrorPassword(PasswordErrorException error) {
        // Reports to the password listener, or logs when none is set; state and the recycled flag
        // are left as they are.
        OnDocumentPasswordErrorListener listener = callbacks.getOnDocumentPasswordErrorListener();
        if (listener!=null){
            listener.onError(error);
        }else {
            LogTool.d(TAG,error.getMessage());
        }
    }

    /**
     * Finds the page under the viewport centre. If it differs from the current page, showPage
     * switches to it (and showPage loads pages itself); otherwise the current pages are reloaded.
     * Example: vertical, offset -2500, height 1000 → getPageAtOffset(3000). Does nothing with no
     * pages.
     */
    public void loadPageByOffset() {
       if (layoutManager==null){
           return;
       }
       if (layoutManager.getPagesCount()==0){
           return;
       }
        //根据offset 计算焦点页码
        float offset;
        float currentOffset;
        if (swipeVertical) {
            offset  = currentYOffset;
            currentOffset = (getHeight()) / 2f;
        } else {
                    offset  = currentXOffset;
                    currentOffset = (getWidth()) / 2f;
                }

        int page = layoutManager.getPageAtOffset(-(offset - currentOffset), zoom);


        if (page>=0&&page<=layoutManager.getPagesCount()-1&&page!=getCurrentPage()){
            showPage(page);
        }else {
            loadPages();
        }

    }

    /* 目前主要用到的重新加载  */
    public void loadPages() {

        if (layoutManager == null) {
            return;
        }
        // Pending render tasks are dropped and a new cache set is started before the render tool
        // queues the pages for the current position.
        BackgroundThread.cancelTasks();
        bitmapCacheManager.makeANewSet();
        renderTool.loadPages();
        redraw();
        LogTool.d(TAG,"load loadPages");

    }

    /* 相对移动 */
    public void moveRelativeTo(float dx, float dy) {
        moveTo(currentXOffset + dx, currentYOffset + dy);
    }

    /* 移动 */
    public void moveTo(float offsetX, float offsetY) {
        moveTo(offsetX, offsetY, true);
    }

    public void moveToWithAnimation(boolean withAnimation, float offsetX) {
        // offsetX is the target offset on the scroll axis in both orientations. In vertical mode
        // it becomes the y offset and x is kept. The current page is then switched to the page at
        // that position.
        if (swipeVertical) {
            if (withAnimation) animationManager.startYAnimation(currentYOffset, offsetX);
            else moveTo(currentXOffset, offsetX);
        } else {
            if (withAnimation) animationManager.startXAnimation(currentXOffset, offsetX);
            else moveTo(offsetX, currentYOffset);
        }
        showPage(layoutManager.getPageAtOffset(-offsetX, zoom));
    }

    /** 渲染bitmap */
    public void onBitmapRendered(PagePart part) {
        // The first part rendered after loadComplete moves the state to SHOWN and fires the render
        // callback once.
        if (state == State.LOADED) {
            LogTool.d(TAG,"onBitmapRendered: 首次加载");
            state = State.SHOWN;
            callbacks.callOnRender(layoutManager.getPagesCount());
        }

        if (part.isThumbnail()) {
            bitmapCacheManager.cacheThumbnail(part);
        }else {
            // Parts marked as edits replace an existing cached part and notify the per-page render
            // callback; other parts are added to the cache.
            if (part.isEdit()) {
                //编辑部分的绘制
                bitmapCacheManager.refreshPart(part);
                callbacks.callOnRenderOther(part.getPage());
            } else {
                bitmapCacheManager.cachePart(part);
            }
        }
        redraw();

    }


    @Override
    protected void onDetachedFromWindow() {
        // Releases bitmaps, tasks and tool state before the view leaves the window.
        recycle();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isInEditMode()) return;

        // The background is painted even when recycled or not yet shown, so an empty view still
        // shows its colour.
        if (antialiasing) canvas.setDrawFilter(drawFilter);
        Drawable bg = getBackground();
        if (bg == null) {
            canvas.drawColor(backgroundColor);
        } else {
            bg.draw(canvas);
        }
if (recycled){
    return;
}
        if (state != State.SHOWN) return;

        // The draw tools paint in document coordinates. The translation is undone after the page
        // listeners run.
        canvas.translate(currentXOffset, currentYOffset);

        // Draw order: selection and edit tools first, then OnDrawAll for every queued page, then
        // OnDraw for the current page only.
        if (drawToolController != null && layoutManager != null){
            drawToolController.drawSelectTools(DrawToolController.drawOrder,canvas,this);
        }

        for (int i : pagesToRedraw) {
            drawWithListener(canvas, i, callbacks.getOnDrawAll());
        }
        pagesToRedraw.clear();
        drawWithListener(canvas, getCurrentPage(), callbacks.getOnDraw());

        canvas.translate(-currentXOffset, -currentYOffset);

    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    /* 页面打开失败 */
    public void onPageError(PageOpenException exception) {
        // callOnPageError returns false when no listener handled the error; the failure is then
        // logged.
        if (!callbacks.callOnPageError(exception.getPage(), exception.getCause()))
        {
            Log.e(TAG, "无法打开page " + exception.getPage(), exception.getCause());
        }
    }

    public void onPauseView() {
        // Clears annotation tool state, including translated annotations, when the host pauses.
        AnnotationTaskTool.getInstance().clean();
        AnnotationTaskTool.getInstance().cleanTranslateAnnotation();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        // Marked as sized on every size change, and pending PDFInfo loading is started here.
        // Layout adjustment then only runs once a document is LOADED or SHOWN.
        hasSize = true;
        if (pdfInfo != null) {
            pdfInfo.load();
        }
        if (isInEditMode() || (state != State.SHOWN && state != State.LOADED)) return;

        if (layoutManager==null)return;

        // Records the document point at the old viewport centre as a fraction of the layout on
        // each axis, so the same point can be centred again after the page sizes change.
        float centerX = (-currentXOffset) + oldW * 0.5f;
        float centerY = (-currentYOffset) + oldH * 0.5f;

        float offsetX;
        float offsetY;

        if (swipeVertical) {
            offsetX = centerX / layoutManager.getMaxPageWidth();
            offsetY = centerY / layoutManager.getDocLen(zoom);
        } else {
            offsetX = centerX / layoutManager.getDocLen(zoom);
            offsetY = centerY / layoutManager.getMaxPageHeight();
        }


        animationManager.stopAll();
        Size size = new Size(w, h);
        // Page sizes are recalculated for the new view size before the fractions are turned back
        // into offsets. Example: vertical, centre 4500 of 10000 → 0.45; new length 12000, height
        // 800 → offset -(5400) + 400 = -5000.
        layoutManager.recalculatePageSizes(size);

        if (swipeVertical) {
            currentXOffset = -(offsetX * layoutManager.getMaxPageWidth()) + w * 0.5f;
            currentYOffset = -(offsetY * layoutManager.getDocLen(zoom)) + h * 0.5f;
        } else {
            currentXOffset = -(offsetX * layoutManager.getDocLen(zoom)) + w * 0.5f;
            currentYOffset = -(offsetY * layoutManager.getMaxPageHeight()) + h * 0.5f;
        }


        // moveTo clamps the restored offsets, and loadPageByOffset updates the current page and
        // reloads bitmaps.
        moveTo(currentXOffset, currentYOffset);
        loadPageByOffset();

    }
    /* 页面是否填满屏幕，可根据设置一次页面一页或者连续页面进行设置  */
    public boolean pageFillsScreen() {
        // start and end are the page edges as offsets, where more negative means further down. The
        // page fills the viewport when it starts before the viewport start and ends after the
        // viewport end. Needs a loaded layout manager.
        float start = -layoutManager.getPageOffset(currentPage, zoom);
        float end = start - layoutManager.getPageLength(currentPage, zoom);
        if (isSwipeVertical()) {
            return start > currentYOffset && end < currentYOffset - getHeight();
        } else {
            return start > currentXOffset && end < currentXOffset - getWidth();
        }
    }


    /* 自动滚动到最近页【快速滑动】 */
    public void performPageSnap() {
        // Snaps the page under the viewport centre to the edge found by findSnapEdge.
        // snapOffsetForPage returns a distance from the document start, so it is negated into an
        // offset for the animation.
        if (!pageSnap || layoutManager == null || layoutManager.getPagesCount() == 0) return;
        int centerPage = findFocusPage(currentXOffset, currentYOffset);
        SnapEdge edge = findSnapEdge(centerPage);
        if (edge == SnapEdge.NONE) return;
        float offset = snapOffsetForPage(centerPage, edge);
        if (swipeVertical) animationManager.startYAnimation(currentYOffset, -offset);
        else animationManager.startXAnimation(currentXOffset, -offset);
    }

    public void postRedraw() {
        postInvalidate();
    }

    public void recycle() {
        // Tool singletons are cleaned first. Then animation, gestures and tasks are stopped,
        // bitmaps and the seek bar released, and offsets, zoom, callbacks, state and the edit map
        // reset, so load may be called again.
        AnnotationTaskTool.getInstance().clean();
        AnnotationTaskTool.getInstance().forceClean();
        SelectTextTaskTool.getInstance().clean();
        SearchTextTaskTool.getInstance().clean();
        EditImageTaskTool.getInstance().clean();
        EditTextTaskTool.getInstance().clean();
        recycled = true;

        pdfInfo = null;
        if (animationManager != null) {
            animationManager.stopAll();
        }
        if (gestureManager != null) {
            gestureManager.disable();
        }
        cancelAllTask();
        if (bitmapCacheManager != null) {
            bitmapCacheManager.recycle();
        }
        if (seekBarHandle != null && seekBarLayoutSet) {
            seekBarHandle.destroyLayout();
        }
        seekBarHandle = null;
        seekBarLayoutSet = false;
        currentYOffset = currentXOffset = 0;
        zoom = 1f;
        callbacks = new Callbacks();
        state = State.DEFAULT;
        editMap.clear();
        filePath ="";

    }

    /* 重绘 */
    public void redraw() {
        invalidate();
    }

    /* 重绘当前页注释 */
    public void refreshAnno() {
        refreshAnno(getSelectPage());
    }

    /* pdf编辑模式 */
    public void refreshEditorView() {
        if (layoutManager == null) {
            return;
        }
        // Cancels pending tasks and asks the render tool to refresh pages, without starting a new
        // cache set or invalidating here.
        BackgroundThread.cancelTasks();
        renderTool.refreshPages();
        LogTool.d(TAG,"load refreshEditorView");
    }

    /* 更改pdf主题色 */
    public void refreshPDFViewColor() {
        // After the theme is changed, passive cached bitmaps are recycled and each currently
        // visible page is rendered again.
        BackgroundThread.cancelTasks();
        if (bitmapCacheManager != null) {
            bitmapCacheManager.recyclePassiveCache();
        }
        if (renderTool != null) {
            List<DocumentRenderTool.RenderRange> values = renderTool.getVisiblePage(true);
            for (DocumentRenderTool.RenderRange range : values) {
                renderTool.refreshPagesAnno(range.getPage());
            }
        }
    }

    /* 重新加载布局 */
    public void reloadLayout(float offset, boolean swipeVertical) {
        // The swipeVertical parameter hides the field and is what the layout manager receives;
        // setLoadViewMode passes the field's own value. offset is a 0..1 position fraction and is
        // applied after the page sizes are recalculated, so it maps into the new document length.
        animationManager.stopAll();
        layoutManager.setAutoSpacing(autoSpacing);
        layoutManager.setFitEachPage(fitEachPage);
        layoutManager.setPageFitType(pageFitType);
        layoutManager.setVertical(swipeVertical);
        layoutManager.setSpacingPx(spacingPx);
        layoutManager.recalculatePageSizes(new Size(getWidth(), getHeight()));

        setPositionOffset(offset);

        loadPageByOffset();
        //重设 页码指示器的偏移量
        if (seekBarHandle != null && seekBarLayoutSet) {
            //需要解绑
            seekBarHandle.destroyLayout();
            seekBarHandle = null;
            seekBarHandle = new PDFSeekBar(getContext());
            seekBarHandle.setupLayout(this);
            seekBarHandle.setScroll(getPositionOffset());
        }
    }

    public void resetZoom() {
        zoomTo(minZoom);
    }
    public void resetZoomWithAnimation() {
        zoomWithAnimation(minZoom);
    }

    /* 获取设备字体 */
    public void scanLocalFont() {

        // Reads system fonts, then adds fonts from the app's external fonts folder when that
        // folder exists and is not empty. This runs once for each view.
        if (!localFontScanned) {
            pdfFolderFonts = AndroidFontInfoTool.getAndroidFontInfoToolInstance().showLocalFont("/system/fonts");
            String path = PathUtils.getAppExtFilePath() + "/fonts";
            File file = new File(path);
            if (file.exists()) {
                String[] strings = file.list();
                if (strings != null && strings.length > 0) {
                    pdfFolderFonts.addAll(AndroidFontInfoTool.getAndroidFontInfoToolInstance().showLocalFont(path));
                }
            }
            localFontScanned = true;
        }
    }

    public void setAnnotationMode(AnnotationMode annotationMode) {
        this.annotationMode = annotationMode;
    }

    public void setAutoSpacing(boolean autoSpacing) {
        this.autoSpacing = autoSpacing;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setCurrentXOffset(float currentXOffset) {
        this.currentXOffset = currentXOffset;
    }

    public void setCurrentYOffset(float currentYOffset) {
        this.currentYOffset = currentYOffset;
    }

    public void setDefaultPage(int defaultPage) {
        this.defaultPage = defaultPage;
    }

    public void setFitEachPage(boolean fitEachPage) {
        this.fitEachPage = fitEachPage;
    }

    public void setGestureManager(GestureManager gestureManager) {
        this.gestureManager = gestureManager;
    }

    public void setHasSize(boolean hasSize) {
        this.hasSize = hasSize;
    }

    public void setLoadViewMode(LoadViewStatus status) {
        // The position fraction is captured before the orientation changes, so reloadLayout can
        // restore the same relative place. It reads 0 when nothing is loaded.
        float px = getPositionOffset();
        if (layoutManager == null) return;
        LogTool.d(TAG, "setLoadViewMode: positionOffset" + px);
        switch (status) {
            // Continuous modes turn off auto spacing, snapping and page fling and fit pages to
            // width. Single-page modes turn them on. HORIZONTAL_SINGLE sets only the field to
            // BOTH, and reloadLayout passes that field to the layout manager.
            case VERTICAL_CONT:
                swipeVertical = true;
                autoSpacing = false;
                pageSnap = false;
                pageFling = false;
                layoutManager.setPageFitType(pageFitType = FitType.WIDTH);
                break;
            case VERTICAL_SINGLE:
                swipeVertical = true;
                autoSpacing = true;
                pageSnap = true;
                pageFling = true;
                break;
            case HORIZONTAL_CONT:
                swipeVertical = false;
                autoSpacing = false;
                pageSnap = false;
                pageFling = false;
                layoutManager.setPageFitType(pageFitType = FitType.WIDTH);
                break;
            case HORIZONTAL_SINGLE:
                swipeVertical = false;
                autoSpacing = true;
                pageSnap = true;
                pageFling = true;
                pageFitType = FitType.BOTH;
                break;
        }
        reloadLayout(px, swipeVertical);
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    public void setMidZoom(float midZoom) {
        this.midZoom = midZoom;
    }

    public void setMinZoom(float minZoom) {
        this.minZoom = minZoom;
    }

    public void setPDFInfo(PDFInfo pdfInfo) {
        this.pdfInfo = pdfInfo;
    }

    public void setPageFitType(FitType pageFitType) {
        this.pageFitType = pageFitType;
    }

    public void setPageFling(boolean pageFling) {
        this.pageFling = pageFling;
    }

    public void setPageSnap(boolean pageSnap) {
        this.pageSnap = pageSnap;
    }

    public void setPdfFolderFonts(List<PDFFolderFont> pdfFolderFonts) {
        this.pdfFolderFonts = pdfFolderFonts;
    }

    public void setPdfMode(PDFMode pdfMode) {
        this.pdfMode = pdfMode;
    }


    public void setPositionOffset(float progress) {
        setPositionOffset(progress, true);
    }
    /**
     * progress 0..1 maps between offset 0 and -(docLen - viewLen). Example: document 5000, height
     * 1000, 0.25 → -1000. moveTo clamps the result, and moveHandle controls whether the seek bar
     * follows.
     */
    public void setPositionOffset(float progress, boolean moveHandle) {
        if (swipeVertical) {
            moveTo(currentXOffset, (-layoutManager.getDocLen(zoom) + getHeight()) * progress, moveHandle);
        } else {
            moveTo((-layoutManager.getDocLen(zoom) + getWidth()) * progress, currentYOffset, moveHandle);
        }
        loadPageByOffset();
    }

    public void setRemoveTrailMark(boolean removeTrailMark) {
        this.removeTrailMark = removeTrailMark;
    }

    public void setSeekBarHandle(SeekBarHandle seekBarHandle) {
        this.seekBarHandle = seekBarHandle;
    }

    public void setSelectPage(int selectPage) {
        this.selectPage = selectPage;
    }

    public void setSpacing(int spacingDp) {
        // Converted from dp with Util.getDP; not applied to the layout until reloadLayout runs.
        this.spacingPx = Util.getDP(getContext(), spacingDp);
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    public void setSwipeVertical(boolean swipeVertical) {
        this.swipeVertical = swipeVertical;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    public void showInput() {
        // Makes the hidden edit field focusable and focused. The keyboard is requested and input
        // restarted only when it is not already shown.
        if (inputMethodManager != null && textView != null) {
            textView.setFocusableInTouchMode(true);
            textView.setFocusable(true);
            textView.requestFocus();
            LogTool.d(TAG,"showInput");
            if (!softInputShown) {
                inputMethodManager.showSoftInput(textView, 0);
                inputMethodManager.restartInput(textView);
            }
        }
    }

    /* 显示页码为pagenum 的页 */
    public void showPage(int pageNum) {
        // Ignored after recycle. The page number is clamped before use, and the seek bar shows it
        // 1-based, only while the document does not fit the view.
        if (recycled) return;
        currentPage = layoutManager.determineValidPageNumberFrom(pageNum);
        LogTool.d(TAG, "showPage: " + currentPage);

        loadPages();

        if (seekBarHandle != null) {
            if(!documentFitsView())
                seekBarHandle.setPageNum(currentPage + 1);
        }
        callbacks.callOnPageChange(currentPage, layoutManager.getPagesCount());
    }

    /* showTextEditBox */
    public void showTextEditBox() {
        // Asks the render tool for the paragraph rectangles of the editor and invalidates.
        renderTool.loadEditorParaRect();
        redraw();
    }

    /**
     * Returns the distance from the document start at which the viewport should begin; callers
     * negate it. Example: page offset 2000, view 1000, page 600, CENTER → 1800, placing the page
     * centre (2300) at the viewport centre. For END with page 1500 → 2500, so the viewport ends at
     * the page end. START keeps the page offset.
     */
    public float snapOffsetForPage(int pageIndex, SnapEdge edge) {
        float offset = layoutManager.getPageOffset(pageIndex, zoom);
        float length = swipeVertical ? getHeight() : getWidth();
        float pageLength = layoutManager.getPageLength(pageIndex, zoom);
        if (edge == SnapEdge.CENTER) {
            offset = offset - length / 2f + pageLength / 2f;
        } else if (edge == SnapEdge.END) {
            offset = offset - length + pageLength;
        }
        return offset;
    }

    /*  快速滑动 停止   */
    public void stopFling() {
        animationManager.stopFling();
    }

    /**
     * Converts an unscaled layout length to screen pixels at the current zoom.
     */
    public float toCurrentScale(float size) {
        return size * zoom;
    }
    /* 是否是最高质量 */
    public void useBestQuality(boolean useBestQuality) {
        this.bestQuality = useBestQuality;
    }
    /* 缩放到中心点 */
    public void zoomCenteredRelativeTo(float dzoom, PointF pivot) {
        // dzoom is a multiplier: 1.5 at zoom 2 → zoom 3, kept around the pivot.
        zoomCenteredTo(zoom * dzoom, pivot);
    }
    /* 缩放到中心点 */
    public void zoomCenteredTo(float zoom, PointF pivot) {
        // Keeps the pivot (in view coordinates) over the same document point. The zoom is set
        // first so moveTo clamps with the new scale. Example: zoom 1 → 2, offset -100, pivot x
        // 400: -200 + (400 - 800) = -600; the point 500 now sits at -600 + 1000 = 400.
        float dzoom = zoom / this.zoom;
        zoomTo(zoom);
        float baseX = currentXOffset * dzoom;
        float baseY = currentYOffset * dzoom;
        baseX += (pivot.x - pivot.x * dzoom);
        baseY += (pivot.y - pivot.y * dzoom);
        moveTo(baseX, baseY);
    }

    /* 缩放到 */

    public void zoomTo(float zoom) {
        // Only stores the value: no limits, clamping, movement or redraw. Callers move or reload
        // afterwards.
        this.zoom = zoom;
    }

    /* 缩放到 axis */
    public void zoomWithAnimation(float centerX, float centerY, float scale) {
        // The zoom animation starts from the current zoom and runs towards scale around the given
        // centre.
        animationManager.startZoomAnimation(centerX, centerY, zoom, scale);
    }

    /* 缩放到 axis */
    public void zoomWithAnimation(float scale) {
        // The view centre uses integer division of the width and height.
        animationManager.startZoomAnimation(getWidth() / 2, getHeight() / 2, zoom, scale);
    }
    public void load(String filePath, String password, int[] usePages) {
        // A view can hold only one document; call recycle before loading another. Decoding runs on
        // the AsyncTask thread pool. usePages goes to the task as given, and is null from the
        // two-argument overload.
        if (!recycled)
            throw new IllegalStateException("Don't call load on a PDF View without recycling it first.");
        recycled = false;
        this.filePath = filePath;
        decodingTask = new DecodingDocumentTask(filePath, password, usePages, this);
        decodingTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        LogTool.d(TAG,": ");

    }
    /**
     * Clamps each axis, then stores the offsets. An axis whose content is smaller than the view is
     * centred. Otherwise the offset is kept between (view - content) and 0. Example: content 5000,
     * height 1000, offsetY -4500 → -4500 + 5000 < 1000, so -4000. Afterwards the seek bar, scroll
     * callbacks and redraw follow. Does nothing before loading.
     */
    public void moveTo(float offsetX, float offsetY, boolean moveHandle) {
        if (layoutManager == null) return;
        if (swipeVertical) {
            float scaledPageWidth = toCurrentScale(layoutManager.getMaxPageWidth());
            LogTool.d(TAG,"竖直滑动 缩放 scaledPageWidth " + layoutManager.getMaxPageSize().toString());
            LogTool.d(TAG,"竖直滑动 缩放 getWidth()" + getWidth());
            if (scaledPageWidth < getWidth()) {
                offsetX = (getWidth() / 2) - (scaledPageWidth / 2);
            } else {
                if (offsetX > 0) offsetX = 0;
                else if (offsetX + scaledPageWidth < getWidth())
                    offsetX = getWidth() - scaledPageWidth;
            }


            float contentHeight = layoutManager.getDocLen(zoom);
            LogTool.d(TAG,"moveTo contentHeight 显示" + contentHeight);
            LogTool.d(TAG,"moveTo getHeight 显示" + getHeight());
            if (contentHeight < getHeight()) {
                // Reached only when the document is shorter than the view; the layout params are
                // cast to ConstraintLayout.LayoutParams, so the view's parent must be a
                // ConstraintLayout here. Half of the difference between the bottom and top margins
                // is added to the centred offset.
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) getLayoutParams();
                int marginDiff = params.bottomMargin - params.topMargin;
                LogTool.d(TAG,"move to offset 显示" + marginDiff);
                offsetY = (getHeight() / 2) - (contentHeight / 2) + (marginDiff != 0 ? marginDiff / 2 : 0);
                LogTool.d(TAG,"move to offset offsetY 显示" + offsetY);
            } else {
                if (offsetY > 0) offsetY = 0;
                else if (offsetY + contentHeight < getHeight())
                    offsetY = -contentHeight + getHeight();
            }
        } else {
            float scaledPageHeight = toCurrentScale(layoutManager.getMaxPageHeight());
            if (scaledPageHeight < getHeight()) {
                // Same ConstraintLayout requirement when the tallest scaled page is shorter than
                // the view; the page row is centred vertically with the margin correction.
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) getLayoutParams();
                int marginDiff = params.bottomMargin - params.topMargin;

                SizeF size = layoutManager.getMaxPageSize();
                LogTool.d(TAG,"水平滑动 缩放 scaledPageHeight < getHeight()");
                LogTool.d(TAG,"水平滑动 缩放 scaledPageHeight " + size.toSize());
                LogTool.d(TAG,"水平滑动 缩放 getHeight()" + getHeight());
                offsetY = (getHeight() / 2) - (scaledPageHeight / 2) + (marginDiff != 0 ? marginDiff / 2 : 0);
            } else {
                LogTool.d(TAG,"水平滑动 缩放 scaledPageHeight 》= getHeight()");
                if (offsetY > 0) offsetY = 0;
                else if (offsetY + scaledPageHeight < getHeight()) offsetY = getHeight() - scaledPageHeight;
            }

            float contentWidth = layoutManager.getDocLen(zoom);
            if (contentWidth < getWidth()) { // whole document width visible at current zoom
                // Along the horizontal scroll axis, a short document is centred without any margin
                // correction.
                offsetX = (getWidth() - contentWidth) / 2;
            } else {
                if (offsetX > 0) offsetX = 0;
                else if (offsetX + contentWidth < getWidth()) offsetX = -contentWidth + getWidth();
            }
        }

        currentXOffset = offsetX;
        currentYOffset = offsetY;
        LogTool.d(TAG,"currentXOffset: " + currentXOffset);
        LogTool.d(TAG,"currentYOffset: " + currentYOffset);
        // Computed from the clamped offsets, so the seek bar and page-scroll callback see the
        // final position.
        float positionOffset = getPositionOffset();

        if (moveHandle && seekBarHandle != null) {
            if (!documentFitsView())
                seekBarHandle.setScroll(positionOffset);
        }

        // 根据文档 偏移量回调显示 图像
        callbacks.callOnViewScroll(currentXOffset, currentYOffset);
        callbacks.callOnPageScroll(getCurrentPage(), positionOffset);

        redraw();

    }

    /* pdf编辑模式下更新编辑模式的图片 */
    public void refreshAnno(int currentPage) {
        if (layoutManager == null) {
            return;
        }
        // Cancels every pending background task before asking the render tool to refresh this
        // page's annotations.
        BackgroundThread.cancelTasks();
        renderTool.refreshPagesAnno(currentPage);
        LogTool.d(TAG,"load refreshPagesAnno");
    }

    public void refreshAnno(int currentPage,boolean cancel) {
        if (layoutManager == null) {
            return;
        }
        // Pending tasks are cancelled only when cancel is true, so earlier queued renders can keep
        // running.
        if (cancel)
        BackgroundThread.cancelTasks();
        renderTool.refreshPagesAnno(currentPage);
        LogTool.d(TAG,"load refreshPagesAnno");
    }

    /* private enum  status */
    private enum State {
        DEFAULT, LOADED, SHOWN, ERROR
    }


}
