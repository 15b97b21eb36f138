/*
 * Fills a bookmark leaf row with the bookmark's title and its index plus one as the page number.
 * provideViewHolder builds a ViewHolder that finds both text views once, and bindView writes into
 * them for each row it is given.
 */
package com.lannorel.amindpdf.view.treeadapter.viewbinder;

import android.view.View;
import android.widget.TextView;

import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.view.treeadapter.TreeNode;
import com.lannorel.amindpdf.view.treeadapter.TreeViewBinder;
import com.lannorel.amindpdf.view.treeadapter.bean.BookmarkLeaf;

/**
 * Binds rows whose node content is a BookmarkLeaf. Any other content type throws ClassCastException
 * at the cast in bindView.
 */
public class FileNodeBinder extends TreeViewBinder<FileNodeBinder.ViewHolder> {
    @Override
    public ViewHolder provideViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public void bindView(ViewHolder holder, int position, TreeNode node) {
        BookmarkLeaf bookmarkLeaf = (BookmarkLeaf) node.getContent();
        holder.titleView.setText(bookmarkLeaf.getBookmark().getTitle());
        // The index is shown plus one, so index 0 displays as "1", the same numbering as
        // DirectoryNodeBinder.
        holder.pageView.setText(String.valueOf(bookmarkLeaf.getBookmark().getPageIdx() + 1));
    }

    @Override
    public int getLayoutId() {
        // Same layout id as BookmarkLeaf.getLayoutId(). Change both together.
        return R.layout.item_bookmark2;
    }

    /**
     * A non-static inner class, so each holder keeps a reference to the binder that created it,
     * and it can only be built through a binder instance, as provideViewHolder does.
     */
    public class ViewHolder extends TreeViewBinder.ViewHolder {
        public TextView titleView;
        public TextView pageView;

        public ViewHolder(View rootView) {
            super(rootView);
            this.titleView = (TextView) rootView.findViewById(R.id.tv_bookmark_title);
            this.pageView = (TextView) rootView.findViewById(R.id.tv_bookmark_page);
        }
    }
}
