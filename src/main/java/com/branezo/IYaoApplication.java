/*
 * Global Application that sets up shared services once at process start: the ActiveAndroid
 * database, a Volley request queue, an ImageLoader built on that queue with an ImageCacheUtil
 * cache, and JPush with debug logging. The static getters hand these out and return null until
 * onCreate has run.
 */
package com.branezo;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.activeandroid.ActiveAndroid;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.branezo.util.ImageCacheUtil;

/**
 * 自定义的全局application
 */
public class IYaoApplication extends Application {
	
	public static RequestQueue requestQueue;
	/**
	 * 上下文
	 */
	private static IYaoApplication application;

	/**
	 * 图片加载器
	 */
	private static ImageLoader mImageLoader;
	
	/**
	 * 图片缓存
	 */
	private static ImageLoader.ImageCache mImageCache ;

	@Override
	public void onCreate() {
		super.onCreate();
		// The request queue is created before the ImageLoader because the loader is built on it.
		ActiveAndroid.initialize(this);
		// 初始化application
		application = this;
		// 初始化requestqueue
		requestQueue = Volley.newRequestQueue(this);
		// 初始化cache
		mImageCache = new ImageCacheUtil();
		// 初始化图片加载器
		mImageLoader = new ImageLoader(requestQueue,mImageCache);
		// 设置日志开关
		JPushInterface.setDebugMode(true); 	
		
		JPushInterface.init(this);     		
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
		// Releases the ActiveAndroid setup made in onCreate.
		ActiveAndroid.dispose();
	}

	/**
	 * 返回更新的application，每次使用都调用此方法
	 */
	public static IYaoApplication getInstance() {
		return application;
	}
	
	public static ImageLoader getImageLoader() {
		return mImageLoader;
	}
	
}
