/*
 * Describes one annotation tag as a name, a color, a tag type and a system flag. Gson maps the
 * snake_case JSON keys tag_type and is_sys onto the camelCase fields. It is Serializable, so tags
 * can be written with Java serialization, including inside AnnotationTagList.
 */
package com.lannorel.amindpdf.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/*--------------------------------------------------
*
* 标签类
* --------------------------------------------------
*/
public class AnnotationTagInfo implements Serializable {

    @SerializedName("name")
    private String name;
    @SerializedName("color")
    private String color;
    @SerializedName("tag_type")
    private String tagType;
    @SerializedName("is_sys")
    private int isSys;

    public AnnotationTagInfo(String name, String color, String tagType, int isSys) {
        this.name = name;
        this.color = color;
        this.tagType = tagType;
        this.isSys = isSys;
    }

    /**
     * The no-argument constructor leaves every string null and isSys at 0. Gson uses a no-argument
     * constructor when one is present, so a parsed tag starts from this state.
     */
    public AnnotationTagInfo(){}


    public AnnotationTagInfo(String name){this.name=name;}

    public String getColor() {
        return color;
    }

    public int getIsSys() {
        return isSys;
    }

    public String getName() {
        return name;
    }

    public String getTagType() {
        return tagType;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setIsSys(int isSys) {
        this.isSys = isSys;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTagType(String tagType) {
        this.tagType = tagType;
    }
}
