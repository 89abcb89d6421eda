/*
 * Shows a list of downloadable apps built from parallel string arrays and asset icons, and starts
 * a download of the tapped item through DownloadService. The service is both started and bound, so
 * it keeps running after this activity unbinds. AppListConnection fills the service field once the
 * binding completes. The static instance field always points to the most recently created
 * activity.
 */
package cn.ralvotor.download;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

public class AppListActivity extends ListActivity {

	private ServiceConnection connection = new AppListConnection(this);

	DownloadService service;

	public static AppListActivity instance;

	private String[] hosts;

	private String[] fileNames;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		instance = this;

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(ResourceUtils.getLayoutId(this, "ga_app_list"));

		// hosts and fileNames are read by list position, so their entries must line up with the
		// app_item_name entries.
		hosts = ResourceUtils.getStringArray(this, "app_item_base");
		fileNames = ResourceUtils.getStringArray(this, "app_item_apk");

		this.setListAdapter(new AppListAdapter(this,
				ResourceUtils.getStringArray(
						this, "app_item_name"), ResourceUtils
						.getStringArray(this,
								"app_item_size"), ResourceUtils
						.getStringArray(this,
								"app_item_dec"), ResourceUtils.listPngBitmaps(
						getAssets(), "gaicon")));

		final Intent intent = new Intent(this, DownloadService.class);
		// Starting the service before binding keeps it, and its downloads, alive after onDestroy
		// unbinds.
		this.startService(intent);
		this.bindService(intent, this.connection, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		this.unbindService(this.connection);
	}

	@Override
	protected void onListItemClick(final ListView l, final View v,
			final int position, final long id) {
		super.onListItemClick(l, v, position, id);

		// For example, position 0 with host "a" and file "b" builds a URL on host a ending in
		// "/files/b.apk".
		String url = "https://" + hosts[position] + ".googlecode.com/files/"
				+ fileNames[position] + ".apk";
		// service stays null until the binding connects, so taps made before then are ignored.
		if (this.service != null) {
			this.service.startDownload(url);
		}
	}
}
