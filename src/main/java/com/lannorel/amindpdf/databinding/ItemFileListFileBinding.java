/*
 * Binds the item_file_list_file layout, whose FrameLayout root holds a file row. The row has two
 * images, a CheckBox inside its own FrameLayout, name, date and size labels, and a plain divider
 * view. Callers inflate through either overload or bind an existing view, and every path funnels
 * into bind. bind checks all eight children in a fixed order and builds the binding only when
 * every one is present. Otherwise the first absent id is reported in the thrown exception.
 */
package com.lannorel.amindpdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannorel.amindpdf.R;

public final class ItemFileListFileBinding implements ViewBinding {
  /**
   * Root of the row, returned by getRoot as a FrameLayout so callers can use its layout-specific
   * methods without casting.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView itemZfileFileBoxPic;

  /**
   * A CheckBox rather than a plain view, so callers can read or set its checked state directly.
   */
  @NonNull
  public final CheckBox itemZfileListFileBox1;

  /**
   * A FrameLayout separate from the root, found by its own id among the root's children.
   */
  @NonNull
  public final FrameLayout itemZfileListFileBoxLayout;

  @NonNull
  public final TextView itemZfileListFileDateTxt;

  /**
   * Typed only as View because the layout gives no more specific class the binding relies on; any
   * view type with this id is accepted.
   */
  @NonNull
  public final View itemZfileListFileLine;

  @NonNull
  public final TextView itemZfileListFileNameTxt;

  @NonNull
  public final ImageView itemZfileListFilePic;

  @NonNull
  public final TextView itemZfileListFileSizeTxt;

  /**
   * Argument order matches the order of the lookups in bind, which is alphabetical by id.
   */
  private ItemFileListFileBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView itemZfileFileBoxPic, @NonNull CheckBox itemZfileListFileBox1,
      @NonNull FrameLayout itemZfileListFileBoxLayout, @NonNull TextView itemZfileListFileDateTxt,
      @NonNull View itemZfileListFileLine, @NonNull TextView itemZfileListFileNameTxt,
      @NonNull ImageView itemZfileListFilePic, @NonNull TextView itemZfileListFileSizeTxt) {
    this.rootView = rootView;
    this.itemZfileFileBoxPic = itemZfileFileBoxPic;
    this.itemZfileListFileBox1 = itemZfileListFileBox1;
    this.itemZfileListFileBoxLayout = itemZfileListFileBoxLayout;
    this.itemZfileListFileDateTxt = itemZfileListFileDateTxt;
    this.itemZfileListFileLine = itemZfileListFileLine;
    this.itemZfileListFileNameTxt = itemZfileListFileNameTxt;
    this.itemZfileListFilePic = itemZfileListFilePic;
    this.itemZfileListFileSizeTxt = itemZfileListFileSizeTxt;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFileListFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFileListFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, since the row is added to it with
    // addView after inflating.
    View root = inflater.inflate(R.layout.item_file_list_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFileListFileBinding bind(@NonNull View rootView) {
    int id;
    // Eight sequential lookups share one exit. The first null stops the search, so a layout
    // missing both the checkbox and the size label reports only the checkbox id.
    missingId: {
      id = R.id.item_zfile_file_box_pic;
      ImageView itemZfileFileBoxPic = ViewBindings.findChildViewById(rootView, id);
      if (itemZfileFileBoxPic == null) {
        break missingId;
      }

      id = R.id.item_zfile_list_file_box1;
      CheckBox itemZfileListFileBox1 = ViewBindings.findChildViewById(rootView, id);
      if (itemZfileListFileBox1 == null) {
        break missingId;
      }

      id = R.id.item_zfile_list_file_boxLayout;
      FrameLayout itemZfileListFileBoxLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemZfileListFileBoxLayout == null) {
        break missingId;
      }

      id = R.id.item_zfile_list_file_dateTxt;
      TextView itemZfileListFileDateTxt = ViewBindings.findChildViewById(rootView, id);
      if (itemZfileListFileDateTxt == null) {
        break missingId;
      }

      id = R.id.item_zfile_list_file_line;
      // Searched as a generic View, so only the id has to match, not the view type.
      View itemZfileListFileLine = ViewBindings.findChildViewById(rootView, id);
      if (itemZfileListFileLine == null) {
        break missingId;
      }

      id = R.id.item_zfile_list_file_nameTxt;
      TextView itemZfileListFileNameTxt = ViewBindings.findChildViewById(rootView, id);
      if (itemZfileListFileNameTxt == null) {
        break missingId;
      }

      id = R.id.item_zfile_list_file_pic;
      ImageView itemZfileListFilePic = ViewBindings.findChildViewById(rootView, id);
      if (itemZfileListFilePic == null) {
        break missingId;
      }

      id = R.id.item_zfile_list_file_sizeTxt;
      TextView itemZfileListFileSizeTxt = ViewBindings.findChildViewById(rootView, id);
      if (itemZfileListFileSizeTxt == null) {
        break missingId;
      }

      // The cast to FrameLayout requires the layout root to be a FrameLayout; otherwise
      // ClassCastException is thrown instead of the missing-id error.
      return new ItemFileListFileBinding((FrameLayout) rootView, itemZfileFileBoxPic,
          itemZfileListFileBox1, itemZfileListFileBoxLayout, itemZfileListFileDateTxt,
          itemZfileListFileLine, itemZfileListFileNameTxt, itemZfileListFilePic,
          itemZfileListFileSizeTxt);
    }
    // Resolves the last stored id to a name such as package:id/item_zfile_list_file_sizeTxt so the
    // failure points at the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
