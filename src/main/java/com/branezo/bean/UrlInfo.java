/*
 * ActiveAndroid row in the "UrlInfo" table that pairs a URL string with a long timestamp ts,
 * stored in the url and ts columns.
 */
package com.branezo.bean;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * URL及其更新时间
 */
@Table(name = "UrlInfo")
public class UrlInfo extends Model {
	@Column(name = "url")
	private String url;
	@Column(name = "ts")
	private long ts;

	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public long getTs() {
		return ts;
	}
	public void setTs(long ts) {
		this.ts = ts;
	}
}
