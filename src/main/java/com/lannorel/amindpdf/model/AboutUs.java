/*
 * Holds one about-us record with a title, body text, audit fields and a page link, filled through
 * setters and read through getters. Only getHtmlUrl derives anything: it returns the stored link
 * unchanged when WebViewTool.matchURLAddress accepts it, and otherwise puts RetrofitHelper.fileUrl
 * in front of it.
 */
package com.lannorel.amindpdf.model;

import com.lannorel.amindpdf.network.RetrofitHelper;
import com.mine.tools.WebViewTool;

public class AboutUs {
    private String content;
    private String createTime;
    private String createUserId;
    private String htmlUrl;
    private int id;
    private String modifyTime;
    private int modifyUserId;
    private String title;

    public String getContent() {
        return this.content;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public String getCreateUserId() {
        return this.createUserId;
    }

    /**
     * Example: a stored value that matchURLAddress rejects, say "a/b.html", comes back as
     * RetrofitHelper.fileUrl followed by "a/b.html". setHtmlUrl keeps the raw form, so the prefix
     * is read and added on every call and is never stored.
     */
    public String getHtmlUrl() {
        if (WebViewTool.matchURLAddress(this.htmlUrl)) {
            return this.htmlUrl;
        }
        return RetrofitHelper.fileUrl + this.htmlUrl;
    }

    public int getId() {
        return this.id;
    }

    public String getModifyTime() {
        return this.modifyTime;
    }

    public int getModifyUserId() {
        return this.modifyUserId;
    }

    public String getTitle() {
        return this.title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setModifyUserId(int modifyUserId) {
        this.modifyUserId = modifyUserId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
