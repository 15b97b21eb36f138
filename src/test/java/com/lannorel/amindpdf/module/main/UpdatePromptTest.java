package com.lannorel.amindpdf.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.Server;
import com.lannorel.amindpdf.Ui;
import com.lannorel.amindpdf.utils.PreferenceUtil;
import com.lannorel.amindpdf.widget.UpdateDialogFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import appserver.AppServer;

/** The home screen asks the server for the newest version and offers it until the user ignores it. */
@RunWith(RobolectricTestRunner.class)
public class UpdatePromptTest {

    @Rule
    public final Server server = new Server();

    @Before
    public void seenGuide() {
        PreferenceUtil.putFirstStart();
        PreferenceUtil.putFirstStartMain();
    }

    private static UpdateDialogFragment prompt(MainActivity main) {
        return (UpdateDialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog");
    }

    @Test
    public void newerVersionIsOfferedAndAnIgnoredOneIsNotOfferedAgain() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.await(() -> prompt(main) != null);

        View dialog = prompt(main).getDialog().getWindow().getDecorView();
        assertTrue(Ui.texts(dialog).contains("Faster page loading and a new convert screen."));
        dialog.findViewById(R.id.tv_ignore).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(AppServer.NEWEST_VERSION, PreferenceUtil.getIgnoreVersion());

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < 40; i++) { // the server's answer comes within these 2 s
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertNull(prompt(again));
    }
}
