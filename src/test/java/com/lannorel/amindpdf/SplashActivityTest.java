package com.lannorel.amindpdf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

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
    public void laterStartOpensHome() throws Exception {
        PreferenceUtil.putFirstStart();
        PreferenceUtil.putFirstUse();

        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }
}
