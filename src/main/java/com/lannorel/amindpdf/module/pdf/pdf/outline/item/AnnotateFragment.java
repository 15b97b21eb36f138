/*
 * Lists the annotations of the document held by OutlineActivity and loads them lazily the first
 * time the tab is resumed. A background stream walks each page and turns each native annotation
 * handle into an AnnotationInfo through sendAnnotationInfo. It emits those with a known mode to
 * the main thread, where they are appended to the adapter's list one by one. Row buttons jump to
 * the annotation's page, edit its tags and refresh the row, or delete it and raise
 * OutlineActivity.dataChanged. The active flag lets the background loop stop once the view is
 * destroyed.
 */
package com.lannorel.amindpdf.module.pdf.pdf.outline.item;

import android.content.res.Configuration;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.base.BaseFragment;
import com.lannorel.amindpdf.bean.AnnotationInfo;
import com.lannorel.amindpdf.bean.JumpPage;
import com.lannorel.amindpdf.databinding.FragmentAnnotateBinding;
import com.lannorel.amindpdf.model.AnnotationTagInfo;
import com.lannorel.amindpdf.module.pdf.pdf.PDFActivity;
import com.lannorel.amindpdf.module.pdf.pdf.outline.OutlineActivity;
import com.lannorel.amindpdf.view.annotool.AnnotationDialogTool;
import com.lannorel.pdf.core.annots.PDFAnnotation;
import com.lannorel.pdf.core.annots.PDFAnnotationTool;
import com.lannorel.pdf.core.pdf.PDFCoreTool;
import com.lannorel.pdf.model.PDFDocument;
import com.lannorel.pdf.tools.task.annotation.AnnotationTaskTool;
import com.lannorel.pdf.utils.AnnotationMode;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kongzue.dialogx.dialogs.FullScreenDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.mine.tools.LogTool;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class AnnotateFragment extends BaseFragment<FragmentAnnotateBinding> {

    private final static String TAG = "AnnotateFragment";

    /**
     * The adapter is given this list by reference, so every add, set or remove here must be
     * followed by the matching notify call.
     */
    private List<AnnotationInfo> annotationInfos;
    private AnnotationListAdapter adapter;
    private FullScreenDialog fullScreenDialog;
    /**
     * Set on the first onResume so the document is scanned only once per fragment instance.
     */
    private boolean dataLoaded = false;

    private Disposable loadDisposable;
    /**
     * Read by the background loop between pages and between annotations; disposing the stream
     * alone would not end the loop, because the loop never checks the emitter.
     */
    private boolean active = true;

    // Builds one rect per quad (4 points, 8 floats) of the annotation and reads the text under them
    private String getSelectText(PDFDocument pdfDocument, int page, long annotation) {
        int pointCounts = PDFAnnotation.getInstance().getPointCounts(annotation);
        if (pointCounts <= 0) {
            return "";
        }
        int floatCount = pointCounts * 2;
        float[] points = new float[floatCount];
        // A non-positive result from getPoints is treated as failure and yields no text.
        if (PDFAnnotation.getInstance().getPoints(annotation, points, floatCount) <= 0) {
            return "";
        }
        // Integer division drops trailing points that do not fill a whole quad: 8 points give 16
        // floats and 2 rects, while 6 points give only 1 rect.
        int rectCount = pointCounts / 4;
        List<RectF> rectList = new ArrayList<>();
        for (int index = 0; index < rectCount; index++) {
            RectF rect = new RectF();
            int offset = index * 8;
            // Each rect runs from the first point (floats 0 and 1) to the x of the second point
            // (float 2) and the y of the third point (float 5); the second quad uses the same
            // offsets starting at 8.
            rect.left = points[offset];
            rect.top = points[offset + 1];
            rect.right = points[offset + 2];
            rect.bottom = points[offset + 5];
            rectList.add(rect);
        }
        return getSelectText(rectList, pdfDocument, page);
    }

    private void initData() {

        // The scan runs on an io thread and results arrive on the main thread, because the list
        // and adapter are touched only there.
        loadDisposable =  Observable.create(new ObservableOnSubscribe<AnnotationInfo>() {

                    @Override
                    public void subscribe(final ObservableEmitter<AnnotationInfo> emitter) throws Exception {
                        PDFDocument pdfDocument = OutlineActivity.getDocument();
                        if (pdfDocument != null) {
                            int pageCount = pdfDocument.getPageCount();
                            for (int i = 0; i < pageCount; i++) {
                                if (active) {
                                    // Each page has its own annotation list handle, and it is
                                    // stored in each entry so that later deletes and refreshes
                                    // target that page's list.
                                    long annotationList = PDFCoreTool.getInstance().getAnnotationList(pdfDocument, i);
                                    List<Long> annotations = PDFAnnotationTool.getInstance().getAllAnnotationByAnnotationListNoHandler(annotationList);
                                    for (Long annotate : annotations) {
                                        if (active) {
                                            AnnotationInfo annotationInfo = sendAnnotationInfo(annotate, i, pdfDocument, annotationList);
                                            // Null results, from a zero handle or an unsupported
                                            // type, are dropped and never reach the list.
                                            if (annotationInfo != null) {
                                                emitter.onNext(annotationInfo);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        emitter.onComplete();
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        // The empty view is decided only on completion; while loading, it keeps
                        // whatever visibility it had.
                        if (annotationInfos.size() == 0) {
                            getBinding().emptyList.setVisibility(View.VISIBLE);
                        } else {
                            getBinding().emptyList.setVisibility(View.GONE);
                        }
                        WaitDialog.dismiss();
                    }
                })
                .subscribe(new Consumer<AnnotationInfo>() {
                    @Override
                    public void accept(AnnotationInfo annotationInfoList) throws Exception {
                        if (annotationInfoList != null) {
                            annotationInfos.add(annotationInfoList);
                            // Notifying only the new last row lets rows appear as they arrive
                            // without rebinding the whole list.
                            adapter.notifyItemInserted(annotationInfos.size() - 1);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On error the entries already emitted stay in the list and the empty view
                        // is left as it was.
                        WaitDialog.dismiss();
                    }
                });
    }

    private void initRecycleView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        getBinding().annotateList.setLayoutManager(linearLayoutManager);
        ((SimpleItemAnimator) getBinding().annotateList.getItemAnimator()).setSupportsChangeAnimations(false);
        getBinding().annotateList.setSwipeDirection(1);
        // The list is created only once, so if the view is rebuilt the new adapter gets the
        // entries already loaded while dataLoaded stops a second scan.
        if (annotationInfos == null) {
            annotationInfos = new ArrayList<>();
        }
        adapter = new AnnotationListAdapter(getActivity(), annotationInfos);
        adapter.setOnItemClickListener(new SuperBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                if (adapter != null) {
                    adapter.setSelectPosition(position);
                }
            }
        });
        adapter.setOnItemChildClickListener(new SuperBaseAdapter.OnRecyclerViewItemChildClickListener() {

            @Override
            public void onItemChildClick(SuperBaseAdapter adapter, View view, int position) {
                // An entry can be null after refreshAnnotationData, and such rows ignore child
                // clicks.
                final AnnotationInfo annotationInfo = annotationInfos.get(position);
                if (annotationInfo == null) {
                    return;
                }
                switch (view.getId()) {
                    case R.id.jump_to_page:
                        if (getActivity() != null) {
                            OutlineActivity activity = (OutlineActivity) getActivity();
                            // The jump carries the annotation itself, and needCleanCache copies
                            // dataChanged because finishing the activity directly skips the
                            // dataChanged branch of onBackPressed.
                            JumpPage jumpPage = new JumpPage();
                            jumpPage.setNeedJump(true);
                            jumpPage.setNeedCleanCache(OutlineActivity.dataChanged);
                            jumpPage.setPage(annotationInfo.getPage());
                            jumpPage.setAnnotationInfo(annotationInfo);
                            PDFActivity.setJumpPage(jumpPage);
                            activity.finish();
                        }
                        break;
                    case R.id.add_annotation_label: {
                        final String content = annotationInfo.getContent();
                        final int color = annotationInfo.getColor();
                        final AnnotationMode annotationMode = annotationInfo.getAnnotationMode();
                        final Long annotation = annotationInfo.getAnnotation();
                        final Long annotationList = annotationInfo.getAnnotationList();
                        // When the dialog's callback runs, the row is rebuilt from the native
                        // annotation so that new tags and content show.
                        fullScreenDialog = AnnotationDialogTool.showAddTagDialog(getActivity(), annotationInfo, new Callable() {
                            @Override
                            public Object call() throws Exception {
                                refreshAnnotationData(annotationInfo, position);
                                return null;
                            }
                        });
                    }
                    break;
                    case R.id.action_remove:
                        // The native delete comes first; raising dataChanged then makes leaving
                        // the screen, by back or by a jump, clear PDFActivity's cache.
                        AnnotationTaskTool.getInstance().deleteAnnotation(annotationInfo.getAnnotationList(), new Long[]{annotationInfo.getAnnotation()});
                        OutlineActivity.dataChanged = true;
                        // remove takes out the first equal entry, and the row is then removed at
                        // the clicked position; the two agree while an entry appears only once in
                        // the list.
                        annotationInfos.remove(annotationInfo);
                        if (AnnotateFragment.this.adapter != null) {
                            AnnotateFragment.this.adapter.notifyItemRemoved(position);
                        }
                        if (annotationInfos.size() == 0) {
                            getBinding().emptyList.setVisibility(View.VISIBLE);
                        } else {
                            getBinding().emptyList.setVisibility(View.GONE);
                        }
                        break;
                }
            }
        });
        getBinding().annotateList.setAdapter(adapter);
    }

    public static AnnotateFragment newInstance() {
        return new AnnotateFragment();
    }

    /**
     * Rebuilds the entry from the same handle, page and list handle, so a null result from
     * sendAnnotationInfo is stored as null at that position. The size check skips the update when
     * rows were removed after the dialog opened and the position is now past the end.
     */
    private void refreshAnnotationData(AnnotationInfo annotationInfo, int position) {
        if (annotationInfo != null) {
            final long annotationList = annotationInfo.getAnnotationList();
            AnnotationInfo annotationInfoNew = sendAnnotationInfo(annotationInfo.getAnnotation(), annotationInfo.getPage(), OutlineActivity.getDocument(), annotationList);
            if (position < annotationInfos.size()) {
                annotationInfos.set(position, annotationInfoNew);
                adapter.notifyItemChanged(position);
            }
        }
    }

    /**
     * Converts one annotation handle into a row. The type code picks the mode, and only the
     * underline, strikeout and non-area highlight branches read the covered text. A type outside
     * the switch leaves the mode at none, so the method returns null. Content, color and the tag
     * list stored under the private key annotation_tag are then read from the same handle.
     */
    private AnnotationInfo sendAnnotationInfo(long annotate, int page, PDFDocument pdfDocument, long annotationList) {
        if (annotate == 0) {
            return null;
        }

        int type = PDFAnnotationTool.getInstance().getAnnotationType(annotate);
        AnnotationMode annotationMode = AnnotationMode.none;
        String selectText = "";
        switch (type) {
            case 11: {
                annotationMode = AnnotationMode.underline;
                selectText = getSelectText(pdfDocument, page, annotate);
            }
            break;
            case 9: {
                float opacity = PDFAnnotation.getInstance().getOpacity(annotate);
                // Opacity of exactly 1 with a subtype other than 5 counts as pencil; any other
                // opacity, for example 0.5, or subtype 5 counts as marker pen.
                if (opacity == 1 && PDFAnnotation.getInstance().getAnnotationSubType(annotate) != 5) {
                    annotationMode = AnnotationMode.pencil;
                } else {
                    annotationMode = AnnotationMode.markerPen;
                }
            }
            break;
            case 13: {
                annotationMode = AnnotationMode.strikeout;
                selectText = getSelectText(pdfDocument, page, annotate);
            }
            break;
            case 1: {
                annotationMode = AnnotationMode.note;
            }
            break;
            case 3: {
                annotationMode = AnnotationMode.text;
            }
            break;
            case 10: {
                int annotationSubType = PDFAnnotationTool.getInstance().getAnnotationSubType(annotate);
                // Subtype 6 is shown as an area highlight with no covered text; every other
                // subtype is a text highlight whose text is read from its quads.
                if (annotationSubType == 6) {
                    annotationMode = AnnotationMode.areaHighlight;
                } else {
                    annotationMode = AnnotationMode.Highlight;
                    selectText = getSelectText(pdfDocument, page, annotate);
                }
            }
            break;
        }

        if (annotationMode == AnnotationMode.none) {
            return null;
        }

        String content = "";
        // Type 3 entries read their content with getAnnotationContentNoPopup; all other types use
        // getAnnotationContent.
        if (type == 3) {
            content = PDFAnnotationTool.getInstance().getAnnotationContentNoPopup(annotate);
        } else {
            content = PDFAnnotationTool.getInstance().getAnnotationContent(annotate);
        }
        int color = PDFAnnotationTool.getInstance().getAnnotationColor(annotate);
        String annotationTag = PDFAnnotationTool.getInstance().getAnnotationPrivateData(annotate, "annotation_tag");
        Gson gson = new Gson();
        // Gson returns null for a null or empty string, so an annotation without stored tags gets
        // a null tag list.
        List<AnnotationTagInfo> annotationTagInfoList = gson.fromJson(annotationTag, new TypeToken<List<AnnotationTagInfo>>() {
        }.getType());
        return new AnnotationInfo(annotationList, annotate, page, annotationMode, content, "0", color, annotationTagInfoList, selectText);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_annotate;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initRecycleView();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset on creation so the background loop of a new instance is allowed to run.
        active = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // active is cleared before dispose, so the io loop stops at its next page or annotation
        // check; if the stream has already finished, nothing changes.
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            active = false;
            loadDisposable.dispose();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //刷新数据
        if (!dataLoaded) {
            dataLoaded = true;
            initData();
        }
        if (fullScreenDialog != null && fullScreenDialog.getCustomView() != null) {
            fullScreenDialog.isShow();
        }
    }

    /**
     * Joins the text under each rect in list order, with no separator; each rect's top-left and
     * bottom-right corners become the start and end points of the selection. A null or empty rect
     * list, or a null document, gives an empty string.
     */
    public String getSelectText(List<RectF> pdfOriginListRect, PDFDocument pdfDocument,
                                int page) {
        if (pdfOriginListRect == null
                || pdfOriginListRect.size() <= 0 || pdfDocument == null) {
            return "";
        }

        StringBuilder selectText = new StringBuilder();
        for (RectF rect : pdfOriginListRect) {
            LogTool.d("getSelectText", "rectf " + rect.toString() + " " + rect.height());
            PointF startPoint = new PointF(rect.left, rect.top);
            PointF endPoint = new PointF(rect.right, rect.bottom);
            LogTool.d("getSelectText", "start " + startPoint.toString() + " end " + endPoint.toString());
            int[] selectCursor = PDFCoreTool.getInstance().getSelectCursor(pdfDocument, page, startPoint, endPoint);
            LogTool.d("getSelectText", "page " + page);
            LogTool.d("getSelectText", "selectCursor " + selectCursor[0] + " " + selectCursor[1]);
            // The cursor returned for this rect is passed unchanged to getSelectChar for the same
            // page, and the text it returns is appended.
            String selectChar = PDFCoreTool.getInstance().getSelectChar(pdfDocument, page, selectCursor);
            selectText.append(selectChar);
        }
        return selectText.toString();
    }
}
