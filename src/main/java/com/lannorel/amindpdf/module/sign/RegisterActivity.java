/*
 * Registers a new account by email: initView binds the views, creates the shared
 * CompositeDisposable and wires the buttons, then a Register tap goes through onClickView and
 * inputInfoChecker to sendRegisterInfo. That method posts the form on an IO thread and handles the
 * reply on the main thread, handing the email back to the caller and finishing on success. The
 * agreement line holds two clickable links that ask the server for the agreement or privacy page
 * address and open it in WebViewActivity, falling back to an address built from
 * RetrofitHelper.apiUrl. Every request joins the one disposable container, which onDestroy clears.
 */
package com.lannorel.amindpdf.module.sign;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.base.BaseAppCompatActivity;
import com.lannorel.amindpdf.databinding.ActivityRegisterBinding;
import com.lannorel.amindpdf.model.AgreementEntity;
import com.lannorel.amindpdf.model.PrivacyEntity;
import com.lannorel.amindpdf.module.web.WebViewActivity;
import com.lannorel.amindpdf.network.RetrofitHelper;
import com.lannorel.amindpdf.network.api.ILoginService;
import com.lannorel.amindpdf.network.api.SettingService;
import com.lannorel.amindpdf.utils.AddPointTool;
import com.lannorel.amindpdf.utils.Utils;
import com.lannorel.amindpdf.widget.MyClickSpan;
import com.lannorel.pdf.view.otherview.searchview.AddAndSubEditText;
import com.blankj.utilcode.util.BarUtils;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.mine.tools.LogTool;
import com.mine.tools.TextTool;
import com.mine.tools.WebViewTool;
import com.mine.tools.view.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

public class RegisterActivity extends BaseAppCompatActivity<ActivityRegisterBinding> {

    private static final String TAG = "RegisterActivity";
    private ActivityRegisterBinding binding;
    private AppCompatEditText emailEdit;
    private AddAndSubEditText passwordEdit;
    private AppCompatEditText nameEdit;
    private AppCompatCheckBox agreementCheckBox;
    private TextView agreementText;
    /**
     * Created in initView and must exist before any loader or the register call runs; it holds the
     * agreement, privacy and register subscriptions so they can be dropped together.
     */
    private CompositeDisposable compositeDisposable;

    /**
     * clear() disposes the current subscriptions but leaves the container reusable, unlike
     * dispose(); the null check covers a destroy that happens before initView ran.
     */
    private void cancelRequest() {
        if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
            compositeDisposable.clear();
        }
    }

    private void initAgreement() {
        // LinkMovementMethod is what routes taps on the TextView to its ClickableSpans; without it
        // the two links would not respond.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        TextTool
                .getBuilder(getString(R.string.agree))
                .append(getString(R.string.use_agreement))
                .setForegroundColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .setClickSpan(new MyClickSpan(this, R.color.colorPrimary, false) {
                    @Override
                    public void onClick(@NonNull View widget) {
                        super.onClick(widget);
                        loadAgreement();
                        // A transparent highlight color stops the tapped link from keeping a
                        // colored selection background after the click.
                        agreementText.setHighlightColor(getResources().getColor(android.R.color.transparent));
                    }
                })
                .append(getString(R.string.and))
                .append(getString(R.string.privacy))
                .setForegroundColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .setClickSpan(new MyClickSpan(this, R.color.colorAccent, false) {
                    @Override
                    public void onClick(@NonNull View widget) {
                        super.onClick(widget);
                        loadPrivacyPolicy();
                        agreementText.setHighlightColor(getResources().getColor(android.R.color.transparent));
                    }
                }).into(agreementText);
    }

    /**
     * Checks run in this order and stop at the first failure, so only one error toast shows per
     * tap. The password is only checked for being non-empty, and the agreement checkbox must be
     * checked.
     */
    private void inputInfoChecker() {
        String email = emailEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        String nickName = nameEdit.getText().toString();
        // String.matches must match the whole email against this pattern, not just a part of it.
        String regularExpression = getString(R.string.regular_expression);

        if (TextUtils.isEmpty(email)) {
            ToastUtil.error(getString(R.string.please_input_email));
        } else if (!email.matches(regularExpression)) {
            ToastUtil.error(getString(R.string.please_input_current_email));
        } else if (TextUtils.isEmpty(nickName)) {
            ToastUtil.error(getString(R.string.please_input_nickname));
        } else if (TextUtils.isEmpty(password)) {
            ToastUtil.error(getString(R.string.please_input_password));
        } else if (!agreementCheckBox.isChecked()) {
            // The error repeats the full agreement sentence shown next to the checkbox, prompting
            // the user to tick it.
            ToastUtil.error(getString(R.string.agree) + getString(R.string.use_agreement)
                    + getString(R.string.and) + getString(R.string.privacy));
        } else {
            sendRegisterInfo(email, password, nickName);
        }
    }

    /**
     * Starts from a fallback address, apiUrl plus user_term_link. On a successful reply it takes
     * the server's url and urlType. A type 0 url that WebViewTool.matchURLAddress rejects reverts
     * to the fallback, so a successful reply with type 0 and url "abc" still opens apiUrl +
     * user_term_link. Type 1 passes the server url through unchecked and adds
     * webviewFragment_html=false. Any other type passes the url through with no html flag. If the
     * request fails, the same page opens with the fallback address, so a tap always opens
     * something.
     */
    private void loadAgreement() {
        compositeDisposable.add(RetrofitHelper.createService(SettingService.class)
                .getAgreementInfo("2").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(agreementResult -> {
                    String url = RetrofitHelper.apiUrl + getString(R.string.user_term_link);
                    int urlType = 0;
                    if (agreementResult.successful()) {
                        AgreementEntity entity = agreementResult.getData();
                        urlType = entity.getUrlType();
                        url = entity.getUrl();
                        if (urlType == 0 && !WebViewTool.matchURLAddress(url)) {
                            url = RetrofitHelper.apiUrl + getString(R.string.user_term_link);
                        }
                    }
                    Intent intent = new Intent(this, WebViewActivity.class);
                    Bundle data = new Bundle();
                    if (urlType == 1) {
                        data.putBoolean("webviewFragment_html", false);
                    }
                    data.putString("webviewFragment_url", url);
                    data.putBoolean("webviewFragment_hide_bottom", true);
                    data.putString("webviewFragment_title", getString(R.string.use_agreement));
                    // WebViewActivity receives its options nested in a Bundle under the "bundle"
                    // extra, not as top-level extras.
                    intent.putExtra("bundle", data);
                    startActivity(intent);
                }, throwable -> {
                    String url = RetrofitHelper.apiUrl + getString(R.string.user_term_link);
                    Intent intent = new Intent(this, WebViewActivity.class);
                    Bundle data = new Bundle();
                    data.putString("webviewFragment_url", url);
                    data.putBoolean("webviewFragment_hide_bottom", true);
                    data.putString("webviewFragment_title", getString(R.string.use_agreement));
                    intent.putExtra("bundle", data);
                    startActivity(intent);
                }));
    }

    /**
     * Follows the same steps as loadAgreement, using privacy_link as the fallback and privacy as
     * the title. Unlike loadAgreement, its bundle carries no webviewFragment_hide_bottom flag.
     */
    private void loadPrivacyPolicy() {
        compositeDisposable.add(RetrofitHelper.createService(SettingService.class)
                .getPrivacyInfo("2").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(privacyResult -> {
                    String url = RetrofitHelper.apiUrl + getString(R.string.privacy_link);
                    int urlType = 0;
                    if (privacyResult.successful()) {
                        PrivacyEntity entity = privacyResult.getData();
                        urlType = entity.getUrlType();
                        url = entity.getUrl();
                        if (urlType == 0 && !WebViewTool.matchURLAddress(url)) {
                            url = RetrofitHelper.apiUrl + getString(R.string.privacy_link);
                        }
                    }
                    Intent intent = new Intent(this, WebViewActivity.class);
                    Bundle data = new Bundle();
                    if (urlType == 1) {
                        data.putBoolean("webviewFragment_html", false);
                    }
                    data.putString("webviewFragment_url", url);
                    data.putString("webviewFragment_title", getString(R.string.privacy));
                    intent.putExtra("bundle", data);
                    startActivity(intent);
                }, throwable -> {
                    String url = RetrofitHelper.apiUrl + getString(R.string.privacy_link);
                    Intent intent = new Intent(this, WebViewActivity.class);
                    Bundle data = new Bundle();
                    data.putString("webviewFragment_url", url);
                    data.putString("webviewFragment_title", getString(R.string.privacy));
                    intent.putExtra("bundle", data);
                    startActivity(intent);
                }));
    }

    /**
     * Shows a wait dialog first, and both the result and error handlers dismiss it. Note that the
     * service takes the nickname before the password, so the argument order differs from this
     * method's parameters.
     */
    private void sendRegisterInfo(String email, String password, String nickName) {
        WaitDialog.show(getString(R.string.start_register));
        compositeDisposable.add(RetrofitHelper.createService(ILoginService.class)
                .registerByEmail(email, nickName, password, 2).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(registerResult -> {
                    WaitDialog.dismiss();
                    if (registerResult.successful()) {
                        ToastUtil.success(getString(R.string.register_success), 1);
                        // 上报注册
                        AddPointTool.getInstance().register(this, "email", Utils.getUserID());
                        Intent intent = new Intent();
                        intent.putExtra(getString(R.string.email), email);
                        // The caller receives result code 10086, with the email stored under the
                        // key read from R.string.email, so the caller can fill in the login field.
                        setResult(10086, intent);
                        this.finish();
                    } else {
                        // A reply that arrives but is not successful shows the server's info text
                        // after the failure message. The screen stays open so the user can retry.
                        ToastUtil.warning(getString(R.string.register_fail) + registerResult.getInfo());
                    }
                }, registerThrowable -> {
                    // Transport errors log the exception message and show only the generic failure
                    // toast.
                    LogTool.e(TAG, getString(R.string.register_fail) + registerThrowable.getMessage());
                    WaitDialog.dismiss();
                    ToastUtil.error(getString(R.string.register_fail));
                }));
    }

    private void setPasswordEye(EditText editText) {
        // The variation is compared with InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, which the
        // else branch sets. So each call toggles between hidden and visible. If the field starts with
        // any other type, the first tap makes the password visible.
        if ((editText.getInputType() & InputType.TYPE_MASK_VARIATION) == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_password_invisible_black);
            // setCompoundDrawables draws nothing without bounds, unlike the WithIntrinsicBounds
            // variant, so the bounds are set from the drawable's minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            editText.setCompoundDrawables(null, null, drawable, null);
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_password_visible_black);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            editText.setCompoundDrawables(null, null, drawable, null);
        }
        // Changing the input type can move the cursor, so it is put back at the end of the current
        // text.
        editText.setSelection(editText.getText().toString().length());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    /**
     * Public with a View parameter so it fits the method reference passed to the password field's
     * right-drawable listener; each tap flips the visibility.
     */
    public void clickRightView(View view) {
        setPasswordEye(passwordEdit);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        BarUtils.transparentStatusBar(this);
        BarUtils.setStatusBarLightMode(this, true);
        binding = getBinding();
        emailEdit = binding.editRegisterEmail;
        passwordEdit = binding.editRegisterPassword;
        nameEdit = binding.editRegisterName;
        agreementCheckBox = binding.cbAgreement;
        agreementText = binding.tvAgreement;
        // The container is created before initAgreement, because the link handlers call the
        // loaders, which add to it.
        compositeDisposable = new CompositeDisposable();

        binding.btnRegister.setOnClickListener(this::onClickView);
        binding.registerCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        passwordEdit.setOnDrawableRightListener(this::clickRightView);
        initAgreement();
    }

    /**
     * Only the register button is handled; views with any other id are ignored.
     */
    public void onClickView(View view) {
        int id = view.getId();
        if (id == R.id.btn_register) {
            inputInfoChecker();
        }
    }

    @Override
    protected void onDestroy() {
        // Pending requests are cleared before super.onDestroy, so late replies cannot start
        // activities, set results or show toasts for a destroyed screen.
        cancelRequest();
        super.onDestroy();
    }
}
