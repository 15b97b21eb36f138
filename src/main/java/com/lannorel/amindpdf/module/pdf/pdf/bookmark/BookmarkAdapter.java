/*
 * Binds bookmarks as flat text rows, all using one layout. Each row shows the title, a one-based
 * page number, and an expand icon only when the bookmark has children.
 */
package com.lannorel.amindpdf.module.pdf.pdf.bookmark;

import android.content.Context;

import com.lannorel.amindpdf.R;
import com.lannorel.pdf.model.PDFDocument;
import com.mine.tools.LogTool;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import java.util.List;

public class BookmarkAdapter extends SuperBaseAdapter<PDFDocument.Bookmark>
{
    private final static String TAG = "BookmarkAdapter";

    @Override
    protected void convert(BaseViewHolder holder, PDFDocument.Bookmark bookmark, int position)
    {
        LogTool.d(TAG, "convert: " + bookmark.getTitle() + " hasChildren " + bookmark.hasChildren());
        // Visibility is set in both branches because recycled rows keep the previous row's state.
        if (bookmark.hasChildren())
        {
            holder.setVisible(R.id.iv_bookmark_expand, true, false);
        }
        else
        {
            holder.setVisible(R.id.iv_bookmark_expand, false, false);
        }
        holder.setText(R.id.tv_bookmark_title, bookmark.getTitle());
        // The zero-based page index is shown with +1.
        holder.setText(R.id.tv_bookmark_page, String.valueOf(bookmark.getPageIdx() + 1));
    }

    public BookmarkAdapter(final Context activity, final List<PDFDocument.Bookmark> data)
    {
        super(activity, data);
    }

    @Override
    protected int getItemLayoutId(int position, PDFDocument.Bookmark item)
    {
        return R.layout.item_bookmark_text;
    }
}
