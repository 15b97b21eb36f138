/*
 * Binds an inflated item_pdf_color layout to its ConstraintLayout root and the single ShadowLayout
 * found under it by id. inflate hands the new tree to bind, which throws naming the id if that one
 * child is absent.
 */
package com.lannorel.amindpdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannorel.amindpdf.R;
import com.lihang.ShadowLayout;

public final class ItemPdfColorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShadowLayout annotateColorChoose;

  private ItemPdfColorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShadowLayout annotateColorChoose) {
    this.rootView = rootView;
    this.annotateColorChoose = annotateColorChoose;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPdfColorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPdfColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when a parent is given, so adding the root stays
    // under the control of attachToParent.
    View root = inflater.inflate(R.layout.item_pdf_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPdfColorBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported below.
    int id;
    missingId: {
      // This is the only required child, so the throw below can only ever name
      // annotate_color_choose.
      id = R.id.annotate_color_choose;
      ShadowLayout annotateColorChoose = ViewBindings.findChildViewById(rootView, id);
      if (annotateColorChoose == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so binding a view with any other root type fails
      // here with a ClassCastException rather than a missing-view error.
      return new ItemPdfColorBinding((ConstraintLayout) rootView, annotateColorChoose);
    }
    // Reached only through the break above, when the ShadowLayout lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
