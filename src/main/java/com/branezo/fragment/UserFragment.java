/*
 * Shows the logged-in user's profile page with nickname, avatar, a menu for points, about and
 * update check, and a logout button. To change the avatar, the user picks the camera or the
 * gallery, and onActivityResult puts the image in tempFile. A background thread then posts that
 * file with the user's phone number, and handler decodes the same file on the main thread, shrinks
 * it by SCALE and shows it. An update check goes through UpdateInfoService, whose reply comes to
 * updateHandler; a different version name starts an apk download. The fields tempFile, filename,
 * photo and sd are shared by the click handlers, onActivityResult, the runnable and handler, so sd
 * must exist before handler runs.
 */
package com.branezo.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.branezo.R;
import com.branezo.activity.AboutUsActivity;
import com.branezo.activity.LoginActivity;
import com.branezo.activity.UserPointActivity;
import com.branezo.activity.UserSettingActivity;
import com.branezo.bean.AppVersion;
import com.branezo.config.AppConfig;
import com.branezo.util.AppDetailsUtil;
import com.branezo.util.CustomProgressDialog;
import com.branezo.util.DBUtil;
import com.branezo.util.ImageTools;
import com.branezo.util.RequestManager;
import com.branezo.util.StringUtil;
import com.branezo.util.UpdateInfoService;
import com.branezo.util.UploadUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 完善用户信息界面，上传用户头像
 * 
 */
public class UserFragment extends Fragment {

	private ImageView logout;
	private RelativeLayout editArea, userPoint, aboutus, checkForUpdate;
	private ImageView headImage;
	/**
	 * Avatar file being uploaded: on external storage for camera shots, in the app data directory
	 * for gallery picks.
	 */
	private File tempFile;
	private String filename;
	private TextView nickname;
	/**
	 * Request codes for startActivityForResult; they are separate from the message codes below
	 * even though CAMERA_CODE and SUCCESS_CODE share the value 1.
	 */
	private final int CAMERA_CODE = 1;
	private final int PHOTO_CODE = 2;
	/**
	 * Spinner shown while uploading; onActivityResult creates a new one each time and handler
	 * dismisses it.
	 */
	CustomProgressDialog sd;
	private final int SUCCESS_CODE = 1;
	private final int FAIL_CODE = 2;
	private Bitmap photo;
	UpdateInfoService updateInfoService;
	private ProgressDialog progressDialog;

	/**
	 * Version info fetched by UpdateInfoService, kept here so showUpdateDialog can read its
	 * download url.
	 */
	private AppVersion info;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.user_fragment, container, false);
	}

	/**
	 * Bound to the looper of the thread that builds the fragment, so upload results sent from the
	 * worker thread are handled there and can touch views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Dismissed before the switch so the spinner closes on success and on failure alike.
			sd.dismiss();
			switch (msg.what) {
			case SUCCESS_CODE:
				try {
					FileInputStream in = new FileInputStream(tempFile);
					photo = BitmapFactory.decodeStream(in);
					in.close();
					// With SCALE 5, a 1000x800 photo becomes 200x160 before it is shown.
					Bitmap smallBitmap = ImageTools.zoomBitmap(photo,
							photo.getWidth() / SCALE, photo.getHeight() / SCALE);
					// The full-size bitmap is recycled once the smaller copy exists, since only
					// the copy is displayed.
					photo.recycle();
					headImage.setImageBitmap(smallBitmap);
					// 刷新一下缓存
					AppConfig.refreshUser(AppConfig.user.getPhone(),
							getActivity());
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			case FAIL_CODE:
				break;
			}
		}
	};

	/**
	 * Runs on a separate thread because it does a network upload: the phone number as a form field
	 * and tempFile under the part name headImg.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			try {
				Map<String, String> paramMap = new HashMap<String, String>();
				paramMap.put("phone", AppConfig.user.getPhone());
				Map<String, File> fileMap = new HashMap<String, File>();
				fileMap.put("headImg", tempFile);
				String code = UploadUtil.post(
						"http://app-host.example/app/mob/um/uploadHeadImg.do",
						paramMap, fileMap);
				// Only a returned code of 200 counts as success; any other number reports failure.
				if (Integer.parseInt(code) == 200) {
					handler.sendEmptyMessage(SUCCESS_CODE);
				} else {
					handler.sendEmptyMessage(FAIL_CODE);
				}
			} catch (IOException e) {
				e.printStackTrace();
				// Failures also reach handler, so the spinner is dismissed.
				handler.sendEmptyMessage(FAIL_CODE);
			}
		}
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Views are looked up through the host activity, which holds the inflated layout by this
		// point.
		headImage = (ImageView) getActivity().findViewById(R.id.headImage);
		logout = (ImageView) getActivity().findViewById(R.id.logout);
		// Dialog labels for camera and gallery; their order matches cases 0 and 1 in the chooser
		// below.
		String[] items = new String[] { "相机", "图库" };
		nickname = (TextView) getActivity().findViewById(R.id.nickname);
		editArea = (RelativeLayout) getActivity().findViewById(R.id.edit_area);
		logout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// Logout clears the stored user and the in-memory one before leaving for the login
				// screen.
				DBUtil.deleteUser();
				AppConfig.user = null;
				getActivity().finish();
				Toast.makeText(getActivity(), "您已退出登陆", Toast.LENGTH_SHORT)
						.show();
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}
		});
		// 编辑从 这里进入真正的用户信息编辑页面
		editArea.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without a logged-in user the host is closed and login is opened instead; the
				// avatar and points entries follow the same rule.
				if (AppConfig.user == null) {
					getActivity().finish();
					startActivity(new Intent(getActivity(), LoginActivity.class));
					return;
				}
				Intent intent = new Intent(getActivity(),
						UserSettingActivity.class);
				startActivity(intent);
			}
		});
		// 单击设置用户头像
		headImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 判断用户是否已经登陆
				if (AppConfig.user == null) {
					getActivity().finish();
					Intent intent = new Intent(getActivity(),
							LoginActivity.class);
					startActivity(intent);
				} else {
					// 弹出对话框让用户选择拍照或者图库
					AlertDialog chooser = new AlertDialog.Builder(getActivity())
							.setTitle("请选择").setItems(items,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											Toast.makeText(getActivity(),
													items[which],
													Toast.LENGTH_SHORT).show();
											switch (which) {
											case 0:
												// The capture app writes the full-size image
												// straight to tempFile through EXTRA_OUTPUT, so
												// onActivityResult reads the file rather than the
												// result intent.
												filename = getPhotoFileName();
												tempFile = new File(
														Environment
																.getExternalStorageDirectory(),
														filename);
												Intent cameraIntent = new Intent(
														MediaStore.ACTION_IMAGE_CAPTURE);
												cameraIntent.putExtra(
														MediaStore.EXTRA_OUTPUT,
														Uri.fromFile(tempFile));
												startActivityForResult(
														cameraIntent,
														CAMERA_CODE);
												break;
											case 1:
												// The gallery returns a content Uri in the result
												// intent, which onActivityResult turns into a file.
												Intent pictureIntent = new Intent(
														Intent.ACTION_GET_CONTENT);
												pictureIntent.setType("image/*");
												startActivityForResult(
														pictureIntent, PHOTO_CODE);
												break;
											}
										}
									}).create();
					chooser.show();
				}
			}
		});
		initUserMenu();
	}

	/**
	 * 初始化用户菜单栏
	 */
	private void initUserMenu() {
		userPoint = (RelativeLayout) getActivity().findViewById(
				R.id.userPoint);
		aboutus = (RelativeLayout) getActivity().findViewById(
				R.id.aboutus);
		checkForUpdate = (RelativeLayout) getActivity().findViewById(
				R.id.checkForUpdate);
		// One listener serves all three menu rows and dispatches by view id.
		UserMenuClickListener userMenuClickListener = new UserMenuClickListener();
		userPoint.setOnClickListener(userMenuClickListener);
		aboutus.setOnClickListener(userMenuClickListener);
		checkForUpdate.setOnClickListener(userMenuClickListener);
	}

	/**
	 * 完善用户信息界面
	 * 用户菜单栏监听
	 */
	public class UserMenuClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.userPoint) {
				if (AppConfig.user == null) {
					getActivity().finish();
					startActivity(new Intent(getActivity(), LoginActivity.class));
					return;
				}
				Intent intent = new Intent(getActivity(),
						UserPointActivity.class);
				startActivity(intent);
			} else if (v.getId() == R.id.aboutus) {
				Intent intent = new Intent(getActivity(),
						AboutUsActivity.class);
				startActivity(intent);
			} else if (v.getId() == R.id.checkForUpdate) {
				try {
					// A new service is made on each tap; its version reply arrives on
					// updateHandler.
					updateInfoService = new UpdateInfoService(getActivity());
					updateInfoService.getUpdateInfo(updateHandler); // 获取后台更新的版本信息
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Created before the switch so handler always has a dialog to dismiss once an upload
		// starts.
		sd = new CustomProgressDialog(getActivity());
		switch (requestCode) {
		// 拍照设置头像
		case CAMERA_CODE:
			// A cancelled capture leaves nothing to upload.
			if (resultCode != Activity.RESULT_OK)
				break;
			sd.show();
			new Thread(runnable).start();
			break;
		// 图库设置头像
		case PHOTO_CODE:
			if (data != null) {// 有数据返回
				// 获取返回的url
				Uri uri = data.getData();
				ContentResolver resolver = getActivity()
						.getContentResolver();
				if (uri != null) {
					try {
						photo = MediaStore.Images.Media.getBitmap(resolver,
								uri);
						filename = getPhotoFileName();
						// The picked image is re-encoded as JPEG at quality 100 into the app data
						// directory, so the gallery path uploads a file just like the camera path.
						tempFile = new File(getActivity().getApplicationInfo().dataDir, filename);
						FileOutputStream bos = new FileOutputStream(tempFile);
						photo.compress(Bitmap.CompressFormat.JPEG, 100, bos);
						bos.close();
						// The spinner is shown only after the file is written; the catch blocks
						// dismiss it if writing fails.
						sd.show();
						new Thread(runnable).start();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						sd.dismiss();
					} catch (IOException e) {
						e.printStackTrace();
						sd.dismiss();
					}
				} else {
					Toast.makeText(getActivity(), "data is null",
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 使用系统当前日期加以调整作为照片的名称
	 */
	private String getPhotoFileName() {
		// Names look like IMG_ followed by yyyyMMdd_HHmmss and .jpg, so two picks within the same
		// second get the same name.
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	private static final int SCALE = 5;

	@Override
	public void onStart() {
		super.onStart();
		// Runs each time the fragment starts, so the nickname and avatar change after the user
		// edits them elsewhere; the stored image path is appended to the server host.
		if (AppConfig.user != null) {
			nickname.setText(AppConfig.user.getNickname());
			if (!StringUtil.isEmpty(AppConfig.user.getImg())) {
				RequestManager.getInstance().loadImage(getActivity(),
						"http://app-host.example" + AppConfig.user.getImg(),
						headImage);
			}
		}
	}
	
	/**
	 * Only message code 1, meaning version info is ready, is acted on; other codes sent here are
	 * ignored.
	 */
	private Handler updateHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				info = UpdateInfoService.getAppVersion();
				// Any difference from the installed version name, not only a higher one, counts as
				// an update.
				if (!info.getVersion().equals(
						AppDetailsUtil
								.getVersionName(getActivity()))) {
					showUpdateDialog(); // 和当前版本不一致

				} else { // 当前版本是最新版本
					Toast.makeText(getActivity(),
							"已经是最新版本", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			}
		};
	};
	
	/**
	 * SD卡可用时直接下载新版本
	 */
	private void showUpdateDialog() {
		// The apk is downloaded only while external storage is mounted.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			downFile(info.getUrl());
		} else {
			Toast.makeText(getActivity(), "SD卡不可用，请插入SD卡",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 下载apk文件
	 */
	void downFile(final String url) {
		// A horizontal dialog starting at 0 is handed to downLoadFile, which gets the same
		// updateHandler as the version check.
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setTitle("正在下载");
		progressDialog.setMessage("请稍候...");
		progressDialog.setProgress(0);
		progressDialog.show();
		updateInfoService
				.downLoadFile(url, progressDialog, updateHandler);
	}
}
