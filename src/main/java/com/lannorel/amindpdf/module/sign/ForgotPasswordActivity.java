/*
 * Resets a forgotten password with an emailed verification code. Two buttons share one click
 * handler and one validator. The send-code button needs only a well-formed email; it requests a
 * code and starts the button's countdown on success. The change button also needs a matching
 * password pair and submits the code with the new password. Both requests run on an IO thread and
 * report on the main thread under a wait dialog; they are collected in a CompositeDisposable that
 * onDestroy clears. A successful change returns the email to the caller in a result intent and
 * closes the screen.
 */
package com.lannorel.amindpdf.module.sign;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.base.BaseAppCompatActivity;
import com.lannorel.amindpdf.databinding.ActivityForgotPasswordBinding;
import com.lannorel.amindpdf.model.ServerHttpResult;
import com.lannorel.amindpdf.network.RetrofitHelper;
import com.lannorel.amindpdf.network.api.ISEmailService;
import com.lannorel.amindpdf.network.api.IUserManagerService;
import com.lannorel.amindpdf.widget.countdownview.CountDownButton;
import com.blankj.utilcode.util.BarUtils;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.mine.tools.LogTool;
import com.mine.tools.view.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class ForgotPasswordActivity extends BaseAppCompatActivity<ActivityForgotPasswordBinding> implements CountDownButton.OnCountDownListener {

    private static final String TAG = "ForgotPasswordActivity";
    /**
     * Same object as getBinding(), cached in onCreate together with the views below.
     */
    private ActivityForgotPasswordBinding binding;
    private CountDownButton sendCodeButton;
    private EditText emailEdit;
    private EditText messageCodeEdit;
    private EditText passwordEdit;
    private EditText passwordConfirmEdit;
    /**
     * Collects every request so cancelRequest can cancel them together. It is created in onCreate,
     * so requests can only start after that.
     */
    private CompositeDisposable disposables;

    @Override
    public void OnEndCountDownListener(View countDownButton) {
        countDownButton.setClickable(true);
    }

    @Override
    public void OnStartCountDownListener(View countDownButton) {
        // The button ignores taps while counting down and becomes tappable again when the
        // countdown ends, so no new code can be requested in between.
        countDownButton.setClickable(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forgot_password;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
    }

    /**
     * Both buttons route here. The flag tells inputInfoChecker either to stop after the email
     * checks and send a code, or to go on to the password checks and submit.
     */
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.btn_changepwd_send_code:
                inputInfoChecker(true);
                break;
            case R.id.btn_changepwd:
                inputInfoChecker(false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BarUtils.transparentStatusBar(this);
        BarUtils.setStatusBarLightMode(this,true);

        binding = getBinding();
        disposables = new CompositeDisposable();

        emailEdit = binding.editChangepwdEmail;
        messageCodeEdit = binding.editChangepwdMessageCode;
        passwordEdit = binding.editChangepwdPassword;
        passwordConfirmEdit = binding.editChangepwdPasswordConfirm;

        sendCodeButton = binding.btnChangepwdSendCode;
        sendCodeButton.setOnCountDownListener(this);
        sendCodeButton.setOnClickListener(this::onClickView);

        binding.btnChangepwd.setOnClickListener(this::onClickView);
        binding.forgotPwdCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 修改密码
     */
    private void changePassword(String email, String password, String messageCode) {
        WaitDialog.show(getString(R.string.submit));
        // Only the message code and the new password go to the server; the email is kept just to
        // hand back to the caller.
        disposables.add(RetrofitHelper.createService(IUserManagerService.class).UpdatePwd(messageCode,password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ServerHttpResult<Object>>() {
                    @Override
                    public void accept(ServerHttpResult<Object> objectServerHttpResult) throws Exception {
                        if (objectServerHttpResult.successful()) {
                            ToastUtil.success(getString(R.string.change_password_success));
                            Intent intent = new Intent();
                            intent.putExtra(getString(R.string.email), email);
                            WaitDialog.dismiss();
                            // Result code 10086 with the email extra lets the caller prefill its
                            // email field. The extra's key is the R.string.email text, so sender
                            // and receiver must read the same resource.
                            setResult(10086,intent);
                            finish();
                        } else {
                            WaitDialog.dismiss();
                            ToastUtil.warning(getString(R.string.change_password_fail) + objectServerHttpResult.getInfo());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are logged under TAG as well as toasted, whereas server-side
                        // failures in the branch above are only toasted.
                        LogTool.e(TAG, getString(R.string.change_password_fail) + throwable.getMessage());
                        WaitDialog.dismiss();
                        ToastUtil.warning(getString(R.string.change_password_fail) + throwable.getMessage());
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        // The button gets its own teardown call before pending requests are cleared.
        if (this.sendCodeButton != null) {
            this.sendCodeButton.onDestroy();
        }
        cancelRequest();
        super.onDestroy();
    }

    /**
     * 停止请求
     */
    private void cancelRequest() {
        // clear() disposes every pending request but leaves the container usable, unlike
        // dispose(). The isDisposed check skips a container that was already disposed.
        if (this.disposables != null && !this.disposables.isDisposed())
            this.disposables.clear();
    }

    /**
     * 发送邮箱验证码
     */
    private void sendSMSCode(String email) {
        WaitDialog.show(getString(R.string.sending));
        disposables.add(RetrofitHelper.createService(ISEmailService.class).sendCodeForgotPassword(email)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ServerHttpResult<Object>>() {
                    @Override
                    public void accept(ServerHttpResult<Object> objectServerHttpResult) throws Exception {
                        if (objectServerHttpResult.successful()) {
                            WaitDialog.dismiss();
                            // The countdown is started only when the button's text does not end in
                            // "s". A successful send while the text ends in "s" still shows the
                            // success toast but does not restart it.
                            if (!sendCodeButton.getText().toString().endsWith("s")) {
                                sendCodeButton.startCountDown(60);
                            }
                            ToastUtil.success(getString(R.string.send_message_success));
                        } else {
                            WaitDialog.dismiss();
                            ToastUtil.warning(getString(R.string.send_message_fail) + objectServerHttpResult.getInfo());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        WaitDialog.dismiss();
                        LogTool.e(TAG, getString(R.string.send_message_fail) + throwable.getMessage());
                        ToastUtil.warning(getString(R.string.send_message_fail) + throwable.getMessage());
                    }
                }));
    }

    /**
     * 检查输入的信息
     */
    private void inputInfoChecker(boolean isSendCode) {

        String email = emailEdit.getText().toString();
        final String messageCode = messageCodeEdit.getText().toString();
        final String password = passwordEdit.getText().toString();
        final String passwordConfirm = passwordConfirmEdit.getText().toString();
        // The email pattern comes from a string resource that LoginActivity also reads, so editing
        // it changes validation on both screens.
        String emailAddressRegex = getString(R.string.regular_expression);

        // Checks stop at the first failure. Email is checked for both buttons, but for the
        // send-code button validation ends there, so a blank password still sends a code. For the
        // change button, an empty password or a mismatched repeat (e.g. "abc" vs "abd") stops the
        // flow before any request.
        if (TextUtils.isEmpty(email)) {
            ToastUtil.error(getString(R.string.please_input_email));
        } else if( !email.matches(emailAddressRegex)){
            ToastUtil.error(getString(R.string.please_input_current_email));
        }else if (isSendCode) {
            sendSMSCode(email);
        } else if (TextUtils.isEmpty(password)) {
            ToastUtil.error(getString(R.string.please_input_password));
        } else if (!passwordConfirm.equals(password)) {
            ToastUtil.error(getString(R.string.please_check_newPassword));
        } else {
            changePassword(email,password,messageCode);
        }
    }
}
