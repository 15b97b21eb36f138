/*
 * Holds typed references to the views of the activity_outline layout so callers avoid repeated
 * lookups. Both inflate overloads build the view tree and pass it to bind, which can also be used
 * on a tree inflated elsewhere. bind finds each required child and throws, naming the resource,
 * when one is absent, so a returned binding has every field set.
 */
package com.lannorel.amindpdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.lannorel.amindpdf.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class ActivityOutlineBinding implements ViewBinding {
  /**
   * Private, and handed out through getRoot as the ViewBinding contract requires; it is the very
   * view that was given to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final MagicIndicator outlineIndicator;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivityOutlineBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull Guideline guidelineTop, @NonNull MagicIndicator outlineIndicator,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.back = back;
    this.guidelineTop = guidelineTop;
    this.outlineIndicator = outlineIndicator;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOutlineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOutlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed to the inflater and attaching is done by hand below; the parent only
    // supplies layout params, and a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_outline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOutlineBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this block to the error path with id still holding the value
    // that failed, so only the first missing view in this order is reported.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.guideline_top;
      Guideline guidelineTop = ViewBindings.findChildViewById(rootView, id);
      if (guidelineTop == null) {
        break missingId;
      }

      id = R.id.outline_indicator;
      MagicIndicator outlineIndicator = ViewBindings.findChildViewById(rootView, id);
      if (outlineIndicator == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with ClassCastException instead of the
      // missing-view message.
      return new ActivityOutlineBinding((ConstraintLayout) rootView, back, guidelineTop,
          outlineIndicator, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
