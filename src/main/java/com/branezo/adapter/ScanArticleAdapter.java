/*
 * Uses the rows of ArticleAdapter unchanged for the articles returned by a scan.
 */
package com.branezo.adapter;

import android.content.Context;

import com.branezo.bean.Article;

import java.util.List;

/**
 * 扫码得到的文章列表，行与文章列表相同
 */
public class ScanArticleAdapter extends ArticleAdapter {

	public ScanArticleAdapter(List<Article> articles, Context context) {
		super(articles, context);
	}
}
