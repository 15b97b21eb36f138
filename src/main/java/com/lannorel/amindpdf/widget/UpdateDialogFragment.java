/*
 * Shows an app-update prompt as a dialog, built from a serialized update package and optional
 * theme values in its arguments Bundle. The lifecycle sets the order: onCreate sets the style and
 * the static flag, onViewCreated binds the views, and onActivityCreated reads the arguments,
 * applies the theme, fills the text and wires the clicks. onStart sizes the window, keeps it open
 * on outside taps and, for forced updates, sends the back key to the home screen. Each button
 * opens the store, closes, or records the version as ignored, then dismisses.
 */
package com.lannorel.amindpdf.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.app.APPApplication;
import com.lannorel.amindpdf.model.UpdatePackageEntity;
import com.lannorel.amindpdf.utils.ColorUtil;
import com.lannorel.amindpdf.utils.DrawableUtil;
import com.lannorel.amindpdf.utils.PlayUtil;
import com.lannorel.amindpdf.utils.PreferenceUtil;

public class UpdateDialogFragment extends DialogFragment implements View.OnClickListener {

    private ImageView closeButton;
    private Button okButton;
    private TextView titleText;
    private TextView infoText;
    private LinearLayout closeLayout;
    private ImageView topImage;
    private TextView ignoreText;
    private UpdatePackageEntity updatePackage;
    private Activity activity;
    /**
     * Set to true in onCreate and never reset here; being static, it is shared by every instance.
     */
    public static boolean created = false;

    /**
     * Used when the arguments carry no "theme_color"; initTheme treats -1 as the key being absent.
     */
    private int defaultThemeColor = 0xffe94339;
    private int defaultTopResId = R.drawable.lib_update_app_top_bg;


    private void initData() {
        // Requires arguments to be set; newInstance leaves them unset when given a null bundle.
        updatePackage = (UpdatePackageEntity) getArguments().getSerializable("update_dialog_values");
        // The theme is applied even when no package was passed, so the button and top image are
        // styled either way.
        initTheme();
        if (updatePackage != null) {
            String title = getString(R.string.version_update);
            String versionCode = updatePackage.getVersionNum();
            String updateInfo = updatePackage.getRemark();
            infoText.setText(updateInfo);
            // The "ready_update" text with the version number is used only if the "version_update"
            // string resource is empty.
            titleText.setText(TextUtils.isEmpty(title) ? String.format(getString(R.string.ready_update), versionCode) : title);

            // A forceUpdate of 1 hides the close row so the user can only update; any other value
            // shows the ignore link.
            if (updatePackage.getForceUpdate() == 1) {
                closeLayout.setVisibility(View.GONE);
            } else if (updatePackage.getForceUpdate() != 1) {
                ignoreText.setVisibility(View.VISIBLE);
            }
            // Listeners are attached only when a package exists, so without one the buttons do
            // nothing.
            initEvents();
        }
    }

    private void initEvents() {
        okButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        ignoreText.setOnClickListener(this);
    }

    /**
     * Color and top image each fall back to their default on their own; for example, theme_color
     * 0xff2196f3 with no top_resId gives setDialogTheme(0xff2196f3, defaultTopResId).
     */
    private void initTheme() {
      int themeColor=  getArguments().getInt("theme_color", -1);
        int topResId = getArguments().getInt("top_resId", -1);
        if(topResId==-1){
            if(themeColor==-1){
                setDialogTheme(defaultThemeColor,defaultTopResId);
            }else{
                setDialogTheme(themeColor,defaultTopResId);
            }
        }else {
            if(themeColor==-1){
                setDialogTheme(defaultThemeColor,topResId);
            }else {
                setDialogTheme(themeColor,topResId);
            }
        }
    }

    private void initView(View view) {
        infoText = (TextView) view.findViewById(R.id.tv_update_info);
        titleText = (TextView) view.findViewById(R.id.tv_title);
        okButton = (Button) view.findViewById(R.id.btn_ok);
        closeButton = (ImageView) view.findViewById(R.id.iv_close);
        closeLayout = (LinearLayout) view.findViewById(R.id.ll_close);
        topImage = (ImageView) view.findViewById(R.id.iv_top);
        ignoreText = (TextView) view.findViewById(R.id.tv_ignore);
    }

    /**
     * Arguments are set only for a non-null bundle, and initData needs them.
     */
    public static UpdateDialogFragment newInstance(Bundle bundle) {
        UpdateDialogFragment fragment = new UpdateDialogFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    private void setDialogTheme(int themeColor, int topResId) {
        topImage.setImageResource(topResId);
        float scale = Resources.getSystem().getDisplayMetrics().density;
        // Converts 4dp to pixels, rounding to nearest: at density 2.75, 4*2.75+0.5 = 11.5, cast to
        // 11.
        int radius = (int) (4 * scale + 0.5f);
        okButton.setBackgroundDrawable(DrawableUtil.getDrawable(radius, themeColor));//确定button
        // Picks black or white text so it contrasts with the themed button background.
        okButton.setTextColor(ColorUtil.isTextColorDark(themeColor) ? Color.BLACK : Color.WHITE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_ok) {
            // Opens the store listing with the application context, then closes the dialog.
            PlayUtil.openGooglePlay(APPApplication.getInstance());
            dismiss();
        } else if (id == R.id.iv_close) {
            dismiss();
        } else if (id == R.id.tv_ignore) {
            //忽略版本
            PreferenceUtil.ignoreVersion(updatePackage.getVersionNum());
            // Saves the package's version number as ignored; updatePackage is non-null here
            // because listeners are attached only when it exists.
            dismiss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        created = true;
        // The style must be set before the dialog is created, which is why it happens in onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.UpdateAppDialog);
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_update_app, container);
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().setCanceledOnTouchOutside(false);//点击空白处不消失
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // On a forced update, back launches the home screen and consumes the key;
                // otherwise returning false lets the default back handling cancel the dialog.
                if (keyCode == KeyEvent.KEYCODE_BACK) {//强制更新时后退键回到桌面
                    if (updatePackage != null) {
                        if (updatePackage.getForceUpdate() == 1) {
                            Intent i = new Intent(Intent.ACTION_MAIN);
                            i.addCategory(Intent.CATEGORY_HOME);
                            startActivity(i);
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams windowParams = window.getAttributes();
        // Height is 80% of the screen height, truncated: 2000 pixels gives 1600.
        windowParams.height = (int) (getContext().getResources().getDisplayMetrics().heightPixels * 0.8f);
        window.setAttributes(windowParams);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds the views here so that they exist when onActivityCreated calls initData.
        initView(view);
    }

}
