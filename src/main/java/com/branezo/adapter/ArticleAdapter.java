/*
 * Binds each article row to its title and an image fetched through the shared RequestManager.
 */
package com.branezo.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.branezo.R;
import com.branezo.bean.Article;
import com.branezo.config.AppConfig;
import com.branezo.util.RequestManager;
import com.branezo.util.StringUtil;

import java.util.List;

/**
 * 文章列表：标题和缩略图
 */
public class ArticleAdapter extends BaseListAdapter<Article> {

	public ArticleAdapter(List<Article> articles, Context context) {
		super(articles, context, R.layout.article_item);
	}

	@Override
	protected void bindView(View view, Article article) {
		((TextView) view.findViewById(R.id.article_title)).setText(article.getTitle());
		// A non-empty image path is prefixed with AppConfig.baseImgUrl, so "a/1.jpg" becomes
		// baseImgUrl + "a/1.jpg"; when StringUtil.isEmpty reports it empty, "" is passed instead.
		String img = !StringUtil.isEmpty(article.getImg()) ? AppConfig.baseImgUrl + article.getImg() : "";
		RequestManager.getInstance().loadImage(context, img, (ImageView) view.findViewById(R.id.article_img));
	}
}
