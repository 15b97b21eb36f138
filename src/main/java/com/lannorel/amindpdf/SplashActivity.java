/*
 * Startup screen that reports the launch, copies the bundled font assets to app storage, and then
 * opens the guide or the main screen. onCreate sends either a first-install report (plus a server
 * call) or an ordinary start report, then runs saveFontFiles on the io scheduler. However the copy
 * ends, the main-thread callback chooses GuideActivity or MainActivity from
 * PreferenceUtil.isFirstStart. Navigation and finishing are each routed through
 * RxUtil.RxMessageQUE with 1000, and onDestroy clears the subscriptions held in disposables.
 */
package com.lannorel.amindpdf;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.Nullable;

import com.lannorel.amindpdf.base.BaseAppCompatActivity;
import com.lannorel.amindpdf.databinding.ActivitySplashBinding;
import com.lannorel.amindpdf.module.guide.GuideActivity;
import com.lannorel.amindpdf.module.main.MainActivity;
import com.lannorel.amindpdf.network.RetrofitHelper;
import com.lannorel.amindpdf.network.api.FirstCommit;
import com.lannorel.amindpdf.utils.AddPointTool;
import com.lannorel.amindpdf.utils.PreferenceUtil;
import com.lannorel.amindpdf.utils.RxUtil;
import com.blankj.utilcode.util.BarUtils;
import com.meituan.android.walle.WalleChannelReader;
import com.mine.tools.AppTool;
import com.mine.tools.BarTool;
import com.mine.tools.FileTool;
import com.mine.tools.LogTool;
import com.mine.tools.PathUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.InputStream;

public class SplashActivity extends BaseAppCompatActivity<ActivitySplashBinding> {

    /**
     * toGuide and toMain write this just before starting it; autoLogin starts whatever value is
     * stored here.
     */
    private Intent nextIntent;

    /**
     * Created in onCreate before any subscription is added. It holds the font-copy and
     * install-report subscriptions so that onDestroy can clear them.
     */
    private CompositeDisposable disposables;

    /**
     * 保存字体文件
     */
    private void saveFontFile() {
        try {
            // Each asset name listed under fonts is copied into a fonts directory under the app's
            // external files path.
            String[] fonts = getAssets().list("fonts");
            String fontDirPath = PathUtils.getAppExtFilePath() + "/fonts";
            int currentCode = AppTool.getAppVersionCode(this);
            int saveCode = PreferenceUtil.getFontCode();
            // If the installed version code differs from the one saved after the last completed
            // copy, the directory is emptied so every font is copied again. For example, saved 172
            // and current 173 wipes it, while equal codes keep the existing files.
            if (currentCode != saveCode) {
                FileTool.deleteFilesInDir(fontDirPath);
            }
            File fontPathFile = new File(fontDirPath);
            if (!fontPathFile.exists()) {
                fontPathFile.mkdirs();
            }
            for (String font : fonts) {
                String fontFilePath = fontDirPath + "/" + font;
                File fontFile = new File(fontFilePath);
                // Only missing files are copied, so a partly filled directory is completed without
                // rewriting fonts that are already there.
                if (!fontFile.exists()) {
                    fontFile.createNewFile();
                    InputStream is = getAssets().open("fonts/" + font);
                    FileTool.saveFile(is, fontFilePath);
                    is.close();
                }
            }
            // 更新保存的字体versionCode
            PreferenceUtil.updateFontCode();
        } catch (Exception e) {
            // An exception ends the copy early and skips updateFontCode. A version mismatch
            // therefore persists and the directory is wiped again on the next launch. The method
            // still returns normally.
            e.printStackTrace();
        }
    }

    private void saveFontFiles() {
        // Runs the blocking asset copy off the main thread. The success and error branches both
        // choose the same next screen, so startup goes on whether or not the copy worked.
        disposables.add(Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            saveFontFile();
            emitter.onNext(true);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(v -> {
                    if (PreferenceUtil.isFirstStart()) {
                        toGuide();
                    } else {
                        toMain();
                    }
                }, e -> {
                    if (PreferenceUtil.isFirstStart()) {
                        toGuide();
                    } else {
                        toMain();
                    }
                }));
    }

    @Override
    protected int getLayoutId() {
        BarTool.setTransparentStatusBar(this);
        return R.layout.activity_splash;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BarUtils.transparentStatusBar(this);
        BarUtils.setStatusBarLightMode(this, true);
        disposables = new CompositeDisposable();
        String androidId = Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // On first use, sendFirstInstall stores the ID and reports the install. Later launches
        // only report an app start, and the channel falls back to "google" when WalleChannelReader
        // returns null.
        if (PreferenceUtil.isFirstUse()) {
            PreferenceUtil.setAndroidID(androidId);
            sendFirstInstall(androidId);
        } else {
            String channel = WalleChannelReader.getChannel(getApplicationContext());
            String appVersion = AppTool.getAppVersionName(this);
            String phoneModel = Build.MODEL;
            String version = Build.VERSION.RELEASE;
            AddPointTool.getInstance().startApp(this, androidId, phoneModel, version, appVersion, channel != null? channel:"google");
        }
        saveFontFiles();
    }

    private void sendFirstInstall(String deviceId) {
        String appVersion = AppTool.getAppVersionName(this);
        String phoneModel = Build.MODEL;
        String version = Build.VERSION.RELEASE;
        String channel = WalleChannelReader.getChannel(SplashActivity.this);
        AddPointTool.getInstance().firstStart(this, deviceId, phoneModel, version, appVersion, channel != null? channel:"google");
        // The install report runs on io. PreferenceUtil.putFirstUse is called only for a non-null
        // result; a failed request is only logged and putFirstUse is not called.
        disposables.add(RetrofitHelper.createService(FirstCommit.class)
                .installData(deviceId, 2, appVersion)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result != null)
                        PreferenceUtil.putFirstUse();
                },
                        e -> LogTool.e(e.getMessage())));
    }

    private void toGuide() {
        // Waits through RxMessageQUE(1000), then launches GuideActivity with the fade/hold
        // transition. finishPre schedules finish after a further wait.
        RxUtil.RxMessageQUE(1000, new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                nextIntent = new Intent(SplashActivity.this, GuideActivity.class);
                startActivity(nextIntent);
                overridePendingTransition(R.anim.fade, R.anim.hold);

                finishPre();
            }
        });
    }

    private void toMain() {
        // Same sequence as toGuide, but the target is MainActivity.
        RxUtil.RxMessageQUE(1000, new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                nextIntent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(nextIntent);
                overridePendingTransition(R.anim.fade, R.anim.hold);

                finishPre();
            }
        });
    }

    public void autoLogin() {
        // Starts nextIntent as toGuide or toMain last set it, with the same transition and delayed
        // finish.
        RxUtil.RxMessageQUE(1000, (Consumer<Long>) aLong -> {
            startActivity(nextIntent);
            overridePendingTransition(R.anim.fade, R.anim.hold);

            finishPre();
        });
    }

    public void finishPre() {
        // finish is also deferred through RxMessageQUE(1000), and this is scheduled only after the
        // next activity has been started.
        RxUtil.RxMessageQUE(1000, new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                SplashActivity.this.finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the pending font-copy and install subscriptions so their callbacks cannot
        // navigate or write preferences after the activity is destroyed; the RxMessageQUE timers
        // are not held in this container.
        if (disposables != null && !disposables.isDisposed()) {
            disposables.clear();
        }
    }
}
