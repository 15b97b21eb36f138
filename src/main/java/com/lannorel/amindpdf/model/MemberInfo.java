/*
 * Carries a user's membership period twice over: as long timestamps for the current and original
 * start and end, and as preformatted start and end date strings. It also holds an expiry flag and
 * a purchase token. Gson fills each field from the key named in its annotation, and every
 * annotated key here equals its field name. isExpired turns the int flag into a boolean, and
 * toString prints every field.
 */
package com.lannorel.amindpdf.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/*--------------------------------------------------
*>> 会员对象
*-------------------------------------------------- */
public class MemberInfo implements Serializable {

    /**
     * The timestamps are primitive longs, so a missing key leaves 0, which callers cannot tell
     * apart from a real zero.
     */
    @SerializedName("originalMemberStartTimeStamp")
    private long originalMemberStartTimeStamp;
    @SerializedName("memberEndTimeStamp")
    private long memberEndTimeStamp;
    @SerializedName("originalMemberEndTimeStamp")
    private long originalMemberEndTimeStamp;
    @SerializedName("memberStartTimeStamp")
    private long memberStartTimeStamp;
    @SerializedName("expired")
    private int expired;
    @SerializedName("memberStartTimeDate")
    private String memberStartTimeDate;
    @SerializedName("memberEndTimeDate")
    private String memberEndTimeDate;
    @SerializedName("purchaseToken")
    private String purchaseToken;

    public long getOriginalMemberStartTimeStamp() {
        return originalMemberStartTimeStamp;
    }

    public void setOriginalMemberStartTimeStamp(long originalMemberStartTimeStamp) {
        this.originalMemberStartTimeStamp = originalMemberStartTimeStamp;
    }

    public long getMemberEndTimeStamp() {
        return memberEndTimeStamp;
    }

    public void setMemberEndTimeStamp(long memberEndTimeStamp) {
        this.memberEndTimeStamp = memberEndTimeStamp;
    }

    public long getOriginalMemberEndTimeStamp() {
        return originalMemberEndTimeStamp;
    }

    public void setOriginalMemberEndTimeStamp(long originalMemberEndTimeStamp) {
        this.originalMemberEndTimeStamp = originalMemberEndTimeStamp;
    }

    public long getMemberStartTimeStamp() {
        return memberStartTimeStamp;
    }

    public void setMemberStartTimeStamp(long memberStartTimeStamp) {
        this.memberStartTimeStamp = memberStartTimeStamp;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public int getExpired() {
        return expired;
    }

    public void setExpired(int expired) {
        this.expired = expired;
    }

    public String getMemberStartTimeDate() {
        return memberStartTimeDate;
    }

    public void setMemberStartTimeDate(String memberStartTimeDate) {
        this.memberStartTimeDate = memberStartTimeDate;
    }

    public String getMemberEndTimeDate() {
        return memberEndTimeDate;
    }

    public void setMemberEndTimeDate(String memberEndTimeDate) {
        this.memberEndTimeDate = memberEndTimeDate;
    }


    /**
     * Any positive value counts as expired: 1 or 2 give true, while 0 and negative values give
     * false. A missing JSON key leaves 0, so an absent flag reads as not expired.
     */
    public boolean isExpired() {
        return expired > 0;
    }

    /**
     * Wraps the three string fields in quotes and prints the numbers bare, so a null string shows
     * as 'null' inside quotes.
     */
    @Override
    public String toString() {
        return "MemberInfo{" +
                "originalMemberStartTimeStamp=" + originalMemberStartTimeStamp +
                ", memberEndTimeStamp=" + memberEndTimeStamp +
                ", originalMemberEndTimeStamp=" + originalMemberEndTimeStamp +
                ", memberStartTimeStamp=" + memberStartTimeStamp +
                ", expired=" + expired +
                ", memberStartTimeDate='" + memberStartTimeDate + '\'' +
                ", memberEndTimeDate='" + memberEndTimeDate + '\'' +
                ", purchaseToken='" + purchaseToken + '\'' +
                '}';
    }
}
