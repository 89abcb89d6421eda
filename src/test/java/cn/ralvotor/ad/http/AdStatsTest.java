/*
 * Runs the ad-stats path and HttpHelper's GET and POST against a LocalServer whose handler records
 * each request as "path body" in a queue. /gzip, /missing and any other path give a compressed
 * reply, a 404 and an ISO-8859-1 text reply, so each test can check both what the client sent and
 * how it read the answer.
 */
package cn.ralvotor.ad.http;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import cn.ralvotor.LocalServer;

import com.quarolio.puzzle.MainScreen;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** A banner's ad request reaches the stats server; HttpHelper's GET and POST. */
@RunWith(RobolectricTestRunner.class)
public class AdStatsTest {

    /**
     * Filled on server threads; the blocking queue lets a test wait, with a timeout, for a request
     * to arrive.
     */
    private final BlockingQueue<String> received = new LinkedBlockingQueue<String>();

    private LocalServer server() throws Exception {
        return new LocalServer(exchange -> {
            String path = exchange.getRequestURI().getPath();
            received.add(path + " " + new String(exchange.getRequestBody().readAllBytes(), UTF_8));
            if (path.equals("/gzip")) {
                ByteArrayOutputStream packed = new ByteArrayOutputStream();
                try (GZIPOutputStream gzip = new GZIPOutputStream(packed)) {
                    // The reply echoes the request's own Accept-Encoding, so reading back gzip
                    // shows both that the client asked for it and that it inflated the answer.
                    gzip.write(exchange.getRequestHeaders().getFirst("Accept-Encoding").getBytes(UTF_8));
                }
                exchange.getResponseHeaders().set("Content-Encoding", "gzip");
                LocalServer.reply(exchange, 200, "text/plain", packed.toByteArray());
            } else if (path.equals("/missing")) {
                LocalServer.reply(exchange, 404, "text/plain", "gone".getBytes(UTF_8));
            } else {
                // Sent in ISO-8859-1, so a client must decode with the declared charset to get
                // café back.
                LocalServer.reply(exchange, 200, "text/plain; charset=ISO-8859-1", "café".getBytes(ISO_8859_1));
            }
        });
    }

    private static String read(InputStream in) throws Exception {
        return new String(in.readAllBytes(), UTF_8);
    }

    @Test
    public void bannerOnTheMenuReportsOneAdRequest() throws Exception {
        try (LocalServer server = server()) {
            Robolectric.setupActivity(MainScreen.class);
            // Waits up to 20 s for the menu's banner to post its stat.
            String request = received.poll(20, TimeUnit.SECONDS);
            assertTrue(request, request.startsWith("/add/adrequest/stat.do {"));
            JSONObject json = new JSONObject(request.substring(request.indexOf('{')));
            assertEquals("YOUR_APPMEDIA_APP_ID", json.getString("aid"));
            assertEquals("placeholder", json.getJSONObject("args").getString("adId"));
            assertFalse(json.getBoolean("test"));
            assertFalse(json.has("uid"));
            // A second poll staying empty for 1 s shows exactly one request was sent.
            assertNull(received.poll(1, TimeUnit.SECONDS));
        }
    }

    @Test
    public void failedStatPostIsLogged() throws Exception {
        // No server is started here, so the post cannot succeed; the loop waits up to 200 × 50 ms
        // = 10 s for a log entry under AdAndroidSdk and expects the first to be an error.
        new AdApi("app").statAdRequest("ad");
        for (int i = 0; i < 200 && ShadowLog.getLogsForTag("AdAndroidSdk").isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals(Log.ERROR, ShadowLog.getLogsForTag("AdAndroidSdk").get(0).type);
    }

    @Test
    public void getAndPostHandBackBodiesOrTheirFailures() throws Exception {
        HttpHelper http = HttpHelper.getInstance();
        try (LocalServer server = server()) {
            // httpGet hands back the raw stream, so decoding is the caller's job.
            assertEquals("caf\u00e9", new String(http.httpGet("http://stats.example/page").readAllBytes(), ISO_8859_1));
            // A 404 GET yields null.
            assertNull(http.httpGet("http://stats.example/missing"));
            // This passes only if httpPost decodes with the ISO-8859-1 charset the reply declares.
            assertEquals("café", http.httpPost("http://stats.example/form", "a=1"));
            assertTrue(received.contains("/form a=1"));
            // A 404 POST, here with a null body, yields the string fail rather than null.
            assertEquals("fail", http.httpPost("http://stats.example/missing", null));
            assertEquals("gzip", read(http.httpGet("http://stats.example/gzip")));
        }
    }
}
