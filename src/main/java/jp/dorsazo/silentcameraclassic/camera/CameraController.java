/*
 * Owns the app's single android.hardware.Camera and takes pictures from preview frames in three
 * ways. For a single shot, startCapture optionally autofocuses and then installs oneShotCallback,
 * which saves the next frame through PhotoSaver. For continuous shooting, a frame is saved in a
 * background AsyncTask through FilePhotoSaver roughly every captureInterval frames, and the URIs
 * are collected in savedPictures. For serial shooting, each frame is queued as a JpegEncoder on a
 * PhotoLoader until getMaxSerialCount is reached. The camera is opened lazily by getCamera and
 * closed by releaseCamera or switchCamera, and most methods go through getCamera, so they reopen a
 * released camera. The busy flag keeps single shots and focus requests from overlapping,
 * pendingTasks counts unfinished continuous saves, and the activity and CaptureListener stored by
 * the start methods are reused by callbacks that run later.
 */
package jp.dorsazo.silentcameraclassic.camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.dorsazo.silentcameraclassic.R;
import jp.dorsazo.silentcameraclassic.app.GenerateNormalGifActivity;
import jp.dorsazo.silentcameraclassic.app.TakeConfirmActivity;
import jp.dorsazo.silentcameraclassic.listener.FlashModeListener;
import jp.dorsazo.silentcameraclassic.photo.JpegEncoder;
import jp.dorsazo.silentcameraclassic.photo.PhotoLoader;
import jp.dorsazo.silentcameraclassic.storage.SettingsStore;

/**
 * カメラ操作を担うコントローラ（singleton）。
 * フォーカス/フラッシュ設定、連写、ズーム、撮影後のスケジューリングなどを管理する。
 */
public class CameraController {

    /** シングルトンインスタンスを取得する。 */
    public static final CameraController getInstance() {
        // The holder class is loaded on the first call, so the constructor's camera enumeration
        // runs then, and only once.
        return InstanceHolder.instance;
    }

    private static final String logTag = "a";

    /**
     * アプリ全体で使い回すコールバックホルダ。
     */
    private static class CallbackHolder {
        /**
         * Only one CaptureListener is kept. Each startCapture or startContinuousShooting call
         * replaces it, and later frame and save callbacks report to whichever listener is current
         * when they run.
         */
        private CaptureListener listener;
    }

    /**
     * カメラからのエラー通知用リスナー。
     */
    public interface CameraErrorListener {
        void onCameraError();
    }

    private static class InstanceHolder {
        private static volatile CameraController instance = new CameraController();
    }

    private CallbackHolder getCallbacks() {
        if (null != callbacks) return callbacks;
        return callbacks = new CallbackHolder();
    }


    private CallbackHolder callbacks;

    /**
     * オートフォーカス完了などを通知するリスナー。
     */
    public interface FocusListener {
        void onStart();

        void onFocused();
    }

    /**
     * 連写結果確認の開始・完了を通知するリスナー。
     */
    public interface SerialShootListener {
        void onSerialPrepared();

        void onSerialFinished();
    }

    /**
     * 連写中の進捗や完了を通知するリスナー。
     */
    public interface SerialListener {
        void onSerialProgress(int count);

        void onSerialComplete(int totalCount, PhotoLoader loader);
    }

    /**
     * 撮影・保存の状態を通知するリスナー。
     */
    public interface CaptureListener {
        void onStart();

        void onCaptureStarted();

        Uri getPendingUri();

        void onCaptureFinished();

        void onShotCountChanged(int shotCount);

        void onPhotoSaved(Uri uri);

        void onCaptureError(Exception e);
    }

    /**
     * Frame count and start time of the running serial shot, both reset by startSerialShooting;
     * the time only feeds the log.
     */
    private int serialCount = 0;
    private long serialStartTime = 0;

    /**
     * Ids from the constructor's enumeration, where -1 means no camera of that kind; cameraId is
     * the id getCamera opens next.
     */
    private int defaultCameraId = -1;
    private int backCameraId = -1;
    private int frontCameraId = -1;
    private int cameraId = -1;
    /** ズーム方式（0:非対応, 1:通常, 2:スムーズ, 3:両対応）。 */
    private int zoomType = 0;
    /**
     * The open camera, or null until getCamera opens it; sizes queried by the preview-size getters
     * use separate, immediately released instances.
     */
    private Camera camera;
    private String flashMode = Camera.Parameters.FLASH_MODE_OFF;
    private String focusMode = Camera.Parameters.FOCUS_MODE_AUTO;
    /**
     * Number of preview frames between continuous-shooting saves; setCaptureInterval limits it to
     * 10..130.
     */
    private int captureInterval = 90;
    private int frameCounter = 0;
    private int shotCount = 0;
    /**
     * Continuous saves that have started but not finished. It is raised in onPreExecute, lowered
     * in onPostExecute, and polled from the background thread of confirmSerialShoot, hence
     * volatile.
     */
    private volatile int pendingTasks = 0;

    /**
     * Device rotation in degrees, set from outside the class. Saves negate it for the front camera
     * and add sensorOffset to it for the back camera.
     */
    public int orientationOffset = 0;
    /**
     * Only startSerialShooting sets this, and stopPreviewCallback clears it.
     */
    private boolean previewCallbackActive = false;
    /**
     * Written by requestSerialStop and read on the preview-callback thread; the serial callback
     * clears it again after ending a run.
     */
    private volatile boolean stopRequested = false;

    /**
     * Activity from the last start call. It is used later by the savers and to launch the
     * confirmation and GIF screens.
     */
    private Activity activity = null;
    /**
     * Continuous-shooting URIs added from background save threads. releaseCamera clears the list,
     * and confirmSerialShoot copies it for the GIF screen.
     */
    private CopyOnWriteArrayList<Uri> savedPictures = new CopyOnWriteArrayList<Uri>();

    /**
     * True while an autofocus or single shot is in progress. startCapture and focusThen set it;
     * oneShotCallback's finally block, releaseCamera and setBusy clear it.
     */
    private volatile boolean busy = false;

    /**
     * Told when opening or setting up a camera throws; when it is null, failures are only logged.
     */
    private CameraErrorListener errorListener = null;

    public void setErrorListener(CameraErrorListener listener) {
        errorListener = listener;
    }

    /**
     * 機種固有の向き補正角度（Nexus 5X のみ 180）。
     */
    private int sensorOffset = 0;

    /**
     * Takes the first back-facing camera as both the back and the default id, and the first
     * front-facing camera as the front id; later cameras of the same facing are ignored. The model
     * check gives one device an extra 180 degrees of back-camera rotation.
     */
    private CameraController() {
        final int numberOfCameras = Camera.getNumberOfCameras();

        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.getCameraInfo(i, info);
            switch (info.facing) {
                case Camera.CameraInfo.CAMERA_FACING_BACK:
                    if (-1 == backCameraId) {
                        backCameraId = i;
                        defaultCameraId = i;
                    }
                    break;

                case Camera.CameraInfo.CAMERA_FACING_FRONT:
                    if (-1 == frontCameraId) {
                        frontCameraId = i;
                    }
                    break;
            }

            // The value is recomputed on each pass but ends as the first back camera's id, or -1
            // when the device has none.
            cameraId = (-1 != defaultCameraId) ? defaultCameraId : backCameraId;
        }

        sensorOffset = Build.MODEL.equals("Nexus 5X") ? 180 : 0;

    }

    /**
     * カメラをオープンする。
     *
     * @return オープンしたカメラ、失敗した場合はnull
     */
    private Camera openCurrentCamera() {
        return openCamera(cameraId);
    }

    /**
     * Makes id the current cameraId only if the open succeeds, then refreshes zoomType and sets a
     * portrait display: 90 degrees for the front camera, 90 plus sensorOffset for the back. On any
     * exception it tells errorListener and returns null, leaving cameraId as it was. The result is
     * not stored in the camera field; the caller decides what to do with it.
     */
    private Camera openCamera(int id) {
        Camera camera = null;
        try {
            camera = Camera.open(id);
            cameraId = id;
            detectZoomType(camera);

            if(isFrontCameraInUse()) {
                camera.setDisplayOrientation(90);
            } else {
                camera.setDisplayOrientation(90 + sensorOffset);
            }

            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] bytes, final Camera camera) {
                    // 何もしない
                }
            });

        } catch (Exception e) {
            Log.d("camera_status", "camera_status");
            if (errorListener != null) {
                Log.d("camera_status", "error");
                errorListener.onCameraError();
            }
        }
        return camera;
    }

    /**
     * 与えられた画面サイズ以内で最大の {@link Camera.Size} を取得する。
     *
     * @param w      画面幅（ピクセル単位）
     * @param h      画面の高さ（ピクセル単位）
     * @param sizes  使用できる {@link Camera.Size} のリスト
     * @return 指定されたサイズよりも小さく最大な {@link Camera.Size}。
     *          条件に合う {@link Camera.Size} が存在しない場合はnullを返す。
     */
    public static Camera.Size findBestPreviewSize(int w, int h, List<Camera.Size> sizes) {
        // Except on one device model, the bounds are widened by 30 percent. For example, w=1280
        // and h=720 give bw=1664 and bh=936: 1920x1080 is rejected, while 1280x720 and 1600x900
        // both fit, and 1600x900 wins by area. An empty list, or one with no fitting size, yields
        // null.
        boolean isNexus7 = Build.MODEL.equals("Nexus 7");

        float t = 1.0f;
        if (!isNexus7)
            t = 1.3f;

        int bw = (int) (w * t);
        int bh = (int) (h * t);
        Camera.Size bestSize = null;
        Camera.Size size = null;
        int numOfSizes = sizes.size();
        for (int i = 0; i < numOfSizes; i++) {
            size = sizes.get(i);
            if (bw >= size.width && bh >= size.height) {
                // Using <= lets a later size with an equal area replace an earlier one.
                if (bestSize == null || bestSize.width * bestSize.height <= size.width * size.height) {
                    bestSize = size;
                }
            }
        }

        return bestSize;
    }

    /**
     * Reads the parameters of the given camera, so that camera must be open.
     */
    private void detectZoomType(Camera camera) {
        if (camera.getParameters().isSmoothZoomSupported() && camera.getParameters().isZoomSupported()) {
            this.zoomType = 3;
        } else if (camera.getParameters().isZoomSupported()) {
            this.zoomType = 1;
        } else if (camera.getParameters().isSmoothZoomSupported()) {
            this.zoomType = 2;
        } else {
            this.zoomType = 0;
        }

    }

    /**
     * The result is the frame limit that startSerialShooting checks.
     */
    public static int getMaxSerialCount() {
        // 連写の最大枚数
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH ? 50 : 20;
    }

    public int getShotCount() {
        return this.shotCount;
    }

    public int getCaptureInterval() {
        return this.captureInterval;
    }

    /**
     * @return プレビューサイズ
     */
    public List<Camera.Size> getFrontPreviewSizes() {

        if (!hasFrontCamera())
            return null;

        // Camera.open fails while the same device is held, so the current camera is closed first;
        // releaseCamera also clears busy and savedPictures. Because openCamera records the front
        // id, the next getCamera opens the front camera.
        releaseCamera();
        Camera camera = openCamera(frontCameraId);
        if (camera == null)
            return null;

        List<Camera.Size> sizes = camera.getParameters().getSupportedPreviewSizes();
        camera.release();
        return sizes;
    }

    /**
     * @return プレビューサイズ
     */
    public List<Camera.Size> getBackPreviewSizes() {

        // Works like the front variant, leaving cameraId on the back camera.
        releaseCamera();
        Camera camera = openCamera(backCameraId);
        if (camera == null)
            return null;

        List<Camera.Size> sizes = camera.getParameters().getSupportedPreviewSizes();
        camera.release();

        return sizes;
    }

    /**
     * インカメラを持っているかどうか
     *
     * @return インカメラがある場合はtrue
     */
    public boolean hasFrontCamera() {
        return frontCameraId != -1;
    }

    public boolean isPreviewCallbackActive() {
        return this.previewCallbackActive;
    }

    public boolean isBusy() {
        return this.busy;
    }

    /**
     * The answer comes from the selected cameraId via CameraInfo, not from whether a camera is
     * actually open.
     */
    public boolean isFrontCameraInUse() {
        if(!hasFrontCamera())
            return false;

        if (cameraId == -1)
            return false;

        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        return (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    public boolean isSerialPreviewActive() {
        return this.isPreviewCallbackActive();
    }

    public boolean hasZoom() {
        // Goes through getCamera, so it opens the current camera if none is open, and it refreshes
        // zoomType from that camera.
        detectZoomType(getCamera());
        return this.zoomType != 0;
    }

    /**
     * The method does nothing when no continuous shot was taken. The background step waits until
     * every pending save has finished, and only then is savedPictures passed on as a parcelable
     * list extra.
     */
    public void confirmSerialShoot(SerialShootListener listener) {
        // onSerialPrepared runs on the calling thread before the wait, and onSerialFinished runs
        // on the main thread after it. The wait can finish because pendingTasks is lowered in each
        // save's onPostExecute on the main thread, which keeps running while this loop sleeps.
        if (getShotCount() > 0) {

            new AsyncTask<Object, Object, Object>() {

                @Override
                protected Object doInBackground(Object[] params) {
                    // Sleeps between checks rather than spinning on a core.
                    while (pendingTasks > 0) {
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                        }
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Object result) {
                    listener.onSerialFinished();
                    try {
                        Intent intent = new Intent(activity, GenerateNormalGifActivity.class);
                        // putParcelableArrayListExtra needs an ArrayList, so the copy-on-write
                        // list is copied, capturing the URIs as they are at this moment.
                        intent.putParcelableArrayListExtra("picture", new ArrayList<Uri>(savedPictures));

                        activity.startActivity(intent);
                    } catch (Exception e) {
                        Log.e(logTag, e.toString());
                    }
                }

                @Override
                protected void onPreExecute() {
                    listener.onSerialPrepared();
                }
            }.execute();
        }
    }

    /**
     * Only zoom types 1 and 3 accept setZoom; other types return without change.
     */
    public void setZoomLevel(int zoomLevel) {

        if(zoomType != 1 && zoomType != 3)
            return;

        Camera.Parameters parameters = getCamera().getParameters();
        parameters.setZoom(zoomLevel);
        getCamera().setParameters(parameters);
    }

    public void startConfirmActivity(Uri uri) {
        startConfirmActivity(uri, false);
    }

    /**
     * Request code 2 identifies this screen's result for the activity. The preview is stopped
     * after the launch, and any failure is only logged.
     */
    public void startConfirmActivity(Uri uri, boolean insidePreview) {
        try {
            Intent intent = new Intent(activity, TakeConfirmActivity.class);
            intent.setData(uri);
            intent.putExtra("inside_preview", insidePreview);
            activity.startActivityForResult(intent, 2);
            getCamera().stopPreview();
        } catch (Exception e) {
            Log.e(logTag, e.toString());
        }
    }

    /**
     * Both the serial flag and the frame callback are removed before release, so no callback
     * reaches a released camera. busy and savedPictures are reset even when no camera was open, so
     * a later confirmSerialShoot sees only pictures taken after this call.
     */
    public void releaseCamera() {
        if (camera != null) {
            stopPreviewCallback();
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
        this.busy = false;
        savedPictures.clear();
    }

    public void resetToDefaultCamera() {
        // The id is set before releasing so that the next getCamera opens the default camera.
        cameraId = defaultCameraId;
        releaseCamera();
    }

    public void setFlashMode(String flashMode) {
        this.flashMode = flashMode;
    }

    /**
     * Of the focus mode, only null versus non-null is read: null makes startCapture skip
     * autofocus.
     */
    public void setFocusMode(String focusMode) {
        this.focusMode = focusMode;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    /**
     * Values outside 10..130 are ignored and the previous interval kept, so 5 or 200 leave the
     * default of 90 in place.
     */
    public void setCaptureInterval(int captureInterval) {
        if (captureInterval < 10 || captureInterval > 130)
            return;
        this.captureInterval = captureInterval;
    }

    /**
     * Sends onStart, then, unless a capture or focus is already running, arranges for
     * oneShotCallback to save the next preview frame. A request that arrives while busy gets no
     * further callbacks after onStart.
     */
    public void startCapture(final Activity activity, final CaptureListener listener) {
        this.activity = activity;
        getCallbacks().listener = listener;

        if (getCallbacks().listener != null)
            getCallbacks().listener.onStart();

        // Installs the save callback; it is posted 100 ms after the call when there is no focus
        // mode, or 500 ms after autofocus reports back.
        final Runnable restorePreview = new Runnable() {
            public void run() {
                getCamera().setOneShotPreviewCallback(oneShotCallback);
            }
        };
        if (!busy) {
            synchronized (this) {
                // Checked again inside the lock, so two callers passing the outer check cannot
                // both start a capture.
                if (!busy) {
                    if (focusMode == null) {
                        // フォーカス不要の場合はフォーカスを待たずに撮影する
                        if (getCallbacks().listener != null)
                            getCallbacks().listener.onCaptureStarted();

                        new Handler().postDelayed(restorePreview, 100);
                    } else {
                        // busy stays true until oneShotCallback's finally block clears it after
                        // the save.
                        busy = true;
                        getCamera().autoFocus(new Camera.AutoFocusCallback() {
                            @Override
                            public void onAutoFocus(boolean success, Camera camera) {
                                // success is ignored, so the save goes ahead even when focusing
                                // failed.
                                if (getCallbacks().listener != null)
                                    getCallbacks().listener.onCaptureStarted();

                                new Handler().postDelayed(restorePreview, 500);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Smooth Zoomもしくはmixステートの場合にズーム処理を行う。
     */
    public void setSmoothZoom(int zoom) {
        // Any running smooth zoom is stopped first so the new target replaces it. Every exception,
        // including one for an out-of-range value, is only logged.
        if (zoomType == 2 || zoomType == 3) {
            try {
                getCamera().stopSmoothZoom();
                getCamera().startSmoothZoom(zoom);
            } catch (IllegalArgumentException e) {
                Log.e(logTag, e.toString());
            } catch (RuntimeException e) {
                Log.e(logTag, e.toString());
            } catch (Exception e) {
                Log.e(logTag, e.toString());
            }
        }
    }

    /**
     * Installs a callback that turns each non-null preview frame into a JpegEncoder queued on the
     * PhotoLoader. The preview size and facing are read once here, so they must not change during
     * a run. A call made while a run is active does nothing.
     */
    public synchronized void startSerialShooting(final SerialListener listener) {
        if (previewCallbackActive)
            return;

        previewCallbackActive = true;
        final PhotoLoader loader = new PhotoLoader(1);
        Camera.Size size = CameraController.getInstance().getCamera().getParameters().getPreviewSize();
        final boolean frontCamera = CameraController.getInstance().isFrontCameraInUse();

        final int SERIAL_LIMIT = getMaxSerialCount();
        serialCount = 0;
        serialStartTime = System.currentTimeMillis();
        stopRequested = false;

        getCamera().setPreviewCallback(new Camera.PreviewCallback() {

            @Override
            public void onPreviewFrame(byte[] data, final Camera camera) {

                if (data == null)
                    return;

                serialCount++;
                Log.d("serialshoot", "queue: " + serialCount + "/" + (null != data));

                // For example, with orientationOffset 90, the back camera on the 180-degree model
                // rotates by 270, while the front camera uses -90.
                int rotate = 0;
                if(frontCamera) {
                    rotate = -orientationOffset;
                } else {
                    rotate = orientationOffset + sensorOffset;
                }
                JpegEncoder encoder = new JpegEncoder(data);
                encoder.setRotation(rotate);
                encoder.setSize(size);
                encoder.setIndex(serialCount);
                loader.enqueue(encoder);

                listener.onSerialProgress(serialCount);
                // The frame that sees stopRequested is queued before the run ends, so a stop
                // yields one more picture. With a limit of 50, the 50th frame is queued and then
                // ends the run with onSerialComplete(50).
                if (serialCount >= SERIAL_LIMIT || stopRequested) {
                    loader.stop();
                    // Removing the callback also clears previewCallbackActive before the listener
                    // receives the loader.
                    stopPreviewCallback();
                    listener.onSerialComplete(serialCount, loader);
                    Log.d("serialshoot", "queue end: " + (System.currentTimeMillis() - serialStartTime));
                    stopRequested = false;
                }
            }
        });
    }

    @SuppressLint("NewApi")
    public void startContinuousShooting(final Activity activity, final CaptureListener listener) {
        this.activity = activity;
        getCallbacks().listener = listener;
        frameCounter = 0;
        shotCount = 0;
        listener.onStart();

        final int serial = SettingsStore.getSerialNumber(this.activity);
        final Boolean noLimit = SettingsStore.getSerialNoLimit(this.activity);
        getCamera().setPreviewCallback(new Camera.PreviewCallback() {

            @Override
            public void onPreviewFrame(final byte[] bytes, final Camera camera) {

                // With an interval of 90, the first save starts on the 91st frame and then every
                // 90 frames. While five saves are pending, frameCounter keeps growing, so the save
                // starts on the first frame after a slot frees.
                if (frameCounter >= getCaptureInterval() && MAX_AVAILABLE > pendingTasks) {
                    frameCounter = 0;
                    // Read here, while the camera is surely open: the save may run after
                    // releaseCamera, and getCamera would then open a camera nothing releases.
                    final Camera.Size previewSize = camera.getParameters().getPreviewSize();

                    AsyncTask<Object, Object, Uri> task = new AsyncTask<Object, Object, Uri>() {

                        @Override
                        protected Uri doInBackground(Object[] params) {
                            try {
                                final YuvImage image = new YuvImage(
                                        bytes,
                                        ImageFormat.NV21,
                                        previewSize.width,
                                        previewSize.height,
                                        null);

                                Uri uri;

                                // The back camera adds sensorOffset to the device rotation; the
                                // front camera uses the negated rotation.
                                if(isFrontCameraInUse()) {
                                    FilePhotoSaver filePhotoSaver = new FilePhotoSaver();
                                    filePhotoSaver.setActivity(CameraController.this.activity);
                                    filePhotoSaver.setImage(image);
                                    filePhotoSaver.setRotation(-orientationOffset);
                                    uri = filePhotoSaver.saveToFile();
                                } else {
                                    FilePhotoSaver filePhotoSaver = new FilePhotoSaver();
                                    filePhotoSaver.setActivity(CameraController.this.activity);
                                    filePhotoSaver.setImage(image);
                                    filePhotoSaver.setRotation(orientationOffset + sensorOffset);
                                    uri = filePhotoSaver.saveToFile();
                                }

                                // Added on the worker thread; the copy-on-write list allows this
                                // while confirmSerialShoot copies it. A failed save is logged and
                                // passes null to onPostExecute.
                                savedPictures.add(uri);
                                return uri;
                            } catch (Exception e) {
                                Log.e(logTag, e.toString());
                            }
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Uri uri) {
                            // Runs on the main thread after each save, failed or not, so a failure
                            // still frees its slot for confirmSerialShoot; onPhotoSaved may
                            // receive null.
                            pendingTasks--;
                            if (getCallbacks().listener != null)
                                getCallbacks().listener.onPhotoSaved(uri);
                        }

                        @Override
                        protected void onPreExecute() {
                            // onPreExecute runs synchronously on the thread that starts the task,
                            // so pendingTasks is raised before the next frame is checked.
                            pendingTasks++;
                            shotCount++;
                            if (getCallbacks().listener != null)
                                getCallbacks().listener.onCaptureStarted();

                        }
                    };

                    // From Honeycomb on, plain execute runs tasks one at a time; the thread pool
                    // lets up to MAX_AVAILABLE saves overlap.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        task.execute();
                    }

                }
                frameCounter++;
                // Once shotCount reaches the configured number, onShotCountChanged fires on every
                // following frame until the callback is removed; with no limit set, it never
                // fires.
                if (!noLimit && serial <= shotCount) {
                    if (getCallbacks().listener != null)
                        getCallbacks().listener.onShotCountChanged(shotCount);
                }
            }
        });

    }

    public void stopPreviewCallback() {
        // Goes through getCamera, so with no camera open it opens one just to clear its callback.
        getCamera().setPreviewCallback(null);
        this.previewCallbackActive = false;
    }

    /**
     * Releases the open camera and opens the other-facing one, storing it as current; any id other
     * than frontCameraId switches to the front camera. If the open fails, camera stays null and
     * the next getCamera retries the new id. Unlike releaseCamera, it leaves busy and
     * savedPictures as they are.
     */
    public void switchCamera() {
        if (camera != null) {
            stopPreviewCallback();
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        cameraId = (cameraId == frontCameraId) ? backCameraId : frontCameraId;

        this.camera = openCamera(cameraId);
    }

    /**
     * 各モードにあったズーム設定を行う。
     */
    public void applyZoom(int zoom) {
        // Type 3 takes the smooth branch, so setZoomLevel is reached only for type 1; type 0 does
        // nothing.
        if (zoomType == 2 || zoomType == 3) {
            CameraController.getInstance().setSmoothZoom(zoom);
        } else if (zoomType == 1 || zoomType == 3) {
            CameraController.getInstance().setZoomLevel(zoom);
        }
    }

    /**
     * AutoFocus実行
     */
    public void focusThen(final FocusListener listener) {
        // onStart is sent every time, but focusing starts only when not busy. The focus callback
        // does not clear busy; it stays true until oneShotCallback, releaseCamera or setBusy
        // resets it, and a startCapture in between is skipped.
        if (null != listener)
            listener.onStart();

        if (!busy) {
            synchronized (this) {
                if (!busy) {
                    busy = true;

                    getCamera().autoFocus(new Camera.AutoFocusCallback() {

                        @Override
                        public void onAutoFocus(boolean success, Camera camera) {
                            if (null != listener)
                                listener.onFocused();
                        }
                    });
                }
            }
        }

    }

    public void requestSerialStop() {
        // Read by the serial callback on its next frame; with no run active, the next
        // startSerialShooting clears it.
        this.stopRequested = true;

    }

    public void applyCurrentFlashMode(Context context) {
        // Pushes the stored mode to the camera, for example after it was reopened.
        setFlashModeOnCamera(context, this.flashMode);
    }

    public void setFlashModeOnCamera(Context context, String mode) {
        // The mode is stored even for the front camera, where it is not applied, so
        // applyCurrentFlashMode can use it later on the back camera. If the camera rejects it,
        // both the stored mode and FlashModeListener's shared field fall back to off and a toast
        // is shown.
        setFlashMode(mode);

        // インカメラ以外の場合のみカメラに設定する
        if (!isFrontCameraInUse()) {

            try {
                Camera camera = getCamera();
                Camera.Parameters params = camera.getParameters();
                params.setFlashMode(mode);
                camera.setParameters(params);
            } catch (RuntimeException e) {
                FlashModeListener.flashMode = Camera.Parameters.FLASH_MODE_OFF;
                setFlashMode(FlashModeListener.flashMode);
                Toast.makeText(context, R.string.error_no_flash, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * @return カメラのインスタンス
     */
    public Camera getCamera() {
        // Opens the current cameraId on first use. If that fails, it returns null and the next
        // call tries again.
        if (camera == null)
            camera = openCurrentCamera();

        return camera;
    }

    /** 同時に実行する保存タスクの上限 */
    private static final int MAX_AVAILABLE = 5;
    /**
     * Saves a single preview frame for startCapture, on the camera callback thread. A URI from
     * getPendingUri is written to directly; otherwise a new file is created. Afterwards, an
     * image-capture launch opens the confirmation screen and any other launch shows a toast. The
     * finally block clears busy and sends onCaptureFinished whether the save succeeded or failed.
     */
    Camera.PreviewCallback oneShotCallback = new Camera.PreviewCallback() {

        @Override
        public void onPreviewFrame(final byte[] bytes, final Camera camera) {

            Camera.Size previewSize = getCamera().getParameters().getPreviewSize();
            Uri uri = null;
            try {
                if (getCallbacks().listener != null)
                    uri = getCallbacks().listener.getPendingUri();

                if(isFrontCameraInUse()) {

                    PhotoSaver photoSaver = new PhotoSaver();
                    photoSaver.setActivity(activity);
                    photoSaver.setRotation(-orientationOffset);
                    photoSaver.setUri(uri);
                    photoSaver.setImage(new YuvImage(
                            bytes,
                            ImageFormat.NV21,
                            previewSize.width,
                            previewSize.height,
                            null));
                    uri = photoSaver.saveToUri();

                } else {
                    PhotoSaver photoSaver = new PhotoSaver();
                    photoSaver.setActivity(activity);
                    photoSaver.setRotation(orientationOffset + sensorOffset);
                    photoSaver.setUri(uri);
                    photoSaver.setImage(new YuvImage(
                            bytes,
                            ImageFormat.NV21,
                            previewSize.width,
                            previewSize.height,
                            null));

                    uri = photoSaver.saveToUri();
                }

                if (getCallbacks().listener != null)
                    getCallbacks().listener.onPhotoSaved(uri);

                if (MediaStore.ACTION_IMAGE_CAPTURE.equals(activity.getIntent().getAction())) {
                    startConfirmActivity(uri);
                } else {
                    Toast.makeText(activity, R.string.save_complete, Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
                if (getCallbacks().listener != null)
                    getCallbacks().listener.onCaptureError(e);

            } finally {
                busy = false;
                if (getCallbacks().listener != null)
                    getCallbacks().listener.onCaptureFinished();
            }
        }
    };

}
