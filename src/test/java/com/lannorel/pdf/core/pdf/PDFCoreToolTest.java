package com.lannorel.pdf.core.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;

import com.lannorel.amindpdf.module.pdf.pdf.PdfScreens;
import com.lannorel.pdf.manager.PDFLayoutManager;
import com.lannorel.pdf.model.PDF;
import com.lannorel.pdf.model.PDFDocument;
import com.lannorel.pdf.model.SearchText;
import com.lannorel.pdf.model.Size;
import com.lannorel.pdf.utils.Const;
import com.lannorel.pdf.utils.FitType;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/** PDFCoreTool as the PDF screen, page manager and tools call it, on PDFs built here with PDFBox. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PDFCoreToolTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final PDFCoreTool tool = PDFCoreTool.getInstance();

    private static File pdf(String name, String password, String... texts) throws Exception {
        return PdfScreens.pdf(name, password, texts);
    }

    private PDFDocument open(File file) {
        tool.loadSDK("");
        PDFDocument doc = tool.newDocument(file.getPath(), "");
        assertEquals(0, doc.getStatus());
        return doc;
    }

    /** The PDF view's layout of doc on a 400 x 600 view, fitted to its width. */
    private PDFLayoutManager layout(PDFDocument doc) {
        return new PDFLayoutManager(tool, doc, FitType.WIDTH, new Size(400, 600), null, true, 0, false, false);
    }

    @After
    public void normalColours() {
        tool.setRenderPDFColorMode(0);
        tool.setBackgroundColor(Color.WHITE);
        tool.setForegroundColor(Color.BLACK);
        Const.pageColorMap.clear();
    }

    @Test
    public void protectedFileOpensOnlyWithItsPassword() throws Exception {
        File file = pdf("locked.pdf", "secret", "Hello");
        tool.loadSDK("");
        PDFDocument wrong = tool.newDocument(file.getPath(), "wrong");
        assertEquals(3, wrong.getStatus());
        assertEquals(0, wrong.getNativeDocInstance());
        PDFDocument right = tool.newDocument(file.getPath(), "secret");
        assertEquals(0, right.getStatus());
        assertEquals(1, right.getPageCount());

        // saving (twice, as a manual save and the autosave do) keeps the password
        for (int i = 0; i < 2; i++) {
            assertTrue(tool.saveDocument(right.getNativeDocInstance(), file.getPath()));
            assertEquals(3, tool.newDocument(file.getPath(), "").getStatus());
        }
        try (PDDocument saved = Loader.loadPDF(file, "secret")) {
            assertEquals(1, saved.getNumberOfPages());
        }
    }

    @Test
    public void rotatedPageTurnsItsSizeAndIsSavedTurned() throws Exception {
        File file = pdf("two.pdf", null, "Hello World", "Second");
        PDFDocument doc = open(file);
        assertEquals(2, doc.getPageCount());
        assertEquals(200f, tool.getPageSize(doc, 1).getWidth(), 0.01f);
        assertEquals(300f, tool.getPageSize(doc, 1).getHeight(), 0.01f);

        tool.rotateSelectPage(doc, 1);
        assertEquals(1, tool.getRotatePage(doc, 1));
        assertEquals(300f, tool.getPageSize(doc, 1).getWidth(), 0.01f);
        assertEquals(tool.getUserPageSize(doc, 2).get(0).getHeight(), tool.getUserPageSize(doc, 2).get(1).getWidth(), 0.01f);
        assertTrue(tool.saveDocument(doc.getNativeDocInstance(), file.getPath()));
        try (PDDocument saved = Loader.loadPDF(file)) {
            assertEquals(90, saved.getPage(1).getRotation());
        }
    }

    /** Pixels near color in the box around "Hello World" (baseline (20, 250)) rendered at twice the page size. */
    private static int textPixels(Bitmap bitmap, int color) {
        int count = 0;
        for (int x = 40; x < 200; x++) {
            for (int y = 70; y < 100; y++) {
                count += Math.abs(Color.red(bitmap.getPixel(x, y)) - Color.red(color)) < 60 ? 1 : 0;
            }
        }
        return count;
    }

    @Test
    public void pageRendersIntoTheBitmapInTheChosenColours() throws Exception {
        PDFDocument doc = open(pdf("text.pdf", null, "Hello World"));
        Bitmap normal = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
        tool.renderPageBitmap(doc, normal, 0, 0, 0, 400, 600, true);
        assertTrue(textPixels(normal, Color.BLACK) > 100);
        assertEquals(Color.WHITE, normal.getPixel(200, 400));

        // night mode as PDFView.changeDisplayMode(BLACK) sets it
        int dark = Color.rgb(57, 57, 57);
        tool.setRenderPDFColorMode(1);
        tool.setBackgroundColor(dark);
        tool.setForegroundColor(Color.WHITE);
        Bitmap night = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
        tool.renderPageBitmap(doc, night, 0, 0, 0, 400, 600, true);
        assertTrue(textPixels(night, Color.WHITE) > 100);
        assertEquals(dark, night.getPixel(200, 400));
    }

    @Test
    public void searchReportsEachHitWithItsRectangleOnThePage() throws Exception {
        PDFDocument doc = open(pdf("search.pdf", null, "Hello World", "World again"));
        PDFLayoutManager layout = layout(doc);
        List<SearchText> hits = new ArrayList<>();
        boolean[] done = {false};
        // as SearchTextTaskTool starts a search: a search stopped earlier (a hit chosen) is forgotten
        tool.setCancelTask(false);
        tool.searchTextForAll(doc, layout, "world", (item, finished) -> {
            if (item != null) {
                hits.add(item);
            }
            done[0] |= finished;
        });
        assertTrue(done[0]);
        assertEquals(2, hits.size());
        assertEquals("World", hits.get(0).getContentText());
        assertEquals(1, hits.get(1).getPage());
        // page 0 is laid out 400 x 600: "World" sits right of "Hello", on the text line
        RectF rect = hits.get(0).getRectF().get(0);
        assertTrue(rect.left > 120 && rect.right > rect.left && rect.right < 280);
        assertTrue(rect.top > 60 && rect.top < 100 && rect.bottom > 100);
    }

    @Test
    public void selectionBetweenTwoTouchesGivesItsText() throws Exception {
        PDFDocument doc = open(pdf("select.pdf", null, "Hello World"));
        int[] carets = tool.getSelectCursor(doc, 0, new PointF(22, 255), new PointF(60, 255));
        assertEquals("Hello", tool.getSelectChar(doc, 0, carets));
        assertEquals(1, tool.getSelectCharBox(doc, 0, carets));
        assertEquals("Hello World", tool.getSelectAllText(doc, 0).trim());
        assertEquals(-1, tool.getPointCursor(doc, 0, new PointF(100, 100)));
    }

    @Test
    public void outlineListsTitlesAndZeroBasedPages() throws Exception {
        PDFDocument doc = open(pdf("outline.pdf", null, "A", "B"));
        List<PDFDocument.Bookmark> outline = tool.getBookmarkList(doc, 0, false);
        assertEquals(2, outline.size());
        assertEquals("Chapter B", outline.get(1).getTitle());
        assertEquals(1, outline.get(1).getPageIdx());
    }

    @Test
    public void pageManagerDeletesInsertsMovesAndExports() throws Exception {
        File file = pdf("pages.pdf", null, "1", "2", "3");
        PDFDocument doc = open(file);
        layout(doc);
        tool.deleteSelectPage(doc, 0, 1);
        tool.insertEmptyPage(doc, 2, 100, 100);
        tool.exchangePage(doc, 0, 1);
        assertEquals(3, tool.getPageCount(doc));

        File export = new File(tmp.getRoot(), "export.pdf");
        long part = tool.exportToEmptyDocument(doc.getNativeDocInstance(), new int[]{0, 2});
        assertTrue(tool.saveFileDocument(part, export.getPath()));
        assertTrue(tool.saveDocument(doc.getNativeDocInstance(), file.getPath()));
        try (PDDocument saved = Loader.loadPDF(file); PDDocument exported = Loader.loadPDF(export)) {
            assertEquals(3, saved.getNumberOfPages());
            assertEquals(100f, saved.getPage(2).getMediaBox().getWidth(), 0.01f);
            assertEquals(2, exported.getNumberOfPages());
            assertEquals(100f, exported.getPage(1).getMediaBox().getWidth(), 0.01f);
        }
        PDFDocument reopened = open(file);
        assertEquals("3", tool.getSelectAllText(reopened, 0).trim());
        assertEquals("2", tool.getSelectAllText(reopened, 1).trim());
    }

    @Test
    public void combinerMergesPdfsAndImagesAndSkipsAWrongPassword() throws Exception {
        File image = tmp.newFile("scan.png");
        ImageIO.write(new BufferedImage(160, 80, BufferedImage.TYPE_INT_RGB), "png", image);
        List<PDF> inputs = Arrays.asList(new PDF(pdf("a.pdf", null, "1", "2").getPath(), ""),
                new PDF(pdf("b.pdf", "pw", "3").getPath(), "bad"), new PDF(image.getPath(), ""));
        long merged = tool.combinerPDF(inputs, RuntimeEnvironment.getApplication());
        File out = new File(tmp.getRoot(), "merged.pdf");
        assertTrue(tool.saveFileDocument(merged, out.getPath()));
        try (PDDocument saved = Loader.loadPDF(out)) {
            assertEquals(3, saved.getNumberOfPages());
            // the image page measures its pixels at the screen's density
            float dpi = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().densityDpi;
            assertEquals(160 * 72 / dpi, saved.getPage(2).getMediaBox().getWidth(), 0.1f);
        }
    }

    @Test
    public void trialMarkIsAddedToEditedPagesAndRemoved() throws Exception {
        File file = pdf("mark.pdf", null, "Hello", "Other");
        PDFDocument doc = open(file);
        assertFalse(tool.hasWaterMark(doc));
        // an edit records its page, as the edit tools do
        long page = tool.getSelectPageInfo(doc, 0, true).nativePagesPtr;
        Const.pageColorMap.put(page, 0);
        tool.addWaterMark(doc, new ArrayList<>(), "Trial version");
        assertTrue(tool.hasWaterMark(doc));
        assertTrue(tool.clickInWaterMark(page, 100, 40));
        assertFalse(tool.clickInWaterMark(page, 100, 250));
        assertTrue(tool.saveDocument(doc.getNativeDocInstance(), file.getPath()));

        PDFDocument reopened = open(file);
        assertTrue(tool.hasWaterMark(reopened));
        assertTrue(tool.getSelectAllText(reopened, 0).contains("Trial version"));
        tool.removeAllWaterMark(reopened);
        assertFalse(tool.hasWaterMark(reopened));
        assertTrue(tool.saveDocument(reopened.getNativeDocInstance(), file.getPath()));
        try (PDDocument saved = Loader.loadPDF(file)) {
            assertTrue(saved.getPage(0).getAnnotations().isEmpty());
        }
        assertEquals("Hello", tool.getSelectAllText(open(file), 0).trim());
    }
}
