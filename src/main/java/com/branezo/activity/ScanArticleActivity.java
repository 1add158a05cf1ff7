/*
 * Lists the articles held in AppConfig and opens the tapped one in WebActivity, passing its url as
 * the "url" extra. The articles are copied into this activity's own list before the adapter is
 * built. That one list supplies both the rows and the click lookup.
 */
package com.branezo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.branezo.R;
import com.branezo.adapter.ScanArticleAdapter;
import com.branezo.bean.Article;
import com.branezo.config.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class ScanArticleActivity extends BaseActivity{
	private ListView articlesListView;
	private List<Article> articles = new ArrayList<Article>();
	private ScanArticleAdapter scanArticleAdapter;
	private ImageView backImg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scan_article_activity);
		// Copying into a local list means later changes to AppConfig's list do not show here until
		// this activity is created again.
		articles.clear();
		articles.addAll(AppConfig.getArticleList());
		articlesListView = (ListView)findViewById(R.id.articles);
		scanArticleAdapter = new ScanArticleAdapter(articles,ScanArticleActivity.this);
		articlesListView.setAdapter(scanArticleAdapter);
		backImg = (ImageView)findViewById(R.id.back_image);
		backImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ScanArticleActivity.this.finish();
			}
		});
		articlesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				Intent intent = new Intent(ScanArticleActivity.this,WebActivity.class);
				// position indexes the same list the adapter displays, so the tapped row and the
				// opened article always match.
				intent.putExtra("url", articles.get(position).getUrl());
				startActivity(intent);
			}
		});
	}

}
