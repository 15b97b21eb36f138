/*
 * Binds the document's outline entries as rows that show the title and the one-based page number,
 * with an expand icon shown only for entries that have children. Each bind is logged with the
 * entry's title and its child flag.
 */
package com.lannorel.amindpdf.module.pdf.pdf.outline.item;

import android.content.Context;

import com.lannorel.amindpdf.R;
import com.lannorel.pdf.model.PDFDocument;
import com.mine.tools.LogTool;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import java.util.List;

public class OutlineAdapter extends SuperBaseAdapter<PDFDocument.Bookmark> {
    private static final String TAG = OutlineAdapter.class.getSimpleName();

    public OutlineAdapter(Context pContext, List<PDFDocument.Bookmark> pDatas) {
        super(pContext, pDatas);
    }

    @Override
    protected void convert(BaseViewHolder pHolder, PDFDocument.Bookmark pData, int pPos) {
        LogTool.d(TAG, "convert: " + pData.getTitle() + " hasChildren " + pData.hasChildren());
        // The icon is set on every bind because a recycled row may earlier have held an entry with
        // children.
        if (pData.hasChildren()) {
            pHolder.setVisible(R.id.iv_bookmark_expand,true,false);
        } else {
            pHolder.setVisible(R.id.iv_bookmark_expand,false,false);
        }
        pHolder.setText(R.id.tv_bookmark_title, pData.getTitle());
        // As with the bookmark and annotation rows, the zero-based page index is shown with
        // +1.
        pHolder.setText(R.id.tv_bookmark_page,String.valueOf(pData.getPageIdx() + 1));
    }

    @Override
    protected int getItemLayoutId(int pPos, PDFDocument.Bookmark pData) {
        return R.layout.item_bookmark_text;
    }
}
