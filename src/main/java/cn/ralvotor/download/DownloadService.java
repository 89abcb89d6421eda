/*
 * A service that runs downloads. Each startDownload call takes a new notification id, saves into
 * the holdgoodapk folder on external storage, starts a DownloadTask, and records it so onDestroy
 * can cancel every task. Clients bind through DownloadBinder to reach startDownload.
 */
package cn.ralvotor.download;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;

import java.io.File;
import java.util.ArrayList;

public class DownloadService extends Service {
	/**
	 * The counter is static and is increased before each use, so the first task gets id 6502 and
	 * the next 6503.
	 */
	private static int nextId = 6501;
	private NotificationManager notificationManager;
	private DownloadTarget target;

	private Context context;
	private IBinder binder;

	private DownloadTask currentTask;

	private ArrayList tasks;

	public final void startDownload(final String url) {
		nextId++;

		File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "holdgoodapk");
		// The result of mkdirs is ignored, so an existing folder is simply reused.
		folder.mkdirs();
		target = new DownloadTarget(Uri.parse(url), folder);

		// Each task receives the service as its context and the notification manager set in
		// onCreate.
		currentTask = new DownloadTask(context, notificationManager, nextId,
				target);

		currentTask.start();

		// The list is normally created in onCreate; this check covers a call made before that.
		if (tasks == null) {
			tasks = new ArrayList<DownloadTask>();
		}
		tasks.add(currentTask);
	}

	public DownloadService() {
		this.context = this;
		// The binder is created in the constructor, so onBind always returns this same instance.
		this.binder = new DownloadBinder(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;

		notificationManager = ((NotificationManager) getSystemService(NOTIFICATION_SERVICE));

		tasks = new ArrayList<DownloadTask>();
	}

	@Override
	public void onDestroy() {
		if (tasks != null) {
			// Cancels every recorded task, including ones that have already finished; the list
			// itself is not cleared.
			for (int i = 0; i < tasks.size(); i++) {
				currentTask = (DownloadTask) tasks.get(i);
				if (currentTask != null) {
					currentTask.cancel();
					currentTask = null;
				}
			}
		}
		super.onDestroy();
	}
}
