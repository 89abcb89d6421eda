/*
 * Downloads one target URI over HTTP or HTTPS on its own thread and streams the response body into
 * the target's file. It reports its progress through a TaskEventHandler as started, finished,
 * failed or cancelled messages. cancel and run share the request field under lock, so a cancel can
 * abort a request that is still blocked in execute. The notification fields belong to the handler,
 * which creates and updates the status-bar entry for this task's notificationId.
 */
package cn.ralvotor.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.BasicHttpParams;

public final class DownloadTask extends Thread
{
    Notification notification;
    int notificationId;
    NotificationManager notificationManager;
    Context context;
    private HttpGet request = null;
    /**
     * The flag is volatile because cancel sets it from another thread while run reads it.
     */
    protected volatile boolean cancelled = false;
    /**
     * Guards request, so that cancel aborts only a request that run has published and not yet
     * cleared.
     */
    private Object lock = new Object();
    private final ServiceHandler eventHandler = new TaskEventHandler(this);
    
    DownloadTarget target;
    
    public DownloadTask(Context context, NotificationManager notificationManager, int notificationId,
            DownloadTarget target) {
        this.notificationId = notificationId;
        this.context = context;
        this.notificationManager = notificationManager;
        this.target = target;
    }

    public final void cancel()
    {
        // Only the first cancel of a running task sends the cancelled message. Later calls, and
        // calls on a task that has not started or has already ended, skip straight to the join.
        if (!cancelled && this.isAlive()) {
            cancelled = true;
            this.interrupt();
            /* Cancel download procedure */
            synchronized (lock) {
                if (request != null) {
                    request.abort();
                }
            }
            eventHandler.sendCancelledMessage();
        }
        // Interrupts of the calling thread are swallowed here, so cancel always returns only after
        // run has finished and its finally block has deleted any partial file.
        while (true) {
            try {
                this.join();
                break;
            } catch (InterruptedException e) {
                continue;
            }
        }
        // Messages already queued by the worker are dropped, so that no started or finished event
        // is handled after the cancel.
        eventHandler.clearMessages();
        return;
    }

    public final void run()
    {
        /* Create HTTP client which is used to send HTTP get the request to server */
        BasicHttpParams params = new BasicHttpParams();
        // A fresh client and single-connection manager are built for every task. The finally block
        // shuts the manager down, so nothing is shared between downloads.
        SchemeRegistry sr = new SchemeRegistry();
        sr.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        sr.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        ClientConnectionManager ccm = new SingleClientConnManager(
                params, sr);
        HttpClient client = new DefaultHttpClient(ccm, params);
        HttpGet get = new HttpGet(target.uri.toString());
        FileOutputStream out = null;
        InputStream in = null;
        if (!cancelled) {
            try
            {
                // The request is published under the lock before execute, so that a concurrent
                // cancel can abort it.
                synchronized (lock) {
                     request = get;
                }
                /* Begin to request */
                HttpResponse response = client.execute(request);

                /* Cancelled? Jump to finally clause */
                if (cancelled) {
                    return;
                }
                
                StatusLine status = response.getStatusLine();
                // Any status other than 200, including redirects the client does not follow, is
                // raised as an exception and reported as a failure unless the task was cancelled.
                if (status.getStatusCode() != HttpStatus.SC_OK) {
                    throw new Exception("HTTP GET failed: " + status);
                }

                HttpEntity entity = response.getEntity();
                // If the response has no entity, no started message is sent and no file is
                // written, but a finished message still follows.
                if (entity != null) {
                    eventHandler.sendStartedMessage();
                    in = entity.getContent();
                    out = new FileOutputStream(target.getFile());
                    byte[] b = new byte[2048];
                    int read;
                    // The body is copied in 2048-byte chunks until read returns -1. A zero-length
                    // read just loops again.
                    while ((read = in.read(b)) >= 0) {
                        out.write(b, 0, read);
                    }
                }
                if (!cancelled) {
                    eventHandler.sendFinishedMessage();
                }
            }
            catch (Exception e)
            {
                // Once the task is cancelled, the exception thrown by the aborted request is not
                // reported, because the cancelled message has already been sent.
                if (!cancelled) {
                    eventHandler.sendFailedMessage(e.toString());
                }
            }
            finally
            {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        // ignore
                    }
                }
                synchronized (lock) {
                    request = null;
                }
                // Shutting the manager down releases the connection even after a cancel or
                // failure.
                client.getConnectionManager().shutdown();
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        // If closing the file fails, the inner finally still runs before the
                        // return, so a cancelled download's file is deleted even then.
                        return;
                    } finally {
                        /* A cancelled download leaves no partial file */
                        if (cancelled) {
                            target.deleteFile();
                        }
                    }
                }
            }
        }
    }
}
