/*
 * Runs the HTTP traffic of one attached view. Every getData and postData overload goes into
 * request, which counts the call, may show the loading indicator, builds the OkHttp request and
 * enqueues it on the shared client. OkHttp's callback turns the outcome into a ResponseInfo, and
 * deliver posts it to the main thread. There, onSuccess or onError decrements the count and calls
 * the view. The view is held weakly and looked up again when each reply arrives, so a screen that
 * has detached in the meantime gets nothing. attachView must come before the first request for the
 * indicator and the replies to reach the view.
 */
package com.valrabex.wrapper.presenter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valrabex.wrapper.model.BaseVo;
import com.valrabex.wrapper.network.ApiConfig;
import com.valrabex.wrapper.network.ResponseInfo;
import com.valrabex.wrapper.utils.ToastUtil;
import com.valrabex.wrapper.view.MvpView;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.CookieManager;
import java.net.SocketTimeoutException;
import java.net.URLConnection;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.JavaNetCookieJar;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends the requests of a view and hands the replies back to it on the main thread.
 * <p>
 * The url is relative and joined to {@link ApiConfig#HOST} when sent. GET sends the params as a
 * query string, POST as a form, or as multipart when a value is a {@link File}. Every reply is
 * {@code {"state":1,"msg":"...","data":...}}: state 1 is success, any other state a failure that
 * the server reports (handed on as -1 with its msg). Data that is an object is parsed into the
 * requested class, an array is given to {@link BaseVo#setDataList} with {@link BaseVo#elementType}
 * as element class, no data gives a null model.
 */
public class MvpBasePresenter implements Presenter<MvpView>, Callback {

    /**
     * One client serves every presenter, so connections and the cookie jar are shared across
     * screens; each timeout applies separately to connect, read and write.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            // keeps the server's session cookies for the process
            .cookieJar(new JavaNetCookieJar(new CookieManager()))
            .build();

    /** 正在进行的请求数 */
    protected int requestCount;
    /**
     * Read at the moment each request starts, so changing it affects only later requests.
     */
    private boolean needDialog = true;
    /**
     * Weak, so a pending request does not keep a destroyed activity or fragment reachable.
     */
    private WeakReference<MvpView> viewRef;

    @Override
    public void attachView(MvpView view) {
        viewRef = new WeakReference<>(view);
    }

    @Override
    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    protected boolean isViewAttached() {
        return getView() != null;
    }

    /**
     * @return the attached view, or null once it is detached or gone
     */
    protected MvpView getView() {
        return viewRef == null ? null : viewRef.get();
    }

    /**
     * Whether the following requests show the view's loading indicator (default true).
     */
    public void setNeedDialog(boolean needDialog) {
        this.needDialog = needDialog;
    }

    public void getData(String url, Class<? extends BaseVo> cls) {
        request(url, null, cls, false);
    }

    public void getData(String url, Map<String, ?> params, Class<? extends BaseVo> cls) {
        request(url, params, cls, false);
    }

    /**
     * With BaseVo as the class, object data binds to an empty BaseVo and array data is dropped by
     * the default setDataList.
     */
    public void getData(String url, Map<String, ?> params) {
        request(url, params, BaseVo.class, false);
    }

    public void postData(String url, Class<? extends BaseVo> cls) {
        request(url, null, cls, true);
    }

    public void postData(String url, Map<String, ?> params, Class<? extends BaseVo> cls) {
        request(url, params, cls, true);
    }

    public void postData(String url, Map<String, ?> params) {
        request(url, params, BaseVo.class, true);
    }

    private void request(final String url, Map<String, ?> params, final Class<? extends BaseVo> cls, boolean post) {
        // Incremented first; each deliver below leads to one decrement in onSuccess or onError.
        requestCount++;
        if (needDialog && isViewAttached()) getView().onLoading();
        Request request;
        try {
            request = post ? new Request.Builder().url(ApiConfig.HOST + url).post(body(params)).build()
                    : new Request.Builder().url(query(ApiConfig.HOST + url, params)).build();
        } catch (IllegalArgumentException e) {
            deliver(new ResponseInfo(url, ResponseInfo.NET_ERROR, e.getMessage()));
            return;
        }
        CLIENT.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A timeout that OkHttp reports as SocketTimeoutException becomes TIMEOUT; every
                // other IOException, such as having no network, becomes NET_ERROR.
                deliver(new ResponseInfo(url, e instanceof SocketTimeoutException ? ResponseInfo.TIMEOUT
                        : ResponseInfo.NET_ERROR, e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read in full on the OkHttp thread before the response is closed, and
                // only then is the status checked, so an error page is read and discarded.
                String body = response.body().string();
                response.close();
                if (!response.isSuccessful()) {
                    // Any non-2xx status, e.g. 500, is delivered as NET_ERROR with msg "HTTP 500",
                    // so onError shows its generic connection text, not this msg.
                    deliver(new ResponseInfo(url, ResponseInfo.NET_ERROR, "HTTP " + response.code()));
                    return;
                }
                ResponseInfo info;
                try {
                    info = parse(url, body, cls);
                } catch (Exception e) {
                    // Malformed JSON, a body that is not a JSON object, and constructor failures
                    // in parse all end up here as PARSE_ERROR.
                    info = new ResponseInfo(url, ResponseInfo.PARSE_ERROR, e.toString());
                }
                deliver(info);
            }
        });
    }

    private static HttpUrl query(String url, Map<String, ?> params) {
        HttpUrl httpUrl = HttpUrl.get(url);
        if (params == null) return httpUrl;
        HttpUrl.Builder builder = httpUrl.newBuilder();
        for (Map.Entry<String, ?> e : params.entrySet()) {
            // Null values are skipped, and the others go through String.valueOf and are
            // percent-encoded, e.g. {page=2, key=null} gives ?page=2.
            if (e.getValue() != null) builder.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
        }
        return builder.build();
    }

    private static RequestBody body(Map<String, ?> params) {
        // Null params still give an empty form, so the request remains a POST with a body.
        if (params == null) return new FormBody.Builder().build();
        boolean multipart = false;
        // A single File value anywhere in the map switches the whole body to multipart.
        for (Object value : params.values()) multipart |= value instanceof File;
        if (!multipart) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, ?> e : params.entrySet()) {
                if (e.getValue() != null) form.add(e.getKey(), String.valueOf(e.getValue()));
            }
            return form.build();
        }
        MultipartBody.Builder parts = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, ?> e : params.entrySet()) {
            Object value = e.getValue();
            if (value instanceof File) {
                File file = (File) value;
                // The content type is guessed from the file name's extension; an unknown extension
                // falls back to application/octet-stream.
                String type = URLConnection.guessContentTypeFromName(file.getName());
                parts.addFormDataPart(e.getKey(), file.getName(),
                        RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), file));
            } else if (value != null) {
                parts.addFormDataPart(e.getKey(), String.valueOf(value));
            }
        }
        return parts.build();
    }

    private static ResponseInfo parse(String url, String body, Class<? extends BaseVo> cls) throws Exception {
        JSONObject root = JSON.parseObject(body);
        String msg = root.getString("msg");
        // getIntValue reads a missing state as 0. Any state other than 1 is normalised to FAILURE
        // with the server's msg, and its data is not parsed.
        if (root.getIntValue("state") != ResponseInfo.SUCCESS) {
            return new ResponseInfo(url, ResponseInfo.FAILURE, msg);
        }
        Object data = root.get("data");
        BaseVo vo = null;
        if (data instanceof JSONObject) {
            // Object data is serialised back to text and bound to cls by field name.
            vo = JSON.parseObject(root.getString("data"), cls);
        } else if (data instanceof JSONArray) {
            // cls needs a public no-arg constructor. With no elementType, the raw JSONArray is
            // passed on; otherwise a list of typed elements is. Null or scalar data leaves vo
            // null.
            vo = cls.newInstance();
            Class<?> type = vo.elementType();
            vo.setDataList(type == null ? (JSONArray) data : JSON.parseArray(root.getString("data"), type));
        }
        return new ResponseInfo(url, ResponseInfo.SUCCESS, msg, vo);
    }

    private void deliver(final ResponseInfo info) {
        // Posting to the main looper keeps all view calls on the main thread even though deliver
        // usually runs on an OkHttp thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (info.getState() == ResponseInfo.SUCCESS) onSuccess(info);
                else onError(info);
            }
        });
    }

    @Override
    public void onSuccess(ResponseInfo info) {
        // Decremented even when the view is gone, so the count stays balanced for later requests.
        requestCount--;
        MvpView view = getView();
        if (view != null) {
            view.showContentView(info.getUrl(), info.getDataVo());
            // With two requests in flight, the first success leaves the count at 1 and keeps the
            // indicator; the second brings it to 0 and stops it.
            if (requestCount <= 0) view.onStopLoading();
        }
    }

    @Override
    public void onError(ResponseInfo info) {
        requestCount--;
        MvpView view = getView();
        if (view != null) {
            // Any failure stops the indicator at once, whatever the count.
            view.onStopLoading();
            // FAILURE shows the server's msg, and an empty msg shows no toast. TIMEOUT shows the
            // timeout text, and every other state shows the connection text.
            String text = info.getState() == ResponseInfo.FAILURE ? info.getMsg()
                    : info.getState() == ResponseInfo.TIMEOUT ? "网络请求超时，请稍后重试" : "网络连接失败，请检查网络";
            if (!TextUtils.isEmpty(text)) ToastUtil.showShort(text);
            view.onError(info);
        }
    }
}
