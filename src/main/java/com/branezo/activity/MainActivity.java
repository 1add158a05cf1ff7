/*
 * Hosts the main screen: a bottom bar of four tabs above one fragment container, plus an update
 * check at startup. onCreate loads the saved user into AppConfig.user, asks UpdateInfoService for
 * version info using this activity's handler, binds the tab views, and then shows the article list
 * or the fragment named by the "fragment" extra. When the handler gets message 1, it reloads the
 * version and prompts for an update. downFile passes the same handler and a progress dialog to the
 * service. Tab clicks swap fragments, or open a separate activity for scanning, and send users who
 * are not logged in to the login screen.
 */
package com.branezo.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.branezo.R;
import com.branezo.bean.AppVersion;
import com.branezo.bean.Article;
import com.branezo.config.AppConfig;
import com.branezo.fragment.ArticleFragment;
import com.branezo.fragment.DrugBoxFragment;
import com.branezo.fragment.ScanFragment;
import com.branezo.fragment.UserFragment;
import com.branezo.util.DBUtil;
import com.branezo.util.UpdateInfoService;
import com.umeng.analytics.MobclickAgent;

import java.io.DataOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity{

	private ImageView menuBtn;//菜单文章按钮
	private ImageView scanBtn;//菜单扫描按钮
	private ImageView boxBtn;//菜单药箱按钮
	private ImageView userBtn;//菜单用户信息按钮
	private TextView newsText;//菜单文章文字
	private TextView scanText;//菜单扫描文字
	private TextView boxText;//菜单药箱文字
	private TextView userText;//菜单用户信息文字
	private ArticleFragment articleFragment;//文章列表
	private ScanFragment scanFragment;//扫描页面
	private UserFragment userFragment;//用户信息
	private DrugBoxFragment userBoxFragment;//药箱
	private static List<Article> articles = new ArrayList<Article>();
	/**
	 * Version info from the update service. It is replaced by UpdateInfoService.getAppVersion()
	 * when message 1 arrives, and showUpdateDialog reads it.
	 */
	private AppVersion info;
	private ProgressDialog progressDialog;
	private File file;
	/**
	 * Created in checkUpdate. The handler and downFile both call it, so checkUpdate must succeed
	 * before any update message or download.
	 */
	UpdateInfoService updateInfoService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Read before the tabs are wired so the scan and box tab checks see the stored login; a
		// null user is treated as not logged in.
		AppConfig.user = DBUtil.selectUser();
		checkUpdate();
		// Must run before initFragment, which sets the image of menuBtn and the colour of
		// newsText; both stay null until this call.
		initBottomButton();
		initFragment(getIntent());
	}
	private void checkUpdate(){
		// Any exception from building the service or requesting info is only printed, so the
		// screen still loads.
		try {
			updateInfoService=new UpdateInfoService(MainActivity.this);
			info=updateInfoService.getUpdateInfo(handler);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
	private void showUpdateDialog(){
		// An isUpdate of 1 marks a forced update: the download starts at once with no dialog if
		// external storage is mounted. Any other value shows a prompt the user may decline.
		if(this.info.getIsUpdate()==1){//强制更新
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			{
				downFile(this.info.getUrl());
			}
			else{
				Toast.makeText(MainActivity.this,"SD卡不可用，请插入SD卡", Toast.LENGTH_SHORT).show();
			}
		}else{//提示更新
			AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
			builder.setIcon(android.R.drawable.ic_dialog_info);
			builder.setTitle("请升级APP" + this.info.getDescription());
			builder.setMessage(this.info.getDescription());
			// Back or an outside tap cannot dismiss the prompt; only its two buttons close it.
			builder.setCancelable(false);
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
					{
						downFile(info.getUrl());	
					}
					else{
						Toast.makeText(MainActivity.this,"SD卡不可用，请插入SD卡", Toast.LENGTH_SHORT).show();
					}
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			builder.create().show();
		}
	}
	/**
	 * Shows a horizontal progress dialog starting at 0 and hands it, with the handler, to
	 * UpdateInfoService.downLoadFile together with the url.
	 */
	void downFile(final String url) {
		progressDialog = new ProgressDialog(MainActivity.this);    //下载进度条
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setTitle("正在下载");
		progressDialog.setMessage("请稍候...");
		progressDialog.setProgress(0);
		progressDialog.show();
		updateInfoService.downLoadFile(url, progressDialog, handler);
	}
	/**
	 * Created as a field initializer, so it exists before onCreate passes it to getUpdateInfo. A
	 * no-argument Handler binds to the creating thread's looper, so messages are handled on the
	 * main thread.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Prompts when the service reports an update is needed or the version held is
				// forced. info is read only when isNeedUpdate() is false, and then it must be
				// non-null.
				if(updateInfoService.isNeedUpdate()||info.getIsUpdate()==1)
				{
					// Reloads the version from the service first, so the dialog shows the latest
					// fetched data rather than what getUpdateInfo returned at startup.
					info=UpdateInfoService.getAppVersion();
					showUpdateDialog();
				}
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Starts a su shell, writes the command and then exit to its input, and waits for the shell to
	 * end. It returns false only if starting, writing or waiting throws. A command that runs but
	 * fails still gives true, because the exit code is not read.
	 */
	public static boolean RootCommand(String command) 
	{ 
		Process process = null; 
		DataOutputStream os = null; 
		try { 
			process = Runtime.getRuntime().exec("su"); 
			os = new DataOutputStream(process.getOutputStream()); 
			os.writeBytes(command + "\n"); 
			os.writeBytes("exit\n"); 
			os.flush(); 
			process.waitFor(); 
		} catch (Exception e) { 
			return false; 
		} finally { 
			// Errors while closing or destroying are ignored. This also covers process still being
			// null when exec threw.
			try { 
				if (os != null) { 
					os.close(); 
				} 
				process.destroy(); 
			} catch (Exception e) { 
			} 
		} 
		return true; 
	} 
	private void initFragment(Intent  intent){
		// Null when the activity was started without a "fragment" extra; then only the article
		// list is shown.
		String fragment = intent.getStringExtra("fragment");
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		if(articleFragment==null){
			articleFragment = new ArticleFragment();
		}
		menuBtn.setImageResource(R.drawable.btn_bottom_news_active);
		newsText.setTextColor(getResources().getColor(R.color.menu_text_bg));
		// The article list is always added first. A recognized extra then replaces it in the same
		// transaction, so the container ends up with one fragment. For example, "scanFragment"
		// results in the scan fragment being shown, while the article tab stays highlighted.
		fragmentTransaction.add(R.id.fragment_container, articleFragment);
		if(fragment!=null){
			if(fragment.equals("scanFragment")){
				if(scanFragment==null){
					scanFragment = new ScanFragment();
				}
				fragmentTransaction.replace(R.id.fragment_container, scanFragment);
			}else if(fragment.equals("userBoxFragment")){
				userBoxFragment = new DrugBoxFragment();
				fragmentTransaction.replace(R.id.fragment_container, userBoxFragment);
			}else if(fragment.equals("userFragment")){
			}
			Toast.makeText(this, fragment,Toast.LENGTH_LONG).show();
		}
		fragmentTransaction.commit();
	}
	/**
	 * Looks up the four tab containers and their icons and labels. All four tabs share one
	 * listener, which switches on the clicked view id.
	 */
	private void initBottomButton(){
		RelativeLayout tabNews = (RelativeLayout) findViewById(R.id.newsItem);
		RelativeLayout tabScan = (RelativeLayout) findViewById(R.id.scanItem);
		RelativeLayout tabBox = (RelativeLayout) findViewById(R.id.boxItem);
		RelativeLayout tabUser = (RelativeLayout) findViewById(R.id.userItem);
		menuBtn = (ImageView) findViewById(R.id.menuBtn);
		scanBtn = (ImageView) findViewById(R.id.scanBtn);
		boxBtn = (ImageView) findViewById(R.id.boxBtn);
		userBtn = (ImageView) findViewById(R.id.userBtn);
		BottomBtnListener tabListener = new BottomBtnListener();
		tabNews.setOnClickListener(tabListener);
		tabScan.setOnClickListener(tabListener);
		tabBox.setOnClickListener(tabListener);
		tabUser.setOnClickListener(tabListener);
		newsText = (TextView) findViewById(R.id.news_text);
		scanText = (TextView) findViewById(R.id.scan_text);
		boxText = (TextView) findViewById(R.id.box_text);
		userText = (TextView) findViewById(R.id.user_text);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Each fragment branch gives one tab its active icon and the menu_text_bg colour and resets
	 * the other three to plain icons and grey rgb(143,143,143). It then replaces the container's
	 * content. Fragments are created once and reused on later taps.
	 */
	public class BottomBtnListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			FragmentManager fragmentManager = getFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			switch (v.getId()) {
			case R.id.newsItem:
				if(articleFragment==null){
					articleFragment = new ArticleFragment();
				}
				menuBtn.setImageResource(R.drawable.btn_bottom_news_active);
				scanBtn.setImageResource(R.drawable.btn_bottom_scan);
				boxBtn.setImageResource(R.drawable.btn_bottom_box);
				userBtn.setImageResource(R.drawable.btn_bottom_other);
				newsText.setTextColor(getResources().getColor(R.color.menu_text_bg));
				scanText.setTextColor(Color.rgb(143, 143, 143));
				boxText.setTextColor(Color.rgb(143, 143, 143));
				userText.setTextColor(Color.rgb(143, 143, 143));
				fragmentTransaction.replace(R.id.fragment_container, articleFragment);
				break;
			case R.id.scanItem:
				// Without a logged-in user, the login screen opens and this activity finishes. The
				// return skips the commit, so the transaction is never applied.
				if(AppConfig.user==null){
					Intent intent = new Intent(MainActivity.this,LoginActivity.class);
					startActivity(intent);
					MainActivity.this.finish();
					return;
				}
				// Scanning opens its own activity, so the highlights and the container stay as
				// they were, and the commit below applies an empty transaction.
				Intent intent = new Intent(MainActivity.this,ScanActivity.class);
				startActivity(intent);
				break;
			case R.id.boxItem:
				if(AppConfig.user==null){
					Intent intent1 = new Intent(MainActivity.this,LoginActivity.class);
					startActivity(intent1);
					MainActivity.this.finish();
					return;
				}
				if(userBoxFragment==null){
					userBoxFragment = new DrugBoxFragment();
				}
				menuBtn.setImageResource(R.drawable.btn_bottom_news);
				scanBtn.setImageResource(R.drawable.btn_bottom_scan);
				boxBtn.setImageResource(R.drawable.btn_bottom_box_active);
				userBtn.setImageResource(R.drawable.btn_bottom_other);
				newsText.setTextColor(Color.rgb(143, 143, 143));
				scanText.setTextColor(Color.rgb(143, 143, 143));
				boxText.setTextColor(getResources().getColor(R.color.menu_text_bg));
				userText.setTextColor(Color.rgb(143, 143, 143));
				fragmentTransaction.replace(R.id.fragment_container, userBoxFragment);
				break;
			// Unlike the scan and box tabs, the user tab needs no login.
			case R.id.userItem:
				if(userFragment==null){
					userFragment = new UserFragment();
				}
				menuBtn.setImageResource(R.drawable.btn_bottom_news);
				scanBtn.setImageResource(R.drawable.btn_bottom_scan);
				boxBtn.setImageResource(R.drawable.btn_bottom_box);
				newsText.setTextColor(Color.rgb(143, 143, 143));
				scanText.setTextColor(Color.rgb(143, 143, 143));
				boxText.setTextColor(Color.rgb(143, 143, 143));
				userText.setTextColor(getResources().getColor(R.color.menu_text_bg));
				userBtn.setImageResource(R.drawable.btn_bottom_other_active);
				fragmentTransaction.replace(R.id.fragment_container, userFragment);
				break;
			default:
				break;
			}
			fragmentTransaction.commit();
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with onResume so MobclickAgent can track the analytics session for this screen.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
