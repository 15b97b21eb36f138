/*
 * Gives PDF entries in the file list a PDF icon, and opens them in PDFActivity with the file path
 * passed as the "PDF" intent extra.
 */
package com.lannorel.amindpdf.widget.file;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.module.pdf.pdf.PDFActivity;
import com.kathline.library.common.ZFileType;

public class MyPdfType extends ZFileType {
    @Override
    public void loadingFile(String filePath, ImageView pic) {
        pic.setImageResource(R.drawable.file_pdf);
    }

    @Override
    public void openFile(String filePath, View view) {
        // Starts the activity from the clicked view's context rather than from a stored one.
        Intent intent = new Intent(view.getContext(), PDFActivity.class);
        intent.putExtra("PDF", filePath);
        view.getContext().startActivity(intent);
    }
}
