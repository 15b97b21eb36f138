/*
 * Holds typed references to the views of layout_full_permission: an image view and two text views
 * inside a ConstraintLayout root. Both inflate methods finish in bind, which checks the three ids
 * in declaration order. bind stops at the first missing view and throws an exception naming its
 * resource id. A binding is therefore only ever built with all its views present.
 */
package com.lannorel.amindpdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannorel.amindpdf.R;

public final class LayoutFullPermissionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed ImageView here, while the same id is bound as a TextView in the full-right layout. Each
   * binding reflects only its own layout file.
   */
  @NonNull
  public final ImageView noSave;

  @NonNull
  public final TextView noSubsSave;

  @NonNull
  public final TextView upgradeSubs;

  private LayoutFullPermissionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView noSave, @NonNull TextView noSubsSave, @NonNull TextView upgradeSubs) {
    this.rootView = rootView;
    this.noSave = noSave;
    this.noSubsSave = noSubsSave;
    this.upgradeSubs = upgradeSubs;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFullPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFullPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is this layout's root. Attaching happens
    // afterwards, only when attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.layout_full_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFullPermissionBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.no_save;
      // findChildViewById takes its result type from the variable it is assigned to. A view with
      // this id but of another class therefore fails with ClassCastException rather than the
      // missing-view exception below.
      ImageView noSave = ViewBindings.findChildViewById(rootView, id);
      if (noSave == null) {
        break missingId;
      }

      id = R.id.no_subs_save;
      TextView noSubsSave = ViewBindings.findChildViewById(rootView, id);
      if (noSubsSave == null) {
        break missingId;
      }

      id = R.id.upgrade_subs;
      TextView upgradeSubs = ViewBindings.findChildViewById(rootView, id);
      if (upgradeSubs == null) {
        break missingId;
      }

      // The cast holds only while the layout's root element is a ConstraintLayout.
      return new LayoutFullPermissionBinding((ConstraintLayout) rootView, noSave, noSubsSave,
          upgradeSubs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
