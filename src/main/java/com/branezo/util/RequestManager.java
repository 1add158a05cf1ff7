/*
 * Sends form-encoded POST requests through the application's Volley queue and routes each reply to
 * an IRequestCallback. Each cache key carries a timestamp per URL-plus-parameters location. That
 * timestamp lives in a shared in-memory map backed by UrlInfo rows via DBUtil. markURLExpire drops
 * matching timestamps, so the next request builds a new key and misses Volley's stored response.
 * Two static instances differ only in handleResponse: the server one unwraps a JSON code envelope,
 * the external one passes the body through.
 */
package com.branezo.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.branezo.IYaoApplication;
import com.branezo.R;
import com.branezo.bean.UrlInfo;
import com.branezo.config.AppConfig;
import com.branezo.listener.ZoomImageListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class RequestManager {
    private static RequestQueue mQueue;
    private static final RequestManager serverRM =  new ServerRequestManager();
    private static final RequestManager externalRM =  new ExternalRequestManager();

    /**
     * Static, so both instances share it; keys are full locations (URL, '?', sorted params) and
     * values are the millisecond timestamps getCacheKey appends.
     */
    private static Map<String,Long> urlTS = Collections.synchronizedMap(new HashMap<String,Long>());  //url及其更新时间

    protected RequestManager() {
    }

    public static RequestManager getInstance() {
        return serverRM;
    }

    public static RequestManager getExternalInstance() {
        return externalRM;
    }

    /**
     * 清除URL
     * @param url 要清除的Url
     */
    public void markURLExpire(String url){
        // Adds the same base prefix callURL uses, so the prefix match below compares like with
        // like.
        if ((!url.startsWith("http://")) && (!url.startsWith("https://"))) {
            url = "http://server.example/app/mob/" + url;
        }
        Iterator<Map.Entry<String,Long>> iter = urlTS.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String,Long> entry = iter.next();
            String key = entry.getKey();
            // Prefix match: expiring BASE/a.do also drops BASE/a.do?loginId=1&x=2.
            if(key.startsWith(url)){
                iter.remove();
            }
        }
        // The DB rows must go too, or loadUrl would reload the old timestamp and the old cache key
        // would return.
        clearUrlInDB(url);
    }

    //加载URL对应的更新时间
    private long loadUrl(String url){
        // A missing row is created with the current time, giving the location a timestamp no
        // stored response was keyed with.
        UrlInfo info = DBUtil.getUrlInfo(url);
        if(info == null){
            info = new UrlInfo();
            info.setUrl(url);
            info.setTs(System.currentTimeMillis());
            DBUtil.saveUrlInfo(info);
        }
        //保存到内存
        urlTS.put(url,info.getTs());
        return info.getTs();
    }

    private void clearUrlInDB(String url){
        DBUtil.refreshUrl(url);
    }


    /**
     * 请求Server端数据
     * 
     * @param context 上下文对象
     * @param url 请求URL
     * @param data 请求的值
     * @param irc 成功返回值
     */
    public void callURL(final Context context, String url, Map<String, Object> data, final IRequestCallback irc
            ,final boolean isDisplayLoading, final RequestSetting setting) {
        final CustomProgressDialog sd = new CustomProgressDialog(context);
        mQueue = IYaoApplication.requestQueue;
        // A null map is replaced so loginId can still be added; a non-null map is modified in
        // place.
        if(data == null){
            data = new HashMap<String,Object>();
        }

        data.put("loginId", AppConfig.user == null ? "" : AppConfig.user.getPhone());

        if ((!url.startsWith("http://")) && (!url.startsWith("https://"))) {
            url = "http://server.example/app/mob/" + url;
        }

        // TreeMap sorts keys so the cache key is the same whatever order parameters were put in;
        // every value must be non-null since toString is called on it.
        final Map<String, String> result = new TreeMap<String,String>();
        for(Map.Entry<String, Object> entry:data.entrySet()){
            result.put(entry.getKey(),entry.getValue().toString());
        }

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The dialog is dismissed only after the callback; it was shown only when
                        // isDisplayLoading was set and no fresh cache entry existed.
                        handleResponse(response,irc);
                        if (isDisplayLoading && sd.isShowing()) sd.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("TAG", error.getMessage(), error);
                        irc.errorResponse(error);
                        if (isDisplayLoading && sd.isShowing()) sd.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                return result;
            }
            // Example: a.do with x=1 and loginId=138 gives location BASE/a.do?loginId=138&x=1, and
            // with timestamp 1000 the key is that location followed directly by ts=1000. A new
            // timestamp after markURLExpire changes the key, so the cache lookup misses.
            @Override
            public String getCacheKey() {
                try {
                    Map<String, String> ps = getParams();
                    String location;
                    if (ps == null) {
                        location = super.getCacheKey();
                    } else {
                        String splitter = "";
                        StringBuilder sb = new StringBuilder();
                        for (String key : ps.keySet()) {
                            sb.append(splitter).append(key).append("=")
                                    .append(ps.get(key));
                            splitter = "&";
                        }
                        location = getUrl() + "?" + sb.toString();
                    }
                    Long ts = urlTS.get(location);
                    if(ts == null){
                        // The first sight of a location reads or creates its DB row, so building a
                        // cache key can write to the database.
                        ts = loadUrl(location);
                    }
                    return location+"ts="+ts;
                } catch (AuthFailureError e) {
                    return super.getCacheKey();
                }
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return setting.getHeaders();
            }
        };
        // With no setting, Volley's default retry policy stays.
        if(setting!=null) {
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(setting.getTimeout(), setting.getRetry(), DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        }
        //判断是否存在缓存，如果存在不产生进度
        Cache.Entry entry = mQueue.getCache().get(stringRequest.getCacheKey());
        // The cache key is computed before the request is queued, which also seeds the location's
        // timestamp; the dialog appears only when the reply must come from the network.
        if ((entry == null || entry.isExpired()) && isDisplayLoading) {
            sd.show();
        }

        mQueue.add(stringRequest);

    }

    public void callURL(final Context context, String url, Map<String, Object> data,
                        final IRequestCallback irc, final boolean isDisplayLoading) {
        callURL(context, url, data, irc, isDisplayLoading,RequestSetting.DEFAULT);
    }

    /**
     * 请求Server端数据
     * 
     * @param context 上下文对象
     * @param url 请求URL
     * @param data 请求的值
     * @param irc 成功返回值
     */
    public void callURL(final Context context, String url, Map<String, Object> data,
            final IRequestCallback irc) {
        callURL(context, url, data, irc, false,RequestSetting.DEFAULT);
    }

    /**
     * 加载图片
     * 
     * @param context 上下文对象
     * @param url 图片url
     * @param view 显示图片View
     */
    public void loadImage(Context context, String url, final ImageView view) {
        // A null or empty URL shows the stub drawable without calling the image loader.
        if(url != null && !"".equals(url)){

            ZoomImageListener listener  = new ZoomImageListener(view);

            IYaoApplication.getImageLoader().get(url, listener);
        }else{
            view.setImageResource(R.drawable.icon_stub);
        }

    }
    /**
     * 加载图片
     *
     * @param context 上下文对象
     * @param url 图片url
     * @param irc 回调
     */
    private void loadImage(Context context, String url, final IRequestBitmapCallback irc){

        // Uses mQueue, which is assigned only in callURL, so a callURL must have run first. Zero
        // max width and height leave the bitmap unscaled.
        ImageRequest imageRequest = new ImageRequest(url,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap response) {
                        irc.onResponse(response);
                    }
                }, 0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.RGB_565,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        irc.failResponse(error);
                    }
                });
        mQueue.add(imageRequest);
    }



    /**
     * 返回值处理
     * 
     * @param response Server端返回值
     * @param irc 操作
     */
    protected void handleResponse(String response,IRequestCallback irc) {
        Log.d("TAG", response);
        // Expects a JSON object body. A positive code sends the response field to onResponse. A
        // zero or negative code goes to failResponse with reason, and a missing code does too but
        // as -1. For example, code 0 with reason bad gives failResponse(0, bad).
        JSONObject obj = (JSONObject) JSON.parse(response);
        Integer code = obj.getInteger("code");
        if (code != null && code > 0) {
            irc.onResponse(obj.getString("response"));
        } else {
            if (code == null)
                code = -1;
            irc.failResponse(code, obj.getString("reason"));
        }
    }

}
