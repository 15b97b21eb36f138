package com.lannorel.amindpdf.module.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.kathline.library.content.ZFileBean;
import com.kathline.library.content.ZFileContent;
import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.Ui;
import com.lannorel.amindpdf.module.pdf.pdf.PDFActivity;
import com.lannorel.amindpdf.module.pdf.pdf.PDFOpenType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.List;

/** Browsing documents from the home screen's Files button, and picking files for another screen. */
@RunWith(RobolectricTestRunner.class)
public class DocumentActivityTest {

    private final File root = Environment.getExternalStorageDirectory();
    private File report;
    private File notes;
    private AppCompatActivity caller;

    @Before
    public void files() throws Exception {
        Ui.forgetFileProviderRoots();
        report = new File(root, "Download/report.pdf");
        notes = new File(root, "deep/notes.pdf");
        for (File f : new File[] {report, notes, new File(root, "Download/x.txt")}) {
            f.getParentFile().mkdirs();
            f.createNewFile();
        }
        report.setLastModified(System.currentTimeMillis());
        notes.setLastModified(System.currentTimeMillis() - 60_000);
        caller = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /** The document screen as openOrSelectFile starts it from the caller. */
    private DocumentActivity documents(boolean select) {
        DocumentActivity.openOrSelectFile(caller, select, PDFOpenType.COMMON);
        return Robolectric.buildActivity(DocumentActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    /** Taps a place on the document screen and starts the screen it opens. */
    private static <T extends Activity> T place(DocumentActivity documents, int id, Class<T> screen) {
        documents.findViewById(id).performClick();
        Intent intent = shadowOf(documents).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static RecyclerView list(Activity screen, int id, int rows) throws InterruptedException {
        RecyclerView list = screen.findViewById(id);
        Ui.await(() -> list.getAdapter().getItemCount() == rows);
        assertEquals(rows, list.getAdapter().getItemCount());
        return list;
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void browsingOpensPdfsAndTheRowSheetRenamesSharesAndDeletes() throws Exception {
        DocumentActivity documents = documents(false);
        FileActivity pdfs = place(documents, R.id.recent_documents, FileActivity.class);
        RecyclerView list = list(pdfs, R.id.rlv_sd_card, 3); // header row, then newest first
        row(list, 1).performClick();
        Intent open = shadowOf(pdfs).getNextStartedActivity();
        assertEquals(PDFActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(report.getPath(), open.getStringExtra("PDF"));

        row(list, 1).findViewById(R.id.iv_file_point).performClick();
        Ui.tapInSheet(pdfs, "file", "Rename");
        Ui.enterInInputDialog("summary");
        File summary = new File(report.getParent(), "summary.pdf");
        assertTrue(summary.exists() && !report.exists());

        Thread.sleep(600);
        row(list, 1).findViewById(R.id.iv_file_point).performClick();
        Ui.tapInSheet(pdfs, "file", "Share");
        Intent share = shadowOf(pdfs).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());

        Thread.sleep(600);
        row(list, 2).findViewById(R.id.iv_file_point).performClick();
        Ui.tapInSheet(pdfs, "file", "Delete");
        Ui.tapDialogOk(pdfs);
        assertFalse(notes.exists());
        assertEquals(List.of("summary"), Ui.withTextIds(list, R.id.tv_file_name));

        // the folder browser opens PDFs in the PDF screen too
        FileListActivity folders = place(documents, R.id.all_documents, FileListActivity.class);
        RecyclerView entries = folders.findViewById(R.id.zfile_list_listRecyclerView);
        Ui.row(entries, "Download").performClick();
        list(folders, R.id.zfile_list_listRecyclerView, 1); // summary.pdf; x.txt is left out
        row(entries, 0).performClick();
        open = shadowOf(folders).getNextStartedActivity();
        assertEquals(PDFActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(summary.getPath(), open.getStringExtra("PDF"));
    }

    /** The files the caller reads from the document screen's result, as the merge and convert screens read them. */
    private List<ZFileBean> chosen(DocumentActivity documents, Activity place) {
        shadowOf(documents).receiveResult(place.getIntent(), shadowOf(place).getResultCode(), shadowOf(place).getResultIntent());
        assertTrue(place.isFinishing() && documents.isFinishing());
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(ZFileContent.ZFILE_REQUEST_CODE, request.requestCode);
        return ZFileContent.getZFileHelp().getSelectData(caller, request.requestCode,
                shadowOf(documents).getResultCode(), shadowOf(documents).getResultIntent());
    }

    @Test
    public void selectModeReturnsTheChosenFilesToTheCaller() throws Exception {
        // the PDF list returns the tapped file
        DocumentActivity documents = documents(true);
        FileActivity pdfs = place(documents, R.id.recent_documents, FileActivity.class);
        row(list(pdfs, R.id.rlv_sd_card, 3), 2).performClick();
        List<ZFileBean> files = chosen(documents, pdfs);
        assertEquals(1, files.size());
        assertEquals(notes.getPath(), files.get(0).getFilePath());

        // the folder browser returns the ticked files
        documents = documents(true);
        FileListActivity folders = place(documents, R.id.all_documents, FileListActivity.class);
        RecyclerView entries = folders.findViewById(R.id.zfile_list_listRecyclerView);
        Ui.row(entries, "Download").performClick();
        Ui.row(entries, "report.pdf").performClick();
        ((Toolbar) folders.findViewById(R.id.zfile_list_toolBar)).getMenu().performIdentifierAction(R.id.menu_zfile_down, 0);
        files = chosen(documents, folders);
        assertEquals(1, files.size());
        assertEquals(report.getPath(), files.get(0).getFilePath());
    }
}
