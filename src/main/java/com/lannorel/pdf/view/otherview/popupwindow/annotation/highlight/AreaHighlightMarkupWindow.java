/*
 * Shows a floating action bar for an area-highlight annotation in a PDFView and keeps it over that
 * annotation while the view scrolls. It inflates the same layout as the text-highlight bar, but
 * the constructor hides the translate button and its divider before the first measurement, so the
 * measured size leaves them out. showOrUpdate centres the bar over the annotation's screen
 * rectangle, records that anchor, registers this object for scroll callbacks, then opens or moves
 * the popup; show and update clamp the position inside the root view. The buttons send one
 * annotation id and its list id, both set beforehand, to AnnotationTaskTool to delete the
 * annotation or fetch its content.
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
import com.lannorel.pdf.utils.AnnotationMode;
import com.lannorel.pdf.utils.Util;
import com.lannorel.pdf.view.PDFView;
import com.lannorel.pdf.view.listener.OnPageScrollListener;
import com.mine.tools.BarTool;
import com.mine.tools.IntentTool;
import com.mine.tools.LogTool;

import java.util.List;

public class AreaHighlightMarkupWindow implements OnGetTextListener, OnPageScrollListener, View.OnClickListener {
    private static final String logTag = AreaHighlightMarkupWindow.class.getSimpleName();
    /**
     * The single annotation the buttons act on; it stays 0 until setAnnotation is called.
     */
    private long annotationId;
    private long annotationListId;
    private PopupWindow popupWindow;
    private PDFView pdfView;
    private View contentView;
    private int contentWidth;
    private int contentHeight;
    private int[] location = new int[2];
    /**
     * Gap in pixels kept from the root view's edge when show or update clamps a position.
     */
    private int margin = 10;
    private Context context;
    /**
     * Only stored and returned through isTranslateVisible; the constructor hides the translate
     * button regardless of this flag.
     */
    private boolean translateVisible = true;
    /**
     * Unclamped popup position from the last showOrUpdate, before show or update pulls it inside
     * the root view.
     */
    private int anchorX;
    private int anchorY;

    public AreaHighlightMarkupWindow(PDFView pdfView) {
        this.pdfView = pdfView;
        context = pdfView.getContext();

        contentView = LayoutInflater.from(context).inflate(R.layout.layout_markup_windows, null);
        View translate = contentView.findViewById(R.id.tv_translate);
        View lineTranslate = contentView.findViewById(R.id.line_translate);

        // Hidden before reMeasureLayout, so contentWidth and contentHeight describe the bar
        // without these two views.
        lineTranslate.setVisibility(View.GONE);
        translate.setVisibility(View.GONE);

        reMeasureLayout();

        // WRAP_CONTENT on both sides and not focusable; with clipping off, the popup may extend
        // past the screen edge.
        popupWindow = new PopupWindow(contentView, -2, -2, false);
        popupWindow.setClippingEnabled(false);
        contentView.findViewById(R.id.tv_copy).setOnClickListener(this);
        contentView.findViewById(R.id.tv_color).setOnClickListener(this);
        contentView.findViewById(R.id.tv_clean).setOnClickListener(this);
        contentView.findViewById(R.id.tv_note).setOnClickListener(this);
        translate.setOnClickListener(this);
    }


    /**
     * Toggles the two operate groups, remeasures because the bar's size changes, and repositions
     * the bar with the new size.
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
     * Returns the measured height of the bar, the same value used for vertical clamping.
     */
    public int getmHeight() {
        return contentHeight;
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public boolean isTranslateVisible() {
        return translateVisible;
    }

    @Override
    public void onClick(View v) {
        // Delete wraps the one id in an array. Color and note both ask AnnotationTaskTool for
        // content in area-highlight mode, passing true for color and false for note. The popup is
        // dismissed after every click.
        int id = v.getId();
        if (id == R.id.tv_copy) {

        } else if (id == R.id.tv_clean) {
            AnnotationTaskTool.getInstance().deleteAnnotation(annotationListId, new Long[]{annotationId});
        } else if (id == R.id.tv_color) {
            AnnotationTaskTool.getInstance().getContent(AnnotationMode.areaHighlight, annotationListId, annotationId, true);
        } else if (id == R.id.tv_note) {
            AnnotationTaskTool.getInstance().getContent(AnnotationMode.areaHighlight, annotationListId, annotationId, false);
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
        // Registered by showOrUpdate, so every view scroll re-runs updateView to keep the bar on
        // the annotation.
        updateView();
    }

    public void reMeasureLayout() {
        if (contentView != null) {
            // Unconstrained measurement gives the natural size that the wrap-content popup will
            // take.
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

    public void setTranslateVisible(boolean translateVisible) {
        this.translateVisible = translateVisible;
    }

    @Override
    public void shareText(String shareText) {
        // Shares the text through IntentTool, clears the selection, then closes the popup.
        if (context != null) {
            LogTool.d(logTag, "getSelectText: ");
            IntentTool.shareMsg(shareText, context);
            SelectTextTaskTool.getInstance().clean();
            dismiss();
        }
    }

    /**
     * Clamps before opening: with a 720×1280 root and a 300×100 bar, x 600 becomes 720-300-10 =
     * 410 and y 40 becomes 100+10 = 110.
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
            // Runs once the popup is showing, so update's isShowing check passes and the measured
            // size is applied.
            update(rootView, x, y);
        }
    }

    public void showOrUpdate(PDFView pdfView, RectF annotationRect, boolean show) {


        // Without a view or rectangle there is nothing to place, so the popup keeps its current
        // state.
        if (pdfView == null || annotationRect == null) return;

        this.pdfView = pdfView;
        Util.normalRect(annotationRect);
        pdfView.callbacks.setOnPageScroll(this);

        // Requires ConstraintLayout params and an Activity context; anything else throws
        // ClassCastException.
        ConstraintLayout.LayoutParams constraintLayout = (ConstraintLayout.LayoutParams) pdfView.getLayoutParams();
        int statusBarHeight = BarTool.getStatusBarHeight((Activity) pdfView.getContext());
        int actionBarHeight = BarTool.getActionBarHeight((Activity) pdfView.getContext());
        int barHeight = constraintLayout.topMargin > 0 ? 0 : statusBarHeight + actionBarHeight;

        // With left 50, width 100, bar 300 and x offset -20, anchorX is 50 + (50 - 150) - 20 =
        // -70. update later moves the popup to 10, but anchorX keeps -70.
        anchorX = (int) (annotationRect.left + (annotationRect.width() / 2 - contentWidth / 2) + pdfView.getCurrentXOffset());
        anchorY = (int) (annotationRect.top + pdfView.getCurrentYOffset()) - barHeight;
        // true opens the popup; false only moves it if it is already showing.
        if (show) {
            show(pdfView, (int) (annotationRect.left + (annotationRect.width() / 2 - contentWidth / 2) + pdfView.getCurrentXOffset()),
                    (int) (annotationRect.top + pdfView.getCurrentYOffset()) - barHeight);
        } else {
            update(pdfView, (int) (annotationRect.left + (annotationRect.width() / 2 - contentWidth / 2) + pdfView.getCurrentXOffset()),
                    (int) (annotationRect.top + pdfView.getCurrentYOffset()) - barHeight);
        }
    }

    /**
     * Repeats the clamping from show and resizes a visible popup to the measured size; a hidden
     * popup is not touched.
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
        // The bar stays only while the selected page is in the visible range; otherwise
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

    /**
     * Translation results are not used by this window.
     */
    @Override
    public void getTranslateText(String translateText) {

    }
}
