/*
 * Tests the download module under Robolectric against a LocalServer that records each requested
 * URL as scheme, Host header and path, and serves the path itself as the APK body, so a saved
 * file's contents name its source. Each test binds DownloadService through the shadow application,
 * so activities that bind reach the real service. Downloads run on DownloadTask threads;
 * finishDownloads joins them and then idles the main looper so their posted callbacks run. A latch
 * holds /files/slow.apk open until the @After step releases it, which always happens before the
 * server closes.
 */
package cn.ralvotor.download;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvotor.LocalServer;

import com.quarolio.puzzle.R;
import com.sun.net.httpserver.HttpsExchange;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowWebView;

/** The app list, downloads, the installer, the daily push, the game list and page. */
@RunWith(RobolectricTestRunner.class)
public class MoreGamesTest {

    /**
     * The MIME type the server sends and the installer intent must carry.
     */
    private static final String APK = "application/vnd.android.package-archive";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Written on server threads and read on the test thread, hence a copy-on-write list.
     */
    private final List<String> requested = new CopyOnWriteArrayList<String>();
    /**
     * Counted down once, in stopServer, to free a handler held on the slow path.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    private LocalServer server;
    private ServiceController<DownloadService> downloads;

    @Before
    public void serveApks() throws Exception {
        server = new LocalServer(exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Both ports share one handler, so the scheme comes from the exchange type; Host keeps
            // the name the client asked for.
            requested.add((exchange instanceof HttpsExchange ? "https://" : "http://")
                    + exchange.getRequestHeaders().getFirst("Host") + path);
            if (path.equals("/files/slow.apk")) {
                // Promises 1 << 20 = 1048576 bytes but sends and flushes only 10, leaving a
                // partial file on the client while the handler waits.
                exchange.sendResponseHeaders(200, 1 << 20);
                exchange.getResponseBody().write(new byte[10]);
                exchange.getResponseBody().flush();
                try {
                    release.await(20, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // On interrupt the exchange is dropped without a reply.
                    return;
                }
            }
            // Any path ending in missing.apk gets a 404; others get 200 with the path as the body,
            // e.g. /files/QuarolioTiles.apk.
            LocalServer.reply(exchange, path.endsWith("missing.apk") ? 404 : 200, APK, path.getBytes(UTF_8));
        });
        // As Android would, binding to DownloadService hands its binder to the connection.
        downloads = Robolectric.buildService(DownloadService.class).create();
        // onBind(null) runs once here, so every bind during the test receives this one service's
        // binder.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, DownloadService.class), downloads.get().onBind(null));
    }

    @After
    public void stopServer() {
        // Releasing first lets a handler blocked on the latch return before the server stops.
        release.countDown();
        server.close();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void finishDownloads() throws InterruptedException {
        // Only live threads appear, found by type; each join waits up to 20 s before idle runs
        // what they posted to the main thread.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof DownloadTask) {
                thread.join(20000);
            }
        }
        idle();
    }

    private static File[] saved() {
        // listFiles gives null while the folder does not exist yet, which the slow-download wait
        // loop checks for.
        return new File(Environment.getExternalStorageDirectory(), "holdgoodapk").listFiles();
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void appListShowsAppsAndTappingOneDownloadsIt() throws Exception {
        // A tap before the service is bound starts nothing and does not crash.
        Robolectric.buildActivity(AppListActivity.class).create().get().getListView().performItemClick(null, 0, 0);
        // This second, fully set-up instance is the one tested; idle runs the main-thread work its
        // start-up queued.
        AppListActivity list = Robolectric.setupActivity(AppListActivity.class);
        idle();
        ListView listView = list.getListView();
        View first = listView.getAdapter().getView(0, null, listView);
        View second = listView.getAdapter().getView(1, null, listView);
        assertEquals("Tiles", ((TextView) second.findViewById(ResourceUtils.getId(app, "item_name"))).getText());
        assertNotNull(((ImageView) second.findViewById(ResourceUtils.getId(app, "item_icon"))).getDrawable());
        // Adjacent rows must not share one background object.
        assertNotSame(first.getBackground(), second.getBackground());
        listView.performItemClick(first, 0, 0);
        finishDownloads();
        // Exactly one request, and over https, shows the earlier unbound tap started nothing.
        assertEquals(Arrays.asList("https://quarolio-blocks.googlecode.com/files/QuarolioBlocks.apk"), requested);
        assertTrue(saved()[0].getName().endsWith("QuarolioBlocks.apk"));
    }

    @Test
    public void downloadSavesTheFileNotifiesAndOpensTheInstallerUnlessItFails() throws Exception {
        // A 404 download leaves no notification and, by the count of two files below, no file.
        downloads.get().startDownload("http://quarolio-tiles.googlecode.com/files/missing.apk");
        finishDownloads();
        assertTrue(notifications().isEmpty());

        // Two downloads run at once, each on its own task.
        downloads.get().startDownload("http://quarolio-tiles.googlecode.com/files/QuarolioTiles.apk");
        downloads.get().startDownload("http://quarolio-blocks.googlecode.com/files/QuarolioBlocks.apk");
        finishDownloads();
        File[] files = saved();
        assertEquals(2, files.length);
        for (File file : files) {
            String served = new String(Files.readAllBytes(file.toPath()), UTF_8);
            // Each file holds its served path, so its name must end with the path after /files/,
            // e.g. QuarolioTiles.apk, tying every file to its own download.
            assertTrue(file.getName().endsWith(served.substring("/files/".length())));
        }
        // Each "Download finished" notification opens the installer on its own file.
        Set<File> offered = new HashSet<File>();
        for (Notification done : notifications()) {
            assertEquals("Download started", done.tickerText.toString());
            assertEquals("Download finished", done.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
            Intent install = shadowOf(done.contentIntent).getSavedIntent();
            assertEquals(FileInstallActivity.class.getName(), install.getComponent().getClassName());
            offered.add((File) install.getSerializableExtra("apkfile"));
        }
        // Both saved files are offered, and nothing else is.
        assertEquals(new HashSet<File>(Arrays.asList(files)), offered);
        // Only membership is checked, since the two downloads finish in no fixed order.
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals(APK, installer.getType());
        assertTrue(offered.contains(new File(installer.getData().getPath())));
    }

    @Test
    public void destroyingTheServiceCancelsAndLeavesNoPartialFile() throws Exception {
        downloads.get().startDownload("http://quarolio-tiles.googlecode.com/files/slow.apk");
        // Polls up to 200 × 50 ms = 10 s until the first file has bytes; the three checks cover a
        // missing folder, an empty folder and a file not yet written.
        for (int i = 0; i < 200 && (saved() == null || saved().length == 0 || saved()[0].length() == 0); i++) {
            Thread.sleep(50);
        }
        // 10 bytes is exactly what the slow path sent before blocking.
        assertEquals(10, saved()[0].length());
        // Destroying the service while the server still holds the response must stop the task and
        // remove the partial file.
        downloads.destroy();
        idle();
        assertEquals(0, saved().length);
    }

    @Test
    public void installScreenOpensTheInstallerOnItsFile() {
        // The file need not exist; the screen only builds the installer intent from it.
        File file = new File(app.getFilesDir(), "game.apk");
        Intent intent = new Intent(app, FileInstallActivity.class).putExtra("apkfile", file);
        FileInstallActivity activity = Robolectric.buildActivity(FileInstallActivity.class, intent).setup().get();
        Intent installer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals(Uri.fromFile(file), installer.getData());
        assertEquals(APK, installer.getType());
    }

    @Test
    public void dailyPushOnALaterDayOpensTheGameList() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // The same moment as 23:30 on one day, then as 10:30 on the next (not across a new year).
        LocalDate day = LocalDate.now(ZoneOffset.UTC);
        if (day.getDayOfYear() == day.lengthOfYear()) {
            day = day.minusDays(1);
        }
        // now + offset reads 23:30 on day, e.g. at 08:00 UTC the offset is 15.5 h = 55800000 ms,
        // small enough for the int cast below.
        long offset = day.atTime(23, 30).toInstant(ZoneOffset.UTC).toEpochMilli() - System.currentTimeMillis();
        try {
            TimeZone.setDefault(new SimpleTimeZone((int) offset, "day"));
            // Creating the service starts a DailyPushThread, found below among live threads by
            // type.
            ServiceController<AdPushSev> push = Robolectric.buildService(AdPushSev.class).create();
            DailyPushThread worker = null;
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                worker = thread instanceof DailyPushThread ? (DailyPushThread) thread : worker;
            }
            // Waits up to 10 s for the worker to sleep, meaning it has checked the 23:30 time and
            // must have posted nothing.
            for (int i = 0; i < 200 && worker.getState() != Thread.State.TIMED_WAITING; i++) {
                Thread.sleep(50);
            }
            NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            assertTrue(notifications().isEmpty());
            // Eleven more hours puts the same instant at 10:30 the next day; the interrupt wakes
            // the sleeping worker so it checks again under the new zone.
            TimeZone.setDefault(new SimpleTimeZone((int) offset + 11 * 3600000, "next day"));
            worker.interrupt();
            for (int i = 0; i < 200 && shadowOf(manager).getNotification(11335) == null; i++) {
                Thread.sleep(50);
            }
            Notification notification = shadowOf(manager).getNotification(11335);
            assertEquals(R.drawable.game_center_ic, notification.icon);
            assertEquals("Game center", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
            notification.contentIntent.send();
            assertEquals(HoldApp.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            // The finally below restores the default zone even if an assertion fails, so later
            // tests in the same JVM are unaffected.
            push.destroy();
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void gameListOpensTheTappedGamesPage() {
        HoldApp games = Robolectric.setupActivity(HoldApp.class);
        assertEquals(9, games.listView.getAdapter().getCount());
        AppItemView item = (AppItemView) games.listView.getAdapter().getView(1, null, games.listView);
        assertEquals("Game 6", item.name.getText().toString());
        assertNotNull(item.icon.getDrawable());
        games.listView.performItemClick(item, 1, 1);
        Intent page = shadowOf(games).getNextStartedActivity();
        assertEquals(DownloadActivity.class.getName(), page.getComponent().getClassName());
        // The page gets the bare file name; DownloadActivity adds the base URL, as the next test
        // shows.
        assertEquals("game6.htm", page.getStringExtra("APP_URL"));
    }

    @Test
    public void gamePageLoadsNavigatesAndHandsDownloadsToTheService() throws Exception {
        Intent intent = new Intent(app, DownloadActivity.class).putExtra("APP_URL", "game6.htm");
        DownloadActivity page = Robolectric.buildActivity(DownloadActivity.class, intent).setup().get();
        idle();
        ShadowWebView web = shadowOf(page.webView);
        assertEquals("http://games.example/games/game6.htm", web.getLastLoadedUrl());
        LayerDrawable progress = (LayerDrawable) page.progressBar.getProgressDrawable();
        // The progress drawable is built in code: a clip layer for progress over a shape
        // background.
        assertTrue(progress.findDrawableByLayerId(android.R.id.progress) instanceof ClipDrawable);
        assertTrue(progress.findDrawableByLayerId(android.R.id.background) instanceof ShapeDrawable);
        StateListDrawable selector = (StateListDrawable) app.getResources().getDrawable(R.drawable.nav_button);
        int[] state = selector.getState();
        // applyShape yields a two-state selector and must leave the source's current state array
        // untouched.
        assertEquals(2, ((StateListDrawable) DrawableUtils.applyShape(selector, false, null)).getStateCount());
        assertSame(state, selector.getState());
        // With an empty history, both navigation buttons start disabled.
        assertFalse(page.backButton.isEnabled());
        assertFalse(page.forwardButton.isEnabled());

        // Two history entries and a completed load give the page something to go back to.
        web.pushEntryToHistory("http://games.example/games/game6.htm");
        web.pushEntryToHistory("http://games.example/games/game7.htm");
        web.performSuccessfulPageLoadClientCallbacks();
        page.webView.loadUrl("http://games.example/games/game7.htm");
        idle();
        assertTrue(page.backButton.isEnabled());
        // The progress bar is hidden once the page has finished loading.
        assertEquals(View.INVISIBLE, page.progressBar.getVisibility());
        page.backButton.performClick();
        page.forwardButton.performClick();
        page.refreshButton.performClick();
        assertEquals(1, web.getGoBackInvocations());
        assertEquals(1, web.getGoForwardInvocations());
        assertEquals(1, web.getReloadInvocations());
        // The back key goes back in the web view rather than closing the page.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(2, web.getGoBackInvocations());

        // With the service field cleared, a download start is dropped, so requested below holds
        // only the second URL.
        DownloadService bound = page.service;
        page.service = null;
        web.getDownloadListener().onDownloadStart("http://quarolio-blocks.googlecode.com/files/early.apk", "", "", APK, 0);
        page.service = bound;
        web.getDownloadListener().onDownloadStart("http://quarolio-blocks.googlecode.com/files/missing.apk",
                "", "", APK, 0);
        finishDownloads();
        assertEquals(Arrays.asList("http://quarolio-blocks.googlecode.com/files/missing.apk"), requested);
        // Home closes the page.
        page.homeButton.performClick();
        assertTrue(page.isFinishing());
    }
}
