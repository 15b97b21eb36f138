/*
 * Shows a floating menu over a text selection on the PDF view, offering copy, translate,
 * highlight, underline and strikethrough. Each button asks the SelectTextTaskTool singleton for
 * the selected text in a given mode, passing this window as the OperateWindowListener, and then
 * closes the menu. The listener methods here receive the text and copy, share, translate or
 * annotate it. showOrUpdate centers the menu over the whole selection rectangle, saves that anchor
 * in x and y, and registers for scroll callbacks so scrolling reruns updateView. show and update
 * clamp the position inside the parent using the measured size plus a margin.
 */
package com.lannorel.pdf.view.otherview.popupwindow.operateview;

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
import com.lannorel.pdf.tools.task.SelectTextTaskTool;
import com.lannorel.pdf.tools.task.annotation.HighLightTaskTool;
import com.lannorel.pdf.tools.task.annotation.StrikeThroughTaskTool;
import com.lannorel.pdf.tools.task.annotation.UnderlineTaskTool;
import com.lannorel.pdf.utils.AnnotationMode;
import com.lannorel.pdf.utils.Const;
import com.lannorel.pdf.utils.Util;
import com.lannorel.pdf.view.PDFView;
import com.lannorel.pdf.view.listener.OnPageScrollListener;
import com.mine.tools.BarTool;
import com.mine.tools.IntentTool;
import com.mine.tools.LogTool;

import java.util.List;

public class OperateWindow implements OperateWindowListener, OnPageScrollListener, View.OnClickListener {
    private static final String TAG = OperateWindow.class.getSimpleName();
    private PopupWindow popupWindow;
    private int[] location = new int[2];
    private Context context;
    private PDFView pdfView;
    private int width;
    private int height;
    private View contentView;
    /**
     * Gap in pixels kept between the menu and the parent's edges when clamping.
     */
    private int margin = 10;
    /**
     * Last anchor computed by showOrUpdate, before clamping; getTranslateText forwards it along
     * with the selection rect.
     */
    private int x;
    private int y;

    /**
     * The layout is measured before the PopupWindow is built, so width and height are ready for
     * clamping on the first show.
     */
    public OperateWindow(PDFView pdfView) {
        this.pdfView = pdfView;
        this.context = pdfView.getContext();
        contentView = LayoutInflater.from(context)
                .inflate(R.layout.layout_operate_windows, null);
        reMeasureLayout();
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setClippingEnabled(false);
        contentView.findViewById(R.id.tv_copy).setOnClickListener(this);
        contentView.findViewById(R.id.tv_translate).setOnClickListener(this);
        contentView.findViewById(R.id.tv_highLight).setOnClickListener(this);
        contentView.findViewById(R.id.tv_underline).setOnClickListener(this);
        contentView.findViewById(R.id.tv_strikethrough).setOnClickListener(this);
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    /**
     * The menu is dismissed right after the request on every click, including ids not matched
     * above. The work of each action happens in the listener callbacks below, not here.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_copy) {
            SelectTextTaskTool.getInstance().getSelectText(this, SelectTextTaskTool.TextTaskInfo.SELECT);
        } else if (id == R.id.tv_translate) {
            SelectTextTaskTool.getInstance().getSelectText(this, SelectTextTaskTool.TextTaskInfo.TRANSLATE);
        } else if (id == R.id.tv_underline) {
            SelectTextTaskTool.getInstance().getSelectText(this, SelectTextTaskTool.TextTaskInfo.UNDERLINE);
        } else if (id == R.id.tv_strikethrough) {
            SelectTextTaskTool.getInstance().getSelectText(this, SelectTextTaskTool.TextTaskInfo.STRIKEOUT);
        } else if (id == R.id.tv_highLight) {
            SelectTextTaskTool.getInstance().getSelectText(this, SelectTextTaskTool.TextTaskInfo.HIGHLIGHT);
        }
        dismiss();
    }

    @Override
    public void onViewScrolled(float orientationOffset, float annoRectOffset) {
        updateView();
    }

    /**
     * Copies the text, clears the selection and closes the menu; nothing happens when context is
     * null.
     */
    @Override
    public void getAllText(String text) {
        if (context != null) {
            Util.copyToClipboard(context, text);
            SelectTextTaskTool.getInstance().clean();
            dismiss();
        }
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

    /**
     * Follows the same order as the copy callbacks but hands the text to a share intent instead of
     * the clipboard.
     */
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
     * Passes the whole selection rect and the unclamped anchor from showOrUpdate. Unlike the copy
     * callbacks, this leaves the selection and the menu untouched.
     */
    @Override
    public void getTranslateText(String text) {
        if (pdfView != null) {
            RectF rect = SelectTextTaskTool.getInstance().getOriginSelectRectFWhole();
            pdfView.callbacks.callOnTranslateText(AnnotationMode.none, text, rect, x, y);
        }

    }

    /**
     * Sets the shared editing flag, then annotates the per-line selection rects from
     * getOriginSelectRectF; the text argument is not used. The strikeout and highlight callbacks
     * follow the same sequence with their own tools.
     */
    @Override
    public void underLineText(String text) {
        Const.isEditing = true;
        UnderlineTaskTool.getInstance().underlineSelect(pdfView, SelectTextTaskTool.getInstance().getOriginSelectRectF(), "");
    }

    @Override
    public void strikeoutText(String text) {
        Const.isEditing = true;
        StrikeThroughTaskTool.getInstance().strikeThroughSelect(pdfView, SelectTextTaskTool.getInstance().getOriginSelectRectF(), "");
    }

    @Override
    public void highlightText(String text) {
        Const.isEditing = true;
        HighLightTaskTool.getInstance().highLightSelect(pdfView, SelectTextTaskTool.getInstance().getOriginSelectRectF(), "");
    }

    public void reMeasureLayout() {
        if (contentView != null) {
            contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            width = contentView.getMeasuredWidth();
            height = contentView.getMeasuredHeight();
        }
    }

    /**
     * With a 1080 x 1920 parent, a 400 x 100 menu and margin 10: x 800 becomes 1080 - 400 - 10 =
     * 670 and x -20 becomes 10. y 1900 becomes 1920 - 100 - 10 = 1810, and y 40 becomes 110.
     */
    public void show(View parent, int x, int y) {
        popupWindow.setElevation(8);
        int parentWidth = parent.getWidth();
        int parentHeight = parent.getHeight();
        if (x + width > parentWidth) {
            x = parentWidth - width - margin;
        }
        // The left check runs after the right one, so a menu wider than the parent ends up at the
        // margin. For example, width 1200 gives 1080 - 1200 - 10 = -130, which is then reset to
        // 10.
        if (x < 0) {
            x = margin;
        }
        if (y + height > parentHeight) {
            y = parentHeight - height - margin;
        } else if (y < height) {
            y = margin + height;
        }
        if (popupWindow != null) {
            popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
            update(parent, x, y);
        }
    }

    public void update(View parent, int x, int y) {
        int parentWidth = parent.getWidth();
        int parentHeight = parent.getHeight();
        if (x + width > parentWidth) {
            x = parentWidth - width - margin;
        }
        if (x < 0) {
            x = margin;
        }
        if (y + height > parentHeight) {
            y = parentHeight - height - margin;
        } else if (y < height) {
            y = height + margin;
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.update(x, y, width, height);
        }
    }

    /**
     * Calls showOrUpdate with show false, and update only acts on a showing window, so scrolling
     * never reopens a dismissed menu. If the selected page is off screen, the selection is cleared
     * instead.
     */
    public void updateView() {
        List<DocumentRenderTool.RenderRange> pages = pdfView.renderTool.getVisiblePage(true);
        // visible when any of the visible pages is the selected page
        boolean visible = false;
        if (pages != null && pages.size() > 0) {
            for (DocumentRenderTool.RenderRange page : pages) {
                if (pdfView.getSelectPage() == page.getPage() || visible) {
                    visible = true;
                }
            }
        }
        if (visible) {
            RectF rect = SelectTextTaskTool.getInstance().getOriginSelectRectFWhole();
            showOrUpdate(pdfView, rect, false);
        } else {
            SelectTextTaskTool.getInstance().clean();
        }
    }

    /**
     * The context of pdfView must be an Activity, because the bar heights are read through a cast.
     * The method returns early on a null view or rect.
     */
    public void showOrUpdate(PDFView pdfView, RectF rect, boolean show) {
        if (pdfView == null || rect == null) {
            return;
        }
        this.pdfView = pdfView;
        Util.normalRect(rect);
        pdfView.callbacks.setOnPageScroll(this);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) pdfView.getLayoutParams();
        // status bar and action bar heights
        int statusBar = BarTool.getStatusBarHeight((Activity) pdfView.getContext());
        int actionBar = BarTool.getActionBarHeight((Activity) pdfView.getContext());
        // without a top margin the view starts under the bars, so offset by them
        int dis = params.topMargin > 0 ? 0 : statusBar + actionBar;
        // Centers the menu horizontally on the rect. With left 100, rect width 200 and menu width
        // 301, x = 100 + (100 - 150) + x offset = 50 + offset; note that width / 2 is integer
        // division.
        x = (int) (rect.left + (rect.width() / 2.0f - width / 2) + pdfView.getCurrentXOffset());
        // The y is the rect top in view coordinates, shifted up by the bar heights when the view
        // has no top margin; show or update then clamps it.
        y = (int) (rect.top + pdfView.getCurrentYOffset()) - dis;
        if (show) {
            show(pdfView, x, y);
        } else {
            update(pdfView, x, y);
        }
    }

    /**
     * Page-level scroll events are not used; onViewScrolled drives repositioning.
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
