/*
 * Holds one configuration entry: an integer value addressed by keyName, with a numeric id and a
 * cnName label. The explicit empty constructor leaves the strings null and the numbers 0.
 */
package com.lannorel.amindpdf.model;

public class ConfigEnity {
	private int id;
	private String keyName;
	private int value;
	private String cnName;

	public ConfigEnity() { }

	public String getCnName() {
		return cnName;
	}

	public int getId() {
		return id;
	}

	public String getKeyName() {
		return keyName;
	}

	public int getValue() {
		return value;
	}

	public void setCnName(String cnName) {
		this.cnName = cnName;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setKeyName(String keyName) {
		this.keyName = keyName;
	}

	public void setValue(int value) {
		this.value = value;
	}
}
