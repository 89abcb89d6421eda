/*
 * Holds one ad request: app ID, version, type and challenge fixed at construction, a uid this
 * class never assigns, and a mutable map of extra arguments.
 */
package cn.ralvotor.ad.model;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告请求
 *
 */
public final class AdRequest {

	/**
	 * 用户ID; the stats part knows no user, so it stays null and RequestJson leaves it out
	 */
	private String uid;

	private final String appId;

	private final String version;

	private final String type;

	private final String challenge;

	private final Map args = new HashMap();

	public AdRequest(String appId, String version, String type, String challenge) {
		this.appId = appId;
		this.version = version;
		this.type = type;
		this.challenge = challenge;
	}

	public String getUid() {
		return uid;
	}

	public String getAppId() {
		return appId;
	}

	public String getVersion() {
		return version;
	}

	public String getType() {
		return type;
	}

	public String getChallenge() {
		return challenge;
	}

	/**
	 * Returns the live map rather than a copy, so AdApi.buildRequest adds adId by putting into it
	 * directly.
	 */
	public Map getArgs() {
		return args;
	}
}
