/*
 * A background thread that reports one ad request to the stats endpoint. It builds the request
 * with AdApi.buildRequest, serializes it with RequestJson, and posts it through the shared
 * HttpHelper. Every failure is logged and swallowed, so the thread simply ends.
 */
package cn.ralvotor.ad.http;

import android.util.Log;

import java.io.IOException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

import cn.ralvotor.ad.model.AdRequest;

/**
 * 广告请求的统计
 *
 */
final class StatThread extends Thread {
	/**
	 * 广告ID
	 */
	private final String aid;

	/**
	 * 广告
	 */
	final AdApi source;

	/**
	 * 统计线程的构造函数
	 *
	 * @param adApi
	 * @param id
	 */
	StatThread(AdApi adApi, String id) {
		this.source = adApi;
		this.aid = id;
	}

	/**
	 * 执行http发送请求到服务器
	 */
	@Override
	public final void run() {
		AdRequest adRequest = AdApi.buildRequest(source, aid);
		try {
			String json = RequestJson.toJson(adRequest);
			// This call blocks on the network, up to the helper's 30-second connect timeout, which
			// is why it runs on its own thread.
			final String http = HttpHelper.getInstance().httpPost("http://stats.example/add/adrequest/stat.do", json);
			if (http.equalsIgnoreCase("fail")) {
				;
			}
		}catch(JSONException e) {
			Log.e("AdAndroidSdk", e.getMessage());
		}catch(ConnectTimeoutException timeout) {
			Log.e("AdAndroidSdk", timeout.toString());
		}catch(IOException io) {
			Log.e("AdAndroidSdk", io.toString());
		}
	}
}
