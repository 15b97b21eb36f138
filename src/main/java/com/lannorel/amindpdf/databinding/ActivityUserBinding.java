/*
 * Exposes the activity_user layout as typed fields: a Button, image and text views, five
 * RelativeLayout containers, two Guidelines, two background views and the user_tool_bar include
 * wrapped as a LayoutToolbarBinding. inflate builds the tree from the layout and passes it to
 * bind, which is the only path to the private constructor. bind resolves the 27 ids one by one in
 * a fixed order. It either returns an instance whose fields are all set or throws
 * NullPointerException for the first id it cannot find.
 */
package com.lannorel.amindpdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannorel.amindpdf.R;

public final class ActivityUserBinding implements ViewBinding {
  /**
   * Kept private and typed as ConstraintLayout so getRoot can return the narrower type; bind's
   * cast is what establishes that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnLogout;

  /**
   * Declared as plain View because bind looks change_pwd_line up without a narrower type, so only
   * View methods are available on it without a cast.
   */
  @NonNull
  public final View changePwdLine;

  /**
   * Guideline views only position siblings inside a ConstraintLayout and draw nothing, yet bind
   * still requires both guideline ids to be present.
   */
  @NonNull
  public final Guideline guidelineTop15;

  @NonNull
  public final Guideline guidelineTop30;

  @NonNull
  public final ImageView ivChangePwdTo;

  /**
   * Typed AppCompatImageView rather than ImageView; the lookup's generic result is cast to this
   * type, so the layout element must be that class or a subclass.
   */
  @NonNull
  public final AppCompatImageView ivMePhoto;

  @NonNull
  public final ImageView ivSubsInfoTo;

  @NonNull
  public final ImageView ivSubsTo;

  /**
   * The five rl_me_item containers are looked up separately from the text and image views, so both
   * a row and its children can be reached directly; bind does not check that one sits inside
   * another.
   */
  @NonNull
  public final RelativeLayout rlMeItemChangePwd;

  @NonNull
  public final RelativeLayout rlMeItemEmail;

  @NonNull
  public final RelativeLayout rlMeItemNickName;

  @NonNull
  public final RelativeLayout rlMeItemSubs;

  @NonNull
  public final RelativeLayout rlMeItemSubsInfo;

  @NonNull
  public final TextView tvChangePwd;

  @NonNull
  public final TextView tvChangePwdContent;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvEmailContent;

  @NonNull
  public final TextView tvMeUserName;

  @NonNull
  public final TextView tvNickName;

  @NonNull
  public final TextView tvNickNameContent;

  @NonNull
  public final TextView tvSubs;

  @NonNull
  public final TextView tvSubsContent;

  @NonNull
  public final TextView tvSubsContentInfo;

  @NonNull
  public final TextView tvSubsInfo;

  /**
   * A nested binding rather than a View, built from the view found at user_tool_bar, so the
   * toolbar's own views are reached through it.
   */
  @NonNull
  public final LayoutToolbarBinding userToolBar;

  @NonNull
  public final LinearLayout viewBottomBg;

  /**
   * Plain View, so only View members such as visibility and background are usable on it without a
   * cast.
   */
  @NonNull
  public final View viewTopBg;

  private ActivityUserBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnLogout,
      @NonNull View changePwdLine, @NonNull Guideline guidelineTop15,
      @NonNull Guideline guidelineTop30, @NonNull ImageView ivChangePwdTo,
      @NonNull AppCompatImageView ivMePhoto, @NonNull ImageView ivSubsInfoTo,
      @NonNull ImageView ivSubsTo, @NonNull RelativeLayout rlMeItemChangePwd,
      @NonNull RelativeLayout rlMeItemEmail, @NonNull RelativeLayout rlMeItemNickName,
      @NonNull RelativeLayout rlMeItemSubs, @NonNull RelativeLayout rlMeItemSubsInfo,
      @NonNull TextView tvChangePwd, @NonNull TextView tvChangePwdContent,
      @NonNull TextView tvEmail, @NonNull TextView tvEmailContent, @NonNull TextView tvMeUserName,
      @NonNull TextView tvNickName, @NonNull TextView tvNickNameContent, @NonNull TextView tvSubs,
      @NonNull TextView tvSubsContent, @NonNull TextView tvSubsContentInfo,
      @NonNull TextView tvSubsInfo, @NonNull LayoutToolbarBinding userToolBar,
      @NonNull LinearLayout viewBottomBg, @NonNull View viewTopBg) {
    this.rootView = rootView;
    this.btnLogout = btnLogout;
    this.changePwdLine = changePwdLine;
    this.guidelineTop15 = guidelineTop15;
    this.guidelineTop30 = guidelineTop30;
    this.ivChangePwdTo = ivChangePwdTo;
    this.ivMePhoto = ivMePhoto;
    this.ivSubsInfoTo = ivSubsInfoTo;
    this.ivSubsTo = ivSubsTo;
    this.rlMeItemChangePwd = rlMeItemChangePwd;
    this.rlMeItemEmail = rlMeItemEmail;
    this.rlMeItemNickName = rlMeItemNickName;
    this.rlMeItemSubs = rlMeItemSubs;
    this.rlMeItemSubsInfo = rlMeItemSubsInfo;
    this.tvChangePwd = tvChangePwd;
    this.tvChangePwdContent = tvChangePwdContent;
    this.tvEmail = tvEmail;
    this.tvEmailContent = tvEmailContent;
    this.tvMeUserName = tvMeUserName;
    this.tvNickName = tvNickName;
    this.tvNickNameContent = tvNickNameContent;
    this.tvSubs = tvSubs;
    this.tvSubsContent = tvSubsContent;
    this.tvSubsContentInfo = tvSubsContentInfo;
    this.tvSubsInfo = tvSubsInfo;
    this.userToolBar = userToolBar;
    this.viewBottomBg = viewBottomBg;
    this.viewTopBg = viewTopBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root object on every call; callers attach or measure this view through the
    // binding.
    return rootView;
  }

  @NonNull
  public static ActivityUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_ attributes are not applied until the caller
    // places getRoot() into a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only to derive LayoutParams, with attachToRoot false;
    // the view is added by hand afterwards, and attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing id still throws even though the root is already
    // attached to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityUserBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block replaces 27 nested checks: each failed lookup records its id and breaks
    // out, skipping the return, so control reaches the throw below only when a view is absent.
    missingId: {
      // ViewBindings.findChildViewById searches the root's descendants rather than the root
      // itself, and the order here fixes which id is reported when several are missing; with
      // btn_logout and tv_email both gone, the message names btn_logout.
      Button btnLogout = ViewBindings.findChildViewById(rootView, R.id.btn_logout);
      if (btnLogout == null) {
        id = R.id.btn_logout;
        break missingId;
      }
      View changePwdLine = ViewBindings.findChildViewById(rootView, R.id.change_pwd_line);
      if (changePwdLine == null) {
        id = R.id.change_pwd_line;
        break missingId;
      }
      Guideline guidelineTop15 = ViewBindings.findChildViewById(rootView, R.id.guideline_top_15);
      if (guidelineTop15 == null) {
        id = R.id.guideline_top_15;
        break missingId;
      }
      Guideline guidelineTop30 = ViewBindings.findChildViewById(rootView, R.id.guideline_top_30);
      if (guidelineTop30 == null) {
        id = R.id.guideline_top_30;
        break missingId;
      }
      ImageView ivChangePwdTo = ViewBindings.findChildViewById(rootView, R.id.iv_change_pwd_to);
      if (ivChangePwdTo == null) {
        id = R.id.iv_change_pwd_to;
        break missingId;
      }
      AppCompatImageView ivMePhoto = ViewBindings.findChildViewById(rootView, R.id.iv_me_photo);
      if (ivMePhoto == null) {
        id = R.id.iv_me_photo;
        break missingId;
      }
      ImageView ivSubsInfoTo = ViewBindings.findChildViewById(rootView, R.id.iv_subs_info_to);
      if (ivSubsInfoTo == null) {
        id = R.id.iv_subs_info_to;
        break missingId;
      }
      ImageView ivSubsTo = ViewBindings.findChildViewById(rootView, R.id.iv_subs_to);
      if (ivSubsTo == null) {
        id = R.id.iv_subs_to;
        break missingId;
      }
      RelativeLayout rlMeItemChangePwd = ViewBindings.findChildViewById(rootView, R.id.rl_me_item_change_pwd);
      if (rlMeItemChangePwd == null) {
        id = R.id.rl_me_item_change_pwd;
        break missingId;
      }
      RelativeLayout rlMeItemEmail = ViewBindings.findChildViewById(rootView, R.id.rl_me_item_email);
      if (rlMeItemEmail == null) {
        id = R.id.rl_me_item_email;
        break missingId;
      }
      RelativeLayout rlMeItemNickName = ViewBindings.findChildViewById(rootView, R.id.rl_me_item_nick_name);
      if (rlMeItemNickName == null) {
        id = R.id.rl_me_item_nick_name;
        break missingId;
      }
      RelativeLayout rlMeItemSubs = ViewBindings.findChildViewById(rootView, R.id.rl_me_item_subs);
      if (rlMeItemSubs == null) {
        id = R.id.rl_me_item_subs;
        break missingId;
      }
      RelativeLayout rlMeItemSubsInfo = ViewBindings.findChildViewById(rootView, R.id.rl_me_item_subs_info);
      if (rlMeItemSubsInfo == null) {
        id = R.id.rl_me_item_subs_info;
        break missingId;
      }
      TextView tvChangePwd = ViewBindings.findChildViewById(rootView, R.id.tv_change_pwd);
      if (tvChangePwd == null) {
        id = R.id.tv_change_pwd;
        break missingId;
      }
      TextView tvChangePwdContent = ViewBindings.findChildViewById(rootView, R.id.tv_change_pwd_content);
      if (tvChangePwdContent == null) {
        id = R.id.tv_change_pwd_content;
        break missingId;
      }
      TextView tvEmail = ViewBindings.findChildViewById(rootView, R.id.tv_email);
      if (tvEmail == null) {
        id = R.id.tv_email;
        break missingId;
      }
      TextView tvEmailContent = ViewBindings.findChildViewById(rootView, R.id.tv_email_content);
      if (tvEmailContent == null) {
        id = R.id.tv_email_content;
        break missingId;
      }
      TextView tvMeUserName = ViewBindings.findChildViewById(rootView, R.id.tv_me_user_name);
      if (tvMeUserName == null) {
        id = R.id.tv_me_user_name;
        break missingId;
      }
      TextView tvNickName = ViewBindings.findChildViewById(rootView, R.id.tv_nick_name);
      if (tvNickName == null) {
        id = R.id.tv_nick_name;
        break missingId;
      }
      TextView tvNickNameContent = ViewBindings.findChildViewById(rootView, R.id.tv_nick_name_content);
      if (tvNickNameContent == null) {
        id = R.id.tv_nick_name_content;
        break missingId;
      }
      TextView tvSubs = ViewBindings.findChildViewById(rootView, R.id.tv_subs);
      if (tvSubs == null) {
        id = R.id.tv_subs;
        break missingId;
      }
      TextView tvSubsContent = ViewBindings.findChildViewById(rootView, R.id.tv_subs_content);
      if (tvSubsContent == null) {
        id = R.id.tv_subs_content;
        break missingId;
      }
      TextView tvSubsContentInfo = ViewBindings.findChildViewById(rootView, R.id.tv_subs_content_info);
      if (tvSubsContentInfo == null) {
        id = R.id.tv_subs_content_info;
        break missingId;
      }
      TextView tvSubsInfo = ViewBindings.findChildViewById(rootView, R.id.tv_subs_info);
      if (tvSubsInfo == null) {
        id = R.id.tv_subs_info;
        break missingId;
      }
      // The toolbar id is fetched as a plain View because it marks an included layout; it becomes
      // a binding on the next step.
      View userToolBar = ViewBindings.findChildViewById(rootView, R.id.user_tool_bar);
      if (userToolBar == null) {
        id = R.id.user_tool_bar;
        break missingId;
      }
      // Built before view_bottom_bg and view_top_bg are checked, so whatever
      // LayoutToolbarBinding.bind does with the toolbar runs even if a later lookup then fails and
      // discards the result.
      LayoutToolbarBinding binding_userToolBar = LayoutToolbarBinding.bind(userToolBar);

      LinearLayout viewBottomBg = ViewBindings.findChildViewById(rootView, R.id.view_bottom_bg);
      if (viewBottomBg == null) {
        id = R.id.view_bottom_bg;
        break missingId;
      }
      View viewTopBg = ViewBindings.findChildViewById(rootView, R.id.view_top_bg);
      if (viewTopBg == null) {
        id = R.id.view_top_bg;
        break missingId;
      }
      // The root cast assumes the layout's top element is a ConstraintLayout; a different root
      // type throws ClassCastException instead of the missing-view exception.
      return new ActivityUserBinding((ConstraintLayout) rootView, btnLogout, changePwdLine,
          guidelineTop15, guidelineTop30, ivChangePwdTo, ivMePhoto, ivSubsInfoTo, ivSubsTo,
          rlMeItemChangePwd, rlMeItemEmail, rlMeItemNickName, rlMeItemSubs, rlMeItemSubsInfo,
          tvChangePwd, tvChangePwdContent, tvEmail, tvEmailContent, tvMeUserName, tvNickName,
          tvNickNameContent, tvSubs, tvSubsContent, tvSubsContentInfo, tvSubsInfo,
          binding_userToolBar, viewBottomBg, viewTopBg);
    }
    // getResourceName gives "package:type/name", e.g. "com.lannorel.amindpdf:id/btn_logout". A
    // missing view raises NullPointerException, so catch sites must expect that type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
