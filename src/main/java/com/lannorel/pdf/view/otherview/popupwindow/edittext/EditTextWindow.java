/*
 * Shows a floating action bar beside a text-edit box on the PDF view, with buttons that pass edit,
 * select-all, copy-all and delete requests to the EditTextTaskTool singleton. The content is
 * measured into width and height, and those sizes drive both the screen clamping in show and
 * update and the anchor computed in updateView. Each update registers the window for page scroll
 * callbacks, so a view scroll calls updateView. updateView then either moves the bar next to
 * DrawEditTextTool's editRect or cleans the edit task when the selected page is off screen.
 */
package com.lannorel.pdf.view.otherview.popupwindow.edittext;

import android.content.Context;
import android.graphics.RectF;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lannorel.pdf.R;
import com.lannorel.pdf.tools.drawtool.DrawEditTextTool;
import com.lannorel.pdf.tools.task.DocumentRenderTool;
import com.lannorel.pdf.tools.task.EditTextTaskTool;
import com.lannorel.pdf.view.PDFView;
import com.lannorel.pdf.view.listener.OnPageScrollListener;

import java.util.List;

public class EditTextWindow implements OnPageScrollListener, View.OnClickListener {
    private static final String TAG = EditTextWindow.class.getSimpleName();
    private PopupWindow popupWindow;
    private int width;
    private int height;
    private Context context;
    private View contentView;
    private PDFView pdfView;
    private int[] location = new int[2];

    /**
     * The layout is inflated with no parent and measured before the PopupWindow is built, so width
     * and height are ready for the first show. The window is not focusable, and clipping is off so
     * it can extend past the screen edges.
     */
    public EditTextWindow(PDFView pdfView) {
        this.context = pdfView.getContext();
        this.pdfView = pdfView;
        contentView = LayoutInflater.from(context)
                .inflate(R.layout.layout_edite_text, null);
        reMeasureLayout();
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setClippingEnabled(false);
        contentView.findViewById(R.id.tv_edit).setOnClickListener(this::onClick);
        contentView.findViewById(R.id.tv_select_all).setOnClickListener(this::onClick);
        contentView.findViewById(R.id.tv_copy_all).setOnClickListener(this::onClick);
        contentView.findViewById(R.id.tv_delete).setOnClickListener(this::onClick);
    }

    public int getmWidth() {
        return width;
    }

    public int getmHeight() {
        return height;
    }

    /**
     * Swaps which of the two button groups is visible, then remeasures because the popup size
     * changes. It then repositions the bar, since the anchor in updateView depends on the new
     * height.
     */
    public void changeLayout(boolean edit) {
        contentView.findViewById(R.id.operate_1).setVisibility(edit ? View.GONE : View.VISIBLE);
        contentView.findViewById(R.id.operate_2).setVisibility(edit ? View.VISIBLE : View.GONE);
        reMeasureLayout();
        updateView();
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_edit) {
            EditTextTaskTool.getInstance().startEdit();
        } else if (id == R.id.tv_copy_all) {
            EditTextTaskTool.getInstance().copyAllText();
        } else if (id == R.id.tv_delete) {
            EditTextTaskTool.getInstance().delete();
        } else if (id == R.id.tv_select_all) {
            EditTextTaskTool.getInstance().selectAll();
        }
    }

    @Override
    public void onViewScrolled(float orientationOffset, float annoRectOffset) {
        updateView();
    }

    /**
     * Measures at natural size with unspecified specs; call it after any visibility change inside
     * the content, or the cached width and height go stale.
     */
    public void reMeasureLayout() {
        if (contentView != null) {
            contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            width = contentView.getMeasuredWidth();
            height = contentView.getMeasuredHeight();
        }
    }

    /**
     * Example with a 1080 x 1920 parent and a 300 x 120 popup: x 900 would overflow, so it becomes
     * (1080 - 300) / 2 = 390 and the bar is centered rather than pushed to the edge. y 1850
     * becomes 1800, and y 50 is raised to 120.
     */
    public void show(View parent, int x, int y) {
        if (Build.VERSION.SDK_INT >= 21) {
            popupWindow.setElevation(8);
        }
        int parentWidth = parent.getWidth();
        int parentHeight = parent.getHeight();
        if (x + width > parentWidth) {
            x = (parentWidth - width) / 2;
        }
        if (y + height > parentHeight) {
            y = parentHeight - height;
        } else if (y < height) {
            y = height;
        }
        if (popupWindow != null) {
            popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
            // update repeats the same clamping and registers the scroll listener, so a window that
            // is already shown follows later scrolls.
            update(parent, x, y);
        }
    }

    public void update(View parent, int x, int y) {
        int parentWidth = parent.getWidth();
        int parentHeight = parent.getHeight();
        if (x + width > parentWidth) {
            x = (parentWidth - width) / 2;
        }
        if (y + height > parentHeight) {
            y = parentHeight - height;
        } else if (y < height) {
            y = height;
        }
        // Registers this window for scroll callbacks each time it is positioned, which is what
        // routes onViewScrolled back to updateView.
        pdfView.callbacks.setOnPageScroll(this);
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.update(x, y, width, height);
        }
    }

    public void updateView() {
        List<DocumentRenderTool.RenderRange> pages = pdfView.renderTool.getVisiblePage(true);
        // visible when any of the visible pages is the selected page
        boolean visible = false;
        if (pages != null && pages.size() > 0) {
            for (DocumentRenderTool.RenderRange page : pages) {
                // Once a match is found the flag stays true for the rest of the loop; a null or
                // empty page list leaves it false.
                if (pdfView.getSelectPage() == page.getPage() || visible) {
                    visible = true;
                }
            }
        }
        if (visible) {
            RectF rect = DrawEditTextTool.getInstance().editRect;
            // With a null or empty edit rect the popup keeps its previous position.
            if (pdfView != null && rect != null && !rect.isEmpty()) {
                // The popup is anchored at the right edge of the edit rectangle plus the current x
                // offset. Its y is the rect top plus the current y offset plus half the popup height.
                update(pdfView, (int) (rect.left + rect.width() + pdfView.getCurrentXOffset()), (int) (rect.top + pdfView.getCurrentYOffset() + height / 2));
            }
        } else {
            // When the selected page is not among the visible pages, the edit task is cleaned
            // instead of moving the bar.
            EditTextTaskTool.getInstance().clean();
        }
    }

    /**
     * Page-level scroll events are ignored; only onViewScrolled moves the popup.
     */
    @Override
    public void onPageEndScrolled() {
    }

    @Override
    public void onPageScrolled(int page, float positionOffset) {
    }

    @Override
    public void onPageStartScrolled() {
    }
}
