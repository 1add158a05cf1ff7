/*
 * Shows a paged, pull-to-refresh list of articles under an auto-advancing image banner. initData
 * fetches each page, and isClear decides whether a response replaces the list or is appended to
 * it. The list is replaced on the first load and on pull-to-refresh, and appended when scrolling
 * reaches the bottom; a failed append rolls pageNo back. The view is inflated once and kept in the
 * view field. hadLoaded limits banner setup (dots, adapter, first poll message) to the first
 * onActivityCreated. Tapping an item opens its url in WebActivity.
 */
package com.branezo.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.branezo.R;
import com.branezo.activity.WebActivity;
import com.branezo.adapter.ArticleAdapter;
import com.branezo.adapter.NavigationPageAdapter;
import com.branezo.bean.Article;
import com.branezo.listener.NavigationPageChangeListener;
import com.branezo.listview.PullToRefreshLayout;
import com.branezo.util.IRequestCallback;
import com.branezo.util.RequestManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArticleFragment extends Fragment{
	private ViewPager viewPager;
	private ImageView imageView;
	private LinearLayout mViewPoints;
	private NavigationPageAdapter navigationPageAdapter;

	private Context context;

	private View view;

	private ListView articleListView;
	private ArticleAdapter articleAdapter;

	private RelativeLayout relativeLayout;

	/**
	 * Set to true at the end of the first onActivityCreated; later calls reuse the banner adapter
	 * and skip adding dots and starting another poll chain.
	 */
	private boolean hadLoaded;

	//ViewPager图片资源
	private int[] resId = {
		R.drawable.pc1,
		R.drawable.pc2,
		R.drawable.pc3,
		R.drawable.pc4
	};

	//当前图片
	private int CURRENT_INDEX = 0;

	//定时的时间为2s
	private final int NAVIGATION_CHANGE_TIME = 2000;

	/**
	 * Message code for the banner poll; handler reposts it every NAVIGATION_CHANGE_TIME ms.
	 */
	private final int AUTO_POLL = 1;

	private PullToRefreshLayout pt;

	private List<Article> articles = new ArrayList<Article>();

	/**
	 * 1-based page last requested; the start offset sent is (pageNo - 1) * size, e.g. page 3 with
	 * size 10 starts at 20.
	 */
	private int pageNo = 1;

	private int size = 10;

	/**
	 * Taken from the response's size field; scrolling asks for another page only while pageNo is
	 * below it.
	 */
	private int count = 0;

	/**
	 * True when the next response should replace the list; the replace branch sets it back to
	 * false once applied.
	 */
	private boolean isClear = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept, so a recreated view reuses it and initData runs only on the
		// first call.
		if(view == null) {
			// initData only sends the request; its callback uses pt, articleAdapter and
			// articleListView, which onActivityCreated assigns.
			initData();
			view = inflater.inflate(R.layout.article_fragment,container,false);
		}
        return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		relativeLayout = (RelativeLayout)getActivity().findViewById(R.id.loadmore_view);

		articleListView = (ListView)getActivity().findViewById(R.id.articleList);
		articleAdapter = new ArticleAdapter(articles,getActivity());
		articleListView.setAdapter(articleAdapter);

		articleListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Fires only when scrolling stops with the last row visible, e.g. 10 rows and last
				// visible position 9 == 10 - 1.
				if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == (view.getCount() - 1)){
					if(pageNo < count){
						// Append mode: the next response is added below the existing rows.
						isClear = false;
						pageNo++;
						initData();
					}else{
						Toast.makeText(getActivity(),"没有了",Toast.LENGTH_SHORT).show();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});

		pt = (PullToRefreshLayout) getActivity().findViewById(R.id.refresh_view);
		pt.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				showRefreshAnimation();
				// Pull-to-refresh restarts from page 1 and replaces the list; page 1 also sends a
				// timestamp.
				pageNo = 1;
				isClear = true;
				initData();
			}
			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			}
		});

		articleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(),WebActivity.class);
				// position indexes articles directly, the same list the adapter shows.
				intent.putExtra("url", articles.get(position).getUrl());
				startActivity(intent);
			}
		});
		viewPager = (ViewPager)getActivity().findViewById(R.id.viewpager);
		mViewPoints = (LinearLayout)getActivity().findViewById(R.id.view_points);
		// Dots are added only once; running this again would add a second set of indicators to
		// mViewPoints.
		if(!hadLoaded)
			navigationPoint();
		initNavigationPage();
		hadLoaded = true;
	}

	/**
	 * Reattaches the adapter on every call, but only the first call creates it, sets the start
	 * item and posts the first poll message.
	 */
	private void initNavigationPage(){
		if(!hadLoaded) {
			navigationPageAdapter = new NavigationPageAdapter(resId);
		}
		viewPager.setAdapter(navigationPageAdapter);
		if(!hadLoaded) {
			viewPager.setCurrentItem(CURRENT_INDEX);
			handler.sendEmptyMessageDelayed(AUTO_POLL, NAVIGATION_CHANGE_TIME);
		}
	}

	/**
	 * Each AUTO_POLL shows CURRENT_INDEX, increments it and schedules the next message, giving an
	 * endless chain; the index is never reset here.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case AUTO_POLL:
					viewPager.setCurrentItem(CURRENT_INDEX);
					CURRENT_INDEX++;
					handler.sendEmptyMessageDelayed(AUTO_POLL, NAVIGATION_CHANGE_TIME);
					break;
			}
		}
	};
	/**
	 * Builds one 20x20 dot per banner image, the first focused and the rest blurred, and hands the
	 * array to NavigationPageChangeListener on the pager.
	 */
	private void navigationPoint(){
		ImageView[] imageViews  = new ImageView[resId.length];
		for(int i=0;i<imageViews.length;i++){
			imageView = new ImageView(getActivity());

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(20,20);
			lp.setMargins(5, 0, 5, 0);
			imageView.setLayoutParams(lp);

			imageViews[i]=imageView;
			if(i == 0){
				imageViews[i].setBackgroundResource(R.drawable.dot_focus);
			}else{
				imageViews[i].setBackgroundResource(R.drawable.dot_blur);
			}
			mViewPoints.addView(imageViews[i]);
		}
		viewPager.addOnPageChangeListener(new NavigationPageChangeListener(imageViews));
	}

	/**
	 * Requests size rows starting at (pageNo - 1) * size; only page 1 adds the current time as
	 * timestamp.
	 */
	private void initData(){
		String url = "article/listArticle.do";
		Map<String,Object> param = new HashMap<String,Object>();
		param.put("start",(pageNo - 1) * size);
		param.put("size",size);
		if(pageNo == 1)
			param.put("timestamp",new Date().getTime());
		RequestManager.getInstance().callURL(getActivity(), url, param, new IRequestCallback() {
			@Override
			public void onResponse(String response) {
				JSONObject jsonObject = JSON.parseObject(response);
				count = jsonObject.getIntValue("size");
				List<Article> al = JSON.parseArray(jsonObject.getJSONArray("list").toJSONString(),Article.class);
				// Replace branch: ends the pull-to-refresh with code 0, swaps in the new rows and
				// scrolls back to the top.
				if(isClear){
					pt.refreshFinish(0);
					articles.clear();
					isClear = false;
					articles.addAll(al);
					articleAdapter.notifyDataSetChanged();
					articleListView.setSelectionAfterHeaderView();
				}else{
					articles.addAll(al);
					articleAdapter.notifyDataSetChanged();
				}
				hideRefreshAnimation();
			}

			@Override
			public void errorResponse(VolleyError error) {
				// A replacing load hides loadmore_view and ends the refresh with code 1; an append
				// load undoes its pageNo++ so the next bottom scroll asks for the same page again.
				if(isClear){
					relativeLayout.setVisibility(View.GONE);
					pt.refreshFinish(1);
				}else{
					pageNo--;
				}
				Toast.makeText(getActivity(),"加载错误",Toast.LENGTH_SHORT).show();
			}

			@Override
			public void failResponse(int resultCode, String resultMsg) {
				// Same handling as errorResponse, for a server-reported failure.
				if(isClear){
					relativeLayout.setVisibility(View.GONE);
					pt.refreshFinish(1);
				}else{
					pageNo--;
				}
				Toast.makeText(getActivity(),"加载失败",Toast.LENGTH_SHORT).show();
			}
		},true);
	}
	private void showRefreshAnimation(){
		Animation refreshAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.refresh);
	}

	private void hideRefreshAnimation(){

	}
}
