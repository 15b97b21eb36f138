/*
 * Binds each page path to a grid card that shows its 1-based page number and the image loaded by
 * Glide, and lets the delete button remove that page. The list it binds is the object the activity
 * passes in, so a deletion changes the activity's page list directly.
 */
package com.lannorel.amindpdf.module.scan.crop;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.lannorel.amindpdf.R;
import com.bumptech.glide.Glide;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseDragAdapter;

import java.util.List;

/**
 * 描述:裁剪图片列表适配器
 */
public class TransformPicAdapter extends SuperBaseDragAdapter<String> {
    private Context context;
    private List<String> data;
    private int width;


    /**
     * width is the screen width in pixels, used to size every card.
     */
    public TransformPicAdapter(Context context, List<String> data, int width) {
        super(context, data);
        this.context = context;
        this.width = width;
        this.data = data;
    }


    @Override
    protected void convert(BaseViewHolder holder, String item, int position) {
        TextView textView = (TextView) holder.getView(R.id.item_pdf_transform_page_title);
        textView.setText(String.format(context.getResources().getString(R.string.transform_page_index), position + 1));
        CardView cardView = (CardView) holder.getView(R.id.item_pdf_transform_page_card);
        // The card size comes from the screen width: 1080 px gives a card 308 px wide and 369 px
        // high (1.2 × 308 = 369.6, truncated).
        int imgWidth = (int) ((width / 3.5));
        ViewGroup.LayoutParams layoutParams = cardView.getLayoutParams();
        layoutParams.width = imgWidth;
        layoutParams.height = (int) (1.2 * imgWidth);
        cardView.setLayoutParams(layoutParams);
        Glide.with(holder.itemView.getContext()).load(item).into((ImageView) holder.getView(R.id.item_pdf_transform_page_image));
        holder.getView(R.id.item_pdf_transform_page_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data != null && data.size() > 0) {
                    // Removes the item at the position bound to this row. The full refresh then
                    // rebinds every row, so later page numbers shift down by one.
                    data.remove(position);
                    notifyDataSetChanged();
                }

            }
        });

    }

    @Override
    protected int getItemLayoutId(int position, String item) {
        return R.layout.item_transforms_img;
    }

}
