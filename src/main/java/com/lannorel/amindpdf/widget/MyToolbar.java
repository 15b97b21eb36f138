/*
 * A Toolbar that centres its children and builds optional extra views from XML attributes: a left
 * text label, an inline search field and a right icon. All three constructors run
 * resolveAttribute, which reads those attributes, creates the views and applies any title
 * appearance. The title is shown in a TextView of its own that becomes a child while the title is
 * non-empty and is removed when it is empty; super.setTitle is never called. Every layout-params
 * factory forces CENTER gravity. The right icon is only attached and sized in onSizeChanged, once
 * the height is known.
 */
package com.lannorel.amindpdf.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.TintTypedArray;
import androidx.appcompat.widget.Toolbar;

import com.lannorel.amindpdf.R;

public class MyToolbar extends Toolbar {

    private TextView leftTextView;

    private AppCompatEditText searchView;
    private ImageView rightIconView;

    private TextView titleView;
    private CharSequence titleText;
    private int titleTextAppearance;
    private int titleColor;

    private onViewClickListener buttonRightClickListener;

    public MyToolbar(Context context) {
        super(context);
        // The constructors without defStyleAttr pass R.attr.toolbarStyle, so the theme's toolbar
        // style supplies default attribute values.
        resolveAttribute(context, null, R.attr.toolbarStyle);
    }

    public MyToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        resolveAttribute(context, attrs, R.attr.toolbarStyle);
    }

    public MyToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        resolveAttribute(context, attrs, defStyleAttr);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Any layout_gravity from XML is overwritten, so every child inflated into this toolbar is
        // centred.
        LayoutParams layoutParams = new LayoutParams(getContext(), attrs);
        layoutParams.gravity = Gravity.CENTER;
        return layoutParams;
    }

    @SuppressLint("RestrictedApi")
    private void resolveAttribute(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        Context toolbarContext = getContext();
        TintTypedArray ta = TintTypedArray.obtainStyledAttributes(toolbarContext, attrs, R.styleable.MyToolbar, defStyleAttr, 0);
        // This local shadows the field; 0 means no appearance attribute was given.
        int titleTextAppearance = ta.getResourceId(R.styleable.MyToolbar_titleTextAppearance, 0);
        int buttonLeftIcon = ta.getResourceId(R.styleable.MyToolbar_buttonLeftIcon, -1);
        // buttonLeftText is read twice: as a string resource id if it references one, otherwise as
        // literal text.
        int buttonLeftTextId = ta.getResourceId(R.styleable.MyToolbar_buttonLeftText, -1);
        String buttonLeftText = ta.getString(R.styleable.MyToolbar_buttonLeftText);
        String setSearchView = ta.getString(R.styleable.MyToolbar_setSearchView);
        // The buttonLeftIcon attribute sets the image of rightIconView; the view is not added to
        // the layout here but in onSizeChanged.
        if (buttonLeftIcon != -1) {
            setButtonRightIcon(toolbarContext, buttonLeftIcon);
        }
        setButtonLeftText(toolbarContext, buttonLeftTextId != -1 ? toolbarContext.getString(buttonLeftTextId) : buttonLeftText);
        setSearchView(toolbarContext, setSearchView);
        if (titleTextAppearance != 0) {
            setTitleTextAppearance(toolbarContext, titleTextAppearance);
        }
        // titleColor is non-zero here only if setTitleTextColor ran earlier, and reapplying it
        // reaches any title view that already exists.
        if (titleColor != 0) {
            setTitleTextColor(this.titleColor);
        }
        ta.recycle();
        // Posted so it runs after this toolbar has been added to its parent and has LayoutParams.
        // It then centres the toolbar itself, but only when the parent uses Toolbar.LayoutParams.
        post(() -> {
            if (getLayoutParams() instanceof LayoutParams) {
                LayoutParams layoutParams = (LayoutParams) getLayoutParams();
                layoutParams.gravity = Gravity.CENTER;
            }
        });
    }

    private void setButtonLeftText(Context context, String buttonLeftText) {
        if (leftTextView == null) {
            leftTextView = new TextView(context);
        }
        // With null or empty text nothing is added, though the TextView is still created.
        // setTextSize(16) is in sp.
        if (buttonLeftText != null && !buttonLeftText.isEmpty()) {
            leftTextView.setTextSize(16);
            leftTextView.setText(buttonLeftText);
            // addView keeps these explicit Toolbar.LayoutParams because they pass
            // checkLayoutParams, so this label keeps its start gravity instead of CENTER.
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL);
            addView(leftTextView, layoutParams);
        }
    }

    private void setButtonRightIcon(Context context, int buttonLeftIcon) {
        if (rightIconView == null) {
            rightIconView = new ImageView(context);
        }
        rightIconView.setImageResource(buttonLeftIcon);
    }

    private void setSearchView(Context context, String searchText) {
        if (searchView == null) {
            searchView = new AppCompatEditText(context);
        }
        // searchText becomes the hint, not the content. When it is present the field fills the
        // width, and setTitle("") detaches titleView so the title does not overlap the field.
        if (searchText != null && !TextUtils.isEmpty(searchText)) {
            searchView.setTextSize(18);
            searchView.setHint(searchText);
            searchView.setBackground(null);
            searchView.setSingleLine();
            // setTextCursorDrawable exists only from API 29, so older devices keep the default
            // cursor.
            if (Build.VERSION.SDK_INT >= 29) {
                searchView.setTextCursorDrawable(AppCompatResources.getDrawable(context, R.drawable.color_cursor));
            }
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.START);
            addView(searchView, layoutParams);
            setTitle("");
        }
    }

    @Override
    public void setNavigationContentDescription(@StringRes int resId) {
        super.setNavigationContentDescription(resId);
    }

    /**
     * Returns the first ActionMenuView child, or null if there is none at the time of the call.
     */
    public View getActionMenuView() {
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof ActionMenuView) {
                return view;
            }
        }
        return null;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        return layoutParams;
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Copies p through the most specific Toolbar.LayoutParams constructor, so margins and
        // gravity fields are carried over, and then replaces the gravity with CENTER.
        LayoutParams layoutParams = p instanceof LayoutParams
                ? new LayoutParams((LayoutParams) p)
                : p instanceof ActionBar.LayoutParams
                ? new LayoutParams((ActionBar.LayoutParams) p)
                : p instanceof MarginLayoutParams
                ? new LayoutParams((MarginLayoutParams) p)
                : new LayoutParams(p);
        layoutParams.gravity = Gravity.CENTER;
        return layoutParams;
    }

    public AppCompatEditText getSearchText() {
        return searchView;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The icon is sized from the toolbar's height: a square half the height, with a right
        // margin of a third. Example: height 168 px gives an 84 x 84 icon with a 56 px margin. It
        // is added on the first size change and only resized after that.
        if (rightIconView != null) {
            if (rightIconView.getDrawable() != null) {
                LayoutParams layoutParams = new LayoutParams(getHeight() / 2, getHeight() / 2, Gravity.END | Gravity.CENTER_VERTICAL);
                layoutParams.rightMargin = getHeight() / 3;
                if (rightIconView.getParent() == null) {
                    addView(rightIconView, layoutParams);
                } else {
                    rightIconView.setLayoutParams(layoutParams);
                }
                rightIconView.setOnClickListener(v -> {
                });
            }
        }
    }

    public void setButtonRightClickListener(onViewClickListener clickListener) {
        buttonRightClickListener = clickListener;
    }

    /**
     * Returns the text stored by setTitle, so it is "" after setSearchView cleared the title.
     */
    @Override
    public CharSequence getTitle() {
        return titleText;
    }

    @Override
    public void setTitle(CharSequence title) {
        // Non-empty title: titleView is created once with a single line and end ellipsis, gets any
        // stored appearance and colour, and is attached if it is not already a child. Empty or
        // null title: the view is detached but kept for reuse.
        if (!TextUtils.isEmpty(title)) {
            if (titleView == null) {
                final Context context = getContext();
                titleView = new TextView(context);
                titleView.setSingleLine();
                titleView.setEllipsize(TextUtils.TruncateAt.END);
                if (titleTextAppearance != 0) {
                    titleView.setTextAppearance(context, titleTextAppearance);
                }
                if (titleColor != 0) {
                    titleView.setTextColor(titleColor);
                }
            }
            if (titleView.getParent() != this) {
                addCenterView(titleView);
            }
        } else {
            if (titleView != null && titleView.getParent() == this) {
                removeView(titleView);
            }
        }
        if (titleView != null) {
            titleView.setText(title);
        }
        titleText = title;
    }

    @Override
    public void setTitleTextColor(@ColorInt int color) {
        // The colour is stored so a title view created later gets it too; 0 counts as unset when
        // that view is created.
        titleColor = color;
        if (titleView != null) {
            titleView.setTextColor(color);
        }
    }

    @Override
    public void setTitleTextAppearance(Context context, @StyleRes int resId) {
        // The id is stored so a title view created later gets this appearance too; 0 counts as
        // unset.
        titleTextAppearance = resId;
        if (titleView != null) {
            titleView.setTextAppearance(context, resId);
        }
    }

    /**
     * Gives the view Toolbar.LayoutParams: new or converted params come from the overrides above
     * and are therefore centred, while params that already pass checkLayoutParams keep their own
     * gravity.
     */
    private void addCenterView(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        LayoutParams toolbarLp;
        if (lp == null) {
            toolbarLp = generateDefaultLayoutParams();
        } else if (!checkLayoutParams(lp)) {
            toolbarLp = generateLayoutParams(lp);
        } else {
            toolbarLp = (Toolbar.LayoutParams) lp;
        }
        addView(view, toolbarLp);
    }

    /**
     * The callback type stored by setButtonRightClickListener.
     */
    public interface onViewClickListener {
        void onRightButtonClick(View v);
    }
}
