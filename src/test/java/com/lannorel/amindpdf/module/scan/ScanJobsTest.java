package com.lannorel.amindpdf.module.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.kongzue.dialogx.dialogs.InputDialog;
import com.lannorel.amindpdf.DevicePictures;
import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.Ui;
import com.lannorel.amindpdf.base.ContainerActivity;
import com.lannorel.amindpdf.module.main.MainActivity;
import com.lannorel.amindpdf.module.pdf.operate.ToolsJobsTest;
import com.lannorel.amindpdf.module.pdf.pdf.PDFActivity;
import com.lannorel.amindpdf.module.pdf.pdf.PdfScreens;
import com.lannorel.amindpdf.module.scan.crop.CropActivity;
import com.lannorel.amindpdf.module.scan.crop.TransformPicActivity;
import com.lannorel.amindpdf.room.Document;
import com.lannorel.amindpdf.room.DocumentDao;
import com.lannorel.amindpdf.room.PDFDocumentDatabase;
import com.lannorel.amindpdf.utils.CacheHelper;
import com.lannorel.amindpdf.utils.PreferenceUtil;
import com.mine.tools.FileTool;
import com.zhihu.matisse.MatisseActivity;

import me.pqpo.smartcropperlib.view.CropImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;

/** Scan to PDF from the home screen's scan button: pictures picked from the device, cropped, ordered and saved. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanJobsTest {

    private DocumentDao documents;

    @Before
    public void start() throws ReflectiveOperationException {
        Ui.forgetFileProviderRoots();
        PreferenceUtil.putFirstStart();
        PreferenceUtil.putFirstStartMain();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        documents = PDFDocumentDatabase.getInstance(RuntimeEnvironment.getApplication()).documentDao();
        for (Document left : documents.findAll().blockingGet()) {
            documents.delete(left); // the database outlives one test in this JVM
        }
    }

    /** The scan screen as the home screen's scan button opens it. */
    private static ActivityController<ContainerActivity> scanScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.main_ll_scan).performClick();
        return Robolectric.buildActivity(ContainerActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    private static <T extends Activity> T started(Activity from, Class<T> screen) throws InterruptedException {
        Intent intent = Ui.next(from);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** In the scan screen: the device picture at position of count picked, handed to cropping. */
    private static CropActivity pickPicture(ScanActivity scan, int count, int position) throws InterruptedException {
        scan.findViewById(R.id.pickPicBtn).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(scan).getNextStartedActivityForResult();
        shadowOf(scan).getNextStartedActivity(); // the same start
        MatisseActivity picker = Robolectric.buildActivity(MatisseActivity.class, pick.intent).setup().get();
        DevicePictures.choose(picker, count, position);
        shadowOf(scan).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        CropActivity crop = started(scan, CropActivity.class);
        PdfScreens.waitFor(() -> ((CropImageView) crop.findViewById(R.id.cropImgView)).canRightCrop());
        return crop;
    }

    @Test
    public void scansPickedPicturesCroppedAndReorderedIntoAPdf() throws Exception {
        DevicePictures.add("page1.jpg", 300, 200);
        DevicePictures.add("page2.jpg", 200, 300);
        ActivityController<ContainerActivity> screen = scanScreen();
        screen.get().findViewById(R.id.scanBtn).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ScanActivity scan = started(screen.get(), ScanActivity.class);
        scan.findViewById(R.id.takePicBtn).performClick(); // no camera here: the shutter does nothing
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(scan).getNextStartedActivity());

        // page 1: the detected sheet of paper (the picture's middle 60% x 70%)
        CropActivity crop = pickPicture(scan, 2, 0);
        crop.findViewById(R.id.crop_full_select).performClick();
        crop.findViewById(R.id.confirmTextViewBtn).performClick();
        ActivityController<TransformPicActivity> pages = Robolectric.buildActivity(TransformPicActivity.class, Ui.next(crop)).setup();
        RecyclerView grid = pages.get().findViewById(R.id.transform_pages);
        PdfScreens.waitFor(() -> grid.findViewHolderForAdapterPosition(1) != null); // a header and the page
        View card = grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_pdf_transform_page_card);
        assertTrue(card.getWidth() > 0 && card.getHeight() > card.getWidth()); // the page's picture shows

        // page 2: turned right, the whole picture
        pages.get().findViewById(R.id.transform_add).performClick();
        ScanActivity more = started(pages.get(), ScanActivity.class);
        pages.pause().stop();
        crop = pickPicture(more, 2, 1);
        crop.findViewById(R.id.crop_right_rotate).performClick();
        CropImageView turned = crop.findViewById(R.id.cropImgView);
        PdfScreens.waitFor(() -> turned.getBitmap().getWidth() == 300 && turned.canRightCrop());
        crop.findViewById(R.id.confirmTextViewBtn).performClick();
        pages.newIntent(Ui.next(crop)).start().resume();
        PdfScreens.waitFor(() -> grid.getAdapter().getItemCount() == 3);

        ToolsJobsTest.drag(grid, 2, 1);
        pages.get().findViewById(R.id.transform_save).performClick();
        InputDialog name = PdfScreens.waitForDialog(InputDialog.class);
        name.getDialogImpl().txtInput.setText("receipt");
        name.getDialogImpl().btnSelectPositive.performClick();

        Intent opened = Ui.next(pages.get());
        assertEquals(PDFActivity.class.getName(), opened.getComponent().getClassName());
        File pdf = new File(FileTool.getDiskDownFileDirD(RuntimeEnvironment.getApplication()) + "/scan/receipt.pdf");
        assertEquals(pdf.getPath(), opened.getStringExtra("PDF"));
        List<String> sizes = ToolsJobsTest.pictureSizes(pdf);
        assertEquals(2, sizes.size());
        assertEquals("300x200", sizes.get(0));
        String[] sheet = sizes.get(1).split("x");
        assertEquals(180, Integer.parseInt(sheet[0]), 6);
        assertEquals(140, Integer.parseInt(sheet[1]), 6);
        assertEquals("receipt", documents.findAll().blockingGet().get(0).getName());

        screen.pause().resume();
        RecyclerView list = screen.get().findViewById(R.id.rw);
        Ui.row(list, "receipt").performClick();
        assertEquals(pdf.getPath(), shadowOf(screen.get()).getNextStartedActivity().getStringExtra("PDF"));
    }

    @Test
    public void aDeletedPageStaysDeletedWhenTheNextCropComesBack() throws Exception {
        CacheHelper.getInstance().putData("crop_bmp", BitmapFactory.decodeFile(DevicePictures.add("first.jpg", 300, 200).getPath()));
        Intent cropped = new Intent(RuntimeEnvironment.getApplication(), TransformPicActivity.class).putExtra("crop_bmp", "crop_bmp");
        ActivityController<TransformPicActivity> pages = Robolectric.buildActivity(TransformPicActivity.class, cropped).setup();
        RecyclerView grid = pages.get().findViewById(R.id.transform_pages);
        PdfScreens.waitFor(() -> grid.getAdapter().getItemCount() == 2);
        pages.pause().resume(); // the page is stored while the screen is away
        PdfScreens.waitFor(() -> grid.findViewHolderForAdapterPosition(1) != null);
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_pdf_transform_page_delete).performClick();
        assertEquals(1, grid.getAdapter().getItemCount());

        // off to scan another page, which comes back as the only one
        pages.pause().stop();
        CacheHelper.getInstance().putData("crop_bmp", BitmapFactory.decodeFile(DevicePictures.add("second.jpg", 200, 300).getPath()));
        pages.newIntent(cropped).start().resume();
        PdfScreens.waitFor(() -> grid.getAdapter().getItemCount() >= 2);
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(2, grid.getAdapter().getItemCount());
        // volume and other keys are left to the system
        assertFalse(pages.get().onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
    }

    @Test
    public void anUnfinishedScanIsOfferedAgainOnTheScanScreen() throws Exception {
        // a cropped page handed over as the crop screen hands it, then back: OK keeps the pages
        CacheHelper.getInstance().putData("crop_bmp", BitmapFactory.decodeFile(DevicePictures.add("page.jpg", 300, 200).getPath()));
        Intent cropped = new Intent(RuntimeEnvironment.getApplication(), TransformPicActivity.class).putExtra("crop_bmp", "crop_bmp");
        ActivityController<TransformPicActivity> pages = Robolectric.buildActivity(TransformPicActivity.class, cropped).setup();
        RecyclerView grid = pages.get().findViewById(R.id.transform_pages);
        PdfScreens.waitFor(() -> grid.getAdapter().getItemCount() == 2);
        pages.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Ui.tapDialogOk(pages.get());
        assertTrue(pages.get().isFinishing());
        pages.pause().stop().destroy();

        ActivityController<ContainerActivity> screen = scanScreen();
        PdfScreens.waitFor(() -> !Ui.withText(screen.get().getWindow().getDecorView(), screen.get().getString(R.string.other_work)).isEmpty());
        Ui.tapDialogOk(screen.get());
        TransformPicActivity again = started(screen.get(), TransformPicActivity.class);
        RecyclerView restored = again.findViewById(R.id.transform_pages);
        assertEquals(2, restored.getAdapter().getItemCount());
    }
}
