/*
 * Shows each SearchText search hit as one row, highlighting the searched word inside the hit's
 * text in the app's primary color, and passes taps on that text to the adapter's child-click
 * listener.
 */
package com.lannorel.pdf.view.otherview.searchview;

import android.content.Context;
import android.widget.TextView;

import com.lannorel.pdf.R;
import com.lannorel.pdf.model.SearchText;
import com.lannorel.pdf.utils.TextUtils;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import java.util.List;

public class SearchTextAdapter extends SuperBaseAdapter<SearchText> {

    public SearchTextAdapter(Context context, List<SearchText> datas) {
        super(context, datas);
    }

    @Override
    protected void convert(BaseViewHolder holder, SearchText info, int i) {
        TextView contentTextView = holder.getView(R.id.info_text);
        TextUtils.lightShow(info.getContentText(), info.getSearchTarget(), contentTextView,
                contentTextView.getContext().getResources().getColor(R.color.colorPrimary));

        // The listener is set on the text view, not the whole row, so taps arrive through
        // setOnItemChildClickListener rather than the item-click listener.
        holder.setOnClickListener(R.id.info_text, new OnItemChildClickListener());
    }

    @Override
    protected int getItemLayoutId(int i, SearchText item) {
        return R.layout.item_search_text;
    }
}
