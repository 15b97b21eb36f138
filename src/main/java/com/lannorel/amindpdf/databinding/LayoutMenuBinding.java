/*
 * Gives typed access to twelve named views of the menu layout, whose root is a ConstraintLayout.
 * Among them are a ShadowLayout from the com.lihang library and a second, nested ConstraintLayout.
 * Callers get an instance from inflate, which inflates the menu layout and can attach it, or from
 * bind on an existing view. bind resolves all twelve views from the root once and stores them in
 * final fields, so the references stay fixed for the object's life and nothing is looked up again.
 */
package com.lannorel.amindpdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannorel.amindpdf.R;
import com.lihang.ShadowLayout;

public final class LayoutMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Space barrier;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout mainClAbout;

  /**
   * Typed as ShadowLayout, so callers can use that library's methods on it without a cast.
   */
  @NonNull
  public final ShadowLayout mainClOrder;

  @NonNull
  public final LinearLayout mainClSendFeedback;

  @NonNull
  public final LinearLayout mainClSupport;

  /**
   * A second ConstraintLayout inside the root, kept apart from rootView, which is what getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout mainCvUserHead;

  @NonNull
  public final ImageView mainIvUserHead;

  @NonNull
  public final ImageView mainIvUserHeadBg;

  @NonNull
  public final TextView mainTvUsername;

  @NonNull
  public final TextView menuUpgradeContent;

  @NonNull
  public final TextView menuUpgradeTitle;

  /**
   * Takes the root plus the twelve views in the order bind finds them. It is private, so only bind
   * calls it.
   */
  private LayoutMenuBinding(@NonNull ConstraintLayout rootView, @NonNull Space barrier,
      @NonNull ImageView imageView, @NonNull LinearLayout mainClAbout,
      @NonNull ShadowLayout mainClOrder, @NonNull LinearLayout mainClSendFeedback,
      @NonNull LinearLayout mainClSupport, @NonNull ConstraintLayout mainCvUserHead,
      @NonNull ImageView mainIvUserHead, @NonNull ImageView mainIvUserHeadBg,
      @NonNull TextView mainTvUsername, @NonNull TextView menuUpgradeContent,
      @NonNull TextView menuUpgradeTitle) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.imageView = imageView;
    this.mainClAbout = mainClAbout;
    this.mainClOrder = mainClOrder;
    this.mainClSendFeedback = mainClSendFeedback;
    this.mainClSupport = mainClSupport;
    this.mainCvUserHead = mainCvUserHead;
    this.mainIvUserHead = mainIvUserHead;
    this.mainIvUserHeadBg = mainIvUserHeadBg;
    this.mainTvUsername = mainTvUsername;
    this.menuUpgradeContent = menuUpgradeContent;
    this.menuUpgradeTitle = menuUpgradeTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so the inflater can build layout params for the root. Attach is false
    // here; addView below attaches the root when requested, before bind runs.
    View root = inflater.inflate(R.layout.layout_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMenuBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block holds the success path. Each step sets id before its lookup, and a null
    // result breaks out with id still naming that view, which the code after the block reports.
    // The first absent view in field order ends the search, so later views are not checked.
    missingId: {
      id = R.id.barrier;
      Space barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.main_cl_about;
      LinearLayout mainClAbout = ViewBindings.findChildViewById(rootView, id);
      if (mainClAbout == null) {
        break missingId;
      }

      id = R.id.main_cl_order;
      // findChildViewById takes its return type from the assignment. If the view with this id is
      // not a ShadowLayout, the assignment throws ClassCastException instead of breaking out.
      ShadowLayout mainClOrder = ViewBindings.findChildViewById(rootView, id);
      if (mainClOrder == null) {
        break missingId;
      }

      id = R.id.main_cl_send_feedback;
      LinearLayout mainClSendFeedback = ViewBindings.findChildViewById(rootView, id);
      if (mainClSendFeedback == null) {
        break missingId;
      }

      id = R.id.main_cl_support;
      LinearLayout mainClSupport = ViewBindings.findChildViewById(rootView, id);
      if (mainClSupport == null) {
        break missingId;
      }

      id = R.id.main_cv_user_head;
      ConstraintLayout mainCvUserHead = ViewBindings.findChildViewById(rootView, id);
      if (mainCvUserHead == null) {
        break missingId;
      }

      id = R.id.main_iv_user_head;
      ImageView mainIvUserHead = ViewBindings.findChildViewById(rootView, id);
      if (mainIvUserHead == null) {
        break missingId;
      }

      id = R.id.main_iv_user_head_bg;
      ImageView mainIvUserHeadBg = ViewBindings.findChildViewById(rootView, id);
      if (mainIvUserHeadBg == null) {
        break missingId;
      }

      id = R.id.main_tv_username;
      TextView mainTvUsername = ViewBindings.findChildViewById(rootView, id);
      if (mainTvUsername == null) {
        break missingId;
      }

      id = R.id.menu_upgrade_content;
      TextView menuUpgradeContent = ViewBindings.findChildViewById(rootView, id);
      if (menuUpgradeContent == null) {
        break missingId;
      }

      id = R.id.menu_upgrade_title;
      TextView menuUpgradeTitle = ViewBindings.findChildViewById(rootView, id);
      if (menuUpgradeTitle == null) {
        break missingId;
      }

      // All twelve lookups passed. The cast assumes the root view is a ConstraintLayout.
      return new LayoutMenuBinding((ConstraintLayout) rootView, barrier, imageView, mainClAbout,
          mainClOrder, mainClSendFeedback, mainClSupport, mainCvUserHead, mainIvUserHead,
          mainIvUserHeadBg, mainTvUsername, menuUpgradeContent, menuUpgradeTitle);
    }
    // Reached only through a break. getResourceName turns id into a readable package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
