/*
 * Builds server URLs by appending a path to a base URL held in string resources, and sends form
 * POSTs through one shared AsyncHttpClient. The given handler receives the reply. isSuccess judges
 * a reply by its code alone.
 */
package com.tormetro.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tormetro.MyApplication;
import com.tormetro.jingleclient.R;

import java.util.Map;

/**
 * Talks to the app's server: form POSTs answered with {"code","message","result"}.
 */
public class HttpUtil {
	/**
	 * One client is shared by every call in the app.
	 */
	private static final AsyncHttpClient client = new AsyncHttpClient();

	public static String getUrl(String path) {
		// Plain concatenation with no separator added, so the base and the path must together form
		// the slash.
		return MyApplication.getInstance().getString(R.string.server_url) + path;
	}

	public static String getOldUrl(String path) {
		return MyApplication.getInstance().getString(R.string.server_old_url) + path;
	}

	public static void post(Context context, String url, Map<String, String> map,
			AsyncHttpResponseHandler handler) {
		client.post(context, url, new RequestParams(map), handler);
	}

	/**
	 * "1000" is the server's success code.
	 */
	public static boolean isSuccess(Context context, String code) {
		// The literal is the receiver, so a null code gives false instead of throwing.
		return "1000".equals(code);
	}
}
