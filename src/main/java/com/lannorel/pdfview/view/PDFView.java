/*
 * Displays one PDF document in a RelativeLayout and keeps its scroll offsets, zoom and current
 * page. load() starts a background LoadDocumentTask, which reports back through loadComplete,
 * loadError or loadErrorPassword; loadComplete stores the PDFLayoutManager, enables gestures and
 * jumps to the default page. Rendered bitmaps arrive in onBitmapRendered and go into the
 * CacheManager, and the first one moves the state to SHOWN, after which onDraw paints the listener
 * layers. moveTo clamps the offsets against lengths from the layout manager, notifies listeners
 * and redraws, while showPage clamps the page index and refills the cache through loadPages.
 * recycle() must run before another load() and resets offsets, zoom, listeners and state.
 */
package com.lannorel.pdfview.view;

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

import com.lannorel.pdfview.core.androidfont.AndroidFontInfoTool;
import com.lannorel.pdfview.exception.PageOpenException;
import com.lannorel.pdfview.exception.PasswordErrorException;
import com.lannorel.pdfview.listener.AnnotateListener;
import com.lannorel.pdfview.manager.AnimationManager;
import com.lannorel.pdfview.manager.CacheManager;
import com.lannorel.pdfview.manager.GestureManager;
import com.lannorel.pdfview.manager.PDFLayoutManager;
import com.lannorel.pdfview.task.LoadDocumentTask;
import com.lannorel.pdfview.task.TaskDispatcher;
import com.lannorel.pdfview.tools.PageLoader;
import com.lannorel.pdfview.tools.drawtool.DrawTool;
import com.lannorel.pdfview.tools.drawtool.DrawToolManager;
import com.lannorel.pdfview.tools.task.EditImageTaskTool;
import com.lannorel.pdfview.tools.task.ImageTaskTool;
import com.lannorel.pdfview.tools.task.ShapeTaskTool;
import com.lannorel.pdfview.tools.task.TextTaskTool;
import com.lannorel.pdfview.tools.task.annotation.AnnotationTaskTool;
import com.lannorel.pdfview.utils.AnnotationMode;
import com.lannorel.pdfview.utils.FitType;
import com.lannorel.pdfview.utils.LoadViewStatus;
import com.lannorel.pdfview.utils.PDFMode;
import com.lannorel.pdfview.utils.SnapEdge;
import com.lannorel.pdfview.utils.ViewUtils;
import com.lannorel.pdfview.view.otherview.PdfEditText;
import com.lannorel.pdfview.view.otherview.seekbar.PDFSeekBar;
import com.mine.tools.AppStorageUtils;
import com.mine.tools.LogUtils;
import com.mine.tools.SoftInputHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ErrorListener;
import unnamed.MathUtils;
import unnamed.OnLayerDrawnListener;
import unnamed.PasswordErrorListener;
import unnamed.PdfFont;
import unnamed.RenderResult;
import unnamed.SeekBarHandle;
import unnamed.SizeF;
import unnamed.ViewSize;

/**
 * 单PDFView单document,也就是说一个布局只能加载一份pdf
 */
public class PDFView extends RelativeLayout {
    /**
     * PDF的默认中间缩放值
     */
    public static final float DEFAULT_MID_ZOOM = 1.75f;
    //PDF的默认最大缩放值
    public static final float DEFAULT_MAX_ZOOM = 10.0f;
    /**
     * isZooming compares the current zoom with minZoom, and resetZoom returns to it.
     */
    public static final float DEFAULT_MIN_ZOOM = 1f;
    private static final String TAG = PDFView.class.getSimpleName();
    private float minZoom = DEFAULT_MIN_ZOOM;
    private float midZoom = DEFAULT_MID_ZOOM;
    private float maxZoom = DEFAULT_MAX_ZOOM;



    /**
     * 绘制PDF的背景颜色
     */
    private final int backgroundColor = Color.parseColor("#EEEEEE");
    /**
     *页面类型切换
     * @see #setPdfMode
     */
    private PDFMode pdfMode = PDFMode.Common;
    /**
     * Only stored and returned through getAnnotationMode here.
     */
    private AnnotationMode annotationMode = AnnotationMode.none;
    /**是否删除笔迹
     * @see  #isRemoveTrailMark()
     * @see  #setRemoveTrailMark(boolean)
     * */
    private boolean removeTrailMark = false;

    /**
     * 内部管理图片的缓存数据
     * @see CacheManager
     */
    public CacheManager cacheManager;
    /**
     * 页面动画执行器
     * @see AnimationManager
     */
    private AnimationManager animator;
    /**
     * 页面手势控制中心
     * @see GestureManager
     */
    private GestureManager gestureManager;
    /**
     * 页面布局计算
     */
    public PDFLayoutManager layoutManager;
    /**
     * 图片加载管理
     */
    public PageLoader pageLoader;

    /** 当前横坐标 */
    private float currentXOffset = 0;
    /** 当前纵坐标 */
    private float currentYOffset = 0;
    /** 缩放比例 */
    private float zoom = 1f;
    /**
     * Starts true so that the first load() is accepted; load() sets it false and recycle() sets it
     * true again, and while it is true showPage does nothing and onDraw paints only the
     * background.
     */
    public boolean recycled = true;

    /**
     * Optional; while null, moveTo, showPage and reloadLayout skip all scroll-handle updates.
     */
    private SeekBarHandle seekBarHandle;
    /**pdf内容
     */
    private DocumentSource pdfInfo;
    /**
     * 文件加载完成才进行布局
     * @see State
     */
    private State state = State.DEFAULT;
    /**
     * 滚动条加载完成状态
     */
    private boolean layoutSetUp = false;
    /**
     * Flipped by toggleNightMode and passed on to DrawToolManager.
     */
    private boolean nightMode = false;
    /**
     * Kept so that recycle() can cancel a load that is still running.
     */
    private LoadDocumentTask loadTask;
    /**
     * recycle() replaces this with a fresh AnnotateListener, so callbacks registered before a
     * recycle are dropped.
     */
    public AnnotateListener listeners = new AnnotateListener();
    /**
     * 图片缩放类型
     */
    private FitType pageFitType = FitType.WIDTH;
    /**
     * Passed to the layout manager in reloadLayout.
     */
    private boolean isFitEachPage = true;
    /**
     * 默认显示的页面
     */
    private int defaultPage = 0;
    /**
     * PDF的滑动方向
     */
    private boolean swipeVertical = true;
    /**
     * pdf可以被滑动
     */
    private boolean swipeEnabled = true;
    /**
     * 双击是否触发加大缩放
     */
    private boolean doubleTapEnabled = true;
    /**
     * 是否横向或纵向进入单页模式
     * @see #performPageSnap()
     */
    private boolean pageSnap = true;
    /**
     * 是否使用最佳质量渲染
     */
    private boolean bestQuality = false;
    /**
     * 是否渲染注释
     */
    private boolean annotationRendering = false;
    /**
     * 是否在缩放过程中渲染图片
     */
    private boolean renderDuringScale = false;
    /**
     * 抗锯齿
     */
    private boolean antialiasing = true;
    /**
     * 页面间隔
     */
    private int spacingPx = 0;
    /**
     * 自动间隔
     */
    private boolean autoSpacing = false;
    /**
     * pdf是否允许滑动状态fling手势
     */
    private boolean pageFling = true;
    /**
     * Adds anti-alias and bitmap filtering to every paint used on the canvas and clears no flags;
     * onDraw installs it only while antialiasing is on.
     */
    private final PaintFlagsDrawFilter drawFilter =
            new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * Pages whose onDrawAll layer is painted on the next onDraw; the list is cleared after each
     * draw.
     */
    public List<Integer> pagesToRedraw = new ArrayList<>(10);
    /**
     * Set true by the first onSizeChanged call.
     */
    private boolean hasSize = false;
    private DrawTool drawTool;
    /**
     * Invisible child field (alpha 0) that receives keyboard input; showInput and hideInput move
     * focus to and from it.
     */
    private PdfEditText textView;
    private InputMethodManager inputMethodManager;
    /**
     * Tracked from the SoftInputHelper callback; showInput opens the keyboard only when this is
     * false and hideInput acts only when it is true.
     */
    private boolean keyboardVisible;
    /**
     * Filled by scanLocalFont or setPdfFolderFonts.
     */
    private List<PdfFont> pdfFolderFonts;
    /**
     * Zero-based; the seek bar is given currentPage + 1.
     */
    private int currentPage;
    /**
     * Stops scanLocalFont from scanning more than once; recycle() does not reset it.
     */
    private boolean fontsScanned;
    /**
     * The page that refreshAnno() with no argument refreshes.
     */
    private int selectPage;
    /**
     * Keyed by page index; emptied by cleanEditMap and recycle().
     */
    private final HashMap<Integer, Long> editMap = new HashMap<>();


    /**
     * Each constructor chains down to init.
     */
    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet set) {
        this(context, set, 0);
    }

    public PDFView(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
        init(context);
    }

    /**
     * Skipped in the layout editor preview, so no managers exist there; computeScroll and onDraw
     * check isInEditMode for the same reason. The animator is built before the gesture manager,
     * which takes it as an argument.
     */
    private void init(Context context) {
        if (isInEditMode()) {
            return;
        }
        TaskDispatcher.startTask();
        cacheManager = new CacheManager();
        animator = new AnimationManager(this);
        gestureManager = new GestureManager(this, animator);
        pageLoader = new PageLoader(this);
        drawTool = DrawTool.getInstance();
        textView = new PdfEditText(context);
        textView.setMaxHeight(100);
        textView.setAlpha(0);
        this.addView(textView);
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The cast needs the view's context to be an Activity, or construction fails with a
        // ClassCastException.
        new SoftInputHelper().attachSoftInput((Activity) context, this, (open, soft, statusBar) -> {
            this.keyboardVisible = open;
        });
        // 启用onDraw绘制
        setWillNotDraw(false);
    }
    /**
     * 控制能否滑动
     * @param direction
     * @return
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        // Before a document is loaded there is no layout, so the view reports that it can scroll.
        if (layoutManager == null) {
            return true;
        }
        // In vertical mode the horizontal extent is the widest page at the current zoom; in
        // horizontal mode it is the whole document length. For example, a view 1080 wide, a widest
        // page of 800 at zoom 1.5 (1200) and an offset of -50 give -50 + 1200 = 1150 > 1080, so it
        // can still scroll right.
        if (swipeVertical) {
            if (direction < 0 && currentXOffset < 0) {
                return true;
            } else if (direction > 0 && currentXOffset + toCurrentScale(layoutManager.getMaxPageWidth()) > getWidth()) {
                return true;
            }
        } else {
            if (direction < 0 && currentXOffset < 0) {
                return true;
            } else if (direction > 0 && currentXOffset + layoutManager.getDocLen(zoom) > getWidth()) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean canScrollVertically(int direction) {
        // Mirrors canScrollHorizontally: in vertical mode the vertical extent is the document
        // length, and in horizontal mode it is the tallest page at the current zoom.
        if (layoutManager == null) {
            return true;
        }
        if (swipeVertical) {
            if (direction < 0 && currentYOffset < 0) {
                return true;
            } else if (direction > 0 && currentYOffset + layoutManager.getDocLen(zoom) > getHeight()) {
                return true;
            }
        } else {
            if (direction < 0 && currentYOffset < 0) {
                return true;
            } else if (direction > 0 && currentYOffset + toCurrentScale(layoutManager.getMaxPageHeight()) > getHeight()) {
                return true;
            }
        }
        return false;
    }

    public void cleanEditMap() {
        editMap.clear();
    }

    /**
     * Called by the framework while drawing; each call advances a running fling by one step.
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        if (isInEditMode()) {
            return;
        }
        animator.computeFling();
    }

    public boolean doRenderDuringScale() {
        return renderDuringScale;
    }


    /**判断文档在原始比例下是否能完整显示在视图内
     * @return
     */
    public boolean documentFitsView() {
        // Measured at zoom 1.0 whatever the current zoom is; for example, a document length of
        // 3000 in a view 1920 high gives false. Needs a loaded layout manager.
        float len = layoutManager.getDocLen(1.0f);
        if (swipeVertical) {
            return len < getHeight();
        } else {
            return len < getWidth();
        }
    }

    /**
     * onDraw has already shifted the canvas by the scroll offsets, so this adds only the page's
     * offset along the swipe axis. The listener gets the page size scaled by the current zoom, and
     * the translation is undone so that the next layer starts from the same origin.
     */
    public void drawWithListener(Canvas g, int page, OnLayerDrawnListener listener) {
        if (listener == null) {
            return;
        }
        float translateX;
        float translateY;
        if (swipeVertical) {
            translateX = 0;
            translateY = layoutManager.getPageOffset(page, zoom);
        } else {
            translateX = layoutManager.getPageOffset(page, zoom);
            translateY = 0;
        }
        g.translate(translateX, translateY);
        SizeF size = layoutManager.getPageSize(page);
        float w = toCurrentScale(size.getWidth());
        float h = toCurrentScale(size.getHeight());
        listener.onLayerDrawn(g, w, h, page);
        g.translate(-translateX, -translateY);
    }

    public void enableAnnotationRendering(boolean annotationRendering) {
        this.annotationRendering = annotationRendering;
    }

    public void enableAntialiasing(boolean antialiasing) {
        this.antialiasing = antialiasing;
    }

    public void enableDoubleTap(boolean enableDoubleTap) {
        this.doubleTapEnabled = enableDoubleTap;
    }

    public void enableRenderDuringScale(boolean renderDuringScale) {
        this.renderDuringScale = renderDuringScale;
    }

    /**
     * 寻找当前视图中心所在的页面
     * @param xOffset 当前坐标横坐标
     * @param yOffset 当前坐标纵坐标
     * @return
     */
    public int findFocusPage(float xOffset, float yOffset) {
        // ff is the scroll offset along the swipe axis; it is 0 at the document start and grows
        // more negative as the view scrolls forward.
        float ff = swipeVertical ? yOffset : xOffset;
        float viewLen = swipeVertical ? getHeight() : getWidth();

        // Near the start (within 1px) the first page counts as focused.
        if (ff > -1) {
            return 0;
        }
        float len = layoutManager.getDocLen(zoom);
        // Scrolled to within 1px of the end, so the last page counts as focused; otherwise the
        // page under the view's centre is used. For example, ff = -1000 and viewLen = 1920 look up
        // document position 1000 + 960 = 1960.
        if (ff < -len + viewLen + 1) {
            return layoutManager.getPagesCount() - 1;
        } else {
            return layoutManager.getPageAtOffset(-(ff - viewLen / 2F), zoom);
        }
    }

    /**
     * fling状态查找snap边缘
     * @param page
     * @return
     */
    public SnapEdge findSnapEdge(int page) {
        // The page spans document positions p to p + pageLen, and offset is -p. START means the
        // view's leading edge is at or before the page start; END means the page ends before the
        // view's trailing edge; NONE means the page covers the whole view. For example, view 1920,
        // page 2000 long at p = 4000, currentOffset -3900: -3900 >= -4000, so START.
        if (!pageSnap || page < 0) {
            return SnapEdge.NONE;
        }

        float currentOffset = swipeVertical ? currentYOffset : currentXOffset;
        float offset = -layoutManager.getPageOffset(page, zoom);
        int length = swipeVertical ? getHeight() : getWidth();
        float pageLen = layoutManager.getPageLength(page, zoom);
        // 如果页面长度小于屏幕，则居中对齐，否则按边缘对齐
        if (length >= pageLen) {
            return SnapEdge.CENTER;
        } else if (currentOffset >= offset) {
            return SnapEdge.START;
        } else if (offset - pageLen > currentOffset - length) {
            return SnapEdge.END;
        } else {
            return SnapEdge.NONE;
        }
    }


    /**
     * Works only once a bitmap has been shown. The zoom becomes view width / page width, for
     * example 1080 / 540 = 2. The local minZoom hides the field of the same name and leaves it
     * unchanged, and jumpTo then re-clamps the offsets at the new zoom.
     */
    public void fitToWidth(int page) {
        if (state != State.SHOWN) {
            Log.e(TAG, "页面未加载完成");
            return;
        }
        SizeF pageSize = layoutManager.getPageSize(page);
        float minZoom = getWidth() / pageSize.getWidth();
        zoomTo(minZoom);
        jumpTo(page);
    }

    /**
     * Builds a DocumentSource for the path that is bound to this view.
     */
    public DocumentSource fromPath(String path) {
        return new DocumentSource(path, this);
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

    public DocumentSource getPDFInfo() {
        return pdfInfo;
    }

    /**
     * positionOffset is a 0..1 fraction of the document length at the current zoom; for example,
     * 0.5 of 10000 looks up the page at 5000.
     */
    public int getPageAtPositionOffset(float positionOffset) {
        return layoutManager.getPageAtOffset(layoutManager.getDocLen(zoom) * positionOffset, zoom);
    }

    /**
     * 获取PDF页数
     * @return PDF页数
     */
    public int getPageCount() {
        // Returns 0 until a document has been loaded.
        if (layoutManager == null) {
            return 0;
        }
        return layoutManager.getPagesCount();
    }

    public FitType getPageFitType() {
        return pageFitType;
    }

    public SizeF getPageSize(int pageIndex) {
        // Returns a 0x0 size until a document has been loaded.
        if (layoutManager == null) {
            return new SizeF(0, 0);
        }
        return layoutManager.getPageSize(pageIndex);
    }

    public List<PdfFont> getPdfFolderFonts() {
        return pdfFolderFonts;
    }


    public PDFMode getPdfMode() {
        return pdfMode;
    }

    /**
     * 计算当前UI的pdf滑动比例
     * @return 在0-1
     */
    public float getPositionOffset() {
        // The result is the fraction of the scrollable range already passed: a document of 10000
        // in a view 2000 high at offset -4000 gives 4000 / (10000 - 2000) = 0.5. A document that
        // fits gives 0, which avoids dividing by zero or by a negative range, and the result is
        // limited to 0..1.
        if (layoutManager != null) {
            float offset;
            if (swipeVertical) {
                offset = layoutManager.getDocLen(zoom) <= getHeight() ? 0 : -currentYOffset / (layoutManager.getDocLen(zoom) - getHeight());
            } else {
                offset = layoutManager.getDocLen(zoom) <= getWidth() ? 0 : -currentXOffset / (layoutManager.getDocLen(zoom) - getWidth());
            }
            return MathUtils.limit(offset, 0, 1);
        } else {
            return 0;
        }
    }

    /**
     * 获取滚动条
     * @return SeekBarHandle
     */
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

    /**
     * The view's own focusability is always dropped; the text field is emptied and the keyboard
     * hidden only while the keyboard is tracked as visible.
     */
    public void hideInput() {
        setFocusableInTouchMode(false);
        setFocusable(false);
        if (inputMethodManager != null && textView != null && keyboardVisible) {
            textView.setText("");
            textView.setFocusableInTouchMode(false);
            textView.setFocusable(false);
            textView.clearFocus();
            inputMethodManager.hideSoftInputFromWindow(textView.getWindowToken(), 0);
        }
    }

    /**
     * 是否渲染注释
     * @return
     */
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
        return isFitEachPage;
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

    /**
     * Any zoom other than exactly minZoom counts, including values below it.
     */
    public boolean isZooming() {
        return zoom != minZoom;
    }

    public void jumpTo(int page) {
        jumpTo(page, false);
    }

    /**
     * 跳转到某页
     * @param page
     * @param withAnimation
     */
    public void jumpTo(int page, boolean withAnimation) {
        // The page is clamped to a valid index first. Page 0 maps straight to offset 0, and any
        // other page to the negated start offset of that page. Without animation, moveTo clamps
        // the result. showPage runs right away even when an animation has only started.
        LogUtils.d(TAG, "jumpTo: ");
        if (layoutManager == null) {
            return;
        }
        page = layoutManager.determineValidPageNumberFrom(page);
        float offset = page == 0 ? 0 : -layoutManager.getPageOffset(page, zoom);
        if (swipeVertical) {
            if (withAnimation) {
                animator.startYAnimation(currentYOffset, offset);
            } else {
                moveTo(currentXOffset, offset);
            }
        } else {
            if (withAnimation) {
                animator.startXAnimation(currentXOffset, offset);
            } else {
                moveTo(offset, currentYOffset);
            }
        }
        showPage(page);
    }


    public void load(String path, String password) {
        load(path,password,null);
    }
    /**
     * 加载PDF
     * @param path
     * @param password
     * @param userPages 加载哪几页
     */
    public void load(String path, String password, int[] userPages) {
        // load() is accepted only on a recycled view; recycled is set false before the task
        // starts, so a second load() without recycle() throws.
        if(!recycled){
            throw new IllegalStateException("Don't call load on a PDF View without recycling it first.");
        }
        recycled = false;

        loadTask = new LoadDocumentTask(path,password, userPages,this);
        // Runs on the shared thread pool rather than AsyncTask's default serial executor.
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        LogUtils.d(TAG, "load: ");

    }

    /**
     *
     * @param layoutManager
     *          load PDF完成之后产生布局图片信息
     */
    public void loadComplete(PDFLayoutManager layoutManager) {
        // LOADED becomes SHOWN only when the first bitmap arrives in onBitmapRendered. The seek
        // bar is set up only if one was attached before loading, and layoutSetUp records this so
        // that recycle() and reloadLayout tear down only a layout that was set up.
        state = State.LOADED;
        LogUtils.d(TAG, "loadComplete: ");
        this.layoutManager = layoutManager;
        if (seekBarHandle != null) {
            seekBarHandle.setupLayout(this);
            layoutSetUp = true;
        }

        // Gestures stay disabled until a layout exists, and jumpTo then starts rendering through
        // showPage and loadPages.
        gestureManager.enable();
        listeners.callOnLoadComplete(layoutManager.getPagesCount());
        jumpTo(defaultPage, false);
    }

    /**
     * The error listener is fetched before recycle(), because recycle() replaces listeners with an
     * empty AnnotateListener and the registered callback would otherwise be lost. invalidate lets
     * onDraw paint only the background, since the view is now recycled.
     */
    public void loadError(Exception t) {
        state = State.ERROR;
        ErrorListener onError = listeners.getOnError();
        recycle();
        invalidate();
        if (onError != null) {
            onError.onError(t);
        } else {
            Log.e("PDFView", "load pdf error", t);
        }
    }

    /**
     * Leaves the state and the recycled flag as they are, so recycle() must run before load() is
     * called again with another password.
     */
    public void loadErrorPassword(PasswordErrorException t) {
        PasswordErrorListener onDocumentPasswordErrorListener = listeners.getOnDocumentPasswordErrorListener();
        if (onDocumentPasswordErrorListener != null) {
            onDocumentPasswordErrorListener.onError(t);
        } else {
            LogUtils.d(TAG, t.getMessage());
        }
    }
    /**
     * 执行该方法，滑动结束后加载新分区
     */
    public void loadPageByOffset() {
        // Needs a loaded layout manager. The page under the view's centre is looked up; a new
        // valid page goes through showPage, which calls loadPages itself, and any other result
        // calls loadPages directly, so pages are reloaded once either way.
        if (layoutManager.getPagesCount() == 0) {
            return;
        }
        float offset;
        int len;
        if (swipeVertical) {
            offset = currentYOffset;
            len = getHeight();
        } else {
            offset = currentXOffset;
            len = getWidth();
        }
        int page = layoutManager.getPageAtOffset(-(offset - len / 2f), zoom);
        if (page >= 0 && page <= layoutManager.getPagesCount() - 1 && page != getCurrentPage()) {
            showPage(page);
        } else {
            loadPages();
        }
    }

    /**
     * 加载分区
     * fling/滑动/重新加载分区
     */
    public void loadPages() {
        // Pending render tasks are cancelled and a new cache set is started before pageLoader
        // queues the visible parts; the redraw paints whatever is already cached.
        if (layoutManager == null) {
            return;
        }
        // 取消未着色/解码的PagePart
        TaskDispatcher.cancelTasks();

        // 重置缓存集合
        cacheManager.makeANewSet();
        pageLoader.loadPages();
        redraw();

        LogUtils.d(TAG, "load loadPages");

    }

    /**
     * Adds the deltas to the current offsets; moveTo does the clamping.
     */
    public void moveRelativeTo(float dx, float dy) {
        moveTo(currentXOffset + dx, currentYOffset + dy);
    }

    public void moveTo(float offsetX, float offsetY) {
        moveTo(offsetX, offsetY, true);
    }

    /**
     * 画布移动
     * @param offsetX x轴方向偏移values
     * @param offsetY y轴方向偏移values
     * @param moveHandle 是否更新滚动条位置
     */
    public void moveTo(float offsetX, float offsetY, boolean moveHandle) {
        // Needs a loaded layout manager. In vertical mode the X axis is the cross axis: a page
        // narrower than the view is centred, and a wider one is kept in [width - scaledPageWidth,
        // 0]. For example, width 1080 and scaled width 1600 allow -520..0, so 100 becomes 0 and
        // -700 becomes -520.
        if (swipeVertical) {

            // Check X offset
            float scaledPageWidth = toCurrentScale(layoutManager.getMaxPageWidth());
            String info = "竖直滑动 缩放 scaledPageWidth ";
            LogUtils.d(TAG,info +  layoutManager.getMaxPageSize().toString());
            LogUtils.d(TAG,"竖直滑动 缩放 getWidth()"+   getWidth());

            if (scaledPageWidth < getWidth()) {
                // 页面宽度小于视图,水平居中
                offsetX = getWidth() / 2 - scaledPageWidth / 2;
            } else {
                // 页面宽度超出视图
                if (offsetX > 0) {
                    // 页面向右gap区域超出边界，强制它向左滚动对齐
                    offsetX = 0;
                } else if (offsetX + scaledPageWidth < getWidth()) {
                    // 页面向左偏差边界，强制它向右滚动对齐
                    offsetX = getWidth() - scaledPageWidth;
                }
            }
            // Check Y offset
            float contentHeight = layoutManager.getDocLen(zoom);

            LogUtils.d(TAG,"moveTo contentHeight 显示"+ contentHeight);
            LogUtils.d(TAG,"moveTo getHeight 显示"+ getHeight());
            // The document is shorter than the view, so it is centred and then shifted by half the
            // margin difference. The cast needs the parent to be a ConstraintLayout. For example,
            // height 1920, content 1200, bottomMargin 100 and topMargin 40 give 960 - 600 + 30 =
            // 390.
            if (contentHeight < getHeight()) {
                // 文档高度小于视图,垂直居中
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) this.getLayoutParams();
                // Integer arithmetic: height / 2 truncates, so a difference of 61 shifts by 30.
                int height = layoutParams.bottomMargin - layoutParams.topMargin;
                // 按上下margin差值修正居中位置
                LogUtils.d(TAG,"move to offset 显示"+ height);
                offsetY = getHeight() / 2 - contentHeight / 2 + (height != 0 ? height / 2 : 0) ;
                LogUtils.d(TAG,"move to offset offsetY 显示"+ offsetY);
            } else {
                // 文档高度超出视图
                if (offsetY > 0) {
                    // Offsets along the main axis are kept in [viewHeight - contentHeight, 0], so
                    // neither document end leaves a gap.
                    offsetY = 0;
                } else if (offsetY + contentHeight < getHeight()) {
                    offsetY = -contentHeight + getHeight();
                }
            }

        } else {
            // 水平滑动
            float scaledPageHeight = toCurrentScale(layoutManager.getMaxPageHeight());
            // In horizontal mode Y is the cross axis: pages shorter than the view are centred with
            // the same margin correction, and taller ones are clamped to [height -
            // scaledPageHeight, 0].
            if (scaledPageHeight < getHeight()) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) this.getLayoutParams();
                int height = layoutParams.bottomMargin - layoutParams.topMargin;
                SizeF size = layoutManager.getMaxPageSize();

                String info = "水平滑动 缩放 ";
                LogUtils.d(TAG,info + "scaledPageHeight < getHeight()");
                LogUtils.d(TAG,info + "scaledPageHeight " + size.toSize());
                LogUtils.d(TAG,info + "getHeight()"+   getHeight());

                offsetY = (getHeight() / 2 - scaledPageHeight / 2) + (height != 0 ? height / 2 : 0);
            } else {
                LogUtils.d(TAG,"水平滑动 缩放 scaledPageHeight 》= getHeight()" );
                if (offsetY > 0) {
                    offsetY = 0;
                } else if (offsetY + scaledPageHeight < getHeight()) {
                    offsetY = getHeight() - scaledPageHeight;
                }
            }

            // The main axis in horizontal mode is centred without any margin correction when the
            // document is narrower than the view.
            float contentWidth = layoutManager.getDocLen(zoom);
            if (contentWidth < getWidth()) {

                offsetX = (getWidth() - contentWidth) / 2;
            } else {
                if (offsetX > 0) {
                    offsetX = 0;
                } else if (offsetX + contentWidth < getWidth()) {
                    offsetX = -contentWidth + getWidth();
                }
            }

        }
        // Stored before getPositionOffset runs, because it reads these fields.
        currentXOffset = offsetX;
        currentYOffset = offsetY;
        float positionOffset = getPositionOffset();
        LogUtils.d(TAG,"currentXOffset: " + currentXOffset);
        LogUtils.d(TAG,"currentYOffset: " + currentYOffset);

        // 是否更新滚动条位置
        if (moveHandle && seekBarHandle != null && !documentFitsView()) {
            // The handle moves only when the caller asks for it and the document does not fit the
            // view at zoom 1.
            seekBarHandle.setScroll(positionOffset);
        }

        // Listeners receive the clamped offsets. moveTo never changes currentPage, so the page
        // reported here is whatever showPage last set.
        listeners.callOnViewScroll(currentXOffset, currentYOffset);
        listeners.callOnPageScroll(getCurrentPage(), positionOffset);
        //重绘PDF
        redraw();
    }

    /**刷新某页笔迹
     *
     */
    public void refreshAnno(int page) {
        // Unlike loadPages, this neither starts a new cache set nor redraws; it cancels pending
        // tasks and asks pageLoader to refresh one page's annotations.
        if (layoutManager == null) {
            return;
        }
        // 取消未着色/解码的PagePart
        TaskDispatcher.cancelTasks();
        pageLoader.refreshPagesAnno(page);
        LogUtils.d(TAG, "load refreshPagesAnno");
    }

    /**
     * positionOffset is a raw offset along the swipe axis, as in jumpTo, not a 0..1 fraction; the
     * page is looked up at its negation, and showPage runs before any animation finishes.
     */
    public void moveToWithAnimation(boolean withAnimation, float positionOffset) {
        if (swipeVertical) {
            if (withAnimation) {
                animator.startYAnimation(currentYOffset, positionOffset);
            } else {
                moveTo(currentXOffset, positionOffset);
            }
        } else {
            if (withAnimation) {
                animator.startXAnimation(currentXOffset, positionOffset);
            } else {
                moveTo(positionOffset, currentYOffset);
            }
        }
        int page = layoutManager.getPageAtOffset(-positionOffset, zoom);
        showPage(page);
    }

    /**
     * bitmap 渲染完成后会将bitmap发送回来
     * @param renderResult BitmapResult
     */
    public void onBitmapRendered(RenderResult renderResult) {
        // Only the first result after loadComplete finds the state LOADED, so onRender fires once
        // per load.
        if (state == State.LOADED) {
            LogUtils.d(TAG, "onBitmapRendered: 首次加载");
            state = State.SHOWN;
            listeners.callOnRender(layoutManager.getPagesCount());
        }
        // Thumbnails, edit results and ordinary parts go into different cache paths; edit results
        // replace existing parts and also report their page through callOnRenderOther.
        if (renderResult.isThumbnail()) {
            cacheManager.cacheThumbnail(renderResult);
        } else if (renderResult.isEdit()) {
            cacheManager.refreshPart(renderResult);
            listeners.callOnRenderOther(renderResult.getPage());
        } else {
            cacheManager.cachePart(renderResult);
        }
        redraw();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The document is released on detach, so a view that is attached again needs a new load().
        LogUtils.d(TAG, "onDetachedFromWindow: ");
        recycle();
        super.onDetachedFromWindow();
    }

    /**
     * setWillNotDraw(false);调用了这个方法之后，才可以执行onDraw()内容(绘制内容)
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // The background is painted before the recycled and state checks, so an empty or failed
        // view still shows it.
        if (isInEditMode()) {
            return;
        }
        if (antialiasing) {
            canvas.setDrawFilter(drawFilter);
        }
        Drawable bg = getBackground();
        if (bg == null) {
            canvas.drawColor(backgroundColor);
        } else {
            bg.draw(canvas);
        }
        if (recycled) {
            return ;
        }
        if (state != State.SHOWN) {
            return;
        }
        // Copied locally so that the translation and its reverse use the same values.
        final float currentXOffset = this.currentXOffset;
        final float currentYOffset = this.currentYOffset;
        // The draw tool paints in document coordinates. The listener layers are drawn under the
        // same translation and add their own page offsets.
        canvas.translate(currentXOffset, currentYOffset);

        // The draw tool is painted first, so the listener layers draw over it.
        if (drawTool != null) {
            drawTool.drawSelectTools(DrawTool.SELECT_MODE, canvas, this);
        }

        // Queued pages get the onDrawAll layer once, and then the queue is emptied; the current
        // page gets the onDraw layer on every frame.
        for (Integer page : pagesToRedraw) {
            drawWithListener(canvas, page, listeners.getOnDrawAll());
        }
        pagesToRedraw.clear();
        drawWithListener(canvas, getCurrentPage(), listeners.getOnDraw());
        canvas.translate(-currentXOffset, -currentYOffset);

    }

    @Override
    protected void onOverScrolled(int dx, int dy, boolean overScrollX, boolean overScrollY) {
        super.onOverScrolled(dx, dy, overScrollX, overScrollY);
    }

    public void onPageError(PageOpenException ex) {
        // Logged only when no listener handled the error, which callOnPageError reports by
        // returning false.
        if (!listeners.callOnPageError(ex.getPage(), ex.getCause())) {
            Log.e(TAG, "无法打开page " + ex.getPage(), ex.getCause());
        }
    }

    /**
     * Does the same annotation-tool cleanup as the start of recycle() but keeps the document
     * loaded.
     */
    public void onPauseView() {
        AnnotationTaskTool.getInstance().clean();
        AnnotationTaskTool.getInstance().forceClean();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Each size change calls pdfInfo.load() while a DocumentSource is attached; recycle() sets
        // pdfInfo to null, which stops this.
        hasSize = true;
        if (pdfInfo != null) {
            pdfInfo.load();
        }
        if (isInEditMode() || state != State.SHOWN) {
            return;
        }

        // The old view centre is turned into fractions of the layout so that the same spot can be
        // centred again after the sizes change. For example, in vertical mode, old height 1000, Y
        // offset -2000 and length 8000 give centreY 2500 and relY 0.3125; a new length of 10000
        // and height 1200 then give -3125 + 600 = -2525.
        float centerX = -currentXOffset + oldw * 0.5f;
        float centerY = -currentYOffset + oldh * 0.5f;

        float relX;
        float relY;
        if (swipeVertical) {
            relX = centerX / layoutManager.getMaxPageWidth();
            relY = centerY / layoutManager.getDocLen(zoom);
        } else {
            relX = centerX / layoutManager.getDocLen(zoom);
            relY = centerY / layoutManager.getMaxPageHeight();
        }
        // Running animations are stopped so that they do not overwrite the recomputed offsets.
        animator.stopAll();
        layoutManager.recalculatePageSizes(new ViewSize(w, h));

        if (swipeVertical) {
            currentXOffset = -relX * layoutManager.getMaxPageWidth() + w * 0.5f;
            currentYOffset = -relY * layoutManager.getDocLen(zoom) + h * 0.5f;


        } else {
            currentXOffset = -relX * layoutManager.getDocLen(zoom) + w * 0.5f;
            currentYOffset = -relY * layoutManager.getMaxPageHeight() + h * 0.5f;
        }
        // moveTo clamps the restored offsets, and loadPageByOffset reloads the pages for the new
        // size.
        moveTo(currentXOffset, currentYOffset);
        loadPageByOffset();
    }

    /**
     * 当前页是否铺满屏幕
     * @return boolean
     */
    public boolean pageFillsScreen() {
        // start is the negated page start and end is start minus the page length. The page fills
        // the screen only when it extends past both edges of the view; an exact fit returns false
        // because the comparisons are strict.
        float start = -layoutManager.getPageOffset(currentPage, zoom);
        float end = start - layoutManager.getPageLength(currentPage, zoom);
        if (isSwipeVertical()) {
            return start > currentYOffset && end < currentYOffset - getHeight();
        } else {
            return start > currentXOffset && end < currentXOffset - getWidth();
        }

    }

    /**
     * move relatively to the nearest snap position
     */
    public void performPageSnap() {
        // The page under the view's centre is picked, its snap edge found, and the view animated
        // to the negated snap offset; NONE leaves the view where it is.
        if (!pageSnap || layoutManager == null || layoutManager.getPagesCount() == 0) {
            return;
        }
        int centerPage = findFocusPage(currentXOffset, currentYOffset);
        SnapEdge edge = findSnapEdge(centerPage);
        if (edge == SnapEdge.NONE) {
            return;
        }
        float offset = snapOffsetForPage(centerPage, edge);
        if (swipeVertical) {
            animator.startYAnimation(currentYOffset, -offset);
        } else {
            animator.startXAnimation(currentXOffset, -offset);
        }
    }

    /**
     * Run a post invalidate() request
     */
    public void postRedraw() {
        // postInvalidate may be called from threads other than the UI thread, unlike invalidate.
        postInvalidate();
    }



    /**
     * Animation, gestures, pending tasks and the load task are all stopped before the cache is
     * recycled and the layout manager disposed. Offsets, zoom, listeners, the state and the edit
     * map are reset, and the font list and draw tool are kept.
     */
    public void recycle() {
        AnnotationTaskTool.getInstance().clean();
        AnnotationTaskTool.getInstance().forceClean();
        TextTaskTool.getInstance().clean();
        ShapeTaskTool.getInstance().clean();
        EditImageTaskTool.getInstance().clean();
        ImageTaskTool.getInstance().clean();
        recycled = true;
        pdfInfo = null;
        //停止动画
        animator.stopAll();
        gestureManager.disable();
        TaskDispatcher.cancelTasks();
        if (loadTask != null) {
            // true interrupts the load task if it is already running.
            loadTask.cancel(true);
        }
        cacheManager.recycle();
        if (seekBarHandle != null && layoutSetUp) {
            seekBarHandle.destroyLayout();
        }
        if (layoutManager != null) {
            layoutManager.dispose(this);
            layoutManager = null;
        }
        seekBarHandle = null;
        layoutSetUp = false;
        currentYOffset = 0;
        currentXOffset = 0;
        zoom = 1f;
        listeners = new AnnotateListener();
        state = State.DEFAULT;
        editMap.clear();
    }

    /**
     * invalidate needs the UI thread; postRedraw is the variant for other threads.
     */
    public void redraw() {
        invalidate();
    }

    /**
     * Refreshes the page stored by setSelectPage.
     */
    public void refreshAnno() {
        refreshAnno(getSelectPage());
    }

    /**
     * Cancels pending tasks and has pageLoader refresh pages without starting a new cache set or
     * redrawing.
     */
    public void refreshEditorView() {
        if (layoutManager == null) {
            return;
        }
        // 取消未着色/解码的PagePart
        TaskDispatcher.cancelTasks();
        pageLoader.refreshPages();

        LogUtils.d(TAG, "load refreshEditorView");
    }
    /**
     * 重新布局pdf
     * @param positionOffset 可见pdf中心位置offset偏移值
     * @param vertical 是否纵向滚动
     * @see #setLoadViewMode  PDF浏览模式
     */
    public void reloadLayout(final float positionOffset, final boolean vertical) {
        // Needs a loaded layout manager. Every setting is passed to the layout manager before
        // recalculatePageSizes, which lays pages out with them, and the 0..1 positionOffset is
        // applied afterwards so that the same relative spot stays in view.
        animator.stopAll();
        // 自动间隔
        layoutManager.setAutoSpacing(autoSpacing);
        // 每页单独适应
        layoutManager.setFitEachPage(isFitEachPage);
        // 以宽/高/宽高适应填满
        layoutManager.setPageFitType(pageFitType);
        // 横向/纵向
        layoutManager.setVertical(vertical);
        //重置pdf 之间的间隔
        layoutManager.setSpacingPx(spacingPx);
        //依据pdf view的宽高重新计算布局
        layoutManager.recalculatePageSizes(new ViewSize(getWidth(), getHeight()));
        //切换到相距中心的pdf区域
        setPositionOffset(positionOffset);

        //加载新加载的分区Bitmap
        loadPageByOffset();

        // A seek bar that had been set up is replaced by a new PDFSeekBar and placed at the new
        // position.
        if (seekBarHandle != null && layoutSetUp) {
            seekBarHandle.destroyLayout();
            seekBarHandle = null;
            seekBarHandle = new PDFSeekBar(getContext());
            seekBarHandle.setupLayout(this);
            seekBarHandle.setScroll(getPositionOffset());
        }
    }

    /**
     * 重置缩放
     */
    public void resetZoom() {
        // zoomTo only stores the value; the offsets are not clamped again until the next moveTo.
        zoomTo(minZoom);
    }

    public void resetZoomWithAnimation() {
        zoomWithAnimation(minZoom);
    }

    /**
     * 扫描本地字体
     */
    public void scanLocalFont() {

        // System fonts are scanned first, and app fonts are appended only when that directory
        // exists and is not empty.
        if (!fontsScanned) {//只加载一次
            pdfFolderFonts = AndroidFontInfoTool.getAndroidFontInfoToolInstance().showLocalFont("/system/fonts");
            String localFontPath = AppStorageUtils.getAppExtFilePath()+"/fonts";
            File file = new File(localFontPath);
            if (file.exists()) {
                String[] list = file.list();
                if (list != null && list.length > 0) {
                    List<PdfFont> pdfFonts = AndroidFontInfoTool.getAndroidFontInfoToolInstance().showLocalFont(localFontPath);
                    pdfFolderFonts.addAll(pdfFonts);
                }
            }
            fontsScanned = true;
        }
    }

    public void setAnnotationMode(AnnotationMode annotationMode) {
        this.annotationMode = annotationMode;
    }

    public void setAutoSpacing(boolean autoSpacing) {
        this.autoSpacing = autoSpacing;
    }

    /**
     * Only stores the value and loads nothing, unlike showPage.
     */
    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * Stored without clamping or redrawing, unlike moveTo.
     */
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
        isFitEachPage = fitEachPage;
    }

    public void setGestureManager(GestureManager gestureManager) {
        this.gestureManager = gestureManager;
    }

    public void setHasSize(boolean hasSize) {
        this.hasSize = hasSize;
    }

    /**
     * 设置PDF浏览方式
     * @see LoadViewStatus
     */
    public void setLoadViewMode(LoadViewStatus mode) {
        // Read before the mode changes the layout so that the same fraction can be restored;
        // before a document is loaded it is 0 and the method returns. Both SINGLE modes turn on
        // auto spacing, snapping and fling, and VERTICAL_SINGLE keeps the current fit type.
        float positionOffset = getPositionOffset();
        if (layoutManager == null) {
            return;
        }

        LogUtils.d(TAG, "setLoadViewMode: positionOffset" + positionOffset);
        switch (mode) {
            case VERTICAL_CONT:
                swipeVertical = true;
                autoSpacing = false;
                pageSnap = false;
                pageFling = false;
                pageFitType = FitType.WIDTH;
                layoutManager.setPageFitType(FitType.WIDTH);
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
                pageFitType = FitType.WIDTH;
                layoutManager.setPageFitType(FitType.WIDTH);
                break;
            case HORIZONTAL_SINGLE:
                swipeVertical = false;
                autoSpacing = true;
                pageSnap = true;
                pageFling = true;
                pageFitType = FitType.BOTH;
                break;
        }
        reloadLayout(positionOffset, swipeVertical);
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

    public void setPDFInfo(DocumentSource pdfInfo) {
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

    public void setPdfFolderFonts(List<PdfFont> pdfFolderFonts) {
        this.pdfFolderFonts = pdfFolderFonts;
    }

    public void setPdfMode(PDFMode pdfMode) {
        this.pdfMode = pdfMode;
    }

    public void setPositionOffset(float progress) {
        setPositionOffset(progress, true);
    }
    /**
     * @param progress
     * @param moveHandle whether to move scroll handle
     * @see #loadPageByOffset()
     */
    public void setPositionOffset(float progress, boolean moveHandle) {
        // Turns the 0..1 fraction into an offset: (viewLen - docLen) * progress. For example,
        // length 10000, height 2000 and progress 0.5 give -4000, the reverse of getPositionOffset.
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

    /**
     * 设置页面间隙
     * @param spacing 页面间隙 dp
     */
    public void setSpacing(int spacing) {
        // Converted from dp to px; the layout uses the value from the next reloadLayout on.
        this.spacingPx = ViewUtils.getDP(getContext(), spacing);
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    public void setSwipeVertical(boolean swipeVertical) {
        this.swipeVertical = swipeVertical;
    }

    /**
     * Same as zoomTo: stores the value without clamping or redrawing.
     */
    public void setZoom(float zoom) {
       this.zoom = zoom;
    }

    /**
     * The hidden text field takes focus; the keyboard is asked to open only if it is not tracked
     * as visible, and restartInput then resets the input connection to the field.
     */
    public void showInput() {
        if (inputMethodManager != null && textView != null) {
            textView.setFocusableInTouchMode(true);
            textView.setFocusable(true);
            textView.requestFocus();
            LogUtils.d(TAG, "showInput");
            if (!keyboardVisible) {
                inputMethodManager.showSoftInput(textView, 0);
                inputMethodManager.restartInput(textView);
            }
        }
    }

    /**
     * 显示某页PDF
     * @param page
     */
    public void showPage(int page) {
        // Does nothing after recycle(). The page is clamped, pages are reloaded, and the seek bar
        // gets a 1-based number.
        if (recycled) {
            return;
        }
        // 防止页码小于0或大于页码最大值
        currentPage = layoutManager.determineValidPageNumberFrom(page);
        LogUtils.d(TAG, "showPage: " + currentPage);
        // 调用页面加载
        loadPages();
        if (seekBarHandle != null && !documentFitsView()) {
            seekBarHandle.setPageNum(currentPage + 1);
        }
        listeners.callOnPageChange(currentPage,layoutManager.getPagesCount());
    }

    public void showTextEditBox() {
        pageLoader.loadEditorParaRect();
        redraw();
    }
    /**
     * 获取页面snap位置
     * @param page
     * @param edge
     * @return
     */
    public float snapOffsetForPage(int page, SnapEdge edge) {
        // Returns a positive document offset that callers negate. START is the page start, and
        // CENTER puts the page centre at the view centre: page at 4000, length 1500 and view 1920
        // give 4000 - 960 + 750 = 3790. END lines the page end up with the view's far edge.
        float offset = layoutManager.getPageOffset(page, zoom);
        int length = swipeVertical ? getHeight() : getWidth();
        float len = layoutManager.getPageLength(page, zoom);
        if (edge == SnapEdge.CENTER) {
            offset = offset - length / 2f + len / 2f;
        } else if (edge == SnapEdge.END) {
            offset = offset - length + len;
        }
        return offset;
    }
    /**
     * 停止滚动
     */
    public void stopFling() {
        animator.stopFling();
    }
    /**
     * For example, 800 at zoom 1.5 gives 1200.
     */
    public float toCurrentScale(float size) {
        return size * zoom;
    }
    /**
     * Returns the new mode after passing it to the draw tools.
     */
    public boolean toggleNightMode() {
        nightMode = !nightMode;
        DrawToolManager.getInstance().switchNight(nightMode);
        redraw();

        return nightMode;
    }
    public void useBestQuality(boolean bestQuality) {
        this.bestQuality = bestQuality;
    }

    /**
     * Multiplies the zoom, for example 2 × 1.1 = 2.2.
     */
    public void zoomCenteredRelativeTo(float dzoom, PointF pivot) {
        zoomCenteredTo(zoom * dzoom, pivot);
    }

    public void zoomCenteredTo(float newZoom, PointF aroundThis) {
        // The ratio is taken before zoomTo overwrites zoom. The new offset is offset × dzf + pivot
        // × (1 - dzf), which keeps the point under the pivot fixed: offset -100, pivot 500 and
        // zoom 1→2 give -200 - 500 = -700, and document point 600 (1200 at zoom 2) stays at 500.
        // moveTo's clamping can shift this near the edges.
        float dzf = newZoom / zoom;
        zoomTo(newZoom);
        float baseX = currentXOffset * dzf;
        float baseY = currentYOffset * dzf;
        float aroundX = aroundThis.x;
        float aroundY = aroundThis.y;
        baseX += (aroundX - aroundX * dzf);

        baseY += (aroundY - aroundY * dzf);
        moveTo(baseX, baseY);
    }

    /**
     * Stores the zoom without clamping it to min/max or redrawing.
     */
    public void zoomTo(float zoom) {
        this.zoom = zoom;
    }

    public void zoomWithAnimation(float zoom) {
        // Zooms about the view centre, with integer halves of the size, starting from the current
        // zoom.
        animator.startZoomAnimation(getWidth() / 2, getHeight() / 2, this.zoom, zoom);
    }

    public void zoomWithAnimation(float centerX, float centerY, float scale) {
        animator.startZoomAnimation(centerX, centerY, zoom, scale);
    }

    /**
     * DEFAULT becomes LOADED in loadComplete and SHOWN on the first rendered bitmap; loadError
     * sets ERROR, and recycle() returns the state to DEFAULT.
     */
    private enum State {DEFAULT, LOADED, SHOWN, ERROR}


}
