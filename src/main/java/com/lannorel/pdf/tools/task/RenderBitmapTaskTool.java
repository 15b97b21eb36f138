package com.lannorel.pdf.tools.task;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.lannorel.pdf.core.pdf.PDFCoreTool;
import com.lannorel.pdf.exception.PageOpenException;
import com.lannorel.pdf.manager.PDFLayoutManager;
import com.lannorel.pdf.model.PagePart;
import com.lannorel.pdf.task.BackgroundThread;
import com.lannorel.pdf.view.PDFView;
import com.mine.tools.LogTool;

/**
 * render bitmap
 */
public class RenderBitmapTaskTool implements TaskDeal{

    /**
     * Tag used for every log line from this class.
     */
    private static final String logTag = RenderBitmapTaskTool.class.getSimpleName();

    /**
     * Holder idiom: the instance is built on the first getInstance call, and the JVM's class
     * initialisation makes that creation happen once.
     */
    private static class RenderBitmapTaskHolder{

        public static final RenderBitmapTaskTool instance = new RenderBitmapTaskTool();
    }

    public static RenderBitmapTaskTool getInstance(){

        return RenderBitmapTaskHolder.instance ;
    }

    /**
     * Parameters of one render request, captured when it is queued so later view changes do not
     * alter it.
     */
    public static class RenderingTask {

        /**
         * Page's size with current zoom level
         * 当前页面的实际view宽度
         */
        float width, height;

        /**
         * Real bounds of the page seen to draw
         * 实际显示的页面大小
         */
        RectF renderBounds;

        /**
         * Page to render
         * 需要显示的页面
         */
        int pageIndex;

        /**
         * Is current task render the thumbnail
         * 真实显示还是显示缩略图
         */
        boolean thumbnail;

        /**
         * render flags
         * */
        int renderFlags;

        /**
         * use argb
         */
        boolean useArgb;

        /**
         * 是否显示注释
         */
        boolean annotate;

        /**
         * 是否编辑模式
         */
        boolean editable;

        public RenderingTask(float width, float height, RectF renderBounds, int pageIndex, boolean thumbnail,int flags,boolean argb,boolean annotate,boolean editable) {
            this.pageIndex = pageIndex;
            this.width = width;
            this.height = height;
            this.renderBounds = renderBounds;
            this.thumbnail = thumbnail;
            this.renderFlags = flags;
            this.useArgb = argb;
            this.annotate = annotate;
            this.editable = editable;
        }
    }

    /**
     * Scratch objects reused on every proceed call, so two renders running at the same time would
     * overwrite each other's bounds.
     */
    private RectF bounds = new RectF();

    private Rect roundedBounds = new Rect();

    private Matrix matrix = new Matrix();

    private PagePart proceed(RenderingTask renderingTask, PDFView pdfView) throws PageOpenException {

        PDFLayoutManager pdfLayoutManager = pdfView.layoutManager;
        // 开启某一页面
        pdfLayoutManager.openPage(renderingTask.pageIndex);

        // 当前显示的页面的实际宽度和高度
        int w = Math.round(renderingTask.width);
        // Rounding can turn a size below 0.5 into 0, which the next check rejects.
        int h = Math.round(renderingTask.height);

        // 页面宽度或者高度为0，或者页面出错，则返回null
        if (w == 0 || h == 0 || pdfLayoutManager.pageHasError(renderingTask.pageIndex)) {
            return null;
        }

        // 按实际显示大小创建bitmap
        Bitmap render;
        // createBitmap throws IllegalArgumentException for a negative size, which the zero check
        // above lets through.
        try {
            LogTool.d(logTag,"proceed: w:" + w + "h:" + h + "RectF:" + renderingTask.renderBounds);
            // ARGB_8888 takes 4 bytes per pixel and RGB_565 takes 2 with no alpha; a 1080x1920
            // tile is 8,294,400 bytes versus 4,147,200.
            render = Bitmap.createBitmap(w, h, renderingTask.useArgb ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        } catch (IllegalArgumentException e) {
            Log.e(logTag, "Cannot create bitmap", e);
            return null;
        }

        //draw a page that scaled by zoom to the bitmap
        calculateBounds(w, h, renderingTask.renderBounds);
        LogTool.d(logTag,"proceed: roundedRenderBounds " + roundedBounds.toString());
        // 如果视图已经被回收了，返回null
        if (pdfView.recycled) {
            return null;
        }

        // 去除水印
        if (pdfView.isRemoveTrailMark() && renderingTask.thumbnail){

            // Runs only for thumbnail tasks and before renderPageBitmap, so that render already
            // reflects it.
            PDFCoreTool.getInstance().removeWaterMark(pdfView.layoutManager.getPdfDocument(),renderingTask.pageIndex);
        }
        LogTool.d(logTag,"proceed: 是否是缩略图" + renderingTask.thumbnail + " page " + renderingTask.pageIndex);
        // roundedBounds must have been filled by calculateBounds above; the page is drawn into the
        // bitmap at that rectangle.
        pdfLayoutManager.renderPageBitmap(render, renderingTask.pageIndex, roundedBounds, renderingTask.annotate);
        // 创建渲染好的页面块
        PagePart part = new PagePart(renderingTask.pageIndex, render, renderingTask.renderBounds, renderingTask.thumbnail, renderingTask.renderFlags);
        part.setEdit(renderingTask.editable);

        return part;
    }

    /**
     *
     * <p>
     *     页面位置计算
     * </p>
     * @param w 宽度
     * @param h 高度
     * @param pageRelativeBounds 当前页面相对于放大过的pdf文档的实际位置
     * **/
    private void calculateBounds(int w, int h, RectF pageRelativeBounds) {
        // 重置矩阵
        matrix.reset();
        // 根据位置计算当前bitmap需要填入的实际值
        matrix.postTranslate(-pageRelativeBounds.left*w,-pageRelativeBounds.top*h);
        // 压缩
        matrix.postScale(1/pageRelativeBounds.width(),1/pageRelativeBounds.height());
        // renderBounds are fractions of the zoomed page and must have non-zero width and height,
        // since the scale divides by them.
        LogTool.d(logTag, "proceed: " + matrix.toString() );
        // rectf: 0 0 w h
        bounds.set(0,0,w,h);
        // Example: renderBounds (0.5, 0, 1, 0.5) with w = h = 256 maps (0,0,256,256) to
        // (-128,0,128,256) and then to (-256,0,256,512), so the whole 512x512 page is shifted left
        // and its top-right quarter fills the bitmap.
        matrix.mapRect(bounds);
        LogTool.d(logTag, "proceed: " + bounds.toString() );
        // The native render takes whole pixels.
        bounds.round(roundedBounds);
        // 匹配后的矩形为真实的页面位置和大小
    }

    /**
     *
     * <p>
     *     将渲染任务放到后台线程执行
     * </p>
     * */
    public void deal(RenderingTask task, PDFView pdfView) {

        // The render runs on the background thread, and results go back to the UI thread through
        // pdfView.post.
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (pdfView.recycled){

                        return;
                    }
                    // 后台渲染页面
                    PagePart part = proceed(task,pdfView);
                    if (part != null){
                        // The view was recycled during rendering, so nothing will show this
                        // bitmap; free it here.
                        if (pdfView.recycled){
                            part.getRenderedBitmap().recycle();
                        } else {

                            // 通知视图渲染完成
                            pdfView.post(new Runnable() {
                                @Override
                                public void run() {

                                    pdfView.onBitmapRendered(part);
                                }
                            });
                        }
                    }
                } catch (PageOpenException ex) {
                    // Page open failures are reported on the UI thread as well.
                    pdfView.post(new Runnable() {
                        @Override
                        public void run() {

                            pdfView.onPageError(ex);
                        }
                    });
                }
            }
        });

    }

    /**
     * Has no state to clear.
     */
    @Override
    public void clean() {

    }
}
