package com.lannorel.pdf.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The stored colour code is the position of the scheme's swatch in the colour picker. */
@RunWith(RobolectricTestRunner.class)
public class RenderPDFColorTest {

    @Test
    public void lookupByCodeFindsTheSchemeOfEachSwatch() {
        RenderPDFColor[] swatches = {RenderPDFColor.NORMAL, RenderPDFColor.BLACK, RenderPDFColor.GREEN,
                RenderPDFColor.GREY, RenderPDFColor.LIGHTYellow};
        for (int position = 0; position < swatches.length; position++) {
            assertEquals(swatches[position], RenderPDFColor.lookupByCode(position));
            assertEquals(position, swatches[position].getCode());
        }
    }

    @Test
    public void unknownCodeFallsBackToNormal() {
        assertEquals(RenderPDFColor.NORMAL, RenderPDFColor.lookupByCode(99));
        assertEquals(RenderPDFColor.NORMAL, RenderPDFColor.lookupByCode(-1));
    }
}
