/*
 * Wraps the note annotation layout in one object of typed fields. The layout has a LinearLayout
 * root with a colour chooser list, an editable text field, a title, a completion label, a tab
 * image and two nested containers. The one-argument inflate delegates to the three-argument form
 * with no parent, which inflates the layout and hands the root to bind. bind resolves all seven
 * children and builds the instance, or throws when one is absent. Callers reach the top view
 * through getRoot.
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

public final class LayoutAnnotateNoteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView annotateColorChoose;

  @NonNull
  public final LinearLayout annotateNoteBg;

  @NonNull
  public final AppCompatEditText annotateNoteText;

  @NonNull
  public final LinearLayout boxBody;

  @NonNull
  public final ImageView imgTab;

  @NonNull
  public final TextView noteComplete;

  @NonNull
  public final TextView noteTitle;

  private LayoutAnnotateNoteBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView annotateColorChoose, @NonNull LinearLayout annotateNoteBg,
      @NonNull AppCompatEditText annotateNoteText, @NonNull LinearLayout boxBody,
      @NonNull ImageView imgTab, @NonNull TextView noteComplete, @NonNull TextView noteTitle) {
    this.rootView = rootView;
    this.annotateColorChoose = annotateColorChoose;
    this.annotateNoteBg = annotateNoteBg;
    this.annotateNoteText = annotateNoteText;
    this.boxBody = boxBody;
    this.imgTab = imgTab;
    this.noteComplete = noteComplete;
    this.noteTitle = noteTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAnnotateNoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAnnotateNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only for layout parameters. With true, LayoutInflater would return
    // the parent itself, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.layout_annotate_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAnnotateNoteBinding bind(@NonNull View rootView) {
    int id;
    // All seven lookups must succeed before the constructor runs. A null result jumps past the
    // return with id set to the view that was not found.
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

      id = R.id.annotate_note_text;
      AppCompatEditText annotateNoteText = ViewBindings.findChildViewById(rootView, id);
      if (annotateNoteText == null) {
        break missingId;
      }

      id = R.id.box_body;
      LinearLayout boxBody = ViewBindings.findChildViewById(rootView, id);
      if (boxBody == null) {
        break missingId;
      }

      id = R.id.img_tab;
      ImageView imgTab = ViewBindings.findChildViewById(rootView, id);
      if (imgTab == null) {
        break missingId;
      }

      id = R.id.note_complete;
      TextView noteComplete = ViewBindings.findChildViewById(rootView, id);
      if (noteComplete == null) {
        break missingId;
      }

      id = R.id.note_title;
      TextView noteTitle = ViewBindings.findChildViewById(rootView, id);
      if (noteTitle == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout. Any other root type throws ClassCastException
      // here even when every child was found.
      return new LayoutAnnotateNoteBinding((LinearLayout) rootView, annotateColorChoose,
          annotateNoteBg, annotateNoteText, boxBody, imgTab, noteComplete, noteTitle);
    }
    // Reached only through a break, so id is the first absent view in the order above.
    // getResourceName turns it into the full package, type and entry name, and the failure is
    // reported as a NullPointerException carrying that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
