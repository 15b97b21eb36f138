package com.lannorel.amindpdf.module.pdf.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.kongzue.dialogx.dialogs.InputDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.lannorel.pdf.view.PDFView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

/** The PDF screen's jobs, driven as a user drives them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PDFActivityTest {

    private static PDFActivity start(Intent intent) {
        return Robolectric.buildActivity(PDFActivity.class, intent).setup().get();
    }

    @Test
    public void opensFromTheRecentListAViewUriAndASend() throws Exception {
        File file = PdfScreens.pdf("open.pdf", null, "Hello World", "Second");
        assertEquals(2, PdfScreens.pdfView(PdfScreens.open(file)).getPageCount());

        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "application/pdf");
        assertEquals(2, PdfScreens.pdfView(PdfScreens.rendered(start(view))).getPageCount());

        Uri content = FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "com.lannorel.amindpdf.fileProvider", file);
        Intent viewContent = new Intent(Intent.ACTION_VIEW).setDataAndType(content, "application/pdf")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        assertEquals(2, PdfScreens.pdfView(PdfScreens.rendered(start(viewContent))).getPageCount());

        Intent send = new Intent(Intent.ACTION_SEND).setType("application/pdf").putExtra(Intent.EXTRA_STREAM, content);
        assertEquals(2, PdfScreens.pdfView(PdfScreens.rendered(start(send))).getPageCount());
    }

    @Test
    public void protectedFileAsksForThePasswordUntilItIsRight() throws Exception {
        File file = PdfScreens.pdf("locked.pdf", "secret", "Hello");
        PDFActivity activity = start(new Intent(RuntimeEnvironment.getApplication(), PDFActivity.class).putExtra("PDF", file.getPath()));
        InputDialog first = PdfScreens.waitForDialog(InputDialog.class);
        first.getDialogImpl().txtInput.setText("wrong");
        first.getDialogImpl().btnSelectPositive.performClick();
        InputDialog again = PdfScreens.waitForDialog(InputDialog.class, first);
        assertEquals(activity.getString(com.lannorel.amindpdf.R.string.pdf_main_show_password_error),
                again.getDialogImpl().txtDialogTip.getText().toString());
        again.getDialogImpl().txtInput.setText("secret");
        again.getDialogImpl().btnSelectPositive.performClick();
        assertEquals(1, PdfScreens.pdfView(PdfScreens.rendered(activity)).getPageCount());
    }
}
