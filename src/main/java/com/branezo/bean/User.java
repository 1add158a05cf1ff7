/*
 * The logged-in user. It is both an ActiveAndroid row in the "User" table and the object fastjson
 * builds from the login response, and AppConfig.user holds the current one. The point value is
 * overwritten from the server's reply after each scan, so this class never computes it.
 */
package com.branezo.bean;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * 登录用户
 */
@Table(name = "User")
public class User extends Model {
	@Column(name = "phone")
	private String phone;
	@Column(name = "nickname")
	private String nickname;
	@Column(name = "address")
	private String address;
	@Column(name = "point")
	private int point;
	@Column(name = "img")
	private String img;

	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public int getPoint() {
		return point;
	}
	public void setPoint(int point) {
		this.point = point;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
}
