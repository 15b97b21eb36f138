/*
 * Wraps an inflated item_annotation_ex layout so callers reach its root and its remove icon as
 * typed fields instead of repeated view lookups. Both inflate overloads inflate without attaching,
 * optionally add the root to the parent themselves, then hand the root to bind, which finds the
 * icon and fails fast when it is absent.
 */
package com.lannorel.amindpdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannorel.amindpdf.R;

/** A view binding for {@link com.lannorel.amindpdf.R.layout#item_annotation_ex}. */
public final class ItemAnnotationExBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView actionRemove;

  private ItemAnnotationExBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView actionRemove) {
    this.rootView = rootView;
    this.actionRemove = actionRemove;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /** Inflates {@link ItemAnnotationExBinding} from {@link LayoutInflater}. */
  @NonNull
  public static ItemAnnotationExBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /** Inflates {@link ItemAnnotationExBinding} from {@link LayoutInflater} and attaches it to a
   * root {@link ViewGroup}. */
  @NonNull
  public static ItemAnnotationExBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root rather than the parent, so
    // bind always receives the view it expects to cast.
    View root = inflater.inflate(R.layout.item_annotation_ex, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, otherwise this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  /** Binds the given {@link View} by attaching to {@link ViewBinding}. */
  @SuppressWarnings({"unused", "RedundantSuppression"})
  @NonNull
  public static ItemAnnotationExBinding bind(@NonNull View rootView) {
    ImageView actionRemove = ViewBindings.findChildViewById(rootView, R.id.action_remove);
    if (actionRemove == null) {
      // The exception names the missing resource, so a layout that drops action_remove fails at
      // bind time instead of leaving a null field.
      String missingId = rootView.getResources().getResourceName(R.id.action_remove);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
    // ClassCastException.
    return new ItemAnnotationExBinding((ConstraintLayout) rootView, actionRemove);
  }
}
