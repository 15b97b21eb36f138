package com.lannorel.amindpdf.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.Ui;
import com.lannorel.amindpdf.base.ContainerActivity;
import com.lannorel.amindpdf.model.ClientUserEntity;
import com.lannorel.amindpdf.model.UserInfoEntity;
import com.lannorel.amindpdf.module.file.DocumentActivity;
import com.lannorel.amindpdf.module.file.FileSearchActivity;
import com.lannorel.amindpdf.module.pdf.operate.combine.CombinePDFFragment;
import com.lannorel.amindpdf.module.pdf.pdf.PDFActivity;
import com.lannorel.amindpdf.module.pdf.pdf.PDFOpenType;
import com.lannorel.amindpdf.module.scan.ScanPDFFragment;
import com.lannorel.amindpdf.module.sign.LoginActivity;
import com.lannorel.amindpdf.module.user.UserActivity;
import com.lannorel.amindpdf.room.PDFDocumentDatabase;
import com.lannorel.amindpdf.room.RecentFile;
import com.lannorel.amindpdf.room.RecentFileDao;
import com.lannorel.amindpdf.utils.PreferenceUtil;
import com.mine.tools.PathUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/** The home screen after the guide: drawer, tools, scan, search, the create sheet and the recent list. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity main;

    @Before
    public void start() throws ReflectiveOperationException {
        Ui.forgetFileProviderRoots();
        PreferenceUtil.putFirstStart();
        PreferenceUtil.putFirstStartMain(); // coach marks seen
    }

    private void open() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    private Intent tap(int id) {
        main.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(main).getNextStartedActivity();
    }

    /** Taps the tool card on the pager's current page. */
    private Intent tapTool(int page) {
        ViewPager tools = main.findViewById(R.id.main_viewpager);
        tools.setCurrentItem(page, false);
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < tools.getChildCount(); i++) {
            if (tools.getChildAt(i).getLeft() == tools.getScrollX()) {
                tools.getChildAt(i).findViewById(R.id.main_cv_support_tool_item).performClick();
            }
        }
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void homeOpensDrawerToolsScanSearchAndCreateSheet() throws Exception {
        open();
        DrawerLayout drawer = main.findViewById(R.id.main_sliding_menu);
        main.findViewById(R.id.main_ll_home).performClick();
        Ui.frames(main);
        assertTrue(drawer.isOpen());
        main.onBackPressed();
        Ui.frames(main);
        assertFalse(drawer.isOpen());
        assertNull(shadowOf(main).getNextStartedActivity()); // back closed the drawer only

        Intent edit = tapTool(0);
        assertEquals(DocumentActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(PDFOpenType.EDIT, edit.getSerializableExtra("fileOpenType"));
        Intent merge = tapTool(1);
        assertEquals(ContainerActivity.class.getName(), merge.getComponent().getClassName());
        assertEquals(CombinePDFFragment.class.getName(), merge.getStringExtra("fragment"));

        Intent scan = tap(R.id.main_ll_scan);
        assertEquals(ContainerActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals(ScanPDFFragment.class.getName(), scan.getStringExtra("fragment"));
        assertEquals(FileSearchActivity.class.getName(), tap(R.id.head_search).getComponent().getClassName());
        assertEquals(DocumentActivity.class.getName(), tap(R.id.main_ll_file).getComponent().getClassName());

        tap(R.id.main_materialcardview);
        assertTrue(Ui.texts(main.getSupportFragmentManager().findFragmentByTag("ScrollLayout").requireView())
                .containsAll(java.util.Arrays.asList("Blank", "Merge", "Split", "Convert")));
    }

    private static File recent(RecentFileDao dao, String name, long time) throws Exception {
        File file = new File(PathUtils.getAppExtDocumentsPath(), name + ".pdf");
        file.createNewFile();
        RecentFile row = new RecentFile();
        row.setFileName(file.getName());
        row.setFilePath(file.getPath());
        row.setUpdateTime(time);
        row.setFileSize("1 KB");
        dao.save(row);
        return file;
    }

    /** Opens the sheet of the recent row showing this name. */
    private void rowSheet(String name) throws InterruptedException {
        Thread.sleep(600); // the row's menu button drops taps within 500 ms of the last one
        Ui.row(main.findViewById(R.id.main_rv_recent_file), name).findViewById(R.id.iv_file_point).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void recentFileOpensAndItsSheetRenamesSharesRemovesAndDeletes() throws Exception {
        RecentFileDao dao = PDFDocumentDatabase.getInstance(RuntimeEnvironment.getApplication()).recentFileDao();
        long now = System.currentTimeMillis();
        File older = recent(dao, "older", now);
        File newest = recent(dao, "newest", now + 1);
        open();

        RecyclerView list = main.findViewById(R.id.main_rv_recent_file);
        Ui.row(list, "newest").performClick();
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PDFActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(newest.getPath(), opened.intent.getStringExtra("PDF"));
        assertEquals(10, opened.requestCode);

        rowSheet("newest");
        Ui.tapInSheet(main, "recent", "Rename");
        Ui.enterInInputDialog("renamed");
        File renamed = new File(newest.getParent(), "renamed.pdf");
        assertTrue(renamed.exists() && !newest.exists());
        assertNotNull(dao.get(renamed.getPath()));

        rowSheet("renamed");
        Ui.tapInSheet(main, "recent", "Share");
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.lannorel.amindpdf.fileProvider",
                ((android.net.Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());

        rowSheet("older");
        Ui.tapInSheet(main, "recent", "Remove from recent");
        Ui.tapDialogOk(main);
        assertNull(dao.get(older.getPath()));
        assertTrue(older.exists());

        rowSheet("renamed");
        Ui.tapInSheet(main, "recent", "Delete");
        Ui.tapDialogOk(main);
        assertNull(dao.get(renamed.getPath()));
        assertFalse(renamed.exists());
    }

    @Test
    public void accountAsksToLogInUntilAUserIsStored() throws Exception {
        open();
        main.findViewById(R.id.main_cv_user_head).performClick();
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        ClientUserEntity user = new ClientUserEntity();
        user.setClientUser(new UserInfoEntity());
        user.setToken("token");
        PreferenceUtil.updateUserInfo(user);
        Thread.sleep(600);
        main.findViewById(R.id.main_cv_user_head).performClick();
        assertEquals(UserActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
