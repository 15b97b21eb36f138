/*
 * Wraps the tag list that Gson reads from the JSON key data_list. When that key is absent, the
 * getter returns null rather than an empty list.
 */
package com.lannorel.amindpdf.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AnnotationTagList implements Serializable {
    @SerializedName("data_list")
    private List<AnnotationTagInfo> annotationTagList;

    public List<AnnotationTagInfo> getAnnotationTagList() {
        return annotationTagList;
    }

    public void setAnnotationTagList(List<AnnotationTagInfo> annotationTagList) {
        this.annotationTagList = annotationTagList;
    }
}
