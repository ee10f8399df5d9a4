/*
 * Runs enqueued JpegEncoder tasks on a fixed pool and keeps their futures in submission order.
 * loadThumbnails then starts its own thread, waits on each future in that order, decodes a reduced
 * bitmap and passes it to LoadCallback on that background thread, also adding each drawable to the
 * list that getDrawables returns. stop refuses new tasks but lets queued ones finish, while
 * release interrupts the pool and nulls its fields, so the loader takes no tasks afterwards.
 */
package jp.dorsazo.silentcameraclassic.photo;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class PhotoLoader {
	private ExecutorService executor;
	/**
	 * Submission order lets index i in onBitmapReady match the i-th enqueued frame.
	 */
	private CopyOnWriteArrayList<Future<JpegData>> futures;
	/**
	 * Filled on the loader thread; the copy-on-write list lets other threads iterate it meanwhile.
	 */
	private List<Drawable> drawables = new CopyOnWriteArrayList<Drawable>();

	public interface LoadCallback {
		void onStart();

		void onBitmapReady(int index, final JpegData jpegData,
				Drawable drawable, Bitmap bitmap, int total);

		void onFinished();
	}

	public PhotoLoader(int threads) {
		executor = Executors.newFixedThreadPool(threads);
		futures = new CopyOnWriteArrayList<Future<JpegData>>();
	}

	public void release() {
		if (!executor.isTerminated()) {
			executor.shutdownNow();
		}
		futures.clear();
		futures = null;
		executor = null;
	}

	public void stop() {
		this.executor.shutdown();
	}

	public List<Drawable> getDrawables() {
		return drawables;
	}

	public void enqueue(JpegEncoder task) {
		futures.add(executor.submit(task));
	}

	// Waits for each encoded JPEG in order and decodes a quarter-size, rotated thumbnail.
	public void loadThumbnails(final Resources resources,
			final LoadCallback callback) {
		ExecutorService taskExecutor = Executors.newFixedThreadPool(1);
		taskExecutor.submit(new Runnable() {
			public void run() {
				callback.onStart();
				// The total is read once, but the loop rereads the size, so tasks enqueued during
				// loading are still decoded while the reported total stays at the starting count.
				int size = futures.size();
				Matrix mat = new Matrix();
				for (int i = 0; i < futures.size(); i++) {
					try {
						// Blocks until this frame is encoded, so callbacks arrive in order even
						// when later frames finish first.
						JpegData jpegData = futures.get(i).get();
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inPreferredConfig = Bitmap.Config.RGB_565;
						// Sample size 4 cuts each side to a quarter, for example 1920x1080 to
						// 480x270, and RGB_565 uses two bytes per pixel.
						options.inSampleSize = 4;
						Bitmap bitmap = BitmapFactory.decodeByteArray(
								jpegData.data, 0, jpegData.data.length, options);
						if (jpegData.rotation != 0) {
							mat.reset();
							// Rotates about the centre; with 90 degrees createBitmap turns a
							// 480x270 bitmap into 270x480.
							mat.setRotate(jpegData.rotation,
									bitmap.getWidth() / 2,
									bitmap.getHeight() / 2);
							bitmap = Bitmap.createBitmap(bitmap, 0, 0,
									bitmap.getWidth(), bitmap.getHeight(), mat,
									true);
						}
						BitmapDrawable drawable = new BitmapDrawable(resources,
								bitmap);
						callback.onBitmapReady(i, jpegData, drawable, bitmap,
								size);
						drawables.add(drawable);
					} catch (InterruptedException e) {
						e.printStackTrace();
					} catch (ExecutionException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				callback.onFinished();
			}
		});
		// Shutdown after submit lets the single task run to the end and then frees its thread.
		taskExecutor.shutdown();
	}
}
