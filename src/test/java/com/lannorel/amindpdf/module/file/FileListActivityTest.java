package com.lannorel.amindpdf.module.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lannorel.amindpdf.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/** The folder browser: its listing keeps folders and the PDF and picture files only. */
@RunWith(RobolectricTestRunner.class)
public class FileListActivityTest {

    private static void texts(View view, Set<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void listsFoldersAndOnlyFilesOfTheWantedSuffixes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File dir = new File(app.getFilesDir(), "docs");
        new File(dir, "sub").mkdirs();
        for (String name : new String[] {"a.pdf", "b.jpg", "c.txt", "d.docx"}) {
            new File(dir, name).createNewFile();
        }
        Intent intent = new Intent(app, FileListActivity.class)
                .putExtra(FileListActivity.FILE_START_TITLE, "Docs")
                .putExtra(FileListActivity.FILE_START_PATH, dir.getPath());
        FileListActivity activity = Robolectric.buildActivity(FileListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.zfile_list_listRecyclerView);

        // the folder is read on a background thread and handed to the main thread
        Set<String> shown = new TreeSet<>();
        for (int i = 0; i < 1000 && !shown.contains("a.pdf"); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            shown.clear();
            texts(list, shown);
        }
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(shown.toString(), shown.containsAll(List.of("sub", "a.pdf", "b.jpg")));
        assertFalse(shown.toString(), shown.contains("c.txt") || shown.contains("d.docx"));
    }
}
