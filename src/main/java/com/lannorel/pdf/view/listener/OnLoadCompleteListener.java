package com.lannorel.pdf.view.listener;

import com.lannorel.pdf.model.PDFDocument;

import java.util.List;

public interface OnLoadCompleteListener {
    void loadComplete(int pageCount);

    void loadCompleteBookmark(List<PDFDocument.Bookmark> bookmarks);
}
