/*
 * Binds the item_tap_view layout, a RelativeLayout root holding one ImageView. inflate loads the
 * layout, attaches it only when asked, and then calls bind. bind requires main_item_iv_content and
 * otherwise throws with that view's resource name.
 */
package com.lannorel.amindpdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannorel.amindpdf.R;

public final class ItemTapViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout mainItemCvBg;

  @NonNull
  public final ImageView mainItemIvContent;

  private ItemTapViewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout mainItemCvBg, @NonNull ImageView mainItemIvContent) {
    this.rootView = rootView;
    this.mainItemCvBg = mainItemCvBg;
    this.mainItemIvContent = mainItemIvContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTapViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTapViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_tap_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTapViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The root itself serves as mainItemCvBg, so that field and getRoot return the same object,
      // and this cast fails with ClassCastException if the root is not a RelativeLayout. Being the
      // root, it needs no lookup and can never trigger the missing-id error.
      RelativeLayout rootView1 = (RelativeLayout) rootView;
      id = R.id.main_item_iv_content;
      ImageView mainItemIvContent = ViewBindings.findChildViewById(rootView, id);
      if (mainItemIvContent == null) {
        break missingId;
      }

      return new ItemTapViewBinding((RelativeLayout) rootView, rootView1, mainItemIvContent);
    }
    // Only one lookup can fail, so id here is always R.id.main_item_iv_content.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
