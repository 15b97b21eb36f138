/*
 * Binds bookmark rows that show the one-based page number, the title and the update time formatted
 * as a year string. The more button is routed to the item-child click listener.
 */
package com.lannorel.amindpdf.module.pdf.pdf.outline.item;

import android.content.Context;

import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.room.BookmarkInfo;
import com.lannorel.amindpdf.utils.TimeUtils;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import java.util.List;

public class BookmarkAdapter extends SuperBaseAdapter<BookmarkInfo> {

    /**
     * Kept for TimeUtils, which needs a context to format the time.
     */
    private Context context;

    public BookmarkAdapter(Context pContext, List<BookmarkInfo> pDatas) {
        super(pContext, pDatas);
        context = pContext;
    }

    @Override
    protected void convert(BaseViewHolder pHolder, BookmarkInfo pData, int pPos) {
        // The stored page is zero-based, so page 0 is shown as 1.
        pHolder.setText(R.id.bookmark_page, String.valueOf(pData.getPage() + 1));
        pHolder.setText(R.id.bookmark_title, pData.getTitle());
        pHolder.setText(R.id.bookmark_time, TimeUtils.instance(context).buildYearString(pData.getuTime()));
        pHolder.setOnClickListener(R.id.bookmark_more, new OnItemChildClickListener());
    }

    @Override
    protected int getItemLayoutId(int pPos, BookmarkInfo pData) {
        return R.layout.item_bookmark;
    }
}
