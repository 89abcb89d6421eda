/*
 * Menu activity that lists the bundled pngs in a gallery, with buttons to start, browse more apps
 * or exit. The loaded bitmap list and the selected index are package fields that the gallery and
 * new-game listeners read to build the puzzle intent. It also adds a banner and starts a
 * background service only when that service is not found in the running-service list.
 */
package com.quarolio.puzzle;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.LinearLayout;

import cn.ralvotor.ad.BannerAdView;
import cn.ralvotor.download.AdPushSev;

import com.a.a.a;

import java.util.ArrayList;
import java.util.List;

public class MainScreen extends Activity {

	@Override
	protected void onPause() {
		super.onPause();

		// Runs after the superclass pause on every pause, matching the call made in onResume.
		a.a(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		a.b(this);
	}

	/**
	 * Returns true as soon as a running service's class name equals AdPushSev's name; an empty
	 * list or no match gives false.
	 */
	private static boolean isAdServiceRunning(Context context) {

		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

		// Integer.MAX_VALUE as the limit asks for every running service rather than a truncated
		// list.
		List<RunningServiceInfo> runningServices = am.getRunningServices(Integer.MAX_VALUE);

		if (runningServices.size() > 0) {
			for (int j = 0; j < runningServices.size(); j++) {
				if (AdPushSev.class.getName().equals(runningServices.get(j).service.getClassName()))
					return true;
			}
			return false;
		} else {
			return false;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.menuscreen);

		// Same list the gallery adapter displays, so a gallery position indexes straight into it.
		bitmaps = AssetImageLoader.listPngs(getAssets(), "imgs");

		newButton = (Button) findViewById(R.id.newBtn);
		moreButton = (Button) findViewById(R.id.moreBtn);
		exitButton = (Button) findViewById(R.id.exitBtn);

		newButton.setOnClickListener(new NewGameListener(this));
		
		moreButton.setOnClickListener(new MoreAppsListener(this));

		exitButton.setOnClickListener(new ExitListener(this));

		gallery = (Gallery) findViewById(R.id.gallery);
		gallery.setAdapter(new GalleryImageAdapter(this, this, bitmaps));
		gallery.setOnItemClickListener(new GalleryItemClickListener(this));

		LinearLayout adLayout = (LinearLayout) findViewById(R.id.adLay);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		BannerAdView bannerAdView = new BannerAdView(this);
		BannerAdView.a();
		adLayout.addView(bannerAdView, lp);
		bannerAdView.a(new MainScreenAdListener(this));
		
		// The service is started only when the scan did not find it already running.
		if(!isAdServiceRunning(this)){
			 startService(new Intent(this, AdPushSev.class));
		}

	}

	private Button newButton;
	private Button moreButton;
	private Button exitButton;

	private Gallery gallery;
	
	ArrayList<Bitmap> bitmaps;

	/**
	 * Starts at 0, so New game before any gallery tap uses the first image.
	 */
	int selectedPosition = 0;

	static {
		// Runs once when the class loads, before any onCreate.
		cn.ralvotor.ad.a_2.a("YOUR_APPMEDIA_APP_ID");
	}

}
