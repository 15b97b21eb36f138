/*
 * Holds a page id, a selected flag and a rotation value.
 */
package com.lannorel.amindpdf.bean;

public class Pages {
    private int id;
    private boolean selected;
    /**
     * Starts at 0. setRotate stores any int without a range check.
     */
    private int rotate = 0;

    public int getId() {
        return id;
    }

    public int getRotate() {
        return rotate;
    }

    public boolean isSelected() {
        return selected;
    }


    public void setId(int id) {
        this.id = id;
    }

    public void setRotate(int rotate) {
        this.rotate = rotate;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Reports only id and selected and leaves rotate out, so a rotated page prints the same as an
     * unrotated one with the same id.
     */
    @Override
    public String toString() {
        return "Pages{" +
                "id=" + id +
                ", selected=" + selected +
                '}';
    }
}
