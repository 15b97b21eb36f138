package com.lannorel.amindpdf.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules behind the update prompt, the first-start routing and the rate-us prompt. */
@RunWith(RobolectricTestRunner.class)
public class VersionAndPreferenceRulesTest {

    @Test
    public void needUpdateComparesVersionsPartByPart() {
        assertTrue(Utils.needUpdate("1.2", "1.10"));
        assertTrue(Utils.needUpdate("1.2", "1.2.1"));
        assertFalse(Utils.needUpdate("1.2.0", "1.2"));
        assertFalse(Utils.needUpdate("2.0", "1.9.9"));
    }

    @Test
    public void firstStartEndsOnceMarked() {
        assertTrue(PreferenceUtil.isFirstStart());
        assertTrue(PreferenceUtil.isFirstUse());
        PreferenceUtil.putFirstStart();
        PreferenceUtil.putFirstUse();
        assertFalse(PreferenceUtil.isFirstStart());
        assertFalse(PreferenceUtil.isFirstUse());
    }

    @Test
    public void openCountGrowsAndRateUsEndsOnceDone() {
        assertEquals(0, PreferenceUtil.getOpenCount());
        PreferenceUtil.countOpen();
        PreferenceUtil.countOpen();
        assertEquals(2, PreferenceUtil.getOpenCount());
        assertTrue(PreferenceUtil.needToRateUs());
        PreferenceUtil.completeRateUs();
        assertFalse(PreferenceUtil.needToRateUs());
    }
}
