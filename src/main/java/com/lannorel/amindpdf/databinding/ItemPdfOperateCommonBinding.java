/*
 * Binds the swipe-menu list row whose root is a SuperSwipeMenuLayout holding two included
 * sub-layouts, the content area and the menu, each wrapped in its own binding object. Callers get
 * an instance through inflate, which loads R.layout.item_pdf_operate_common and hands the root to
 * bind, or by calling bind on a view that is already inflated. bind finds the two child views by
 * id, binds each through its nested binding class, and throws if either is absent.
 */
package com.lannorel.amindpdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannorel.amindpdf.R;
import com.superrecycleview.superlibrary.recycleview.swipemenu.SuperSwipeMenuLayout;

public final class ItemPdfOperateCommonBinding implements ViewBinding {
  @NonNull
  private final SuperSwipeMenuLayout rootView;

  @NonNull
  public final ItemPdfOperateBinding smContentView;

  @NonNull
  public final ItemSwipeMenuBinding smMenuView;

  private ItemPdfOperateCommonBinding(@NonNull SuperSwipeMenuLayout rootView,
      @NonNull ItemPdfOperateBinding smContentView, @NonNull ItemSwipeMenuBinding smMenuView) {
    this.rootView = rootView;
    this.smContentView = smContentView;
    this.smMenuView = smMenuView;
  }

  @Override
  @NonNull
  public SuperSwipeMenuLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPdfOperateCommonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPdfOperateCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives the root layout params suited to that parent, but attaching is done
    // separately below, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_pdf_operate_common, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPdfOperateCommonBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.smContentView;
      View smContentView = ViewBindings.findChildViewById(rootView, id);
      if (smContentView == null) {
        break missingId;
      }
      // Content is bound before the menu is looked up, so a missing view inside the content
      // sub-layout throws from the nested bind before smMenuView is ever checked.
      ItemPdfOperateBinding binding_smContentView = ItemPdfOperateBinding.bind(smContentView);

      id = R.id.smMenuView;
      View smMenuView = ViewBindings.findChildViewById(rootView, id);
      if (smMenuView == null) {
        break missingId;
      }
      ItemSwipeMenuBinding binding_smMenuView = ItemSwipeMenuBinding.bind(smMenuView);

      return new ItemPdfOperateCommonBinding((SuperSwipeMenuLayout) rootView, binding_smContentView,
          binding_smMenuView);
    }
    // id still holds the last id tried, which is the one that returned null, so the message names
    // exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
