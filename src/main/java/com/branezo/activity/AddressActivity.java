/*
 * Lets a logged-in user edit their address. The field is prefilled from AppConfig.user, and a
 * non-empty value is sent to um/updateAddress.do with the user's phone. A successful reply updates
 * the cached user, refreshes it from the server, and closes the screen.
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

/**
 * Implementing LoginCheck makes BaseActivity send users without a stored login to LoginActivity.
 */
public class AddressActivity extends BaseActivity implements LoginCheck {
	private ImageView backImg;
	
	private TextView submitBtn;
	
	private EditText address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isFinishing()) return;
		setContentView(R.layout.address_setting);
		backImg = (ImageView) findViewById(R.id.back_image);
		
		submitBtn = (TextView) findViewById(R.id.submit_btn);
		
		address = (EditText) findViewById(R.id.address);
		address.setText(AppConfig.user.getAddress());
		backImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddressActivity.this.finish();
			}
		});
		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String addressValue = address.getText().toString();
				// Empty input only shows a toast, and no request is sent.
				if(StringUtil.isEmpty(addressValue)){
					Toast.makeText(AddressActivity.this, "地址不可以为空", Toast.LENGTH_SHORT).show();
				}else {
					// 传入请求参数和回调接口
					Map<String,Object> map = new HashMap<String,Object>();
					map.put("phone", AppConfig.user.getPhone());
					map.put("address", addressValue);
					RequestManager.getInstance().callURL(AddressActivity.this, "um/updateAddress.do", map, new IRequestCallback() {
						@Override
						public void onResponse(String response) {
							// The local copy is updated before refreshUser so the cached user
							// matches the new value even before the refresh returns.
							AppConfig.user.setAddress(addressValue);
							AppConfig.refreshUser(AppConfig.user.getPhone(), AddressActivity.this);
							AddressActivity.this.finish();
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
		});
	}
}
