/*
 * Fetches the latest app version from the server, decides whether an update is needed, then
 * downloads and installs the new APK. getUpdateInfo posts asynchronously and sends message 1 to
 * the caller's Handler once the static appVersion is parsed; isNeedUpdate sees real data only
 * after that. downLoadFile stores the dialog, handler and URL in fields, then starts a thread that
 * writes Test.apk under the app's external files directory. That thread hands back to the
 * handler's thread through down to launch the installer.
 */
package com.branezo.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.branezo.bean.AppVersion;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class UpdateInfoService {
    Context context;
    private static AppVersion appVersion;
    ProgressDialog progressDialog;
    Handler handler;

    private String mUrl;

    private Runnable runnable = new Runnable() {
        public void run() {
            try {
                URL updateUrl = new URL(mUrl);
                HttpURLConnection conn = (HttpURLConnection) updateUrl.openConnection();
                InputStream is = conn.getInputStream();
                int length = conn.getContentLength();
                // Progress counts bytes: the maximum is the Content-Length and each chunk adds its
                // size.
                progressDialog.setMax(length);


                FileOutputStream fileOutputStream = null;
                if (is != null) {
                    File file = new File(
                            context.getExternalFilesDir(null),
                            "Test.apk");
                    // This is the same path update hands to the installer, so the two must stay in
                    // step.
                    fileOutputStream = new FileOutputStream(file);
                    byte[] buf = new byte[1024];
                    int ch = -1;
                    int process = 0;
                    while ((ch = is.read(buf)) != -1) {
                        fileOutputStream.write(buf, 0, ch);
                        process += ch;
                        progressDialog.setProgress(process);

                    }
                    is.close();

                }
                fileOutputStream.flush();
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                down();
            } catch (IOException e) {
                e.printStackTrace();
                // Failure UI is posted to the handler so the dialog and toast are touched on its
                // thread.
                handler.post(new Runnable() {
                    public void run() {
                        progressDialog.cancel();
                        Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }


        }
    };

    public UpdateInfoService(Context context) {
        this.context = context;
    }

    public static AppVersion getAppVersion() {
        return appVersion;
    }

    public AppVersion getUpdateInfo(final Handler handler) throws Exception {
        final Map<String, Object> map = new HashMap<String, Object>();
        map.put("client", "android");

        // Replaced at once, so getAppVersion returns an empty object until a response arrives;
        // failures and errors leave it empty and send no message.
        appVersion = new AppVersion();

        RequestManager.getInstance().callURL(context, "http://server.example/app/mob/um/getAppVersion.do", map, new IRequestCallback() {

            @Override
            public void onResponse(String response) {
                appVersion = JSON.parseObject(response, AppVersion.class);
                handler.sendEmptyMessage(1);
            }

            @Override
            public void failResponse(int code, String s) {

            }

            @Override
            public void errorResponse(VolleyError error) {

            }

        }, true);
        // The call is asynchronous, so this returns the empty placeholder rather than the parsed
        // version.
        return appVersion;
    }

    public boolean isNeedUpdate() {
        String newVersion = appVersion.getVersion();
        String nowVersion = AppDetailsUtil.getVersionName(context);
        // True if isUpdate equals 1 or the version names differ. For example, isUpdate 0 with 1.2
        // against 1.2 gives false, while 1.2 against 1.1 gives true.
        return !(appVersion.getIsUpdate() != 1 && newVersion.equals(nowVersion));
    }

    public void downLoadFile(String url, ProgressDialog progressDialog, Handler h) {
        this.progressDialog = progressDialog;
        this.handler = h;
        this.mUrl = url;
        new Thread(runnable).start();


    }

    /**
     * 在Handler所属的线程中关闭进度框并启动安装
     */
    void down() {
        handler.post(new Runnable() {
            public void run() {
                progressDialog.cancel();
                update();
            }
        });
    }

    /**
     * 安装下载的APK
     */
    void update() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Lets startActivity work from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(context
                        .getExternalFilesDir(null),
                "Test.apk")),
                "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
