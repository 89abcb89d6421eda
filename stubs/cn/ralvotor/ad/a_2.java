package cn.ralvotor.ad;

/**
 * Stand-in for the ad SDK's set-up class (an outside ad service, not rebuilt here): it only keeps
 * the app id that the app hands it, for the banner's ad request stats.
 */
public final class a_2 {

	static String appId;

	public static void a(String id) {
		appId = id;
	}
}
