package com.lannorel.pdf.view.decoration.listener;

public interface OnGroupClickListener {
    /**
     * @param position first row of the tapped group
     * @param id       id of the header's child view under the tap, or of the header itself
     */
    void onClick(int position, int id);
}
