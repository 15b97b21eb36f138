/*
 * Stand-in for the ZFile file-picker library (com.kathline.library), which no registry serves:
 * written from the app's calls, with only the members it uses (see README.md).
 */
package com.kathline.library.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.kathline.library.Function;
import com.kathline.library.async.ZFileThread;
import com.kathline.library.common.ZFileType;
import com.kathline.library.common.ZFileTypeManage;
import com.kathline.library.content.ZFileBean;
import com.kathline.library.content.ZFileConfiguration;
import com.kathline.library.content.ZFileContent;
import com.kathline.library.util.ZFileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The picker screen, opened by ZFileHelp.start: lists the configuration's folder (ZFileThread); a
 * tap opens a folder, back goes up to the start folder and then closes. With select boxes a tap on
 * a file selects it and "Done" returns the selection (result 0x1001, extra
 * ZFILE_SELECT_RESULT_DATA); without them a tap opens the file.
 */
public class ZFileListActivity extends Activity {
    private ZFileConfiguration configuration;
    private String startPath;
    private String currentPath;
    private final List<ZFileBean> entries = new ArrayList<>();
    /** Selected files by path, in selection order (kept while moving between folders). */
    private final Map<String, ZFileBean> selected = new LinkedHashMap<>();
    private TextView pathView;
    private Button done;
    private RowAdapter rowAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configuration = ZFileContent.getZFileHelp().getConfiguration();
        startPath = TextUtils.isEmpty(configuration.getFilePath())
                ? Environment.getExternalStorageDirectory().getPath() : configuration.getFilePath();

        pathView = new TextView(this);
        ListView list = new ListView(this);
        rowAdapter = new RowAdapter();
        list.setAdapter(rowAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onEntryClick(entries.get(position), view);
            }
        });
        done = new Button(this);
        done.setVisibility(configuration.isShowSelectBox() ? View.VISIBLE : View.GONE);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putParcelableArrayListExtra(ZFileContent.ZFILE_SELECT_DATA_KEY, new ArrayList<>(selected.values()));
                setResult(ZFileContent.ZFILE_RESULT_CODE, data);
                finish();
            }
        });
        updateDone();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(pathView);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(done, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        open(startPath);
    }

    private void open(String path) {
        currentPath = path;
        pathView.setText(path);
        new ZFileThread(this, new Function() {
            @Override
            public void invoke(List<ZFileBean> list) {
                entries.clear();
                entries.addAll(list);
                rowAdapter.notifyDataSetChanged();
            }
        }).start(path);
    }

    private void onEntryClick(ZFileBean bean, View view) {
        if (!bean.isFile()) {
            open(bean.getFilePath());
        } else if (!configuration.isShowSelectBox()) {
            ZFileUtil.openFile(bean.getFilePath(), view);
        } else if (selected.containsKey(bean.getFilePath())) {
            selected.remove(bean.getFilePath());
        } else if (configuration.getMaxLength() > 0 && selected.size() >= configuration.getMaxLength()) {
            Toast.makeText(this, configuration.getMaxLengthStr(), Toast.LENGTH_SHORT).show();
        } else {
            selected.put(bean.getFilePath(), bean);
        }
        rowAdapter.notifyDataSetChanged();
        updateDone();
    }

    private void updateDone() {
        done.setText("Done (" + selected.size() + ")");
        done.setEnabled(!selected.isEmpty());
    }

    @Override
    public void onBackPressed() {
        if (!new File(currentPath).equals(new File(startPath))) {
            open(new File(currentPath).getParent());
        } else {
            super.onBackPressed();
        }
    }

    private class RowAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return entries.size();
        }

        @Override
        public Object getItem(int position) {
            return entries.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                row = new LinearLayout(ZFileListActivity.this);
                row.setGravity(Gravity.CENTER_VERTICAL);
                int size = (int) (40 * getResources().getDisplayMetrics().density);
                CheckBox box = new CheckBox(ZFileListActivity.this);
                box.setClickable(false);
                box.setFocusable(false);
                row.addView(box);
                row.addView(new ImageView(ZFileListActivity.this), new LinearLayout.LayoutParams(size, size));
                TextView name = new TextView(ZFileListActivity.this);
                name.setPadding(size / 4, size / 4, size / 4, size / 4);
                row.addView(name);
            }
            ZFileBean bean = entries.get(position);
            CheckBox box = (CheckBox) row.getChildAt(0);
            ImageView icon = (ImageView) row.getChildAt(1);
            TextView name = (TextView) row.getChildAt(2);
            box.setVisibility(configuration.isShowSelectBox() && bean.isFile() ? View.VISIBLE : View.INVISIBLE);
            box.setChecked(selected.containsKey(bean.getFilePath()));
            ZFileType type = bean.isFile() ? ZFileTypeManage.getTypeManager().getFileType(bean.getFilePath()) : null;
            icon.setImageDrawable(null);
            if (type != null) {
                type.loadingFile(bean.getFilePath(), icon);
            }
            name.setText(bean.isFile() ? bean.getFileName() + "  " + bean.getSize() : bean.getFileName() + "/");
            return row;
        }
    }
}
