/*
 * A service that starts a DailyPushThread when it is created and stops it when it is destroyed.
 * showNotification posts an auto-cancelling notification that opens HoldApp when tapped. onBind
 * returns null, so the service can only be started, not bound.
 */
package cn.ralvotor.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AdPushSev extends Service {
	private NotificationManager notificationManager;
	private DailyPushThread worker;

	public final void showNotification() {
		final Notification notification = new Notification();
		// The icon is looked up by name through ResourceUtils in the fixed package; a missing name
		// gives id 0.
		notification.icon = ResourceUtils.getDrawableId(this,"game_center_ic");

		notification.flags = Notification.FLAG_AUTO_CANCEL;

		final Intent intent = new Intent(this, HoldApp.class);

		// NEW_TASK is required to start an activity from a service, and CLEAR_TOP brings an
		// existing HoldApp back to the top instead of stacking another.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// The request code is the id of the app_name string, and FLAG_UPDATE_CURRENT makes
		// repeated posts reuse one PendingIntent.
		final PendingIntent contentIntent = PendingIntent.getActivity(this,
				getResources().getIdentifier("app_name", "string", ResourceUtils.PACKAGE), intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		notification.setLatestEventInfo(this, 
				ResourceUtils.getString(this, "notify_appgame_title"), 
				ResourceUtils.getString(this, "notify_appgame_dec"), contentIntent);

		// Because the id is fixed at 11335, each new notification replaces the previous one
		// instead of adding another.
		notificationManager.notify(11335, notification);
	}

	@Override
	public IBinder onBind(final Intent intent) {
		return null;
	}

	/**
	 * 重写服务的创建动作
	 */
	@Override
	public void onCreate() {
		super.onCreate();

		// This manager must be set before showNotification runs, because that method uses it
		// without a check.
		this.notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		this.worker = new DailyPushThread(this);
		worker.start();
	}

	/**
	 * 重写服务销毁时的动作
	 */
	@Override
	public void onDestroy() {
		// The worker is told to stop before the service is torn down.
		this.worker.stopPushing();
		super.onDestroy();
	}
}
