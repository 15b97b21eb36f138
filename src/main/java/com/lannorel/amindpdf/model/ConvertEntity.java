package com.lannorel.amindpdf.model;

/**
 * The server's receipt for an uploaded conversion: its signature and time stamp identify the job.
 */
public class ConvertEntity {
    private String signature;
    private long timeStamp;

    public String getSignature() {
        return signature;
    }

    public long getTimeStamp() {
        return timeStamp;
    }
}
