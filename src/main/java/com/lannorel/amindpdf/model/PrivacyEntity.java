package com.lannorel.amindpdf.model;

/**
 * Where the privacy policy page is: its url and how the url is given (urlType).
 */
public class PrivacyEntity {
    private int urlType;
    private String url;

    public int getUrlType() {
        return urlType;
    }

    public String getUrl() {
        return url;
    }
}
