/*
 * Reads a code from the live camera preview and reports it to the server. onResume opens the
 * camera, records the preview size in `size`, attaches previewCallback and starts the preview;
 * each frame is decoded with ZXing until one succeeds, and then the callback is detached so that
 * one code is sent per scan. onPause releases the camera, so every resume opens a fresh one. A
 * successful reply replaces the article list and the user's points in AppConfig, DBUtil and any
 * points label, sets a result code and finishes; a network error re-attaches the callback so
 * scanning carries on.
 */
package com.branezo.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.branezo.R;
import com.branezo.bean.Article;
import com.branezo.config.AppConfig;
import com.branezo.util.DBUtil;
import com.branezo.util.IRequestCallback;
import com.branezo.util.RequestManager;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScanActivity extends BaseActivity implements LoginCheck {
	
	private SurfaceView previewView;
	
	private ImageView backImg;
	
	private Camera camera;
	
	private Camera.Size size;
	
	private Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
		@Override
		public void onPreviewFrame(byte[] data, Camera camera) {
			// The frame is read as a luminance image of size.width by size.height, starting at 0,0
			// with no crop and no mirroring, so `size` must be set before the callback is
			// attached.
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);
			try {
				Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
				// Detaching before sending stops later frames from decoding and posting the same
				// code again while the request is still running.
				camera.setPreviewCallback(null);
				sendCode(result.getText());
			} catch (NotFoundException e) {
				// 未识别到，等待下一帧
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scan_activity);
		previewView = (SurfaceView) findViewById(R.id.preview_view);
		backImg = (ImageView) findViewById(R.id.back_image);
		backImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ScanActivity.this.finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		camera = Camera.open();
		size = camera.getParameters().getPreviewSize();
		try {
			camera.setPreviewDisplay(previewView.getHolder());
		} catch (IOException e) {
			e.printStackTrace();
		}
		camera.setPreviewCallback(previewCallback);
		camera.startPreview();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The callback is cleared before the preview stops and the camera is released, and camera
		// becomes null so errorResponse can tell that the screen has paused.
		camera.setPreviewCallback(null);
		camera.stopPreview();
		camera.release();
		camera = null;
	}

	private void sendCode(String code) {
		Map<String,Object> map = new HashMap<String,Object>();
		// Reads AppConfig.user, so a user must already be logged in when a code is sent.
		map.put("phone", AppConfig.user.getPhone());
		map.put("code", code);
		RequestManager.getInstance().callURL(this, "ud/scanDrug.do", map, new IRequestCallback() {
			@Override
			public void onResponse(String response) {
				JSONObject obj = JSON.parseObject(response);
				List<Article> list = JSON.parseArray(obj.getJSONArray("list").toJSONString(), Article.class);
				AppConfig.setArticleList(list);
				int point = obj.getIntValue("point");
				DBUtil.updateUserPoint(point);
				AppConfig.user.setPoint(point);
				// The static points label is updated only when it is non-null.
				if(UserPointActivity.getUserPoint() != null){
					UserPointActivity.getUserPoint().setText(point+"积分");
				}
				// Result codes: 1 when the scan returned no articles, 11 when it returned some,
				// and 0 from failResponse. When articles came back and no caller waits for a
				// result, ScanArticleActivity is opened directly.
				if(list.isEmpty()){
					setResult(1);
				}else {
					setResult(11);
					if(getCallingActivity() == null){
						Intent intent = new Intent(ScanActivity.this, ScanArticleActivity.class);
						startActivity(intent);
					}
				}
				ScanActivity.this.finish();
			}
			@Override
			public void failResponse(int repCode, String tip) {
				setResult(0, new Intent());
				ScanActivity.this.finish();
			}
			@Override
			public void errorResponse(VolleyError error) {
				Toast.makeText(ScanActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
				if(camera != null){
					camera.setPreviewCallback(previewCallback);
				}
			}
		}, true);
	}
}
