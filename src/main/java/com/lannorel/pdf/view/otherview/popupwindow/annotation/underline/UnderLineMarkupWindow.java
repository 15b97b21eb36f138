/*
 * Shows a small popup toolbar over an underline annotation in a PDFView and keeps it lined up with
 * that annotation while the view scrolls. showOrUpdate converts the annotation's rectangle into a
 * point in view coordinates, and show or update then pull that point back inside the anchor view.
 * The window registers itself as the view's page-scroll listener, so each view scroll runs
 * updateView, which moves the popup or clears the annotation task once the selected page is no
 * longer visible. Clean, color and note pass the annotationList and annotation handles to
 * AnnotationTaskTool, so the setters must be called before those buttons are used; every button
 * press then dismisses the window.
 */
package com.lannorel.pdf.view.otherview.popupwindow.annotation.underline;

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
import com.lannorel.pdf.tools.task.annotation.UnderlineTaskTool;
import com.lannorel.pdf.utils.AnnotationMode;
import com.lannorel.pdf.utils.Util;
import com.lannorel.pdf.view.PDFView;
import com.lannorel.pdf.view.listener.OnPageScrollListener;
import com.mine.tools.BarTool;
import com.mine.tools.IntentTool;
import com.mine.tools.LogTool;

import java.util.List;

/**
 * 下划线批注弹出框
 */

public class UnderLineMarkupWindow implements OnGetTextListener, OnPageScrollListener, View.OnClickListener {
    private final static String TAG = UnderLineMarkupWindow.class.getSimpleName();
    private PopupWindow popupWindow;
    private View contentView;
    private Context context;
    private int[] mLocation = new int[2];
    private int mWidth;
    private int mHeight;
    private PDFView pdfView;
    //触发PopupWindow显示的代码坐标
    private int anchorX;
    private int anchorY;
    /**
     * Gap in pixels kept from the anchor's edge when show or update pulls the popup back inside
     * it.
     */
    private int margin = 10;
    /**
     * Handles that are only stored here and passed on to AnnotationTaskTool calls; they stay at
     * the long default until setAnnotationList and setAnnotation are called.
     */
    private long annotationList;
    private long annotation;

    public UnderLineMarkupWindow(PDFView pdfView) {
        this.pdfView = pdfView;
        context = pdfView.getContext();
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_markup_windows, null);
        // Measured before the PopupWindow is built, so mWidth and mHeight are known for the first
        // positioning.
        reMeasureLayout();
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // With clipping off, the framework does not keep the window on screen, so the manual
        // bounds checks in show and update are what hold it inside the anchor.
        popupWindow.setClippingEnabled(false);
        contentView.findViewById(R.id.tv_copy).setOnClickListener(this);
        contentView.findViewById(R.id.tv_color).setOnClickListener(this);
        contentView.findViewById(R.id.tv_clean).setOnClickListener(this);
        contentView.findViewById(R.id.tv_note).setOnClickListener(this);
        contentView.findViewById(R.id.tv_translate).setOnClickListener(this);
    }

    /**
     * Swapping rows changes the content size, so it is measured again before updateView
     * repositions the window with the new mWidth and mHeight.
     */
    public void changeLayout(boolean isOperate2) {
        contentView.findViewById(R.id.operate_1).setVisibility(isOperate2 ? View.GONE : View.VISIBLE);
        contentView.findViewById(R.id.operate_2).setVisibility(isOperate2 ? View.VISIBLE : View.GONE);
        reMeasureLayout();
        updateView();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    @Override
    public void getAllText(String text) {
        // Copies the text, clears the text-selection task and closes the popup; nothing happens if
        // context is null.
        if (context != null) {
            Util.copyToClipboard(context, text);
            SelectTextTaskTool.getInstance().clean();
            dismiss();
        }
    }

    public long getAnnotation() {
        return annotation;
    }

    public long getAnnotationList() {
        return annotationList;
    }

    @Override
    public void getSelectText(String text) {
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
        return mHeight;
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    @Override
    public void onClick(View view) {
        // Every branch falls through to dismiss, so the popup closes after any button, even an
        // unmatched id.
        int i = view.getId();
        if (i == R.id.tv_copy) {
            getSelectText(UnderlineTaskTool.getInstance().getSelectText());
        } else if (i == R.id.tv_clean) {
            // Deletes only this one annotation, wrapped in a single-element array, from the stored
            // list.
            AnnotationTaskTool.getInstance().deleteAnnotation(annotationList, new Long[]{annotation});
        } else if (i == R.id.tv_color) {
            // The same content request serves both color and note; the final flag is true for
            // color and false for note.
            AnnotationTaskTool.getInstance().getContent(AnnotationMode.underline, annotationList, annotation, true);
        } else if (i == R.id.tv_note) {
            AnnotationTaskTool.getInstance().getContent(AnnotationMode.underline, annotationList, annotation, false);
        } else if (i == R.id.tv_translate) {
            String text = UnderlineTaskTool.getInstance().getSelectText();
            if (pdfView != null) {
                RectF rectF = UnderlineTaskTool.getInstance().getOriginSelectRectFWhole();
                pdfView.callbacks.callOnTranslateText(AnnotationMode.underline, text, rectF, anchorX, anchorY);
            }
        }
        dismiss();
    }

    @Override
    public void onPageEndScrolled() {

    }

    @Override
    public void onPageScrolled(int currentPage, float positionOffset) {

    }

    @Override
    public void onPageStartScrolled() {

    }

    @Override
    public void onViewScrolled(float xPercentage, float yPercentage) {
        updateView();
    }

    public void reMeasureLayout() {
        if (contentView != null) {
            // UNSPECIFIED specs measure the content at its natural size, with no parent limit.
            contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            mWidth = contentView.getMeasuredWidth();//测量宽度
            mHeight = contentView.getMeasuredHeight();//测量高度
        }
    }

    public void setAnnotation(long annotation) {
        this.annotation = annotation;
    }

    public void setAnnotationList(long annotationList) {
        this.annotationList = annotationList;
    }

    @Override
    public void shareText(String text) {
        //分享
        if (context != null) {
            LogTool.d(TAG, "getSelectText: ");
            IntentTool.shareMsg(text,context);
            SelectTextTaskTool.getInstance().clean();
            dismiss();
        }
    }

    /**
     * @param anchor popupWindow依附的View
     * @param x      弹窗的x坐标
     * @param y      弹窗的y坐标
     */
    public void show(View anchor, int x, int y) {
        // Elevation is set on every show, before the window is placed.
        popupWindow.setElevation(8.0f);
        int anchorWidth = anchor.getWidth();
        int anchorHeight = anchor.getHeight();

        // 防止PopupWindow超出屏幕边界
        if (x + mWidth > anchorWidth) {
            x = anchorWidth - mWidth - margin;
        }
        if (x < 0) {
            x = margin;
        }
        if (y + mHeight > anchorHeight) {
            y = anchorHeight - mHeight - margin;
        } else if (y < mHeight) {
            y = mHeight + margin;
        }


        if (null != popupWindow) {
            //在根布局文件中显示PopupWindow
            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
            // Runs the same clamp again on values that already pass it, then sets the window size
            // to mWidth by mHeight.
            update(anchor, x, y);
        }
    }

    public void showOrUpdate(PDFView pdfView, RectF originRectF, boolean show) {
        // A null view or rectangle makes the call do nothing, so the popup stays where it was.
        if (pdfView != null && originRectF != null) {
            this.pdfView = pdfView;
            Util.normalRect(originRectF);
            pdfView.callbacks.setOnPageScroll(this);
            // The view's layout params must be ConstraintLayout params and its context an
            // Activity, otherwise these casts throw ClassCastException.
            ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) pdfView.getLayoutParams();
            int statusBarHeight = BarTool.getStatusBarHeight((Activity) pdfView.getContext());
            int actionBarHeight = BarTool.getActionBarHeight((Activity) pdfView.getContext());
            int barOffset = 0;
            // Bar heights are subtracted only when the view has no positive top margin.
            if (layoutParams.topMargin <= 0) {
                barOffset = statusBarHeight + actionBarHeight;
            }
            // Centres the popup over the rectangle. Example: left 100, width 300, mWidth 200, x
            // offset -50 gives 100 + (150 - 100) - 50 = 100. mWidth / 2 is integer division, and
            // the sum is truncated to int.
            anchorX = (int) (originRectF.left + (originRectF.width() / 2 - mWidth / 2) + pdfView.getCurrentXOffset());
            anchorY = (int) (originRectF.top + pdfView.getCurrentYOffset()) - barOffset;
            // When show is false, update moves the window only if it is already showing; it never
            // opens a hidden popup.
            if (show) {
                show(pdfView, (int) (originRectF.left + (originRectF.width() / 2 - mWidth / 2) + pdfView.getCurrentXOffset()), (int) (originRectF.top + pdfView.getCurrentYOffset()) - barOffset);
            } else {
                update(pdfView, (int) (originRectF.left + (originRectF.width() / 2 - mWidth / 2) + pdfView.getCurrentXOffset()), (int) (originRectF.top + pdfView.getCurrentYOffset()) - barOffset);
            }
        }
    }

    public void update(View anchor, int x, int y) {
        int anchorWidth = anchor.getWidth();
        int anchorHeight = anchor.getHeight();

        // 防止PopupWindow超出屏幕边界
        if (x + mWidth > anchorWidth) {
            x = anchorWidth - mWidth - margin;
        }
        if (x < 0) {
            x = margin;
        }
        if (y + mHeight > anchorHeight) {
            y = anchorHeight - mHeight - margin;
        } else if (y < mHeight) {
            y = mHeight + margin;
        }
        // A window that is not showing is left alone, and the clamped point is not kept anywhere.
        if (null != popupWindow && popupWindow.isShowing()) {
            //修改PopupWindow的位置和尺寸
            popupWindow.update(x, y, mWidth, mHeight);
        }
    }

    public void updateView() {
        // pdfView must be non-null here; the popup stays visible only while the selected page is
        // among the pages being rendered.
        List<DocumentRenderTool.RenderRange> pages = pdfView.renderTool.getVisiblePage(true);
        boolean isShow = false;
        if (pages != null && pages.size() > 0) {
            for (DocumentRenderTool.RenderRange range : pages) {
                if (pdfView.getSelectPage() == range.getPage()) {
                    isShow = true;
                }
            }
        }
        if (isShow) {
            // If this rectangle is null, showOrUpdate does nothing and the popup keeps its
            // previous place.
            RectF rectF = AnnotationTaskTool.getInstance().getScreenAnnotationRect(pdfView);
            showOrUpdate(pdfView, rectF, false);
        } else {
            AnnotationTaskTool.getInstance().clean();
        }

    }
}
