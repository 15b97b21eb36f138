package com.lannorel.amindpdf.module.pdf.operate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.lannorel.amindpdf.DevicePictures;
import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.Ui;
import com.lannorel.amindpdf.module.main.MainActivity;
import com.lannorel.amindpdf.module.pdf.pdf.PDFActivity;
import com.lannorel.amindpdf.module.pdf.pdf.PdfScreens;
import com.lannorel.amindpdf.room.PDFDocumentDatabase;
import com.lannorel.amindpdf.utils.PreferenceUtil;
import com.mine.tools.FileTool;
import com.zhihu.matisse.MatisseActivity;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.graphics.PDXObject;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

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

    /** Width x height of the picture drawn on each page of the PDF. */
    public static List<String> pictureSizes(File file) throws Exception {
        List<String> sizes = new ArrayList<>();
        try (PDDocument pdf = Loader.loadPDF(file)) {
            for (PDPage page : pdf.getPages()) {
                for (COSName name : page.getResources().getXObjectNames()) {
                    PDXObject object = page.getResources().getXObject(name);
                    if (object instanceof PDImageXObject) {
                        sizes.add(((PDImageXObject) object).getWidth() + "x" + ((PDImageXObject) object).getHeight());
                    }
                }
            }
        }
        return sizes;
    }

    @Test
    public void pdfFromPicturesHasAPagePerPictureInPickOrderAndOpens() throws Exception {
        DevicePictures.add("wide.png", 300, 200);
        DevicePictures.add("tall.jpg", 200, 300);
        create(R.id.tv_create_from_pic);
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(23, pick.requestCode);
        shadowOf(main).getNextStartedActivity(); // the same start
        MatisseActivity picker = Robolectric.buildActivity(MatisseActivity.class, pick.intent).setup().get();
        View root = picker.getWindow().getDecorView();
        GridView grid = (GridView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        Ui.await(() -> grid.getAdapter().getCount() == 2);
        grid.performItemClick(null, 1, 1); // tall first
        grid.performItemClick(null, 0, 0);
        Ui.withText(root, "Apply (2)").get(0).performClick();
        shadowOf(main).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        Intent opened = Ui.next(main);
        File file = new File(opened.getStringExtra("PDF"));
        assertEquals(down("create"), file.getParent());
        assertEquals(List.of("200x300", "300x200"), pictureSizes(file));
        PdfScreens.rendered(Robolectric.buildActivity(PDFActivity.class, opened).setup().get());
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
