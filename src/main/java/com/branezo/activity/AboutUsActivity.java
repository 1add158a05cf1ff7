/*
 * Shows the about page, fills the version label from AppDetailsUtil, and closes when the back
 * image is tapped.
 */
package com.branezo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.branezo.R;
import com.branezo.util.AppDetailsUtil;

public class AboutUsActivity extends BaseActivity {
	
	private ImageView backImg;
	
	private TextView version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us);
		version = (TextView) findViewById(R.id.version);
		// The version text is read from the app's own package details when the screen is created.
		version.setText(AppDetailsUtil.getVersionName(this));
		backImg = (ImageView) findViewById(R.id.back_image);
		backImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AboutUsActivity.this.finish();
			}
		});
	}
}
