package com.lannorel.amindpdf.module.file;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kathline.library.common.ZFileType;
import com.kathline.library.common.ZFileTypeManage;
import com.kathline.library.content.ZFileBean;
import com.lannorel.amindpdf.databinding.ItemFileListFileBinding;
import com.lannorel.amindpdf.databinding.ItemFileListFolderBinding;
import com.lannorel.amindpdf.utils.TimeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The entries of one folder: folders, then files with their type's icon, time and size. In
 * manage mode files show a check box and LayoutClick selects them; otherwise their menu button
 * reports onClickPoint.
 */
public class FileListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface ItemClickByAnim {
        void onClick(View view, int position, ZFileBean bean);

        void onClickPoint(View view, int position, ZFileBean bean);
    }

    public interface ChangeListener {
        void change(boolean isManage, int size);
    }

    private static final int TYPE_FOLDER = 0;
    private static final int TYPE_FILE = 1;

    private final Context context;
    private final List<ZFileBean> datas = new ArrayList<>();
    private final ArrayList<ZFileBean> selectData = new ArrayList<>();
    private boolean manage;
    private ItemClickByAnim itemClickByAnim;
    private ChangeListener changeListener;

    public FileListAdapter(Context context) {
        this.context = context;
    }

    public void setManage(boolean manage) {
        this.manage = manage;
        notifyDataSetChanged();
    }

    public void setItemClickByAnim(ItemClickByAnim itemClickByAnim) {
        this.itemClickByAnim = itemClickByAnim;
    }

    public void setChangeListener(ChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public void setDatas(List<ZFileBean> list) {
        datas.clear();
        datas.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        datas.clear();
        notifyDataSetChanged();
    }

    public void remove(int position) {
        selectData.remove(datas.remove(position));
        notifyItemRemoved(position);
    }

    /** Selects the file, or unselects it when it was selected. */
    public void LayoutClick(int position, ZFileBean bean) {
        if (!selectData.remove(bean)) {
            selectData.add(bean);
        }
        notifyItemChanged(position);
        if (changeListener != null) {
            changeListener.change(manage, selectData.size());
        }
    }

    public ArrayList<ZFileBean> getSelectData() {
        return selectData;
    }

    /** Drops the selection. */
    public void reset() {
        selectData.clear();
    }

    @Override
    public int getItemViewType(int position) {
        return datas.get(position).isFile() ? TYPE_FILE : TYPE_FOLDER;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_FILE) {
            return new FileHolder(ItemFileListFileBinding.inflate(inflater, parent, false));
        }
        return new FolderHolder(ItemFileListFolderBinding.inflate(inflater, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ZFileBean bean = datas.get(position);
        holder.itemView.setOnClickListener(v -> {
            if (itemClickByAnim != null) {
                itemClickByAnim.onClick(v, holder.getAdapterPosition(), bean);
            }
        });
        if (holder instanceof FolderHolder) {
            ((FolderHolder) holder).binding.itemZfileListFolderNameTxt.setText(bean.getFileName());
            return;
        }
        ItemFileListFileBinding binding = ((FileHolder) holder).binding;
        binding.itemZfileListFileNameTxt.setText(bean.getFileName());
        binding.itemZfileListFileSizeTxt.setText(bean.getSize());
        binding.itemZfileListFileDateTxt.setText(TimeUtils.instance(context)
                .buildTimeSimpleString(new File(bean.getFilePath()).lastModified()));
        ZFileType type = ZFileTypeManage.getTypeManager().getFileType(bean.getFilePath());
        if (type != null) {
            type.loadingFile(bean.getFilePath(), binding.itemZfileListFilePic);
        }
        binding.itemZfileListFileBox1.setClickable(false);
        binding.itemZfileListFileBox1.setChecked(selectData.contains(bean));
        binding.itemZfileListFileBox1.setVisibility(manage ? View.VISIBLE : View.GONE);
        binding.itemZfileFileBoxPic.setVisibility(manage ? View.GONE : View.VISIBLE);
        binding.itemZfileFileBoxPic.setOnClickListener(v -> {
            if (itemClickByAnim != null) {
                itemClickByAnim.onClickPoint(v, holder.getAdapterPosition(), bean);
            }
        });
    }

    private static class FileHolder extends RecyclerView.ViewHolder {
        final ItemFileListFileBinding binding;

        FileHolder(ItemFileListFileBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    private static class FolderHolder extends RecyclerView.ViewHolder {
        final ItemFileListFolderBinding binding;

        FolderHolder(ItemFileListFolderBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
