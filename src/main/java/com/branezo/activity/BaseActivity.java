/*
 * Base for the app's activities: on every create it reloads the stored user into AppConfig.user.
 * Activities that implement LoginCheck are closed and replaced by LoginActivity when no user is
 * stored, and otherwise refresh that user by phone.
 */
package com.branezo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.branezo.config.AppConfig;
import com.branezo.util.DBUtil;

import java.io.Serializable;

/**
 * 继承自Activity，包括其他需要在共有逻辑在此添加
 */
public class BaseActivity extends Activity implements Serializable{
	
	private int REQUEST_CODE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppConfig.user = DBUtil.selectUser();
		if(this instanceof LoginCheck){
			if(AppConfig.user == null){
				// finish() does not stop onCreate, so subclasses must check isFinishing()
				// themselves, as AddressActivity does.
				finish();
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}else {
				AppConfig.refreshUser(AppConfig.user.getPhone(), this);
			}
		}
	}
}
