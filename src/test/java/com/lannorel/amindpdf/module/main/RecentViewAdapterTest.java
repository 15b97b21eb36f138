package com.lannorel.amindpdf.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.room.RecentFile;
import com.superrecycleview.superlibrary.adapter.AnimationType;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The home screen's recent list, wired as MainActivity wires it. */
@RunWith(RobolectricTestRunner.class)
public class RecentViewAdapterTest {

    private static RecentFile recent(String name, String size) {
        RecentFile file = new RecentFile();
        file.setFileName(name);
        file.setFilePath("");
        file.setUpdateTime(System.currentTimeMillis());
        file.setFileSize(size);
        return file;
    }

    @Test
    public void bindsRowsAndReportsRowAndMenuClicksOneAheadOfTheList() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<RecentFile> recentFiles = new ArrayList<>();
        recentFiles.add(recent("Report.pdf", "1 KB"));
        recentFiles.add(recent("Notes.pdf.bak.pdf", "2 KB"));
        RecentViewAdapter adapter = new RecentViewAdapter(activity, recentFiles);
        adapter.setItemAnimation(AnimationType.ALPHA);
        SuperRecyclerView list = new SuperRecyclerView(activity, null);
        list.setRefreshEnabled(false);
        list.setLayoutManager(new LinearLayoutManager(activity));
        List<String> clicks = new ArrayList<>();
        adapter.setOnItemClickListener((view, position) -> clicks.add("open " + recentFiles.get(position - 1).getFileName()));
        adapter.setOnItemChildClickListener((a, view, position) ->
                clicks.add("menu " + recentFiles.get(position - 1).getFileName() + (view.getId() == R.id.iv_file_point)));
        list.setAdapter(adapter);
        activity.setContentView(list);
        ShadowLooper.idleMainLooper();

        View first = list.findViewHolderForAdapterPosition(1).itemView;
        View second = list.findViewHolderForAdapterPosition(2).itemView;
        // the ".pdf" suffix is dropped from the shown name (and from the stored item), only at its end
        assertEquals("Report", ((TextView) first.findViewById(R.id.tv_file_name)).getText().toString());
        String time = ((TextView) second.findViewById(R.id.tv_file_time)).getText().toString();
        assertTrue(time, time.startsWith("PDF ·") && time.endsWith("· 2 KB"));

        second.performClick();
        first.findViewById(R.id.iv_file_point).performClick();
        assertEquals(List.of("open Notes.pdf.bak", "menu Reporttrue"), clicks);
    }
}
