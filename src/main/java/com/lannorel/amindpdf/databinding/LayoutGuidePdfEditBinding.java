/*
 * Wraps layout_guide_pdf_edit: a LinearLayout root and its required LinearLayout child indicator.
 * The inflate methods inflate the layout and delegate to bind. bind looks up indicator by id and,
 * if it is absent, throws an exception carrying the id's resource name, so a returned binding
 * always has both views.
 */
package com.lannorel.amindpdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannorel.amindpdf.R;

public final class LayoutGuidePdfEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed LinearLayout, matching the layout element. Another view class with this id throws
   * ClassCastException during bind.
   */
  @NonNull
  public final LinearLayout indicator;

  private LayoutGuidePdfEditBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout indicator) {
    this.rootView = rootView;
    this.indicator = indicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGuidePdfEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGuidePdfEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root. Passing parent still supplies
    // layout parameters, and parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.layout_guide_pdf_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGuidePdfEditBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.indicator;
      LinearLayout indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      return new LayoutGuidePdfEditBinding((LinearLayout) rootView, indicator);
    }
    // Only one lookup exists, so the name here always belongs to R.id.indicator.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
