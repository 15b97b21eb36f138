/*
 * Lays out a PDF's pages along one scroll axis, vertical or horizontal, and answers size and
 * position queries about them. loadPagesInfo reads the page count and raw sizes from the core,
 * then recalculatePageSizes scales them to the view through CalculatorLayout. It then derives
 * per-page gaps, the total length and each page's start, all kept at zoom 1 and multiplied by the
 * zoom when read. Queries take user page indices, which documentPage maps to document pages
 * through originalUserPages when set. Opening and rendering pages go through the core under the
 * ObjectLock class lock, and dispose closes the document on a background thread.
 */
package com.lannorel.pdf.manager;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.SparseBooleanArray;

import com.lannorel.pdf.core.ObjectLock;
import com.lannorel.pdf.core.pdf.PDFCoreTool;
import com.lannorel.pdf.exception.PageOpenException;
import com.lannorel.pdf.model.PDFDocument;
import com.lannorel.pdf.model.PDFPage;
import com.lannorel.pdf.model.Size;
import com.lannorel.pdf.model.SizeF;
import com.lannorel.pdf.task.BackgroundThread;
import com.lannorel.pdf.utils.Const;
import com.lannorel.pdf.utils.FitType;
import com.lannorel.pdf.view.PDFView;
import com.lannorel.pdf.view.listener.OnPDFClosedListener;
import com.mine.tools.FileTool;
import com.mine.tools.LogTool;

import java.util.ArrayList;
import java.util.List;

/**
 * PDF布局管理器
 */
public class PDFLayoutManager {

    private final PDFCoreTool pdfCore;

    /**
     * Set by loadPagesInfo to the length of originalUserPages when given, otherwise to the
     * document's page count.
     */
    private int pagesCount = 0;
    // PDF文档
    private PDFDocument pdfDocument;
    // 原始页面尺寸
    public final List<SizeF> originalPageSizes = new ArrayList<>();
    // 视图缩放后的页面尺寸
    public final List<SizeF> pageSizes = new ArrayList<>();

    /**
     * Keyed by document page: true once opened, false after opening threw, no entry if never
     * tried.
     */
    private final SparseBooleanArray openedPages = new SparseBooleanArray();

    // 原始最大宽度页面尺寸
    private SizeF originalMaxWidthPageSize = new SizeF(0, 0);
    // 原始最大高度页面尺寸
    private SizeF originalMaxHeightPageSize = new SizeF(0, 0);
    // 视图最大高度页面尺寸
    private SizeF maxHeightPageSize = new SizeF(0, 0);
    // 视图最大宽度页面尺寸
    private SizeF maxWidthPageSize = new SizeF(0, 0);

    // 这是页面的起始位置
    private final List<Float> pageOffsets = new ArrayList<>();
    // 页面间隙
    private final List<Float> pageSpacing = new ArrayList<>();

    private float documentLength = 0;
    // 适配类型
    private FitType pageFitType;

    private int[] originalUserPages;

    private boolean isVertical;

    private int spacingPx;

    private boolean autoSpacing;

    private boolean fitEachPage;

    public PDFLayoutManager(PDFCoreTool pdfCore, PDFDocument pdfDocument, FitType pageFitType, Size size,
                            int[] originalUserPages, boolean isVertical, int spacingPx, boolean autoSpacing, boolean fitEachPage) {

        this.pdfCore = pdfCore;
        this.pdfDocument = pdfDocument;
        this.pageFitType = pageFitType;
        this.originalUserPages = originalUserPages;
        this.isVertical = isVertical;
        this.spacingPx = spacingPx;
        this.autoSpacing = autoSpacing;
        this.fitEachPage = fitEachPage;


        loadPagesInfo(size);
    }

    /**
     * Gives each page the main-axis room it leaves empty in the view, never negative, plus
     * spacingPx for every page but the last: view height 1000, page height 800 and spacingPx 10
     * give 210, and 200 for the last page.
     */
    private void prepareAutoSpacing(Size viewSize) {

        pageSpacing.clear();
        for (int i = 0; i < getPagesCount(); i++) {
            SizeF pageSize = pageSizes.get(i);
            float spacing;
            if (isVertical) {
                spacing = Math.max(0, viewSize.getHeight() - pageSize.getHeight());
            } else {
                spacing = Math.max(0, viewSize.getWidth() - pageSize.getWidth());
            }
            if (i < getPagesCount() - 1) {
                spacing += spacingPx;
            }
            pageSpacing.add(spacing);
        }
    }

    /**
     * 准备文档的长度信息
     * 这里的长度是按照缩放因为1来设置的，初始长度
     */
    private void prepareDocLen() {

        float length = 0;
        // With auto spacing every page adds its whole gap, the last included; otherwise only the
        // gaps between pages count, so three 800-high pages with spacingPx 10 give 2420.
        for (int i = 0; i < getPagesCount(); i++) {
            SizeF pageSize = pageSizes.get(i);
            //1、计算页面长度
            length += isVertical ? pageSize.getHeight() : pageSize.getWidth();
            //2、计算间隙
            if (autoSpacing) {
                length += pageSpacing.get(i);
            } else {
                if (i < getPagesCount() - 1)
                    length += spacingPx;
            }
        }
        documentLength = length;
    }

    /**
     * 准备页面偏移
     */
    private void preparePagesOffset() {

        pageOffsets.clear();
        float offset = 0;
        for (int i = 0; i < getPagesCount(); i++) {
            SizeF pageSize = pageSizes.get(i);
            float size = isVertical ? pageSize.getHeight() : pageSize.getWidth();
            // Auto spacing centres each page in its gap, half before and half after, and moves the
            // first page back and the last forward by spacingPx/2: three 800-high pages in a 1000
            // view with spacingPx 10 start at 100, 1110 and 2120 in a length of 3020. Without auto
            // spacing they start at 0, 810 and 1620.
            if (autoSpacing) {
                offset += pageSpacing.get(i) / 2f;
                if (i == 0) {
                    offset -= spacingPx / 2f;
                } else if (i == getPagesCount() - 1) {
                    offset += spacingPx / 2f;
                }
                pageOffsets.add(offset);
                offset += size + pageSpacing.get(i) / 2f;
            } else {
                pageOffsets.add(offset);
                offset += size + spacingPx;
            }
        }

    }

    /**
     * Clamps to the valid user pages, counting originalUserPages when set; a page at or below 0
     * gives 0 even with no pages, while a larger one then gives -1.
     */
    public int determineValidPageNumberFrom(int page) {
        if (page <= 0) {
            return 0;
        }

        if (originalUserPages != null) {
            if (page >= originalUserPages.length) {
                return originalUserPages.length - 1;
            }
        } else {
            if (page >= getPagesCount()) {
                return getPagesCount() - 1;
            }
        }

        return page;
    }

    public void dispose(PDFView pdfView, boolean skipCallback, final String annotatePath) {

        // The full close needs the core, the view and its layout manager; otherwise only the
        // closed callback runs, at once and on the calling thread.
        if (pdfCore != null && pdfView != null && pdfView.layoutManager != null) {
            LogTool.d("doInBackground dispose");
            //停止滑动
            pdfView.stopFling();
            //同时取消所有的异步任务
            pdfView.cancelAllTask();
            //之后关闭PDF文档
            final PDFDocument document = pdfView.layoutManager.getPdfDocument();
            // The document is captured before posting, so the runnable still closes it after
            // clearing the layout manager's reference; saving runs first, while saveAnnotate can
            // still read the native instance from the document that is set.
            BackgroundThread.post(new Runnable() {
                @Override
                public void run() {
                    // 保存标注
                    saveAnnotate(pdfView, annotatePath);
                    LogTool.d("doInBackground 保存标注");
                    // 关闭文档
                    pdfCore.closeDocument(document);
                    LogTool.d("doInBackground 关闭文档");
                    // 释放资源
                    if (pdfView != null && pdfView.layoutManager != null) {
                        pdfView.layoutManager.setPdfDocument(null);
                    }
                    originalUserPages = null;
                    // 关闭回调
                    OnPDFClosedListener onPDFClosedListener = pdfView.callbacks.getOnPDFClosedListener();
                    // Called from inside the runnable after the close, and skipped when
                    // skipCallback is set.
                    if (onPDFClosedListener != null && !skipCallback) {
                        onPDFClosedListener.pdfClosedSuccess();
                    }
                }
            });

        } else if (pdfView != null) {
            OnPDFClosedListener onPDFClosedListener = pdfView.callbacks.getOnPDFClosedListener();
            if (onPDFClosedListener != null && !skipCallback) {
                onPDFClosedListener.pdfClosedSuccess();
            }
        }
    }

    /**
     * Returns -1 for an index with no page. With originalUserPages {4, 2}, user page 1 gives 2 and
     * user page 2 gives -1; without it an index maps to itself. The upper check compares the user
     * index with the page count.
     */
    public int documentPage(int userPage) {
        int documentPage = userPage;
        if (originalUserPages != null) {
            if (userPage < 0 || userPage >= originalUserPages.length) {
                return -1;
            } else {
                documentPage = originalUserPages[userPage];
            }
        }

        if (documentPage < 0 || userPage >= getPagesCount()) {
            return -1;
        }

        return documentPage;
    }

    public float getDocLen(float zoom) {
        return documentLength * zoom;
    }

    public float getMaxPageHeight() {
        return getMaxPageSize().getHeight();
    }

    /**
     * Returns the cross-axis maximum: the widest page when vertical, the tallest otherwise;
     * getMaxPageWidth and getMaxPageHeight both read this one size.
     */
    public SizeF getMaxPageSize() {
        return isVertical ? maxWidthPageSize : maxHeightPageSize;
    }

    public float getMaxPageWidth() {
        return getMaxPageSize().getWidth();
    }

    /**
     * The size lists are indexed by user page; an index that documentPage rejects gets a zero size
     * here, and offset 0 in getPageOffset, instead of an exception.
     */
    public SizeF getOriginPageSize(int pageIndex) {
        if (documentPage(pageIndex) < 0) {
            return new SizeF(0, 0);
        } else {
            return originalPageSizes.get(pageIndex);
        }
    }

    /**
     * A page's boundary is its start minus half its gap, scaled; the first boundary at or past
     * offset is found and the result stepped back one page, then clamped to 0. With starts 0, 810,
     * 1620, gap 10 and zoom 1, offset 900 meets 1615 and gives page 1, exactly 805 gives 0, and
     * past every boundary the loop leaves pagesCount so the last page results.
     */
    public int getPageAtOffset(float offset, float zoom) {
        int currentPage = getPagesCount();
        for (int i = 0; i < getPagesCount(); i++) {
            float off = pageOffsets.get(i) * zoom - getPageSpacing(i, zoom) / 2f;
            if (off >= offset) {
                currentPage = i;
                break;
            }
        }
        currentPage--;
        if (currentPage < 0) {
            currentPage = 0;
        }
        return currentPage;
    }

    public float getPageLength(int pageIndex, float zoom) {
        SizeF size = getPageSize(pageIndex);
        return (isVertical ? size.getHeight() : size.getWidth()) * zoom;
    }

    public float getPageOffset(int pageIndex, float zoom) {
        if (documentPage(pageIndex) < 0) {
            return 0;
        } else {
            return pageOffsets.get(pageIndex) * zoom;
        }
    }

    public SizeF getPageSize(int pageIndex) {
        if (documentPage(pageIndex) < 0) {
            return new SizeF(0, 0);
        } else {
            return pageSizes.get(pageIndex);
        }
    }

    public float getPageSpacing(int pageIndex, float zoom) {
        float spacing = autoSpacing ? pageSpacing.get(pageIndex) : spacingPx;
        return spacing * zoom;
    }

    public int getPagesCount() {
        return pagesCount;
    }

    public PDFDocument getPdfDocument() {
        return pdfDocument;
    }

    public SizeF getScaledPageSize(int pageIndex, float zoom) {
        SizeF size = getPageSize(pageIndex);
        return new SizeF(size.getWidth() * zoom, size.getHeight() * zoom);
    }

    /**
     * Centres a page across the cross axis: vertical, max width 600, page width 400 and zoom 2
     * give 2 * 200 / 2 = 200.
     */
    public float getSecondaryPageOffset(int pageIndex, float zoom) {
        SizeF pageSize = getPageSize(pageIndex);
        if (isVertical) {
            return zoom * (getMaxPageWidth() - pageSize.getWidth()) / 2;
        } else {
            return zoom * (getMaxPageHeight() - pageSize.getHeight()) / 2;
        }
    }

    public void loadPagesInfo(Size viewSize) {

        if (originalUserPages != null) {
            pagesCount = originalUserPages.length;
        } else {
            pagesCount = pdfCore.getPageCount(pdfDocument);
        }
        //获取页面尺寸
        List<SizeF> sizeList = pdfCore.getUserPageSize(pdfDocument, pagesCount);

        // With null or no sizes from the core, the stored sizes and page objects stay as they were
        // and only the scaling reruns.
        if (sizeList != null && sizeList.size() > 0) {
            //清空原始页面尺寸
            originalPageSizes.clear();
            if (pdfDocument != null) {
                // 记录最大宽高的原始页面尺寸，并为每页创建页面对象
                synchronized (pdfDocument.nativePagesPtr) {
                    // One empty PDFPage is made per size under the list's lock, which
                    // refreshEditPara also takes. The maxima only grow, each replaced by a size
                    // strictly larger in that dimension, and are updated only while a document is
                    // set.
                    pdfDocument.nativePagesPtr.clear();
                    for (SizeF s : sizeList) {
                        if (s.getWidth() > originalMaxWidthPageSize.getWidth()) {
                            originalMaxWidthPageSize = s;
                        }
                        if (s.getHeight() > originalMaxHeightPageSize.getHeight()) {
                            originalMaxHeightPageSize = s;
                        }
                        pdfDocument.nativePagesPtr.add(new PDFPage());
                    }
                }
            }

            originalPageSizes.addAll(sizeList);
        }
        recalculatePageSizes(viewSize);

    }

    /**
     * Returns true only when this call opened the page. A rejected index, or a page already tried,
     * returns false, so a page that failed once is not retried. Core exceptions are recorded as
     * failure and rethrown as PageOpenException with the user index. The class lock is shared with
     * renderPageBitmap.
     */
    public boolean openPage(int pageIndex) throws PageOpenException {
        int docPage = documentPage(pageIndex);
        if (docPage < 0) {
            return false;
        }
        synchronized (ObjectLock.class) {
            if (openedPages.indexOfKey(docPage) >= 0) {
                return false;
            }
            try {
                pdfCore.openPDFPage(pdfDocument, docPage);
                openedPages.put(docPage, true);
                return true;
            } catch (Exception e) {
                openedPages.put(docPage, false);
                throw new PageOpenException(pageIndex, e);
            }
        }
    }

    public boolean pageHasError(int pageIndex) {
        int documentPageIndex = documentPage(pageIndex);
        // Counts as an error any page not recorded as opened, including pages never opened and
        // rejected indices.
        return !openedPages.get(documentPageIndex, false);
    }

    /**
     * Each step needs the one before it: auto spacing reads pageSizes, while the length and
     * offsets read both pageSizes and pageSpacing.
     */
    public void recalculatePageSizes(Size viewSize) {
        // 清空视图缩放页面尺寸
        pageSizes.clear();
        // 开始计算尺寸
        CalculatorLayout layout = new CalculatorLayout(pageFitType, originalMaxWidthPageSize, originalMaxHeightPageSize, viewSize, fitEachPage);
        maxWidthPageSize = layout.getOptimalMaxWidthPageSize();
        maxHeightPageSize = layout.getOptimalMaxHeightPageSize();
        // 缩放尺寸
        for (SizeF size : originalPageSizes) {
            pageSizes.add(layout.calculate(size));
        }

        if (autoSpacing) {
            prepareAutoSpacing(viewSize);
        }
        // 算出文档的高度或者宽度(取决于纵向或者横向)
        prepareDocLen();
        // 准备页面偏移
        preparePagesOffset();

    }

    /**
     * Sets every page object's editor count to -1 under the lock loadPagesInfo takes when
     * rebuilding the list.
     */
    public void refreshEditPara() {
        if (pdfDocument != null) {
            synchronized (pdfDocument.nativePagesPtr) {
                ArrayList<PDFPage> pages = pdfDocument.nativePagesPtr;
                if (pages != null && pages.size() > 0) {
                    for (PDFPage page : pages) {
                        if (page != null) {
                            page.setEditorCount(-1);
                        }
                    }
                }
            }
        }
    }

    /**
     * Renders the bounds region of the mapped document page into the bitmap under the class lock
     * openPage also uses.
     */
    public void renderPageBitmap(Bitmap bitmap, int pageIndex, Rect bounds, boolean annotationRendering) {
        int pageNo = documentPage(pageIndex);

        synchronized (ObjectLock.class) {
            pdfCore.renderPageBitmap(pdfDocument, bitmap, pageNo, bounds.left, bounds.top, bounds.width(), bounds.height(), annotationRendering);
        }
    }

    /**
     * Saves only when the path already exists as a file, editing is flagged with auto save off,
     * and the view's layout manager holds a document with a non-zero native instance; otherwise
     * returns false. It uses the view's layout manager and the PDFCoreTool singleton rather than
     * this instance's fields, and clears Const.isEditing after a successful save.
     */
    public boolean saveAnnotate(PDFView pdfView, String path) {
        if (!FileTool.isFileExists(path)) {
            return false;
        }
        if (Const.isEditing && !Const.autoSaveEnabled && pdfView != null) {
            PDFLayoutManager layoutManager = pdfView.layoutManager;
            if (layoutManager != null) {
                PDFDocument currentPdfDocument = layoutManager.getPdfDocument();
                if (currentPdfDocument != null) {
                    long nativeDocInstance = currentPdfDocument.getNativeDocInstance();
                    if (nativeDocInstance != 0) {
                        boolean save = PDFCoreTool.getInstance().saveDocumentNoChange(nativeDocInstance, path);
                        if (save) {
                            Const.isEditing = false;
                        }
                        return save;
                    }
                }
            }
        }
        return false;
    }

    /**
     * These setters only store values; the layout changes only when recalculatePageSizes or
     * loadPagesInfo runs again.
     */
    public void setAutoSpacing(boolean autoSpacing) {
        this.autoSpacing = autoSpacing;
    }

    public void setFitEachPage(boolean fitEachPage) {
        this.fitEachPage = fitEachPage;
    }

    public void setPageFitType(FitType pageFitType) {
        this.pageFitType = pageFitType;
    }

    public void setPdfDocument(PDFDocument pdfDocument) {
        this.pdfDocument = pdfDocument;
    }

    public void setSpacingPx(int spacingPx) {
        this.spacingPx = spacingPx;
    }

    public void setVertical(boolean vertical) {
        isVertical = vertical;
    }
}
