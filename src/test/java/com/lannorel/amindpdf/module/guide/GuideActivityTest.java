package com.lannorel.amindpdf.module.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.Ui;
import com.lannorel.amindpdf.module.main.MainActivity;
import com.lannorel.amindpdf.room.PDFDocumentDatabase;
import com.lannorel.amindpdf.room.RecentFileDao;
import com.lannorel.amindpdf.utils.PreferenceUtil;
import com.mine.tools.PathUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The first-run guide: its last page starts the app, and the getting-started PDF waits in the recent list. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void lastPageOpensHomeAndStartPdfIsInTheRecentList() throws Exception {
        assertTrue(PreferenceUtil.isFirstStart());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        String startPdf = PathUtils.getAppExtDocumentsPath() + "/" + guide.getString(R.string.use_guide) + ".pdf";
        RecentFileDao recent = PDFDocumentDatabase.getInstance(guide).recentFileDao();
        Ui.await(() -> recent.get(startPdf) != null);

        ViewPager pages = (ViewPager) ((ViewGroup) guide.findViewById(R.id.guide)).getChildAt(0);
        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
        Ui.await(() -> guide.findViewById(R.id.id_ok) != null);
        assertTrue(guide.findViewById(R.id.id_ok).isShown());
        guide.findViewById(R.id.id_ok).performClick();

        assertEquals(MainActivity.class.getName(), Ui.next(guide).getComponent().getClassName());
        assertFalse(PreferenceUtil.isFirstStart());
        assertNotNull(recent.get(startPdf));
        assertEquals(new File("src/main/assets/Start.pdf").length(), new File(startPdf).length());
    }
}
