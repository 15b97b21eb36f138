/*
 * Finds files whose names end with fileType under a root directory, skipping hidden entries and
 * the contents of any directory whose path contains one of excludedPaths. File() walks the top two
 * levels breadth-first on the calling thread, then hands each depth-two entry to a pool where
 * FileThread walks its subtree depth-first. Each match goes into the shared files list and, when
 * an emitter was given, is pushed to it as a FileBean. File() returns only after the pool has
 * terminated. countCodeLines separately appends per-file line statistics to contentList.
 */
package com.lannorel.amindpdf.utils.filescan;

import com.lannorel.amindpdf.app.APPApplication;
import com.lannorel.amindpdf.bean.FileBean;
import com.lannorel.amindpdf.utils.TimeUtils;
import com.mine.tools.FileTool;

import io.reactivex.ObservableEmitter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Stack;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileList {
    private static HashMap<String, Integer> fileTypeMap;
    private File rootDir;
    private FilenameFilter filter;
    /**
     * Shared result list. It is written without locking during the two breadth-first levels,
     * before any worker exists, and under lock by the workers.
     */
    private ArrayList<File> files = new ArrayList<>();
    private ArrayList<String> contentList = new ArrayList<String>();

    private HashMap<String, Long> fileModifyTimes = null;

    private ObservableEmitter<FileBean> emitter;
    /**
     * At most 12 subtrees are walked at once; further subtrees wait in the pool's queue.
     */
    private static final int THREAD_POOL_SIZE = 12;
    private String fileType;
    /**
     * Serialises worker appends to files and calls to emitter.onNext, which RxJava requires not to
     * run concurrently.
     */
    private Object lock = new Object();
    private String[] excludedPaths;

    public FileList() {
    }

    public FileList(String path, String fileType, String[] excludedPaths) {
        rootDir = new File(path);
        this.fileType = fileType;
        this.excludedPaths = excludedPaths;
        // FilenameFilter receives the directory being listed, not the child, so both tests apply
        // to the parent: every child of an excluded or hidden directory is rejected. The loop
        // reads the constructor argument, which must not be null.
        filter = new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                for (String p : excludedPaths) {
                    if (dir.getPath().contains(p)) {
                        return false;
                    }
                }
                return !dir.isHidden();
            }
        };

    }

    /**
     * Gathers name, parent directory name, path, raw and formatted modification time, and size.
     * The String overload below does the same through FileTool path lookups.
     */
    public static FileBean getFileBean(File file){
        String path = file.getPath();
        String fileName = FileTool.getFileName(file);
        String parent = FileTool.getDirName(file);
        long lastModified = file.lastModified();
        String modTime =  TimeUtils.instance(APPApplication.getInstance()).buildTimeSimpleLimitString(lastModified);
        FileBean fb = new FileBean(fileName,parent,path,lastModified,modTime,FileTool.getFileSize(file));
        return fb;
    }
    public  static FileBean getFileBean(String filePath){
        String fileName = FileTool.getFileName(filePath);
        String parent = FileTool.getDirName(filePath);
        long lastModified = FileTool.getFileModify(filePath);
        String modTime =  TimeUtils.instance(APPApplication.getInstance()).buildTimeSimpleLimitString(lastModified);
        FileBean fb = new FileBean(fileName,parent,filePath,lastModified,modTime,FileTool.getFileSize(filePath));
        return fb;
    }
    public FileList(String path, String fileType, ObservableEmitter<FileBean> em,String[] excludedPaths) {
        rootDir = new File(path);
        this.fileType = fileType;
        emitter = em;
        this.excludedPaths = excludedPaths;
        // Same rule as the other constructor: a child is accepted only when its parent is not
        // hidden and the parent's path contains none of the excluded fragments.
        filter = (file, name) -> {
            boolean excluded = false;
            for(String p: excludedPaths){
                if(file.getPath().contains(p)){
                    excluded = true;
                    break;
                }
            }

            return !file.isHidden() && !excluded;
        };

    }

    /**
     * 广度遍历，并且多线程处理，对每层的子目录生成一个线程处理，避免内存消耗太大
     */
    public void File() {
        File rootPath = rootDir;
        ArrayList<File> childDirs = null;
        ArrayList<File> tempList = new ArrayList<>();
        ArrayList<File> tempChilds = new ArrayList<>();
        childDirs = tempChilds;
        childDirs.add(rootPath);
        // Two passes. Pass 0 lists the root's children, and pass 1 examines them, reporting
        // matching files and collecting each directory's children. Example: for root/a/b.pdf, pass
        // 0 yields a and pass 1 lists a, so b.pdf is left in childDirs for a worker to test.
        for (int i = 0; i < 2; ++i) {
            {
                // Swaps the two lists so that the entries gathered in the last pass become this
                // pass's input, and childDirs is emptied to collect the next level.
                ArrayList<File> temp = childDirs;
                childDirs = tempList;
                tempList = temp;
                childDirs.clear();
            }
            File mFile;
            int len = tempList.size();
            for (int j = 0; j < len; ++j) {
                mFile = tempList.get(j);
                if (mFile == null || mFile.isHidden())
                    continue;
                if (mFile.isDirectory()) {
                    File[] files = mFile.listFiles(filter);
                    if (files != null) {
                        childDirs.addAll(Arrays.asList(files));
                    }
                } else if (mFile.getName().endsWith(fileType)) {
                    if(emitter!=null){
                        FileBean tmpBean =  getFileBean(mFile);
                        emitter.onNext(tmpBean);
                    }

                    files.add(mFile);
                }
            }
            tempList.clear();
        }
        // Each depth-two entry, file or directory, becomes one task; FileThread tests a plain file
        // directly.
        ExecutorService executorService = Executors.newFixedThreadPool(THREAD_POOL_SIZE);
        for (File child : childDirs) {
            executorService.submit(new FileThread(child, fileType));
        }
        // shutdown lets queued tasks finish, and the loop then polls isTerminated until they have,
        // blocking the caller until then.
        executorService.shutdown();
        while(true) {
            if(executorService.isTerminated()) {
                break;
            }
        }
    }

    class FileThread implements Runnable {
        private File file;
        private String type;

        public FileThread() {
        }

        public FileThread(File file, String type) {
            this.file = file;
            this.type = type;
        }

        /**
         * Depth-first walk with an explicit stack, so deep trees do not grow the call stack.
         * Discovery order therefore differs from the breadth-first levels.
         */
        void collectFiles() throws IOException {
            Stack<File> childrens = new Stack<File>();
            childrens.push(this.file);
            File file = null;
            while (!childrens.empty()) {
                file = childrens.pop();
                if (file.isHidden())
                    continue;
                if (file.isDirectory()) {
                    File[] files = file.listFiles(filter);
                    if (files != null) {
                        for (File child : files) {
                            childrens.push(child);
                        }
                    }
                    continue;
                }
                if (file.getName().endsWith(type)) {
                    // The emitter call and the list append happen together under the shared lock,
                    // so emissions never overlap and the list stays consistent.
                    synchronized (lock) {
                        if(emitter!=null){
                            FileBean fb = getFileBean(file);
                            emitter.onNext(fb);
                        }
                        files.add(file);
                    }
                }
            }
        }

        @Override
        public void run() {
            try {
                collectFiles();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取代码行数，注释行数和注释率
     *
     * @param file
     * @throws IOException
     */
    void countCodeLines(File file) throws IOException {
        int codelines = 0;
        int commentlines = 0;
        InputStream is = new FileInputStream(file);
        byte[] content = new byte[(int) file.length()];
        try {
            is.read(content);
        } finally {
            is.close();
        }

        // Bytes are decoded with the platform default charset and split on \n. A trailing \r is
        // removed later by trim.
        String[] lines = (new String(content)).split("\n");
        int totallines = lines.length;
        codelines = lines.length;
        for (int i = 0; i < lines.length; ++i) {
            lines[i] = lines[i].trim();
            if (lines[i].length() == 0) {
                --totallines;
                --codelines;
            } else if (lines[i].startsWith("//")) {
                --codelines;
                ++commentlines;
            } else if (lines[i].indexOf("/*") != -1) {
                --codelines;
                ++commentlines;
                while (lines[i].indexOf("*/") == -1 && i + 1 < lines.length) {
                    ++i;
                    --codelines;
                    ++commentlines;
                }
            }
        }
        // An empty file gives 0 instead of dividing by zero, and BigDecimal rounds half-up to two
        // decimals.
        double temp = totallines == 0 ? 0 : (double) commentlines / (double) totallines * 100;
        BigDecimal bd = new BigDecimal(temp);
        bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
        double percent = bd.doubleValue();
        String result = file.getName() + "代码行数:" + codelines + "\t注释行数："
                + commentlines + "\t 注释率：" + percent + "%";
        contentList.add(result);
    }

    public ArrayList<String> getContenList() {
        return contentList;
    }

    /**
     * Returns the same list instance the scan fills, not a copy.
     */
    public ArrayList<File> getPapList() {
        return files;
    }
}
