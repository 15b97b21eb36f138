/*
 * Keeps per-file bookmarks in the app's database, where each PDF path maps to one record holding a
 * list of page bookmarks. The Context overload shows an input dialog for a bookmark name; on OK it
 * saves through the path-based addBookmark and then runs the caller's callback. Saving on a page
 * that already has a bookmark replaces that entry but keeps its cTime. deleteBookmark writes back
 * a list the caller has already edited, and getAllBookmark reads the list for one file.
 */
package com.lannorel.amindpdf.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.text.InputFilter;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.app.APPApplication;
import com.lannorel.amindpdf.room.Bookmark;
import com.lannorel.amindpdf.room.BookmarkDao;
import com.lannorel.amindpdf.room.BookmarkInfo;
import com.lannorel.amindpdf.room.PDFDocumentDatabase;
import com.blankj.utilcode.util.StringUtils;
import com.kongzue.dialogx.dialogs.InputDialog;
import com.kongzue.dialogx.interfaces.OnInputDialogButtonClickListener;
import com.kongzue.dialogx.util.InputInfo;
import com.kongzue.dialogx.util.TextInfo;
import com.mine.tools.ScreenUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class BookmarkUtils {
    public static void addBookmark(Context context, int page, String filePath, Callable<Boolean> callback){
        int realScreenWidth = ScreenUtils.getRealScreenWidth(context);
        int realScreenHeight = ScreenUtils.getScreenHeight(context);
        // The dialog width is capped at the shorter screen side so it fits in portrait and in
        // landscape.
        int shortLen = Math.min(realScreenWidth, realScreenHeight);
        InputDialog build = InputDialog.build().setTitle(StringUtils.getString(R.string.please_input_bookmark_name))
                .setTitleTextInfo(new TextInfo().setFontColor(ContextCompat.getColor(
                        APPApplication.getInstance(), R.color.text_color_333)).setFontSize(16))
                .setInputInfo(new InputInfo().setTextInfo(new TextInfo().setFontColor(ContextCompat.getColor(
                        APPApplication.getInstance(), R.color.text_color_999)).setFontSize(14))
                ).setOkButton(StringUtils.getString(R.string.ok), new OnInputDialogButtonClickListener<InputDialog>() {


                    @Override
                    public boolean onClick(InputDialog baseDialog, View v, String inputStr) {
                        // A second OK tap on the same button within 500 ms is ignored, so one
                        // press does not save twice.
                        if( AntiShakeUtils.isInvalidClick(v)){
                            return false;
                        }
                        // The entered text is saved as typed, an empty string included; the
                        // callback runs only after this save returns.
                        BookmarkUtils.addBookmark(filePath, page, inputStr);
                        try {
                            if (callback != null){
                                callback.call();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return false;
                    }
                }).setCancelButton(StringUtils.getString(R.string.cancel), new OnInputDialogButtonClickListener<InputDialog>() {
                    @Override
                    public boolean onClick(InputDialog baseDialog, View v, String inputStr) {
                        return false;
                    }
                });
        build.setOkTextInfo(new TextInfo().
                setFontColor(ContextCompat.getColor(APPApplication.getInstance(), R.color.colorPrimary)));
        build.setCancelTextInfo(new TextInfo().
                setFontColor(ContextCompat.getColor(APPApplication.getInstance(), R.color.colorPrimary)));

        build.setMaxWidth(shortLen);



        build.show();
        // setTextCursorDrawable exists only from Android 10 (API 29), hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            build.getDialogImpl().txtInput.setTextCursorDrawable(ContextCompat.getDrawable(APPApplication.getInstance(), R.drawable.shape_cursor));
        }

        // Names longer than 44 characters cannot be typed.
        build.getDialogImpl().txtInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(44)});
        build.getDialogImpl().txtInput.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(
                APPApplication.getInstance(), R.color.colorPrimary)));
    }

    /**
     * Saves a bookmark for the page, creating the file's record when none exists. Example: with
     * pages 3 and 7 stored, a call for page 7 removes the old page-7 entry and appends a new one.
     * That entry carries the new name, the current time and the old entry's cTime, leaving the
     * order page 3, then page 7.
     */
    public static void addBookmark(String filePath, int page, String name){
        PDFDocumentDatabase documentDatabase = PDFDocumentDatabase.getInstance(APPApplication.getInstance());
        BookmarkDao bookmarkDao = documentDatabase.bookmarkDao();
        Bookmark bookmark = bookmarkDao.get(filePath);
        if (bookmark == null){
            bookmark = new Bookmark();
            bookmark.setFilePath(filePath);
        }
        List<BookmarkInfo> bookmarkInfoList = bookmark.getBookmarkInfo();
        // A missing or empty list is replaced by a new list holding just this bookmark.
        if (bookmarkInfoList == null || bookmarkInfoList.size() <= 0){
            bookmarkInfoList = new ArrayList<>();
            long currentTimeMillis = System.currentTimeMillis();
            bookmarkInfoList.add(new BookmarkInfo(page, name, currentTimeMillis, currentTimeMillis));
            bookmark.setBookmarkInfo(bookmarkInfoList);
        }else{
            boolean exists = false;
            BookmarkInfo target = null;
            // Only the first entry with a matching page is replaced; an updated entry moves to the
            // end of the list.
            for (BookmarkInfo bookmarkInfo : bookmarkInfoList) {
                if (bookmarkInfo.getPage() == page){
                    exists = true;
                    target = bookmarkInfo;
                    break;
                }
            }
            if (exists && target != null){
                long cTime = target.getcTime();
                bookmarkInfoList.remove(target);
                long currentTimeMillis = System.currentTimeMillis();
                bookmarkInfoList.add(new BookmarkInfo(page, name, currentTimeMillis, cTime));
            }else{
                long currentTimeMillis = System.currentTimeMillis();
                bookmarkInfoList.add(new BookmarkInfo(page, name, currentTimeMillis, currentTimeMillis));
            }
        }
        // The same save call is used whether the record was just created or loaded.
        bookmarkDao.save(bookmark);
    }
    /**
     * The list passed in becomes the file's whole bookmark list, so callers remove entries from it
     * before calling; a record for filePath must already exist.
     */
    public static void deleteBookmark(String filePath, List<BookmarkInfo> bookmarkInfoList, Callable<Boolean> callback){
        PDFDocumentDatabase documentDatabase = PDFDocumentDatabase.getInstance(APPApplication.getInstance());
        BookmarkDao bookmarkDao = documentDatabase.bookmarkDao();
        Bookmark bookmark = bookmarkDao.get(filePath);
        bookmark.setBookmarkInfo(bookmarkInfoList);
        bookmarkDao.update(bookmark);
        // The callback runs after the update; an exception it throws is printed and not rethrown.
        try {
            if (callback != null){
                callback.call();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static List<BookmarkInfo> getAllBookmark(String filePath){
        List<BookmarkInfo> result = new ArrayList<>();
        PDFDocumentDatabase documentDatabase = PDFDocumentDatabase.getInstance(APPApplication.getInstance());
        BookmarkDao bookmarkDao = documentDatabase.bookmarkDao();
        Bookmark bookmark = bookmarkDao.get(filePath);
        // A missing record or an empty list yields a new empty list, so this never returns null.
        if (bookmark == null || bookmark.getBookmarkInfo() == null || bookmark.getBookmarkInfo().size() <= 0){
            return result;
        }else{
            result = bookmark.getBookmarkInfo();
            return result;
        }
    }
}
