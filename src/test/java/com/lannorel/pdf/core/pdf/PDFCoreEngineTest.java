package com.lannorel.pdf.core.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The engine's natives as the PDF library calls them, on PDFs built here with PDFBox. */
@RunWith(RobolectricTestRunner.class)
public class PDFCoreEngineTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final PDFCore core = PDFCore.getPDFCoreInstance();

    /** One 200 x 300 page per text, the text at (20, 250) in 20 pt Helvetica; an outline entry per page. */
    private File pdf(String name, String password, String... texts) throws Exception {
        File file = tmp.newFile(name);
        try (PDDocument doc = new PDDocument()) {
            PDDocumentOutline outline = new PDDocumentOutline();
            for (String text : texts) {
                PDPage page = new PDPage(new PDRectangle(200, 300));
                doc.addPage(page);
                try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                    cs.beginText();
                    cs.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 20);
                    cs.newLineAtOffset(20, 250);
                    cs.showText(text);
                    cs.endText();
                }
                PDOutlineItem item = new PDOutlineItem();
                item.setTitle("Chapter " + text);
                PDPageFitDestination dest = new PDPageFitDestination();
                dest.setPage(page);
                item.setDestination(dest);
                outline.addLast(item);
            }
            doc.getDocumentCatalog().setDocumentOutline(outline);
            if (password != null) {
                doc.protect(new StandardProtectionPolicy("owner", password, new AccessPermission()));
            }
            doc.save(file);
        }
        return file;
    }

    private long open(File file) {
        long doc = core.newDocumentSDK();
        assertEquals(0, core.openDocument(doc, file.getPath(), 0));
        return doc;
    }

    private int savedPageCount(long doc) throws Exception {
        File out = new File(tmp.getRoot(), System.nanoTime() + ".pdf");
        long creator = core.newPDFCreateSDK();
        core.initPdfCreate(creator, doc, 10);
        assertEquals(1, core.createPDFFilePdfCreate(creator, out.getPath(), 0, 0));
        core.releasePDFCreate(creator);
        try (PDDocument saved = Loader.loadPDF(out)) {
            return saved.getNumberOfPages();
        }
    }

    @Test
    public void protectedFileAsksForPasswordUntilTheRightOne() throws Exception {
        File file = pdf("locked.pdf", "secret", "Hello");
        long doc = core.newDocumentSDK();
        assertEquals(3, core.openDocument(doc, file.getPath(), 0));
        core.inputPasswordDocument(doc, "wrong");
        assertEquals(3, core.openDocument(doc, file.getPath(), 0));
        core.inputPasswordDocument(doc, "secret");
        assertEquals(0, core.openDocument(doc, file.getPath(), 0));
        assertEquals(1, core.getPageCountDocument(doc));
        assertEquals(1, core.openDocument(core.newDocumentSDK(), tmp.getRoot() + "/missing.pdf", 0));
    }

    @Test
    public void protectedFileStaysProtectedAcrossSaves() throws Exception {
        long doc = core.newDocumentSDK();
        core.inputPasswordDocument(doc, "secret");
        assertEquals(0, core.openDocument(doc, pdf("locked.pdf", "secret", "Hello").getPath(), 0));
        for (int i = 0; i < 2; i++) {
            File out = new File(tmp.getRoot(), "saved" + i + ".pdf");
            long creator = core.newPDFCreateSDK();
            core.initPdfCreate(creator, doc, 10);
            assertEquals(1, core.createPDFFilePdfCreate(creator, out.getPath(), 0, 0));
            assertEquals(3, core.openDocument(core.newDocumentSDK(), out.getPath(), 0));
            try (PDDocument saved = Loader.loadPDF(out, "secret")) {
                assertEquals(1, saved.getNumberOfPages());
            }
        }
    }

    @Test
    public void pagesHaveCountSizeAndRotation() throws Exception {
        long doc = open(pdf("two.pdf", null, "Hello World", "Second"));
        assertEquals(2, core.getPageCountDocument(doc));
        long page = core.getPageDocument(doc, 1);
        assertEquals(page, core.getPageDocument(doc, 1));
        assertNotEquals(page, core.getPageDocument(doc, 0));
        assertEquals(200f, core.getWidthPage(page), 0.01f);
        assertEquals(300f, core.getHeightPage(page), 0.01f);

        core.rotatePage(page, 1);
        assertEquals(1, core.getRotatePage(page));
        float[] widths = new float[2];
        float[] heights = new float[2];
        core.EnumPageSizeDocument(doc, 2, widths, heights);
        assertEquals(300f, widths[1], 0.01f);
        assertEquals(200f, heights[1], 0.01f);
    }

    /** Renders page 0 at twice its size as the library does: cleared to background, options {mode, background, foreground, 4}. */
    private Bitmap render(long doc, int mode, int background, int foreground) {
        long page = core.getPageDocument(doc, 0);
        Bitmap bitmap = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
        long matrix = core.newMatrixSDK();
        core.getDisplayMatrixPage(page, matrix, 0, 0, 400, 600, 0);
        long pixels = core.newBitmapSDK(2, 400, 600);
        core.clearBitmap(pixels, background);
        long context = core.newRenderContextSDK();
        core.createRenderContext(context, page, matrix);
        core.renderPageRenderContext(context, pixels, matrix, new long[]{mode, background, foreground, 4}, 4);
        core.getPixelsBitmap(bitmap, pixels);
        return bitmap;
    }

    /** Pixels in the box around the text "Hello World", whose baseline (20, 250) lands at (40, 100). */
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
    public void renderingDrawsTheTextWhereTheMatrixPutsIt() throws Exception {
        long doc = open(pdf("text.pdf", null, "Hello World"));
        Bitmap normal = render(doc, 0, Color.WHITE, Color.BLACK);
        assertTrue(textPixels(normal, Color.BLACK) > 100);
        assertEquals(Color.WHITE, normal.getPixel(200, 400));

        // night mode: paper in the background colour, ink in the foreground colour
        int dark = Color.rgb(57, 57, 57);
        Bitmap night = render(doc, 1, dark, Color.WHITE);
        assertTrue(textPixels(night, Color.WHITE) > 100);
        assertEquals(dark, night.getPixel(200, 400));
    }

    @Test
    public void searchFindsTheWordAndItsRectangle() throws Exception {
        long doc = open(pdf("search.pdf", null, "Hello World"));
        long text = core.getPageTextPage(core.getPageDocument(doc, 0));
        assertEquals(1, core.parseTextPageText(text));
        assertEquals(1, core.searchFindFirstPageText(text, "world", 2, 0));
        assertEquals(1, core.searchFindNextPageText(text));
        assertEquals("World", core.getTextAbstractPageText(text, core.getCurFindOrderPageText(text), 5));
        assertEquals(1, core.getMatchedTextRectCountPageText(text));
        float[] rect = new float[4];
        core.getMatchedTextRectPageText(text, 0, rect);
        assertTrue(rect[0] > 60 && rect[2] > rect[0] && rect[2] < 140);
        assertTrue(rect[1] < 250 && rect[3] > 260);
        assertEquals(0, core.searchFindNextPageText(text));
        assertEquals(0, core.searchFindFirstPageText(text, "absent", 2, 0));

        // a touch on the "W" and one on the "d" select the word
        int start = core.getCaretPageText(text, rect[0] + 2, 255, 10, 10);
        int end = core.getCaretPageText(text, rect[2] - 2, 255, 10, 10);
        assertEquals("World", core.getSelectCharsPageText(text, start, end));
        assertEquals(1, core.getSelectCharBoxCountPageText(text, start, end));
        assertEquals(-1, core.getCaretPageText(text, 100, 100, 10, 10));
    }

    @Test
    public void outlineListsTitlesAndPages() throws Exception {
        long doc = open(pdf("outline.pdf", null, "A", "B"));
        long tree = core.getBookmarkTreeDocument(doc);
        long first = core.getFirstChildBookmarkTree(tree, 0);
        long second = core.getNextSiblingBookmarkTree(tree, first);
        assertEquals("Chapter A", core.getTitleUTF8Bookmark(first));
        assertEquals("Chapter B", core.getTitleUTF8Bookmark(second));
        int[] pageAndZoom = new int[2];
        core.getDestInfoBookmark(second, pageAndZoom, new float[4], doc);
        assertEquals(1, pageAndZoom[0]);
        assertEquals(0, core.getNextSiblingBookmarkTree(tree, second));
    }

    @Test
    public void organizerDeletesInsertsAndExtractsPages() throws Exception {
        long doc = open(pdf("pages.pdf", null, "1", "2", "3"));
        long organizer = core.getPageOrganizer(doc);
        core.deletePagesPageOrganizer(organizer, 0, 1);
        assertEquals(2, savedPageCount(doc));
        core.insertBlankAtPageOrganizer(organizer, 1, 200, 300);
        assertEquals(3, savedPageCount(doc));

        long part = core.newDocumentSDK();
        core.newBlankDocument(part, 500, 800, 0);
        core.extractPagesPageOrganizer(organizer, new int[]{0, 2}, 2, part);
        assertEquals(2, savedPageCount(part));
    }

    @Test
    public void combinerMergesFiles() throws Exception {
        long combiner = core.newPDFCombinerSDK();
        assertEquals(0, core.startCombinerPDFCombiner(combiner, pdf("a.pdf", null, "1", "2").getPath(), "a", ""));
        assertEquals(3, core.startCombinerPDFCombiner(combiner, pdf("b.pdf", "pw", "3").getPath(), "b", "bad"));
        assertEquals(0, core.startCombinerPDFCombiner(combiner, pdf("c.pdf", "pw", "3").getPath(), "c", "pw"));
        assertEquals(3, core.endCombinerPDFCombiner(combiner, 1));
        assertEquals(3, savedPageCount(core.getDestDocPDFCombiner(combiner)));
    }

    @Test
    public void trialMarkIsAddedFoundAndRemoved() throws Exception {
        long doc = open(pdf("mark.pdf", null, "Hello"));
        long page = core.getPageDocument(doc, 0);
        assertEquals(0, core.exitTrailMarkPage(page));
        assertEquals(1, core.addTrailMarkPage(page, "Trial", 0, 18, "app://buy", 180, 50));
        assertEquals(1, core.exitTrailMarkPage(page));
        assertEquals(1, core.pointInTrailMark(page, 100, 40));
        assertEquals(0, core.pointInTrailMark(page, 100, 250));

        File saved = new File(tmp.getRoot(), "saved.pdf");
        long creator = core.newPDFCreateSDK();
        core.initPdfCreate(creator, doc, 10);
        core.createPDFFilePdfCreate(creator, saved.getPath(), 0, 0);
        long reopened = open(saved);
        long again = core.getPageDocument(reopened, 0);
        assertEquals(1, core.exitTrailMarkPage(again));
        long text = core.getPageTextPage(again);
        core.parseTextPageText(text);
        assertTrue(core.getAllTextPageText(text).contains("Trial"));

        core.removeTrailMarkPage(again);
        assertEquals(0, core.exitTrailMarkPage(again));
        core.parseTextPageText(text);
        assertEquals("Hello", core.getAllTextPageText(text).trim());
    }
}
