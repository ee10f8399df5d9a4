/*
 * Robolectric tests of the app's advertising. They check what the banner container holds after
 * launch, how fast an interstitial manager reports a failed load to its listener, and whether a
 * toast shows the advertising ID that the platform client reads. Each test relies on AppTest's
 * per-test setup and on its idle and waitFor helpers, which run the main looper while work
 * continues off it.
 */
package jp.dorsazo.silentcameraclassic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.applovin.adview.AppLovinAdView;
import com.brirovia.adlibs.admob.AdMob;
import com.brirovia.adlibs.admob.InterstitialManager;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import host.AndroidHost;

public class AdsTest extends AppTest {

    @Test
    public void aFailedBannerMakesWayForTheAppLovinBanner() throws Exception {
        Activity camera = AndroidHost.launch().get();
        // Runs the callbacks posted during launch so that any banner swap has happened before the
        // container is inspected.
        idle();
        ViewGroup banners = camera.findViewById(R.id.openxad);
        // The order matters: the failed AdView stays at index 0 and the AppLovin view is added
        // after it.
        assertEquals(2, banners.getChildCount());
        assertTrue(banners.getChildAt(0) instanceof AdView);
        assertTrue(banners.getChildAt(1) instanceof AppLovinAdView);
        assertEquals(50, banners.getChildAt(1).getLayoutParams().height);
    }

    /** The wait for an interstitial ends as soon as its load fails, not at the 3 s timeout. */
    @Test
    public void interstitialReportsFailureOnceTheLoadFails() throws Exception {
        List<String> events = new ArrayList<>();
        // load() returns the manager it was called on, so loading is already under way when
        // showWithListener is called.
        InterstitialManager manager = new InterstitialManager(RuntimeEnvironment.getApplication(), "unit").load();
        // The clock starts before showing, so the time bound covers both the wait and the failure
        // report.
        long start = System.currentTimeMillis();
        manager.showWithListener(new InterstitialManager.InterstitialListener() {
            public void onFailed() {
                events.add("failed");
            }

            public void onLoading() {
                events.add("loading");
            }

            public void onShown() {
                events.add("shown");
            }
        });
        waitFor(() -> events.contains("failed"));
        // Exactly one "loading" then one "failed", and never "shown".
        assertEquals(Arrays.asList("loading", "failed"), events);
        // 2500 ms is below the 3 s timeout, so passing proves that the failed load ended the wait,
        // not the timeout.
        assertTrue(System.currentTimeMillis() - start < 2500);
    }

    @Test
    public void advertisingIdIsShownInAToast() throws Exception {
        Activity camera = AndroidHost.launch().get();
        new AdMob(camera).AdvertisingID(camera);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // getAdvertisingIdInfo may not be called on the main thread, so it runs on the common
        // pool; get() blocks the test until it returns.
        String id = CompletableFuture.supplyAsync(() -> {
            try {
                return AdvertisingIdClient.getAdvertisingIdInfo(camera).getId();
            } catch (Exception e) {
                // Wraps the checked exception so the lambda fits Supplier; get() then rethrows it
                // inside an ExecutionException and the test fails.
                throw new IllegalStateException(e);
            }
        }).get();
        assertEquals("ID:" + id, ShadowToast.getTextOfLatestToast());
    }
}
