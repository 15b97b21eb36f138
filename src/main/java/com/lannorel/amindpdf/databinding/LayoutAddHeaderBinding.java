/*
 * Binds layout_add_header, a ConstraintLayout holding one ImageView and four TextViews. inflate
 * loads the layout, attaches it to parent only when asked, and hands it to bind. bind requires all
 * five children and throws on the first one it cannot find. After construction the binding only
 * hands out the stored references, with getRoot returning the ConstraintLayout.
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

public final class LayoutAddHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgTab;

  @NonNull
  public final TextView tvCreate;

  @NonNull
  public final TextView tvCreateBlank;

  @NonNull
  public final TextView tvCreateFromPic;

  @NonNull
  public final TextView tvCreateFromScan;

  private LayoutAddHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgTab,
      @NonNull TextView tvCreate, @NonNull TextView tvCreateBlank,
      @NonNull TextView tvCreateFromPic, @NonNull TextView tvCreateFromScan) {
    this.rootView = rootView;
    this.imgTab = imgTab;
    this.tvCreate = tvCreate;
    this.tvCreateBlank = tvCreateBlank;
    this.tvCreateFromPic = tvCreateFromPic;
    this.tvCreateFromScan = tvCreateFromScan;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAddHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAddHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives the root layout params suited to that parent while attachToRoot stays
    // false; a true attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.layout_add_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAddHeaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Checks run in the order img_tab, tv_create, tv_create_blank, tv_create_from_pic,
    // tv_create_from_scan. If both tv_create and tv_create_from_scan were missing, only tv_create
    // would be reported, because the block exits on the first null.
    missingId: {
      id = R.id.img_tab;
      ImageView imgTab = ViewBindings.findChildViewById(rootView, id);
      if (imgTab == null) {
        break missingId;
      }

      id = R.id.tv_create;
      TextView tvCreate = ViewBindings.findChildViewById(rootView, id);
      if (tvCreate == null) {
        break missingId;
      }

      id = R.id.tv_create_blank;
      TextView tvCreateBlank = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateBlank == null) {
        break missingId;
      }

      id = R.id.tv_create_from_pic;
      TextView tvCreateFromPic = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateFromPic == null) {
        break missingId;
      }

      id = R.id.tv_create_from_scan;
      TextView tvCreateFromScan = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateFromScan == null) {
        break missingId;
      }

      // No binding object exists until every lookup has succeeded, so a failed bind leaves no
      // partly filled instance; the root must be a ConstraintLayout for this cast.
      return new LayoutAddHeaderBinding((ConstraintLayout) rootView, imgTab, tvCreate,
          tvCreateBlank, tvCreateFromPic, tvCreateFromScan);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
