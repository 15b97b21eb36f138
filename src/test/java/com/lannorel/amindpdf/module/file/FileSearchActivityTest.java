package com.lannorel.amindpdf.module.file;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import androidx.recyclerview.widget.RecyclerView;

import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.Ui;
import com.lannorel.amindpdf.module.pdf.pdf.PDFActivity;
import com.lannorel.amindpdf.widget.MyToolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

/** Searching PDFs by name from the home screen's search box. */
@RunWith(RobolectricTestRunner.class)
public class FileSearchActivityTest {

    @Test
    public void typedTextListsMatchingPdfsAndOpensOneAndNoTextListsNone() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        for (String name : new String[] {"Download/Report 2024.pdf", "deep/notes.pdf", "report.txt"}) {
            File f = new File(root, name);
            f.getParentFile().mkdirs();
            f.createNewFile();
        }
        FileSearchActivity search = Robolectric.buildActivity(FileSearchActivity.class).setup().get();
        RecyclerView list = search.findViewById(R.id.rlv_file_search);
        MyToolbar toolbar = search.findViewById(R.id.pdf_toolbar);

        toolbar.getSearchText().setText("report");
        Ui.row(list, "Report 2024").performClick();
        assertEquals(List.of("Report 2024"), Ui.withTextIds(list, R.id.tv_file_name));
        Intent open = shadowOf(search).getNextStartedActivity();
        assertEquals(PDFActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(new File(root, "Download/Report 2024.pdf").getPath(), open.getStringExtra("PDF"));

        toolbar.getSearchText().setText("");
        Ui.await(() -> Ui.withTextIds(list, R.id.tv_file_name).isEmpty());
        assertEquals(1, list.getAdapter().getItemCount()); // the header row only
    }
}
