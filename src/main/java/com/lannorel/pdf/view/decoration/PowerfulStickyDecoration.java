package com.lannorel.pdf.view.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lannorel.pdf.view.decoration.cache.CacheUtil;
import com.lannorel.pdf.view.decoration.listener.OnGroupClickListener;
import com.lannorel.pdf.view.decoration.listener.PowerGroupListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Groups the rows of a list or grid under header views: rows with the same group name, next to
 * each other, form a group, and a header is drawn above its first row. With sticky on, the header
 * of the group at the top stays pinned until the next header pushes it up. Rows inside a group are
 * separated by a divider. The first headerCount adapter rows (the list's own headers) belong to no
 * group.
 */
public class PowerfulStickyDecoration extends RecyclerView.ItemDecoration {

    private final PowerGroupListener groupListener;
    private int groupHeight;
    private int divideHeight;
    private int headerCount;
    private boolean sticky = true;
    private OnGroupClickListener onGroupClickListener;
    private final Paint groupPaint = new Paint();
    private final Paint dividePaint = new Paint();
    private final CacheUtil<View> viewCache = new CacheUtil<>();
    /**
     * Header areas drawn last, by the group's first row.
     */
    private final Map<Integer, RectF> headerRects = new HashMap<>();
    private GestureDetector clickDetector;
    private int spanCount = 1;

    private PowerfulStickyDecoration(PowerGroupListener groupListener) {
        this.groupListener = groupListener;
    }

    public static class Builder {
        private final PowerfulStickyDecoration decoration;

        private Builder(PowerGroupListener groupListener) {
            decoration = new PowerfulStickyDecoration(groupListener);
        }

        public static Builder init(PowerGroupListener groupListener) {
            return new Builder(groupListener);
        }

        public Builder setGroupHeight(int groupHeight) {
            decoration.groupHeight = groupHeight;
            return this;
        }

        public Builder setGroupBackground(int color) {
            decoration.groupPaint.setColor(color);
            return this;
        }

        public Builder setDivideColor(int color) {
            decoration.dividePaint.setColor(color);
            return this;
        }

        public Builder setDivideHeight(int divideHeight) {
            decoration.divideHeight = divideHeight;
            return this;
        }

        /**
         * Whether header views are kept for reuse rather than asked for on every draw.
         */
        public Builder setCacheEnable(boolean cacheEnable) {
            decoration.viewCache.isCacheable(cacheEnable);
            return this;
        }

        public Builder setHeaderCount(int headerCount) {
            decoration.headerCount = headerCount;
            return this;
        }

        public Builder setSticky(boolean sticky) {
            decoration.sticky = sticky;
            return this;
        }

        public Builder setOnClickListener(OnGroupClickListener listener) {
            decoration.onGroupClickListener = listener;
            return this;
        }

        public PowerfulStickyDecoration build() {
            return decoration;
        }
    }

    /**
     * For a grid: the last item of each group fills the rest of its row, so that every group
     * starts on a new row under its header; rows outside the groups fill a whole row.
     */
    public void resetSpan(RecyclerView recyclerView, GridLayoutManager gridLayoutManager) {
        spanCount = gridLayoutManager.getSpanCount();
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int adapterPosition) {
                int position = adapterPosition - headerCount;
                String name = position < 0 ? null : groupListener.getGroupName(position);
                if (name == null) {
                    return spanCount;
                }
                if (name.equals(groupListener.getGroupName(position + 1))) {
                    return 1;
                }
                return spanCount - indexInGroup(position) % spanCount;
            }
        });
        recyclerView.invalidateItemDecorations();
    }

    /**
     * Number of rows of the same group before position.
     */
    private int indexInGroup(int position) {
        String name = groupListener.getGroupName(position);
        int index = 0;
        while (position - index > 0 && name.equals(groupListener.getGroupName(position - index - 1))) {
            index++;
        }
        return index;
    }

    private boolean inFirstRow(int position) {
        return indexInGroup(position) < spanCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view) - headerCount;
        if (position < 0 || groupListener.getGroupName(position) == null) {
            return;
        }
        outRect.top = inFirstRow(position) ? groupHeight : divideHeight;
    }

    @Override
    public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (onGroupClickListener != null && clickDetector == null) {
            listenForClicks(parent);
        }
        headerRects.clear();
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int stickyPosition = -1;
        boolean topRowSeen = false;
        float nextHeaderTop = Float.MAX_VALUE;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child) - headerCount;
            if (position < 0 || groupListener.getGroupName(position) == null) {
                topRowSeen |= child.getBottom() > 0;
                continue;
            }
            int index = indexInGroup(position);
            if (index == 0) {
                float top = child.getTop() - groupHeight;
                drawHeader(canvas, position, new RectF(left, top, right, top + groupHeight));
                if (top > 0) {
                    nextHeaderTop = Math.min(nextHeaderTop, top);
                }
            } else if (index >= spanCount) {
                canvas.drawRect(child.getLeft(), child.getTop() - divideHeight, child.getRight(), child.getTop(), dividePaint);
            }
            if (!topRowSeen && child.getBottom() > 0) {
                topRowSeen = true;
                stickyPosition = position - index;
            }
        }
        if (sticky && stickyPosition >= 0) {
            float bottom = Math.min(groupHeight, nextHeaderTop);
            drawHeader(canvas, stickyPosition, new RectF(left, bottom - groupHeight, right, bottom));
        }
    }

    private void drawHeader(Canvas canvas, int position, RectF rect) {
        canvas.drawRect(rect, groupPaint);
        View header = headerView(position, (int) rect.width());
        if (header == null) {
            return;
        }
        canvas.save();
        canvas.translate(rect.left, rect.top);
        header.draw(canvas);
        canvas.restore();
        headerRects.put(position, rect);
    }

    /**
     * The group's header view laid out at width by groupHeight.
     */
    private View headerView(int position, int width) {
        View header = viewCache.get(position);
        if (header == null) {
            header = groupListener.getGroupView(position);
            if (header == null) {
                return null;
            }
            header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, groupHeight));
            header.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(groupHeight, View.MeasureSpec.EXACTLY));
            header.layout(0, 0, width, groupHeight);
            viewCache.put(position, header);
        }
        return header;
    }

    /**
     * A tap on a drawn header goes to the click listener, with the id of the header's child under
     * the tap.
     */
    private void listenForClicks(RecyclerView parent) {
        clickDetector = new GestureDetector(parent.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (Map.Entry<Integer, RectF> entry : headerRects.entrySet()) {
                    RectF rect = entry.getValue();
                    if (rect.contains(e.getX(), e.getY())) {
                        onGroupClickListener.onClick(entry.getKey(), viewIdAt(headerView(entry.getKey(), (int) rect.width()),
                                e.getX() - rect.left, e.getY() - rect.top));
                        return true;
                    }
                }
                return false;
            }
        });
        parent.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                return clickDetector.onTouchEvent(e);
            }
        });
    }

    private int viewIdAt(View header, float x, float y) {
        if (header instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) header;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getId() != View.NO_ID && x >= child.getLeft() && x < child.getRight()
                        && y >= child.getTop() && y < child.getBottom()) {
                    return child.getId();
                }
            }
        }
        return header == null ? View.NO_ID : header.getId();
    }
}
