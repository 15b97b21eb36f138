/*
 * Declares one method that returns the layout id an item uses.
 */
package com.lannorel.amindpdf.view.treeadapter;

public interface LayoutItemType {
    int getLayoutId();
}
