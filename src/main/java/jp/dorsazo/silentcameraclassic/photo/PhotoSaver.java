/*
 * Saves a batch of JpegData as numbered files through a SaveStrategy, which supplies the directory
 * and registers each written file. A single coordinator thread queues one write per image on a
 * four-thread pool and then waits for that pool. SaveCallback.onStart runs on the calling thread
 * before anything is queued, onProgress runs on worker threads as files are written, and onSuccess
 * or onFailure runs once on the coordinator.
 */
package jp.dorsazo.silentcameraclassic.photo;

import android.annotation.SuppressLint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import jp.dorsazo.silentcameraclassic.image.JpegImage;
import jp.dorsazo.silentcameraclassic.storage.strategy.SaveStrategy;

public class PhotoSaver {
	public interface SaveCallback {
		public void onStart();
		public void onProgress(int saved, File file, int total);
		public void onSuccess();
		public void onFailure();
	}

	// Writes all JPEGs to the strategy's directory on up to four worker threads,
	// waiting at most two minutes for them to finish.
	@SuppressLint("NewApi")
	public static void saveAll(final SaveStrategy strategy, final List<JpegData> jpegs,
			final SaveCallback callback) {
		final ExecutorService executor = Executors.newFixedThreadPool(1);
		final ExecutorService subExecutor = Executors.newFixedThreadPool(4);
		callback.onStart();
		executor.submit(new Runnable() {
			// Shared by the workers; the finally block counts failed writes as well as successful
			// ones.
			private int count;
			// Volatile so the coordinator sees a failure flagged by any worker thread.
			private volatile boolean failed;

			public void run() {
				final int size = jpegs.size();
				count = 0;
				// One timestamp names the whole batch: with time 5000, index 0 becomes 5000_1.jpg
				// and index 2 becomes 5000_3.jpg.
				final long time = System.currentTimeMillis();
				for (int i = 0; i < size; i++) {
					final int index = i;
					subExecutor.submit(new Runnable() {
						public void run() {
							FileOutputStream fos = null;
							final JpegData jpegData = jpegs.get(index);
							final JpegImage image = new JpegImage(jpegData.data);
							final int rotation = jpegData.rotation;
							// A non-zero rotation is applied to the image before its bytes are
							// written; zero skips that work.
							if (rotation != 0) {
								image.rotate(rotation);
							}
							try {
								final File dir = strategy.getDirectory();
								// The mkdirs result is not checked; if the directory is still
								// missing, opening the stream throws and marks the batch failed.
								if (!dir.exists()) {
									dir.mkdirs();
								}
								final File file = new File(dir, String.format(
										"%d_%d.jpg", time, index + 1));
								fos = new FileOutputStream(file);
								fos.write(image.getBytes());
								fos.flush();
								// The file is registered only after its bytes have been written
								// and flushed.
								strategy.registerFile(file, "jpg");
								callback.onProgress(count + 1, file, size);
							} catch (Exception e) {
								e.printStackTrace();
								failed = true;
							} finally {
								// Runs on both success and failure, so the count advances and the
								// image is always released.
								count++;
								image.release();
								if (fos != null) {
									try {
										fos.close();
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
							}
						}
					});
				}
				// shutdown lets already queued writes finish. onFailure is reported if a write
				// failed, the writes outlast the wait, or the wait is interrupted.
				subExecutor.shutdown();
				// Shutting down its own pool from inside the running task does not cancel that
				// task; it only lets the thread end once run returns.
				executor.shutdown();
				try {
					if (subExecutor.awaitTermination(2, TimeUnit.MINUTES) && !failed) {
						callback.onSuccess();
					} else {
						callback.onFailure();
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
					callback.onFailure();
				}
			}
		});
	}
}
