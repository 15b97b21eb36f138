package com.lannorel.amindpdf.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The recent list: one row per path, newest first; rename and removal as the home screen does them. */
@RunWith(RobolectricTestRunner.class)
public class RecentFileDaoTest {

    private static RecentFile recent(String path, long time) {
        RecentFile file = new RecentFile();
        file.setFilePath(path);
        file.setFileName(path.substring(path.lastIndexOf('/') + 1));
        file.setUpdateTime(time);
        return file;
    }

    @Test
    public void saveReplacesByPathUpdateRenamesDeleteRemoves() {
        RecentFileDao dao = PDFDocumentDatabase.getInstance(RuntimeEnvironment.getApplication()).recentFileDao();
        // the database is a process singleton: rows of earlier tests in this JVM are still there
        for (RecentFile left : dao.findAll().blockingFirst()) {
            dao.delete(left);
        }
        dao.save(recent("/docs/a.pdf", 1));
        dao.save(recent("/docs/b.pdf", 2));
        RecentFile reopened = recent("/docs/a.pdf", 3);
        reopened.setRecentUsePage(5);
        dao.save(reopened);

        List<RecentFile> all = dao.findAll().blockingFirst();
        assertEquals(2, all.size());
        assertEquals("/docs/a.pdf", all.get(0).getFilePath());
        assertEquals(5, all.get(0).getRecentUsePage());

        RecentFile renamed = dao.get("/docs/a.pdf");
        renamed.setFilePath("/docs/c.pdf");
        dao.update(renamed);
        assertNull(dao.get("/docs/a.pdf"));
        assertEquals(5, dao.get("/docs/c.pdf").getRecentUsePage());

        dao.delete(dao.get("/docs/b.pdf"));
        all = dao.findAll().blockingFirst();
        assertEquals(1, all.size());
        assertEquals("/docs/c.pdf", all.get(0).getFilePath());
    }
}
