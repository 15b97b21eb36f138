package com.lannorel.amindpdf.module.pdf.pdf.pagemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.module.pdf.pdf.PDFActivity;
import com.lannorel.amindpdf.module.pdf.pdf.PdfScreens;
import com.lannorel.pdf.view.PDFView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/** The page manager as the PDF screen opens it, and its changes back in the viewer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PageManagerActivityTest {

    private PDFActivity pdf;
    private Intent started;

    /** The page manager the PDF screen's page button starts, its thumbnails drawn. */
    private PageManagerActivity pages(File file) throws Exception {
        pdf = PdfScreens.open(file);
        pdf.getBinding().menuPdfPage.performClick();
        started = shadowOf(pdf).getNextStartedActivityForResult().intent;
        PageManagerActivity pages = Robolectric.buildActivity(PageManagerActivity.class, started).setup().get();
        RecyclerView list = pages.getBinding().pagesList;
        PdfScreens.waitFor(() -> thumbnail(list, 0) != null);
        return pages;
    }

    /** The drawn thumbnail of page index, or null. */
    private static ImageView thumbnail(RecyclerView list, int index) {
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(index + 1);
        ImageView image = row == null ? null : row.itemView.findViewById(R.id.item_page);
        return image != null && image.getDrawable() instanceof BitmapDrawable ? image : null;
    }

    /** Select mode from the toolbar, then a tap on each page. */
    private static void select(PageManagerActivity pages, int... indexes) {
        PdfScreens.menu(pages, R.id.manager_pdf);
        for (int index : indexes) {
            pages.getBinding().pagesList.findViewHolderForAdapterPosition(index + 1).itemView.performClick();
        }
    }

    /** Back to the viewer with the page manager's result. */
    private void back(PageManagerActivity pages) {
        PdfScreens.menu(pages, android.R.id.home);
        ShadowActivity shadow = shadowOf(pages);
        assertEquals(10000, shadow.getResultCode());
        shadowOf(pdf).receiveResult(started, shadow.getResultCode(), shadow.getResultIntent());
        PdfScreens.rendered(pdf);
    }

    @Test
    public void thumbnailsAndARotatedPageBackInTheViewer() throws Exception {
        PageManagerActivity pages = pages(PdfScreens.pdf("rotate.pdf", null, "One", "Two"));
        select(pages, 1);
        pages.getBinding().pagesTop.pageManagerRotate.performClick();
        PdfScreens.waitFor(() -> thumbnail(pages.getBinding().pagesList, 1) != null
                && thumbnail(pages.getBinding().pagesList, 1).getRotation() == 90);
        back(pages);
        PDFView view = PdfScreens.pdfView(pdf);
        // page 1 lies on its side: 300 x 200
        assertEquals(1.5f, view.layoutManager.getPageSize(1).getWidth() / view.layoutManager.getPageSize(1).getHeight(), 0.01f);
    }
}
