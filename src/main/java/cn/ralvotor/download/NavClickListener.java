/*
 * Handles DownloadActivity's four navigation buttons by comparing the clicked view with the stored
 * fields. Back steps back only when there is history, forward and refresh act directly, and home
 * closes the activity.
 */
package cn.ralvotor.download;

import android.view.View;

final class NavClickListener implements View.OnClickListener {
	final DownloadActivity activity;

	NavClickListener(final DownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {

		if (v == this.activity.backButton) {
			if (activity.webView.canGoBack()) {
				activity.webView.goBack();
			}
		} else if (v == this.activity.forwardButton) {
			// There is no canGoForward check here; only the button's enabled state limits this
			// action.
			activity.webView.goForward();
			return;
		} else if (v == this.activity.refreshButton) {
			activity.webView.reload();
			return;
		} else if (v == this.activity.homeButton) {
			activity.finish();
			return;
		}
	}
}
