package com.lannorel.amindpdf.view.segmentview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lannorel.amindpdf.utils.DisplayUtil;

import java.util.List;

/**
 * A row of segments of which one is selected (the first one to begin with); a tap selects a
 * segment. The theme's primary colour fills the selected one and outlines the row.
 */
public class SegmentedControlView extends LinearLayout {

    private int selectedItem;
    private final int accentColor;

    public SegmentedControlView(@NonNull Context context) {
        this(context, null);
    }

    public SegmentedControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, value, true);
        accentColor = value.data != 0 ? value.data : Color.DKGRAY;
        GradientDrawable border = new GradientDrawable();
        border.setStroke(DisplayUtil.dp2px(context, 1), accentColor);
        border.setCornerRadius(DisplayUtil.dp2px(context, 4));
        setBackground(border);
    }

    public void addItems(List<SegmentedControlItem> items) {
        int padding = DisplayUtil.dp2px(getContext(), 6);
        for (SegmentedControlItem item : items) {
            TextView segment = new TextView(getContext());
            segment.setText(item.getName());
            segment.setGravity(Gravity.CENTER);
            segment.setPadding(padding, padding, padding, padding);
            int index = getChildCount();
            segment.setOnClickListener(v -> setSelectedItem(index));
            addView(segment, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        setSelectedItem(selectedItem);
    }

    /** Index of the selected segment. */
    public int getSelectedItem() {
        return selectedItem;
    }

    private void setSelectedItem(int index) {
        selectedItem = index;
        for (int i = 0; i < getChildCount(); i++) {
            TextView segment = (TextView) getChildAt(i);
            boolean selected = i == index;
            segment.setSelected(selected);
            segment.setTextColor(selected ? Color.WHITE : accentColor);
            segment.setBackgroundColor(selected ? accentColor : Color.TRANSPARENT);
        }
    }
}
