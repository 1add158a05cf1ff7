/*
 * Tree node for indications: each has an id, a name and a list i2s of child indications. The
 * no-argument constructor and setters let JSON.parseArray in AppData fill instances from the
 * bundled JSON.
 */
package com.branezo.bean;

import java.util.List;

/**
 * 适应症，大类的i2s为其小类
 */
public class Indication {
	private int id;
	private String name;
	private List<Indication> i2s;

	public Indication() {
	}

	public Indication(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public List<Indication> getI2s() {
		return i2s;
	}
	public void setI2s(List<Indication> i2s) {
		this.i2s = i2s;
	}
}
