package com.lannorel.amindpdf.module.scan;

import android.content.Context;

import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.room.Document;
import com.mine.tools.FileTool;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import java.util.List;

/**
 * The scanned PDFs: name, scan time and size; the delete button reports a child click.
 */
public class ScanPDFAdapter extends SuperBaseAdapter<Document> {

    public ScanPDFAdapter(Context context, List<Document> documents) {
        super(context, documents);
    }

    @Override
    protected int getItemLayoutId(int position, Document item) {
        return R.layout.item_pdf_scan;
    }

    @Override
    protected void convert(BaseViewHolder holder, Document item, int position) {
        holder.setText(R.id.file_name_tv, item.getName());
        holder.setText(R.id.file_info_tv, "PDF · " + item.getScanned() + " · " + FileTool.getFileSize(item.getPath()));
        holder.setOnClickListener(R.id.delete_iv, new OnItemChildClickListener());
    }
}
