/*
 * Holds typed references to the views of the fragment_scan_main layout, whose root is a
 * FrameLayout. Either inflate overload inflates the layout and passes the root to bind. bind
 * exposes the root itself as baseLayout and looks up six children by id in a fixed order, building
 * the binding only when all six are found. A missing child stops bind with an exception naming the
 * first id not found.
 */
package com.lannorel.amindpdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannorel.amindpdf.R;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

public final class FragmentScanMainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The same object as rootView, so baseLayout and getRoot() return one view under two names.
   */
  @NonNull
  public final FrameLayout baseLayout;

  @NonNull
  public final LinearLayout emptyList;

  @NonNull
  public final ImageView emptyListIcon;

  @NonNull
  public final TextView emptyListMessage;

  @NonNull
  public final TextView emptyListTitle;

  @NonNull
  public final SuperRecyclerView rw;

  @NonNull
  public final Button scanBtn;

  /**
   * Private, so only bind constructs this, after every looked-up view has passed its null check.
   */
  private FragmentScanMainBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout baseLayout,
      @NonNull LinearLayout emptyList, @NonNull ImageView emptyListIcon,
      @NonNull TextView emptyListMessage, @NonNull TextView emptyListTitle,
      @NonNull SuperRecyclerView rw, @NonNull Button scanBtn) {
    this.rootView = rootView;
    this.baseLayout = baseLayout;
    this.emptyList = emptyList;
    this.emptyListIcon = emptyListIcon;
    this.emptyListMessage = emptyListMessage;
    this.emptyListTitle = emptyListTitle;
    this.rw = rw;
    this.scanBtn = scanBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScanMainBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root's layout_ attributes are not resolved against a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScanMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params; attaching happens below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_scan_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScanMainBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a FrameLayout fails with
      // ClassCastException before any missing-id check can run.
      FrameLayout baseLayout = (FrameLayout) rootView;

      // If empty_list through empty_list_title are found but rw is not, id is R.id.rw at the
      // break, and scanBtn is never searched for.
      id = R.id.empty_list;
      LinearLayout emptyList = ViewBindings.findChildViewById(rootView, id);
      if (emptyList == null) {
        break missingId;
      }

      id = R.id.empty_list_icon;
      ImageView emptyListIcon = ViewBindings.findChildViewById(rootView, id);
      if (emptyListIcon == null) {
        break missingId;
      }

      id = R.id.empty_list_message;
      TextView emptyListMessage = ViewBindings.findChildViewById(rootView, id);
      if (emptyListMessage == null) {
        break missingId;
      }

      id = R.id.empty_list_title;
      TextView emptyListTitle = ViewBindings.findChildViewById(rootView, id);
      if (emptyListTitle == null) {
        break missingId;
      }

      id = R.id.rw;
      SuperRecyclerView rw = ViewBindings.findChildViewById(rootView, id);
      if (rw == null) {
        break missingId;
      }

      id = R.id.scanBtn;
      Button scanBtn = ViewBindings.findChildViewById(rootView, id);
      if (scanBtn == null) {
        break missingId;
      }

      // The casts of rootView here and at baseLayout both use the same view, so the same object is
      // passed for both the rootView and baseLayout arguments.
      return new FragmentScanMainBinding((FrameLayout) rootView, baseLayout, emptyList,
          emptyListIcon, emptyListMessage, emptyListTitle, rw, scanBtn);
    }
    // Produces the package:id/entry name, for example package:id/scanBtn, so the message names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
