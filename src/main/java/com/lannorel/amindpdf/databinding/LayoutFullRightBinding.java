/*
 * Holds typed references to the three text views of layout_full_right, whose root is a
 * LinearLayout. Either inflate method inflates the layout and passes the root to bind; bind also
 * serves views inflated elsewhere. Lookups run in the order no_save, refresh_authorization,
 * upgrade_subs. The first id not found becomes the subject of the thrown exception, so a returned
 * binding is always complete.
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

public final class LayoutFullRightBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A TextView in this layout, although other layouts use the same id for an ImageView. The
   * declared type must match the layout's element, or the lookup assignment throws
   * ClassCastException.
   */
  @NonNull
  public final TextView noSave;

  @NonNull
  public final TextView refreshAuthorization;

  @NonNull
  public final TextView upgradeSubs;

  private LayoutFullRightBinding(@NonNull LinearLayout rootView, @NonNull TextView noSave,
      @NonNull TextView refreshAuthorization, @NonNull TextView upgradeSubs) {
    this.rootView = rootView;
    this.noSave = noSave;
    this.refreshAuthorization = refreshAuthorization;
    this.upgradeSubs = upgradeSubs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFullRightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFullRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the new root instead of the parent, and the parent
    // only contributes layout parameters. addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_full_right, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFullRightBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.no_save;
      TextView noSave = ViewBindings.findChildViewById(rootView, id);
      if (noSave == null) {
        break missingId;
      }

      id = R.id.refresh_authorization;
      TextView refreshAuthorization = ViewBindings.findChildViewById(rootView, id);
      if (refreshAuthorization == null) {
        break missingId;
      }

      id = R.id.upgrade_subs;
      TextView upgradeSubs = ViewBindings.findChildViewById(rootView, id);
      // If only upgrade_subs is missing, id still holds R.id.upgrade_subs at the break. The
      // message then ends with that entry's full resource name.
      if (upgradeSubs == null) {
        break missingId;
      }

      // Requires the root of layout_full_right to be a LinearLayout.
      return new LayoutFullRightBinding((LinearLayout) rootView, noSave, refreshAuthorization,
          upgradeSubs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
