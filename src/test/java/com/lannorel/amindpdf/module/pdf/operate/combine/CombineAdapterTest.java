package com.lannorel.amindpdf.module.pdf.operate.combine;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.lannorel.amindpdf.R;
import com.lannorel.pdf.model.PDF;
import com.superrecycleview.superlibrary.callback.ItemDragCallback;
import com.superrecycleview.superlibrary.recycleview.swipemenu.SuperSwipeMenuRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The merge list, wired as CombinePDFFragment wires it: its order is the merge order. */
@RunWith(RobolectricTestRunner.class)
public class CombineAdapterTest {

    private static List<String> names(List<PDF> pdfs) {
        List<String> names = new ArrayList<>();
        for (PDF pdf : pdfs) {
            names.add(pdf.getFilePath());
        }
        return names;
    }

    @Test
    public void longPressAndDragMovesTheFileDownTheMergeOrder() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<PDF> pdfList = new ArrayList<>();
        for (String name : new String[] {"/a.pdf", "/b.pdf", "/c.pdf", "/d.pdf"}) {
            pdfList.add(new PDF(name, ""));
        }
        SuperSwipeMenuRecyclerView fileList = new SuperSwipeMenuRecyclerView(activity, null);
        fileList.setLayoutManager(new LinearLayoutManager(activity));
        fileList.setSwipeDirection(1);
        CombineAdapter adapter = new CombineAdapter(activity, pdfList);
        ItemDragCallback dragCallback = new ItemDragCallback(adapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(dragCallback);
        touchHelper.attachToRecyclerView(fileList);
        dragCallback.setDragMoveFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN);
        adapter.enableDragItem(touchHelper);
        fileList.setAdapter(adapter);
        activity.setContentView(fileList);
        ShadowLooper.idleMainLooper();

        View first = fileList.findViewHolderForAdapterPosition(1).itemView;
        View third = fileList.findViewHolderForAdapterPosition(3).itemView;
        assertEquals("1", ((TextView) first.findViewById(R.id.item_pdf_operate_number)).getText().toString());
        assertEquals("a.pdf", ((TextView) first.findViewById(R.id.item_pdf_operate_title)).getText().toString());

        // press on the first row, hold, and move to the middle of the third
        float x = first.getWidth() / 2f;
        float fromY = (first.getTop() + first.getBottom()) / 2f;
        float toY = (third.getTop() + third.getBottom()) / 2f + 5;
        long t = SystemClock.uptimeMillis();
        fileList.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        first.performLongClick();
        for (int i = 1; i <= 10; i++) {
            fileList.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 10, 0));
            ShadowLooper.idleMainLooper();
        }
        fileList.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, toY, 0));
        ShadowLooper.idleMainLooper();

        assertEquals(List.of("/b.pdf", "/c.pdf", "/a.pdf", "/d.pdf"), names(pdfList));
    }
}
