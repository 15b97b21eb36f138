package com.lannorel.pdf.manager;

import static org.junit.Assert.assertEquals;

import com.lannorel.pdf.model.Size;
import com.lannorel.pdf.model.SizeF;
import com.lannorel.pdf.utils.FitType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Page sizes on a 1000 x 1500 view, for a document whose widest page is 500 x 600 and tallest 400 x 1000. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorLayoutTest {

    private static final SizeF WIDEST = new SizeF(500, 600);
    private static final SizeF TALLEST = new SizeF(400, 1000);
    private static final Size VIEW = new Size(1000, 1500);

    private static void assertSize(float width, float height, SizeF size) {
        assertEquals(width, size.getWidth(), 0.01f);
        assertEquals(height, size.getHeight(), 0.01f);
    }

    private static CalculatorLayout layout(FitType fitType, boolean fitEachPage) {
        return new CalculatorLayout(fitType, WIDEST, TALLEST, VIEW, fitEachPage);
    }

    @Test
    public void widthFitGivesTheWidestPageTheViewWidth() {
        CalculatorLayout layout = layout(FitType.WIDTH, false);
        assertSize(1000, 1200, layout.getOptimalMaxWidthPageSize());
        assertSize(800, 2000, layout.getOptimalMaxHeightPageSize());
        assertSize(600, 400, layout.calculate(new SizeF(300, 200)));
    }

    @Test
    public void heightFitGivesTheTallestPageTheViewHeight() {
        CalculatorLayout layout = layout(FitType.HEIGHT, false);
        assertSize(750, 900, layout.getOptimalMaxWidthPageSize());
        assertSize(600, 1500, layout.getOptimalMaxHeightPageSize());
    }

    @Test
    public void bothFitKeepsTheWidestAndTallestPagesInsideTheView() {
        CalculatorLayout layout = layout(FitType.BOTH, false);
        assertSize(750, 900, layout.getOptimalMaxWidthPageSize());
        assertSize(600, 1500, layout.calculate(TALLEST));
    }

    @Test
    public void fitEachPageScalesEveryPageOnItsOwn() {
        assertSize(1000, 2500, layout(FitType.WIDTH, true).calculate(TALLEST));
        assertSize(1250, 1500, layout(FitType.HEIGHT, true).calculate(WIDEST));
        assertSize(600, 1500, layout(FitType.BOTH, true).calculate(TALLEST));
        assertSize(1000, 1200, layout(FitType.BOTH, true).calculate(WIDEST));
    }
}
