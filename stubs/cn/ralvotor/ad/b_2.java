package cn.ralvotor.ad;

/**
 * Stand-in for the ad SDK's banner listener (an outside ad service, not rebuilt here).
 */
public interface b_2 {

	void a(BannerAdView view);

	void b(BannerAdView view);
}
