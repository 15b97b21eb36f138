/*
 * Binds PDF entries into swipeable list rows that show the file name and a delete button. Each
 * row's delete button removes its entry from the list given to the constructor and then redraws
 * the whole list.
 */
package com.lannorel.amindpdf.module.pdf.operate.split;

import android.content.Context;
import android.view.View;

import com.lannorel.amindpdf.R;
import com.lannorel.pdf.model.PDF;
import com.mine.tools.FileTool;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseDragAdapter;
import com.superrecycleview.superlibrary.recycleview.swipemenu.SuperSwipeMenuLayout;

import java.util.List;

public class CommonPDFAdapter extends SuperBaseDragAdapter<PDF> {
    /**
     * Kept so the delete handler can mutate the same list the caller passed in, not a copy.
     */
    private List<PDF> data;

    /**
     * @param activity 上下文
     * @param data     列表数据
     */
    public CommonPDFAdapter(final Context activity, final List<PDF> data) {
        super(activity, data);
        this.data = data;
    }

    /**
     * 设置 item layout
     */
    @Override
    protected int getItemLayoutId(int position, final PDF item) {
        return R.layout.item_pdf_operate_common;
    }

    /**
     * 设置 item view绑定
     */
    @Override
    protected void convert(final BaseViewHolder holder, final PDF pdf, int position) {
        // The item layout's root view must be a SuperSwipeMenuLayout, or this cast throws
        // ClassCastException.
        SuperSwipeMenuLayout menuLayout = (SuperSwipeMenuLayout) holder.itemView;
        menuLayout.setSwipeEnable(true);
        String title = FileTool.getFileName(pdf.getFilePath());
        holder.setImageResource(R.id.item_pdf_operate_image, R.drawable.file_pdf_select)
              .setText(R.id.item_pdf_operate_title, title);

        holder.getView(R.id.btDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // remove(Object) drops only the first element equal to pdf. notifyDataSetChanged
                // then rebinds every row instead of animating the single removal.
                data.remove(pdf);
                notifyDataSetChanged();
            }
        });
    }
}
