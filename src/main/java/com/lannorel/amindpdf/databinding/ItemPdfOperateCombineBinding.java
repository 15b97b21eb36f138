/*
 * Binds an inflated item_pdf_operate_combine layout, whose root is a SuperSwipeMenuLayout, to two
 * nested bindings. Each nested binding is built by finding a child view by id and passing it to
 * that binding's own bind method. The content side uses ItemPdfOperateBinding and the menu side
 * uses ItemSwipeMenuBinding, so this layout depends on both inner layouts keeping their own
 * required ids.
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

public final class ItemPdfOperateCombineBinding implements ViewBinding {
  @NonNull
  private final SuperSwipeMenuLayout rootView;

  /**
   * A nested binding whose getRoot() is the child view with id smContentView inside this layout.
   */
  @NonNull
  public final ItemPdfOperateBinding smContentView;

  @NonNull
  public final ItemSwipeMenuBinding smMenuView;

  private ItemPdfOperateCombineBinding(@NonNull SuperSwipeMenuLayout rootView,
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
  public static ItemPdfOperateCombineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPdfOperateCombineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params. attachToParent alone decides whether the
    // root is added afterwards.
    View root = inflater.inflate(R.layout.item_pdf_operate_combine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a SuperSwipeMenuLayout, or the cast at the return throws a
   * ClassCastException.
   */
  @NonNull
  public static ItemPdfOperateCombineBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported below.
    int id;
    missingId: {
      id = R.id.smContentView;
      View smContentView = ViewBindings.findChildViewById(rootView, id);
      if (smContentView == null) {
        break missingId;
      }
      // The content binding is built before smMenuView is looked up. A missing child inside the
      // content view is therefore reported, by ItemPdfOperateBinding's own exception, before any
      // check on the menu view.
      ItemPdfOperateBinding binding_smContentView = ItemPdfOperateBinding.bind(smContentView);

      id = R.id.smMenuView;
      View smMenuView = ViewBindings.findChildViewById(rootView, id);
      if (smMenuView == null) {
        break missingId;
      }
      // Any failure inside this nested bind throws from that call and does not pass through the
      // missing-id handling below.
      ItemSwipeMenuBinding binding_smMenuView = ItemSwipeMenuBinding.bind(smMenuView);

      return new ItemPdfOperateCombineBinding((SuperSwipeMenuLayout) rootView,
          binding_smContentView, binding_smMenuView);
    }
    // This handling covers only the two ids looked up directly here, smContentView and smMenuView.
    // Errors from the nested bind calls never reach it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
