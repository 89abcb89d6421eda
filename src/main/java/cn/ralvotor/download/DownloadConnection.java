/*
 * Stores the bound DownloadService in DownloadActivity.service when the binding connects;
 * DownloadStartListener checks that field before it starts a download. A disconnection does
 * nothing, so the old reference stays in place.
 */
package cn.ralvotor.download;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class DownloadConnection implements ServiceConnection {
	final DownloadActivity activity;

	DownloadConnection(final DownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onServiceConnected(final ComponentName name,
			final IBinder service) {
		activity.service = ((DownloadBinder) service).getService();
	}

	@Override
	public final void onServiceDisconnected(final ComponentName name) {
	}
}
