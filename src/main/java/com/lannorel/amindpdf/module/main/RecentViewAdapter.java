/*
 * Binds RecentFile items into list rows that all use one layout. Each row shows an image, the file
 * name with the PDF suffix removed, and a line with the update time and size. The row's menu icon
 * gets a child-click listener.
 */
package com.lannorel.amindpdf.module.main;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.room.RecentFile;
import com.lannorel.amindpdf.utils.TimeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import java.util.List;

public class RecentViewAdapter extends SuperBaseAdapter<RecentFile>{

    private Context context;
    public RecentViewAdapter(Context context, List<RecentFile> dataBean) {
        super(context, dataBean);
        this.context=context;
    }

    @Override
    protected int getItemLayoutId(int position, RecentFile item) {
        return R.layout.item_main_recent_file;
    }

    @Override
    protected void convert(BaseViewHolder holder, RecentFile item, int position) {
        // An empty path shows the fixed PDF icon. Otherwise Glide loads getThumbnail(), with that
        // icon as the placeholder while loading or when nothing loads.
        if (TextUtils.isEmpty(item.getFilePath())) {
            holder.setImageResource(R.id.iv_file, R.drawable.file_pdf);
        } else {
            RequestOptions options = new RequestOptions().placeholder(R.drawable.file_pdf);
            Glide.with(holder.itemView).load(item.getThumbnail()).apply(options).into((ImageView) holder.getView(R.id.iv_file));
        }
        // This strips the suffix on the stored item itself, so the name stays changed after
        // binding. Only the trailing occurrence is removed.
        if(item.getFileName().endsWith(context.getString(R.string.pdf_end))) {
            item.setFileName(item.getFileName().substring(0, item.getFileName().length() - context.getString(R.string.pdf_end).length()));
        }
        holder.setText(R.id.tv_file_name, item.getFileName());
        // There is no space after the first dot. With time "Today" and size "2MB" the text is "PDF
        // ·Today · 2MB".
        holder.setText(R.id.tv_file_time, "PDF" + " " + "·" + TimeUtils.instance(context).buildTimeSimpleString(item.getUpdateTime())  + " " + "·" + " " + item.getFileSize());
        // A new listener object is created on every bind of the row.
        holder.setOnClickListener(R.id.iv_file_point, new OnItemChildClickListener());
    }
}
