/*
 * Shows the signed-in account stored by PreferenceUtil and offers password change, logout and
 * subscription management. onCreate sets up the toolbar and the click handlers. initView calls
 * showUserInfo, which fills the avatar, nickname, email and membership label from the stored user
 * and hides rows that don't apply to it. Logout removes the stored user info and closes the
 * screen. The subscription row opens the Play Store subscriptions page, aimed at one product when
 * a product id is stored.
 */
package com.lannorel.amindpdf.module.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;

import com.lannorel.amindpdf.BuildConfig;
import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.base.BaseAppCompatActivity;
import com.lannorel.amindpdf.databinding.ActivityUserBinding;
import com.lannorel.amindpdf.model.ClientUserEntity;
import com.lannorel.amindpdf.model.UserInfoEntity;
import com.lannorel.amindpdf.module.sign.ChangePwdActivity;
import com.lannorel.amindpdf.network.RetrofitHelper;
import com.lannorel.amindpdf.utils.PreferenceUtil;
import com.lannorel.amindpdf.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import com.mine.tools.WebViewTool;

public class UserActivity extends BaseAppCompatActivity<ActivityUserBinding> {

    private ActivityUserBinding binding;

    private TextView titleText;
    private TextView subtitleText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        showUserInfo();
    }

    /**
     * The toolbar from the included layout becomes the support action bar, so the up arrow and the
     * title set below appear on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = getBinding();
        setSupportActionBar(binding.userToolBar.pdfToolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setTitle(getString(R.string.account));
        // 修改密码
        binding.rlMeItemChangePwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActivity.this.startActivity(new Intent(UserActivity.this, ChangePwdActivity.class));
            }
        });

        // 登出
        binding.btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageDialog.build()
                        .setTitle(getString(R.string.tip))
                        .setMessage(getString(R.string.Whether_to_log_out))
                        .setOkButton(getString(R.string.ok), new OnDialogButtonClickListener<MessageDialog>() {
                            @Override
                            public boolean onClick(MessageDialog baseDialog, View v) {
                                // Stored user info is removed before the dialog closes and the
                                // activity finishes, so screens that read PreferenceUtil
                                // afterwards find no user.
                                PreferenceUtil.removeUserInfo();
                                baseDialog.dismiss();
                                finish();
                                return false;
                            }
                        })
                        .setCancelButton(getString(R.string.cancel), new OnDialogButtonClickListener<MessageDialog>() {
                            @Override
                            public boolean onClick(MessageDialog baseDialog, View v) {
                                baseDialog.dismiss();
                                return false;
                            }
                        }).show();
            }
        });

        // 支付管理
        binding.rlMeItemSubs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String subsInfo = PreferenceUtil.getSubsInfo();
                String url;
                // With no stored product id, the generic subscriptions page opens. Otherwise the
                // stored value and this app's package name fill the sku and package query
                // parameters, so a stored "x" gives "...subscriptions?sku=x&package=" followed by
                // the package name.
                if (TextUtils.isEmpty(subsInfo)) {
                    url = "https://play.google.com/store/account/subscriptions";
                } else {
                    url = String.format("https://play.google.com/store/account/subscriptions?sku=%s&package=%s", subsInfo, getApplicationContext().getPackageName());
                }
                // The implicit VIEW intent lets the system pick an app that handles the https
                // address.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        });
    }

    /**
     * Does nothing if there is no stored entity or it has no client user, so the layout keeps its
     * default contents.
     */
    public void showUserInfo() {
        ClientUserEntity userEntity = PreferenceUtil.getUserInfo();
        if (userEntity != null) {
            UserInfoEntity userInfo = userEntity.getClientUser();
            if (userInfo != null) {
                // The same head drawable serves as the placeholder, error and fallback image;
                // Glide shows the fallback image when the model it is given is null.
                RequestOptions options =
                        RequestOptions.circleCropTransform()
                                .placeholder(R.drawable.ic_main_menu_head)
                                .error(R.drawable.ic_main_menu_head)
                                .fallback(R.drawable.ic_main_menu_head);
                String avatarUrl = userInfo.getAvatar();
                // Avatar values that are not full addresses are treated as paths and prefixed with
                // RetrofitHelper.fileUrl.
                if (!WebViewTool.matchURLAddress(avatarUrl)) {
                    avatarUrl = RetrofitHelper.fileUrl + avatarUrl;
                }
                Glide.with(this)
                        .load(avatarUrl)
                        .apply(options)
                        .into(binding.ivMePhoto);
                binding.tvNickNameContent.setText(userInfo.getNickName());

                // The password row and its divider stay visible only for login types 3 and 4.
                if (userEntity.getLoginType() != 4 && userEntity.getLoginType() != 3) {
                    binding.rlMeItemChangePwd.setVisibility(View.GONE);
                    binding.changePwdLine.setVisibility(View.GONE);
                }

                binding.tvEmailContent.setText(userInfo.getEmail());
                // Utils.hasRight() picks both the membership label and whether the arrow shows;
                // INVISIBLE keeps the arrow's space in the row.
                binding.tvSubsContentInfo.setText(Utils.hasRight() ? getString(R.string.subs_member) : getString(R.string.normal_user));
                binding.ivSubsInfoTo.setVisibility(Utils.hasRight() ? View.VISIBLE : View.INVISIBLE);
                // The subscription row is shown only when BuildConfig.BUILD_NUMBER is 1; otherwise
                // it is made INVISIBLE, so it keeps its space in the layout.
                binding.rlMeItemSubs.setVisibility(BuildConfig.BUILD_NUMBER == 1 ? View.VISIBLE : View.INVISIBLE);

            }
        }
    }
}
