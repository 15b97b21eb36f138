/*
 * Binds layout_rate_us, which holds a centre Guideline and three TextViews. Inflation routes into
 * bind, which looks up each view by ID under the root. It then either builds the instance or
 * throws with the name of the first view not found.
 */
package com.lannorel.amindpdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannorel.amindpdf.R;

public final class LayoutRateUsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Guideline is a ConstraintLayout helper view. It draws nothing, but it is found and held like
   * any other child.
   */
  @NonNull
  public final Guideline guidelineCenter;

  @NonNull
  public final TextView rateUsImprove;

  @NonNull
  public final TextView rateUsNo;

  @NonNull
  public final TextView rateUsOk;

  private LayoutRateUsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidelineCenter, @NonNull TextView rateUsImprove,
      @NonNull TextView rateUsNo, @NonNull TextView rateUsOk) {
    this.rootView = rootView;
    this.guidelineCenter = guidelineCenter;
    this.rateUsImprove = rateUsImprove;
    this.rateUsNo = rateUsNo;
    this.rateUsOk = rateUsOk;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRateUsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRateUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params only. Attachment, when requested, is done by the
    // addView that follows.
    View root = inflater.inflate(R.layout.layout_rate_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRateUsBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block gives every check one shared exit. Any break skips the constructor and
    // reaches the throw with id set to the last ID tried.
    missingId: {
      id = R.id.guideline_center;
      Guideline guidelineCenter = ViewBindings.findChildViewById(rootView, id);
      if (guidelineCenter == null) {
        break missingId;
      }

      id = R.id.rate_us_improve;
      TextView rateUsImprove = ViewBindings.findChildViewById(rootView, id);
      if (rateUsImprove == null) {
        break missingId;
      }

      id = R.id.rate_us_no;
      TextView rateUsNo = ViewBindings.findChildViewById(rootView, id);
      if (rateUsNo == null) {
        break missingId;
      }

      id = R.id.rate_us_ok;
      TextView rateUsOk = ViewBindings.findChildViewById(rootView, id);
      if (rateUsOk == null) {
        break missingId;
      }

      // Reached only when all four views are found. The root must be a ConstraintLayout for this
      // cast.
      return new LayoutRateUsBinding((ConstraintLayout) rootView, guidelineCenter, rateUsImprove,
          rateUsNo, rateUsOk);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
