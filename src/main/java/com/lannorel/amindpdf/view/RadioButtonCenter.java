package com.lannorel.amindpdf.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;

/**
 * A radio button whose button drawable is drawn in its centre instead of at its start.
 */
public class RadioButtonCenter extends AppCompatRadioButton {

    private Drawable centerDrawable;

    public RadioButtonCenter(@NonNull Context context) {
        this(context, null);
    }

    public RadioButtonCenter(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        centerDrawable = getButtonDrawable();
        setButtonDrawable(null);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (centerDrawable != null) {
            centerDrawable.setState(getDrawableState());
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (centerDrawable != null) {
            int width = centerDrawable.getIntrinsicWidth();
            int height = centerDrawable.getIntrinsicHeight();
            int left = (getWidth() - width) / 2;
            int top = (getHeight() - height) / 2;
            centerDrawable.setBounds(left, top, left + width, top + height);
            centerDrawable.draw(canvas);
        }
    }
}
