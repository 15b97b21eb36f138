package com.lannorel.amindpdf.view.treeadapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Makes and binds the rows of one layout (getLayoutId, the layout id the nodes' content names).
 */
public abstract class TreeViewBinder<VH extends RecyclerView.ViewHolder> {

    public abstract VH provideViewHolder(View itemView);

    public abstract void bindView(VH holder, int position, TreeNode node);

    public abstract int getLayoutId();

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View rootView) {
            super(rootView);
        }

        /** The view whose tap expands or collapses the node; rows without one return null. */
        public ImageView getIvArrow() {
            return null;
        }
    }
}
