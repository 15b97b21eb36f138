/*
 * Binds a list of font-family names to item_font_family rows. Each row shows the name, gets a
 * click listener on the name view, and has a check box that is ticked only when the row position
 * equals selectPosition.
 */
package com.lannorel.amindpdf.view.bottommenu;

import android.content.Context;
import android.util.Log;
import android.widget.CheckBox;

import com.lannorel.amindpdf.R;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import java.util.List;

public class FontFamilyAdapter extends SuperBaseAdapter<String> {
    private List<String> items;
    /**
     * The value -1 matches no row, so no box is ticked until setSelectPosition stores a real
     * index. Storing it does not rebind rows, so the adapter must be refreshed afterwards.
     */
    public int selectPosition = -1;

    public FontFamilyAdapter(Context context, List<String> items) {
        super(context, items);
        this.items = items;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    @Override
    protected int getItemLayoutId(int position, String data) {
        return R.layout.item_font_family;
    }

    @Override
    protected void convert(BaseViewHolder holder, String data, int position) {
        // A null entry skips all binding: text, listener and check state.
        if(data != null) {
            holder.setText(R.id.item_font, data);
            holder.setOnClickListener(R.id.item_font, new OnItemChildClickListener());
            Log.d("TAG", "onClick: position select " + (position == selectPosition));
            ((CheckBox) holder.getView(R.id.item_check)).setChecked(position==selectPosition);
        }
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }
}
