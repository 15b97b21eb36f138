package com.lannorel.pdf.core.pagegraph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;

import com.lannorel.pdf.core.document.PDFDocumentTool;
import com.lannorel.pdf.core.pdf.PDFCoreTool;
import com.lannorel.pdf.model.PDFDocument;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

/** The paragraph rules the text editing rests on: carets, line splits, undo and redo. */
@RunWith(RobolectricTestRunner.class)
public class ParaGraphToolTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final ParaGraphTool tool = ParaGraphTool.getParaGraphInstance();
    private PDFDocument doc;
    private long matrix;

    /** A 200 x 300 page with one paragraph of two lines of 20 pt Helvetica at (20, 250) and (20, 226). */
    private long paragraph() throws Exception {
        File file = tmp.newFile("para.pdf");
        try (PDDocument pd = new PDDocument()) {
            PDPage page = new PDPage(new PDRectangle(200, 300));
            pd.addPage(page);
            try (PDPageContentStream cs = new PDPageContentStream(pd, page)) {
                cs.beginText();
                cs.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 20);
                cs.newLineAtOffset(20, 250);
                cs.showText("Hello world");
                cs.newLineAtOffset(0, -24);
                cs.showText("second line");
                cs.endText();
            }
            pd.save(file);
        }
        PDFCoreTool.getInstance().loadSDK("");
        doc = PDFCoreTool.getInstance().newDocument(file.getPath(), "");
        matrix = PDFCoreTool.getInstance().getRenderMatrix(doc, 0, 0, 0, 200, 300);
        return (Long) tool.getParaEditorPoint(doc, 0, 30, 255, matrix)[1];
    }

    /** The first page's text once the document is saved. */
    private String saved() throws Exception {
        File file = tmp.newFile();
        assertTrue(PDFCoreTool.getInstance().saveDocument(doc.getNativeDocInstance(), file.getPath()));
        try (PDDocument pd = Loader.loadPDF(file)) {
            return new PDFTextStripper().getText(pd).trim().replace("\r", "");
        }
    }

    @Test
    public void caretsStepByCharacterAndLineAndReturnSplitsTheLine() throws Exception {
        long para = paragraph();
        assertEquals("Hello world\nsecond line", tool.getAllText(para));
        assertEquals(0, tool.getFirstParaCursor(para));
        assertEquals(23, tool.getLastParaCursor(para));
        // a caret within the second line steps back to its head, one in the first forward to its tail
        assertEquals(12, tool.headCaret(para, 15, 0));
        assertEquals(11, tool.tailCaret(para, 3, 0));
        // a tap finds the caret between two letters of the line tapped
        assertEquals(18, tool.getCaretAt(para, 85, 230));
        // return at 5 splits the first line: the caret goes to the head of the new line, below
        assertTrue(tool.newLine(para, 5));
        assertEquals("Hello\n world\nsecond line", tool.getAllText(para));
        assertEquals(6, tool.getCurrentCaret(para));
        List<PointF> head = tool.getCaretPosition(para, 0, matrix);
        List<PointF> split = tool.getCaretPosition(para, 6, matrix);
        assertEquals(head.get(0).x, split.get(0).x, 0.01);
        assertEquals(24, split.get(0).y - head.get(0).y, 0.5);
        // nothing comes before the first caret; a backspace after the split joins the line again
        assertFalse(tool.deleteChar(para, 0));
        assertTrue(tool.deleteChar(para, 6));
        assertEquals("Hello world\nsecond line", tool.getAllText(para));
        assertEquals(5, tool.getCurrentCaret(para));
    }

    @Test
    public void undoAndRedoTakeBackAndBringAgainOneEditStepAtATime() throws Exception {
        long para = paragraph();
        long font = PDFDocumentTool.getPDFDocumentToolInstance().addStaFont(doc.getNativeDocInstance(), "Helvetica", 4);
        // two insertions before the page is written are one step; the deletion after it another
        tool.insertParaGraph(para, 11, font, 20, 0xff000000, "!", 0, 0, 0);
        tool.insertParaGraph(para, 12, font, 20, 0xff000000, "?", 0, 0, 0);
        PDFCoreTool.getInstance().generateContentPage(doc, 0);
        assertTrue(tool.deleteSelectChar(para, 0, 6));
        PDFCoreTool.getInstance().generateContentPage(doc, 0);
        assertEquals("world!?\nsecond line", saved());
        tool.undo(para);
        assertEquals("Hello world!?\nsecond line", saved());
        tool.undo(para);
        assertEquals("Hello world\nsecond line", saved());
        // with nothing left to undo, undo changes nothing; redo steps forward again
        tool.undo(para);
        assertEquals("Hello world\nsecond line", tool.getAllText(para));
        tool.redo(para);
        assertEquals("Hello world!?\nsecond line", saved());
        // a deleted paragraph leaves the page, and undo brings it back
        long analyser = tool.getLogicalStructAnalyser(doc, 0);
        assertTrue(tool.deleteParaGraph(analyser, para));
        PDFCoreTool.getInstance().generateContentPage(doc, 0);
        assertEquals("", saved());
        tool.undo(para);
        assertEquals("Hello world!?\nsecond line", saved());
    }
}
