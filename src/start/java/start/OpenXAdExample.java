package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brirovia.adlibs.OpenXAdTest;
import com.brirovia.adlibs.admob.AdMob;
import com.brirovia.adlibs.admob.CustomEventOpenX;
import com.brirovia.adlibs.openxad.AdConfig;
import com.brirovia.adlibs.openxad.OpenXAdView;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.google.android.gms.ads.AdListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import adserver.StandInAdServer;
import jp.dorsazo.silentcameraclassic.AppTest;

/**
 * The ad library as a host app and the mediation SDK use it, with the stand-in ad server: an AdMob
 * banner and the advertising id, a banner requested through CustomEventOpenX, and an OpenXAdView
 * that shows the fetched image and opens the ad's link on a tap. Prints what happens.
 * Run: mvn -B test -Dtest=OpenXAdExample
 */
public class OpenXAdExample extends AppTest {

    @Test
    public void showAds() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout screen = new LinearLayout(activity);
        screen.setOrientation(LinearLayout.VERTICAL);
        activity.setContentView(screen);

        StandInAdServer server = new StandInAdServer(OpenXAdTest.adImage(), "https://ad.example/landing", 60000).start();
        String defaultServer = AdConfig.serverUrl;
        AdConfig.serverUrl = server.jsonUrl();
        try {
            // The AdMob banner, placed by the host (no ad service here: it reports no fill).
            AdMob adMob = new AdMob(activity);
            screen.addView(adMob.setAdmobCocos2d("ca-app-pub-0000000000000000/0000000000"));
            adMob.setListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    System.out.println("AdMob banner failed to load, error " + errorCode);
                }
            });
            adMob.showAdMobCocos2d();
            adMob.buildInMobiAd();
            adMob.AdvertisingID(activity);
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            System.out.println("Advertising id toast: " + ShadowToast.getTextOfLatestToast());

            // The mediation SDK asks the custom event for a banner (label 1: the zone setting).
            View[] received = new View[1];
            new CustomEventOpenX().requestBannerAd(new CustomEventBannerListener() {
                public void onClick() {
                    System.out.println("CustomEventOpenX reports a click");
                }

                public void onPresentScreen() {
                }

                public void onLeaveApplication() {
                }

                public void onReceivedAd(View view) {
                    received[0] = view;
                }
            }, activity, null, "1", null, new MediationAdRequest(), null);
            waitFor(() -> received[0] != null);
            Bitmap image = ((android.graphics.drawable.BitmapDrawable) ((ImageView) received[0]).getDrawable()).getBitmap();
            System.out.println("CustomEventOpenX banner: " + image.getWidth() + "x" + image.getHeight() + " px image");
            screen.addView(received[0]);
            received[0].performClick();
            System.out.println("Tap on it opens: " + opened(activity));

            // The host's OpenXAdView: its surface comes up, it fetches the ad and draws it.
            OpenXAdView view = new OpenXAdView(activity, null);
            screen.addView(view);
            view.surfaceCreated(view.getHolder());
            Bitmap drawn = Bitmap.createBitmap(AdConfig.viewWidth, AdConfig.viewHeight, Bitmap.Config.ARGB_8888);
            waitFor(() -> {
                view.draw(new Canvas(drawn));
                return drawn.getPixel(AdConfig.viewWidth / 4, AdConfig.viewHeight / 2) != 0;
            });
            view.surfaceDestroyed(view.getHolder());
            System.out.printf("OpenXAdView draws the ad: left #%06X, right #%06X%n",
                    drawn.getPixel(AdConfig.viewWidth / 4, AdConfig.viewHeight / 2) & 0xFFFFFF,
                    drawn.getPixel(AdConfig.viewWidth * 3 / 4, AdConfig.viewHeight / 2) & 0xFFFFFF);
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
            System.out.println("Tap on it opens: " + opened(activity));
        } finally {
            server.stop();
            AdConfig.serverUrl = defaultServer;
        }
    }

    private static String opened(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? "nothing" : intent.getAction() + " " + intent.getDataString();
    }
}
