/*
 * Shows the user's points and the gifts those points can be exchanged for. initData requests the
 * first ten gifts, drops the lucky and lottery entries, and appends the rest to the list behind
 * the adapter. onResume sets the points text from AppConfig.user. A static getter also exposes
 * that view, so other code can update it while this screen exists, and onDestroy clears it.
 */
package com.branezo.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.branezo.R;
import com.branezo.adapter.GiftAdapter;
import com.branezo.bean.Gift;
import com.branezo.config.AppConfig;
import com.branezo.util.IRequestCallback;
import com.branezo.util.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserPointActivity extends BaseActivity  implements LoginCheck{
	private ListView giftListView;
	private List<Gift> gifts = new ArrayList<Gift>();
	private GiftAdapter giftAdapter;
	private ImageView backImg;
	private TextView pointRule;
	/**
	 * Static so getUserPoint can reach it without an instance. It is null before onCreate runs and
	 * after onDestroy.
	 */
	private static TextView userPoint;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_point_activity);
		// onResponse calls notifyDataSetChanged on giftAdapter, so the response must be handled
		// only after the adapter is assigned below.
		initData();
		pointRule = (TextView)findViewById(R.id.point_rule);
		giftListView = (ListView)findViewById(R.id.gift_list);
		userPoint = (TextView)findViewById(R.id.user_point);
		backImg = (ImageView)findViewById(R.id.back_image);
		backImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserPointActivity.this.finish();
			}
		});
		giftAdapter = new GiftAdapter(gifts,this);
		giftListView.setAdapter(giftAdapter);
		giftListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Fires when scrolling stops with the last row visible. It loads nothing more and
				// only tells the user the end has been reached.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
					Toast.makeText(UserPointActivity.this, "已经到最后了", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
			}
		});
		pointRule.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(UserPointActivity.this).setTitle("积分规则").setCancelable(true)
				.setMessage("1、扫药监码可以获得积分，多扫多得。\n2、攒够积分就可以兑换礼品。\n3、未补充完整个人信息时，无法兑换礼品。（我们不知道要寄给谁）\n4、当提示礼品兑换完毕时，该礼品无法兑换。\n5、礼品兑换成功后，我们将及时联系您。").create().show();
			}
		});
	}
	private void initData(){
		Map<String,Object> map = new HashMap<String,Object>();
		// Requests only one page, offsets 0 to 9; nothing here asks for later pages.
		map.put("start", 0);
		map.put("size", 10);
		RequestManager.getInstance().callURL(this, "user/listGift.do", map, new IRequestCallback() {
			@Override
			public void onResponse(String response) {
				JSONObject object=JSON.parseObject(response);
				List<Gift> list = JSON.parseArray(object.getJSONArray("list").toJSONString(), Gift.class);
				List<Gift> giftList = new ArrayList<Gift>();
				for(Gift gift : list){
					// Lucky and lottery gifts are skipped. For example, ten returned items with
					// two of those types leave eight rows.
					if(gift.getType().equals("lucky")||gift.getType().equals("lottery")){
						continue;
					}
					giftList.add(gift);
				}
				// Appends rather than replaces, so any gifts already in the list stay.
				gifts.addAll(giftList);
				giftAdapter.notifyDataSetChanged();
			}
			@Override
			public void errorResponse(VolleyError error) {
			}
			@Override
			public void failResponse(int code, String reason) {
				
			}
		}, true);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshed on every resume, so points changed on another screen appear on return.
		// AppConfig.user must be non-null.
		userPoint.setText(AppConfig.user.getPoint()+"积分");
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared so the static field no longer holds a view of a destroyed activity. After this,
		// getUserPoint returns null.
		userPoint = null;
	}
	public static TextView getUserPoint() {
		return userPoint;
	}
}
