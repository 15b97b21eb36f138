package com.lannorel.amindpdf.module.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.Ui;
import com.lannorel.amindpdf.base.ContainerActivity;
import com.lannorel.amindpdf.room.Document;
import com.lannorel.amindpdf.room.DocumentDao;
import com.lannorel.amindpdf.room.PDFDocumentDatabase;
import com.mine.tools.PathUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

/** The scan screen's list (from the home screen's scan button): deleting a scan. */
@RunWith(RobolectricTestRunner.class)
public class ScanPDFFragmentTest {

    private static File scan(DocumentDao dao, String name) throws Exception {
        File file = new File(PathUtils.getAppExtDocumentsPath(), name + ".pdf");
        file.createNewFile();
        Document document = new Document();
        document.setName(name);
        document.setPath(file.getPath());
        document.setScanned("today");
        dao.save(document);
        return file;
    }

    @Test
    public void deletingAScanRemovesItsRowAndItsPdf() throws Exception {
        DocumentDao dao = PDFDocumentDatabase.getInstance(RuntimeEnvironment.getApplication()).documentDao();
        for (Document left : dao.findAll().blockingGet()) {
            dao.delete(left); // the database outlives one test in this JVM
        }
        File first = scan(dao, "first");
        File second = scan(dao, "second");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class)
                .putExtra("fragment", ScanPDFFragment.class.getName());
        ContainerActivity screen = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.rw);

        Ui.row(list, "second").findViewById(R.id.delete_iv).performClick();
        Ui.tapDialogOk(screen);
        Ui.await(() -> !second.exists());

        assertFalse(second.exists());
        assertTrue(first.exists());
        assertEquals(List.of("first"), Ui.withTextIds(list, R.id.file_name_tv));
        assertEquals(1, dao.findAll().blockingGet().size());
    }
}
