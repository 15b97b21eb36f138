/*
 * Describes one purchasable membership kind: ids and type codes, display texts, list and promotion
 * prices as strings, store SKU details, and ordering and status flags. Every numeric field is a
 * boxed Integer or Long, so a key missing from the JSON stays null instead of becoming 0. Callers
 * that unbox a getter result into int or long get a NullPointerException in that case. The last
 * three fields carry no annotation, so under default Gson settings they map only to keys spelled
 * exactly priceAmountMicros, priceCurrencyCode and introductoryPriceAmountMicros.
 */
package com.lannorel.amindpdf.model;

import com.google.gson.annotations.SerializedName;

public class MemberKindEntity {
    /**
     * Every annotated key matches its field name, so renaming a field here changes the field but
     * not the JSON key it reads.
     */
    @SerializedName("id")
    private Integer id;
    @SerializedName("title")
    private String title;
    //会员图标

    @SerializedName("icon")
    private String icon;
    @SerializedName("subTitle")
    private String subTitle;
    //会员价格
    @SerializedName("price")
    private String price;
    //会员促销价格
    @SerializedName("promotionPrice")
    private String promotionPrice;
    /**
     * clientType and memberType are raw Integer codes that this class does not interpret.
     */
    @SerializedName("clientType")
    private Integer clientType;
    @SerializedName("memberType")
    private Integer memberType;
    @SerializedName("remark")
    private String remark;
    //推荐语
    @SerializedName("recommendTitle")
    private String recommendTitle;
    /**
     * iapSkuId, iapTitle and iapRemark hold the store product identity and texts as strings. Price
     * holds display text, while priceAmountMicros holds the number.
     */
    @SerializedName("iapSkuId")
    private String iapSkuId;
    @SerializedName("iapTitle")
    private String iapTitle;
    @SerializedName("iapRemark")
    private String iapRemark;

    /**
     * sort, status and recommend are stored as Integer codes. This class neither sorts nor filters
     * by them, and a null sort must be handled before comparing.
     */
    @SerializedName("sort")
    private Integer sort;
    @SerializedName("status")
    private Integer status;
    @SerializedName("recommend")
    private Integer recommend;
    /**
     * Micros are millionths of the currency unit, so 4990000 stands for 4.99. A Long holds any
     * realistic price, and null means no value was set.
     */
    private Long priceAmountMicros;
    private String priceCurrencyCode;
    //优惠价格
    private Long introductoryPriceAmountMicros;

    public Integer getClientType() {
        return clientType;
    }

    public String getIapRemark() {
        return iapRemark;
    }

    public String getIapSkuId() {
        return iapSkuId;
    }

    public String getIapTitle() {
        return iapTitle;
    }

    public String getIcon() {
        return icon;
    }

    public Integer getId() {
        return id;
    }



    public Long getIntroductoryPriceAmountMicros() {
        return introductoryPriceAmountMicros;
    }

    public Integer getMemberType() {
        return memberType;
    }

    public String getPrice() {
        return price;
    }

    public Long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public String getPromotionPrice() {
        return promotionPrice;
    }

    public Integer getRecommend() {
        return recommend;
    }

    public String getRecommendTitle() {
        return recommendTitle;
    }

    public String getRemark() {
        return remark;
    }

    public Integer getSort() {
        return sort;
    }

    public Integer getStatus() {
        return status;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setClientType(Integer clientType) {
        this.clientType = clientType;
    }

    public void setIapRemark(String iapRemark) {
        this.iapRemark = iapRemark;
    }

    public void setIapSkuId(String iapSkuId) {
        this.iapSkuId = iapSkuId;
    }

    public void setIapTitle(String iapTitle) {
        this.iapTitle = iapTitle;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(Integer id) {
        this.id = id;
    }



    public void setIntroductoryPriceAmountMicros(Long introductoryPriceAmountMicros) {
        this.introductoryPriceAmountMicros = introductoryPriceAmountMicros;
    }

    public void setMemberType(Integer memberType) {
        this.memberType = memberType;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPriceAmountMicros(Long priceAmountMicros) {
        this.priceAmountMicros = priceAmountMicros;
    }

    public void setPriceCurrencyCode(String priceCurrencyCode) {
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public void setPromotionPrice(String promotionPrice) {
        this.promotionPrice = promotionPrice;
    }

    public void setRecommend(Integer recommend) {
        this.recommend = recommend;
    }

    public void setRecommendTitle(String recommendTitle) {
        this.recommendTitle = recommendTitle;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
