/*
 * Stand-in for the superrecycleview library (com.superrecycleview.superlibrary), which no registry
 * serves: written from the app's calls, with only the members it uses (see README.md).
 */
package com.superrecycleview.superlibrary.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** List dividers. */
public final class SuperDivider {
    private SuperDivider() {
    }

    /** A 1px light grey line under every row that has a height (not under the empty header). */
    public static RecyclerView.ItemDecoration newBitmapDivider() {
        final Paint paint = new Paint();
        paint.setColor(0xFFE0E0E0);
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                outRect.set(0, 0, 0, view.getLayoutParams().height == 0 ? 0 : 1);
            }

            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View child = parent.getChildAt(i);
                    if (child.getHeight() > 0) {
                        c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + 1, paint);
                    }
                }
            }
        };
    }
}
