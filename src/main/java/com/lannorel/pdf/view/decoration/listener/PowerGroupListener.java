package com.lannorel.pdf.view.decoration.listener;

import android.view.View;

/**
 * Names the group of each list row and gives the view drawn as its header.
 */
public interface PowerGroupListener {

    /**
     * @return the group name of the row, or null for a row outside every group
     */
    String getGroupName(int position);

    View getGroupView(int position);
}
