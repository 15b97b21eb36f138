/*
 * Stand-in for the Matisse image picker (com.zhihu.matisse), which no registry serves: written from
 * the app's calls, with only the members it uses (see README.md).
 */
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * The picker screen: a grid of the device's images of the chosen types (MediaStore, newest
 * first); a tap picks or unpicks an image, "Apply" returns the picked images' paths.
 */
public class MatisseActivity extends Activity {
    private static final int COLUMNS = 3;

    private SelectionCreator spec;
    private final List<Uri> uris = new ArrayList<>();
    private final List<String> paths = new ArrayList<>();
    /** Indexes into paths, in pick order. */
    private final ArrayList<Integer> picked = new ArrayList<>();
    private GridAdapter gridAdapter;
    private Button apply;
    private CheckBox original;
    private int cellSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        spec = SelectionCreator.current;
        if (spec.themeId != 0) {
            setTheme(spec.themeId);
        }
        super.onCreate(savedInstanceState);
        setRequestedOrientation(spec.orientation);
        cellSize = getResources().getDisplayMetrics().widthPixels / COLUMNS;

        GridView grid = new GridView(this);
        grid.setNumColumns(COLUMNS);
        gridAdapter = new GridAdapter();
        grid.setAdapter(gridAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(position);
            }
        });

        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        original = new CheckBox(this);
        original.setText("Original");
        original.setVisibility(spec.originalEnable ? View.VISIBLE : View.GONE);
        bar.addView(original, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        apply = new Button(this);
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> result = new ArrayList<>();
                for (int index : picked) {
                    result.add(paths.get(index));
                }
                Intent data = new Intent();
                data.putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, result);
                data.putExtra(Matisse.EXTRA_RESULT_ORIGINAL_ENABLE, original.isChecked());
                setResult(RESULT_OK, data);
                finish();
            }
        });
        bar.addView(apply);
        updateApply();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        loadImages();
    }

    /** Queries MediaStore off the main thread, then fills the grid. */
    private void loadImages() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Uri> foundUris = new ArrayList<>();
                final List<String> foundPaths = new ArrayList<>();
                StringBuilder selection = new StringBuilder(MediaStore.Images.Media.MIME_TYPE + " IN (");
                String[] args = new String[spec.mimeTypes.size()];
                int i = 0;
                for (MimeType type : spec.mimeTypes) {
                    selection.append(i == 0 ? "?" : ",?");
                    args[i++] = type.mimeTypeName;
                }
                selection.append(")");
                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[] {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA},
                        selection.toString(), args, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        foundUris.add(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)));
                        foundPaths.add(cursor.getString(1));
                    }
                    cursor.close();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        uris.addAll(foundUris);
                        paths.addAll(foundPaths);
                        gridAdapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    private void toggle(int position) {
        Integer index = position;
        if (picked.contains(index)) {
            picked.remove(index);
        } else if (picked.size() < spec.maxSelectable) {
            picked.add(index);
        } else {
            Toast.makeText(this, "You can pick up to " + spec.maxSelectable + " images", Toast.LENGTH_SHORT).show();
            return;
        }
        gridAdapter.notifyDataSetChanged();
        updateApply();
    }

    private void updateApply() {
        apply.setText("Apply (" + picked.size() + ")");
        apply.setEnabled(!picked.isEmpty());
    }

    private class GridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return uris.size();
        }

        @Override
        public Object getItem(int position) {
            return uris.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                cell = new FrameLayout(MatisseActivity.this);
                cell.setLayoutParams(new AdapterView.LayoutParams(cellSize, cellSize));
                ImageView image = new ImageView(MatisseActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                TextView badge = new TextView(MatisseActivity.this);
                badge.setTextColor(Color.WHITE);
                badge.setBackgroundColor(0xFF1E88E5);
                badge.setGravity(Gravity.CENTER);
                int size = cellSize / 4;
                cell.addView(badge, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
            }
            ImageView image = (ImageView) cell.getChildAt(0);
            TextView badge = (TextView) cell.getChildAt(1);
            if (spec.imageEngine != null) {
                spec.imageEngine.loadThumbnail(MatisseActivity.this, (int) (cellSize * spec.thumbnailScale), image, uris.get(position));
            }
            int order = picked.indexOf(position);
            image.setAlpha(order < 0 ? 1f : 0.6f);
            badge.setVisibility(order < 0 ? View.GONE : View.VISIBLE);
            badge.setText(spec.countable ? String.valueOf(order + 1) : "\u2713");
            return cell;
        }
    }
}
