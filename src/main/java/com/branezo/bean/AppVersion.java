/*
 * Plain data holder for app version details: three text fields and an integer isUpdate flag, each
 * reached only through a getter and setter with no checks.
 */
package com.branezo.bean;

/**
 * App版本信息
 */
public class AppVersion {
	private String version;
	private String url;
	private String description;
	private int isUpdate;

	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public int getIsUpdate() {
		return isUpdate;
	}
	public void setIsUpdate(int isUpdate) {
		this.isUpdate = isUpdate;
	}
}
