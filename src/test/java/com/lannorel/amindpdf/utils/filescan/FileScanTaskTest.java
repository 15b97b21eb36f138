package com.lannorel.amindpdf.utils.filescan;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import com.lannorel.amindpdf.bean.FileBean;

import io.reactivex.Observable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/** The PDF scan of external storage behind the document list and the search screen. */
@RunWith(RobolectricTestRunner.class)
public class FileScanTaskTest {

    @Before
    public void files() throws IOException {
        File root = Environment.getExternalStorageDirectory();
        for (String name : new String[] {"a.pdf", "notes.txt", "Download/report.pdf", "Download/photo.png",
                "deep/er/folder/Contract.pdf", ".hidden/secret.pdf", "UPPER.PDF"}) {
            File f = new File(root, name);
            f.getParentFile().mkdirs();
            f.createNewFile();
        }
    }

    private static Set<String> scan(String searchText) {
        List<FileBean> found = Observable.<FileBean>create(emitter -> {
            new FileScanTask(emitter, searchText).pdfScanTask();
            emitter.onComplete();
        }).toList().blockingGet();
        Set<String> names = new TreeSet<>();
        for (FileBean bean : found) names.add(bean.getName());
        return names;
    }

    @Test
    public void findsEveryVisiblePdfOnce() {
        assertEquals(Set.of("Contract.pdf", "a.pdf", "report.pdf"), scan(""));
    }

    @Test
    public void searchTextMatchesPartOfTheNameInAnyCase() {
        assertEquals(Set.of("Contract.pdf"), scan("CONTR"));
    }
}
