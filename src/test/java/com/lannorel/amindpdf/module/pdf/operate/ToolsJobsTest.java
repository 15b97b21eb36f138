package com.lannorel.amindpdf.module.pdf.operate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.kongzue.dialogx.dialogs.BottomDialog;
import com.kongzue.dialogx.dialogs.InputDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.lannorel.amindpdf.DevicePictures;
import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.Ui;
import com.lannorel.amindpdf.base.ContainerActivity;
import com.lannorel.amindpdf.model.MemberInfo;
import com.lannorel.amindpdf.module.file.DocumentActivity;
import com.lannorel.amindpdf.module.file.FileActivity;
import com.lannorel.amindpdf.module.main.MainActivity;
import com.lannorel.amindpdf.module.pdf.pdf.PDFActivity;
import com.lannorel.amindpdf.module.pdf.pdf.PdfScreens;
import com.lannorel.amindpdf.room.PDFDocumentDatabase;
import com.lannorel.amindpdf.utils.PreferenceUtil;
import com.lannorel.pdf.task.BackgroundThread;
import com.mine.tools.FileTool;
import com.zhihu.matisse.MatisseActivity;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.graphics.PDXObject;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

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

    /** A running membership, stored as the membership sync stores it. */
    private static void member() {
        MemberInfo info = new MemberInfo();
        info.setMemberEndTimeStamp(System.currentTimeMillis() + 86_400_000L);
        PreferenceUtil.updateMemberInfo(info);
    }

    /** The screen the tool card on the home screen's pager page starts (merge 1, split 2, convert 3). */
    private ContainerActivity tool(int page) {
        ViewPager tools = main.findViewById(R.id.main_viewpager);
        tools.setCurrentItem(page, false);
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < tools.getChildCount(); i++) {
            if (tools.getChildAt(i).getLeft() == tools.getScrollX()) {
                tools.getChildAt(i).findViewById(R.id.main_cv_support_tool_item).performClick();
            }
        }
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ContainerActivity.class.getName(), started.getComponent().getClassName());
        toolScreen = Robolectric.buildActivity(ContainerActivity.class, started).setup();
        return toolScreen.get();
    }

    /** The screen tool started last. */
    private ActivityController<ContainerActivity> toolScreen;

    /** Picks the PDF shown as name in the document screen's PDF list, which the tool's select button opens in select mode. */
    private static void pick(ContainerActivity tool, int selectButton, String name) throws InterruptedException {
        tool.findViewById(selectButton).performClick();
        ShadowActivity.IntentForResult toDocuments = shadowOf(tool).getNextStartedActivityForResult();
        DocumentActivity documents = Robolectric.buildActivity(DocumentActivity.class, toDocuments.intent).setup().get();
        documents.findViewById(R.id.recent_documents).performClick();
        ShadowActivity.IntentForResult toList = shadowOf(documents).getNextStartedActivityForResult();
        FileActivity pdfs = Robolectric.buildActivity(FileActivity.class, toList.intent).setup().get();
        Ui.row(pdfs.findViewById(R.id.rlv_sd_card), name).performClick();
        shadowOf(documents).receiveResult(toList.intent, shadowOf(pdfs).getResultCode(), shadowOf(pdfs).getResultIntent());
        shadowOf(tool).receiveResult(toDocuments.intent, shadowOf(documents).getResultCode(), shadowOf(documents).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** A PDF built as PdfScreens builds it, in the device's Download folder (where the document screen finds PDFs). */
    public static File download(String name, String password, String... texts) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "Download/" + name);
        file.getParentFile().mkdirs();
        assertTrue(PdfScreens.pdf(name, password, texts).renameTo(file));
        return file;
    }

    /** The text of each page of the PDF. */
    public static List<String> pageTexts(File file) throws Exception {
        List<String> texts = new ArrayList<>();
        try (PDDocument pdf = Loader.loadPDF(file)) {
            PDFTextStripper stripper = new PDFTextStripper();
            for (int i = 1; i <= pdf.getNumberOfPages(); i++) {
                stripper.setStartPage(i);
                stripper.setEndPage(i);
                texts.add(stripper.getText(pdf).trim());
            }
        }
        return texts;
    }

    /** Long-presses the row or cell at adapter position from and drags it a little past the middle of the one at to. */
    public static void drag(RecyclerView list, int from, int to) {
        View first = list.findViewHolderForAdapterPosition(from).itemView;
        View target = list.findViewHolderForAdapterPosition(to).itemView;
        float fromX = (first.getLeft() + first.getRight()) / 2f;
        float fromY = (first.getTop() + first.getBottom()) / 2f;
        float toX = (target.getLeft() + target.getRight()) / 2f + Math.signum(target.getLeft() - first.getLeft()) * 5;
        float toY = (target.getTop() + target.getBottom()) / 2f + Math.signum(target.getTop() - first.getTop()) * 5;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        first.performLongClick();
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 10, fromY + (toY - fromY) * i / 10, 0));
            ShadowLooper.idleMainLooper();
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, toX, toY, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Types text into the password dialog shown (other than the ones given) and taps OK; returns the dialog. */
    private static InputDialog password(String text, Object... not) {
        InputDialog dialog = PdfScreens.waitForDialog(InputDialog.class, not);
        dialog.getDialogImpl().txtInput.setText(text);
        dialog.getDialogImpl().btnSelectPositive.performClick();
        return dialog;
    }

    @Test
    public void mergeJoinsThePickedPdfsInTheOrderShownAfterThePasswordAndOffersToOpenIt() throws Exception {
        member();
        download("alpha.pdf", null, "A1", "A2");
        download("beta.pdf", "secret", "B1");
        download("gamma.pdf", null, "G1");
        download("delta.pdf", null, "D1");
        ContainerActivity merge = tool(1);
        for (String name : new String[] {"alpha", "beta", "gamma", "delta"}) {
            pick(merge, R.id.combine_select_file, name);
        }
        RecyclerView list = merge.findViewById(R.id.combine_list);
        drag(list, 1, 3);
        Ui.row(list, "delta.pdf").findViewById(R.id.btDelete).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("beta.pdf", "gamma.pdf", "alpha.pdf"), Ui.withTextIds(list, R.id.item_pdf_operate_title));

        merge.findViewById(R.id.combine_start).performClick();
        InputDialog first = password("wrong");
        InputDialog again = password("secret", first);
        assertEquals(merge.getString(R.string.operate_split_protect_error_password, "beta"),
                again.getDialogImpl().txtDialogTip.getText().toString());
        PdfScreens.waitFor(() -> !Ui.withText(merge.getWindow().getDecorView(), merge.getString(R.string.open)).isEmpty());
        Ui.withText(merge.getWindow().getDecorView(), merge.getString(R.string.open)).get(0).performClick();
        Intent opened = shadowOf(merge).getNextStartedActivity();
        assertEquals(PDFActivity.class.getName(), opened.getComponent().getClassName());
        File merged = new File(opened.getStringExtra("PDF"));
        assertEquals(new File(down("Merge"), "beta-merge.pdf"), merged);
        assertEquals(List.of("B1", "G1", "A1", "A2"), pageTexts(merged));
    }

    /** A file named name in the Download folder that is not a PDF inside. */
    private static File broken(String name) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "Download/" + name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "not a PDF".getBytes());
        return file;
    }

    /** Lets the tools' background thread finish what it has queued, then the main looper. */
    private static void settle() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        BackgroundThread.post(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        ShadowLooper.idleMainLooper();
    }

    /** Whether a wait dialog other than the earlier ones (another screen's, maybe still closing) shows. */
    private static boolean waitDialogShown(List<BaseDialog> earlier) {
        return BaseDialog.getRunningDialogList().stream().anyMatch(dialog -> dialog instanceof WaitDialog && !earlier.contains(dialog));
    }

    @Test
    public void aPdfThatDoesNotOpenStopsTheMergeAndAMergeThatFailsClosesItsWaitDialog() throws Exception {
        member();
        download("first.pdf", null, "F1");
        File second = download("second.pdf", null, "S1");
        broken("broken.pdf");
        ContainerActivity merge = tool(1);
        pick(merge, R.id.combine_select_file, "first");
        pick(merge, R.id.combine_select_file, "broken");
        List<BaseDialog> earlier = new ArrayList<>(BaseDialog.getRunningDialogList());
        merge.findViewById(R.id.combine_start).performClick();
        settle();
        assertEquals(merge.getString(R.string.operate_split_error_file, "broken"), ShadowToast.getTextOfLatestToast());
        assertTrue(!waitDialogShown(earlier));
        assertEquals(0, filesIn("Merge"));

        // a file changed on disk after it was checked fails in the combiner
        merge = tool(1);
        pick(merge, R.id.combine_select_file, "first");
        pick(merge, R.id.combine_select_file, "second");
        ContainerActivity screen = merge;
        screen.findViewById(R.id.combine_start).performClick();
        PdfScreens.waitFor(() -> !Ui.withText(screen.getWindow().getDecorView(), screen.getString(R.string.open)).isEmpty());
        Files.write(second.toPath(), "not a PDF".getBytes());
        Thread.sleep(600);
        List<BaseDialog> before = new ArrayList<>(BaseDialog.getRunningDialogList());
        screen.findViewById(R.id.combine_start).performClick();
        String failed = screen.getString(R.string.operate_combine_failed);
        PdfScreens.waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()) && !waitDialogShown(before));
    }

    /** A PDF of pages P1..Pn in the Download folder whose outline has an entry ("Part" + page) at each given page index. */
    private static File book(String name, int pages, int... outlined) throws Exception {
        String[] texts = new String[pages];
        for (int i = 0; i < pages; i++) {
            texts[i] = "P" + (i + 1);
        }
        File file = download(name, null, texts);
        try (PDDocument pdf = Loader.loadPDF(file)) {
            PDDocumentOutline outline = new PDDocumentOutline();
            for (int page : outlined) {
                PDOutlineItem item = new PDOutlineItem();
                item.setTitle("Part" + (page + 1));
                PDPageFitDestination destination = new PDPageFitDestination();
                destination.setPage(pdf.getPage(page));
                item.setDestination(destination);
                outline.addLast(item);
            }
            pdf.getDocumentCatalog().setDocumentOutline(outline);
            pdf.save(file);
        }
        return file;
    }

    /** Chooses in the split screen's options picker: the first wheel's item, then the second's, one wheel step at a time as a user turns them; then OK. */
    private static void chooseSplit(ContainerActivity split, int type, int option) {
        split.findViewById(R.id.split_select_type).performClick();
        ShadowLooper.idleMainLooper();
        Dialog picker = ShadowDialog.getLatestDialog();
        View root = picker.getWindow().getDecorView();
        List<NumberPicker> wheels = new ArrayList<>();
        for (View v : Ui.all(root)) {
            if (v instanceof NumberPicker) {
                wheels.add((NumberPicker) v);
            }
        }
        turn(root, wheels.get(0), type);
        turn(root, wheels.get(1), option);
        Ui.withText(root, split.getString(android.R.string.ok)).get(0).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void turn(View root, NumberPicker wheel, int steps) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < steps; i++) {
            wheel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
            wheel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN));
            for (int f = 0; f < 30; f++) {
                ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
                root.draw(canvas);
            }
        }
    }

    @Test
    public void splitByOutlineAndByEveryTwoPagesWritesThePartsPageRanges() throws Exception {
        member();
        book("book.pdf", 5, 0, 2);
        ContainerActivity split = tool(2);
        pick(split, R.id.split_select_file, "book");

        chooseSplit(split, 0, 0);
        split.findViewById(R.id.split_start).performClick();
        File byOutline = new File(down("split"), "book-ByDirectory");
        PdfScreens.waitFor(() -> new File(byOutline, "Part3.pdf").exists());
        assertEquals(List.of("P1", "P2"), pageTexts(new File(byOutline, "Part1.pdf")));
        assertEquals(List.of("P3", "P4", "P5"), pageTexts(new File(byOutline, "Part3.pdf")));

        chooseSplit(split, 1, 1); // every 2 pages
        Thread.sleep(600);
        split.findViewById(R.id.split_start).performClick();
        File byPages = new File(down("split"), "book-ByPage");
        PdfScreens.waitFor(() -> new File(byPages, "book_5.pdf").exists());
        assertEquals(List.of("P1", "P2"), pageTexts(new File(byPages, "book_1.pdf")));
        assertEquals(List.of("P3", "P4"), pageTexts(new File(byPages, "book_3.pdf")));
        assertEquals(List.of("P5"), pageTexts(new File(byPages, "book_5.pdf")));
    }

    @Test
    public void splitSkipsAPdfThatDoesNotOpenAndOneThatIsGone() throws Exception {
        member();
        broken("bad.pdf");
        File gone = download("gone.pdf", null, "G1", "G2", "G3");
        book("pages.pdf", 3);
        ContainerActivity split = tool(2);
        for (String name : new String[] {"bad", "gone", "pages"}) {
            pick(split, R.id.split_select_file, name);
        }
        assertTrue(gone.delete());
        chooseSplit(split, 1, 1); // every 2 pages
        split.findViewById(R.id.split_start).performClick();
        File byPages = new File(down("split"), "pages-ByPage");
        PdfScreens.waitFor(() -> new File(byPages, "pages_3.pdf").exists());
        settle();
        assertEquals(List.of("P1", "P2"), pageTexts(new File(byPages, "pages_1.pdf")));
        assertTrue(ShadowToast.showedToast(split.getString(R.string.operate_split_error_file, "bad")));
        assertTrue(!new File(down("split"), "gone-ByPage").exists());
    }

    /** Taps start, then leaves the tool's screen before its background work begins. */
    private void startAndLeave(ContainerActivity screen, int start) throws InterruptedException {
        CountDownLatch left = new CountDownLatch(1);
        BackgroundThread.post(() -> {
            try {
                left.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        screen.findViewById(start).performClick();
        toolScreen.pause().stop().destroy();
        left.countDown();
    }

    @Test
    public void splitAndConvertGoOnWhenTheirScreenIsLeft() throws Exception {
        member();
        book("left.pdf", 3);
        ContainerActivity split = tool(2);
        pick(split, R.id.split_select_file, "left");
        chooseSplit(split, 1, 1); // every 2 pages
        startAndLeave(split, R.id.split_start);
        File byPages = new File(down("split"), "left-ByPage");
        PdfScreens.waitFor(() -> new File(byPages, "left_3.pdf").exists());
        assertEquals(List.of("P3"), pageTexts(new File(byPages, "left_3.pdf")));

        ContainerActivity convert = tool(3);
        pick(convert, R.id.convert_select_file, "left");
        convert.findViewById(R.id.convert_type_pic).performClick();
        startAndLeave(convert, R.id.convert_start);
        PdfScreens.waitFor(() -> new File(down("Pictures"), "left/left-page-3.png").exists());
    }

    /** Dark pixels of the picture file. */
    private static int darkPixels(File picture) {
        Bitmap bitmap = BitmapFactory.decodeFile(picture.getPath());
        return PdfScreens.pixels(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), c -> Color.red(c) < 100);
    }

    @Test
    public void convertToPicturesWritesAJpgPerPageInOrder() throws Exception {
        member();
        download("report.pdf", null, "Hello", " ");
        ContainerActivity convert = tool(3);
        pick(convert, R.id.convert_select_file, "report");
        convert.findViewById(R.id.convert_type_pic).performClick();
        List<View> jpg = Ui.withText(convert.findViewById(R.id.cv_pic_type), "JPG");
        jpg.removeIf(choice -> !choice.isShown());
        assertEquals(1, jpg.size()); // one JPG choice shows: the one the conversion reads
        jpg.get(0).performClick();
        convert.findViewById(R.id.convert_start).performClick();

        File folder = new File(down("Pictures"), "report");
        File first = new File(folder, "report-page-1.jpg");
        File second = new File(folder, "report-page-2.jpg");
        PdfScreens.waitFor(() -> !Ui.withText(convert.getWindow().getDecorView(), convert.getString(R.string.open)).isEmpty());
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(first.getPath(), size);
        byte[] head = Files.readAllBytes(first.toPath());
        assertEquals(0xFFD8, ((head[0] & 0xFF) << 8) | (head[1] & 0xFF)); // a JPEG
        assertEquals(200f / 300f, size.outWidth / (float) size.outHeight, 0.01f);
        assertTrue(darkPixels(first) > 100);
        assertEquals(0, darkPixels(second));
    }

    /** Files under the download folder's sub-folder (none when it is missing). */
    private static int filesIn(String folder) {
        File[] files = new File(down(folder)).listFiles();
        return files == null ? 0 : files.length;
    }

    @Test
    public void withoutMembershipMergeSplitAndConvertShowTheMembershipSheetAndWriteNothing() throws Exception {
        download("one.pdf", null, "1");
        download("two.pdf", null, "2");
        int[][] tools = {{1, R.id.combine_select_file, R.id.combine_start}, {2, R.id.split_select_file, R.id.split_start},
                {3, R.id.convert_select_file, R.id.convert_start}};
        List<BottomDialog> sheets = new ArrayList<>();
        for (int[] t : tools) {
            ContainerActivity screen = tool(t[0]);
            pick(screen, t[1], "one");
            pick(screen, t[1], "two");
            screen.findViewById(t[2]).performClick();
            BottomDialog sheet = PdfScreens.waitForDialog(BottomDialog.class, sheets.toArray());
            assertNotNull(sheet.getCustomView().findViewById(R.id.upgrade_subs));
            sheet.getCustomView().findViewById(R.id.no_save).performClick();
            sheets.add(sheet);
        }
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper();
        assertEquals(0, filesIn("Merge") + filesIn("split") + filesIn("Pictures"));
    }

    @Test
    public void mergeNeedsTwoFilesAndSplitWritesNothingBelowTwoOutlineEntriesOrWithinOnePart() throws Exception {
        member();
        book("short.pdf", 3, 1);
        ContainerActivity merge = tool(1);
        pick(merge, R.id.combine_select_file, "short");
        merge.findViewById(R.id.combine_start).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(merge.getString(R.string.operate_combine_file_limit), ShadowToast.getTextOfLatestToast());

        ContainerActivity split = tool(2);
        pick(split, R.id.split_select_file, "short");
        chooseSplit(split, 0, 0); // by outline: a single entry
        split.findViewById(R.id.split_start).performClick();
        String fewEntries = split.getString(R.string.operate_split_out_of_limit_dir, "short");
        PdfScreens.waitFor(() -> fewEntries.equals(ShadowToast.getTextOfLatestToast()));
        chooseSplit(split, 1, 2); // every 3 pages of 3
        Thread.sleep(600);
        split.findViewById(R.id.split_start).performClick();
        String fewPages = split.getString(R.string.operate_split_out_of_limit, "short");
        PdfScreens.waitFor(() -> fewPages.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, filesIn("Merge") + filesIn("split/short-ByDirectory") + filesIn("split/short-ByPage"));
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
        DevicePictures.choose(picker, 2, 1, 0); // tall first
        shadowOf(main).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        Intent opened = Ui.next(main);
        File file = new File(opened.getStringExtra("PDF"));
        assertEquals(down("create"), file.getParent());
        assertEquals(List.of("200x300", "300x200"), pictureSizes(file));
        PdfScreens.rendered(Robolectric.buildActivity(PDFActivity.class, opened).setup().get());
    }

    @Test
    public void twoCreationsWithinAMinuteAreTwoFilesEachOpened() throws Exception {
        create(R.id.tv_create_blank);
        File first = new File(Ui.next(main).getStringExtra("PDF"));
        Thread.sleep(600); // the home screen drops a tap within 500 ms of the last one
        create(R.id.tv_create_blank);
        File second = new File(Ui.next(main).getStringExtra("PDF"));
        assertNotEquals(first, second);
        assertEquals(Set.of(first, second), Set.of(new File(down("create")).listFiles()));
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
