/*
 * Lets the user edit their nickname. The field starts with the current nickname, and submitting a
 * non-empty value posts the phone and nickname to um/updateNickname.do. On success, the in-memory
 * user is updated and refreshed through AppConfig, and the screen closes. On error or failure, it
 * stays open unchanged.
 */
package com.branezo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.branezo.R;
import com.branezo.config.AppConfig;
import com.branezo.util.IRequestCallback;
import com.branezo.util.RequestManager;
import com.branezo.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class NicknameActivity extends BaseActivity implements LoginCheck{
	private ImageView backImg;
	private TextView submitBtn;
	private EditText nickname;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stops if super.onCreate has already finished the activity, so no layout is inflated and
		// AppConfig.user is not read.
		if (isFinishing()) return;
		setContentView(R.layout.nickname_setting);
		backImg = (ImageView)findViewById(R.id.back_image);
		submitBtn = (TextView)findViewById(R.id.submit_btn);
		nickname = (EditText)findViewById(R.id.nickname);
		// AppConfig.user must be non-null from here on, because both this prefill and the submit
		// request read it.
		nickname.setText(AppConfig.user.getNickname());
		backImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String name = nickname.getText().toString();
				// Input that StringUtil.isEmpty treats as empty only shows a toast and sends
				// nothing.
				if(StringUtil.isEmpty(name)){
					Toast.makeText(NicknameActivity.this, "昵称不可以为空", Toast.LENGTH_SHORT).show();
				}else{
					Map<String,Object> map = new HashMap<String,Object>();
					map.put("phone", AppConfig.user.getPhone());
					map.put("nickname", name);
					RequestManager.getInstance().callURL(NicknameActivity.this, "um/updateNickname.do", map, new IRequestCallback() {
						@Override
						public void onResponse(String response) {
							// The local copy changes only after the server accepts the update, so
							// a failed request leaves the old nickname.
							AppConfig.user.setNickname(name);
							AppConfig.refreshUser(AppConfig.user.getPhone(), NicknameActivity.this);
							finish();
						}

						// Errors and failures are ignored. The screen keeps the typed name, and
						// the user can submit it again.
						@Override
						public void errorResponse(VolleyError error) {
							
						}

						@Override
						public void failResponse(int code, String reason) {
							
						}
					}, true);
				}
				
			}
		});
	}

}
