/*
 * Holds the details of one subscription product: display texts, formatted prices, prices in
 * micros, a currency code, billing periods, a type and a token. It has no logic: setters store
 * values as given and getters return them. With no @SerializedName annotations, any
 * reflection-based JSON mapping must use keys spelled exactly like these fields, which mix
 * camelCase and snake_case, such as price_amount_micros.
 */
package com.lannorel.amindpdf.model;

import java.io.Serializable;

public class GoogleSubsEntity implements Serializable {
	private String description;
	private String introductoryPrice;
	/**
	 * Micros are millionths of a currency unit, so 4990000 means 4.99. As an int, this field holds
	 * at most 2147483647, about 2147.48 units.
	 */
	private int introductoryPriceAmountMicros;
	private int introductoryPriceCycles;
	/**
	 * The period strings and introductoryPriceCycles stay as received. This class parses no
	 * periods, so a caller that needs a duration must read the string itself.
	 */
	private String introductoryPricePeriod;
	private String price;
	/**
	 * The numeric counterpart of price: price holds formatted text, while this field holds the
	 * amount in micros and is read together with price_currency_code.
	 */
	private int price_amount_micros;
	private String price_currency_code;
	private String productId;
	private String skuDetailsToken;
	private String subscriptionPeriod;
	private String title;
	private String type;

	public String getDescription() {
		return description;
	}

	public String getIntroductoryPrice() {
		return introductoryPrice;
	}

	public int getIntroductoryPriceAmountMicros() {
		return introductoryPriceAmountMicros;
	}

	public int getIntroductoryPriceCycles() {
		return introductoryPriceCycles;
	}

	public String getIntroductoryPricePeriod() {
		return introductoryPricePeriod;
	}

	public String getPrice() {
		return price;
	}

	public int getPrice_amount_micros() {
		return price_amount_micros;
	}

	public String getPrice_currency_code() {
		return price_currency_code;
	}

	public String getProductId() {
		return productId;
	}

	public String getSkuDetailsToken() {
		return skuDetailsToken;
	}

	public String getSubscriptionPeriod() {
		return subscriptionPeriod;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setIntroductoryPrice(String introductoryPrice) {
		this.introductoryPrice = introductoryPrice;
	}

	public void setIntroductoryPriceAmountMicros(int introductoryPriceAmountMicros) {
		this.introductoryPriceAmountMicros = introductoryPriceAmountMicros;
	}

	public void setIntroductoryPriceCycles(int introductoryPriceCycles) {
		this.introductoryPriceCycles = introductoryPriceCycles;
	}

	public void setIntroductoryPricePeriod(String introductoryPricePeriod) {
		this.introductoryPricePeriod = introductoryPricePeriod;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setPrice_amount_micros(int price_amount_micros) {
		this.price_amount_micros = price_amount_micros;
	}

	public void setPrice_currency_code(String price_currency_code) {
		this.price_currency_code = price_currency_code;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setSkuDetailsToken(String skuDetailsToken) {
		this.skuDetailsToken = skuDetailsToken;
	}

	public void setSubscriptionPeriod(String subscriptionPeriod) {
		this.subscriptionPeriod = subscriptionPeriod;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(String type) {
		this.type = type;
	}
}
