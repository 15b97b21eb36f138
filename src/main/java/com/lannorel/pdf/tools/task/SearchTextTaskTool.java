package com.lannorel.pdf.tools.task;

import com.lannorel.pdf.core.pdf.PDFCoreTool;
import com.lannorel.pdf.model.PDFDocument;
import com.lannorel.pdf.model.SearchText;
import com.lannorel.pdf.task.BackgroundThread;
import com.lannorel.pdf.view.PDFView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Search text and show search result.
 */
public class SearchTextTaskTool implements TaskDeal {

    /**
     * 搜索结果list
     * */
    public List<SearchText> results = Collections.synchronizedList(new ArrayList<SearchText>());

    /**
     * pdf核心工具
     */
    private PDFCoreTool core = PDFCoreTool.getInstance();

    /**
     * Lazy, once-only singleton through the holder class.
     */
    private static class SearchTextTaskHolder {

        public static final SearchTextTaskTool instance = new SearchTextTaskTool();
    }

    public static SearchTextTaskTool getInstance() {

        return SearchTextTaskHolder.instance;
    }

    public static class SearchTextInfo {

        private int pageIndex;

        private String keyword;

        private boolean clearFirst;

        private TaskCompleteListener<SearchText> listener;

        public SearchTextInfo(int pageIndex, String keyword, boolean clearFirst, TaskCompleteListener<SearchText> listener) {
            this.pageIndex = pageIndex;
            this.keyword = keyword;
            this.clearFirst = clearFirst;
            this.listener = listener;
        }
    }

    /**
     * Kept so that clean() can redraw the last view that searched.
     */
    private PDFView view;

    public void deal(SearchTextInfo info, PDFView pdfView) {
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                view = pdfView;

                int pageIndex = info.pageIndex;
                String keyword = info.keyword;
                boolean clearFirst = info.clearFirst;
                // Without clearFirst, new matches are appended to the earlier results.
                if (clearFirst){
                    // 先清除搜索结果
                    results.clear();
                }

                TaskCompleteListener<SearchText> listener = info.listener;
                PDFDocument pdfDocument = pdfView.layoutManager.getPdfDocument();
                // The cancel flag lives in the shared core, so reset it here or an earlier
                // cancelTask would stop this search at once.
                core.setCancelTask(false);
                core.searchTextForAll(pdfDocument,pdfView.layoutManager,keyword,new TaskCompleteListener<SearchText>() {
                    @Override
                    public void onCompleted(SearchText data, boolean finished) {
                        // The call with finished set ends the search, and its data is not stored;
                        // the listener still receives every call.
                        if (!finished){
                            results.add(data);
                        }
                        listener.onCompleted(data,finished);
                    }
                });
            }
        });
    }

    public void cancelTask(){

        // Stops whatever search the shared core is running.
        core.setCancelTask(true);
    }

    public boolean needClean() {
        return results.size() > 0;
    }

    /**
     * Redraws only when there were results to remove.
     */
    @Override
    public void clean() {
        if (results.size() > 0) {

            results.clear();
            if (view != null){
                view.redraw();
            }
        }

        // pendingResults is cleared only here.
        if (pendingResults.size() > 0) {

            pendingResults.clear();
        }

    }

    public List<SearchText> pendingResults = new ArrayList<>();
}
