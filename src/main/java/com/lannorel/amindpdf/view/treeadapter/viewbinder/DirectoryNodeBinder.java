/*
 * Fills an expandable bookmark row: the title and page number come from the wrapped bookmark, the
 * arrow's rotation shows whether the node is expanded, and the arrow is hidden for nodes without
 * children. ViewHolder looks up its three views once when it is constructed, and bindView reaches
 * them through its static accessors on every bind.
 */
package com.lannorel.amindpdf.view.treeadapter.viewbinder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.view.treeadapter.TreeNode;
import com.lannorel.amindpdf.view.treeadapter.TreeViewBinder;
import com.lannorel.amindpdf.view.treeadapter.bean.BookmarkBranch;

/**
 * Binds rows whose node content is a BookmarkBranch. Any other content type throws ClassCastException
 * at the cast in bindView.
 */
public class DirectoryNodeBinder extends TreeViewBinder<DirectoryNodeBinder.ViewHolder> {

    @Override
    public void bindView(ViewHolder holder, int position, TreeNode node) {
        // The rotation is set to 0 first, then set again from the node's state below, so each bind
        // ends with a rotation that depends only on this node.
        ViewHolder.arrowOf(holder).setRotation(0);
        ViewHolder.arrowOf(holder).setImageResource(R.drawable.ic_keyboard_arrow_right_black_18dp);
        // Android rotation is clockwise, so an expanded node gives 90 and the right-pointing arrow
        // then points down; a collapsed node gives 0 and it keeps pointing right.
        int rotateDegree = node.isExpand() ? 90 : 0;
        ViewHolder.arrowOf(holder).setRotation(rotateDegree);
        BookmarkBranch bookmarkBranch = (BookmarkBranch) node.getContent();
        ViewHolder.titleOf(holder).setText(bookmarkBranch.getBookmark().getTitle());
        // The index is shown plus one, so index 0 displays as "1".
        ViewHolder.pageOf(holder).setText(String.valueOf(bookmarkBranch.getBookmark().getPageIdx() + 1));
        if (node.isLeaf()) {
            // INVISIBLE rather than GONE keeps the arrow's space in the layout, so a childless
            // node's title starts where an expandable node's title starts.
            ViewHolder.arrowOf(holder).setVisibility(View.INVISIBLE);
        } else {
            ViewHolder.arrowOf(holder).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public ViewHolder provideViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public int getLayoutId() {
        // Same layout id as BookmarkBranch.getLayoutId(). Change both together.
        return R.layout.item_bookmark1;
    }

    /**
     * Holds the arrow, title and page views found by id in the row; findViewById returns null for
     * an id the row's layout lacks, and bindView would then fail on that view.
     */
    public static class ViewHolder extends TreeViewBinder.ViewHolder {
        private ImageView arrowView;
        private TextView titleView;
        private TextView pageView;

        public ViewHolder(View rootView) {
            super(rootView);
            this.arrowView = rootView.findViewById(R.id.iv_bookmark_expand);
            this.titleView = rootView.findViewById(R.id.tv_bookmark_title);
            this.pageView = rootView.findViewById(R.id.tv_bookmark_page);
        }

        /**
         * Public getters for outside callers; they return the same views that bindView uses
         * through the static accessors below.
         */
        public ImageView getIvArrow() {
            return arrowView;
        }

        public TextView getTvName() {
            return titleView;
        }

        static ImageView arrowOf(ViewHolder holder) {
            return holder.arrowView;
        }

        static TextView titleOf(ViewHolder holder) {
            return holder.titleView;
        }

        static TextView pageOf(ViewHolder holder) {
            return holder.pageView;
        }


    }
}
