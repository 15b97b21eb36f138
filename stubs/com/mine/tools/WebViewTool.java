/*
 * Stand-in for the maker's helper library com.mine.tools, which no registry serves: written from the
 * app's calls, with only the members it uses (see README.md).
 */
package com.mine.tools;

import java.util.regex.Pattern;

/** Recognises web addresses. */
public final class WebViewTool {
    private static final Pattern URL = Pattern.compile("^(https?|ftp)://[^\\s/$.?#][^\\s]*$", Pattern.CASE_INSENSITIVE);

    private WebViewTool() {
    }

    /** True for a whole http, https or ftp address; false for a relative path or null. */
    public static boolean matchURLAddress(String text) {
        return text != null && URL.matcher(text.trim()).matches();
    }
}
