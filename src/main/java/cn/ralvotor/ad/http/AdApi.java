/*
 * Builds ad-stat requests for one app ID and hands each ad id to a StatThread it starts, so
 * reporting returns at once; the challenge is the current time in milliseconds as a decimal
 * string.
 */
package cn.ralvotor.ad.http;

import cn.ralvotor.ad.model.AdRequest;

/**
 * 广告请求的接口
 *
 */
public final class AdApi {

	static final String VERSION = "1.0";

	static final String TYPE = "banner";

	/**
	 * 应用ID
	 */
	private final String appId;

	public AdApi(String appId) {
		this.appId = appId;
	}

	/**
	 * 生成广告请求: builds the request for the ad id aid
	 */
	static AdRequest buildRequest(AdApi api, String aid) {
		AdRequest request = new AdRequest(api.appId, VERSION, TYPE,
				Long.toString(System.currentTimeMillis()));
		request.getArgs().put("adId", aid);
		return request;
	}

	/**
	 * 统计广告请求
	 */
	public void statAdRequest(String aid) {
		new StatThread(this, aid).start();
	}
}
