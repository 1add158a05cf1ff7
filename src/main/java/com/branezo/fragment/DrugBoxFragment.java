/*
 * Lists the signed-in user's drugs and opens web pages for searching and for each drug.
 * onActivityCreated starts the listUserDrug request for the phone of AppConfig's user, then wires
 * up the adapter, empty view and listeners. The response replaces the contents of drugs and
 * notifies the adapter. AppConfig.user must be set before this fragment is shown, since its phone
 * is read directly both here and on item clicks.
 */
package com.branezo.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.branezo.R;
import com.branezo.activity.WebActivity;
import com.branezo.adapter.DrugBoxAdapter;
import com.branezo.bean.UserDrug;
import com.branezo.config.AppConfig;
import com.branezo.util.IRequestCallback;
import com.branezo.util.RequestManager;
import com.branezo.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DrugBoxFragment extends Fragment {
	private List<UserDrug> drugs = new ArrayList<UserDrug>();
	private ListView useBoxListView;
	private DrugBoxAdapter userboxAdapter;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.drugbox_fragment,container,false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		useBoxListView = (ListView) getActivity().findViewById(R.id.userDrugs);

		// initData only sends the request; the callback runs later and uses userboxAdapter, which
		// is assigned just below.
		initData();

		userboxAdapter = new DrugBoxAdapter(drugs,getActivity());
		useBoxListView.setAdapter(userboxAdapter);
		useBoxListView.setEmptyView(getActivity().findViewById(R.id.empty_view));

		EditText editText = (EditText)getActivity().findViewById(R.id.search_key);
		editText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The field acts as a button: lifting the finger opens the drug query page. Other
				// touch events return true, which consumes them so the EditText's own touch
				// handling does not receive them.
				if(event.getAction() == MotionEvent.ACTION_UP)
				{
					Intent i = new Intent(getActivity(),WebActivity.class);
					i.putExtra("url",AppConfig.HOST+"/iyao/iquery/indicationForDrug?from=app");
					startActivity(i);
					return false;
				}
				return true;
			}
		});

		useBoxListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				UserDrug userDrug = drugs.get(position);
				Intent intent = new Intent(getActivity(),WebActivity.class);
				String url = null;
				// Drugs with dids open the drug service page with both ids; the rest open the
				// plain drug page by did. Both pass the user's phone as uid.
				if(!StringUtil.isEmpty(userDrug.getDids()))
				    url = AppConfig.pageUrl+"drugservice?dsid="+userDrug.getDids()+"&did=" + userDrug.getDid() + "&uid=" + AppConfig.user.getPhone();
				else
				    url = AppConfig.pageUrl+"mob/drug?did=" + userDrug.getDid() + "&uid=" + AppConfig.user.getPhone();
				intent.putExtra("url", url);
				startActivity(intent);
			}
		});
	}

	/**
	 * Fetches the whole list in one request keyed by phone, with no paging.
	 */
	private void initData(){
		Map<String,Object> param = new HashMap<String,Object>();
		param.put("phone", AppConfig.getUser().getPhone());
		RequestManager.getInstance().callURL(getActivity(), "ud/listUserDrug.do", param, new IRequestCallback() {
			@Override
			public void onResponse(String response) {
				JSONObject jsonObject = JSON.parseObject(response);
				List<UserDrug> al = JSON.parseArray(jsonObject.getJSONArray("list").toJSONString(),UserDrug.class);
				// Clearing and refilling keeps the same list instance the adapter was built with.
				drugs.clear();
				drugs.addAll(al);
				userboxAdapter.notifyDataSetChanged();
			}

			@Override
			public void errorResponse(VolleyError error) {
				Toast.makeText(getActivity(),"加载错误",Toast.LENGTH_SHORT).show();
			}

			@Override
			public void failResponse(int resultCode, String resultMsg) {
				Toast.makeText(getActivity(),"加载失败",Toast.LENGTH_SHORT).show();
			}
		},true);
	}
}
