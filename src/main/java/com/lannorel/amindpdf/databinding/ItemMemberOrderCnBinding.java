/*
 * Holds typed references to one inflated item_member_order_cn layout: its root ConstraintLayout
 * and the twelve child views it requires. A binding comes from one of the two inflate overloads,
 * which both end in bind, or from calling bind on a view that is already inflated. bind looks up
 * each child once by resource id, in a fixed order, and throws at the first one that is absent. A
 * returned binding therefore always has every field set, and because the fields are final it stays
 * tied to the views found at bind time.
 */
package com.lannorel.amindpdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannorel.amindpdf.R;
import com.google.android.material.card.MaterialCardView;
import com.lihang.ShadowLayout;

public final class ItemMemberOrderCnBinding implements ViewBinding {
  /**
   * The same object that getRoot returns; it is private, so callers reach the root only through
   * the ViewBinding interface method.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout memberItem;

  @NonNull
  public final TextView memberItemCurrentPrice;

  @NonNull
  public final TextView memberItemCurrentPriceUnit;

  @NonNull
  public final TextView memberItemLimitPrice;

  @NonNull
  public final TextView memberItemOldPrice;

  @NonNull
  public final TextView memberItemPriceLimit;

  @NonNull
  public final TextView memberItemReorder;

  @NonNull
  public final TextView memberItemTip;

  @NonNull
  public final TextView memberItemTitle;

  @NonNull
  public final MaterialCardView memberRecommend;

  @NonNull
  public final TextView memberRecommendText;

  @NonNull
  public final ShadowLayout orderItem;

  /**
   * Private, so instances come only from bind, which has already checked that every view passed in
   * here is non-null.
   */
  private ItemMemberOrderCnBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout memberItem, @NonNull TextView memberItemCurrentPrice,
      @NonNull TextView memberItemCurrentPriceUnit, @NonNull TextView memberItemLimitPrice,
      @NonNull TextView memberItemOldPrice, @NonNull TextView memberItemPriceLimit,
      @NonNull TextView memberItemReorder, @NonNull TextView memberItemTip,
      @NonNull TextView memberItemTitle, @NonNull MaterialCardView memberRecommend,
      @NonNull TextView memberRecommendText, @NonNull ShadowLayout orderItem) {
    this.rootView = rootView;
    this.memberItem = memberItem;
    this.memberItemCurrentPrice = memberItemCurrentPrice;
    this.memberItemCurrentPriceUnit = memberItemCurrentPriceUnit;
    this.memberItemLimitPrice = memberItemLimitPrice;
    this.memberItemOldPrice = memberItemOldPrice;
    this.memberItemPriceLimit = memberItemPriceLimit;
    this.memberItemReorder = memberItemReorder;
    this.memberItemTip = memberItemTip;
    this.memberItemTitle = memberItemTitle;
    this.memberRecommend = memberRecommend;
    this.memberRecommendText = memberRecommendText;
    this.orderItem = orderItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMemberOrderCnBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMemberOrderCnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater build layout params that suit
    // the parent's type without adding the view. Attaching, when it is asked for, is done
    // separately below.
    View root = inflater.inflate(R.layout.item_member_order_cn, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths share bind's lookups, so a layout that lacks a required child fails here
    // as well.
    return bind(root);
  }

  /**
   * Accepts any view built from this layout. The root itself must be a ConstraintLayout, or the
   * cast at the return fails with a ClassCastException.
   */
  @NonNull
  public static ItemMemberOrderCnBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported below.
    int id;
    // In this labeled block, a null lookup breaks out to the throw that follows, and success
    // returns from inside the block. The code after the block therefore runs only on failure.
    missingId: {
      id = R.id.member_item;
      // findChildViewById searches the root's descendants and never matches the root itself, so
      // each id looked up here must belong to a child.
      ConstraintLayout memberItem = ViewBindings.findChildViewById(rootView, id);
      if (memberItem == null) {
        break missingId;
      }

      id = R.id.member_item_current_price;
      TextView memberItemCurrentPrice = ViewBindings.findChildViewById(rootView, id);
      if (memberItemCurrentPrice == null) {
        break missingId;
      }

      id = R.id.member_item_current_price_unit;
      TextView memberItemCurrentPriceUnit = ViewBindings.findChildViewById(rootView, id);
      if (memberItemCurrentPriceUnit == null) {
        break missingId;
      }

      id = R.id.member_item_limit_price;
      TextView memberItemLimitPrice = ViewBindings.findChildViewById(rootView, id);
      if (memberItemLimitPrice == null) {
        break missingId;
      }

      id = R.id.member_item_old_price;
      TextView memberItemOldPrice = ViewBindings.findChildViewById(rootView, id);
      if (memberItemOldPrice == null) {
        break missingId;
      }

      id = R.id.member_item_price_limit;
      TextView memberItemPriceLimit = ViewBindings.findChildViewById(rootView, id);
      if (memberItemPriceLimit == null) {
        break missingId;
      }

      id = R.id.member_item_reorder;
      TextView memberItemReorder = ViewBindings.findChildViewById(rootView, id);
      if (memberItemReorder == null) {
        break missingId;
      }

      id = R.id.member_item_tip;
      TextView memberItemTip = ViewBindings.findChildViewById(rootView, id);
      if (memberItemTip == null) {
        break missingId;
      }

      id = R.id.member_item_title;
      TextView memberItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (memberItemTitle == null) {
        break missingId;
      }

      id = R.id.member_recommend;
      MaterialCardView memberRecommend = ViewBindings.findChildViewById(rootView, id);
      if (memberRecommend == null) {
        break missingId;
      }

      id = R.id.member_recommend_text;
      TextView memberRecommendText = ViewBindings.findChildViewById(rootView, id);
      if (memberRecommendText == null) {
        break missingId;
      }

      id = R.id.order_item;
      ShadowLayout orderItem = ViewBindings.findChildViewById(rootView, id);
      if (orderItem == null) {
        break missingId;
      }

      // The constructor is reached only after all twelve lookups have returned non-null.
      return new ItemMemberOrderCnBinding((ConstraintLayout) rootView, memberItem,
          memberItemCurrentPrice, memberItemCurrentPriceUnit, memberItemLimitPrice,
          memberItemOldPrice, memberItemPriceLimit, memberItemReorder, memberItemTip,
          memberItemTitle, memberRecommend, memberRecommendText, orderItem);
    }
    // id still holds the id of the lookup that failed, because it is assigned before each search.
    // For example, if member_item is found but member_item_current_price is not, the message ends
    // with the resource name of member_item_current_price, in package:id/entry form. Only the
    // first missing view is named, even when several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
