// Replacement for xUtils 2's HttpUtils (the library is not served by any reachable registry):
// does the request off the main thread with java.net and calls back on the main looper.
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
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class HttpUtils {

	private static final int TIMEOUT = 15000;

	public void send(HttpRequest.HttpMethod method, String url, RequestCallBack<String> callBack) {
		send(method, url, null, callBack);
	}

	/**
	 * Unlike xUtils 2, whose send returns a cancelable HttpHandler, this returns nothing and runs
	 * each call on a new thread.
	 */
	public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<String> callBack) {
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final String result = request(method, url, params);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(new ResponseInfo<String>(result));
						}
					});
				} catch (final Exception e) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(new HttpException(e.getMessage(), e), String.valueOf(e.getMessage()));
						}
					});
				}
			}
		}).start();
	}

	private String request(HttpRequest.HttpMethod method, String url, RequestParams params) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(encodeNonAscii(url)).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setRequestMethod(method.name());
		if (method == HttpRequest.HttpMethod.POST) {
			byte[] body = (params == null ? "" : params.toFormBody()).getBytes(StandardCharsets.UTF_8);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
		}
		int code = conn.getResponseCode();
		if (code >= 300) {
			conn.disconnect();
			// The error carries no status code of its own, unlike xUtils 2's HttpException with
			// getExceptionCode; only the message holds the code.
			throw new Exception("HTTP " + code);
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		conn.disconnect();
		return bytes.toString("UTF-8");
	}

	/** Percent-encodes the characters of a URL that are not ASCII, such as Chinese text in a query. */
	private static String encodeNonAscii(String url) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < url.length(); i++) {
			char c = url.charAt(i);
			if (c > 127 || c == ' ') {
				sb.append(URLEncoder.encode(String.valueOf(c), StandardCharsets.UTF_8).replace("+", "%20"));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
