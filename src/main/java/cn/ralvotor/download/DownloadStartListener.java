/*
 * Passes downloads started inside the DownloadActivity WebView to DownloadService. Only the URL is
 * used, and a download that starts before the service is bound is dropped.
 */
package cn.ralvotor.download;

import android.webkit.DownloadListener;

final class DownloadStartListener implements DownloadListener {
	final DownloadActivity activity;

	DownloadStartListener(final DownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDownloadStart(final String url,
			final String userAgent, final String contentDisposition,
			final String mimetype, final long contentLength) {
		if (activity.service != null) {
			activity.service.startDownload(url);
		}
	}
}
