/*
 * Turns a DownloadTask's events into status-bar updates. Case 5 creates the ongoing "downloading"
 * notification, and case 2 changes it into a dismissable "finished" entry and also opens the
 * package installer on the downloaded file. Case 3 is ignored, and all other codes go to
 * ServiceHandler. Within this class only case 5 creates task.notification, so for a given task
 * case 2 needs case 5 to have run first.
 */
package cn.ralvotor.download;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;

import java.io.File;

final class TaskEventHandler extends ServiceHandler
{
    final DownloadTask task;
    
    TaskEventHandler(DownloadTask task)
    {
        super();
        this.task = task;
    }

    public final void handleMessage(Message message)
    {
        switch (message.what) {
            case 2:
            {
                /* Download completely */
            	
                task.notification.flags = Notification.FLAG_AUTO_CANCEL;
                task.notification.contentView = null;
                Intent completingIntent = new Intent(task.context, FileInstallActivity.class);
                completingIntent.putExtra("apkfile", task.target.getFile());
                // notificationId is used as the request code, so each task gets its own
                // PendingIntent, and FLAG_UPDATE_CURRENT refreshes the apkfile extra.
                PendingIntent pIntent = PendingIntent.getActivity(task.context, task.notificationId
                        , completingIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                task.notification.contentIntent = pIntent;
                task.notification.setLatestEventInfo(task.context, ResourceUtils.getString(task.context,"download_finish_wv"), ResourceUtils.getString(task
						.context, "download_finish_wv_dec"), pIntent);
                // Reusing notificationId replaces the "downloading" entry instead of adding a
                // second one.
                task.notificationManager.notify(task.notificationId, task.notification);
                
                
                File file = task.target.getFile();
        		Intent intent =new Intent();  
        		// FLAG_ACTIVITY_NEW_TASK is needed because task.context may not be an activity.
        		// The installer is launched at once and does not wait for the notification to be
        		// tapped.
        		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);      
        		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);         		
        		intent.setAction(Intent.ACTION_VIEW);  
        		intent.setDataAndType(Uri.fromFile(file),  
        				"application/vnd.android.package-archive");  

        		task.context.startActivity(intent);

                break;
            }
            case 5:
            {
                /* Begin to download */
                task.notification = new Notification(ResourceUtils.getDrawableId(task.context, "sys_download_ga"), ResourceUtils.getString(task
						.context, "download_begin_wv"), System.currentTimeMillis());
                // An ongoing event cannot be swiped away while the download runs. Tapping it
                // reopens HoldApp through request code 0.
                task.notification.flags = Notification.FLAG_ONGOING_EVENT;
                Intent baseIntent = new Intent(task.context, HoldApp.class);
                PendingIntent contentIntent = PendingIntent.getActivity(
                		task.context, 0, baseIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                task.notification.contentIntent = contentIntent;
                task.notification.setLatestEventInfo(task.context, ResourceUtils.getString(task
						.context, "download_ing_wv"), ResourceUtils.getString(task
						.context, "download_ing_wv_dec"), contentIntent);
                task.notificationManager.notify(task.notificationId, task.notification);
                break;
            }
            case 3:
                
                break;
            default:
                super.handleMessage(message);
        }
    }
}
