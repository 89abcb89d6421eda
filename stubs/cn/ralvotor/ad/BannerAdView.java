package cn.ralvotor.ad;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import cn.ralvotor.ad.http.AdApi;

/**
 * Stand-in for the ad SDK's banner (an outside ad service, not rebuilt here): it shows a plain
 * placeholder, a solid colour with a word, fetches no ad, and once it has its listener reports one
 * ad request for the placeholder through the project's own stats code.
 */
public class BannerAdView extends TextView {

	public static final String PLACEHOLDER_AD_ID = "placeholder";

	public BannerAdView(Context context) {
		super(context);
		setText("Ad");
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.rgb(0x7F, 0x8C, 0x8D));
		setGravity(Gravity.CENTER);
		setPadding(0, 16, 0, 16);
	}

	/** The real SDK's global set-up call; the stand-in has nothing to set up. */
	public static void a() {
	}

	public void a(b_2 listener) {
		new AdApi(a_2.appId).statAdRequest(PLACEHOLDER_AD_ID);
		listener.a(this);
	}
}
