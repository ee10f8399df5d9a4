/*
 * Checks the camera screen's self-timer. With three seconds chosen from the menu, a shutter tap
 * shows a falling count and takes the photo only after the count ends. Pausing the screen during
 * the count means no photo is taken at all.
 */
package jp.dorsazo.silentcameraclassic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import host.AndroidHost;

public class SelfTimerTest extends AppTest {

    @Test
    public void threeSecondTimerCountsDownThenShoots() throws Exception {
        Activity activity = AndroidHost.launch().get();
        chooseThreeSeconds(activity);
        ImageView count = activity.findViewById(R.id.timerCount);

        activity.findViewById(R.id.shooting).performClick();
        // Each count image is identified by the drawable resource it was created from: 3 at the
        // tap, 2 after one second, 1 after two.
        assertEquals(R.drawable.ic_timer_3, shadowOf(count.getDrawable()).getCreatedFromResId());
        idleFor(1000);
        assertEquals(R.drawable.ic_timer_2, shadowOf(count.getDrawable()).getCreatedFromResId());
        idleFor(1000);
        assertEquals(R.drawable.ic_timer_1, shadowOf(count.getDrawable()).getCreatedFromResId());
        // At 2.6 s a frame arrives after the same 600 ms wait that Shooting.shoot uses, yet no
        // photo exists, so nothing is shot while the count runs.
        idleFor(600);
        deliverFrame();
        assertEquals(0, Shooting.photos().length);

        // At 3.6 s, past the three seconds, the delivered frame yields the single photo.
        idleFor(1000);
        deliverFrame();
        assertEquals(1, Shooting.photos().length);
    }

    @Test
    public void leavingTheScreenCancelsTheCountdown() throws Exception {
        ActivityController<Activity> controller = AndroidHost.launch();
        chooseThreeSeconds(controller.get());

        controller.get().findViewById(R.id.shooting).performClick();
        controller.pause();
        // Five seconds is well past the count, so a photo would already exist had the pause not
        // stopped it.
        idleFor(5000);
        deliverFrame();
        assertEquals(0, Shooting.photos().length);
    }

    /**
     * Row 1 of the self-timer submenu is the three-second choice, as the count starting at 3 in
     * the first test shows.
     */
    private static void chooseThreeSeconds(Activity activity) {
        activity.findViewById(R.id.menuArrow).performClick();
        activity.findViewById(R.id.menuSelfTimer).performClick();
        chooseSubMenuItem(1);
    }
}
