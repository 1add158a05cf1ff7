/*
 * Shows a phone-and-password login form and submits it to the server through the shared
 * RequestManager. The button checks that each field is non-empty, phone first, and sends both
 * values to the login endpoint only when both are filled. On success the response JSON becomes the
 * global AppConfig.user, its phone is saved through DBUtil, the main screen starts and this one
 * finishes, so Back does not return here. Rejections show the server's tip, transport errors show
 * a generic network toast, and a separate link opens password recovery.
 */
package com.branezo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.branezo.R;
import com.branezo.bean.User;
import com.branezo.config.AppConfig;
import com.branezo.util.DBUtil;
import com.branezo.util.IRequestCallback;
import com.branezo.util.RequestManager;
import com.branezo.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity {
	
	private EditText username;
	
	private EditText password;
	
	private ImageView phoneIcon;
	
	private ImageView passIcon;
	
	private Button loginBtn;
	
	private TextView findPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		username = (EditText) findViewById(R.id.username);
		password = (EditText) findViewById(R.id.password);
		phoneIcon = (ImageView) findViewById(R.id.phone_icon);
		passIcon = (ImageView) findViewById(R.id.pass_icon);
		loginBtn = (Button) findViewById(R.id.login_btn);
		findPassword = (TextView) findViewById(R.id.find_password);
		// Both fields get listeners built with the same two icons and differ only in the index
		// passed, 1 for the phone field and 2 for the password field.
		username.setOnTouchListener(new ImageActiveListener(1, phoneIcon, passIcon));
		password.setOnTouchListener(new ImageActiveListener(2, phoneIcon, passIcon));
		loginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = username.getText().toString();
				String pass = password.getText().toString();
				// The phone is checked first, so when both fields are empty only the phone prompt
				// appears and no request is sent.
				if(StringUtil.isEmpty(phone)){
					Toast.makeText(LoginActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
				}else if(StringUtil.isEmpty(pass)){
					Toast.makeText(LoginActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
				}else {
					// 传入请求参数和回调接口
					Map<String,Object> map = new HashMap<String,Object>();
					map.put("phone", phone);
					map.put("password", pass);
					RequestManager.getInstance().callURL(LoginActivity.this, "um/login.do", map, new IRequestCallback() {
						@Override
						public void onResponse(String response) {
							// AppConfig.user is assigned before MainActivity starts, so screens
							// opened from there can already read the logged-in user.
							AppConfig.user = JSON.parseObject(response, User.class);
							DBUtil.saveUser(AppConfig.user.getPhone());
							Intent intent = new Intent(LoginActivity.this, MainActivity.class);
							startActivity(intent);
							LoginActivity.this.finish();
						}
						@Override
						public void failResponse(int repCode, String tip) {
							Toast.makeText(LoginActivity.this, tip, Toast.LENGTH_SHORT).show();
						}
						@Override
						public void errorResponse(VolleyError error) {
							Toast.makeText(LoginActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
						}
					}, true);
				}
			}
		});
		findPassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this, FindPasswordActivity.class);
				startActivity(intent);
			}
		});
	}
}
