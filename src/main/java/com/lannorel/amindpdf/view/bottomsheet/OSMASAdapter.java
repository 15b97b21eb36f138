/*
 * Turns a list of OSMASItem into menu rows. onCreateViewHolder inflates a row binding and attaches
 * the click listener if one is already set. onBindViewHolder copies icon, text, color and typeface
 * from the item at that position. Each VH keeps the row's default colors so a recycled row can be
 * restored, and rows created before setOnItemClickListener is called get no click handler.
 */
package com.lannorel.amindpdf.view.bottomsheet;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lannorel.amindpdf.databinding.MenuActionSheetItemLayoutBinding;

import java.util.List;

class OSMASAdapter extends RecyclerView.Adapter<OSMASAdapter.VH>{
    private final List<OSMASItem> items;
    private OnItemClickListener itemClickListener;

    public static class VH extends RecyclerView.ViewHolder {
        public final MenuActionSheetItemLayoutBinding binding;
        /**
         * Read from the freshly inflated layout before any binding changes it, so these hold the
         * layout's own defaults.
         */
        private final ColorStateList defaultTextColors;
        private final ColorStateList defaultIconTint;

        public VH(@NonNull MenuActionSheetItemLayoutBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            this.defaultTextColors = binding.OSMASItemText.getTextColors();
            this.defaultIconTint = binding.OSMASItemIcon.getImageTintList();
        }
    }
    public OSMASAdapter(List<OSMASItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        OSMASItem item = items.get(position);

        // A null icon hides the image view with GONE so it takes no layout space.
        if(item.getItemIcon() != null) {
            holder.binding.OSMASItemIcon.setImageDrawable(item.getItemIcon());
            holder.binding.OSMASItemIcon.setVisibility(View.VISIBLE);
        } else
            holder.binding.OSMASItemIcon.setVisibility(View.GONE);

        holder.binding.OSMASItemText.setText(item.getItemText());

        // A color of 0 means keep the defaults, and a custom color also tints the icon so the two
        // match. Both branches set the color because a recycled row may still hold the previous
        // item's color.
        if(item.getItemTextColor() != 0){
            holder.binding.OSMASItemText.setTextColor(item.getItemTextColor());
            holder.binding.OSMASItemIcon.setImageTintList(ColorStateList.valueOf(item.getItemTextColor()));
        } else {
            holder.binding.OSMASItemText.setTextColor(holder.defaultTextColors);
            holder.binding.OSMASItemIcon.setImageTintList(holder.defaultIconTint);
        }

        // Builds a normal-style typeface from the current one before applying the item's style, so
        // a row recycled from a bold item does not stay bold when this item's style is 0.
        holder.binding.OSMASItemText.setTypeface(Typeface.create(holder.binding.OSMASItemText.getTypeface(), Typeface.NORMAL), item.getTypefaceStyle());
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MenuActionSheetItemLayoutBinding itemBinding = MenuActionSheetItemLayoutBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        VH itemViewHolder = new VH(itemBinding);
        if (itemClickListener != null) {
            // The lambda reads the field at click time, but only rows created while a listener was
            // set get this handler.
            itemViewHolder.itemView.setOnClickListener(v -> itemClickListener.onItemClick(v));
        }
        return itemViewHolder;
    }
}
