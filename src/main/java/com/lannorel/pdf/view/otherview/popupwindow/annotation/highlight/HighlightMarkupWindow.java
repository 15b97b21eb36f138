/*
 * Shows a floating action bar for a text highlight annotation in a PDFView and keeps it over the
 * highlight as the view scrolls. The constructor inflates the bar, measures its natural size and
 * wires all five buttons, including translate. showOrUpdate centres the bar on the annotation's
 * screen rectangle, stores that unclamped anchor, registers this object for scroll callbacks, then
 * opens or moves the popup through show or update, which clamp it inside the root view. Delete,
 * color and note act on the annotation and list ids set beforehand. Copy and translate instead
 * read the current selection from HighLightTaskTool, and translate also passes on the stored
 * anchor.
 */
package com.lannorel.pdf.view.otherview.popupwindow.annotation.highlight;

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
import com.lannorel.pdf.tools.task.annotation.HighLightTaskTool;
import com.lannorel.pdf.utils.AnnotationMode;
import com.lannorel.pdf.utils.Util;
import com.lannorel.pdf.view.PDFView;
import com.lannorel.pdf.view.listener.OnPageScrollListener;
import com.mine.tools.BarTool;
import com.mine.tools.IntentTool;
import com.mine.tools.LogTool;

import java.util.List;

public class HighlightMarkupWindow implements OnGetTextListener, OnPageScrollListener, View.OnClickListener {
    private static final String logTag = HighlightMarkupWindow.class.getSimpleName();
    private long annotationId;
    private long annotationListId;
    private PopupWindow popupWindow;
    private PDFView pdfView;
    private View contentView;
    private int contentWidth;
    private int contentHeight;
    private int[] location = new int[2];
    private int margin = 10;
    private Context context;//构造函数赋值
    /**
     * Position from the last showOrUpdate before clamping; the translate button passes it on as
     * the anchor for the translation.
     */
    private int anchorX;
    private int anchorY;

    public HighlightMarkupWindow(PDFView pdfView) {
        this.pdfView = pdfView;
        context = pdfView.getContext();

        // Inflated without a parent, so reMeasureLayout must run before the size fields mean
        // anything.
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_markup_windows, null);
        reMeasureLayout();

        // Wraps its content, takes no focus, and may be placed beyond the screen edge because
        // clipping is off.
        popupWindow = new PopupWindow(contentView, -2, -2, false);
        popupWindow.setClippingEnabled(false);
        contentView.findViewById(R.id.tv_copy).setOnClickListener(this);
        contentView.findViewById(R.id.tv_color).setOnClickListener(this);
        contentView.findViewById(R.id.tv_clean).setOnClickListener(this);
        contentView.findViewById(R.id.tv_note).setOnClickListener(this);
        contentView.findViewById(R.id.tv_translate).setOnClickListener(this);
    }
    /**
     * Switches between the two operate groups, then remeasures and repositions, since the bar's
     * size changes with the visible group.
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
        // Copies the text, clears the SelectTextTaskTool selection, then closes the popup.
        if (context != null) {
            Util.copyToClipboard(context, allText);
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
    /**
     * The copy button also lands here with the highlight's selected text, so copying always clears
     * the selection and closes the popup.
     */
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
     * Translation results are not used by this window.
     */
    @Override
    public void getTranslateText(String translateText) {

    }
    /**
     * Height from the last measurement, used for vertical clamping in show and update.
     */
    public int getmHeight() {
        return contentHeight;
    }
    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    @Override
    public void onClick(View v) {
        // Delete sends the one id as an array. Color and note ask AnnotationTaskTool for content
        // in highlight mode, true for color and false for note. The popup is dismissed after every
        // click.
        int id = v.getId();
        if (id == R.id.tv_copy) {
            // Goes through getSelectText, which copies the selection, clears it and dismisses the
            // popup.
            getSelectText(HighLightTaskTool.getInstance().getSelectText());
        } else if (id == R.id.tv_clean) {
            AnnotationTaskTool.getInstance().deleteAnnotation(annotationListId, new Long[]{annotationId});
        } else if (id == R.id.tv_color) {
            AnnotationTaskTool.getInstance().getContent(AnnotationMode.Highlight, annotationListId, annotationId, true);
        } else if (id == R.id.tv_note) {
            AnnotationTaskTool.getInstance().getContent(AnnotationMode.Highlight, annotationListId, annotationId, false);
        } else if (id == R.id.tv_translate) {
            // Sends the selected text, the whole original selection rectangle and the unclamped
            // anchor from the last showOrUpdate; anchorX can be negative when the highlight sits
            // near the left edge.
            String selectText = HighLightTaskTool.getInstance().getSelectText();
            if (pdfView != null) {
                RectF rectSize = HighLightTaskTool.getInstance().getOriginSelectRectFWhole();
                pdfView.callbacks.callOnTranslateText(AnnotationMode.Highlight, selectText, rectSize, anchorX, anchorY);
            }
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
        // Re-runs updateView on each scroll so the bar follows the highlight.
        updateView();
    }
    public void reMeasureLayout() {
        if (contentView != null) {
            // Unconstrained measurement gives the bar's natural size, matching the wrap-content
            // popup.
            contentView.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            );
            contentWidth = contentView.getMeasuredWidth();
            contentHeight = contentView.getMeasuredHeight();
        }
    }
    public void setAnnotation(long id) {
        annotationId = id;
    }
    public void setAnnotationList(long id) {
        annotationListId = id;
    }
    @Override
    public void shareText(String shareText) {
        if (context != null) {
            // Shares the text through IntentTool, clears the selection, then closes the popup.
            LogTool.d(logTag, "getSelectText: ");
            IntentTool.shareMsg(shareText, context);
            SelectTextTaskTool.getInstance().clean();
            dismiss();
        }

    }
    /**
     * Clamps before opening: with a 1080×1920 root and a 400×120 bar, x 900 becomes 670, y 50
     * becomes 130, and y 1850 becomes 1790.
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
            // Runs after the popup is showing, so update passes its isShowing check and sets the
            // measured size.
            update(rootView, x, y);
        }
    }
    public void showOrUpdate(PDFView pdfView, RectF annotationRect, boolean show) {
		// A missing view or rectangle leaves the popup unchanged.
		if (pdfView == null || annotationRect == null) return;
        this.pdfView = pdfView;
        Util.normalRect(annotationRect);
        pdfView.callbacks.setOnPageScroll(this);
        // The casts need ConstraintLayout params and an Activity context, or a ClassCastException
        // is thrown.
        ConstraintLayout.LayoutParams constraintLayout = (ConstraintLayout.LayoutParams) pdfView.getLayoutParams();
        int statusBarHeight = BarTool.getStatusBarHeight((Activity) pdfView.getContext());
        int actionBarHeight = BarTool.getActionBarHeight((Activity) pdfView.getContext());
        // Bar heights are subtracted from y only when the view has no top margin.
        int barHeight = constraintLayout.topMargin > 0 ? 0 : statusBarHeight + actionBarHeight;

        // Centres the bar on the highlight: left 100, width 200, bar 400 and offset 0 give 100 +
        // 100 - 200 = 0. This value is stored before any clamping.
        anchorX = (int) (annotationRect.left + (annotationRect.width() / 2 - contentWidth / 2) + pdfView.getCurrentXOffset());
        anchorY = (int) (annotationRect.top + pdfView.getCurrentYOffset()) - barHeight;
        // true opens the popup; false only moves a popup that is already visible.
        if (show) {
            show(pdfView, (int) (annotationRect.left + (annotationRect.width() / 2 - contentWidth / 2) + pdfView.getCurrentXOffset()),
                    (int) (annotationRect.top + pdfView.getCurrentYOffset()) - barHeight);
        } else {
            update(pdfView, (int) (annotationRect.left + (annotationRect.width() / 2 - contentWidth / 2) + pdfView.getCurrentXOffset()),
                    (int) (annotationRect.top + pdfView.getCurrentYOffset()) - barHeight);
        }
    }
    /**
     * Clamps the same way as show but changes nothing unless the popup is showing.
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
        boolean needShow = false;
        // Keeps the bar only while the selected page is visible; otherwise
        // AnnotationTaskTool.clean is called.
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
            // A null rectangle makes showOrUpdate return at once, and false never reopens a hidden
            // popup.
            RectF annotationRect = AnnotationTaskTool.getInstance().getScreenAnnotationRect(pdfView);
            showOrUpdate(pdfView, annotationRect, false);
        } else {
            AnnotationTaskTool.getInstance().clean();
        }
    }
}
