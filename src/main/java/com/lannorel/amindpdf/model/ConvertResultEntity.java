/*
 * Holds the outcome of a conversion as a file name plus a signature string. Both are stored
 * exactly as set, and the class is Serializable.
 */
package com.lannorel.amindpdf.model;

import java.io.Serializable;

public class ConvertResultEntity implements Serializable {
    private String fileName;
    private String signature;

    public String getFileName() {
        return fileName;
    }

    public String getSignature() {
        return signature;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
