package com.lannorel.amindpdf.view.bottomsheet;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.MenuRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.lannorel.amindpdf.utils.DisplayUtil;

import java.util.ArrayList;

/**
 * A bottom sheet showing an optional header view above the items of one or more menu resources.
 * A tapped item goes to the listener with the tag the sheet was shown under.
 */
public class ModalBottomSheetDialog extends BottomSheetDialogFragment {

    private static final String KEY_MENUS = "menus";
    private static final String KEY_ROUNDED = "rounded";

    public interface Listener {
        void onItemSelected(String tag, Item item);
    }

    private View contentView;
    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = requireContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        if (requireArguments().getBoolean(KEY_ROUNDED)) {
            float radius = DisplayUtil.dp2px(context, 16);
            background.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
        }
        root.setBackground(background);
        if (contentView != null) {
            if (contentView.getParent() != null) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            root.addView(contentView);
        }
        ArrayList<ItemHolder> menus = requireArguments().getParcelableArrayList(KEY_MENUS);
        for (ItemHolder holder : menus) {
            Menu menu = new PopupMenu(context, root).getMenu();
            new MenuInflater(context).inflate(holder.getResource(), menu);
            for (int i = 0; i < menu.size(); i++) {
                MenuItem menuItem = menu.getItem(i);
                if (menuItem.isVisible()) {
                    root.addView(itemView(context, new Item(menuItem.getItemId(), menuItem.getTitle(), menuItem.getIcon())));
                }
            }
        }
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Lets the rounded corners of the sheet's own background show.
        View sheet = (View) requireView().getParent();
        sheet.setBackgroundColor(Color.TRANSPARENT);
    }

    private View itemView(Context context, Item item) {
        TextView view = new TextView(context);
        int padding = DisplayUtil.dp2px(context, 16);
        view.setPadding(padding, 0, padding, 0);
        view.setMinHeight(DisplayUtil.dp2px(context, 52));
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setTextColor(Color.BLACK);
        view.setText(item.getTitle());
        view.setCompoundDrawablePadding(padding);
        view.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), null, null, null);
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemSelected(getTag(), item);
            }
        });
        return view;
    }

    public static class Builder {
        private final ArrayList<ItemHolder> menus = new ArrayList<>();
        private boolean roundedModal;
        private View contentView;

        public Builder setRoundedModal(boolean roundedModal) {
            this.roundedModal = roundedModal;
            return this;
        }

        /** The view shown above the items. */
        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public Builder add(@MenuRes int menuRes) {
            menus.add(new ItemHolder(menuRes));
            return this;
        }

        public ModalBottomSheetDialog build() {
            ModalBottomSheetDialog dialog = new ModalBottomSheetDialog();
            Bundle args = new Bundle();
            args.putParcelableArrayList(KEY_MENUS, menus);
            args.putBoolean(KEY_ROUNDED, roundedModal);
            dialog.setArguments(args);
            dialog.contentView = contentView;
            return dialog;
        }
    }
}
