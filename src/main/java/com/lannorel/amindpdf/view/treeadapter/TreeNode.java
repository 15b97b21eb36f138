package com.lannorel.amindpdf.view.treeadapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a tree shown by TreeViewAdapter: its content (which names the row layout), its
 * children and whether they are shown.
 */
public class TreeNode<T extends LayoutItemType> {

    private final T content;
    private TreeNode parent;
    private final List<TreeNode> childList = new ArrayList<>();
    private boolean expand;

    public TreeNode(T content) {
        this.content = content;
    }

    public TreeNode<T> addChild(TreeNode node) {
        node.parent = this;
        childList.add(node);
        return this;
    }

    public T getContent() {
        return content;
    }

    public List<TreeNode> getChildList() {
        return childList;
    }

    public boolean isLeaf() {
        return childList.isEmpty();
    }

    public boolean isExpand() {
        return expand;
    }

    void setExpand(boolean expand) {
        this.expand = expand;
    }

    TreeNode getParent() {
        return parent;
    }
}
