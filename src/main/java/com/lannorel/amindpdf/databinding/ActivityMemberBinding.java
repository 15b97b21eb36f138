/*
 * Binds the activity_member layout: child views ranging from a toolbar, user head and VIP images
 * and several text lines to an order RecyclerView, a CardView, a BezierLayout and two
 * ConstraintLayout guidelines, held as final fields. inflate builds the tree and calls bind. bind
 * finds every child by id and casts the root only at the end. A missing child is therefore
 * reported as a NullPointerException naming its id before the root type is ever checked.
 */
package com.lannorel.amindpdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.view.SwipeRefreshLayout;
import com.lannorel.amindpdf.widget.BezierLayout;
import com.lannorel.amindpdf.widget.MyToolbar;

/**
 * Binding for activity_member. The root is the SwipeRefreshLayout from com.lannorel.amindpdf.view,
 * and all fifteen fields are children found by id, so none shares an object with getRoot().
 */
public final class ActivityMemberBinding implements ViewBinding {
  /**
   * Private; callers reach it through getRoot(), whose return type is this project
   * SwipeRefreshLayout, so its own methods are available without a cast.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final Button btnActive;

  @NonNull
  public final CardView cardView;

  /**
   * Guideline is a View in the tree, so it is found by id like any widget, and bind requires both
   * guidelines to be present.
   */
  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final Guideline guideline2;

  /**
   * The binding only holds this RecyclerView; bind sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView memberOrderInfo;

  @NonNull
  public final TextView memberRestorePurchase;

  @NonNull
  public final TextView memberRight;

  @NonNull
  public final TextView memberRightInfo;

  @NonNull
  public final TextView memberTermInfo;

  @NonNull
  public final ImageView memberUserHead;

  @NonNull
  public final TextView memberUserInfo;

  @NonNull
  public final TextView memberUserName;

  @NonNull
  public final ImageView memberUserVip;

  @NonNull
  public final MyToolbar pdfToolbar;

  /**
   * The field type comes from the XML element, a BezierLayout, whatever its id suggests; a view of
   * another class under this id fails the cast in bind.
   */
  @NonNull
  public final BezierLayout relativeLayout2;

  private ActivityMemberBinding(@NonNull SwipeRefreshLayout rootView, @NonNull Button btnActive,
      @NonNull CardView cardView, @NonNull Guideline guideline1, @NonNull Guideline guideline2,
      @NonNull RecyclerView memberOrderInfo, @NonNull TextView memberRestorePurchase,
      @NonNull TextView memberRight, @NonNull TextView memberRightInfo,
      @NonNull TextView memberTermInfo, @NonNull ImageView memberUserHead,
      @NonNull TextView memberUserInfo, @NonNull TextView memberUserName,
      @NonNull ImageView memberUserVip, @NonNull MyToolbar pdfToolbar,
      @NonNull BezierLayout relativeLayout2) {
    this.rootView = rootView;
    this.btnActive = btnActive;
    this.cardView = cardView;
    this.guideline1 = guideline1;
    this.guideline2 = guideline2;
    this.memberOrderInfo = memberOrderInfo;
    this.memberRestorePurchase = memberRestorePurchase;
    this.memberRight = memberRight;
    this.memberRightInfo = memberRightInfo;
    this.memberTermInfo = memberTermInfo;
    this.memberUserHead = memberUserHead;
    this.memberUserInfo = memberUserInfo;
    this.memberUserName = memberUserName;
    this.memberUserVip = memberUserVip;
    this.pdfToolbar = pdfToolbar;
    this.relativeLayout2 = relativeLayout2;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMemberBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached; the caller attaches getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, while a non-null parent still supplies
    // LayoutParams. If attachToParent is true, parent must be non-null, since addView is called on
    // it.
    View root = inflater.inflate(R.layout.activity_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMemberBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The lookups go in the ids' alphabetical order, btn_active first and relativeLayout2 last.
    // With btn_active and pdf_toolbar both missing, only btn_active is reported.
    missingId: {
      id = R.id.btn_active;
      // findChildViewById searches only below rootView. The generic result is cast on assignment,
      // so a view with this id that is not a Button throws ClassCastException here rather than the
      // missing-view exception.
      Button btnActive = ViewBindings.findChildViewById(rootView, id);
      if (btnActive == null) {
        break missingId;
      }

      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.guideline1;
      Guideline guideline1 = ViewBindings.findChildViewById(rootView, id);
      if (guideline1 == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.member_order_info;
      RecyclerView memberOrderInfo = ViewBindings.findChildViewById(rootView, id);
      if (memberOrderInfo == null) {
        break missingId;
      }

      id = R.id.member_restore_purchase;
      TextView memberRestorePurchase = ViewBindings.findChildViewById(rootView, id);
      if (memberRestorePurchase == null) {
        break missingId;
      }

      id = R.id.member_right;
      TextView memberRight = ViewBindings.findChildViewById(rootView, id);
      if (memberRight == null) {
        break missingId;
      }

      id = R.id.member_right_info;
      TextView memberRightInfo = ViewBindings.findChildViewById(rootView, id);
      if (memberRightInfo == null) {
        break missingId;
      }

      id = R.id.member_term_info;
      TextView memberTermInfo = ViewBindings.findChildViewById(rootView, id);
      if (memberTermInfo == null) {
        break missingId;
      }

      id = R.id.member_user_head;
      ImageView memberUserHead = ViewBindings.findChildViewById(rootView, id);
      if (memberUserHead == null) {
        break missingId;
      }

      id = R.id.member_user_info;
      TextView memberUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (memberUserInfo == null) {
        break missingId;
      }

      id = R.id.member_user_name;
      TextView memberUserName = ViewBindings.findChildViewById(rootView, id);
      if (memberUserName == null) {
        break missingId;
      }

      id = R.id.member_user_vip;
      ImageView memberUserVip = ViewBindings.findChildViewById(rootView, id);
      if (memberUserVip == null) {
        break missingId;
      }

      id = R.id.pdf_toolbar;
      // MyToolbar is a project class, so the element with the pdf_toolbar id must be a MyToolbar
      // or a subclass of it.
      MyToolbar pdfToolbar = ViewBindings.findChildViewById(rootView, id);
      if (pdfToolbar == null) {
        break missingId;
      }

      id = R.id.relativeLayout2;
      BezierLayout relativeLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout2 == null) {
        break missingId;
      }

      // The root must be the com.lannorel.amindpdf.view SwipeRefreshLayout. Any other root, including
      // the AndroidX one, throws ClassCastException here.
      return new ActivityMemberBinding((SwipeRefreshLayout) rootView, btnActive, cardView,
          guideline1, guideline2, memberOrderInfo, memberRestorePurchase, memberRight,
          memberRightInfo, memberTermInfo, memberUserHead, memberUserInfo, memberUserName,
          memberUserVip, pdfToolbar, relativeLayout2);
    }
    // Reached only through a break, so id still holds the first child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
