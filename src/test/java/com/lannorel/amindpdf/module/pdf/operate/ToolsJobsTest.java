package com.lannorel.amindpdf.module.pdf.operate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.Ui;
import com.lannorel.amindpdf.module.main.MainActivity;
import com.lannorel.amindpdf.module.pdf.pdf.PDFActivity;
import com.lannorel.amindpdf.module.pdf.pdf.PdfScreens;
import com.lannorel.amindpdf.room.PDFDocumentDatabase;
import com.lannorel.amindpdf.utils.PreferenceUtil;
import com.mine.tools.FileTool;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/** The PDF tools of the home screen: create, merge, split and convert to pictures. */
@RunWith(RobolectricTestRunner.class)
public class ToolsJobsTest {

    private MainActivity main;

    @Before
    public void start() throws ReflectiveOperationException {
        Ui.forgetFileProviderRoots();
        PreferenceUtil.putFirstStart();
        PreferenceUtil.putFirstStartMain();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    private static String down(String folder) {
        return FileTool.getDiskDownFileDirD(RuntimeEnvironment.getApplication()) + File.separator + folder;
    }

    /** Taps a row of the home screen's "+" sheet. */
    private void create(int id) {
        main.findViewById(R.id.main_materialcardview).performClick();
        ShadowLooper.idleMainLooper();
        main.getSupportFragmentManager().findFragmentByTag("ScrollLayout").requireView().findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void blankPdfIsAnA4PageOpenedAndListedAsRecent() throws Exception {
        create(R.id.tv_create_blank);
        Intent opened = Ui.next(main);
        assertEquals(PDFActivity.class.getName(), opened.getComponent().getClassName());
        File file = new File(opened.getStringExtra("PDF"));
        assertEquals(down("create"), file.getParent());
        try (PDDocument pdf = Loader.loadPDF(file)) {
            assertEquals(1, pdf.getNumberOfPages());
            assertEquals(595f, pdf.getPage(0).getMediaBox().getWidth(), 0.5f);
            assertEquals(842f, pdf.getPage(0).getMediaBox().getHeight(), 0.5f);
        }
        PdfScreens.rendered(Robolectric.buildActivity(PDFActivity.class, opened).setup().get());
        assertNotNull(PDFDocumentDatabase.getInstance(RuntimeEnvironment.getApplication()).recentFileDao().get(file.getPath()));
    }
}
