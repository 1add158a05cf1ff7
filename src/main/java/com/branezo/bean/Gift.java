/*
 * Plain holder of a gift's name, its cost in points and a type string; GiftAdapter shows only the
 * name and cost.
 */
package com.branezo.bean;

/**
 * 礼品
 */
public class Gift {
	private String name;
	private int point;
	private String type;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getPoint() {
		return point;
	}
	public void setPoint(int point) {
		this.point = point;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
}
