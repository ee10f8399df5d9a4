package jp.dorsazo.silentcameraclassic;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import host.AndroidHost;
import host.CameraDevice;
import jp.dorsazo.silentcameraclassic.camera.CameraController;
import jp.dorsazo.silentcameraclassic.listener.FlashModeListener;

/**
 * Starts each test on a freshly prepared host and drives the app as a user and the device would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Each test starts as a new process would: a new camera controller singleton, and no
     * FileProvider roots kept from an earlier test's external storage folder.
     */
    @Before
    public void prepareHost() throws ReflectiveOperationException {
        AndroidHost.prepare();
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Field controller = Class.forName(CameraController.class.getName() + "$InstanceHolder").getDeclaredField("instance");
        controller.setAccessible(true);
        Constructor<CameraController> fresh = CameraController.class.getDeclaredConstructor();
        fresh.setAccessible(true);
        controller.set(null, fresh.newInstance());
        FlashModeListener.flashMode = "off";
    }

    /** The controller is the app's singleton: no camera stays open for the next test. */
    @After
    public void releaseCamera() {
        CameraDevice.setInUseByAnotherApp(false);
        CameraController.getInstance().resetToDefaultCamera();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper while background work goes on, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not reached in 20 s");
            }
            idle();
            Thread.sleep(20);
        }
    }

    /** A preview frame of the camera's preview size: the top half bright, the bottom half dark. */
    protected static byte[] frame() {
        Camera.Size size = CameraController.getInstance().getCamera().getParameters().getPreviewSize();
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        for (int i = 0; i < nv21.length; i++) {
            boolean inLumaPlane = i < size.width * size.height;
            nv21[i] = (byte) (!inLumaPlane ? 128 : i < size.width * size.height / 2 ? 230 : 20);
        }
        return nv21;
    }

    /** The sensor hands the open camera a frame. */
    protected static void deliverFrame() {
        ((CameraDevice) Shadow.extract(CameraController.getInstance().getCamera())).invokePreviewCallback(frame());
    }

    /** Taps the index-th item of the sub menu that is showing. */
    protected static void chooseSubMenuItem(int index) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup items = popup.getContentView().findViewById(R.id.items);
        items.getChildAt(index).findViewById(R.id.subMenuItem).performClick();
        idle();
    }

    /** Starts the activity that from asked for last, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T startNext(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("an activity was started", intent);
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
