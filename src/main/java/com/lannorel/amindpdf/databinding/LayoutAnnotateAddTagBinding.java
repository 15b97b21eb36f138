/*
 * Binds layout_annotate_add_tag, a LinearLayout containing a RecyclerView, a nested LinearLayout,
 * two TextViews, two ImageViews and an AppCompatEditText. inflate loads the layout unattached,
 * optionally adds it to the given parent and then calls bind. bind fetches seven children by id in
 * declaration order, each one required, and builds the binding only once all are found. The first
 * absent id ends the search and is reported in a NullPointerException.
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
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannorel.amindpdf.R;

public final class LayoutAnnotateAddTagBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every field is final and set once in the private constructor, so a binding always holds the
   * views found at bind time.
   */
  @NonNull
  public final RecyclerView annotateColorChoose;

  @NonNull
  public final LinearLayout annotateNoteBg;

  @NonNull
  public final TextView annotationPage;

  @NonNull
  public final ImageView annotationType;

  @NonNull
  public final TextView confirm;

  @NonNull
  public final AppCompatEditText content;

  @NonNull
  public final ImageView line1;

  private LayoutAnnotateAddTagBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView annotateColorChoose, @NonNull LinearLayout annotateNoteBg,
      @NonNull TextView annotationPage, @NonNull ImageView annotationType,
      @NonNull TextView confirm, @NonNull AppCompatEditText content, @NonNull ImageView line1) {
    this.rootView = rootView;
    this.annotateColorChoose = annotateColorChoose;
    this.annotateNoteBg = annotateNoteBg;
    this.annotationPage = annotationPage;
    this.annotationType = annotationType;
    this.confirm = confirm;
    this.content = content;
    this.line1 = line1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAnnotateAddTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAnnotateAddTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here whatever the argument; attachment happens through addView, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_annotate_add_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAnnotateAddTagBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets each null check jump straight to the error path, with id already
    // naming the view that was not found.
    missingId: {
      id = R.id.annotate_color_choose;
      RecyclerView annotateColorChoose = ViewBindings.findChildViewById(rootView, id);
      if (annotateColorChoose == null) {
        break missingId;
      }

      id = R.id.annotate_note_bg;
      LinearLayout annotateNoteBg = ViewBindings.findChildViewById(rootView, id);
      if (annotateNoteBg == null) {
        break missingId;
      }

      id = R.id.annotation_page;
      TextView annotationPage = ViewBindings.findChildViewById(rootView, id);
      if (annotationPage == null) {
        break missingId;
      }

      id = R.id.annotation_type;
      ImageView annotationType = ViewBindings.findChildViewById(rootView, id);
      if (annotationType == null) {
        break missingId;
      }

      id = R.id.confirm;
      TextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.content;
      // The declared type is AppCompatEditText, so a view with id content of any other class
      // causes a ClassCastException on this assignment.
      AppCompatEditText content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.line1;
      ImageView line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      // Reaching this line means all seven lookups returned non-null; the root must still be a
      // LinearLayout for the cast.
      return new LayoutAnnotateAddTagBinding((LinearLayout) rootView, annotateColorChoose,
          annotateNoteBg, annotationPage, annotationType, confirm, content, line1);
    }
    // getResourceName gives package:type/entry. For example, a missing confirm view yields
    // "Missing required view with ID: com.lannorel.amindpdf:id/confirm".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
