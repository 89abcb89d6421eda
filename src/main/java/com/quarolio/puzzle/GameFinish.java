/*
 * Shows the results after a solved puzzle and offers either the next image or the menu. It reads
 * the step counts, time and current index from the launching intent. It then computes the
 * following image index with wrap-around and exposes that index and the image list as package
 * fields for the next-puzzle listener.
 */
package com.quarolio.puzzle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvotor.ad.BannerAdView;

import java.util.ArrayList;

public class GameFinish extends Activity {

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gamefinish);

		images = AssetImageLoader.listPngs(getAssets(), "imgs");

		Intent intent = getIntent();
		if (intent != null) {
			// Missing extras fall back to 0; if the intent itself is null, nextPosition stays 0
			// and time stays null.
			completeSteps = intent.getIntExtra("completeStep", 0);
			// Wrap example with 5 images: index 3 gives 3+2=5, not above 5, so next is 4; index 4
			// gives 6, above 5, so next is 0.
			moveSteps = intent.getIntExtra("moveStep", 0);
			// Wrap around to the first image after the last one
			nextPosition = intent.getIntExtra("currentPosition", 0) + 2 > images.size() ? 0 : intent
					.getIntExtra("currentPosition", 0) + 1;
			time = intent.getStringExtra("time");
		}

		nextImage = (ImageView) findViewById(R.id.img_next);
		// An empty image list makes this get throw, so imgs must hold at least one png.
		nextImage.setImageBitmap(images.get(nextPosition));

		infoText = (TextView) findViewById(R.id.txt_info);
		// The info format string receives the time text, then move steps, then complete steps, in
		// that order.
		infoText.setText(String.format(getResources().getString(R.string.info), time, moveSteps, completeSteps));

		nextButton = (Button) findViewById(R.id.btn_next);
		backButton = (Button) findViewById(R.id.btn_back);

		nextButton.setOnClickListener(new NextPuzzleListener(this));

		backButton.setOnClickListener(new BackToMenuListener(this));
		
		LinearLayout adLayout = (LinearLayout) findViewById(R.id.adLay);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		BannerAdView bannerAdView = new BannerAdView(this);
		BannerAdView.a();
		adLayout.addView(bannerAdView, lp);
		bannerAdView.a(new GameFinishAdListener(this));
	}

	private Button nextButton;
	private Button backButton;

	private ImageView nextImage;
	private TextView infoText;

	int nextPosition;

	ArrayList<Bitmap> images;

	private int completeSteps;
	private int moveSteps;
	private String time;
	
	static {
		cn.ralvotor.ad.a_2.a("YOUR_APPMEDIA_APP_ID");
	}
}
