package com.lannorel.pdf.manager;

import com.lannorel.pdf.model.Size;
import com.lannorel.pdf.model.SizeF;
import com.lannorel.pdf.utils.FitType;

/**
 * Scales original page sizes to the view. WIDTH fits the widest page to the view width, HEIGHT
 * the tallest page to the view height, BOTH fits the widest and the tallest page inside the view;
 * every page gets that same ratio. With fitEachPage each page is fitted on its own instead.
 */
public class CalculatorLayout {

    private final FitType fitType;
    private final Size viewSize;
    private final boolean fitEachPage;
    private final SizeF optimalMaxWidthPageSize;
    private final SizeF optimalMaxHeightPageSize;
    /**
     * Ratio shared by all pages when fitEachPage is off.
     */
    private final float ratio;

    public CalculatorLayout(FitType fitType, SizeF originalMaxWidthPageSize, SizeF originalMaxHeightPageSize,
                            Size viewSize, boolean fitEachPage) {
        this.fitType = fitType;
        this.viewSize = viewSize;
        this.fitEachPage = fitEachPage;
        float widthRatio = viewSize.getWidth() / originalMaxWidthPageSize.getWidth();
        float heightRatio = viewSize.getHeight() / originalMaxHeightPageSize.getHeight();
        switch (fitType) {
            case HEIGHT:
                ratio = heightRatio;
                break;
            case BOTH:
                ratio = Math.min(widthRatio, heightRatio);
                break;
            default:
                ratio = widthRatio;
                break;
        }
        optimalMaxWidthPageSize = calculate(originalMaxWidthPageSize);
        optimalMaxHeightPageSize = calculate(originalMaxHeightPageSize);
    }

    public SizeF calculate(SizeF pageSize) {
        if (pageSize.getWidth() <= 0 || pageSize.getHeight() <= 0) {
            return new SizeF(0, 0);
        }
        float scale = ratio;
        if (fitEachPage) {
            float widthRatio = viewSize.getWidth() / pageSize.getWidth();
            float heightRatio = viewSize.getHeight() / pageSize.getHeight();
            switch (fitType) {
                case HEIGHT:
                    scale = heightRatio;
                    break;
                case BOTH:
                    scale = Math.min(widthRatio, heightRatio);
                    break;
                default:
                    scale = widthRatio;
                    break;
            }
        }
        return new SizeF(pageSize.getWidth() * scale, pageSize.getHeight() * scale);
    }

    public SizeF getOptimalMaxWidthPageSize() {
        return optimalMaxWidthPageSize;
    }

    public SizeF getOptimalMaxHeightPageSize() {
        return optimalMaxHeightPageSize;
    }
}
