/*
 * Builds and shows a configured PopupWindow through a fluent builder. PopupWindowBuilder writes
 * straight into the fields of one private CustomPopWindow, and create() runs build(). build()
 * takes or inflates the content view, optionally dims the host activity window, creates the
 * PopupWindow, applies the stored options and, when no full size was given, measures the content.
 * The show methods do nothing until create() has run, because popupWindow is still null. The
 * instance registers itself as the PopupWindow's dismiss listener, so closing the popup routes
 * through dissmiss(), which calls the caller's listener and restores the window alpha.
 */
package com.lannorel.pdf.view.otherview;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.annotation.RequiresApi;

public class CustomPopWindow implements PopupWindow.OnDismissListener {

    /**
     * Used when dimming is on but bgDarkAlpha is not strictly between 0 and 1, which includes the
     * unset value 0.
     */
    private static final float DEFAULT_BG_DARK_ALPHA = 0.7f;// 默认(非1透明度,非0全透明)
    private static final String TAG = "CustomPopWindow";
    /**
     * 上下文
     */
    private Context context;
    /**
     * 弹出窗
     */
    private PopupWindow popupWindow;
    /**
     * PopupWindow对应的View
     */
    private View contentView;
    /**
     * 布局Id
     */
    private int layoutId = -1;
    /**
     * 宽度
     */
    private int width;
    /**
     * 高度
     */
    private int height;
    /**
     * 是否可以获得焦点
     */
    private boolean focusable = true;
    /**
     * 外部是否可以点击
     */
    private boolean outsideTouchable = true;
    /**
     * 动画的风格
     */
    private int animationStyle = -1;
    /**
     * Registered in apply() but then replaced on the PopupWindow by this object in build();
     * dissmiss() calls it directly instead.
     */
    private PopupWindow.OnDismissListener dismissListener;
    private boolean clippingEnabled = true;
    private boolean ignoreCheekPress = false;
    /**
     * -1 means not set; apply() passes the mode to the PopupWindow only when it differs from -1.
     * The same holds for softInputMode.
     */
    private int inputMethodMode = -1;
    private android.view.View.OnTouchListener touchListener;
    private int softInputMode = -1;
    private boolean touchable = true;

    private boolean enableBackgroundDark = false;// 背景是否昏暗
    /**
     * The default 0 is outside the accepted range, so build() uses DEFAULT_BG_DARK_ALPHA unless a
     * value between 0 and 1 is given.
     */
    private float bgDarkAlpha = 0f;// 屏幕透明度0~1 0全透明 1不透明
    /**
     * Combined with outsideTouchable by AND in apply(), so setting either to false turns outside
     * touch off.
     */
    private boolean enableOutsideTouchableDissmiss = true;// 在外部触摸取消显示

    /**
     * Set only when build() dims the activity window; dissmiss() resets its alpha only when this
     * is non-null.
     */
    private Window window;

    /**
     * Private, so instances come only from PopupWindowBuilder.
     */
    private CustomPopWindow(Context context) {
        this.context = context;
    }

    /**
     * 处理弹窗
     */
    private void apply(PopupWindow popupWindow) {
        // Called from build() after the PopupWindow is constructed, so these settings sit on top
        // of the constructor's size and the animation style.
        popupWindow.setClippingEnabled(clippingEnabled);
        if (ignoreCheekPress) {
            popupWindow.setIgnoreCheekPress();
        }
        if (inputMethodMode != -1) {
            popupWindow.setInputMethodMode(inputMethodMode);
        }
        if (softInputMode != -1) {
            popupWindow.setSoftInputMode(softInputMode);
        }
        if (dismissListener != null) {
            popupWindow.setOnDismissListener(dismissListener);
        }
        if (touchListener != null) {
            popupWindow.setTouchInterceptor(touchListener);// 设置触摸事件的拦截
        }
        popupWindow.setTouchable(touchable);// 是否可以响应触摸事件
        // Example: with the defaults true and true, outside touch is on;
        // setOutsideTouchable(false) or enableOutsideTouchableDissmiss(false) turns it off.
        popupWindow.setOutsideTouchable(outsideTouchable && enableOutsideTouchableDissmiss);
    }

    /**
     * 创建弹窗 PopupWindow build()
     */
    private PopupWindow build() {
        // Only when no View was given. The two setView overloads each clear the other source, so
        // the layout id is used only if the last call was setView(int). Without either call,
        // inflate receives -1.
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(layoutId,null);
        }
        // The content view's context must be an Activity for this cast; dimming then acts on that
        // activity's window.
        Activity activity = (Activity) contentView.getContext();

        if (activity != null && enableBackgroundDark) {
            float alpha = bgDarkAlpha;
            // Example: 0 gives 0.7, 0.4 stays 0.4, and 1.0 gives 0.7.
            if (!(alpha > 0 && alpha < 1.0f)) {
                alpha = DEFAULT_BG_DARK_ALPHA;
            }
            // Keeps the window in the field so dissmiss() can reset its alpha. The alpha and
            // FLAG_DIM_BEHIND change the whole activity window, not the popup.
            WindowManager.LayoutParams lp = (window = activity.getWindow()).getAttributes();
            lp.alpha = alpha;
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setAttributes(lp);
        }
        // An explicit size needs both dimensions non-zero; size(300, 0) falls back to WRAP_CONTENT
        // for both.
        if (width != 0 && height != 0) {
            popupWindow = new PopupWindow(contentView, width, height);
        } else {
            popupWindow = new PopupWindow(contentView,ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (animationStyle != -1) {
            popupWindow.setAnimationStyle(animationStyle);
        }
        apply(popupWindow);
        // Same test as above, so after size(300, 0) both width and height are overwritten by the
        // measured content size, and getWidth() and getHeight() then report those measured values.
        if (width == 0 || height == 0) {
            popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED,
                    View.MeasureSpec.UNSPECIFIED);
            // 如果外面没有设置宽高的情况下,计算宽高并赋值
            width = popupWindow.getContentView().getMeasuredWidth();
            height = popupWindow.getContentView().getMeasuredHeight();
        }
        // Replaces the listener set in apply(), so every PopupWindow dismissal calls onDismiss()
        // and reaches dissmiss().
        popupWindow.setOnDismissListener(this);
        popupWindow.update();
        return popupWindow;
    }

    /**
     * Called by callers and, through onDismiss(), by the PopupWindow itself. A direct call while
     * showing only triggers dismiss(); the re-entry then runs the listener and the alpha reset, so
     * that cleanup happens once per close.
     */
    public void dissmiss() {
        // While showing, only close the popup; onDismiss then re-enters this method once.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        }
        // The caller's listener runs here because build() replaced it on the PopupWindow with this
        // object.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        if (window != null) {
            // Undoes the dimming from build(); window stays null if dimming was never applied.
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.alpha = 1.0f;
            window.setAttributes(lp);
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * 得到PopupWindow高度
     */
    public int getHeight() {
        // Returns the value given to size(), or the measured height after create() when either
        // dimension was zero; getWidth() behaves the same way.
        return height;
    }

    /**
     * Null until create() has run; each create() replaces it with a new PopupWindow.
     */
    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    /**
     * 得到PopupWindow对应的View
     */
    public View getmContentView() {
        return contentView;
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    /**
     * 得到PopupWindow宽度
     */
    public int getWidth() {
        return width;
    }

    @Override
    public void onDismiss() {
        // The popup is no longer showing at this point, so dissmiss() skips its early return and
        // runs the cleanup.
        dissmiss();
    }

    /**
     * 相对于 anchor view 显示 (有偏移)
     *
     * @param anchor 相对显示View
     * @param xoff   X轴偏移量
     * @param yoff   Y轴偏移量
     * @return CustomPopWindow
     */
    public CustomPopWindow showAsDropDown(View anchor, int xoff, int yoff) {
        // Does nothing if create() has not yet built the PopupWindow; the other show methods
        // behave the same way.
        if (popupWindow != null) {
            popupWindow.showAsDropDown(anchor, xoff, yoff);
        }
        return this;
    }

    /**
     * 相对于 anchor view 显示
     *
     * @param anchor 相对显示View
     * @return CustomPopWindow
     */
    public CustomPopWindow showAsDropDown(View anchor) {
        if (popupWindow != null) {
            popupWindow.showAsDropDown(anchor);
        }
        return this;
    }

    /**
     * 相对于 anchor view (有偏移)
     *
     * @param anchor  相对显示的View
     * @param xoff    X轴的偏移
     * @param yoff    Y轴的偏移
     * @param gravity 顶对齐方式 例如：居中对齐等
     * @return CustomPopupWindow
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public CustomPopWindow showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        if (popupWindow != null) {
            popupWindow.showAsDropDown(anchor, xoff, yoff, gravity);
        }
        return this;
    }

    /**
     * 在 parent 的 gravity 显示 (有偏移)
     *
     * @param parent  相对显示的parent
     * @param gravity 对齐方式
     * @param x       X轴的偏移
     * @param y       Y轴的偏移
     * @return CustomPopupWindow
     */
    public CustomPopWindow showAtLocation(View parent, int gravity, int x, int y) {
        if (popupWindow != null) {
            popupWindow.showAtLocation(parent, gravity, x, y);
        }
        return this;
    }

    /**
     * Each setter writes directly into one shared CustomPopWindow and returns the builder. Calling
     * create() again builds a new PopupWindow on that same instance, keeping any width and height
     * measured earlier.
     */
    public static class PopupWindowBuilder {

        private CustomPopWindow popWindow;

        public PopupWindowBuilder(Context context) {
            popWindow = new CustomPopWindow(context);
        }

        /**
         * 构建 PopupWindow build() 调用
         *
         * @return CustomPopWindow
         */
        public CustomPopWindow create() {
            // 构建 PopupWindow
            popWindow.build();
            return popWindow;
        }

        /**
         * 设置背景是否昏暗
         *
         * @param enableBackgroundDark true 背景昏暗<br>false 背景不昏暗
         * @return PopupWindowBuilder
         */
        public PopupWindowBuilder enableBackgroundDark(boolean enableBackgroundDark) {
            popWindow.enableBackgroundDark = enableBackgroundDark;
            return this;
        }

        /**
         * 设置是否可以点击外部dismiss
         *
         * @param enableOutsideTouchableDissmiss true 可以点击外部<br>false 不可以点击外部
         * @return PopupWindowBuilder
         */
        public PopupWindowBuilder enableOutsideTouchableDissmiss(boolean enableOutsideTouchableDissmiss) {
            popWindow.enableOutsideTouchableDissmiss = enableOutsideTouchableDissmiss;
            return this;
        }

        /**
         * PopWindow 的动画风格
         *
         * @return PopWindowBuilder
         */
        public PopupWindowBuilder setAnimationStyle(int animationStyle) {
            popWindow.animationStyle = animationStyle;
            return this;
        }

        /**
         * 设置背景灰色的透明度
         *
         * @param bgDarkAlpha 背景屏幕的透明度0~1 0代表全透明 1代表不透明
         * @return PopupWindowBuilder
         */
        public PopupWindowBuilder setBgDarkAlpha(float bgDarkAlpha) {
            // Read only when enableBackgroundDark is true; values not strictly between 0 and 1
            // become 0.7.
            popWindow.bgDarkAlpha = bgDarkAlpha;
            return this;
        }

        /**
         * 设置PopupWindow的大小
         *
         * @param width  宽度
         * @param height 长度
         * @return PopupWindowBuilder
         */
        public PopupWindowBuilder size(int width, int height) {
            // Both must be non-zero to be used as given; otherwise build() measures the content
            // and replaces both.
            popWindow.width = width;
            popWindow.height = height;
            return this;
        }

        public PopupWindowBuilder setClippingEnable(boolean enable) {
            popWindow.clippingEnabled = enable;
            return this;
        }

        /**
         * 设置是否可以获得焦点
         *
         * @param focusable 是否聚焦
         * @return PopupWindowBuilder
         */
        public PopupWindowBuilder setFocusable(boolean focusable) {
            popWindow.focusable = focusable;
            return this;
        }

        public PopupWindowBuilder setIgnoreCheekPress(boolean ignore) {
            popWindow.ignoreCheekPress = ignore;
            return this;
        }

        /**
         * 设置输入法显示模式
         *
         * @return PopupWindowBuilder
         */
        public PopupWindowBuilder setInputMethodMode(int mode) {
            popWindow.inputMethodMode = mode;
            return this;
        }

        /**
         * 设置 PopupWindow dimiss 事件监听
         *
         * @param onDissmissListener 弹窗事件监听
         * @return PopupWindowBuilder
         */
        public PopupWindowBuilder setOnDissmissListener(PopupWindow.OnDismissListener onDissmissListener) {
            // Invoked from dissmiss() after the popup has closed, since build() registers this
            // object on the PopupWindow in its place.
            popWindow.dismissListener = onDissmissListener;
            return this;
        }

        /**
         * 设置点击外部区域是否可以点击
         *
         * @param touchable true 可以点击外部区域<br>false 不可以点击外部区域
         * @return PopupWindowBuilder
         */
        public PopupWindowBuilder setOutsideTouchable(boolean touchable) {
            // Takes effect only while enableOutsideTouchableDissmiss is also true.
            popWindow.outsideTouchable = touchable;
            return this;
        }

        /**
         * 设置软键盘模式
         *
         * @return PopupWindowBuilder
         */
        public PopupWindowBuilder setSoftInputMode(int mode) {
            popWindow.softInputMode = mode;
            return this;
        }

        /**
         * 设置触摸事件拦截
         *
         * @return PopupWindowBuilder
         */
        public PopupWindowBuilder setTouchIntercepter(View.OnTouchListener touchIntercepter) {
            popWindow.touchListener = touchIntercepter;
            return this;
        }

        public PopupWindowBuilder setTouchable(boolean touchable) {
            popWindow.touchable = touchable;
            return this;
        }


        /**
         * 设置显示的layout
         *
         * @param layoutId 布局Id
         * @return PopupWindowBuilder
         */
        public PopupWindowBuilder setView(int layoutId) {
            // Clears contentView so that build() inflates this layout.
            popWindow.layoutId = layoutId;
            popWindow.contentView = null;
            return this;
        }

        /**
         * 设置显示的View
         *
         * @param view view
         * @return PopupWindowBuilder
         */
        public PopupWindowBuilder setView(View view) {
            // Resets layoutId so that build() uses this view as it is and inflates nothing.
            popWindow.contentView = view;
            popWindow.layoutId = -1;
            return this;
        }
    }
}
