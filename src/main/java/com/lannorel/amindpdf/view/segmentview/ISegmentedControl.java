/*
 * Gives a segmented control its segment count, and each segment's name and item by position.
 */
package com.lannorel.amindpdf.view.segmentview;

public interface ISegmentedControl {
    int getCount();

    String getName(int position);

    SegmentedControlItem getItem(int position);
}
