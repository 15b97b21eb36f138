package com.lannorel.pdf.manager;

import static org.junit.Assert.assertEquals;

import com.lannorel.pdf.model.Size;
import com.lannorel.pdf.model.SizeF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Three pages on a 1000 x 1500 view, fitted to the width of the widest, 500 wide: every size doubles. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.lannorel.pdf.core")
public class PDFLayoutManagerTest {

    private static final SizeF[] PAGES = {new SizeF(500, 600), new SizeF(400, 500), new SizeF(500, 700)};

    @Test
    public void spacingSeparatesThePagesAlongTheScrollAxis() throws Exception {
        PDFLayoutManager layout = Layouts.of(new Size(1000, 1500), true, 10, false, PAGES);
        assertEquals(1000, layout.getMaxPageWidth(), 0.01f);
        assertEquals(800, layout.getPageSize(1).getWidth(), 0.01f);
        assertEquals(0, layout.getPageOffset(0, 1), 0.01f);
        assertEquals(1210, layout.getPageOffset(1, 1), 0.01f);
        assertEquals(2220, layout.getPageOffset(2, 1), 0.01f);
        assertEquals(2 * 3620, layout.getDocLen(2), 0.01f);
        assertEquals(100, layout.getSecondaryPageOffset(1, 1), 0.01f);
    }

    @Test
    public void autoSpacingCentresEachPageInAViewLength() throws Exception {
        PDFLayoutManager layout = Layouts.of(new Size(1000, 1500), true, 10, true, PAGES);
        // Each page sits in the middle of its own 1500 long slot; the slots are 10 apart.
        assertEquals(150, layout.getPageOffset(0, 1), 0.01f);
        assertEquals(1510 + 250, layout.getPageOffset(1, 1), 0.01f);
        assertEquals(3020 + 50, layout.getPageOffset(2, 1), 0.01f);
        assertEquals(4520, layout.getDocLen(1), 0.01f);
    }

    @Test
    public void horizontalLayoutRunsAlongTheWidth() throws Exception {
        PDFLayoutManager layout = Layouts.of(new Size(1000, 1500), false, 10, false, PAGES);
        assertEquals(1010, layout.getPageOffset(1, 1), 0.01f);
        assertEquals(1400, layout.getMaxPageHeight(), 0.01f);
        assertEquals(1000 + 10 + 800 + 10 + 1000, layout.getDocLen(1), 0.01f);
    }
}
