/*
 * Binds each PDF in a shared list to a swipeable row that shows a 1-based position number and the
 * file name, and removes that entry from the list when the row's delete button is pressed. The
 * list reference is kept from the constructor, so a delete changes the same list the caller holds.
 */
package com.lannorel.amindpdf.module.pdf.operate.combine;

import android.content.Context;
import android.view.View;

import com.lannorel.amindpdf.R;
import com.lannorel.pdf.model.PDF;
import com.mine.tools.FileTool;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseDragAdapter;
import com.superrecycleview.superlibrary.recycleview.swipemenu.SuperSwipeMenuLayout;

import java.util.List;

public class CombineAdapter extends SuperBaseDragAdapter<PDF> {

    /**
     * Same list object the constructor received, so removing from it edits the caller's list
     * rather than a copy made here.
     */
    private List<PDF> pdfList;

    public CombineAdapter(Context context, List<PDF> data) {
        super(context, data);
        pdfList = data;
    }

    @Override protected void convert(final BaseViewHolder holder, final PDF pdf, final int i) {
        final SuperSwipeMenuLayout layout = (SuperSwipeMenuLayout) holder.itemView;
        layout.setSwipeEnable(true);
        String name = pdf.getFilePath();
        String fileName = FileTool.getFileName(name);
        String fileType = FileTool.getFileExtension(name);
        holder.setImageResource(R.id.item_pdf_operate_image, R.drawable.file_pdf_select);

        // Position is 0-based, so the first row shows "1" and the third shows "3".
        holder.setText(R.id.item_pdf_operate_number, String.valueOf(i + 1));
        holder.setText(R.id.item_pdf_operate_title, fileName);

        holder.getView(R.id.btDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // List.remove(Object) drops the first element equal to this entry. The full
                // refresh then renumbers every row below it, so after deleting the row showing "2"
                // the old "3" shows "2".
                pdfList.remove(pdf);
                notifyDataSetChanged();
            }
        });
    }

    @Override protected int getItemLayoutId(int viewType, PDF pdf) {
        return R.layout.item_pdf_operate_combine;
    }
}
