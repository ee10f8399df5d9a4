/*
 * Runs the self-timer before a single shot. startCountdown shows the icon for the seconds left,
 * reports the tick and posts a CountdownTask one second later, which calls startCountdown again
 * with one second less. At zero it shows the plain timer icon, reports the end and calls
 * CameraController.startCapture. Because the Handler and CountdownTask are shared, at most one
 * tick is pending, and setIconView must be called before the first countdown.
 */
package jp.dorsazo.silentcameraclassic.camera;

import android.app.Activity;
import android.os.Handler;
import android.widget.ImageView;

import jp.dorsazo.silentcameraclassic.R;

/**
 * シャッターのタイマー処理（カウントダウン）を担当するクラス。
 * UI 側から渡された ImageView を更新しながら、1 秒ごとにカウントダウンを行う。
 */
public class ShutterTimer {

    /** カウントダウン進捗を UI 側へ伝えるリスナー。 */
    public interface CountdownListener {
        void onTick(int remaining);

        void onCountdownFinished();
    }

    private Activity activity;
    private ImageView iconView;
    /**
     * Created in the constructor, so ticks run on the looper of the thread that built the timer.
     */
    private Handler handler;
    /**
     * A single reusable task; each tick overwrites its remaining count and listener.
     */
    private CountdownTask countdownTask = new CountdownTask();
    private CountdownListener countdownListener;

    public ShutterTimer(Activity activity) {
        this.activity = activity;
        handler = new Handler();
    }

    /**
     * seconds must be at most 10, because it indexes TIMER_ICONS directly, and values of 0 or
     * below start the capture at once. With 3: icon 3 and onTick(2), a second later icon 2 and
     * onTick(1), then icon 1 and onTick(0), and after the third second onCountdownFinished and the
     * capture.
     */
    public void startCountdown(int seconds, final CameraController.CaptureListener listener) {
        if (seconds <= 0) {
            if (null != this.countdownListener)
                this.countdownListener.onCountdownFinished();
            iconView.setImageResource(TIMER_ICONS[0]);

            CameraController.getInstance().startCapture(this.activity, listener);
        } else {
            if (null != this.countdownListener)
                this.countdownListener.onTick(seconds - 1);

            iconView.setImageResource(TIMER_ICONS[seconds]);
            countdownTask.setRemaining(seconds).setListener(listener);
            // Removing first means a new countdown replaces any one already running instead of
            // running beside it.
            handler.removeCallbacks(countdownTask);
            handler.postDelayed(countdownTask, 1000);
        }
    }

    /**
     * Removes the pending tick so the chain stops and no capture starts; the icon keeps its
     * current image.
     */
    public void cancelCountdown(int remaining) {
        handler.removeCallbacks(countdownTask);

    }

    public ShutterTimer setCountdownListener(CountdownListener countdownListener) {
        this.countdownListener = countdownListener;
        return this;
    }

    public ShutterTimer setIconView(ImageView iconView) {
        this.iconView = iconView;
        return this;
    }

    public void scheduleCountdown(int remaining, final CameraController.CaptureListener listener) {
        this.startCountdown(remaining, listener);
    }

    public class CountdownTask implements Runnable {

        private int remaining;
        private CameraController.CaptureListener listener;

        public CountdownTask setRemaining(int remaining) {
            this.remaining = remaining;
            return this;
        }

        public CountdownTask setListener(CameraController.CaptureListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public void run() {
            startCountdown(this.remaining - 1, this.listener);
        }
    }

    /**
     * Indexed by seconds left; index 0 is the plain icon shown when the countdown ends.
     */
    public static final int[] TIMER_ICONS = {
            R.drawable.ic_timer,
            R.drawable.ic_timer_1,
            R.drawable.ic_timer_2,
            R.drawable.ic_timer_3,
            R.drawable.ic_timer_4,
            R.drawable.ic_timer_5,
            R.drawable.ic_timer_6,
            R.drawable.ic_timer_7,
            R.drawable.ic_timer_8,
            R.drawable.ic_timer_9,
            R.drawable.ic_timer_10
    };

}
