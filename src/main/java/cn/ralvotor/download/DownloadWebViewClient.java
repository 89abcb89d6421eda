/*
 * Keeps DownloadActivity's controls in step with page loads. The progress bar appears when a page
 * starts and is hidden when it finishes.
 */
package cn.ralvotor.download;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class DownloadWebViewClient extends WebViewClient {
	final DownloadActivity activity;

	DownloadWebViewClient(final DownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageFinished(final WebView view, final String url) {
		super.onPageFinished(view, url);
		// Back and forward are re-checked after every finished page, because each navigation
		// changes the history.
		this.activity.backButton.setEnabled(this.activity.webView.canGoBack());
		this.activity.forwardButton.setEnabled(this.activity.webView
				.canGoForward());

		activity.progressBar.setVisibility(View.INVISIBLE);
	}

	@Override
	public final void onPageStarted(final WebView view, final String url,
			final Bitmap favicon) {
		activity.progressBar.setVisibility(View.VISIBLE);
	}
}
