package jp.dorsazo.silentcameraclassic.media.gif;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.squareup.gifencoder.GifEncoder;
import com.squareup.gifencoder.ImageOptions;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.dorsazo.silentcameraclassic.storage.strategy.SaveStrategy;
import jp.dorsazo.silentcameraclassic.storage.strategy.SaveStrategyFactory;

/**
 * Turns frames into an animated GIF: played as a preview in an ImageView, or written to the save
 * folder as <millis>.gif and registered with the media store.
 */
public class BurstGifEncoder {

	/**
	 * onStart and onComplete run on the main thread, onProgress too, once before each frame is
	 * encoded: progress is then the 1-based number of that frame out of total.
	 */
	public interface BurstGifCallback {
		void onStart();

		void onProgress(int index, int progress, int total, boolean last);

		void onComplete(Uri file);
	}

	private List<Drawable> frames;
	private int frameDelay = 100;

	public BurstGifEncoder(List<Drawable> frames) {
		this.frames = frames;
	}

	/**
	 * Milliseconds each frame stays; the GIF keeps hundredths of a second, so 105 is written as 10.
	 */
	public void setFrameDelay(int frameDelay) {
		this.frameDelay = frameDelay;
	}

	/**
	 * Plays the frames in the view over and over.
	 */
	public void showPreview(ImageView view) {
		AnimationDrawable animation = new AnimationDrawable();
		for (Drawable frame : frames) {
			animation.addFrame(frame, frameDelay);
		}
		animation.setOneShot(false);
		view.setImageDrawable(animation);
		animation.start();
	}

	public void setPreview(ImageView view) {
		showPreview(view);
	}

	public void save(Activity activity, BurstGifCallback callback) {
		export(activity, callback);
	}

	/**
	 * Encodes off the main thread. Every frame is drawn at the first frame's size. The uri handed
	 * to onComplete is null when the file could not be written.
	 */
	public void export(Activity activity, final BurstGifCallback callback) {
		final SaveStrategy strategy = SaveStrategyFactory.createStrategy(activity);
		new AsyncTask<Void, Integer, Uri>() {
			@Override
			protected void onPreExecute() {
				callback.onStart();
			}

			@Override
			protected Uri doInBackground(Void... params) {
				File dir = strategy.getDirectory();
				dir.mkdirs();
				File file = new File(dir, System.currentTimeMillis() + ".gif");
				try {
					OutputStream out = new BufferedOutputStream(new FileOutputStream(file));
					try {
						int width = frames.get(0).getIntrinsicWidth();
						int height = frames.get(0).getIntrinsicHeight();
						GifEncoder encoder = new GifEncoder(out, width, height, 0);
						ImageOptions options = new ImageOptions().setDelay(frameDelay, TimeUnit.MILLISECONDS);
						Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
						Canvas canvas = new Canvas(bitmap);
						int[] pixels = new int[width * height];
						for (int i = 0; i < frames.size(); i++) {
							publishProgress(i);
							// A copy, so the preview playing the same frame keeps its own bounds.
							Drawable frame = frames.get(i).getConstantState().newDrawable();
							bitmap.eraseColor(Color.BLACK);
							frame.setBounds(0, 0, width, height);
							frame.draw(canvas);
							bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
							encoder.addImage(pixels, width, options);
						}
						encoder.finishEncoding();
						bitmap.recycle();
					} finally {
						out.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
					file.delete();
					return null;
				}
				strategy.registerFile(file, "gif");
				return Uri.fromFile(file);
			}

			@Override
			protected void onProgressUpdate(Integer... values) {
				int index = values[0];
				callback.onProgress(index, index + 1, frames.size(), index == frames.size() - 1);
			}

			@Override
			protected void onPostExecute(Uri file) {
				callback.onComplete(file);
			}
		}.execute();
	}
}
