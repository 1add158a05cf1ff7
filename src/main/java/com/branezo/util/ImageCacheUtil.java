package com.branezo.util;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * 图片内存缓存，最多占用八分之一的可用内存
 */
public class ImageCacheUtil implements ImageLoader.ImageCache {

	private LruCache<String, Bitmap> mCache;

	public ImageCacheUtil() {
		// The limit and each entry are both counted in bytes: an eighth of maxMemory, against
		// rowBytes × height per bitmap. A 100×100 ARGB_8888 bitmap counts 40,000 bytes, and the
		// least recently used entries are evicted first.
		int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		mCache = new LruCache<String, Bitmap>(maxSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};
	}

	@Override
	public Bitmap getBitmap(String url) {
		return mCache.get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		mCache.put(url, bitmap);
	}
}
