/*
 * Shows the logged-in user's phone, nickname and address, and opens separate editors for the
 * nickname and the address. The values are read from AppConfig.user in onResume rather than
 * onCreate, so edits made to the shared user in those editors show up as soon as this screen
 * returns to the front.
 */
package com.branezo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branezo.R;
import com.branezo.config.AppConfig;

public class UserSettingActivity extends BaseActivity implements LoginCheck {
	
	private ImageView backImg;
	
	private TextView phone;
	
	private TextView nickname;
	
	private TextView address;
	
	private RelativeLayout nicknameRow;
	
	private RelativeLayout addressRow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_setting_activity);
		backImg = (ImageView) findViewById(R.id.back_image);
		phone = (TextView) findViewById(R.id.phone);
		nickname = (TextView) findViewById(R.id.nickname);
		address = (TextView) findViewById(R.id.address);
		nicknameRow = (RelativeLayout) findViewById(R.id.nickname_row);
		addressRow = (RelativeLayout) findViewById(R.id.address_row);
		backImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserSettingActivity.this.finish();
			}
		});
		// Neither editor is started for a result; the refresh when returning here relies only on
		// onResume.
		nicknameRow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserSettingActivity.this, NicknameActivity.class);
				startActivity(intent);
			}
		});
		addressRow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserSettingActivity.this, AddressActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Assumes AppConfig.user is non-null whenever this screen is resumed.
		phone.setText(AppConfig.user.getPhone());
		nickname.setText(AppConfig.user.getNickname());
		address.setText(AppConfig.user.getAddress());
	}
}
