/*
 * Wraps the item_support_tool_view layout, whose root is a ShadowLayout containing an image, a
 * ConstraintLayout and two text views. An instance comes from inflate, which loads the layout
 * without attaching and then calls bind, or from bind called directly on a view obtained
 * elsewhere. bind resolves the four children by id, each one required, and returns a binding whose
 * getRoot gives back the ShadowLayout.
 */
package com.lannorel.amindpdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannorel.amindpdf.R;
import com.lihang.ShadowLayout;

public final class ItemSupportToolViewBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows ViewBinding's return type to
   * ShadowLayout.
   */
  @NonNull
  private final ShadowLayout rootView;

  @NonNull
  public final ImageView llBg;

  @NonNull
  public final ConstraintLayout mainCvSupportToolItem;

  @NonNull
  public final TextView mainTvSupportToolItemContent;

  @NonNull
  public final TextView mainTvSupportToolItemTitle;

  private ItemSupportToolViewBinding(@NonNull ShadowLayout rootView, @NonNull ImageView llBg,
      @NonNull ConstraintLayout mainCvSupportToolItem,
      @NonNull TextView mainTvSupportToolItemContent,
      @NonNull TextView mainTvSupportToolItemTitle) {
    this.rootView = rootView;
    this.llBg = llBg;
    this.mainCvSupportToolItem = mainCvSupportToolItem;
    this.mainTvSupportToolItemContent = mainTvSupportToolItemContent;
    this.mainTvSupportToolItemTitle = mainTvSupportToolItemTitle;
  }

  @Override
  @NonNull
  public ShadowLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSupportToolViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSupportToolViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, the inflated root still takes layout params from parent; the
    // optional addView afterwards does the attaching, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_support_tool_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSupportToolViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.ll_bg;
      // The result of findChildViewById is assigned to the declared type, so a view with this id
      // but of another class throws ClassCastException here instead of yielding null.
      ImageView llBg = ViewBindings.findChildViewById(rootView, id);
      if (llBg == null) {
        break missingId;
      }

      id = R.id.main_cv_support_tool_item;
      // Lookups search the views beneath rootView, so this ConstraintLayout may sit at any depth,
      // not only as a direct child.
      ConstraintLayout mainCvSupportToolItem = ViewBindings.findChildViewById(rootView, id);
      if (mainCvSupportToolItem == null) {
        break missingId;
      }

      id = R.id.main_tv_support_tool_item_content;
      TextView mainTvSupportToolItemContent = ViewBindings.findChildViewById(rootView, id);
      if (mainTvSupportToolItemContent == null) {
        break missingId;
      }

      id = R.id.main_tv_support_tool_item_title;
      TextView mainTvSupportToolItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainTvSupportToolItemTitle == null) {
        break missingId;
      }

      return new ItemSupportToolViewBinding((ShadowLayout) rootView, llBg, mainCvSupportToolItem,
          mainTvSupportToolItemContent, mainTvSupportToolItemTitle);
    }
    // Reached only through a break, so id is always a lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
