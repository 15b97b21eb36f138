/*
 * Wraps the views of the layout_pdf_edit_text layout in typed final fields, so callers can reach
 * them without doing their own lookups. Both inflate overloads build the view tree and hand it to
 * bind. bind looks up each required child by ID in a fixed order, then either returns a filled
 * instance or throws a NullPointerException naming the first ID it could not find. The
 * RelativeLayout root is also stored as pdfEditTextBottom.
 */
package com.lannorel.amindpdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannorel.amindpdf.R;

public final class LayoutPdfEditTextBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatCheckedTextView pdfEditTextAdd;

  /**
   * This is the same object as rootView. bind fills it by casting the root instead of looking it
   * up, so the root itself carries this ID.
   */
  @NonNull
  public final RelativeLayout pdfEditTextBottom;

  @NonNull
  public final ImageButton pdfEditTextRevoke;

  @NonNull
  public final ImageButton pdfEditTextRollback;

  private LayoutPdfEditTextBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatCheckedTextView pdfEditTextAdd, @NonNull RelativeLayout pdfEditTextBottom,
      @NonNull ImageButton pdfEditTextRevoke, @NonNull ImageButton pdfEditTextRollback) {
    this.rootView = rootView;
    this.pdfEditTextAdd = pdfEditTextAdd;
    this.pdfEditTextBottom = pdfEditTextBottom;
    this.pdfEditTextRevoke = pdfEditTextRevoke;
    this.pdfEditTextRollback = pdfEditTextRollback;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPdfEditTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false, so the parent only supplies layout params. The root is then
   * added by hand when attachToParent is true, which needs a non-null parent.
   */
  @NonNull
  public static LayoutPdfEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_pdf_edit_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPdfEditTextBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so after a break out of missingId it still holds the ID
    // that failed. For example, if add and revoke are found but rollback is not, the message names
    // pdf_edit_text_rollback.
    int id;
    missingId: {
      id = R.id.pdf_edit_text_add_;
      AppCompatCheckedTextView pdfEditTextAdd = ViewBindings.findChildViewById(rootView, id);
      if (pdfEditTextAdd == null) {
        break missingId;
      }

      RelativeLayout pdfEditTextBottom = (RelativeLayout) rootView;

      id = R.id.pdf_edit_text_revoke;
      ImageButton pdfEditTextRevoke = ViewBindings.findChildViewById(rootView, id);
      if (pdfEditTextRevoke == null) {
        break missingId;
      }

      id = R.id.pdf_edit_text_rollback;
      ImageButton pdfEditTextRollback = ViewBindings.findChildViewById(rootView, id);
      if (pdfEditTextRollback == null) {
        break missingId;
      }

      return new LayoutPdfEditTextBinding((RelativeLayout) rootView, pdfEditTextAdd,
          pdfEditTextBottom, pdfEditTextRevoke, pdfEditTextRollback);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
