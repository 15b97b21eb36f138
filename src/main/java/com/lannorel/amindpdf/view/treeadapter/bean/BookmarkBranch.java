/*
 * Wraps a PDF bookmark as a tree item whose layout id, item_bookmark1, matches
 * DirectoryNodeBinder's, so rows for this item are bound by that binder; the bookmark is public
 * and also returned by getBookmark.
 */
package com.lannorel.amindpdf.view.treeadapter.bean;

import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.view.treeadapter.LayoutItemType;
import com.lannorel.pdf.model.PDFDocument;

public class BookmarkBranch implements LayoutItemType {

    public PDFDocument.Bookmark getBookmark() {
        return bookmark;
    }

    public PDFDocument.Bookmark bookmark;

    public BookmarkBranch(PDFDocument.Bookmark bookmark) {
        this.bookmark = bookmark;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_bookmark1;
    }

}
