package com.lannorel.pdf.manager;

import com.lannorel.pdf.core.pdf.PDFCoreTool;
import com.lannorel.pdf.model.Size;
import com.lannorel.pdf.model.SizeF;
import com.lannorel.pdf.utils.FitType;

import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * A layout manager filled as loadPagesInfo fills it after opening a document, without a document:
 * the page count, the original page sizes and the widest and tallest of them.
 */
public final class Layouts {

    private Layouts() {
    }

    public static PDFLayoutManager of(Size view, boolean vertical, int spacingPx, boolean autoSpacing, SizeF... pages) throws Exception {
        PDFLayoutManager layout = new PDFLayoutManager(PDFCoreTool.getInstance(), null, FitType.WIDTH, view, null,
                vertical, spacingPx, autoSpacing, false);
        SizeF widest = pages[0];
        SizeF tallest = pages[0];
        for (SizeF page : pages) {
            widest = page.getWidth() > widest.getWidth() ? page : widest;
            tallest = page.getHeight() > tallest.getHeight() ? page : tallest;
        }
        set(layout, "pagesCount", pages.length);
        set(layout, "originalMaxWidthPageSize", widest);
        set(layout, "originalMaxHeightPageSize", tallest);
        layout.originalPageSizes.addAll(Arrays.asList(pages));
        layout.recalculatePageSizes(view);
        return layout;
    }

    private static void set(PDFLayoutManager layout, String name, Object value) throws Exception {
        Field field = PDFLayoutManager.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(layout, value);
    }
}
