/*
 * Binds a grid of PDF page thumbnails for a page manager. Each Pages item in the shared list holds
 * that page's selection and rotation state. For each row, convert sizes the card from the
 * available width, reads the page size on BackgroundThread and fits it to the card width. It then
 * applies the selection visuals and calls loadPdfBitmap, which takes the bitmap from ImageCache or
 * renders it through PDFCoreTool and caches it. A view tag holding the page id stops a bitmap from
 * landing in a row that has since been rebound to another page.
 */
package com.lannorel.amindpdf.module.pdf.pdf.pagemanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.bean.Pages;
import com.lannorel.amindpdf.utils.RxUtil;
import com.lannorel.pdf.core.pdf.PDFCoreTool;
import com.lannorel.pdf.manager.ImageCache;
import com.lannorel.pdf.model.PDFDocument;
import com.lannorel.pdf.model.SizeF;
import com.lannorel.pdf.task.BackgroundThread;
import com.lannorel.pdf.utils.Const;
import com.bumptech.glide.Glide;
import com.google.android.material.card.MaterialCardView;
import com.mine.tools.LogTool;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseDragAdapter;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class pageManagerAdapter extends SuperBaseDragAdapter<Pages> {

    private Context context;
    private PDFDocument pdfDocument;
    /**
     * Total width that the grid splits among displayCount columns; setWidth changes it only for
     * rows bound afterwards.
     */
    private int width;
    private ImageCache imageCache;
    private boolean showSelectView = false;
    /**
     * Target state for the next selectAll call; selectAll flips it on every call.
     */
    private boolean allSelected = false;
    private int rotateDegree = 90;
    private boolean showImageInfo = true;
    /**
     * Same list that is passed to the superclass, so the selection and rotation changes made here
     * are what the rows bind from.
     */
    private List<Pages> pages;
    private int displayCount;

    public pageManagerAdapter(Context context, List<Pages> data, PDFDocument pdfDocument, int pageManageWidth, ImageCache imageCache, int displayCount) {
        super(context, data);
        this.context = context;
        this.pdfDocument = pdfDocument;
        this.width = pageManageWidth;
        this.imageCache = imageCache;
        this.pages = data;
        this.displayCount = displayCount;


    }

    /**
     * Scales a page size to maxWidth, keeping its aspect ratio and rounding the height down; a
     * 600x800 page at maxWidth 285 gives ratio 0.75 and size 285x380. Callers must rule out a zero
     * height or width first.
     */
    private SizeF fitWidth(SizeF size, float maxWidth) {
        float ratio;
        float width;
        float height;
        ratio = size.getWidth() / size.getHeight();
        height = (float) Math.floor(maxWidth / ratio);
        width = maxWidth;
        return new SizeF(width, height);
    }

    @Override
    protected int getItemLayoutId(int position, Pages item) {
        return R.layout.item_pages_page;
    }

    @Override
    protected void convert(BaseViewHolder helper, Pages item, int position) {
        final AppCompatImageView imageView = helper.getView(R.id.item_page);
        final AppCompatImageView selectView = helper.getView(R.id.pdf_select_iv);
        final MaterialCardView cardLayout = helper.getView(R.id.item_page_);

        helper.setText(R.id.pdf_tv_number, String.valueOf(position + 1));
        /** 重设图片大小 **/
        double v = 0.5;
        // Divides the width by the column count plus half a column; with width 1000 and
        // displayCount 3, each card is (int)(1000 / 3.5) = 285 px wide and 399 px tall after the
        // 1.4 factor below.
        final int pagewidth = (int) (width / (displayCount + v));

        // The cast requires the card's layout params to be GridLayoutManager.LayoutParams; any
        // other type throws ClassCastException.
        ViewGroup.MarginLayoutParams lp = (GridLayoutManager.LayoutParams) cardLayout.getLayoutParams();
        lp.width = pagewidth;
        lp.height = (int) (pagewidth * 1.4);
        // When thumbnails are off, the row gets only a white placeholder and no page is read or
        // rendered.
        if (showImageInfo) {
            BackgroundThread.post(new Runnable() {
                @Override
                public void run() {
                    SizeF pageSize;
                    pageSize = PDFCoreTool.getInstance().getPageSizeNoParse(pdfDocument, position);
                    LogTool.d("pageManager", pageSize.toString());

                    // A zero dimension skips the row entirely, which keeps fitWidth from dividing
                    // by zero.
                    if (pageSize.getHeight() == 0 || pageSize.getWidth() == 0) {
                        return;
                    }
                    final SizeF fittedSize = fitWidth(pageSize, pagewidth);
                    RxUtil.RxMessageQUE(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            int w = (int) fittedSize.getWidth();
                            int h = (int) fittedSize.getHeight();
                            // Selection visuals are applied inside the same callback as the image
                            // load, so they only appear once the page size is known.
                            selectView.setSelected(item.isSelected());
                            if (showSelectView) {
                                selectView.setVisibility(View.VISIBLE);
                            } else {
                                selectView.setVisibility(View.GONE);
                            }
                            if (item.isSelected()) {
                                selectView.setImageResource(R.drawable.item_pdf_manager_selected);
                                cardLayout.setForeground(ContextCompat.getDrawable(context, R.drawable.bg_item_page_selector));
                            } else {
                                selectView.setImageResource(R.drawable.item_pdf_manager_select);
                                cardLayout.setForeground(ContextCompat.getDrawable(context, R.color.transparent));
                            }

                            // The page id becomes the view tag, which loadPdfBitmap later compares
                            // against to detect that a recycled view now shows another page.
                            final String key = String.valueOf(item.getId());
                            imageView.setTag(key);

                            // w and h come from the fitted size, so the rendered bitmap keeps the
                            // page's own aspect ratio rather than the card's fixed 1.4 ratio.
                            loadPdfBitmap(key, w, h, position, imageView, item);
                        }
                    });
                }
            });

        } else {
            imageView.setImageResource(R.color.white);
        }


    }

    /**
     * Takes the bitmap for key from ImageCache, or renders page position at w by h on
     * BackgroundThread and caches it. In both cases the bitmap is set only while the view's tag
     * still equals key, and the item's rotation is applied as a view rotation rather than by
     * re-rendering.
     */
    public void loadPdfBitmap(String key, int w, int h, final int position, final AppCompatImageView imageView, final Pages item) {
        // A one-element array lets the lambda below replace the bitmap while the variable itself
        // stays effectively final.
        final Bitmap[] bitmap = {imageCache.getBitmap(key)};
        if (bitmap[0] != null) {
            RxUtil.RxMessageQUE(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) throws Exception {
                    // A mismatched tag means the view was rebound to another page in the meantime,
                    // so it is blanked instead of showing this page.
                    if (imageView.getTag().toString().equals(key)) {
                        imageView.setImageBitmap(bitmap[0]);
                        imageView.setRotation(item.getRotate());
                    } else {
                        imageView.setImageResource(R.color.white);
                    }
                }
            });
        } else {
            BackgroundThread.post(()-> {
                // Takes a w-by-h RGB_565 bitmap from Glide's pool, possibly a reused one, and
                // renders the whole page into its full area.
                bitmap[0] = Glide.get(context).getBitmapPool().get(w
                        , h, Bitmap.Config.RGB_565);
                PDFCoreTool.getInstance()
                        .renderPageBitmap(pdfDocument, bitmap[0], position,
                                0, 0, bitmap[0].getWidth(), bitmap[0].getHeight(), true);
                String pageKey;
                // Reads the page's native pointer while holding the lock on the document's page
                // list, and stores it under a separate tag id so the key tag stays untouched.
                synchronized (pdfDocument.nativePagesPtr) {
                    pageKey = String.valueOf(pdfDocument.nativePagesPtr
                            .get(position).nativePagesPtr);
                }
                imageView.setTag(R.id.tag_bitmap,
                        pageKey);
                imageCache.addBitmap(key, bitmap[0]);

                RxUtil.RxMessageQUE(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (imageView.getTag().toString().equals(key)) {
                            imageView.setImageBitmap(bitmap[0]);
                            imageView.setRotation(item.getRotate());
                        } else {
                            imageView.setImageResource(R.color.white);
                        }
                    }
                });

            });
        }

    }

    /**
     * Enables auto save, then on BackgroundThread rotates each selected page both in the native
     * document and in its Pages item. All rows are refreshed once the loop ends.
     */
    public void rotateSelectPage() {
        Const.autoSaveEnabled = true;
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < pages.size(); i++) {
                    if (pages.get(i).isSelected()) {
                        int newRotation = pages.get(i).getRotate() + rotateDegree;
                        // Wraps at a full turn: a page at 270 would reach 360 and is stored as 0.
                        if (newRotation >= 360) {
                            newRotation = 0;
                        }
                        // The document and the model are rotated together, so the view rotation
                        // applied in loadPdfBitmap matches the document.
                        PDFCoreTool.getInstance().rotateSelectPage(pdfDocument, i);
                        pages.get(i).setRotate(newRotation);
                    }

                }
                RxUtil.RxMessageQUE(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        notifyItemRangeChanged(0, pages.size() + 1);

                    }
                });
            }
        });
    }

    /**
     * Returns 0 both when page 0 is the first selected page and when nothing is selected.
     */
    public int getFirstSelectPage() {
        for (int i = 0; i < pages.size(); i++) {
            if (pages.get(i).isSelected()) {
                return i;
            }
        }
        return 0;
    }

    public int getSelectPage() {
        int count = 0;
        for (Pages page : pages) {
            if (page.isSelected()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns the selected indices in ascending order, e.g. selections at 1 and 4 give [1, 4];
     * with nothing selected it returns an empty array.
     */
    public int[] getSelectPageIndex() {
        int selectPage = getSelectPage();
        int[] ints = new int[selectPage];
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < pages.size(); i++) {
            if (pages.get(i).isSelected()) {
                list.add(i);
            }
        }
        for (int i = 0; i < ints.length; i++) {
            ints[i] = list.get(i);
        }
        return ints;
    }

    public void cleanSelectPage() {
        for (Pages page : pages) {
            page.setSelected(false);
        }
    }

    public void selectAll() {
        // Toggles rather than sets, so two calls in a row first select and then clear every page.
        allSelected = !allSelected;
        for (Pages page : pages) {
            page.setSelected(allSelected);
        }
        notifyItemRangeChanged(0, pages.size() + 1);
    }

    /**
     * Flips one page's selection and rebinds the rows so its checkbox and card overlay refresh.
     */
    public void setSelectStates(int position) {
        Pages page = pages.get(position);
        if (page.isSelected()) {
            page.setSelected(false);
        } else {
            page.setSelected(true);
        }
        notifyItemRangeChanged(0, pages.size() + 1);
    }

    public int getWidth() {
        return width;
    }


    /**
     * Takes effect only at the next bind, since no refresh is triggered here.
     */
    public void setShowImageInfo(boolean showImageInfo) {
        this.showImageInfo = showImageInfo;
    }

    public void setShowSelectView(boolean showSelectView) {
        this.showSelectView = showSelectView;
        notifyItemRangeChanged(0, pages.size() + 1);

    }

    public void swapSelectView(int from, int to) {
        notifyItemRangeChanged(0, pages.size() + 1);
    }

    public void setWidth(int width) {
        this.width = width;
    }


    /**
     * Uses the position as the item id, so ids follow positions rather than pages.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
