package com.lannorel.pdf.utils;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Util's rectangle, colour and unit conversions. */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @Test
    public void rectanglesAreOrderedGrownAndScaled() {
        RectF rect = new RectF(50, 80, 10, 20);
        Util.normalRect(rect);
        assertEquals(new RectF(10, 20, 50, 80), rect);
        assertEquals(new RectF(5, 15, 55, 85), Util.inflateRect(rect, 5));
        assertEquals(new RectF(10, 20, 50, 80), rect);
        Util.scale(rect, 2);
        assertEquals(new RectF(20, 40, 100, 160), rect);
        Util.normalRect(null);
    }

    @Test
    public void matchRectMapsTheSourceOntoTheTarget() {
        Matrix matrix = Util.matchRect(new RectF(10, 10, 110, 60), new RectF(0, 0, 50, 50));
        RectF mapped = new RectF(0, 0, 50, 50);
        matrix.mapRect(mapped);
        assertEquals(new RectF(10, 10, 110, 60), mapped);
    }

    @Test
    public void coloursSplitAndJoin() {
        int color = Color.rgb(0x12, 0x34, 0x56);
        assertEquals(0x12, Util.getColorR(color));
        assertEquals(0x34, Util.getColorG(color));
        assertEquals(0x56, Util.getColorB(color));
        assertEquals(color, Util.makeRGBColor(0x12, 0x34, 0x56));
        assertEquals(Color.argb(0x80, 0x12, 0x34, 0x56), Util.makeARGBColor(0x80, 0x12, 0x34, 0x56));
        // The engine takes colours with red and blue swapped.
        assertEquals(Color.rgb(0x56, 0x34, 0x12), Util.makeRGBColor(Util.getColorB(color), Util.getColorG(color), Util.getColorR(color)));
    }

    @Test
    public void pointsAndPixelsConvertAtTheGivenDpi() {
        assertEquals(200f, Util.toPxValue(320, 45), 0.001f);
        assertEquals(45f, Util.toPDFPoint(320, 200), 0.001f);
    }
}
