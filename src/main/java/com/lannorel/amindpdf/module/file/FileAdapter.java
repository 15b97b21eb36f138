/*
 * Binds each FileBean to a row or a grid cell, with the layout fixed by isLinear at construction.
 * It loads the thumbnail with Glide behind a PDF placeholder and shows the name without the
 * pdf_end suffix, plus modified time and size. Taps on the row's menu icon go to the onItemClick
 * callback with the bound position.
 */
package com.lannorel.amindpdf.module.file;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.bean.FileBean;
import com.lannorel.amindpdf.utils.TimeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import java.util.List;

public class FileAdapter extends SuperBaseAdapter<FileBean> {
    private boolean isLinear = true;
    private Context context;
    private onItemClick itemClickListener;

    public FileAdapter(Context context, List<FileBean> mDatas, boolean isLinear,
                       onItemClick itemClickListener) {
        super(context, mDatas);
        this.context = context;
        this.isLinear = isLinear;
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected void convert(BaseViewHolder holder, FileBean fileBean, int position) {
        //加载图片
        if (TextUtils.isEmpty(fileBean.getPath())) {
            holder.setImageResource(R.id.iv_file, R.drawable.file_pdf);
        } else {
            RequestOptions options =
                    new RequestOptions().placeholder(R.drawable.file_pdf);
            Glide.with(holder.itemView).load(fileBean.getThumbIcon())
                    .apply(options)
                    .into((ImageView) holder.getView(R.id.iv_file));
        }

        // 重命名异常处理
        if (fileBean.getName().endsWith(context.getString(R.string.pdf_end))) {
            fileBean.setName(fileBean.getName().substring(0,
                    fileBean.getName().length() - context.getString(R.string.pdf_end).length()));
        }
        holder.setText(R.id.tv_file_name, fileBean.getName());
        holder.setText(R.id.tv_file_time,
                TimeUtils.instance(context).buildTimeSimpleString(fileBean.getModifyTime()) + " · "+ fileBean.getFileSize());

        // The listener is set again on each bind and captures that bind's position.
        holder.setOnClickListener(R.id.iv_file_point, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(itemClickListener != null) {
                    itemClickListener.onItemClick(view, position);
                }
            }
        });
    }

    public void setItemClickListener(onItemClick itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * FileActivity implements this to open the file's operation sheet.
     */
    public interface onItemClick {
        void onItemClick(View view, int position);
    }

    @Override
    protected int getItemLayoutId(int i, FileBean fileBean) {
        if (isLinear) {
            return R.layout.item_file_line;
        } else {
            return R.layout.item_file_grid;
        }
    }
}
