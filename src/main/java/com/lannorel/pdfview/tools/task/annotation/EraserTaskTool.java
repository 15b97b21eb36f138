/*
 * Runs a page eraser for ink annotations, singleton-style. Touch-down, move and up handlers each
 * post work to TaskDispatcher. On touch-down, getScreenPoint loads the touched page's annotations
 * into pageAnnotations and hides them. On every event it maps the touch to PDF coordinates and
 * passes a square around it to AnnotationTaskTool.doEraser. It then rebuilds each remaining
 * annotation as a path and paint in inkAnnotations, which getDrawPaths hands to the view for
 * drawing. clean restores the hidden annotations, and onRenderedComplete drops the temporary paths
 * page by page once the real render arrives.
 */
package com.lannorel.pdfview.tools.task.annotation;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.lannorel.pdfview.core.annots.AnnotationManager;
import com.lannorel.pdfview.manager.PDFLayoutManager;
import com.lannorel.pdfview.model.PDFDocument;
import com.lannorel.pdfview.task.TaskDispatcher;
import com.lannorel.pdfview.tools.ContentRenderer;
import com.lannorel.pdfview.tools.PdfPointTool;
import com.lannorel.pdfview.tools.drawtool.annotation.PaintFactory;
import com.lannorel.pdfview.utils.AnnotationConfig;
import com.lannorel.pdfview.utils.AnnotationMode;
import com.lannorel.pdfview.utils.AnnotationUtils;
import com.lannorel.pdfview.utils.ViewUtils;
import com.lannorel.pdfview.view.PDFView;
import com.lannorel.pdfview.view.otherview.popupwindow.annotation.pencil.PencilPopupWindow;
import com.mine.tools.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.OnRenderOtherListener;
import unnamed.PageSize;
import unnamed.TaskTool;

/**
 * 橡皮擦
 */
public class EraserTaskTool implements TaskTool, OnRenderOtherListener {
    private static final String TAG = EraserTaskTool.class.getSimpleName();
    /**
     * Gesture phase set by the three touch handlers; END makes getMatchAnnotation pass every
     * loaded annotation to doEraser, not only those the square touches.
     */
    public enum State{
        START,//开始
        MOVE,//移动
        END,//结束
        NONE//其它
    }
    private PencilPopupWindow operateWindow;
    /**
     * Entries are {List<Path>, Paint, page} as built by showLine, in page pixel coordinates.
     */
    private List<Object[]> inkAnnotations = new ArrayList<>();
    /**
     * Entries are {annotation id (long), bounds RectF in PDF space, original alpha (float), page
     * index (int)}, read by index throughout the class.
     */
    private List<Object[]> pageAnnotations = new ArrayList<>();
    /**
     * -1 means no page chosen yet; a touch-down on a different page reloads annotations.
     */
    private int currentPage = -1;
    private State state = State.NONE;
    private PointF currentPoint;
    /**
     * Set by clean and cleared by onRenderedComplete once no temporary ink paths remain.
     */
    private boolean needRefresh = false;
    /**
     * Every page touched during the session, so that each one is re-rendered when annotations are
     * shown again.
     */
    private List<Integer> pageList = new ArrayList<>();
    private PDFView pdfView;
    private boolean showEraser;
    private float scale;
    private int type;//0：对象删除；1：区域删除
    /**
     * Half the side of the square erase area, in PDF units; e.g. 10 at point (100,200) gives the
     * rect (90,190,110,210).
     */
    private float pdfWidth = AnnotationConfig.getAnnotationWidth(AnnotationMode.eraser.name(), AnnotationUtils.DEFAULT_ERASER_WIDTH);//橡皮擦在pdf坐标中的宽度
    private float width;//橡皮擦在当前page上的像素宽度
    private PDFDocument pdfDocument;
    /**
     * Page-to-pixel matrix handle from ContentRenderer; a value of 0 makes getScreenPoint return
     * null.
     */
    private long renderMatrix;
    public static EraserTaskTool getInstance(){
        return EraserTaskTool.InstanceHolder.instance;
    }
    /**
     * The holder class is loaded only on the first getInstance call, so the instance is created
     * lazily by class initialization.
     */
    private static class InstanceHolder {
        public static final EraserTaskTool instance = new EraserTaskTool();
    }
    /**
     * Reads the saved erase mode; setType can change it later.
     */
    private EraserTaskTool(){
        type = AnnotationConfig.getAnnotationControlType(AnnotationMode.eraser.name(), AnnotationUtils.DEFAULT_ERASER_TYPE);
    }

    /**
     * 获取与橡皮擦区域相交的批注并擦除
     * @param clearRect 橡皮擦在pdf坐标中的区域
     * @param isStart 是否为按下时调用
     */
    private void getMatchAnnotation(RectF clearRect, boolean isStart) {
        // Iterates a snapshot of pageAnnotations. Removals below are applied to pageAnnotations
        // itself.
        List<Object[]> annotations =  new ArrayList<>(pageAnnotations);
        // Copying pageAnnotations allows removals from the field inside the loop without
        // disturbing this iterator; Object[] removal matches by identity, so the same array is
        // removed.
        Iterator<Object[]> iterator = annotations.iterator();
        while (iterator.hasNext()){
            Object[] objects = iterator.next();
            RectF rectF1 =(RectF) objects[1];
            // Normalizes the stored bounds in place before the intersection test, because the test
            // needs left<=right and top<=bottom.
            ViewUtils.normalRect(rectF1);
            boolean isIntersect = RectF.intersects(rectF1, clearRect);

            LogUtils.d(TAG,"getMatchAnnotation " +isIntersect + "rect 1 "+rectF1.toString() +" rect 2 "+clearRect.toString());
            if(isIntersect || (state == State.END)) {
                List<Object[]> currentAnnotationList =  AnnotationTaskTool.getInstance().getCurrentAnnotationList();
                boolean delete =  AnnotationTaskTool.getInstance().doEraser(currentAnnotationList,(Long)objects[0] ,clearRect,type,state);
                // In object mode, a deleted annotation gets its saved alpha back and leaves the
                // hidden set. In area mode, doEraser's result does not change the loaded list.
                if(type== 0 && delete){//对象擦除才删除
                    // Its alpha comes back first, so an undo re-adds it visible.
                    AnnotationManager.getInstance().setAnnotationAlpha((long) objects[0], (float) objects[2], false);
                    pageAnnotations.remove(objects);
                }
            }
        }
    }


    /**
     * @param pdfView       View
     * @param pixelOffsetX  オフセットX値
     * @param pixelOffsetY  オフセットY値
     * @return 点
     */
    private PointF getScreenPoint(PDFView pdfView, float pixelOffsetX, float pixelOffsetY, boolean isStart) {
        // Null here means that no eraser cursor is drawn.
        if (pdfView == null || pdfView.layoutManager == null || pdfView.layoutManager.getPdfDocument() == null) {
            return null;
        }
        //タッチ位置のpageを取得する
        int pageIndex = PdfPointTool.getInstance().getPointPage(pdfView, pixelOffsetX, pixelOffsetY);
        if (isStart) {
            //同じpage上にあるか否かを判定する
            if (currentPage != pageIndex) {
                currentPage = pageIndex;
                pageList.add(currentPage);
                pageList = ViewUtils.getDuplicateList(pageList);
                // Appends the page's annotations only if none of its entries are loaded yet; with
                // an empty list the returned list itself becomes the field.
                if(pageAnnotations.size() > 0){
                    boolean hasPage = false;
                    for(Object[] objects : new ArrayList<>(pageAnnotations)){
                        if((int)objects[3] == currentPage){
                            hasPage = true;
                        }
                    }
                    if(!hasPage) {
                        pageAnnotations.addAll(AnnotationTaskTool.getInstance().getAllSelectPageAnnotation(pdfView, currentPage));
                    }
                }else {
                    pageAnnotations = AnnotationTaskTool.getInstance().getAllSelectPageAnnotation(pdfView, currentPage);
                }
                // Hides the current page's annotations by setting their alpha to 0, and restores
                // it on other pages. The eraser then draws them itself from inkAnnotations.
                showOrDismissAll(false,false);
            }

            // Converts the PDF-unit eraser size to pixels for the current screen density; the
            // local width below is the page width and does not touch this field.
            width = ViewUtils.toPxValue(ViewUtils.getDensityDPI(pdfView.getContext()), pdfWidth);
            pdfView.setSelectPage(pageIndex);
            PageSize pageSize = pdfView.layoutManager.getPageSize(currentPage);
            float width = (float) pageSize.getWidth();
            float height = (float) pageSize.getHeight();
            // Dimensions are rounded to the nearest int; e.g. a 595.3 wide page becomes 596.
            renderMatrix = ContentRenderer.getInstance().getRenderMatrix(pdfView.layoutManager.getPdfDocument(),
                    currentPage, 0, 0, (int) (width + 0.5f), (int) (height + 0.5f));
        }

        // Move and up events reuse currentPage from touch-down, even if the finger has crossed to
        // another page.
        PointF pdfPoint = PdfPointTool.getInstance().getScreenToPdfPoint(pdfView,currentPage, pixelOffsetX, pixelOffsetY);

        // Erasing runs before the matrix check, so a zero matrix still erases but returns no
        // cursor point.
        getMatchAnnotation(new RectF(pdfPoint.x - pdfWidth, pdfPoint.y - pdfWidth, pdfPoint.x + pdfWidth, pdfPoint.y + pdfWidth),isStart);
        // Rebuilt after each erase so the preview reflects strokes that doEraser has changed or
        // removed.
        inkAnnotations = refreshAllInkAnnotation(pdfView);
        if (renderMatrix == 0) {
            return null;
        }
        // Gives the eraser centre in page pixels, used as currentPoint for the cursor.
        return ContentRenderer.getInstance().transformCoordinatePointFNoRelease(renderMatrix, pdfPoint, false);
    }


    //通过pdf坐标生成线条路径和画笔
    private  Object[] showLine(PDFView pdfView, long id, float alpha, int currentPage) {
        // An id of 0 or a negative page yields null, and refreshAllInkAnnotation skips that entry.
        if (pdfView == null || pdfView.layoutManager == null|| id == 0 || currentPage < 0) {
            return null;
        }
        // Each inner list is one stroke; each becomes its own Path.
        List<List<PointF>> pageLine = AnnotationManager.getInstance().getPencilAnnotationPoints(id);
        int width = AnnotationManager.getInstance().getAnnotationWidth(id);
        float pdfWidth = ViewUtils.toPxValue(ViewUtils.getDensityDPI(pdfView.getContext()), width);
        int color = AnnotationManager.getInstance().getAnnotationColor(id);
        PageSize pageSize = pdfView.layoutManager.getPageSize(currentPage);
        float width2 = pageSize.getWidth();
        float height2 = pageSize.getHeight();
        long renderMatrix = ContentRenderer.getInstance().getRenderMatrix(pdfView.layoutManager.getPdfDocument(),
                currentPage, 0, 0, (int) (width2 + 0.5f), (int) (height2 + 0.5f));
        // Scale is displayed page width over original width; e.g. 1200/600 gives 2.0, which
        // doubles the stroke width below.
        scale = pdfView.layoutManager.getScaledPageSize(currentPage, pdfView.getZoom()).getWidth()
                / pdfView.layoutManager.originalPageSizes.get(currentPage).getWidth();

        List<Path> pathList = new ArrayList<>();
        for (List<PointF> pointList : pageLine) {
            Path mPath = new Path();
            for (int jj = 0; jj < pointList.size(); jj++) {
                PointF pointF = ContentRenderer.getInstance().transformCoordinatePointFNoRelease(renderMatrix, pointList.get(jj), false);
                float x = pointF.x;
                float y = pointF.y;
                // The first point starts the path with moveTo and is also passed to lineTo, adding
                // a zero-length segment at the start.
                if (jj == 0) {
                    mPath.moveTo(x, y);
                }
                mPath.lineTo(x, y);
            }
            pathList.add(mPath);
        }
        Paint pencilPaint = PaintFactory.getInstance().getNewPaint();
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        // The red and blue channels of the stored color are passed to Color.rgb in reverse order.
        pencilPaint.setColor(Color.rgb(blue, green, red));
        pencilPaint.setStrokeWidth(pdfWidth * getScaleInfo(pdfView));
        // Maps alpha 0..1 to 0..255 with rounding; e.g. 0.5 gives (int)(127.5+0.5)=128.
        pencilPaint.setAlpha((int) (alpha * 255 + 0.5f));
        // Same layout as the inkAnnotations entries, with the page at index 2 for
        // onRenderedComplete.
        return new Object[]{pathList, pencilPaint, currentPage};

    }




    /**
     * 显示or隐藏所有的批注
     * 没调用updateAnnotation，只是展示而已
     * @param needShow  是否需要展示
     */
    private void showOrDismissAll(boolean needShow, boolean isCleanAll) {
        if(pageAnnotations != null && pageAnnotations.size()>0){
            for(Object[] objects :new ArrayList<>(pageAnnotations)) {
                // Only the current page follows needShow; annotations on other pages always get
                // their saved alpha back.
                if((int)objects[3] == currentPage) {
                    //当前页的批注根据needShow显示或隐藏
                    if ((long)objects[0] != 0L) {
                        AnnotationManager.getInstance().setAnnotationAlpha((long)objects[0],
                                needShow ?  (float) objects[2] : 0, false);
                    }
                    continue;
                }
                if ((long)objects[0] != 0L) {
                    AnnotationManager.getInstance().setAnnotationAlpha((long)objects[0], (float) objects[2],false);
                }
            }
            //需要重新绘制的所有页
            for (int index : pageList) {
                if (pdfView != null) {
                    pdfView.refreshAnno(index);
                    if(isCleanAll){
                        // Only clean sets this, so that onRenderedComplete can drop the temporary
                        // paths as the real renders finish.
                        needRefresh = true;
                    }
                }
            }

        }
    }

    @Override
    public void clean() {
        // Shows everything again before the page is reset to -1, because showOrDismissAll picks
        // the page to treat by currentPage.
        showOrDismissAll(true, true);
        showEraser = false;
        state = State.NONE;
        currentPage = -1;
        dismissOperateWindow();
    }

    public void dismissOperateWindow(){
        if(pdfView != null){
            // Posted to the view so that the popup is dismissed from the view's message queue,
            // whatever thread calls this.
            pdfView.post(new Runnable() {
                @Override
                public void run() {
                    if(operateWindow != null && operateWindow.isShowing()){
                        operateWindow.dismiss();
                    }
                }
            });

        }
    }

    /**
     * Drops state without restoring alpha or refreshing pages, unlike clean.
     */
    public void forceClean(){
        needRefresh = false;
        state = State.NONE;
        inkAnnotations.clear();
        pageAnnotations.clear();
    }
    public PointF getCurrentPoint() {
        return currentPoint;
    }

    /**
     * Converts a copy so the list being swapped by getScreenPoint on the dispatcher is not
     * iterated directly.
     */
    public List<Object[]> getDrawPaths(PDFView pdfView) {
       List<Object[]> inkListCopy = new ArrayList<>(inkAnnotations);
       List<Object[]> result = PdfPointTool.getInstance().getScreenAllPathD(inkListCopy,pdfView);
       return result;
    }


    public float getPdfWidth() {
        return pdfWidth;
    }

    /**
     * Recomputes the scale from the current zoom when a page is known; otherwise it returns the
     * last value computed.
     */
    public float getScaleInfo(PDFView pdfView) {
        if (pdfView != null && pdfView.layoutManager != null && currentPage >= 0) {
            scale = pdfView.layoutManager.getScaledPageSize(currentPage, pdfView.getZoom()).getWidth()
                    / pdfView.layoutManager.originalPageSizes.get(currentPage).getWidth();
        }
        return scale;
    }

    public int getType() {
        return type;
    }

    public float getWidth() {
        return width;
    }

    public boolean isShowEraser() {
        return showEraser;
    }

    @Override
    public void onRenderedComplete(final int totalRenderIndex) {
        LogUtils.d(TAG,"onRenderedComplete");
        // Outside a clean cycle, render events leave the preview lists alone.
        if(needRefresh ) {
            
            Iterator<Object[]> iterator = inkAnnotations.iterator();
            LogUtils.d(TAG,"onRenderedComplete size start "+ inkAnnotations.size());
            while (iterator.hasNext()){
                Object[] item = iterator.next();
                int page = (int) item[2];
                // totalRenderIndex is compared with the page stored at index 2 of each entry, so
                // only that page's temporary paths are removed.
                if(page == totalRenderIndex){
                    iterator.remove();
                }
            }
            LogUtils.d(TAG,"onRenderedComplete size end "+ inkAnnotations.size());
            // The flag stays set until all pages' paths are gone; pageAnnotations is emptied on
            // every pass, so the next touch-down reloads.
            needRefresh = inkAnnotations.size() != 0;
            pageAnnotations.clear();
        }
    }

    //移动
    public void pointMove(PDFView pdfView, float pixelOffsetX, float pixelOffsetY) {
        // Touch handling runs on TaskDispatcher; state is written there before getScreenPoint
        // reads it.
        TaskDispatcher.post(new Runnable() {
            @Override
            public void run() {
                state = State.MOVE;
                PointF pointF = getScreenPoint(pdfView, pixelOffsetX, pixelOffsetY,false);
                if (null == pointF) {
                    return;
                }
                currentPoint = pointF;
                showEraser = true;
                pdfView.postRedraw();
            }
        });
    }


    //开始画
    public void pointStart(PDFView pdfView, float pixelOffsetX, float pixelOffsetY) {
        TaskDispatcher.post(new Runnable() {
            @Override
            public void run() {
                if (pdfView == null || pdfView.layoutManager == null) {
                    return;
                }
                EraserTaskTool.this.pdfView = pdfView;
                // Registers for render callbacks so that onRenderedComplete gets called after a
                // clean.
                EraserTaskTool.this.pdfView.listeners.setOnRenderOther(EraserTaskTool.this);
                state = State.START;
                PointF pointF = getScreenPoint(pdfView, pixelOffsetX, pixelOffsetY,true);
                if (null == pointF ) {
                    return;
                }
                currentPoint = pointF;
                showEraser = true;
                pdfView.postRedraw();
            }
        });
    }



    public void pointUp(PDFView pdfView, float pixelOffsetX, float pixelOffsetY) {
        TaskDispatcher.post(new Runnable() {
            @Override
            public void run() {
                state = State.END;
                // State END makes this last pass send every loaded annotation to doEraser; the
                // returned point is not needed because the cursor is hidden.
                getScreenPoint(pdfView, pixelOffsetX, pixelOffsetY,false);
                showEraser = false;
                pdfView.postRedraw();
            }
        });
    }

    //redraw all inkAnnotations
    public List<Object[]> refreshAllInkAnnotation(PDFView pdfView ) {

        // Returns a fresh list that the caller assigns to inkAnnotations, rather than changing the
        // field.
        List<Object[]> inkListCopy = new ArrayList<>();
        if(pageAnnotations != null && pageAnnotations.size() >0) {
            List<Object[]> pageAnnotationsCopy = new ArrayList<>(pageAnnotations);
            for (Object[] objects : pageAnnotationsCopy) {
                Object[] inkDraw = showLine(pdfView, (long)objects[0], (float)objects[2], (int)objects[3]);
                if(inkDraw != null) {
                    inkListCopy.add(inkDraw);
                }
            }
        }
        return inkListCopy;
    }

    public void setCurrentPoint(PointF currentPoint) {
        this.currentPoint = currentPoint;
    }


    public void setPdfWidth(float pdfWidth) {
        this.pdfWidth = pdfWidth;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    //选中操作弹窗
    public void showOperateWindow(PDFView pdfView, RectF area) {
                if (pdfView != null) {
                    if (operateWindow == null) {
                        operateWindow = new PencilPopupWindow(pdfView);
                    }
                    // The popup is created on first use and reused afterwards; the last argument
                    // is true only when it is not showing yet.
                    operateWindow.showOrUpdate(pdfView,area, !operateWindow.isShowing());

                }

    }
}
