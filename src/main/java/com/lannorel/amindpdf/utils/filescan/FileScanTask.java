/*
 * Searches external storage for PDF files whose names contain a search string and pushes each
 * match to an Rx emitter as a FileBean. getUseDir builds a map of known directories, each tagged 0
 * (scan first), 1 (never scan) or 2 (scan last). pdfScanTask runs three passes in order: the
 * level-0 directories, then the storage root, which skips every registered directory, then the
 * level-2 directories. Each directory walk is a FileTask on a shared ForkJoinPool that forks one
 * subtask per subdirectory and blocks until the walk finishes. cancelTask can stop the scan at any
 * time through the shared cancelled flag, the pool and the tasks list.
 */
package com.lannorel.amindpdf.utils.filescan;

import android.os.Environment;
import android.text.TextUtils;

import com.lannorel.amindpdf.bean.FileBean;
import com.mine.tools.LogTool;

import io.reactivex.ObservableEmitter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.RecursiveAction;

public class FileScanTask {

    private static final String logTag = FileTask.class.getSimpleName();

    private String searchText;

    private ObservableEmitter<FileBean> emitter;

    /**
     * Checked by each pass, each started walk and each subtask before it starts or waits, so
     * setting it stops new work from being queued.
     */
    private boolean cancelled = false;

    private ForkJoinPool pool;

    private HashMap<String, Integer> useDirMap;

    /**
     * Every FileTask adds itself here when it is built, so cancelTask can reach subtasks that were
     * forked deep in the tree.
     */
    private CopyOnWriteArrayList<FileTask> tasks = new CopyOnWriteArrayList<>();


    /**
     * Nulling emitter makes addFileList drop any later matches from tasks that are still running.
     * The null check makes a second call do nothing.
     */
    private void completeScanTask() {
        if (pool != null) {
            pool.shutdown();
            pool = null;
            emitter = null;
        }

    }

    /**
     * Only existing paths are returned; a missing directory gives an empty string, which
     * registerDir then ignores.
     */
    private static String getPath(String rootPath, String tag) {
        final String path = rootPath + tag;
        if (new File(path).exists()) {
            return path;
        }

        return "";
    }

    /**
     * Built lazily on first use and cached afterwards, so the map only holds directories that
     * existed at that moment. Keys are the root path joined with the relative tag, and they must
     * match File.getAbsolutePath() for lookups in compute to hit. A path registered twice keeps
     * the last level given.
     */
    private HashMap<String, Integer> getUseDir() {

        if (useDirMap == null) {
            useDirMap = new HashMap<>();
            String root = Environment.getExternalStorageDirectory() + File.separator;
            registerDir(root, "Android/data/com.lannorel.amindpdf", 0);
            registerDir(root, "tencent/MicroMsg/Download", 0);
            registerDir(root, "tencent/QQfile_recv", 0);
            registerDir(root, "tencent/QQLitefile_recv", 0);
            registerDir(root, "Android/data/com.tencent.mobileqq/tencent/QQfile_recv", 0);
            registerDir(root, "tencent/QQmail/attachment", 0);
            registerDir(root, "tencent/QQifile_recv", 0);
            registerDir(root, "tencent/TIMfile_recv", 0);

            // 易信
            registerDir(root, "Yixin/file", 0);
            registerDir(root, "Yixin/mail", 0);

            // 浏览器
            registerDir(root, "UCDownloads", 0);
            registerDir(root, "UCDownloadsHD", 0);
            registerDir(root, "QQBrowser/文档", 0);
            registerDir(root, "MxBrowser/Downloads", 0);
            registerDir(root, "kbrower_fast/download", 0);
            registerDir(root, "360Chrome/download", 0);
            registerDir(root, "baidu/flyflow/downloads", 0);

            // 应用
            registerDir(root, "Android/data/com.tencent.androidqqmail/cache/attachment", 0);
            registerDir(root, "yahoo mail/attachments", 0);
            registerDir(root, "Android/data/com.my.mail/cache/attachments", 0);
            registerDir(root, "Netease/163mail", 0);
            registerDir(root, "Netease/Mail", 0);
            registerDir(root, "微云保存的文件", 0);
            registerDir(root, "Android/data/com.dropbox.android/files", 0);
            registerDir(root, "Android/data/com.google.android.apps.docs/files", 0);
            registerDir(root, "Android/data/com.evernote/files/Temp/Shared", 0);
            registerDir(root, "BaiduNetdisk", 0);
            registerDir(root, "我的快盘", 0);
            registerDir(root, "Android/data/com.adobe.reader/files", 0);
            registerDir(root, "Android/data/com.microsoft.office.officehub/files", 0);
            registerDir(root, "Android/data/com.google.android.apps.docs.editors.sheets/files", 0);
            registerDir(root, "Android/data/com.google.android.apps.docs.editors.slides/files", 0);
            registerDir(root, "Android/data/com.infraware.office.link/files", 0);
            registerDir(root, "Android/data/com.mobisystems.office/files", 0);
            registerDir(root, "Android/data/com.twl.bosszhipin2", 0);
            registerDir(root, "Android/data/com.google.android.apps.docs.editors.docs/files", 0);


            // 系统文件夹
            registerDir(root, "Download", 0);
            registerDir(root, "Documents", 0);


            // 其他
            registerDir(root, "DuoKan/Downloads", 0);
            registerDir(root, "Android/obb/com.xunlei.downloadprovider", 0);
            registerDir(root, "iReader", 0);
            registerDir(root, "zapya/misc", 0);
            registerDir(root, "Android/data/com.amazon.kindle/files", 0);
            registerDir(root, "Android/data/com.utorrent.client/files/Download", 0);
            registerDir(root, "beam", 0);
            registerDir(root, "qiezi/files", 0);
            registerDir(root, ".desktop", 0);

            // QQ空间
            registerDir(root, "Android/data/com.qzone/cache/image", 2);

            // 不搜索
            registerDir(root, "tencent/MicroMsg", 1);
            registerDir(root, "tencent/MobileQQ", 1);
            registerDir(root, "tencent/msflogs/com/tencent/mobileqq", 1);
            registerDir(root, "autonavi", 1);
            registerDir(root, "autonavidata50", 1);
            registerDir(root, "mipush", 1);
            registerDir(root, "Android/data/com.tencent.news", 1);
            registerDir(root, "Android/data/com.zhihu.android", 1);
            registerDir(root, "BaiduMap", 1);
            registerDir(root, "autonavidata50", 1);
            registerDir(root, "Android/data/com.zhihu.daily.android", 1);
        }
        return useDirMap;
    }


    //0 优先搜索 1 跳过搜索 2 根目录之后搜索
    private void registerDir(String root, String tag, int scanType) {
        // A missing directory returns an empty path and is never put in the map, so it cannot
        // affect lookups.
        final String path = getPath(root, tag);
        if (!TextUtils.isEmpty(path)) {
            useDirMap.put(path, scanType);
        }
    }

    public FileScanTask(ObservableEmitter<FileBean> emitter, String searchText) {
        this.emitter = emitter;
        this.searchText = searchText;
        pool = new ForkJoinPool();
    }

    /**
     * Directories are scanned one at a time because StartScanFileTask blocks until each walk ends.
     * The pass order across levels comes from pdfScanTask; iteration order within one level
     * follows the HashMap and is not fixed.
     */
    private void selectLevelScan(int level) {
        for (String path : getUseDir().keySet()) {
            File file = new File(path);
            if (file.exists()) {
                // A full scan is used here so the walk can enter nested registered directories of
                // level 0 or 2.
                if (getUseDir().get(path) == level && !cancelled) {
                    StartScanFileTask(file, true, false);
                }
            }
        }

    }

    /**
     * Blocks the caller until the whole tree under paramFile has been walked. A new pool is
     * created if an earlier completeScanTask discarded it. If the pool has been shut down or the
     * task cancelled, execute or join throws, and the exception is only logged.
     */
    public void StartScanFileTask(File paramFile, boolean fullScan, boolean picture) {
        //创建时任务会加入任务列表
        FileTask fileTask = new FileTask(paramFile, fullScan, picture);
        if (pool == null) {
            pool = new ForkJoinPool();
        }
        try {
            pool.execute(fileTask);
            if (!fileTask.isCancelled()) {
                fileTask.join();
            }
        } catch (Exception e) {
            LogTool.e(logTag, "FileTask is already canceled ");
        }
    }


    /**
     * The ".pdf" suffix check is case-sensitive, while the search text is matched
     * case-insensitively. An empty search text matches every PDF.
     */
    public void addFileList(File paramFile, String fileName, boolean seekPicture) {
        if (fileName.endsWith(".pdf")
                && fileName.toLowerCase().contains(searchText.toLowerCase())) {
            // The emitter is copied to a local first because completeScanTask may null the field
            // from another thread between the check and the call.
            ObservableEmitter<FileBean> current = emitter;
            if (current != null) {
                FileBean bean = FileList.getFileBean(paramFile);
                // Many pool threads find files at once; locking on the scan object makes sure only
                // one of them calls onNext at a time.
                synchronized (this) {
                    current.onNext(bean);
                }
            }
        }
    }

    public class FileTask extends RecursiveAction {
        private File file;

        /**
         * Holds the fullScan flag, which is copied to every subtask, so a whole walk is either
         * full or root-style.
         */
        private boolean addWhiteAndGray;
        private boolean seekPicture;

        public FileTask(File paramFile, boolean fullScan, boolean seekPicture) {
            this.seekPicture = seekPicture;
            this.addWhiteAndGray = fullScan;
            file = paramFile;
            tasks.add(this);
        }

        /**
         * Waits for the forked children in order. It returns as soon as cancelled is set and stops
         * waiting, but children that were already forked keep running until they are cancelled
         * themselves.
         */
        private void load(List<FileTask> subtasks) {
            for (FileTask subtask : subtasks) {
                if (cancelled) {
                    return;
                } else {
                    try {
                        if (!subtask.isCancelled()) {
                            subtask.join();
                        }
                    } catch (CancellationException ignore) {
                        LogTool.e(logTag, "FileTask is already canceled ");
                    }
                }
            }
        }

        @Override
        protected void compute() {
            List<FileTask> fileTasks = new ArrayList<>();
            // listFiles gives null for a non-directory or an unreadable directory, and the task
            // then ends without output.
            File[] files = file.listFiles();
            if (files == null) {
                return;
            }

            if (cancelled) {
                return;
            }

            for (File f : files) {
                // Only children are tested for being hidden, so a registered hidden directory such
                // as ".desktop" is still scanned when it is passed in directly.
                if (!f.isHidden()) {
                    if (f.isDirectory()) {
                        Integer level = getUseDir().get(f.getAbsolutePath());
                        //1 为跳过的目录；已登记的目录只在白名单扫描时进入
                        if (level == null || level != 1) {
                            // Full scans enter registered directories of level 0 or 2, while the
                            // root scan enters only unregistered ones. For example, Download under
                            // the root is skipped there because the level-0 pass already covered
                            // it.
                            if (addWhiteAndGray || level == null) {
                                FileTask task = new FileTask(f, addWhiteAndGray, seekPicture);
                                task.fork();
                                fileTasks.add(task);
                            }
                        }
                    } else {
                        //只收集pdf文件
                        addFileList(f, f.getName(), seekPicture);
                    }
                }
            }
            load(fileTasks);
        }
    }


    /**
     * The flag is set before the pool is shut down, so a pass that is still looping sees it before
     * it starts another walk.
     */
    public void cancelTask() {
        cancelled = true;
        completeScanTask();
        if (tasks != null && tasks.size() > 0) {
            for (FileTask task :
                    tasks) {
                task.cancel(true);
            }
        }
    }

    public void pdfScanTask() {
        //常用目录 通过正常判断
        selectLevelScan(0);

        //根目录搜索 跳过已登记的目录
        String root = Environment.getExternalStorageDirectory().getPath();
        StartScanFileTask(new File(root), false, false);

        //QQ空间缓存等目录 最后搜索
        selectLevelScan(2);
        // Shuts down the pool and drops the emitter once all three passes have returned, because
        // each pass blocks until its walks finish.
        completeScanTask();
    }
}
