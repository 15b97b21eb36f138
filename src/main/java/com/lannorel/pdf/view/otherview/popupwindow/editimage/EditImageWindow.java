/*
 * Shows a popup toolbar for an image selected for editing in a PDFView. The left and right buttons
 * switch between two button rows; the other buttons pass rotate, clip, copy, delete and
 * layer-order commands to EditImageTaskTool and leave the window open. The window is placed from
 * DrawEditImageTool's selection rectangle plus the view's scroll offsets, and show and update
 * clamp that point inside the anchor. Each call to update registers the window again as the
 * page-scroll listener, and scrolling either repositions it or clears the image-edit info once the
 * selected page is no longer visible.
 */
package com.lannorel.pdf.view.otherview.popupwindow.editimage;

import android.content.Context;
import android.graphics.RectF;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lannorel.pdf.R;
import com.lannorel.pdf.tools.drawtool.DrawEditImageTool;
import com.lannorel.pdf.tools.task.DocumentRenderTool;
import com.lannorel.pdf.tools.task.EditImageTaskTool;
import com.lannorel.pdf.view.PDFView;
import com.lannorel.pdf.view.listener.OnPageScrollListener;

import java.util.List;

/**
 * 编辑图片弹出框
 */

public class EditImageWindow implements OnPageScrollListener, View.OnClickListener {
    private final static String TAG = EditImageWindow.class.getSimpleName();
    private PopupWindow popupWindow;
    private View contentView;
    private Context context;
    private int[] mLocation = new int[2];
    private int mWidth;
    private int mHeight;
    private PDFView pdfView;

    public EditImageWindow(PDFView pdfView) {
        context = pdfView.getContext();
        this.pdfView = pdfView;
        // Measured before the PopupWindow is built, so the first placement already has mWidth and
        // mHeight.
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_edite_image, null);
        reMeasureLayout();
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setClippingEnabled(false);
        contentView.findViewById(R.id.tv_left).setOnClickListener(this::onClick);
        contentView.findViewById(R.id.tv_right).setOnClickListener(this::onClick);
        contentView.findViewById(R.id.tv_rotate).setOnClickListener(this::onClick);
        contentView.findViewById(R.id.tv_copy_info).setOnClickListener(this::onClick);
        contentView.findViewById(R.id.tv_delete).setOnClickListener(this::onClick);
        contentView.findViewById(R.id.tv_clip).setOnClickListener(this::onClick);
        contentView.findViewById(R.id.tv_up_top).setOnClickListener(this::onClick);
        contentView.findViewById(R.id.tv_down_bottom).setOnClickListener(this::onClick);
    }

    /**
     * The content size changes when rows are swapped, so it is measured again before updateView
     * repositions the window.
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

    public int getmHeight() {
        return mHeight;
    }

    public int getmWidth() {
        return mWidth;
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    @Override
    public void onClick(View v) {
        // No branch dismisses the window; tv_left and tv_right only swap which button row is
        // visible.
        int i = v.getId();
        if (i == R.id.tv_left) {
            changeLayout(true);
        } else if (i == R.id.tv_right) {
            changeLayout(false);
        } else if (i == R.id.tv_rotate) {
            EditImageTaskTool.getInstance().rotateImage();
        } else if (i == R.id.tv_clip) {
            EditImageTaskTool.getInstance().clipImage();
        } else if (i == R.id.tv_copy_info) {
            EditImageTaskTool.getInstance().copyImage();
        } else if (i == R.id.tv_delete) {
            EditImageTaskTool.getInstance().deleteImage();
        } else if (i == R.id.tv_down_bottom) {
            EditImageTaskTool.getInstance().sendImageToBottom();
        } else if (i == R.id.tv_up_top) {
            EditImageTaskTool.getInstance().sendImageToTop();
        }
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
        // The popup follows the scroll only while the selected page is among the visible pages;
        // otherwise the edit task's info is cleared.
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
            updateView();
        } else {
            EditImageTaskTool.getInstance().cleanInfo();
        }
    }

    public void reMeasureLayout() {
        if (contentView != null) {
            contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            mWidth = contentView.getMeasuredWidth();//测量宽度
            mHeight = contentView.getMeasuredHeight();//测量高度
        }
    }

    /**
     * @param anchor popupWindow依附的View
     * @param x      弹窗的x坐标
     * @param y      弹窗的y坐标
     */
    public void show(View anchor, int x, int y) {
        // PopupWindow.setElevation exists only from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= 21) {
            popupWindow.setElevation(8.0f);
        }

        int anchorWidth = anchor.getWidth();
        int anchorHeight = anchor.getHeight();

        // 防止PopupWindow超出屏幕边界
        if (x + mWidth > anchorWidth) {
            x = (anchorWidth - mWidth) / 2;
        }
        if (y + mHeight > anchorHeight) {
            y = anchorHeight - mHeight;
        } else if (y < mHeight) {
            y = mHeight;
        }
        if (null != popupWindow) {
            //在根布局文件中显示PopupWindow
            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
            // Runs the clamp again on values that already pass it and sets the window size to
            // mWidth by mHeight.
            update(anchor, x, y);
        }
    }

    public void update(View anchor, int x, int y) {
        int anchorWidth = anchor.getWidth();
        int anchorHeight = anchor.getHeight();

        // 防止PopupWindow超出屏幕边界
        if (x + mWidth > anchorWidth) {
            x = (anchorWidth - mWidth) / 2;
        }
        if (y + mHeight > anchorHeight) {
            y = anchorHeight - mHeight;
        } else if (y < mHeight) {
            y = mHeight;
        }
        // Listener registration happens on every reposition, even while the window is hidden.
        pdfView.callbacks.setOnPageScroll(this);
        // The position is applied only to a window that is already showing.
        if (null != popupWindow && popupWindow.isShowing()) {
            //修改PopupWindow的位置和尺寸
            popupWindow.update(x, y, mWidth, mHeight);
        }
    }

    public void updateView() {
        // The rectangle comes from the shared draw tool, so the popup follows whatever image that
        // tool currently has selected; a null or empty selection leaves the window where it is.
        RectF rectF = DrawEditImageTool.getInstance().selectionRect;
        if (pdfView != null && rectF != null && !rectF.isEmpty()) {
            // Places the popup at the selection's right edge, half its height below the top. Both
            // the x and y offsets are added, e.g. left 100, width 200, top 50, x offset 0, y offset -20,
            // mHeight 120 gives (300, 90).
            update(pdfView, (int) (rectF.left + rectF.width() + pdfView.getCurrentXOffset()), (int) (rectF.top + pdfView.getCurrentYOffset() + mHeight / 2));
        }
    }
}
