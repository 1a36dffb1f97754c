/* Stand-in for xUtils 2's HttpUtils: sends each request with HttpURLConnection before send() returns,
   then reports to the callback on the calling thread. */
package com.lidroid.xutils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpUtils {
    /** Connect and read timeout in ms. */
    private static final int TIMEOUT = 15000;

    /**
     * Returns nothing, while xUtils returns an HttpHandler through which the running request can
     * be cancelled.
     */
    public void send(HttpRequest.HttpMethod method, String url, RequestParams params,
                     RequestCallBack<String> callBack) {
        String body;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            try {
                conn.setConnectTimeout(TIMEOUT);
                conn.setReadTimeout(TIMEOUT);
                conn.setRequestMethod(method == HttpRequest.HttpMethod.POST ? "POST" : "GET");
                if (method == HttpRequest.HttpMethod.POST) {
                    byte[] data = (params == null ? "" : params.toFormEncoded())
                            .getBytes(StandardCharsets.UTF_8);
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type",
                            "application/x-www-form-urlencoded; charset=UTF-8");
                    conn.setFixedLengthStreamingMode(data.length);
                    OutputStream out = conn.getOutputStream();
                    out.write(data);
                    out.close();
                }
                int code = conn.getResponseCode();
                if (code >= 400) {
                    if (callBack != null) {
                        callBack.onFailure(new HttpException(code), code + " " + conn.getResponseMessage());
                    }
                    return;
                }
                body = readAll(conn.getInputStream());
            } finally {
                conn.disconnect();
            }
        } catch (IOException | RuntimeException e) {
            if (callBack != null) callBack.onFailure(new HttpException(e), String.valueOf(e.getMessage()));
            return;
        }
        if (callBack != null) callBack.onSuccess(new ResponseInfo<String>(body));
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            for (int n; (n = in.read(chunk)) != -1; ) buf.write(chunk, 0, n);
            return new String(buf.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}
