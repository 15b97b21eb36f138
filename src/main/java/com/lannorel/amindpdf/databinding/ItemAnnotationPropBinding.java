/*
 * Binds the item_annotation_prop layout, a RelativeLayout row with an expand icon. The root itself
 * doubles as the row background, so the same view is exposed twice, once through getRoot and once
 * as rlPropBg. bind needs only one child lookup and throws if the icon id is missing.
 */
package com.lannorel.amindpdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannorel.amindpdf.R;

/** A view binding for {@link com.lannorel.amindpdf.R.layout#item_annotation_prop}. */
public final class ItemAnnotationPropBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivPropExpand;

  /**
   * Same object as rootView; changing its background or visibility changes the whole row.
   */
  @NonNull
  public final RelativeLayout rlPropBg;

  private ItemAnnotationPropBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivPropExpand, @NonNull RelativeLayout rlPropBg) {
    this.rootView = rootView;
    this.ivPropExpand = ivPropExpand;
    this.rlPropBg = rlPropBg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /** Inflates {@link ItemAnnotationPropBinding} from {@link LayoutInflater}. */
  @NonNull
  public static ItemAnnotationPropBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /** Inflates {@link ItemAnnotationPropBinding} from {@link LayoutInflater} and attaches it to a
   * root {@link ViewGroup}. */
  @NonNull
  public static ItemAnnotationPropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation keeps the returned view as the RelativeLayout root that bind casts.
    View root = inflater.inflate(R.layout.item_annotation_prop, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  /** Binds the given {@link View} by attaching to {@link ViewBinding}. */
  @SuppressWarnings({"unused", "RedundantSuppression"})
  @NonNull
  public static ItemAnnotationPropBinding bind(@NonNull View rootView) {
    // Records the id being looked up so the error message after the block can name it.
    int id;
    missingId: {
      id = R.id.iv_prop_expand;
      ImageView ivPropExpand = ViewBindings.findChildViewById(rootView, id);
      if (ivPropExpand != null) {

        // No lookup is needed because the background view is the root; a root that is not a
        // RelativeLayout throws ClassCastException here.
        RelativeLayout rlPropBg = (RelativeLayout) rootView;

        return new ItemAnnotationPropBinding((RelativeLayout) rootView, ivPropExpand, rlPropBg);
      }
      // Reached only when the expand icon was not found.
      break missingId;
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
