package com.lannorel.amindpdf.module.pdf.pdf.pagemanager;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.kongzue.dialogx.dialogs.MessageDialog;
import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.module.pdf.pdf.PDFActivity;
import com.lannorel.amindpdf.module.pdf.pdf.PdfScreens;
import com.lannorel.pdf.core.pdf.PDFCoreTool;
import com.lannorel.pdf.view.PDFView;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** The page manager as the PDF screen opens it, and its changes back in the viewer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PageManagerActivityTest {

    private ActivityController<PDFActivity> pdf;
    private ActivityController<PageManagerActivity> manager;

    /** The page manager of file as the PDF screen starts it. */
    private PageManagerActivity pages(File file) throws Exception {
        pdf = PdfScreens.screen(file);
        manager = PdfScreens.pageManager(pdf);
        return manager.get();
    }

    @Test
    public void thumbnailsAndARotatedPageBackInTheViewer() throws Exception {
        PageManagerActivity pages = pages(PdfScreens.pdf("rotate.pdf", null, "One", "Two"));
        PdfScreens.menu(pages, R.id.manager_pdf);
        PdfScreens.select(pages, 1);
        pages.getBinding().pagesTop.pageManagerRotate.performClick();
        PdfScreens.waitFor(() -> PdfScreens.thumbnail(pages.getBinding().pagesList, 1) != null
                && PdfScreens.thumbnail(pages.getBinding().pagesList, 1).getRotation() == 90);
        PdfScreens.backToViewer(pdf, manager);
        PDFView view = PdfScreens.pdfView(pdf.get());
        // page 1 lies on its side: 300 x 200
        assertEquals(1.5f, view.layoutManager.getPageSize(1).getWidth() / view.layoutManager.getPageSize(1).getHeight(), 0.01f);
    }

    /** The text on page index of the document the viewer shows. */
    private String text(int index) {
        return PDFCoreTool.getInstance().getSelectAllText(PdfScreens.pdfView(pdf.get()).layoutManager.getPdfDocument(), index).trim();
    }

    @Test
    public void deleteInsertAndMoveAreShownInTheViewer() throws Exception {
        PageManagerActivity pages = pages(PdfScreens.pdf("edit.pdf", null, "One", "Two", "Three"));
        RecyclerView list = pages.getBinding().pagesList;
        PdfScreens.menu(pages, R.id.manager_pdf);
        PdfScreens.select(pages, 2);
        pages.getBinding().pagesBottom.pagesToolDelete.performClick();
        MessageDialog confirm = PdfScreens.waitForDialog(MessageDialog.class);
        confirm.getDialogImpl().btnSelectPositive.performClick();
        // a header row, then the pages
        PdfScreens.waitFor(() -> list.getAdapter().getItemCount() == 3);

        // a blank page before "One", then "Two" dragged to the front
        PdfScreens.select(pages, 0);
        pages.getBinding().pagesBottom.pagesToolAdd.performClick();
        PdfScreens.waitFor(() -> list.getAdapter().getItemCount() == 4);
        PdfScreens.waitFor(() -> PdfScreens.thumbnail(list, 2) != null);
        View from = list.findViewHolderForAdapterPosition(3).itemView;
        View to = list.findViewHolderForAdapterPosition(1).itemView;
        float y = from.getTop() + from.getHeight() / 2f;
        PdfScreens.longPress(list, from.getLeft() + from.getWidth() / 2f, y, to.getRight() - 10, y, to.getLeft() + 10, y);
        PdfScreens.waitFor(() -> text(0).equals("Two"));

        PdfScreens.backToViewer(pdf, manager);
        assertEquals(3, PdfScreens.pdfView(pdf.get()).getPageCount());
        assertEquals("Two", text(0));
        assertEquals("", text(1));
        assertEquals("One", text(2));
    }

    @Test
    public void selectedPagesAreExportedToANewFile() throws Exception {
        PageManagerActivity pages = pages(PdfScreens.pdf("book.pdf", null, "One", "Two", "Three"));
        PdfScreens.menu(pages, R.id.manager_pdf);
        PdfScreens.select(pages, 0, 2);
        pages.getBinding().pagesTop.pageManagerExport.performClick();
        File export = new File(pages.getExternalFilesDir(null), "export/book-export.pdf");
        PdfScreens.waitFor(export::exists);
        try (PDDocument saved = Loader.loadPDF(export)) {
            assertEquals(2, saved.getNumberOfPages());
            assertEquals("Three", new PDFTextStripper() {
                {
                    setStartPage(2);
                }
            }.getText(saved).trim());
        }
    }
}
