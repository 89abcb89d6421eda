/*
 * Turns an AdRequest into the JSON text that StatThread posts. It writes fixed top-level fields,
 * always sets test to false, and copies every entry of the args map into a nested "args" object.
 */
package cn.ralvotor.ad.http;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import cn.ralvotor.ad.model.AdRequest;

/**
 * 广告请求数据格式生成
 *
 */

public final class RequestJson {

	/**
	 * 把广告请求的对象转为JSON格式字符
	 *
	 * @param adRequest
	 * @return String
	 * @throws JSONException
	 */
	public static String toJson(AdRequest adRequest) throws JSONException {
		JSONObject jsonObj = new JSONObject();

		// When uid is null the key is left out entirely, rather than being sent as a JSON null.
		if (adRequest.getUid() != null) {
			jsonObj.put("uid", adRequest.getUid());
		}
		jsonObj.put("aid", adRequest.getAppId());
		jsonObj.put("ver", adRequest.getVersion());
		jsonObj.put("type", adRequest.getType());
		jsonObj.put("chal", adRequest.getChallenge());
		jsonObj.put("test", false);

		JSONObject arg = new JSONObject();
		// The raw key set is cast to Set<String>, so the loop assumes every key in args is a
		// String.
		for (String key : (Set<String>) adRequest.getArgs().keySet()) {
			arg.put(key, adRequest.getArgs().get(key));
		}
		jsonObj.put("args", arg);

		return jsonObj.toString();
	}
}
