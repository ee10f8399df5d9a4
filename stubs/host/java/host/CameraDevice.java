/*
 * Stand-in for the camera device, which Robolectric lacks (host part, compiled with the tests).
 * Robolectric's ShadowCamera has no cameras, reports no zoom, colour effects or scene modes, keeps
 * delivering to a one-shot preview callback and answers autofocus only when a test tells it to.
 * This device has a back camera (id 0) and a front camera (id 1) with plain and smooth zoom,
 * colour effects, scene modes and an exposure range; a one-shot callback gets one frame, autofocus
 * answers on the main looper, and a camera held by another app fails to open. Preview frames
 * (NV21) come from the runner through invokePreviewCallback, as from the sensor.
 */
package host;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

@Implements(Camera.class)
public class CameraDevice extends ShadowCamera {
    private static final String DEVICE_PARAMETERS = "zoom-supported=true;smooth-zoom-supported=true;max-zoom=30;zoom=0"
            + ";effect-values=none,mono,negative,sepia;effect=none"
            + ";scene-mode-values=auto,night,portrait,landscape;scene-mode=auto";

    private static boolean inUseByAnotherApp = false;

    @RealObject
    private Camera camera;
    private Camera.PreviewCallback callback;
    private boolean oneShot;

    /**
     * While another app holds the camera, Camera.open fails as the platform's does.
     */
    public static void setInUseByAnotherApp(boolean inUse) {
        inUseByAnotherApp = inUse;
    }

    @Implementation
    protected static int getNumberOfCameras() {
        return 2;
    }

    @Implementation
    protected static void getCameraInfo(int cameraId, Camera.CameraInfo info) {
        info.facing = cameraId == 0 ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        info.orientation = cameraId == 0 ? 90 : 270;
    }

    @Implementation
    protected static Camera open(int cameraId) {
        if (inUseByAnotherApp || cameraId < 0 || cameraId >= getNumberOfCameras()) {
            throw new RuntimeException("Fail to connect to camera service");
        }
        return ShadowCamera.open(cameraId);
    }

    @Implementation
    @Override
    protected Camera.Parameters getParameters() {
        Camera.Parameters parameters = super.getParameters();
        if (parameters.get("zoom-supported") == null) {
            parameters.unflatten(parameters.flatten() + ";" + DEVICE_PARAMETERS);
        }
        return parameters;
    }

    @Implementation
    protected void startSmoothZoom(int value) {
        getParameters().setZoom(value);
    }

    @Implementation
    protected void stopSmoothZoom() {
    }

    @Implementation
    @Override
    protected void setPreviewCallback(Camera.PreviewCallback cb) {
        callback = cb;
        oneShot = false;
    }

    @Implementation
    @Override
    protected void setOneShotPreviewCallback(Camera.PreviewCallback cb) {
        callback = cb;
        oneShot = true;
    }

    /**
     * A frame from the sensor reaches the callback only while the preview runs.
     */
    @Override
    public void invokePreviewCallback(byte[] nv21) {
        Camera.PreviewCallback target = callback;
        if (target == null || !isPreviewing() || isReleased()) {
            return;
        }
        if (oneShot) {
            callback = null;
        }
        target.onPreviewFrame(nv21, camera);
    }

    @Implementation
    @Override
    protected void autoFocus(final Camera.AutoFocusCallback cb) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                cb.onAutoFocus(true, camera);
            }
        });
    }
}
