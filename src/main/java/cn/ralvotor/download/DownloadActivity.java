/*
 * An in-app browser for a games page. It loads a page built from the APP_URL extra, drives the
 * back, forward, refresh and home buttons, and hands any download the WebView starts to
 * DownloadService. Helper classes hold a reference to this activity and use its package-private
 * fields: DownloadWebViewClient and DownloadChromeClient update the controls, NavClickListener
 * handles the buttons, and DownloadConnection supplies the service. The service is started as well
 * as bound so downloads keep running after this screen closes.
 */
package cn.ralvotor.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.util.ArrayList;

public class DownloadActivity extends Activity {
	ImageView backButton;
	ImageView forwardButton;
	ImageView homeButton;
	LayoutInflater inflater;
	ProgressBar progressBar;
	ImageView refreshButton;
	DownloadService service;
	WebView webView;
	ArrayList list = null;

	private WebViewClient webClient = new DownloadWebViewClient(this);

	private WebChromeClient chromeClient = new DownloadChromeClient(this);

	private ServiceConnection connection = new DownloadConnection(this);

	private View.OnClickListener clickListener = new NavClickListener(this);

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		// The launching intent must carry extras that include APP_URL, because the bundle is used
		// below without a null check.
		final Bundle bundle = this.getIntent().getExtras();
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView, or the framework rejects
		// it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		final String appUrl = bundle.getString("APP_URL");
		this.inflater = LayoutInflater.from(getApplicationContext());

		this.setContentView(ResourceUtils.getLayoutId(this, "ga_appwebview"));

		this.webView = (WebView) findViewById(ResourceUtils.getId(this, "webview"));

		this.webView.setWebViewClient(this.webClient);
		this.webView.setWebChromeClient(this.chromeClient);

		this.webView.getSettings().setJavaScriptEnabled(true);

		this.webView.setHorizontalScrollBarEnabled(false);

		this.webView.setVerticalScrollBarEnabled(false);

		// Downloads started by the page go to DownloadService through this listener instead of the
		// default handling.
		this.webView.setDownloadListener(new DownloadStartListener(this));

		this.backButton = (ImageView) findViewById(ResourceUtils.getId(this, "back"));

		this.backButton.setOnClickListener(this.clickListener);

		// Back and forward start out disabled; DownloadWebViewClient re-enables them from the
		// history after each page finishes loading.
		backButton.setEnabled(false);

		this.forwardButton = (ImageView) findViewById(ResourceUtils.getId(this, "forward"));
		this.forwardButton.setOnClickListener(this.clickListener);
		forwardButton.setEnabled(false);

		this.refreshButton = (ImageView) findViewById(ResourceUtils.getId(this, "refresh"));
		this.refreshButton.setOnClickListener(this.clickListener);

		this.homeButton = (ImageView) findViewById(ResourceUtils.getId(this, "home"));
		this.homeButton.setOnClickListener(this.clickListener);

		// appUrl is appended as-is as the last path segment after /games/.
		webView.loadUrl(("http:" + "//") + "games" + "." + "example" + "/games/" + appUrl);

		this.list = new ArrayList();

		this.progressBar = (ProgressBar) findViewById(ResourceUtils.getId(this, "webProgressBar"));
		this.progressBar.setProgressDrawable(DrawableUtils.applyShape(this.getResources()
						.getDrawable(
								ResourceUtils.getDrawableId(this, "progressbar_ag")),
						false, null));

		// Starting the service before binding keeps downloads running after onDestroy unbinds.
		final Intent intent = new Intent(this, DownloadService.class);
		startService(intent);

		bindService(intent, this.connection, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbindService(connection);
		webView.destroy();
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean flag;
		// The back key first steps back through the web history and closes the activity only when
		// there is no history left.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (this.webView.canGoBack()) {
				this.webView.goBack();
				flag = false;
			} else {
				this.finish();
				flag = false;
			}
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
}
