/*
 * An action sheet that fills the slotView area of the OSActionSheet layout with a scrolling list
 * of OSMASItem rows and reports taps by position. onCreateView inflates the list into the slot.
 * Every onStart builds a new adapter from the current items, decoration and listener, then
 * installs the touch handler, so setters take effect only from the next onStart. The items list is
 * held by reference and shared with the adapter.
 */
package com.lannorel.amindpdf.view.bottomsheet;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.databinding.MenuActionSheetLayoutBinding;

import java.util.List;

public class OSMenuActionSheet extends OSActionSheet {
    private MenuActionSheetLayoutBinding binding;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final List<OSMASItem> items;
    private RecyclerView.ItemDecoration decoration;
    private OnItemClickListener itemClickListener;

    public OSMenuActionSheet(String OSASTitle, List<OSMASItem> items) {
        this(OSASTitle, "", items);
    }

    public OSMenuActionSheet(String OSASTitle, String OSASSubTitle, List<OSMASItem> items) {
        super(OSASTitle, OSASSubTitle);
        this.items = items;
    }

    private void initUI() {
        OSMASAdapter adapter = new OSMASAdapter(this.items);
        LinearLayoutManager lm = new LinearLayoutManager(this.getContext());
        // Removing first keeps repeated onStart calls from adding the same decoration twice, which
        // would apply its offsets and drawing twice.
        if(this.decoration != null) {
            binding.OSMASItemsView.removeItemDecoration(decoration);
            binding.OSMASItemsView.addItemDecoration(decoration);
        }
        binding.OSMASItemsView.setLayoutManager(lm);
        binding.OSMASItemsView.setAdapter(adapter);
        if(this.itemClickListener != null) {
            adapter.setOnItemClickListener(view -> {
                // The adapter reports the clicked view, so it is mapped back to a position.
                // RecyclerView gives NO_POSITION (-1) if the view no longer matches an adapter
                // item.
                int pos = binding.OSMASItemsView.getChildAdapterPosition(view);
                this.itemClickListener.onItemClick(pos);
            });
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initListeners() {
        // Keep the parent sheet from intercepting touches while the list can still scroll up
        binding.OSMASItemsView.setOnTouchListener((v, event) -> {
            // The -1 direction checks upward scrolling, which is true whenever the list is not at
            // its top.
            boolean canScroll = binding.OSMASItemsView.canScrollVertically(-1);
            binding.OSMASItemsView.requestDisallowInterceptTouchEvent(canScroll);
            // Returning false leaves the event to RecyclerView's own scrolling.
            return false;
        });
    }

    public RecyclerView.ItemDecoration getDecoration() {
        return decoration;
    }

    public List<OSMASItem> getItems() {
        return items;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainView = super.onCreateView(inflater, container, savedInstanceState);

        LinearLayout slot = mainView.findViewById(R.id.slotView);
        // Attaches the list layout inside the slot. The binding stays null until this runs, and
        // initUI depends on it.
        binding = MenuActionSheetLayoutBinding.inflate(inflater, slot, true);

        return mainView;
    }

    @Override
    public void onStart() {
        super.onStart();
        initUI();
        initListeners();
    }

    public void setDecoration(RecyclerView.ItemDecoration decoration) {
        this.decoration = decoration;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
