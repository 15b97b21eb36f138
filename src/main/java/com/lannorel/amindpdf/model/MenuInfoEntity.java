/*
 * Describes one menu entry: title, subtitle, icon, text and tint colors, an action given as a type
 * code plus a content string, a target client, an enable flag, a sort key and audit fields. Every
 * member is a plain field with a getter and setter. Nothing parses the colors, times or action
 * content, so each string comes back exactly as stored.
 */
package com.lannorel.amindpdf.model;

import java.io.Serializable;

public class MenuInfoEntity implements Serializable {

	/**
	 * actionContent only makes sense together with actionType. Both are stored raw, and pairing
	 * them is left to whoever reads the entry.
	 */
	private String actionContent;
	private int actionType;
	private String applyClient;
	private String createBy;
	private String createTime;
	/**
	 * enable, actionType, sort and id are primitive ints, so a new instance or a value that was
	 * never set reads 0 rather than null.
	 */
	private int enable;
	private String icon;
	private int id;
	private String lastUpdateBy;
	private String lastUpdateTime;
	private int sort;
	private String subTitle;
	/**
	 * Colors stay strings here, and converting them to color values is left to the caller.
	 */
	private String textColor;
	private String tintColor;
	private String title;

	public String getActionContent() {
		return actionContent;
	}

	public int getActionType() {
		return actionType;
	}

	public String getApplyClient() {
		return applyClient;
	}

	public String getCreateBy() {
		return createBy;
	}

	public String getCreateTime() {
		return createTime;
	}

	public int getEnable() {
		return enable;
	}

	public String getIcon() {
		return icon;
	}

	public int getId() {
		return id;
	}

	public String getLastUpdateBy() {
		return lastUpdateBy;
	}

	public String getLastUpdateTime() {
		return lastUpdateTime;
	}

	public int getSort() {
		return sort;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public String getTextColor() {
		return textColor;
	}

	public String getTintColor() {
		return tintColor;
	}

	public String getTitle() {
		return title;
	}

	public void setActionContent(String actionContent) {
		this.actionContent = actionContent;
	}

	public void setActionType(int actionType) {
		this.actionType = actionType;
	}

	public void setApplyClient(String applyClient) {
		this.applyClient = applyClient;
	}

	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setEnable(int enable) {
		this.enable = enable;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLastUpdateBy(String lastUpdateBy) {
		this.lastUpdateBy = lastUpdateBy;
	}

	public void setLastUpdateTime(String lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public void setTextColor(String textColor) {
		this.textColor = textColor;
	}

	public void setTintColor(String tintColor) {
		this.tintColor = tintColor;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
