/*
 * Shows a small floating action bar above an annotation in a PDFView and keeps it pinned there
 * while the document scrolls. The constructor inflates the bar and measures it once, so its
 * natural size is known before it is ever shown. showOrUpdate turns the annotation's screen
 * rectangle into a centred position, then either opens the popup through show or moves it through
 * update; both clamp the position inside the root view. showOrUpdate also registers this object as
 * the view's page-scroll listener, so each onViewScrolled re-runs updateView, which repositions
 * the bar while the selected page stays visible. setAnnotation and setAnnotationList must be
 * called before the delete button is used, because onClick reads both.
 */
package com.lannorel.pdf.view.otherview.popupwindow.annotation;

import android.app.Activity;
import android.content.Context;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lannorel.pdf.R;
import com.lannorel.pdf.tools.task.DocumentRenderTool;
import com.lannorel.pdf.tools.task.OnGetTextListener;
import com.lannorel.pdf.tools.task.SelectTextTaskTool;
import com.lannorel.pdf.tools.task.annotation.AnnotationTaskTool;
import com.lannorel.pdf.utils.Util;
import com.lannorel.pdf.view.PDFView;
import com.lannorel.pdf.view.listener.OnPageScrollListener;
import com.mine.tools.BarTool;
import com.mine.tools.IntentTool;
import com.mine.tools.LogTool;

import java.util.List;

public class MarkupWindow implements OnGetTextListener, OnPageScrollListener, View.OnClickListener {
    private static final String logTag = MarkupWindow.class.getSimpleName();
    /**
     * Ids of the annotations that the delete button removes together; null until setAnnotation is
     * called.
     */
    private List<Long> annotationIds;
    /**
     * Id of the annotation list those ids belong to; it is passed to deleteAnnotation along with
     * them.
     */
    private long annotationListId;
    private PopupWindow popupWindow;
    private PDFView pdfView;
    private View contentView;
    /**
     * Natural size from reMeasureLayout; the clamping in show and update and the centring in
     * showOrUpdate all read it.
     */
    private int contentWidth;
    private int contentHeight;
    private int[] location = new int[2];
    /**
     * Gap in pixels kept between the popup and the root view's edge whenever a position has to be
     * clamped.
     */
    private int margin = 10;
    private Context context;

    public MarkupWindow(PDFView pdfView) {
        this.pdfView = pdfView;
        context = pdfView.getContext();

        // Inflated without a parent, so the view has no size until reMeasureLayout measures it.
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_markup_select_window, null);
        reMeasureLayout();

        // -2 is WRAP_CONTENT for both sides, and false makes the popup non-focusable. Turning
        // clipping off lets the popup be placed partly outside the screen.
        popupWindow = new PopupWindow(contentView, -2, -2, false);
        popupWindow.setClippingEnabled(false);
        contentView.findViewById(R.id.tv_copy).setOnClickListener(this);
        contentView.findViewById(R.id.tv_color).setOnClickListener(this);
        contentView.findViewById(R.id.tv_clean).setOnClickListener(this);
        contentView.findViewById(R.id.tv_note).setOnClickListener(this);
    }


    /**
     * Swaps which of the two operate groups is visible, then remeasures because the bar's size
     * changes, and repositions the bar using the new size.
     */
    public void changeLayout(boolean isJump) {

        contentView.findViewById(R.id.operate_1).setVisibility(isJump ? View.GONE : View.VISIBLE);
        contentView.findViewById(R.id.operate_2).setVisibility(isJump ? View.VISIBLE : View.GONE);

        reMeasureLayout();
        updateView();

    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    @Override
    public void getAllText(String allText) {
        // Copies the text to the clipboard, clears the selection held by SelectTextTaskTool, then
        // closes the popup.
        if (context != null) {
            Util.copyToClipboard(context, allText);
            SelectTextTaskTool.getInstance().clean();
            dismiss();
        }
    }


    public List<Long> getAnnotation() {
        return annotationIds;
    }

    public long getAnnotationList() {
        return annotationListId;
    }

    @Override
    public void getSelectText(String selectText) {
        if (context != null) {
            LogTool.d(logTag, "getSelectText: ");
            Util.copyToClipboard(context, selectText);
            SelectTextTaskTool.getInstance().clean();
            dismiss();
        }

    }

    /**
     * Height from the last reMeasureLayout, not read from the on-screen popup.
     */
    public int getmHeight() {
        return contentHeight;
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    @Override
    public void onClick(View v) {
        // Delete sends every id in annotationIds as one array to AnnotationTaskTool. Whichever
        // button was pressed, the popup is dismissed afterwards.
        int id = v.getId();
        if (id == R.id.tv_copy) {

        } else if (id == R.id.tv_clean) {
            // Requires setAnnotation to have been called; a null list throws NullPointerException
            // here.
            Long[] array = new Long[annotationIds.size()];
            annotationIds.toArray(array);
            AnnotationTaskTool.getInstance().deleteAnnotation(annotationListId, array);
        }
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
    public void onViewScrolled(float dx, float dy) {
        updateView();
    }

    public void reMeasureLayout() {
        if (contentView!=null) {
            // UNSPECIFIED on both axes yields the content's natural width and height, which
            // matches a popup that wraps its content.
            contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            contentWidth = contentView.getMeasuredWidth();
            contentHeight = contentView.getMeasuredHeight();
        }
    }

    public void setAnnotation(List<Long> id) {
        annotationIds = id;
    }

    public void setAnnotationList(long id) {
        annotationListId = id;
    }

    @Override
    public void shareText(String shareText) {
        // Hands the text to IntentTool for sharing, then clears the selection and closes the
        // popup.
        if (context != null) {
            LogTool.d(logTag, "getSelectText: ");
            IntentTool.shareMsg(shareText,context);
            SelectTextTaskTool.getInstance().clean();
            dismiss();
        }
    }

    /**
     * Opens the popup at a clamped position. With a 1080×1920 root and a 400×120 bar, x 900
     * becomes 1080-400-10 = 670, y 50 is above 120 so it becomes 130, and y 1850 becomes
     * 1920-120-10 = 1790.
     */
    public void show(View rootView, int x, int y) {
        popupWindow.setElevation(8.0f);

        int rootMeasuredWidth = rootView.getWidth();
        int rootMeasuredHeight = rootView.getHeight();

        if (x + contentWidth > rootMeasuredWidth) {
            x = rootMeasuredWidth - contentWidth - margin;
        }
        if (x < 0) {
            x = margin;
        }
        if (y + contentHeight > rootMeasuredHeight) {
            y = rootMeasuredHeight - contentHeight - margin;
        } else if (y < contentHeight) {
            y = contentHeight + margin;
        }
        if (popupWindow != null) {
            popupWindow.showAtLocation(rootView, Gravity.NO_GRAVITY, x, y);
            // Re-applies the position with the measured size now that the popup is showing; update
            // does nothing until showAtLocation has run.
            update(rootView, x, y);
        }
    }

    public void showOrUpdate(PDFView pdfView, RectF annotationRect, boolean show) {

        // A missing rectangle, such as no annotation being found, leaves the popup where it is.
        if (pdfView == null || annotationRect == null) return;

        this.pdfView = pdfView;
        Util.normalRect(annotationRect);
        pdfView.callbacks.setOnPageScroll(this);

        // These casts require the view to sit in a ConstraintLayout and its context to be an
        // Activity; either mismatch throws ClassCastException.
        ConstraintLayout.LayoutParams constraintLayout = (ConstraintLayout.LayoutParams) pdfView.getLayoutParams();
        int statusBarHeight = BarTool.getStatusBarHeight((Activity) pdfView.getContext());
        int actionBarHeight = BarTool.getActionBarHeight((Activity) pdfView.getContext());
        // With no top margin, the status and action bar heights are subtracted from y; with a
        // positive margin, nothing is subtracted.
        int barHeight = constraintLayout.topMargin > 0 ? 0 : statusBarHeight + actionBarHeight;

        // x centres the bar on the annotation: left 100, width 200, bar 400 and x offset 0 give
        // 100 + 100 - 200 = 0. y is the annotation's top plus the view's y offset, minus
        // barHeight.
        if (show) {
            show(pdfView, (int) (annotationRect.left + (annotationRect.width() / 2 - contentWidth / 2) + pdfView.getCurrentXOffset()),
                    (int) (annotationRect.top + pdfView.getCurrentYOffset()) - barHeight);
        } else {
            update(pdfView, (int) (annotationRect.left + (annotationRect.width() / 2 - contentWidth / 2) + pdfView.getCurrentXOffset()),
                    (int) (annotationRect.top + pdfView.getCurrentYOffset()) - barHeight);
        }
    }

    /**
     * Clamps the same way as show, but only moves a popup that is already visible; a hidden popup
     * is left alone.
     */
    public void update(View rootView, int x, int y) {

        int rootMeasuredWidth = rootView.getWidth();
        int rootMeasuredHeight = rootView.getHeight();

        if (x + contentWidth > rootMeasuredWidth) {
            x = rootMeasuredWidth - contentWidth - margin;
        }
        if (x < 0) {
            x = margin;
        }
        if (y + contentHeight > rootMeasuredHeight) {
            y = rootMeasuredHeight - contentHeight - margin;
        } else if (y < contentHeight) {
            y = contentHeight + margin;
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.update(x, y, contentWidth, contentHeight);
        }
    }

    public void updateView() {

        // Repositions only while the selected page is among the visible pages; otherwise it calls
        // AnnotationTaskTool.clean instead.
        boolean needShow = false;
        List<DocumentRenderTool.RenderRange> visiblePage = pdfView.renderTool.getVisiblePage(true);
        if (visiblePage != null && visiblePage.size() > 0) {
            for (DocumentRenderTool.RenderRange renderRange : visiblePage) {
                if (pdfView.getSelectPage() == renderRange.getPage() || needShow) {
                    needShow = true;
                    break;
                }
            }
        }

        if (needShow) {
            // Passes false, so this path moves a visible popup but never reopens a hidden one.
            RectF annotationRect = AnnotationTaskTool.getInstance().getScreenAnnotationRect(pdfView);
            showOrUpdate(pdfView, annotationRect, false);
        } else {
            AnnotationTaskTool.getInstance().clean();
        }
    }
}
