/*
 * Lets a signed-in user change their password from a screen with a toolbar save action. Choosing
 * the save menu item reads the current, new and repeated passwords and checks them. Only when the
 * checks pass does it send a change request on an IO thread, with the reply handled on the main
 * thread. A wait dialog covers the request; success closes the screen, while failure leaves it
 * open with a warning toast. The pending request is held in a field so onDestroy can dispose it.
 */
package com.lannorel.amindpdf.module.sign;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;

import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.base.BaseAppCompatActivity;
import com.lannorel.amindpdf.databinding.ActivityChangePwdBinding;
import com.lannorel.amindpdf.model.ServerHttpResult;
import com.lannorel.amindpdf.network.RetrofitHelper;
import com.lannorel.amindpdf.network.api.IUserManagerService;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.mine.tools.view.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class ChangePwdActivity extends BaseAppCompatActivity<ActivityChangePwdBinding> {
    /**
     * Holds the most recent request so onDestroy can cancel it before the activity goes away.
     */
    private Disposable subscription;
    /**
     * 提交修改信息
     */
    private void changePassword(String oldPwd, String newPwd) {
        WaitDialog.show(getString(R.string.submit));
        // The service call takes the new password first and the old one second, the reverse of
        // this method's parameters, so keep that order if either signature changes.
        subscription = RetrofitHelper.createService(IUserManagerService.class).changePwd_(newPwd, oldPwd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ServerHttpResult<Object>>() {
                    @Override
                    public void accept(ServerHttpResult<Object> result) throws Exception {
                        // Success dismisses the dialog and closes the screen. Any other result
                        // keeps the screen open and appends the server's info text to the failure
                        // message.
                        if (result.successful()) {
                            ToastUtil.success(getString(R.string.change_password_success));
                            WaitDialog.dismiss();
                            finish();
                        } else {
                            WaitDialog.dismiss();
                            ToastUtil.warning(getString(R.string.change_password_fail) + result.getInfo());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network or parsing errors land here instead of in the result branch,
                        // with the throwable's message appended to the failure text.
                        ToastUtil.warning( getString(R.string.change_password_fail) + throwable.getMessage());
                        WaitDialog.dismiss();
                    }
                });

    }
    /**
     * 获取输入的信息，并检查
     */
    private void saveNewPassword() {
        String oldPwd = getBinding().changPwdCurrent.getText().toString();
        String newPwd = getBinding().changPwdNew.getText().toString();
        String newPwdRpt = getBinding().changPwdConfirm.getText().toString();
        // Checks run in order and stop at the first failure, so at most one error toast shows. The
        // repeat field has no empty check of its own; it is compared exactly, so new "abc" with
        // repeat "" fails the third check.
        if (TextUtils.isEmpty(oldPwd)) {
            ToastUtil.error(getString(R.string.please_input_current_password));
        } else if (TextUtils.isEmpty(newPwd)) {
            ToastUtil.error(getString(R.string.please_input_password));
        } else if (!newPwdRpt.equals(newPwd)) {
            ToastUtil.error(getString(R.string.please_check_newPassword));
        } else {
            changePassword(oldPwd,newPwd);
        }

    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(getBinding().changePwdTool.pdfToolbar);
        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
        setTitle(getString(R.string.modify_password));
    }

    /**
     * 显示右上角选择item
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.change_password, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * 右上角选择item选中事件
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the save item triggers validation; every item, save included, still goes on to the
        // superclass handler.
        if (id == R.id.change_pwd_save) {
            saveNewPassword();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_pwd;
    }

    @Override
    protected void onDestroy() {
        // Disposing stops the callbacks from calling finish or showing toasts after the activity
        // is destroyed.
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
        super.onDestroy();
    }

}
