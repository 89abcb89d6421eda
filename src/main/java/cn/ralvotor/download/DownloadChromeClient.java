/*
 * Passes the WebView's load progress, from 0 to 100, to the DownloadActivity progress bar.
 */
package cn.ralvotor.download;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class DownloadChromeClient extends WebChromeClient {
	final DownloadActivity activity;

	DownloadChromeClient(final DownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(final WebView view, final int newProgress) {
		activity.progressBar.setProgress(newProgress);
	}
}
