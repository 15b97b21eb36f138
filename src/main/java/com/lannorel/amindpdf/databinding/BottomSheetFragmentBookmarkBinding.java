/*
 * Gives typed access to the bottom_sheet_fragment_bookmark layout, a LinearLayout holding one
 * RecyclerView named list. Both inflate overloads end in bind, which looks list up among the
 * root's children and builds the binding; a missing list ends in a NullPointerException naming its
 * id.
 */
package com.lannorel.amindpdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannorel.amindpdf.R;

public final class BottomSheetFragmentBookmarkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView list;

  private BottomSheetFragmentBookmarkBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.list = list;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetFragmentBookmarkBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent leaves the root unattached and without parent-derived layout
    // parameters; the caller places it later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetFragmentBookmarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottom_sheet_fragment_bookmark, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetFragmentBookmarkBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the missing view, which is reported below.
    int id;
    missingId: {
      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      return new BottomSheetFragmentBookmarkBinding((LinearLayout) rootView, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: a layout without a list view reaches here with id still R.id.list, giving the
    // message Missing required view with ID: com.lannorel.amindpdf:id/list.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
