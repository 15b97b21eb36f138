/*
 * Binds the item_file_list_folder layout, a FrameLayout row for a folder entry with a divider
 * view, a name label and an icon. inflate builds the row detached, optionally adds it to the
 * parent, and passes it to bind. bind resolves the three children by id and throws a
 * NullPointerException naming the first one it cannot find.
 */
package com.lannorel.amindpdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannorel.amindpdf.R;

public final class ItemFileListFolderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Held as a plain View, since only its presence and id are required.
   */
  @NonNull
  public final View itemZfileListFolderLine;

  @NonNull
  public final TextView itemZfileListFolderNameTxt;

  @NonNull
  public final ImageView itemZfileListFolderPic;

  /**
   * Called only from bind, after all three children have been found, so none of the fields is ever
   * null.
   */
  private ItemFileListFolderBinding(@NonNull FrameLayout rootView,
      @NonNull View itemZfileListFolderLine, @NonNull TextView itemZfileListFolderNameTxt,
      @NonNull ImageView itemZfileListFolderPic) {
    this.rootView = rootView;
    this.itemZfileListFolderLine = itemZfileListFolderLine;
    this.itemZfileListFolderNameTxt = itemZfileListFolderNameTxt;
    this.itemZfileListFolderPic = itemZfileListFolderPic;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFileListFolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFileListFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps the returned view as the row itself. Attaching is
    // done separately so the same bind call works either way.
    View root = inflater.inflate(R.layout.item_file_list_folder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFileListFolderBinding bind(@NonNull View rootView) {
    int id;
    // The divider is checked first, then the name label, then the icon. That order fixes which id
    // appears in the error when several are missing.
    missingId: {
      id = R.id.item_zfile_list_folder_line;
      View itemZfileListFolderLine = ViewBindings.findChildViewById(rootView, id);
      if (itemZfileListFolderLine == null) {
        break missingId;
      }

      id = R.id.item_zfile_list_folderNameTxt;
      TextView itemZfileListFolderNameTxt = ViewBindings.findChildViewById(rootView, id);
      if (itemZfileListFolderNameTxt == null) {
        break missingId;
      }

      id = R.id.item_zfile_list_folderPic;
      ImageView itemZfileListFolderPic = ViewBindings.findChildViewById(rootView, id);
      if (itemZfileListFolderPic == null) {
        break missingId;
      }

      // Requires the layout root to be a FrameLayout; another root type throws ClassCastException.
      return new ItemFileListFolderBinding((FrameLayout) rootView, itemZfileListFolderLine,
          itemZfileListFolderNameTxt, itemZfileListFolderPic);
    }
    // Uses the root's Resources to turn the numeric id into a readable name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
