/*
 * Shows a floating action bar over a selected text annotation in a PDFView, with delete,
 * properties and edit buttons. The constructor inflates and measures the layout, and the cached
 * size is used to centre the popup over the annotation's screen rectangle and keep it inside the
 * view. showOrUpdate registers the window as the view's page-scroll listener. Each scroll then
 * runs updateView, which moves the popup to the annotation's current rectangle, or calls
 * AnnotationTaskTool.clean when the selected page is off screen. The annotation list and
 * annotation ids must be set before a click, since onClick passes them on.
 */
package com.lannorel.pdf.view.otherview.popupwindow.annotation.text;

import android.app.Activity;
import android.content.Context;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lannorel.pdf.R;
import com.lannorel.pdf.tools.task.DocumentRenderTool;
import com.lannorel.pdf.tools.task.OnGetTextListener;
import com.lannorel.pdf.tools.task.SelectTextTaskTool;
import com.lannorel.pdf.tools.task.annotation.AnnotationTaskTool;
import com.lannorel.pdf.tools.task.annotation.TextAnnotateTaskTool;
import com.lannorel.pdf.utils.AnnotationMode;
import com.lannorel.pdf.utils.Util;
import com.lannorel.pdf.view.PDFView;
import com.lannorel.pdf.view.listener.OnPageScrollListener;
import com.mine.tools.BarTool;
import com.mine.tools.IntentTool;
import com.mine.tools.LogTool;

import java.util.List;

public class TextWindow implements OnGetTextListener, OnPageScrollListener, View.OnClickListener {
    //标记日志的TAG
    private static final String logTag = TextWindow.class.getSimpleName();
    private Context context;
    private View contentView;
    private PopupWindow popupWindow;
    /**
     * Natural size of the content from the last reMeasureLayout. It drives centring and clamping
     * and is the size given to PopupWindow.update.
     */
    private int popupWidth, popupHeight;
    /**
     * Ids of the annotation list and annotation that delete and properties act on; both are 0
     * until set.
     */
    private long annotationListId, annotationId;
    private int[] windowLocation = {0, 0};
    private PDFView pdfView;
    /**
     * Pixel gap kept from the view edge when a position is clamped.
     */
    private int edgeMargin = 10;

    public TextWindow(PDFView pdfView) {
        this.pdfView=pdfView;
        this.context = pdfView.getContext();
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_markup_text, null);
        // 先调用下measure，否则拿不到宽和高
        reMeasureLayout();
        //创建popupWindow
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // Clipping is off, so show and update must keep the popup inside the anchor view
        // themselves.
        popupWindow.setClippingEnabled(false);
        contentView.findViewById(R.id.tv_clean).setOnClickListener(this);
        contentView.findViewById(R.id.tv_prop).setOnClickListener(this);
        contentView.findViewById(R.id.tv_edit).setOnClickListener(this);
    }

    /**
     * Switches between the two button groups, then re-measures because the size changes, and
     * repositions through updateView.
     */
    public void changeLayout(boolean single) {
        contentView.findViewById(R.id.operate_1).setVisibility(single ? View.GONE : View.VISIBLE);
        contentView.findViewById(R.id.operate_2).setVisibility(single ? View.VISIBLE : View.GONE);
        reMeasureLayout();
        updateView();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    @Override
    public void getAllText(String text) {
        // Copies the text, clears the text selection and closes the popup, but only while a
        // context is held.
        if (context != null) {
            Util.copyToClipboard(context, text);
            SelectTextTaskTool.getInstance().clean();
            dismiss();
        }
    }

    public long getAnnotation() {
        return annotationId;
    }

    public long getAnnotationList() {
        return annotationListId;
    }

    @Override
    public void getSelectText(String text) {
        if (this.context != null) {
            LogTool.d(logTag, "getSelectText: ");
            Util.copyToClipboard(context, text);
            SelectTextTaskTool.getInstance().clean();
            dismiss();
        }
    }

    @Override
    public void getTranslateText(String text) {

    }

    public int getmHeight() {
        return popupHeight;
    }

    public int getmWidth() {
        return popupWidth;
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_clean) {
            // Deletes the single annotation by wrapping its id in a one-element array under its
            // list id.
            AnnotationTaskTool.getInstance().deleteAnnotation(annotationListId, new Long[]{annotationId});
        } else if (id == R.id.tv_prop) {
            AnnotationTaskTool.getInstance().getContent(AnnotationMode.text, annotationListId, annotationId, true);
        } else if (id == R.id.tv_edit) {
            // Editing starts through TextAnnotateTaskTool and needs neither id.
            TextAnnotateTaskTool.getInstance().startEdit();
        }
        // Reached by every branch, so any click closes the popup.
        dismiss();
    }

    @Override
    public void onPageEndScrolled() {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {

    }

    @Override
    public void onPageStartScrolled() {

    }

    @Override
    public void onViewScrolled(float offsetX, float offsetY) {
        // Keeps the popup attached to the annotation while the view scrolls.
        updateView();
    }

    public void reMeasureLayout() {
        if (contentView != null) {
            // Measuring with UNSPECIFIED specs yields the wrap-content size without a parent.
            contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            popupWidth = contentView.getMeasuredWidth();
            popupHeight = contentView.getMeasuredHeight();
        }
    }

    public void setAnnotation(long annotation) {
        annotationId = annotation;
    }

    public void setAnnotationList(long annotationList) {
        annotationListId = annotationList;
    }

    @Override
    public void shareText(String text) {
        if (this.context != null) {
            LogTool.d(logTag, "getSelectText: ");
            IntentTool.shareMsg(text, context);
            SelectTextTaskTool.getInstance().clean();
            dismiss();
        }
    }

    public void show(View view, int x, int y) {
        this.popupWindow.setElevation(8);
        int screenWidth = view.getWidth();
        int screenHeight = view.getHeight();
        // 防止被遮挡
        if (x + popupWidth > screenWidth) {
            x = screenWidth - popupWidth - edgeMargin;
        }
        // Checked after the right-edge clamp, so a popup wider than the view ends up at
        // edgeMargin.
        if (x < 0) {
            x = edgeMargin;
        }
        // 屏幕空间不够则
        if (y + popupHeight > screenHeight) {
            y = screenHeight - popupHeight - edgeMargin;
        } else if (y < popupHeight) {
            y = popupHeight + edgeMargin;
        }

        if (popupWindow != null) {
            popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, x, y);
            // Follows showAtLocation with update, which also sets the window to the measured width
            // and height.
            update(view, x, y);
        }
    }

    public void showOrUpdate(PDFView pdfView, RectF outRect, boolean isShow) {
        // A null view or rectangle leaves the popup where it is; this includes a null rectangle
        // from updateView.
        if (pdfView == null || outRect == null) return;
        this.pdfView=pdfView;
        Util.normalRect(outRect);
        // Registering makes later view scrolls call onViewScrolled and thus updateView.
        pdfView.callbacks.setOnPageScroll(this);

        /** 顶部无边距时去掉状态栏和actionBar的高度 **/
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) pdfView.getLayoutParams();
        // These casts need an Activity context and ConstraintLayout params on the view.
        int barSize = BarTool.getStatusBarHeight((Activity) pdfView.getContext());
        int actionBarSize = BarTool.getActionBarHeight((Activity) pdfView.getContext());
        // Status bar plus action bar height is subtracted only when the view has no positive top
        // margin.
        barSize = params.topMargin <= 0 ? barSize + actionBarSize : 0;

        /** 计算annotation的中心点坐标 即popup-window的开始位置 **/
        if (isShow) {
            // x centres the popup on the rectangle. For example, left 40, width 100, popupWidth
            // 200 and x offset 0 give 40 + (50 - 100) = -10, which show then raises to edgeMargin.
            show(pdfView, (int) (outRect.left + ((outRect.width() / 2) - (popupWidth / 2)) + pdfView.getCurrentXOffset()),
                    (int) (outRect.top + pdfView.getCurrentYOffset()) - barSize);
        } else {
            // update only moves a window that is already showing.
            update(pdfView, (int) (outRect.left + ((outRect.width() / 2) - (popupWidth / 2)) + pdfView.getCurrentXOffset()),
                    (int) (outRect.top + pdfView.getCurrentYOffset()) - barSize);
        }
    }

    public void update(View view, int x, int y) {
        int screenWidth = view.getWidth();
        int screenHeight = view.getHeight();
        if (x + popupWidth > screenWidth) {
            x = screenWidth - popupWidth - edgeMargin;
        }
        if (x < 0) {
            x = edgeMargin;
        }
        // 屏幕空间不够则
        if (y + popupHeight > screenHeight) {
            y = screenHeight - popupHeight - edgeMargin;
        } else if (y < popupHeight) {
            y = popupHeight + edgeMargin;
        }
        if (popupWindow != null &&
                popupWindow.isShowing()) {
            // A hidden window is left untouched.
            popupWindow.update(x, y, popupWidth, popupHeight);
        }
    }

    public void updateView() {
        List<DocumentRenderTool.RenderRange> pages = pdfView.renderTool.getVisiblePage(true);
        boolean isAnnotationVisible = false;
        if (pages != null && pages.size() > 0) {
            for (DocumentRenderTool.RenderRange range : pages) {
                // Becomes true when the selected page is among the visible pages, and stays true
                // for the rest of the loop.
                if (pdfView.getSelectPage() == range.getPage() || isAnnotationVisible) {
                    isAnnotationVisible = true;
                }
            }
        }
        if (isAnnotationVisible) {
            RectF originListRect = AnnotationTaskTool.getInstance().getScreenAnnotationRect(pdfView);
            LogTool.d(logTag, "text Window originListRect " + originListRect);
            showOrUpdate(pdfView, originListRect, false);
        } else {
            // The selected page is not visible, so annotation state is cleaned rather than the
            // popup being moved. This method does not dismiss the popup itself.
            AnnotationTaskTool.getInstance().clean();
        }
    }
}
