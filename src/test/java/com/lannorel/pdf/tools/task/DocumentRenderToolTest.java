package com.lannorel.pdf.tools.task;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.lannorel.pdf.manager.Layouts;
import com.lannorel.pdf.model.Size;
import com.lannorel.pdf.model.SizeF;
import com.lannorel.pdf.view.PDFView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Which pages lie in a 1000 x 1500 view. Four 500 x 600 pages fitted to its width, 10 apart: at
 * zoom 1 they start at 0, 1210, 2420 and 3630 and are 1200 high.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.lannorel.pdf.core")
public class DocumentRenderToolTest {

    private PDFView pdfView;

    @Before
    public void setUp() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        pdfView = new PDFView(activity);
        pdfView.layout(0, 0, 1000, 1500);
        SizeF page = new SizeF(500, 600);
        pdfView.layoutManager = Layouts.of(new Size(1000, 1500), true, 10, false, page, page, page, page);
    }

    private List<Integer> pages(boolean onScreen) {
        List<Integer> pages = new ArrayList<>();
        for (DocumentRenderTool.RenderRange range : pdfView.renderTool.getVisiblePage(onScreen)) {
            pages.add(range.getPage());
        }
        return pages;
    }

    @Test
    public void visiblePagesFollowTheScroll() {
        assertEquals(List.of(0, 1), pages(true));
        pdfView.setCurrentYOffset(-2000);
        assertEquals(List.of(1, 2), pages(true));
        pdfView.setCurrentYOffset(-3000);
        assertEquals(List.of(2, 3), pages(true));
        // A view edge on a page edge does not take the page in.
        pdfView.setCurrentYOffset(-1210 + 1500);
        assertEquals(List.of(0), pages(true));
    }

    @Test
    public void zoomSpreadsThePagesOut() {
        pdfView.setCurrentYOffset(-2000);
        pdfView.setZoom(2);
        assertEquals(List.of(0, 1), pages(true));
        // At zoom 0.5 the pages start at 0, 605, 1210 and 1815.
        pdfView.setZoom(0.5f);
        pdfView.setCurrentYOffset(-700);
        assertEquals(List.of(1, 2, 3), pages(true));
    }

    @Test
    public void offScreenRangeAddsHalfAViewAtBothEnds() {
        pdfView.setCurrentYOffset(-2000);
        assertEquals(List.of(1, 2, 3), pages(false));
    }

    @Test
    public void horizontalScrollUsesTheWidth() throws Exception {
        pdfView.setSwipeVertical(false);
        SizeF page = new SizeF(500, 600);
        pdfView.layoutManager = Layouts.of(new Size(1000, 1500), false, 10, false, page, page, page);
        pdfView.setCurrentXOffset(-1500);
        assertEquals(List.of(1, 2), pages(true));
    }
}
