/*
 * Holds app-wide static settings and shared mutable state: fixed server URL bases, the signed-in
 * user, and an article list that other screens read and write. refreshUser posts the phone number
 * to the user-refresh endpoint. On success it replaces the static user with the parsed response
 * and saves that user's phone through DBUtil. Errors and failures do nothing, so the previous user
 * stays in place.
 */
package com.branezo.config;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.branezo.bean.Article;
import com.branezo.bean.User;
import com.branezo.util.DBUtil;
import com.branezo.util.IRequestCallback;
import com.branezo.util.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppConfig {
	public static final String appName = "智慧药箱";                              //App的名字
	public static final String HOST = "http://medkit.example";                    //App的域名
	public static final String baseImgUrl = "http://medkit.example";              //App的图片域名
	public static final String baseUrl = "http://medkit.example/iyao/mob/";       //默认主域名
	public static final String pageUrl = "http://medkit.example/iyao/page/";      //页面主域名
	public static final String requestUrl = "";

	public static String deviceId;
	private static String uid = null;
	public static String IMToken = "";                      //IMToken信息
	public static User user = null;                         //用户信息
	/**
	 * Starts as an empty list, so getArticleList returns a list rather than null until
	 * setArticleList is given null.
	 */
	public static List<Article> articleList = new ArrayList<Article>();              //文章信息
	public static String EXTRA_BUNDLE = "extraBundle";

	public static User getUser(){
		return user;
	}
	public static void refreshUser(String phone,Context context){
		Map<String,Object> param = new HashMap<String, Object>();
		param.put("phone",phone);
		RequestManager.getInstance().callURL(context, "um/refreshUser.do", param, new IRequestCallback() {
			@Override
			public void onResponse(String response) {
				user = JSON.parseObject(response,User.class);
				DBUtil.saveUser(user.getPhone());
			}

			@Override
			public void errorResponse(VolleyError error) {

			}

			@Override
			public void failResponse(int resultCode, String resultMsg) {

			}
		},true);
	}
	public static List<Article> getArticleList(){
		return articleList;
	}
	/**
	 * Keeps the caller's list reference itself, so later changes to that list show through
	 * getArticleList.
	 */
	public static void setArticleList(List<Article> al){
		articleList = al;
	}
}
