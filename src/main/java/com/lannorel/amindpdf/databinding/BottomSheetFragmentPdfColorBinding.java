/*
 * Binds a LinearLayout root that has one required RecyclerView child. inflate builds the layout
 * and passes it to bind, which looks that child up by id and throws if it is absent, so
 * pdfColorChoose is never null on an instance.
 */
package com.lannorel.amindpdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannorel.amindpdf.R;

public final class BottomSheetFragmentPdfColorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView pdfColorChoose;

  private BottomSheetFragmentPdfColorBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView pdfColorChoose) {
    this.rootView = rootView;
    this.pdfColorChoose = pdfColorChoose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetFragmentPdfColorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetFragmentPdfColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the LinearLayout root, not parent, comes back; a true
    // attachToParent with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.bottom_sheet_fragment_pdf_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetFragmentPdfColorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // With a single lookup, the break path is taken only when pdf_color_choose is missing. The
    // message then reads "Missing required view with ID:" followed by that view's full resource
    // name.
    missingId: {
      id = R.id.pdf_color_choose;
      RecyclerView pdfColorChoose = ViewBindings.findChildViewById(rootView, id);
      if (pdfColorChoose == null) {
        break missingId;
      }

      return new BottomSheetFragmentPdfColorBinding((LinearLayout) rootView, pdfColorChoose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
