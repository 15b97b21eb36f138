/*
 * Signs a user in with email and password and stores the returned account data. initView wires the
 * login, cancel, forgot-password and register controls, plus the password field's right-hand eye
 * icon. A login tap is validated, then sent on an IO thread with the result handled on the main
 * thread under a wait dialog. A successful login saves user and member data, records a login event
 * and closes the screen. An inactive-account reply instead shows a persistent snackbar offering to
 * resend the activation email. Forgot-password and register screens are opened for a result so a
 * returned email can prefill the field; all requests share one CompositeDisposable cleared in
 * onDestroy.
 */
package com.lannorel.amindpdf.module.sign;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.base.BaseAppCompatActivity;
import com.lannorel.amindpdf.databinding.ActivityLoginBinding;
import com.lannorel.amindpdf.model.ClientUserEntity;
import com.lannorel.amindpdf.model.ServerHttpResult;
import com.lannorel.amindpdf.network.RetrofitHelper;
import com.lannorel.amindpdf.network.api.ILoginService;
import com.lannorel.amindpdf.utils.AddPointTool;
import com.lannorel.amindpdf.utils.AntiShakeUtils;
import com.lannorel.amindpdf.utils.PreferenceUtil;
import com.lannorel.pdf.view.otherview.searchview.AddAndSubEditText;
import com.blankj.utilcode.util.BarUtils;
import com.google.android.material.snackbar.Snackbar;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.mine.tools.LogTool;
import com.mine.tools.view.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class LoginActivity extends BaseAppCompatActivity<ActivityLoginBinding> {

    private static final String TAG = "LoginActivity";

    private ActivityLoginBinding binding;
    private AppCompatEditText emailEdit;
    private AddAndSubEditText passwordEdit;

    /**
     * Created in initView; every request is added here so cancelRequest can stop them all at once.
     */
    private CompositeDisposable disposables;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    /**
     * 停止网络请求
     */
    private void cancelRequest() {
        // clear() cancels the pending requests while keeping the container usable; it is skipped
        // if the container was already disposed.
        if (disposables != null && !disposables.isDisposed())
            disposables.clear();
    }

    /**
     * 检查输入的信息
     */
    private void inputInfoChecker() {
        String email = emailEdit.getText().toString();
        final String password = passwordEdit.getText().toString();
        String emailAddressRegex = getString(R.string.regular_expression);

        // Checks stop at the first failure, so at most one error toast shows. The order is empty
        // email, then email not matching the shared R.string.regular_expression pattern, then
        // empty password.
        if (TextUtils.isEmpty(email)) {
            ToastUtil.error(getString(R.string.please_input_email));
        } else if (!email.matches(emailAddressRegex)){
            ToastUtil.error(getString(R.string.please_input_current_email));
        } else if (TextUtils.isEmpty(password)) {
            ToastUtil.error(getString(R.string.please_input_password));
        } else {
            sendLoginInfo(email, password);
        }
    }

    /**
     * 保存用户信息
     */
    private void saveUserData(ServerHttpResult<ClientUserEntity> result, final String password) {

        // Incomplete login data returns early. Nothing is saved and the activity is not finished,
        // even though the success toast has already been shown by the caller.
        if (result.getData() == null || result.getData().getToken() == null || result.getData().getClientUser() == null) {
            return;
        }

        final ClientUserEntity entity = result.getData();
        // 保存用户信息
        PreferenceUtil.updateUserInfo(entity);
        // Member info is read from the same entity and saved separately from the user info.
        PreferenceUtil.updateMemberInfo(entity.getMemberInfo());

        // 登录成功后添加的交互打点
        AddPointTool.getInstance().login(this,"email", String.valueOf(entity.getClientUser().getId()));

        // The screen closes only after all three required pieces were present and saved.
        finish();
    }

    /**
     * Kept so a later activation request or onDestroy can dismiss it; it is shown with
     * LENGTH_INDEFINITE, so it would otherwise stay on screen.
     */
    private Snackbar snackbar;

    private void sendActiveInfo(String email) {

        // Dismisses the inactive-account prompt before resending, so it does not stay up while the
        // request runs.
        if (this.snackbar != null) {
            this.snackbar.dismiss();
        }

        WaitDialog.show(getString(R.string.login_send_active));
        disposables.add(RetrofitHelper.createService(ILoginService.class).activeEmail(email)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ServerHttpResult<Object>>() {
                    @Override
                    public void accept(ServerHttpResult<Object> objectServerHttpResult) throws Exception {
                        // Both outcomes only close the dialog and toast a fixed string. The
                        // server's info text is not shown here, unlike the login failure path.
                        if (objectServerHttpResult.successful()) {
                            WaitDialog.dismiss();
                            ToastUtil.success(getString(R.string.login_send_success));
                        }else{
                            WaitDialog.dismiss();
                            ToastUtil.warning(getString(R.string.login_send_failed));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        WaitDialog.dismiss();
                        ToastUtil.warning(getString(R.string.login_send_failed));
                    }
                }));
    }


    /**
     * 发送登陆请求，并处理请求结果
     */
    private void sendLoginInfo(String email, final String password) {

        // 请求登录
        WaitDialog.show(getString(R.string.logining));
        // The middle argument is passed as the fixed value 2 on every login.
        disposables.add(RetrofitHelper.createService(ILoginService.class).login(email, 2, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ServerHttpResult<ClientUserEntity>>() {
                    @Override
                    public void accept(final ServerHttpResult<ClientUserEntity> result) throws Exception {
                        // There are three outcomes. Success saves the data and closes the screen,
                        // an inactive account gets a snackbar action, and anything else toasts the
                        // server's info text.
                        if (result.successful()) {
                            WaitDialog.dismiss();
                            ToastUtil.success(getString(R.string.login_success));
                            saveUserData(result, password);
                            setResult(10086);
                        } else if (result.noActive()) {
                            // 需要激活
                            WaitDialog.dismiss();
                            // The action captures the email passed in for this attempt, so the
                            // activation mail goes to that address even if the field has changed
                            // since.
                            snackbar = Snackbar.make(getContentView(), result.getInfo(), Snackbar.LENGTH_INDEFINITE);
                            snackbar.setAction(R.string.login_active_account, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    sendActiveInfo(email);
                                }
                            });
                            snackbar.setActionTextColor(Color.YELLOW);
                            snackbar.show();
                        } else {
                            WaitDialog.dismiss();
                            ToastUtil.warning(result.getInfo());
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogTool.e(throwable.getMessage());
                        // Falls back to the generic failure string when the throwable has no
                        // message, so a message-less error still shows text.
                        ToastUtil.error(throwable.getMessage() != null ? throwable.getMessage() : getString(R.string.failed));
                        WaitDialog.dismiss();
                    }
                }));
    }


    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {

        BarUtils.transparentStatusBar(this);
        BarUtils.setStatusBarLightMode(this,true);

        binding = getBinding();
        emailEdit = binding.editLoginEmail;
        passwordEdit = binding.editLoginPassword;
        disposables = new CompositeDisposable();

        binding.btnLogin.setOnClickListener(this::clickView);
        binding.loginCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.tvLoginForgetPassword.setOnClickListener(this::clickView);
        binding.tvLoginRegister.setOnClickListener(this::clickView);

        // Taps on the password field's right drawable toggle visibility through clickRightView.
        passwordEdit.setOnDrawableRightListener(this::clickRightView);
    }

    /**
     * 设置密码是否可见
     */
    private void setPasswordEye(EditText editText) {
        // The variation is compared, so each call toggles between hidden and visible.
        if ((editText.getInputType() & InputType.TYPE_MASK_VARIATION) == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
            // Only the variation bits are tested. For example, TYPE_CLASS_TEXT |
            // TYPE_TEXT_VARIATION_VISIBLE_PASSWORD masks to VISIBLE_PASSWORD and so takes this
            // branch.
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);// 当前可见，改为隐藏密码
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());

            Drawable drawable = ContextCompat.getDrawable(LoginActivity.this, R.drawable.ic_password_invisible_black);
            // setCompoundDrawables uses the bounds already set on the drawable, so without
            // setBounds the icon would have zero size and not appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            editText.setCompoundDrawables(null, null, drawable, null);
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);// 显示密码

            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

            Drawable drawable = ContextCompat.getDrawable(LoginActivity.this, R.drawable.ic_password_visible_black);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            editText.setCompoundDrawables(null, null, drawable, null);
        }
        // Puts the cursor back at the end of the text after the input type and transformation
        // change.
        editText.setSelection(editText.getText().toString().length());
    }

    /**
     * 控件点击事件
     */
    public void clickView(View view) {
        // Clicks rejected by AntiShakeUtils are ignored before any action, so a rejected tap
        // cannot start a second login or open a screen.
        if(AntiShakeUtils.isInvalidClick(view)){
            return;
        }
        switch (view.getId()) {
            case R.id.tv_login_forget_password:// 忘记密码
                // Both child screens use request code 10010, but onActivityResult checks neither
                // the request code nor the result code.
                startActivityForResult(new Intent(this, ForgotPasswordActivity.class), 10010);
                break;
            case R.id.tv_login_register:// 注册
                startActivityForResult(new Intent(this, RegisterActivity.class), 10010);
                break;
            case R.id.btn_login:// 点击登录
                inputInfoChecker();
                break;
            default:
                break;
        }
    }

    public void clickRightView(View view) {
        setPasswordEye(passwordEdit);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned intent is read for the email extra keyed by the R.string.email text, which
        // ForgotPasswordActivity sets on success. An intent without that extra yields null, which
        // is passed straight to setText.
        if (data != null) {
            String email = data.getStringExtra(getString(R.string.email));
            emailEdit.setText(email);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The indefinite snackbar is dismissed and pending requests are cleared after the
        // superclass teardown.
        if (snackbar != null) {
            snackbar.dismiss();
        }
        cancelRequest();
    }
}
