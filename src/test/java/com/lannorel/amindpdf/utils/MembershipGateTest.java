package com.lannorel.amindpdf.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lannorel.amindpdf.model.MemberInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Utils.hasRight: the membership gate of merge, split, convert and the trial-mark removal. */
@RunWith(RobolectricTestRunner.class)
public class MembershipGateTest {

    private static MemberInfo member(long end, int expired) {
        MemberInfo info = new MemberInfo();
        info.setMemberEndTimeStamp(end);
        info.setExpired(expired);
        return info;
    }

    @Test
    public void noStoredMembershipHasNoRight() {
        assertFalse(Utils.hasRight());
    }

    @Test
    public void runningMembershipHasRight() {
        PreferenceUtil.updateMemberInfo(member(System.currentTimeMillis() + 86_400_000L, 0));
        assertTrue(Utils.hasRight());
    }

    @Test
    public void membershipEndedOrMarkedExpiredOrWithoutEndHasNoRight() {
        PreferenceUtil.updateMemberInfo(member(System.currentTimeMillis() - 1000L, 0));
        assertFalse(Utils.hasRight());
        PreferenceUtil.updateMemberInfo(member(System.currentTimeMillis() + 86_400_000L, 1));
        assertFalse(Utils.hasRight());
        PreferenceUtil.updateMemberInfo(member(0, 0));
        assertFalse(Utils.hasRight());
    }
}
