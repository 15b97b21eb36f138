/*
 * Binds the action_sheet_base_layout view tree to typed fields. inflate builds the tree and passes
 * it to bind, which looks up each required child by id and throws as soon as one is missing. The
 * root LinearLayout is exposed both through getRoot and as OSASView.
 */
package com.lannorel.amindpdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannorel.amindpdf.R;

public final class ActionSheetBaseLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView OSASSubTitle;

  @NonNull
  public final TextView OSASTitle;

  /**
   * This is the root view itself, not a child found by id, so it is the same object that getRoot
   * returns.
   */
  @NonNull
  public final LinearLayout OSASView;

  @NonNull
  public final LinearLayout slotView;

  private ActionSheetBaseLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView OSASSubTitle, @NonNull TextView OSASTitle, @NonNull LinearLayout OSASView,
      @NonNull LinearLayout slotView) {
    this.rootView = rootView;
    this.OSASSubTitle = OSASSubTitle;
    this.OSASTitle = OSASTitle;
    this.OSASView = OSASView;
    this.slotView = slotView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionSheetBaseLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionSheetBaseLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root's layout attributes resolve against it, and false defers
    // attaching to the explicit step below.
    View root = inflater.inflate(R.layout.action_sheet_base_layout, parent, false);
    // parent is marked @Nullable, but when attachToParent is true it must be non-null, or addView
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionSheetBaseLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so when a break leaves the block it still names the first
    // child that was not found. No later lookups run.
    missingId: {
      id = R.id.OSASSubTitle;
      TextView OSASSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (OSASSubTitle == null) {
        break missingId;
      }

      id = R.id.OSASTitle;
      TextView OSASTitle = ViewBindings.findChildViewById(rootView, id);
      if (OSASTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException here.
      LinearLayout OSASView = (LinearLayout) rootView;

      id = R.id.slotView;
      LinearLayout slotView = ViewBindings.findChildViewById(rootView, id);
      if (slotView == null) {
        break missingId;
      }

      return new ActionSheetBaseLayoutBinding((LinearLayout) rootView, OSASSubTitle, OSASTitle,
          OSASView, slotView);
    }
    // getResourceName turns the numeric id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
