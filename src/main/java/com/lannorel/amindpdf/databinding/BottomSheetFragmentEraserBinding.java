/*
 * Holds typed references to the views of the bottom_sheet_fragment_eraser layout: a LinearLayout
 * root, one TextView, five CheckableImageView selectors and two CheckedTextView selectors. Callers
 * either use inflate, which builds the view tree and passes it to bind, or call bind directly on a
 * view they already inflated. bind looks up every id once and throws if any is absent, so on any
 * instance every public field refers to a live view and callers can read the fields instead of
 * searching by id.
 */
package com.lannorel.amindpdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.view.CheckableImageView;

public final class BottomSheetFragmentEraserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bottomSheetEraserName;

  @NonNull
  public final CheckableImageView checkRubberSize10;

  @NonNull
  public final CheckableImageView checkRubberSize15;

  @NonNull
  public final CheckableImageView checkRubberSize20;

  @NonNull
  public final CheckableImageView checkRubberSize25;

  @NonNull
  public final CheckableImageView checkRubberSize30;

  @NonNull
  public final CheckedTextView checkRubberTypeAll;

  @NonNull
  public final CheckedTextView checkRubberTypeApart;

  /**
   * Private, so instances come only from bind, and only after bind has checked that each view
   * exists.
   */
  private BottomSheetFragmentEraserBinding(@NonNull LinearLayout rootView,
      @NonNull TextView bottomSheetEraserName, @NonNull CheckableImageView checkRubberSize10,
      @NonNull CheckableImageView checkRubberSize15, @NonNull CheckableImageView checkRubberSize20,
      @NonNull CheckableImageView checkRubberSize25, @NonNull CheckableImageView checkRubberSize30,
      @NonNull CheckedTextView checkRubberTypeAll,
      @NonNull CheckedTextView checkRubberTypeApart) {
    this.rootView = rootView;
    this.bottomSheetEraserName = bottomSheetEraserName;
    this.checkRubberSize10 = checkRubberSize10;
    this.checkRubberSize15 = checkRubberSize15;
    this.checkRubberSize20 = checkRubberSize20;
    this.checkRubberSize25 = checkRubberSize25;
    this.checkRubberSize30 = checkRubberSize30;
    this.checkRubberTypeAll = checkRubberTypeAll;
    this.checkRubberTypeApart = checkRubberTypeApart;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetFragmentEraserBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout params are not resolved against any container
    // and the view is not attached anywhere; the caller must add it later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetFragmentEraserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, because LayoutInflater would otherwise return the parent
    // instead of the inflated root, and bind needs the layout's own root. The parent is still used
    // to build the root's layout params.
    View root = inflater.inflate(R.layout.bottom_sheet_fragment_eraser, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetFragmentEraserBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id in id before it searches. On the first null, break leaves the block
    // with id still naming that view, and the later lookups are skipped.
    missingId: {
      id = R.id.bottom_sheet_eraser_name;
      TextView bottomSheetEraserName = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetEraserName == null) {
        break missingId;
      }

      id = R.id.check_rubber_size_10;
      CheckableImageView checkRubberSize10 = ViewBindings.findChildViewById(rootView, id);
      if (checkRubberSize10 == null) {
        break missingId;
      }

      id = R.id.check_rubber_size_15;
      CheckableImageView checkRubberSize15 = ViewBindings.findChildViewById(rootView, id);
      if (checkRubberSize15 == null) {
        break missingId;
      }

      id = R.id.check_rubber_size_20;
      CheckableImageView checkRubberSize20 = ViewBindings.findChildViewById(rootView, id);
      if (checkRubberSize20 == null) {
        break missingId;
      }

      id = R.id.check_rubber_size_25;
      CheckableImageView checkRubberSize25 = ViewBindings.findChildViewById(rootView, id);
      if (checkRubberSize25 == null) {
        break missingId;
      }

      id = R.id.check_rubber_size_30;
      CheckableImageView checkRubberSize30 = ViewBindings.findChildViewById(rootView, id);
      if (checkRubberSize30 == null) {
        break missingId;
      }

      id = R.id.check_rubber_type_all;
      CheckedTextView checkRubberTypeAll = ViewBindings.findChildViewById(rootView, id);
      if (checkRubberTypeAll == null) {
        break missingId;
      }

      id = R.id.check_rubber_type_apart;
      CheckedTextView checkRubberTypeApart = ViewBindings.findChildViewById(rootView, id);
      if (checkRubberTypeApart == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout; any other root type
      // throws ClassCastException here.
      return new BottomSheetFragmentEraserBinding((LinearLayout) rootView, bottomSheetEraserName,
          checkRubberSize10, checkRubberSize15, checkRubberSize20, checkRubberSize25,
          checkRubberSize30, checkRubberTypeAll, checkRubberTypeApart);
    }
    // Turns the failing int id into its full resource name, for example
    // com.lannorel.amindpdf:id/check_rubber_type_all, so that the exception message names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
