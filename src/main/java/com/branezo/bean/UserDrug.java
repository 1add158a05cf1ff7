/*
 * Mutable holder for one drug row: three string properties, each null until set, with getters and
 * setters that check nothing.
 */
package com.branezo.bean;

/**
 * 药箱中的药品
 */
public class UserDrug {
	private String did;
	private String dids;
	private String name;

	public String getDid() {
		return did;
	}
	public void setDid(String did) {
		this.did = did;
	}
	public String getDids() {
		return dids;
	}
	public void setDids(String dids) {
		this.dids = dids;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
