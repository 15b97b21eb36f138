/*
 * Shows a non-focusable popup of actions for a pencil annotation on a PDFView and keeps it
 * anchored while the view scrolls. showOrUpdate converts the annotation's screen rectangle into a
 * centred position, clamped inside the view by show or update, and registers this object as the
 * view's scroll listener. After that, onViewScrolled drives updateView, which repositions an open
 * popup or calls AnnotationTaskTool.clean() once the selected page has left the screen. Clicks
 * delete the annotation or open its content in pencil mode, using the ids stored by
 * setAnnotationList and setAnnotation, and text callbacks copy or share text before closing.
 */
package com.lannorel.pdf.view.otherview.popupwindow.annotation.pencil;

import android.app.Activity;
import android.content.Context;
import android.graphics.RectF;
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
import com.lannorel.pdf.utils.AnnotationMode;
import com.lannorel.pdf.utils.Util;
import com.lannorel.pdf.view.PDFView;
import com.lannorel.pdf.view.listener.OnPageScrollListener;
import com.mine.tools.BarTool;
import com.mine.tools.IntentTool;
import com.mine.tools.LogTool;

import java.util.List;

public class PencilWindow implements OnGetTextListener, OnPageScrollListener, View.OnClickListener {
    private static final String TAG = PencilWindow.class.getSimpleName();
    private PDFView pdfView;
    private Context context;
    // 视图内容
    private View contentView;
    // 弹出框
    private PopupWindow popupWindow;
    private int[] screenLocation = new int[2];

    /**
     * Pixel gap used by the clamps: it keeps the popup off the right and bottom edges and stands
     * in for negative x.
     */
    private int edgeMargin = 10;
    /**
     * Natural size from reMeasureLayout; centring and clamping depend on it staying current.
     */
    private int windowWidth;
    private int windowHeight;

    // 记录ID
    private long annotationListId;
    private long annotationId;

    /**
     * Size is measured before the PopupWindow exists so the first placement can centre and clamp;
     * with clipping off, the popup may be placed past the screen bounds.
     */
    public PencilWindow(PDFView pdfView) {
        this.pdfView = pdfView;
        context = pdfView.getContext();
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_markup_pencil, null, false);
        reMeasureLayout();
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setClippingEnabled(false);
        contentView.findViewById(R.id.tv_clean).setOnClickListener(this);
        contentView.findViewById(R.id.tv_note).setOnClickListener(this);
        contentView.findViewById(R.id.tv_prop).setOnClickListener(this);
    }

    /**
     * Toggles which button group is visible, then remeasures before updateView so recentring uses
     * the new width.
     */
    public void changeLayout(boolean isNotes) {
        contentView.findViewById(R.id.operate_1).setVisibility(isNotes ? View.GONE : View.VISIBLE);
        contentView.findViewById(R.id.operate_2).setVisibility(isNotes ? View.VISIBLE : View.GONE);
        reMeasureLayout();
        updateView();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    @Override
    public void getAllText(String text) {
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
        // Guarded on context: copies the selection, clears it in SelectTextTaskTool and closes the
        // popup.
        if (context != null) {
            LogTool.d(TAG, "getSelectText: ");
            Util.copyToClipboard(context, text);
            SelectTextTaskTool.getInstance().clean();
            dismiss();
        }
    }

    @Override
    public void getTranslateText(String text) {
    }

    public int getmHeight() {
        return windowHeight;
    }

    public int getmWidth() {
        return windowWidth;
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    @Override
    public void onClick(View v) {
        // tv_clean deletes the one annotation wrapped in a single-element id array; tv_note and
        // tv_prop open its content in pencil mode with the last flag false and true respectively.
        // The ids stay 0 until the setters run.
        int id = v.getId();
        if (id == R.id.tv_clean) {
            // 删除记录
            AnnotationTaskTool.getInstance().deleteAnnotation(annotationListId, new Long[]{annotationId});
        } else if (id == R.id.tv_note) {
            // 编辑备注
            AnnotationTaskTool.getInstance().getContent(AnnotationMode.pencil, annotationListId, annotationId, false);
        } else if (id == R.id.tv_prop) {
            // 编辑属性
            AnnotationTaskTool.getInstance().getContent(AnnotationMode.pencil, annotationListId, annotationId, true);
        }
        // Unconditional, so any click, even an unmatched id, dismisses the popup.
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

    /**
     * Each view scroll re-runs updateView so the popup tracks the annotation.
     */
    @Override
    public void onViewScrolled(float xOffset, float yOffset) {
        updateView();
    }

    /**
     * Measuring with UNSPECIFIED on both axes yields the content's wanted size, stored for later
     * placement.
     */
    public void reMeasureLayout() {
        if (contentView != null) {
            contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            windowWidth = contentView.getMeasuredWidth();
            windowHeight = contentView.getMeasuredHeight();
        }
    }

    public void setAnnotation(long annotationId) {
        this.annotationId = annotationId;
    }

    public void setAnnotationList(long annotationListId) {
        this.annotationListId = annotationListId;
    }

    @Override
    public void shareText(String text) {
        if (context != null) {
            LogTool.d(TAG, "getSelectText: ");
            IntentTool.shareMsg(text, context);
            SelectTextTaskTool.getInstance().clean();
            dismiss();
        }
    }

    /**
     * Example with a 1080×1920 view and a 300×120 window: y 60 is less than 120, so it becomes
     * 130; x 1000 overflows, so it becomes 770. If the window were 1200 wide, x would become −130
     * and the next rule would set it to 10.
     */
    public void show(View view, int x, int y) {
        this.popupWindow.setElevation(8);
        //显示悬浮框
        int windowPraentRightPosition = view.getWidth();
        int windowPraentBottomPosition = view.getHeight();
        if (x + windowWidth > windowPraentRightPosition) {
            x = windowPraentRightPosition - windowWidth - edgeMargin;
        }
        if (x < 0) {
            x = edgeMargin;
        }
        if (y + windowHeight > windowPraentBottomPosition) {
            y = windowPraentBottomPosition - windowHeight - edgeMargin;
        } else if (y < windowHeight) {
            y = windowHeight + edgeMargin;
        }
        if (popupWindow != null) {
            // With Gravity.NO_GRAVITY (0), x and y place the top-left corner; update then resizes
            // the showing popup to the measured size.
            popupWindow.showAtLocation(view, 0, x, y);
            update(view, x, y);
        }
    }

    /**
     * Example: left 300, width 60, windowWidth 300 and xOffset 15 give 300+(30−150)+15=195; y is
     * rect.top plus the y offset minus the bar offset. isShow chooses between opening the popup
     * and moving it; a null view or rect leaves it untouched.
     */
    public void showOrUpdate(PDFView pdfView, RectF rectF, boolean isShow) {
        if (pdfView != null && rectF != null) {
            this.pdfView = pdfView;
            Util.normalRect(rectF);
            pdfView.callbacks.setOnPageScroll(this);
            // 获取间距
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) pdfView.getLayoutParams();
            // 获取状态栏高度
            int statusBarHeight = BarTool.getStatusBarHeight((Activity) pdfView.getContext());
            int actionBarHeight = BarTool.getActionBarHeight((Activity) pdfView.getContext());
            // With a positive top margin, y gets no bar offset; otherwise the status and action
            // bar heights are removed. The casts require ConstraintLayout params and an Activity
            // context.
            int offset = params.topMargin > 0 ? 0 : statusBarHeight + actionBarHeight;
            if (isShow) {
                show(pdfView,
                        (int) (rectF.left + (rectF.width() / 2 - this.windowWidth / 2) + pdfView.getCurrentXOffset()),
                        (int) (rectF.top + pdfView.getCurrentYOffset()) - offset);
            } else {
                update(pdfView,
                        (int) (rectF.left + (rectF.width() / 2 - this.windowWidth / 2) + pdfView.getCurrentXOffset()),
                        (int) (rectF.top + pdfView.getCurrentYOffset()) - offset);
            }
        }
    }

    /**
     * Repeats the clamps of show but only moves and resizes a popup that is already showing.
     */
    public void update(View view, int x, int y) {
        //显示悬浮框
        int windowPraentRightPosition = view.getWidth();
        int windowPraentBottomPosition = view.getHeight();
        if (x + windowWidth > windowPraentRightPosition) {
            x = windowPraentRightPosition - windowWidth - edgeMargin;
        }
        if (x < 0) {
            x = edgeMargin;
        }
        if (y + windowHeight > windowPraentBottomPosition) {
            y = windowPraentBottomPosition - windowHeight - edgeMargin;
        } else if (y < windowHeight) {
            y = windowHeight + edgeMargin;
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.update(x, y, windowWidth, windowHeight);
        }
    }

    public void updateView() {
        boolean isInView = false;
        List<DocumentRenderTool.RenderRange> visiblePage = pdfView.renderTool.getVisiblePage(true);
        if (visiblePage != null && visiblePage.size() > 0) {
            // The selected page counts as visible if any range carries it; the guard stops later
            // ranges from clearing the match, and a null or empty list means not visible.
            for (DocumentRenderTool.RenderRange renderRange : visiblePage) {
                if (!isInView) {
                    isInView = pdfView.getSelectPage() == renderRange.getPage();
                }
            }
        }
        if (isInView) {
            RectF rectF = AnnotationTaskTool.getInstance().getScreenAnnotationRect(pdfView);
            // isShow false means a closed popup stays closed while scrolling; only an open one is
            // moved.
            showOrUpdate(pdfView, rectF, false);
        } else {
            AnnotationTaskTool.getInstance().clean();
        }
    }
}
