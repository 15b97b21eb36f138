/*
 * Holds typed references to the four views of the item_pdf_scan row, a LinearLayout with two
 * images and two text views. inflate loads the layout without attaching it, optionally adds it to
 * the parent, then passes it to bind. bind looks each view up by id in a fixed order and either
 * builds the holder or throws, naming the first id it could not find. Callers read the public
 * fields directly.
 */
package com.lannorel.amindpdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannorel.amindpdf.R;

public final class ItemPdfScanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView deleteIv;

  @NonNull
  public final TextView fileInfoTv;

  @NonNull
  public final TextView fileNameTv;

  @NonNull
  public final ImageView iconIv;

  private ItemPdfScanBinding(@NonNull LinearLayout rootView, @NonNull ImageView deleteIv,
      @NonNull TextView fileInfoTv, @NonNull TextView fileNameTv, @NonNull ImageView iconIv) {
    this.rootView = rootView;
    this.deleteIv = deleteIv;
    this.fileInfoTv = fileInfoTv;
    this.fileNameTv = fileNameTv;
    this.iconIv = iconIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPdfScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPdfScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; with attachToParent true, the addView below requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.item_pdf_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPdfScanBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this block with id still set to that lookup's id, and the
    // code after the block turns it into the error message. Lookups run in the order delete_iv,
    // file_info_tv, file_name_tv, icon_iv, and only the first absent one is reported.
    missingId: {
      id = R.id.delete_iv;
      ImageView deleteIv = ViewBindings.findChildViewById(rootView, id);
      if (deleteIv == null) {
        break missingId;
      }

      id = R.id.file_info_tv;
      TextView fileInfoTv = ViewBindings.findChildViewById(rootView, id);
      if (fileInfoTv == null) {
        break missingId;
      }

      id = R.id.file_name_tv;
      TextView fileNameTv = ViewBindings.findChildViewById(rootView, id);
      if (fileNameTv == null) {
        break missingId;
      }

      id = R.id.icon_iv;
      ImageView iconIv = ViewBindings.findChildViewById(rootView, id);
      if (iconIv == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other type fails here with a
      // ClassCastException even when all four children exist.
      return new ItemPdfScanBinding((LinearLayout) rootView, deleteIv, fileInfoTv, fileNameTv,
          iconIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
