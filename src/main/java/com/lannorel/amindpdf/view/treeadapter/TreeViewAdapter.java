package com.lannorel.amindpdf.view.treeadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a tree as a flat list: the roots, and under each expanded node its children. A row's
 * view type is its content's layout id, served by the binder with that id. A tap on a row goes to
 * onClick; a tap on its arrow goes to onClickImage and then, unless that returns true, expands or
 * collapses the node.
 */
public class TreeViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnTreeNodeListener {
        /** A tap on a row; returns whether it was handled. */
        boolean onClick(int position, TreeNode node, RecyclerView.ViewHolder holder);

        /** A tap on a row's arrow, before the toggle; returning true cancels the toggle. */
        boolean onClickImage(TreeNode node, RecyclerView.ViewHolder holder);

        /** After a toggle; isExpand is the state the node had before it. */
        void onToggle(boolean isExpand, RecyclerView.ViewHolder holder);
    }

    private final List<TreeNode> displayNodes = new ArrayList<>();
    private final List<? extends TreeViewBinder> binders;
    private OnTreeNodeListener listener;

    public TreeViewAdapter(List<TreeNode> nodes, List<? extends TreeViewBinder> binders) {
        this.binders = binders;
        addVisible(nodes, displayNodes);
    }

    public void setOnTreeNodeListener(OnTreeNodeListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return displayNodes.get(position).getContent().getLayoutId();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        for (TreeViewBinder binder : binders) {
            if (binder.getLayoutId() == viewType) {
                return binder.provideViewHolder(view);
            }
        }
        throw new IllegalStateException("No binder for layout " + viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TreeNode node = displayNodes.get(position);
        for (TreeViewBinder binder : binders) {
            if (binder.getLayoutId() == node.getContent().getLayoutId()) {
                binder.bindView(holder, position, node);
            }
        }
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(holder.getAdapterPosition(), node, holder);
            }
        });
        ImageView arrow = holder instanceof TreeViewBinder.ViewHolder ? ((TreeViewBinder.ViewHolder) holder).getIvArrow() : null;
        if (arrow != null) {
            arrow.setOnClickListener(v -> {
                if (listener != null && listener.onClickImage(node, holder)) {
                    return;
                }
                boolean wasExpanded = node.isExpand();
                toggle(node);
                if (listener != null) {
                    listener.onToggle(wasExpanded, holder);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return displayNodes.size();
    }

    private void toggle(TreeNode node) {
        int position = displayNodes.indexOf(node);
        if (node.isExpand()) {
            collapse(node);
        } else {
            node.setExpand(true);
            List<TreeNode> children = new ArrayList<>();
            addVisible(node.getChildList(), children);
            displayNodes.addAll(position + 1, children);
            notifyItemRangeInserted(position + 1, children.size());
        }
    }

    /** Collapses the node and hides its shown descendants. */
    private void collapse(TreeNode node) {
        int position = displayNodes.indexOf(node);
        node.setExpand(false);
        int count = 0;
        while (position + 1 < displayNodes.size() && isDescendant(displayNodes.get(position + 1), node)) {
            displayNodes.remove(position + 1);
            count++;
        }
        if (count > 0) {
            notifyItemRangeRemoved(position + 1, count);
        }
    }

    /** Collapses the other nodes under the same parent (the other roots for a root). */
    public void collapseBrotherNode(TreeNode node) {
        TreeNode parent = node.getParent();
        List<TreeNode> brothers = new ArrayList<>();
        if (parent != null) {
            brothers.addAll(parent.getChildList());
        } else {
            for (TreeNode shown : displayNodes) {
                if (shown.getParent() == null) {
                    brothers.add(shown);
                }
            }
        }
        for (TreeNode brother : brothers) {
            if (brother != node && brother.isExpand() && displayNodes.contains(brother)) {
                collapse(brother);
                notifyItemChanged(displayNodes.indexOf(brother));
            }
        }
    }

    /** Collapses every node, leaving the roots. */
    public void collapseAll() {
        List<TreeNode> roots = new ArrayList<>();
        for (TreeNode shown : displayNodes) {
            if (shown.getParent() == null) {
                roots.add(shown);
            }
        }
        collapseTree(roots);
        refresh(roots);
    }

    private static void collapseTree(List<TreeNode> nodes) {
        for (TreeNode node : nodes) {
            node.setExpand(false);
            collapseTree(node.getChildList());
        }
    }

    /** Shows the tree of these roots again. */
    public void refresh(List<TreeNode> nodes) {
        displayNodes.clear();
        addVisible(nodes, displayNodes);
        notifyDataSetChanged();
    }

    private static void addVisible(List<TreeNode> nodes, List<TreeNode> out) {
        for (TreeNode node : nodes) {
            out.add(node);
            if (node.isExpand()) {
                addVisible(node.getChildList(), out);
            }
        }
    }

    private static boolean isDescendant(TreeNode node, TreeNode ancestor) {
        for (TreeNode p = node.getParent(); p != null; p = p.getParent()) {
            if (p == ancestor) {
                return true;
            }
        }
        return false;
    }
}
