/*
 * Shows scan results. The scan button opens ScanActivity, and onActivityResult picks what to show
 * from the result code. Code 11 copies AppConfig's shared article list into a local list, shows it
 * through a new ScanArticleAdapter and hides the single-article view. Code 1 shows the
 * single-article view and hides the list. Code 0 with data shows a toast. The list starts hidden.
 */
package com.branezo.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.branezo.R;
import com.branezo.activity.ScanActivity;
import com.branezo.activity.WebActivity;
import com.branezo.adapter.ScanArticleAdapter;
import com.branezo.bean.Article;
import com.branezo.config.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class ScanFragment extends Fragment{
	private ListView articlesListView;
	private ScanArticleAdapter scanArticleAdapter;
	private ImageView scanClilck;
	private RelativeLayout  singleArticle;
	private List<Article> articles = new ArrayList<Article>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		singleArticle = (RelativeLayout)getActivity().findViewById(R.id.singleArticle);

		scanClilck = (ImageView)getActivity().findViewById(R.id.scanClilck);
		articlesListView = (ListView)getActivity().findViewById(R.id.articles);
		// The list stays hidden until a result with code 11 arrives.
		articlesListView.setVisibility(View.GONE);
		articlesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(),WebActivity.class);
				// position indexes the local copy, which matches what the adapter shows.
				intent.putExtra("url", articles.get(position).getUrl());
				startActivity(intent);
			}
		});

		scanClilck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),ScanActivity.class);
				// Request code 1; onActivityResult switches on resultCode only and ignores the
				// request code.
				startActivityForResult(intent,1);
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.scan_fragment,container,false);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Toast.makeText(getActivity(), "requestCode is :" + requestCode + "resultCode is :" + resultCode, Toast.LENGTH_SHORT).show();
		switch(resultCode){
			// Reads the article list stored in AppConfig and copies it locally, so a later
			// setArticleList does not change the rows shown here.
			case 11:
				articles.clear();
				articles.addAll(AppConfig.getArticleList());
				singleArticle.setVisibility(View.GONE);
				articlesListView.setVisibility(View.VISIBLE);
				scanArticleAdapter = new ScanArticleAdapter(articles,getActivity());
				articlesListView.setAdapter(scanArticleAdapter);
				break;
			// 0 is also Activity.RESULT_CANCELED; the toast appears only when data came back, so a
			// cancel without data stays silent.
			case 0:
				if (data != null)
					Toast.makeText(getActivity(), "这是个假码", Toast.LENGTH_SHORT).show();
				break;
			// Shows the single-article view and hides any list shown by an earlier code 11 result.
			case 1:
				singleArticle.setVisibility(View.VISIBLE);
				articlesListView.setVisibility(View.GONE);
				break;
		}
	}
}
