package com.lannorel.amindpdf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.GridView;

import com.zhihu.matisse.MatisseActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's pictures as the media store lists them to a picker (id and file path, in the order
 * added), over pictures the tests draw: a light page on a dark table. Not a test.
 */
public class DevicePictures extends ContentProvider {
    private static final List<File> PICTURES = new ArrayList<>();
    private static Application registeredFor;

    /** Draws a width x height picture (PNG or JPEG by name) in the device's Pictures folder and lists it. */
    public static File add(String name, int width, int height) throws Exception {
        if (registeredFor != RuntimeEnvironment.getApplication()) {
            PICTURES.clear();
            Robolectric.setupContentProvider(DevicePictures.class, MediaStore.AUTHORITY);
            registeredFor = RuntimeEnvironment.getApplication();
        }
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                boolean paper = x >= width / 5 && x < width * 4 / 5 && y >= height * 3 / 20 && y < height * 17 / 20;
                pixels[y * width + x] = paper ? Color.WHITE : Color.rgb(40, 40, 40);
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 95, out);
        }
        PICTURES.add(file);
        return file;
    }

    /** Taps the pictures at these grid positions in the picker's grid (once it lists count pictures), then Apply. */
    public static void choose(MatisseActivity picker, int count, int... positions) throws InterruptedException {
        GridView grid = (GridView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        Ui.await(() -> grid.getAdapter().getCount() == count);
        for (int position : positions) {
            grid.performItemClick(null, position, position);
        }
        Ui.withText(picker.getWindow().getDecorView(), "Apply (" + positions.length + ")").get(0).performClick();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
        for (int i = 0; i < PICTURES.size(); i++) {
            cursor.addRow(new Object[] {i + 1L, PICTURES.get(i).getPath()});
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(PICTURES.get((int) ContentUris.parseId(uri) - 1), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
