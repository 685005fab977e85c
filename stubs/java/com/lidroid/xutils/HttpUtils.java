/*
 * Stand-in for xUtils 2's HTTP client (not served by any registry): only the members that
 * biz/JokeBiz calls, written for this project.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Makes the request with java.net on a thread of its own and calls back on the main thread:
 * onSuccess with the body as a UTF-8 string for a 2xx status, onFailure for any other status or a
 * connection error.
 */
public class HttpUtils {
    private final int timeout;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public HttpUtils(int timeout) {
        this.timeout = timeout;
    }

    public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                         final RequestCallBack<T> callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(params.appendTo(url)).openConnection();
                    connection.setRequestMethod(method.name());
                    connection.setConnectTimeout(timeout);
                    connection.setReadTimeout(timeout);
                    final int status = connection.getResponseCode();
                    if (status / 100 != 2) {
                        connection.disconnect();
                        fail(callBack, new HttpException("HTTP status " + status));
                        return;
                    }
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    InputStream in = connection.getInputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        body.write(buffer, 0, n);
                    }
                    in.close();
                    connection.disconnect();
                    @SuppressWarnings("unchecked")
                    final ResponseInfo<T> info = new ResponseInfo<T>((T) body.toString("UTF-8"));
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(info);
                        }
                    });
                } catch (Exception e) {
                    fail(callBack, new HttpException(e.toString()));
                }
            }
        }).start();
    }

    private void fail(final RequestCallBack<?> callBack, final HttpException error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, error.getMessage());
            }
        });
    }
}
