/*
 * Resets a forgotten password in two steps: request an SMS code for a phone number, then submit
 * the phone, code and new password. Both buttons check the phone first against an 11-digit
 * pattern, and only valid input reaches RequestManager. On success the screen closes and opens
 * LoginActivity. It extends Activity directly, so no stored user is loaded or required.
 */
package com.branezo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.branezo.R;
import com.branezo.util.IRequestCallback;
import com.branezo.util.RequestManager;
import com.branezo.util.StringUtil;
import com.branezo.util.TimeCountUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FindPasswordActivity extends Activity {
	
	private ImageView backImg;
	
	private EditText username;
	
	private EditText validationCode;
	
	private EditText newPassword;
	
	private Button sendCodeBtn;
	
	private ImageView submitBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_password_activity);
		backImg = (ImageView) findViewById(R.id.back_image);
		username = (EditText) findViewById(R.id.username);
		validationCode = (EditText) findViewById(R.id.validation_code);
		newPassword = (EditText) findViewById(R.id.new_password);
		sendCodeBtn = (Button) findViewById(R.id.send_code_btn);
		submitBtn = (ImageView) findViewById(R.id.submit_btn);
		backImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FindPasswordActivity.this.finish();
			}
		});
		sendCodeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = username.getText().toString();
				if(StringUtil.isEmpty(phone)){
		    		Toast.makeText(FindPasswordActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
		    	}else {
		    		// 判断输入是否为手机号格式
		    		Pattern p = Pattern.compile("^1\\d{10}$");
		    		// The pattern needs exactly 11 digits starting with 1; for example 12345678901
		    		// matches, but 1234567890 (10 digits) and 22345678901 fail.
		    		Matcher m = p.matcher(phone);
		    		if(!m.matches()){
		    			Toast.makeText(FindPasswordActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
		    		}else {
		    			// The countdown is created with 60000 and 1000 on the send button and is
		    			// started before the request goes out, so it runs whether or not the
		    			// request succeeds.
		    			TimeCountUtil timeCountUtil = new TimeCountUtil(FindPasswordActivity.this, 60000, 1000, sendCodeBtn);
		    			timeCountUtil.start();
		    			// 传入请求参数和回调接口
		    			Map<String,Object> map = new HashMap<String,Object>();
		    			map.put("phone", phone);
		    			// Only the phone is sent to um/sendCode.do; a toast confirms on success.
		    			RequestManager.getInstance().callURL(FindPasswordActivity.this, "um/sendCode.do", map, new IRequestCallback() {
		    				@Override
		    				public void onResponse(String response) {
		    					Toast.makeText(FindPasswordActivity.this, "验证码已发送", Toast.LENGTH_SHORT).show();
		    				}
		    				@Override
		    				public void failResponse(int repCode, String tip) {
		    				}
		    				@Override
		    				public void errorResponse(VolleyError error) {
		    				}
		    			}, true);
		    		}
		    	}
			}
		});
		
		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// All three fields are read up front, but each is checked only after the ones
				// before it pass.
				String phone = username.getText().toString();
				String phoneCode = validationCode.getText().toString();
				String pass = newPassword.getText().toString();
		    	// Checks run in order: phone empty, phone format, code empty, password empty. The
		    	// first one that fails shows its toast and nothing is sent.
		    	if(StringUtil.isEmpty(phone)){
		    		Toast.makeText(FindPasswordActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
		    	}else {
		    		// 判断输入是否为手机号格式
		    		Pattern p = Pattern.compile("^1\\d{10}$");
		    		Matcher m = p.matcher(phone);
		    		if(!m.matches()){
		    			Toast.makeText(FindPasswordActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
		    		}else if(StringUtil.isEmpty(phoneCode)){
		    			Toast.makeText(FindPasswordActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
		    		}else if(StringUtil.isEmpty(pass)){
		    			Toast.makeText(FindPasswordActivity.this, "请输入新密码", Toast.LENGTH_SHORT).show();
		    		}else {
		    			// 传入请求参数和回调接口
		    			Map<String,Object> map = new HashMap<String,Object>();
		    			map.put("phone", phone);
		    			map.put("newPassword", pass);
		    			map.put("code", phoneCode);
		    			// The server checks the code together with the phone and new password in
		    			// this single request.
		    			RequestManager.getInstance().callURL(FindPasswordActivity.this, "um/findPassword.do", map, new IRequestCallback() {
		    				@Override
		    				public void onResponse(String response) {
		    					Toast.makeText(FindPasswordActivity.this, "密码修改成功", Toast.LENGTH_SHORT).show();
		    					// The screen is finished before LoginActivity starts, so back does
		    					// not return to the reset form.
		    					FindPasswordActivity.this.finish();
		    					Intent intent = new Intent(FindPasswordActivity.this, LoginActivity.class);
		    					startActivity(intent);
		    				}
		    				@Override
		    				public void failResponse(int repCode, String tip) {
		    					// A failed reset shows the tip text returned by the server.
		    					Toast.makeText(FindPasswordActivity.this, tip, Toast.LENGTH_SHORT).show();
		    				}
		    				@Override
		    				public void errorResponse(VolleyError error) {
		    				}
		    			}, true);
		    		}
		    	}
			}
		});
	}
}
