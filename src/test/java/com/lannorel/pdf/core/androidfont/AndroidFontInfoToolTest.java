package com.lannorel.pdf.core.androidfont;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lannorel.pdf.core.base.BaseSDKTool;
import com.lannorel.pdf.core.document.PDFDocumentTool;
import com.lannorel.pdf.core.pdf.PDFCoreTool;
import com.lannorel.pdf.model.PDFFolderFont;
import com.lannorel.pdf.model.PDFFont;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** The font scan of the PDF view (the app's fonts folder) and embedding a found font into a document. */
@RunWith(RobolectricTestRunner.class)
public class AndroidFontInfoToolTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void folderFontsAreListedAndEmbedIntoADocument() throws Exception {
        File folder = tmp.newFolder("fonts");
        Files.copy(new File("src/main/assets/fonts/DejaVuSans.ttf").toPath(), new File(folder, "DejaVuSans.ttf").toPath());
        Files.write(new File(folder, "notes.txt").toPath(), "not a font".getBytes());

        List<PDFFolderFont> fonts = AndroidFontInfoTool.getAndroidFontInfoToolInstance().showLocalFont(folder.getPath());
        // one entry per charset the font covers, Western (0) and Cyrillic (204) among them
        assertTrue(fonts.size() > 2);
        PDFFolderFont sans = fonts.get(0);
        assertEquals("DejaVu Sans", sans.getFamilyName());
        assertEquals("/DejaVuSans.ttf", sans.getFileName());
        assertEquals(0, sans.getCharset());
        assertTrue(fonts.stream().anyMatch(f -> f.getCharset() == 204));

        long doc = PDFCoreTool.getInstance().createEmptyPDF();
        long font = PDFDocumentTool.getPDFDocumentToolInstance().addFolderFont(doc, sans.getFontInstance(), 204);
        assertTrue(BaseSDKTool.getBaseSDKToolInstance().isCharContain(font, '\u0416'));
        assertFalse(BaseSDKTool.getBaseSDKToolInstance().isCharContain(font, '\u4E2D'));
        PDFFont info = BaseSDKTool.getBaseSDKToolInstance().getCaretFontInfo(font);
        assertEquals("DejaVu Sans", info.getFamilyName());
        assertEquals(204, info.getCharset());

        long helvetica = PDFDocumentTool.getPDFDocumentToolInstance().addStaFont(doc, "Helvetica", 4);
        assertEquals("Helvetica", BaseSDKTool.getBaseSDKToolInstance().getCaretFontInfo(helvetica).getFamilyName());
        assertFalse(BaseSDKTool.getBaseSDKToolInstance().isCharContain(helvetica, '\u0416'));
    }
}
