/*
 * Holds the changeable display name of one segment of a segmented control.
 */
package com.lannorel.amindpdf.view.segmentview;

public class SegmentedControlItem {
    private String name;

    public SegmentedControlItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
