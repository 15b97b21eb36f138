package com.lannorel.amindpdf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import android.provider.Settings;

import com.lannorel.amindpdf.module.guide.GuideActivity;
import com.lannorel.amindpdf.module.main.MainActivity;
import com.lannorel.amindpdf.utils.PreferenceUtil;
import com.mine.tools.PathUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.Map;

import appserver.AppServer;

/** The launcher: reports, copies the fonts, then routes to the guide (first start) or home. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static Intent launch() throws Exception {
        return Ui.next(Robolectric.buildActivity(SplashActivity.class).setup().get());
    }

    @Test
    public void firstStartCopiesFontsAndOpensGuideWhileTheUnansweredInstallReportIsKeptForNextStart() throws Exception {
        Intent next = launch();

        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        String[] fonts = RuntimeEnvironment.getApplication().getAssets().list("fonts");
        String[] copied = new File(PathUtils.getAppExtFilePath() + "/fonts").list();
        Arrays.sort(fonts);
        Arrays.sort(copied);
        assertArrayEquals(fonts, copied);
        // no server answers the install report: it fails quietly and is sent again on the next start
        assertTrue(PreferenceUtil.isFirstUse());
    }

    @Test
    public void firstStartReportsTheInstallToTheServerOnce() throws Exception {
        AppServer server = AppServer.start(AppServer.PORT);
        try {
            // the id the splash screen reads (the app asks the System table for it)
            Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
            launch();
            Ui.await(() -> !PreferenceUtil.isFirstUse());

            assertEquals(1, server.installs().size());
            Map<String, String> report = server.installs().get(0);
            assertEquals("a1b2c3", report.get("identifier"));
            assertEquals("a1b2c3", PreferenceUtil.getAndroidID());
            assertEquals("1.0.0", report.get("appVersion"));
            assertEquals("2", report.get("deviceType"));
            launch(); // the next start sends no report
            assertEquals(1, server.installs().size());
        } finally {
            server.stop();
        }
    }

    @Test
    public void laterStartOpensHome() throws Exception {
        PreferenceUtil.putFirstStart();
        PreferenceUtil.putFirstUse();

        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }
}
