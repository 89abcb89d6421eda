/*
 * Copies the bound DownloadService into AppListActivity.service when the binding connects, so list
 * taps can start downloads. A disconnection leaves that field unchanged.
 */
package cn.ralvotor.download;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class AppListConnection implements ServiceConnection {
	final AppListActivity activity;

	AppListConnection(final AppListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onServiceConnected(final ComponentName name,
			final IBinder service) {
		// The cast expects the DownloadBinder that DownloadService.onBind returns.
		activity.service = ((DownloadBinder) service).getService();
	}

	@Override
	public final void onServiceDisconnected(final ComponentName name) {
	}
}
