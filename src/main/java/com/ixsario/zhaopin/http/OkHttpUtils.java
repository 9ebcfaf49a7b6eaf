/*
 * Turns xUtils RequestParams into form POSTs, or a file path into a multipart JPEG upload,
 * rewrites the target through server(), and sends everything through one shared OkHttpClient.
 * Responses arrive on an OkHttp thread and are handed to the listener on the main looper. Each
 * carries the int the caller supplied, so one listener can tell several requests apart.
 */
package com.ixsario.zhaopin.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求：结果在主线程回调给 OkHttpListener。
 * 系统属性 zhaopin.server（如 http://127.0.0.1:8080）把所有请求指向这一台服务器，路径和参数不变。
 */
public class OkHttpUtils {

    private static final String UPLOAD_IMAGE_URL = "http://www.jobportal.example/Mobile/UploadImage";
    private static final OkHttpClient client = new OkHttpClient();

    private OkHttpListener listener;
    private Handler handler = new Handler(Looper.getMainLooper());

    public interface OkHttpListener {
        void success(int tag, String result);

        void error(int tag, String msg);
    }

    public OkHttpUtils(OkHttpListener listener, Context context) {
        this.listener = listener;
    }

    /**
     * 以表单 POST 发送 params 的参数
     */
    public void okHttpGetAction1(int tag, RequestParams params) {
        FormBody.Builder form = new FormBody.Builder();
        // Only the entries from getStringParams() become form fields, in the order the list yields
        // them.
        for (KeyValue keyValue : params.getStringParams()) {
            form.add(keyValue.key, keyValue.getValueStr());
        }
        send(tag, new Request.Builder().url(server(params.getUri())).post(form.build()).build());
    }

    /**
     * 上传图片
     */
    public void loadImage(int tag, String path) {
        File file = new File(path);
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file))
                .build();
        send(tag, new Request.Builder().url(server(UPLOAD_IMAGE_URL)).post(body).build());
    }

    /**
     * HttpUrl.get throws IllegalArgumentException for an unparsable URL or property value, and
     * that exception reaches the caller before any request is queued. A property without a port
     * takes the scheme's default, 80 or 443.
     */
    private static HttpUrl server(String url) {
        HttpUrl httpUrl = HttpUrl.get(url);
        String server = System.getProperty("zhaopin.server");
        if (server == null) {
            return httpUrl;
        }
        HttpUrl base = HttpUrl.get(server);
        return httpUrl.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
    }

    private void send(final int tag, Request request) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.error(tag, e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here, off the main thread, and every response reaches success
                // whatever its HTTP status; only failed calls go to error, whose message may be
                // null.
                final String body = response.body().string();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.success(tag, body);
                    }
                });
            }
        });
    }
}
