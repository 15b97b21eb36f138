/*
 * Binds the item_font_family layout, a LinearLayout row with a CheckBox and a text view for a font
 * entry. The inflate overloads produce the row and pass it to bind, which finds both children by
 * id. bind returns a binding only when both exist and otherwise throws, naming the missing id.
 */
package com.lannorel.amindpdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannorel.amindpdf.R;

public final class ItemFontFamilyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A CheckBox, so callers can toggle or read the checked state of this row.
   */
  @NonNull
  public final CheckBox itemCheck;

  @NonNull
  public final TextView itemFont;

  private ItemFontFamilyBinding(@NonNull LinearLayout rootView, @NonNull CheckBox itemCheck,
      @NonNull TextView itemFont) {
    this.rootView = rootView;
    this.itemCheck = itemCheck;
    this.itemFont = itemFont;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFontFamilyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFontFamilyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is always created unattached here; the caller's flag only controls the addView call
    // that follows.
    View root = inflater.inflate(R.layout.item_font_family, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFontFamilyBinding bind(@NonNull View rootView) {
    int id;
    // The checkbox is looked up before the font label, so if both are missing the message names
    // item_check.
    missingId: {
      id = R.id.item_check;
      CheckBox itemCheck = ViewBindings.findChildViewById(rootView, id);
      if (itemCheck == null) {
        break missingId;
      }

      id = R.id.item_font;
      TextView itemFont = ViewBindings.findChildViewById(rootView, id);
      if (itemFont == null) {
        break missingId;
      }

      // Casts the root to LinearLayout; a different root type throws ClassCastException.
      return new ItemFontFamilyBinding((LinearLayout) rootView, itemCheck, itemFont);
    }
    // Reached only by a break, when id holds whichever of the two lookups returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
