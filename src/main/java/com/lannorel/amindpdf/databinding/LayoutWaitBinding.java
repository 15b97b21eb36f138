/*
 * Wraps layout_wait, which exposes no child views. The binding holds only its ConstraintLayout
 * root, and bind does no lookups.
 */
package com.lannorel.amindpdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lannorel.amindpdf.R;

public final class LayoutWaitBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private LayoutWaitBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWaitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWaitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the same inflate-then-attach steps as the other bindings. attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_wait, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWaitBinding bind(@NonNull View rootView) {
    // With no child lookups to fail, the only check is on rootView itself. A null rootView throws
    // NullPointerException with the message rootView, and a root that is not a ConstraintLayout
    // fails the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutWaitBinding((ConstraintLayout) rootView);
  }
}
