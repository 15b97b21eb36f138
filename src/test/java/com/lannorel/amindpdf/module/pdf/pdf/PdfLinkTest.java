package com.lannorel.amindpdf.module.pdf.pdf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.lannorel.amindpdf.Server;
import com.lannorel.amindpdf.Ui;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** A link to a PDF on the server (url_file) opened in the PDF screen. */
@RunWith(RobolectricTestRunner.class)
public class PdfLinkTest {

    @Rule
    public final Server server = new Server();

    @Test
    public void httpLinkIsDownloadedThenShown() throws Exception {
        File source = PdfScreens.pdf("handout.pdf", null, "Linked page");
        File served = new File(server.app.files(), "handout.pdf");
        Files.copy(source.toPath(), served.toPath(), StandardCopyOption.REPLACE_EXISTING);
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(Server.URL + "files/handout.pdf"))
                .setClass(RuntimeEnvironment.getApplication(), PDFActivity.class);

        PDFActivity link = Robolectric.buildActivity(PDFActivity.class, view).setup().get();
        Intent opened = Ui.next(link);

        assertTrue(link.isFinishing());
        File downloaded = new File(opened.getStringExtra("PDF"));
        assertEquals("handout.pdf", downloaded.getName());
        assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(downloaded.toPath()));
        PDFActivity shown = PdfScreens.rendered(Robolectric.buildActivity(PDFActivity.class, opened).setup().get());
        assertEquals("handout.pdf", shown.getTitle().toString());
    }
}
