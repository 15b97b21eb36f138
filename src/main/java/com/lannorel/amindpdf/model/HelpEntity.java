/*
 * Holds one help article with a title, body text, audit fields and a link, filled by setters.
 * getHelpUrl is its only derived value: the stored helpUrl comes back unchanged when
 * WebViewTool.matchURLAddress accepts it, and otherwise gets RetrofitHelper.fileUrl put in front.
 */
package com.lannorel.amindpdf.model;

import com.lannorel.amindpdf.network.RetrofitHelper;
import com.mine.tools.WebViewTool;

public class HelpEntity {
    private String content;
    private String createTime;
    private int createUserId;
    private String helpUrl;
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

    public int getCreateUserId() {
        return this.createUserId;
    }

    /**
     * Example: a stored value the check rejects, say "faq.html", yields RetrofitHelper.fileUrl
     * followed by "faq.html". setHelpUrl keeps the raw form, so the prefix is added on every read
     * and never stored.
     */
    public String getHelpUrl() {
        if (WebViewTool.matchURLAddress(this.helpUrl)) {
            return this.helpUrl;
        }
        return RetrofitHelper.fileUrl + this.helpUrl;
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

    public void setCreateUserId(int createUserId) {
        this.createUserId = createUserId;
    }

    public void setHelpUrl(String helpUrl) {
        this.helpUrl = helpUrl;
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
