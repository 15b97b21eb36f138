/*
 * Holds typed references to the views of layout_font_control: a button, a text view and a nested
 * LinearLayout. The root LinearLayout is exposed a second time as fontControl. Both inflate
 * methods route through bind, which resolves the children by id in a fixed order. bind throws on
 * the first child it cannot find, so a returned binding has every field set.
 */
package com.lannorel.amindpdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannorel.amindpdf.R;

public final class LayoutFontControlBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView. bind takes it from the root itself rather than by id lookup, so it
   * can never be the view reported as missing.
   */
  @NonNull
  public final LinearLayout fontControl;

  @NonNull
  public final Button fontControlComplete;

  @NonNull
  public final TextView fontFamily;

  @NonNull
  public final LinearLayout fontFamilyControl;

  private LayoutFontControlBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout fontControl, @NonNull Button fontControlComplete,
      @NonNull TextView fontFamily, @NonNull LinearLayout fontFamilyControl) {
    this.rootView = rootView;
    this.fontControl = fontControl;
    this.fontControlComplete = fontControlComplete;
    this.fontFamily = fontFamily;
    this.fontFamilyControl = fontFamilyControl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFontControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFontControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind receives the inflated root and not the parent. addView
    // then attaches it when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_font_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFontControlBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    missingId: {
      // This cast and the one in the constructor call both require the layout root to be a
      // LinearLayout.
      LinearLayout fontControl = (LinearLayout) rootView;

      id = R.id.font_control_complete;
      Button fontControlComplete = ViewBindings.findChildViewById(rootView, id);
      if (fontControlComplete == null) {
        break missingId;
      }

      id = R.id.font_family;
      TextView fontFamily = ViewBindings.findChildViewById(rootView, id);
      if (fontFamily == null) {
        break missingId;
      }

      // The lookup order decides which id the error names. For example, if both font_family and
      // font_family_control are absent, the message names font_family because it is checked first.
      id = R.id.font_family_control;
      LinearLayout fontFamilyControl = ViewBindings.findChildViewById(rootView, id);
      if (fontFamilyControl == null) {
        break missingId;
      }

      return new LayoutFontControlBinding((LinearLayout) rootView, fontControl,
          fontControlComplete, fontFamily, fontFamilyControl);
    }
    // getResourceName gives the full name, for example "<package>:id/font_family_control". The
    // thrown message therefore points at the exact layout id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
