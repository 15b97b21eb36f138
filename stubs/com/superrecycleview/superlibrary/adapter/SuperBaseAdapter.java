/*
 * Stand-in for the superrecycleview library (com.superrecycleview.superlibrary), which no registry
 * serves: written from the app's calls, with only the members it uses (see README.md).
 */
package com.superrecycleview.superlibrary.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A list adapter over a list of items: subclasses give each item's layout (getItemLayoutId) and
 * fill its row (convert). Bind positions are indexes into the list; click positions are the rows'
 * positions in the RecyclerView, so under a SuperRecyclerView (whose row 0 is a header) they are
 * one ahead of the list indexes.
 */
public abstract class SuperBaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    protected Context mContext;
    protected List<T> mDatas;
    private OnItemClickListener itemClickListener;
    private OnRecyclerViewItemChildClickListener itemChildClickListener;
    private AnimationType animationType;
    private int lastAnimatedPosition = -1;

    public SuperBaseAdapter(Context context, List<T> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    /** The layout of the item at this list index; it is also the row's view type. */
    protected abstract int getItemLayoutId(int position, T item);

    /** Fills the row of the item at this list index. */
    protected abstract void convert(BaseViewHolder holder, T item, int position);

    /** Shows this list instead, and redraws every row. */
    public void setDatas(List<T> datas) {
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    public void setItemAnimation(AnimationType type) {
        this.animationType = type;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnRecyclerViewItemChildClickListener listener) {
        this.itemChildClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getItemLayoutId(position, mDatas.get(position));
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        final BaseViewHolder holder = new BaseViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, holder.getLayoutPosition());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        convert(holder, mDatas.get(position), position);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getLayoutPosition();
        if (animationType == AnimationType.ALPHA && position > lastAnimatedPosition) {
            lastAnimatedPosition = position;
            ObjectAnimator.ofFloat(holder.itemView, "alpha", 0f, 1f).setDuration(300).start();
        }
    }

    /** Row clicks, with the row's position in the RecyclerView. */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /** Clicks on views inside a row that were given an OnItemChildClickListener. */
    public interface OnRecyclerViewItemChildClickListener {
        void onItemChildClick(SuperBaseAdapter adapter, View view, int position);
    }

    /**
     * Set on a view inside a row (BaseViewHolder.setOnClickListener): its clicks go to the
     * adapter's OnRecyclerViewItemChildClickListener with the row's position in the RecyclerView.
     */
    public class OnItemChildClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (itemChildClickListener == null) {
                return;
            }
            View row = v;
            ViewParent parent = v.getParent();
            while (parent instanceof View && !(parent instanceof RecyclerView)) {
                row = (View) parent;
                parent = parent.getParent();
            }
            if (parent instanceof RecyclerView) {
                int position = ((RecyclerView) parent).getChildViewHolder(row).getLayoutPosition();
                itemChildClickListener.onItemChildClick(SuperBaseAdapter.this, v, position);
            }
        }
    }
}
