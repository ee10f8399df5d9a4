/*
 * Checks the ad library end to end against a StandInAdServer that serves adImage with LINK. The
 * tests cover the banner CustomEventOpenX hands to mediation, the picture OpenXAdView draws, and
 * what a tap on either opens. They also cover requests that bring no ad, and a refresh that
 * succeeds after a dropped connection. Each test gets a fresh server and a plain Robolectric
 * activity from startServer. stopServer stops the server, puts the static AdConfig.serverUrl back
 * and resets AdContent, so state set here doesn't carry into the next test.
 */
package com.brirovia.adlibs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.brirovia.adlibs.admob.CustomEventOpenX;
import com.brirovia.adlibs.openxad.AdConfig;
import com.brirovia.adlibs.openxad.AdContent;
import com.brirovia.adlibs.openxad.AdSetup;
import com.brirovia.adlibs.openxad.OpenXAdView;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBannerListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import adserver.StandInAdServer;
import jp.dorsazo.silentcameraclassic.AppTest;

public class OpenXAdTest extends AppTest {
    private static final String LINK = "https://ad.example/landing";
    /**
     * Read when the test instance is built, before startServer changes serverUrl, so stopServer
     * can restore it.
     */
    private final String defaultServer = AdConfig.serverUrl;
    private StandInAdServer server;
    private Activity host;

    @Before
    public void startServer() throws Exception {
        server = new StandInAdServer(adImage(), LINK, 60000).start();
        AdConfig.serverUrl = server.jsonUrl();
        // setup() takes the activity through create, start and resume, so it can host views and
        // record the activities it starts.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
        AdConfig.serverUrl = defaultServer;
        // Resets AdContent with nulls and 0, so the next test starts from that state and not from
        // an ad fetched here.
        AdContent.setContent(null, null, 0);
    }

    /** At density 2 the 320x50 ad image is scaled to the 640x100 px banner. */
    @Test
    @Config(qualifiers = "xhdpi")
    public void customEventHandsTheScaledImageThatOpensTheLink() throws Exception {
        List<View> received = new ArrayList<>();
        List<String> calls = new ArrayList<>();
        new CustomEventOpenX().requestBannerAd(new CustomEventBannerListener() {
            public void onClick() {
                calls.add("click");
            }

            public void onPresentScreen() {
            }

            public void onLeaveApplication() {
            }

            public void onReceivedAd(View view) {
                received.add(view);
            }
        }, host, null, "1", null, new MediationAdRequest(), null);
        waitFor(() -> !received.isEmpty());

        ImageView banner = (ImageView) received.get(0);
        Bitmap image = ((BitmapDrawable) banner.getDrawable()).getBitmap();
        assertEquals(640, image.getWidth());
        assertEquals(100, image.getHeight());
        // Pixel 160 is a quarter of the 640 px width, inside the red half, and 480 is three
        // quarters, inside the blue half; row 50 is mid-height of 100.
        assertEquals(Color.RED, image.getPixel(160, 50));
        assertEquals(Color.BLUE, image.getPixel(480, 50));

        // The asserts below require the click to start ACTION_VIEW on LINK and to reach the
        // listener's onClick exactly once.
        banner.performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(LINK, open.getDataString());
        assertEquals(1, calls.size());
    }

    @Test
    public void openXAdViewDrawsTheFetchedImageAndATapOpensTheLink() throws Exception {
        new AdSetup(host).configure(host.getPackageName(), host, 1, false);
        OpenXAdView view = new OpenXAdView(host, null);
        host.setContentView(view);
        tap(view);
        assertNull("no ad drawn yet: a tap opens nothing", shadowOf(host).getNextStartedActivity());

        // The test calls the surface callbacks itself. surfaceDestroyed sits in finally, so it
        // runs even when the wait or the assertion fails.
        view.surfaceCreated(view.getHolder());
        try {
            // Samples a quarter and three quarters across at mid height. For example, a view 1080
            // wide is 169 high (1080 * 50 / 320 = 168.75, rounded), so the samples are x 270 and
            // 810 at y 84.
            waitFor(() -> drawn(view).getPixel(AdConfig.viewWidth / 4, AdConfig.viewHeight / 2) == Color.RED);
            assertEquals(Color.BLUE, drawn(view).getPixel(AdConfig.viewWidth * 3 / 4, AdConfig.viewHeight / 2));
        } finally {
            view.surfaceDestroyed(view.getHolder());
        }
        tap(view);
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(LINK, open.getDataString());
        // The browsable category is checked only for the intent opened by the view.
        assertTrue(open.hasCategory(Intent.CATEGORY_BROWSABLE));
    }

    /** A request that brings no ad, the server out of reach or its image not one, is reported as failed; the view then draws nothing. */
    @Test
    public void customEventReportsARequestThatBringsNoAd() throws Exception {
        // The server is started only to get a URL and is stopped at once, so the request finds
        // nothing listening at that address.
        StandInAdServer gone = new StandInAdServer(adImage(), LINK, 60000).start();
        AdConfig.serverUrl = gone.jsonUrl();
        gone.stop();
        assertEquals(Arrays.asList("failed"), requestBanner());

        // This server answers, but the bytes it serves don't decode as an image.
        StandInAdServer noImage = new StandInAdServer("no image".getBytes(), LINK, 60000).start();
        AdConfig.serverUrl = noImage.jsonUrl();
        try {
            assertEquals(Arrays.asList("failed"), requestBanner());
        } finally {
            noImage.stop();
        }
        OpenXAdView view = new OpenXAdView(host, null);
        host.setContentView(view);
        // No AdSetup and no surface here, so the fresh view must leave the sampled pixel at 0,
        // fully transparent.
        assertEquals(0, drawn(view).getPixel(AdConfig.viewWidth / 4, AdConfig.viewHeight / 2));
        tap(view);
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    /** A refresh that fails (the server drops the connection) doesn't end the refreshes: a later one draws the ad. */
    @Test
    public void openXAdViewRefreshesAgainAfterAFailedFetch() throws Exception {
        new AdSetup(host).configure(host.getPackageName(), host, 1, false);
        OpenXAdView view = new OpenXAdView(host, null);
        host.setContentView(view);
        int interval = AdConfig.defaultInterval;
        // A 200 ms interval keeps the wait for the next refresh short; the old value is put back
        // in finally.
        AdConfig.defaultInterval = 200;
        try {
            // Port 0 lets the system pick a free loopback port with a backlog of 1; accepting and
            // closing at once drops the view's first request without any reply.
            try (ServerSocket dropping = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
                AdConfig.serverUrl = new URL("http", dropping.getInetAddress().getHostAddress(), dropping.getLocalPort(), "/json.php").toString();
                view.surfaceCreated(view.getHolder());
                dropping.accept().close();
            }
            // Switched only after the dropped request, so red can appear only through a later
            // refresh that reaches the working server.
            AdConfig.serverUrl = server.jsonUrl();
            waitFor(() -> drawn(view).getPixel(AdConfig.viewWidth / 4, AdConfig.viewHeight / 2) == Color.RED);
        } finally {
            view.surfaceDestroyed(view.getHolder());
            AdConfig.defaultInterval = interval;
        }
    }

    /** Asks CustomEventOpenX for a banner and returns what it reported to mediation. */
    private List<String> requestBanner() throws InterruptedException {
        List<String> calls = new ArrayList<>();
        new CustomEventOpenX().requestBannerAd(new CustomEventBannerListener() {
            public void onClick() {
            }

            public void onFailedToReceiveAd() {
                calls.add("failed");
            }

            public void onPresentScreen() {
            }

            public void onLeaveApplication() {
            }

            public void onReceivedAd(View view) {
                calls.add("received");
            }
        }, host, null, "1", null, new MediationAdRequest(), null);
        // Returns once the first callback is recorded, so the expected list holds a single entry.
        waitFor(() -> !calls.isEmpty());
        return calls;
    }

    /** A 320x50 banner image: the left half red, the right half blue. */
    public static byte[] adImage() {
        // 320x50 matches the banner size in AdConfig at density 1.
        Bitmap image = Bitmap.createBitmap(320, 50, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        Canvas canvas = new Canvas(image);
        // Clipping to x 160 to 320 confines drawColor to the right half and leaves the left half
        // red.
        canvas.clipRect(160, 0, 320, 50);
        canvas.drawColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the exact red and blue that the pixel asserts compare against
        // survive encoding.
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    private static Bitmap drawn(View view) {
        // Sized to the view area from AdConfig, which holds every point the tests sample.
        Bitmap bitmap = Bitmap.createBitmap(AdConfig.viewWidth, AdConfig.viewHeight, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static void tap(View view) {
        // Arguments are down time 0, event time 0, ACTION_DOWN, x 10, y 10 and meta state 0, so
        // only a down event is sent, near the top-left corner.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        idle();
    }
}
