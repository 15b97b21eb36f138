/*
 * Binds the item_annotation_type layout: a RelativeLayout row that contains an expand icon and
 * also serves as its own background view. The inflate overloads inflate detached, attach on
 * request and call bind, which finds the icon and exposes the root twice, as getRoot and as
 * rlTypeBg.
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

/** A view binding for {@link com.lannorel.amindpdf.R.layout#item_annotation_type}. */
public final class ItemAnnotationTypeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivAnnotationExpand;

  /**
   * Refers to the very same view as rootView, so styling it styles the entire row.
   */
  @NonNull
  public final RelativeLayout rlTypeBg;

  private ItemAnnotationTypeBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivAnnotationExpand, @NonNull RelativeLayout rlTypeBg) {
    this.rootView = rootView;
    this.ivAnnotationExpand = ivAnnotationExpand;
    this.rlTypeBg = rlTypeBg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /** Inflates {@link ItemAnnotationTypeBinding} from {@link LayoutInflater}. */
  @NonNull
  public static ItemAnnotationTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /** Inflates {@link ItemAnnotationTypeBinding} from {@link LayoutInflater} and attaches it to a
   * root {@link ViewGroup}. */
  @NonNull
  public static ItemAnnotationTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so the inflater returns the row root, not the parent.
    View root = inflater.inflate(R.layout.item_annotation_type, parent, false);
    if (attachToParent) {
      // Throws if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  /** Binds the given {@link View} by attaching to {@link ViewBinding}. */
  @SuppressWarnings({"unused", "RedundantSuppression"})
  @NonNull
  public static ItemAnnotationTypeBinding bind(@NonNull View rootView) {
    // Tracks the id under search so the exception after the block reports the right resource.
    int id;
    missingId: {
      id = R.id.iv_annotation_expand;
      ImageView ivAnnotationExpand = ViewBindings.findChildViewById(rootView, id);
      if (ivAnnotationExpand != null) {

        // Cast of the root rather than a lookup; a root that is not a RelativeLayout throws
        // ClassCastException.
        RelativeLayout rlTypeBg = (RelativeLayout) rootView;

        return new ItemAnnotationTypeBinding((RelativeLayout) rootView, ivAnnotationExpand,
            rlTypeBg);
      }
      break missingId;
    }
    // Only reached when iv_annotation_expand is absent from the given view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
