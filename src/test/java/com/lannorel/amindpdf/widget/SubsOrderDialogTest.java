package com.lannorel.amindpdf.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.Server;
import com.lannorel.amindpdf.Ui;
import com.lannorel.amindpdf.module.main.MainActivity;
import com.lannorel.amindpdf.utils.PreferenceUtil;
import com.lannorel.amindpdf.utils.Utils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Buying a membership: the plans come from the server; billing (no Play store here) sells nothing. */
@RunWith(RobolectricTestRunner.class)
public class SubsOrderDialogTest {

    @Rule
    public final Server server = new Server();

    @Before
    public void seenGuide() {
        PreferenceUtil.putFirstStart();
        PreferenceUtil.putFirstStartMain();
    }

    @Test
    public void drawerOrderShowsTheServersPlansThenBuyingSellsNothingAndRestoreFindsNoPurchase() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_cl_order).performClick();
        View decor = main.getWindow().getDecorView();
        Ui.await(() -> !Ui.withText(decor, "Monthly").isEmpty());

        RecyclerView plans = decor.findViewById(R.id.tv_subs_order_list);
        assertEquals(2, plans.getAdapter().getItemCount());
        assertTrue(Ui.texts(plans).containsAll(Arrays.asList("Monthly", "$", "4.99")));
        plans.scrollToPosition(1);
        Ui.frames(main);
        assertTrue(Ui.texts(plans).containsAll(Arrays.asList("Yearly", "$", "29.99")));
        String unavailable = main.getString(R.string.setup_failed); // the store cannot be reached here
        Ui.await(() -> unavailable.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(unavailable, ShadowToast.getTextOfLatestToast());

        decor.findViewById(R.id.subs_order_submit).performClick();
        Ui.frames(main);
        assertEquals(unavailable, ShadowToast.getTextOfLatestToast());
        assertFalse(Utils.hasRight());
        assertNull(PreferenceUtil.getMemberInfo());

        decor.findViewById(R.id.tv_subs_order_restore).performClick();
        String none = main.getString(R.string.no_purchase_to_restore);
        Ui.await(() -> !Ui.withText(decor, none).isEmpty());
        assertTrue(Ui.texts(decor).contains(none));
        assertFalse(Utils.hasRight());
    }
}
