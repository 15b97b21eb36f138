/*
 * Shows a small floating action bar over a selected strikeout annotation in a PDFView, with copy,
 * colour, delete, note and translate buttons. The constructor inflates and measures the layout,
 * and show and update use that cached size to centre the popup over the annotation's screen
 * rectangle and clamp it inside the view. showOrUpdate registers the window as the view's
 * page-scroll listener. After that, each view scroll calls updateView, which re-reads the
 * annotation rectangle and moves the popup, or calls AnnotationTaskTool.clean when the selected
 * page is no longer visible. Set both ids before a button can be pressed, because onClick passes
 * them on.
 */
package com.lannorel.pdf.view.otherview.popupwindow.annotation.strikeout;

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
import com.lannorel.pdf.tools.task.annotation.StrikeThroughTaskTool;
import com.lannorel.pdf.utils.AnnotationMode;
import com.lannorel.pdf.utils.Util;
import com.lannorel.pdf.view.PDFView;
import com.lannorel.pdf.view.listener.OnPageScrollListener;
import com.mine.tools.BarTool;
import com.mine.tools.IntentTool;
import com.mine.tools.LogTool;

import java.util.List;

public class StrikeoutMarkupWindow implements OnGetTextListener, OnPageScrollListener, View.OnClickListener {
    //标记日志的TAG
    private static final String logTag = StrikeoutMarkupWindow.class.getSimpleName();
    private Context context;
    private View contentView;
    private PopupWindow popupWindow;
    /**
     * Natural size of contentView from the last reMeasureLayout. It is used for centring and edge
     * clamping, and passed as the explicit window size to PopupWindow.update.
     */
    private int popupWidth, popupHeight;
    /**
     * Position computed in showOrUpdate before any clamping; only the translate button reads it.
     */
    private int anchorX, anchorY;
    /**
     * Ids of the annotation list and annotation this popup acts on; both stay 0 until their
     * setters run.
     */
    private long annotationListId, annotationId;
    private int[] windowLocation = {0, 0};
    private PDFView pdfView;
    /**
     * Gap in pixels kept from the view edge when a position is clamped.
     */
    private int edgeMargin = 10;
    public StrikeoutMarkupWindow(PDFView pdfView) {
        this.pdfView=pdfView;
        this.context = pdfView.getContext();
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_markup_windows, null);
        // 先调用下measure，否则拿不到宽和高
        reMeasureLayout();
        //创建popupWindow
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // With clipping off, PopupWindow accepts positions partly off screen, so show and update
        // do their own clamping against the anchor view.
        popupWindow.setClippingEnabled(false);
        contentView.findViewById(R.id.tv_copy).setOnClickListener(this);
        contentView.findViewById(R.id.tv_color).setOnClickListener(this);
        contentView.findViewById(R.id.tv_clean).setOnClickListener(this);
        contentView.findViewById(R.id.tv_note).setOnClickListener(this);
        contentView.findViewById(R.id.tv_translate).setOnClickListener(this);
    }

    /**
     * single chooses which of the two button groups is visible. The size changes with it, so the
     * layout is re-measured before updateView repositions the popup.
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
        // Copies the text, clears the text selection and hides the popup; nothing happens when
        // context is null.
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


    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_copy) {
            // Copy reads the current strikeout selection and routes it through getSelectText,
            // which copies it and closes the popup.
            getSelectText(StrikeThroughTaskTool.getInstance().getSelectText());
        } else if (id == R.id.tv_clean) {
            AnnotationTaskTool.getInstance().deleteAnnotation(annotationListId, new Long[]{annotationId});
        } else if (id == R.id.tv_color) {
            // The colour and note buttons both request this annotation's content from
            // AnnotationTaskTool and differ only in the final flag.
            AnnotationTaskTool.getInstance().getContent(AnnotationMode.strikeout, annotationListId, annotationId, true);
        } else if (id == R.id.tv_note) {
            AnnotationTaskTool.getInstance().getContent(AnnotationMode.strikeout, annotationListId, annotationId, false);
        } else if (id == R.id.tv_translate) {
            String selectText = StrikeThroughTaskTool.getInstance().getSelectText();
            if (pdfView != null) {
                RectF rect = StrikeThroughTaskTool.getInstance().getOriginSelectRectFWhole();
                // Passes the text, the whole selection rectangle and the unclamped anchor from the
                // last showOrUpdate to the view's callbacks.
                pdfView.callbacks.callOnTranslateText(AnnotationMode.strikeout, selectText, rect, anchorX, anchorY);
            }
        }
        // Every branch falls through to here, so the popup closes after any click, including ids
        // not matched above.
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
        // Scrolling moves the annotation on screen, so each scroll event repositions the popup.
        updateView();
    }

    public void reMeasureLayout() {
        if (contentView != null) {
            // UNSPECIFIED in both axes gives the layout's wrap-content size, with no limit from a
            // parent.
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
        // This check runs after the right-edge check, so a popup wider than the view ends up at x
        // = edgeMargin rather than at a negative x.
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
            // Re-applies the position through update, which also sets the window to the measured
            // width and height.
            update(view,x,y);
        }
    }

    public void showOrUpdate(PDFView pdfView, RectF outRect, boolean isShow) {
        // This also covers a null rectangle coming from updateView.
        if (pdfView == null || outRect == null) return;
        this.pdfView=pdfView;
        Util.normalRect(outRect);
        // Registering here makes onViewScrolled drive updateView while the popup is in use.
        pdfView.callbacks.setOnPageScroll(this);

        /** 顶部无边距时去掉状态栏和actionBar的高度 **/
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) pdfView.getLayoutParams();
        // The view's context must be an Activity, and its layout params must be ConstraintLayout
        // params, or these casts throw.
        int barSize = BarTool.getStatusBarHeight((Activity) pdfView.getContext());
        int actionBarSize = BarTool.getActionBarHeight((Activity) pdfView.getContext());
        // With no top margin, the status bar plus action bar height is subtracted from y; with a
        // positive top margin, no offset is applied.
        barSize = params.topMargin <= 0 ? barSize + actionBarSize : 0;

        /** 计算annotation的中心点坐标 即popup-window的开始位置 **/
        this.anchorX = (int) (outRect.left + ((outRect.width() / 2) - (popupWidth / 2)) + pdfView.getCurrentXOffset());
        this.anchorY = (int) (outRect.top + pdfView.getCurrentYOffset()) - barSize;
        // isShow true opens the window. False only moves it, and update ignores a window that is
        // not showing.
        if (isShow) {
            show(pdfView,(int) (outRect.left + ((outRect.width() / 2) - (popupWidth / 2)) + pdfView.getCurrentXOffset()),
            (int) (outRect.top + pdfView.getCurrentYOffset()) - barSize);
        } else {
            update(pdfView,(int) (outRect.left + ((outRect.width() / 2) - (popupWidth / 2)) + pdfView.getCurrentXOffset()),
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
            // Only a showing window is moved, so a hidden popup stays hidden.
            popupWindow.update(x, y, popupWidth, popupHeight);
        }
    }

    public void updateView() {
        List<DocumentRenderTool.RenderRange> pages = pdfView.renderTool.getVisiblePage(true);
        boolean isAnnotationVisible = false;
        if (pages != null && pages.size() > 0) {
            for (DocumentRenderTool.RenderRange range : pages) {
                // The flag becomes true when the selected page is among the visible pages, and the
                // OR keeps it true for the rest of the loop.
                if (pdfView.getSelectPage() == range.getPage() || isAnnotationVisible) {
                    isAnnotationVisible = true;
                }
            }
        }
        if (isAnnotationVisible) {
            RectF originListRect = AnnotationTaskTool.getInstance().getScreenAnnotationRect(pdfView);
            showOrUpdate(pdfView, originListRect, false);
        } else {
            // The selected page has scrolled out of view, so annotation state is cleaned instead
            // of moving the popup. This method does not call dismiss itself.
            AnnotationTaskTool.getInstance().clean();
        }
    }
}
