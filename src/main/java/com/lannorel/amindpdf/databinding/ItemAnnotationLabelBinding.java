/*
 * Wraps an inflated item_annotation_label layout, exposing its ShadowLayout root and the single
 * text view inside it. The inflate overloads inflate detached, attach manually on request and
 * delegate to bind, which is also the entry point for a view that is already inflated.
 */
package com.lannorel.amindpdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannorel.amindpdf.R;
import com.lihang.ShadowLayout;

/** A view binding for {@link com.lannorel.amindpdf.R.layout#item_annotation_label}. */
public final class ItemAnnotationLabelBinding implements ViewBinding {
  @NonNull
  private final ShadowLayout rootView;

  @NonNull
  public final TextView flowTag;

  private ItemAnnotationLabelBinding(@NonNull ShadowLayout rootView, @NonNull TextView flowTag) {
    this.rootView = rootView;
    this.flowTag = flowTag;
  }

  @Override
  @NonNull
  public ShadowLayout getRoot() {
    return rootView;
  }

  /** Inflates {@link ItemAnnotationLabelBinding} from {@link LayoutInflater}. */
  @NonNull
  public static ItemAnnotationLabelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /** Inflates {@link ItemAnnotationLabelBinding} from {@link LayoutInflater} and attaches it to a
   * root {@link ViewGroup}. */
  @NonNull
  public static ItemAnnotationLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view as the layout root, which bind then
    // casts.
    View root = inflater.inflate(R.layout.item_annotation_label, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  /** Binds the given {@link View} by attaching to {@link ViewBinding}. */
  @SuppressWarnings({"unused", "RedundantSuppression"})
  @NonNull
  public static ItemAnnotationLabelBinding bind(@NonNull View rootView) {
    TextView flowTag = ViewBindings.findChildViewById(rootView, R.id.flow_tag);
    if (flowTag == null) {
      // Reports the resource name of the absent view so a layout that loses flow_tag fails here
      // with a readable message.
      String missingId = rootView.getResources().getResourceName(R.id.flow_tag);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // Throws ClassCastException if the root of the given view is not a ShadowLayout.
    return new ItemAnnotationLabelBinding((ShadowLayout) rootView, flowTag);
  }
}
