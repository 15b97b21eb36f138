/*
 * Wraps a layout whose root is itself a single TextView and exposes that view both through getRoot
 * and as header; inflate hands the inflated view to bind, which does no child lookups.
 */
package com.lannorel.amindpdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lannorel.amindpdf.R;

public final class BottomSheetFragmentHeaderBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView header;

  private BottomSheetFragmentHeaderBinding(@NonNull TextView rootView, @NonNull TextView header) {
    this.rootView = rootView;
    this.header = header;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetFragmentHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetFragmentHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottom_sheet_fragment_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetFragmentHeaderBinding bind(@NonNull View rootView) {
    // This explicit check is needed because there is no id lookup that would otherwise fail on a
    // null view; the message names the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // header and the root are the same object; a root that is not a TextView throws
    // ClassCastException.
    TextView header = (TextView) rootView;

    return new BottomSheetFragmentHeaderBinding((TextView) rootView, header);
  }
}
