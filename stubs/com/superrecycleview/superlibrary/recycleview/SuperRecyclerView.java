/*
 * Stand-in for the superrecycleview library (com.superrecycleview.superlibrary), which no registry
 * serves: written from the app's calls, with only the members it uses (see README.md).
 */
package com.superrecycleview.superlibrary.recycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView whose row 0 is a header placeholder (the pull-to-refresh slot, empty here), so the
 * adapter's rows sit at positions 1..n; shows an empty view while the adapter has no items, and
 * reports scroll speed. An empty view that sits in a layout is shown in place of the list; one that
 * has no parent is shown as the list's row.
 */
public class SuperRecyclerView extends RecyclerView {
    /** Scrolling more than this many dp between two scroll callbacks counts as fast. */
    private static final int FAST_DP = 40;

    private Adapter<?> userAdapter;
    private View emptyView;
    /** True when the empty view is shown as a row of the list rather than beside it. */
    private boolean emptyInList;
    private final EmptyAdapter emptyAdapter = new EmptyAdapter();
    private OnScrollSpeedListener scrollSpeedListener;
    /** 0 idle, 1 slow, 2 fast. */
    private int speedState;

    private final AdapterDataObserver emptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    public SuperRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /** The stand-in has no pull-to-refresh (the header row stays empty); the app always turns it off. */
    public void setRefreshEnabled(boolean enabled) {
    }

    /** The stand-in has no load-more footer; the app always turns it off. */
    public void setLoadMoreEnabled(boolean enabled) {
    }

    /** Shown instead of the list while the adapter has no items. */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        this.emptyInList = emptyView.getParent() == null;
        updateEmptyView();
    }

    public void setOnScrollSpeedListener(OnScrollSpeedListener listener) {
        this.scrollSpeedListener = listener;
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        if (userAdapter != null) {
            userAdapter.unregisterAdapterDataObserver(emptyObserver);
        }
        userAdapter = adapter;
        if (adapter == null) {
            super.setAdapter(null);
        } else {
            adapter.registerAdapterDataObserver(emptyObserver);
            super.setAdapter(new ConcatAdapter(new HeaderAdapter(), emptyAdapter, adapter));
        }
        updateEmptyView();
    }

    /** In a grid the header (and the empty row) take a whole row. */
    @Override
    public void setLayoutManager(@Nullable LayoutManager layout) {
        if (layout instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layout;
            final GridLayoutManager.SpanSizeLookup spans = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return position <= emptyAdapter.getItemCount() ? grid.getSpanCount() : spans.getSpanSize(position);
                }
            });
        }
        super.setLayoutManager(layout);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (scrollSpeedListener == null) {
            return;
        }
        int fast = (int) (FAST_DP * getResources().getDisplayMetrics().density);
        int state = Math.abs(dx) + Math.abs(dy) > fast ? 2 : 1;
        if (state != speedState) {
            speedState = state;
            if (state == 2) {
                scrollSpeedListener.scrollFast();
            } else {
                scrollSpeedListener.scrollSlow();
            }
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && scrollSpeedListener != null && speedState != 0) {
            speedState = 0;
            scrollSpeedListener.scrollEnd();
        }
    }

    private void updateEmptyView() {
        if (emptyView == null) {
            return;
        }
        boolean empty = userAdapter == null || userAdapter.getItemCount() == 0;
        if (emptyInList) {
            emptyAdapter.show(empty);
        } else {
            emptyView.setVisibility(empty ? VISIBLE : GONE);
            setVisibility(empty ? GONE : VISIBLE);
        }
    }

    /** The single, empty header row. */
    private static class HeaderAdapter extends Adapter<ViewHolder> {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View header = new View(parent.getContext());
            header.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            return new ViewHolder(header) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return 1;
        }
    }

    /** One row holding the empty view while it is shown in the list, else no row. */
    private class EmptyAdapter extends Adapter<ViewHolder> {
        private boolean shown;

        void show(boolean show) {
            if (show != shown) {
                shown = show;
                if (show) {
                    notifyItemInserted(0);
                } else {
                    notifyItemRemoved(0);
                }
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            FrameLayout row = new FrameLayout(parent.getContext());
            row.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            ViewGroup row = (ViewGroup) holder.itemView;
            if (emptyView.getParent() != row) {
                if (emptyView.getParent() != null) {
                    ((ViewGroup) emptyView.getParent()).removeView(emptyView);
                }
                row.addView(emptyView);
            }
        }

        @Override
        public int getItemCount() {
            return shown ? 1 : 0;
        }
    }
}
