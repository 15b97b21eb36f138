package com.lannorel.amindpdf.module.pdf.pdf.pagemanager;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Equal gaps of spacePx between the cells of a grid of spanCount columns and around its edges.
 */
public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int spacePx;

    public GridSpaceItemDecoration(int spanCount, int spacePx) {
        this.spanCount = spanCount;
        this.spacePx = spacePx;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        // Each column gives up the same share of the gaps, so all cells keep the same width.
        outRect.left = spacePx - column * spacePx / spanCount;
        outRect.right = (column + 1) * spacePx / spanCount;
        outRect.top = position < spanCount ? spacePx : 0;
        outRect.bottom = spacePx;
    }
}
