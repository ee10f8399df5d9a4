/*
 * Lets the user mirror and rotate a saved photo in quarter turns, then writes the result back over
 * the same file. The photo path arrives as the "photo_data" extra, and onCreate decodes it once.
 * Each edit button changes two matrices in step: editMatrix, in bitmap pixels, is what saving
 * applies, and baseMatrix, in screen pixels, drives the preview through updateImageMatrix. Saving
 * runs on a background task while saveLock is held, and the back key does nothing until that task
 * reports back. A successful save shows an interstitial ad and closes the screen.
 */
package jp.dorsazo.silentcameraclassic.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.brirovia.adlibs.admob.AdMob;
import com.brirovia.adlibs.admob.InterstitialManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.locks.ReentrantLock;

import jp.dorsazo.silentcameraclassic.R;
import jp.dorsazo.silentcameraclassic.storage.DisplayUtils;
import jp.dorsazo.silentcameraclassic.storage.strategy.SaveStrategy;

public class EditActivity extends Activity {

	private Bitmap bitmap;
	private ImageView imageView;
	private File photoFile;
	private Point screenSize;
	private int screenCenterX;
	private int screenCenterY;
	private int imageCenterX;
	private int imageCenterY;
	private AdMob adMob;
	private AdcApplication adcApp;

	/**
	 * Matrix handed to the ImageView: a copy of baseMatrix plus a fit-to-screen scale, rebuilt
	 * from scratch on every update so scales never pile up.
	 */
	private Matrix displayMatrix = new Matrix();
	/**
	 * Screen-space placement: it starts as a translation that puts the bitmap's center on the
	 * screen center, then collects each flip and rotation about the screen center so the preview
	 * turns in place.
	 */
	private Matrix baseMatrix = new Matrix();
	/**
	 * Bitmap-space transform about the image center, read only when saving; createBitmap sizes its
	 * output to the transformed bounds, so the pivot does not shift the saved pixels.
	 */
	private Matrix editMatrix = new Matrix();

	/**
	 * Running total of quarter turns in degrees, negative for counterclockwise; only its remainder
	 * against 180 is read, to decide whether width and height swap when fitting.
	 */
	private int rotation = 0;
	/**
	 * Taken on a save tap and released in onPostExecute, both on the UI thread, so the thread that
	 * locks is the one that unlocks.
	 */
	private volatile ReentrantLock saveLock = new ReentrantLock();

	private void resetMatrices() {
		rotation = 0;

		baseMatrix.reset();
		editMatrix.reset();

		// Uses integer halves of the size difference: a 4000x3000 bitmap on a 1080x1920 screen
		// moves by (-1460, -540), which brings its center (2000, 1500) onto the screen center
		// (540, 960). This must run before updateImageMatrix, which copies this matrix.
		baseMatrix.postTranslate((screenSize.x - bitmap.getWidth()) / 2, (screenSize.y - bitmap.getHeight()) / 2);

		updateImageMatrix();
	}

	private void updateImageMatrix() {
		displayMatrix.reset();
		displayMatrix.set(baseMatrix);

		float scale;
		// Java's remainder keeps the sign, so -180 gives 0 and -90 gives -90, and both turn
		// directions pick the right case. With the bitmap above, upright gives min(0.27, 0.64) =
		// 0.27; after one quarter turn the sides swap and it becomes min(0.36, 0.48) = 0.36.
		if (rotation % 180 == 0) {
			scale = Math.min(screenSize.x / (float)bitmap.getWidth(), screenSize.y / (float)bitmap.getHeight());
		} else {
			scale = Math.min(screenSize.x / (float)bitmap.getHeight(), screenSize.y / (float)bitmap.getWidth());
		}
		// Scaling about the screen center keeps an image that is already centered still centered
		// while it shrinks or grows to fit.
		displayMatrix.postScale(scale, scale, screenCenterX, screenCenterY);

		imageView.setImageMatrix(displayMatrix);
		imageView.invalidate();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		// Without a path there is nothing to load, so the screen closes before any layout is set;
		// this is the case that leaves imageView null for onDestroy.
		if (intent == null || !intent.hasExtra("photo_data")) {
			finish();
			return;
		}

		setContentView(R.layout.edit);
		imageView = findViewById(R.id.image);
		imageView.setScaleType(ImageView.ScaleType.MATRIX);

		screenSize = DisplayUtils.getScreenSize(this);

		//表示前はクリック無効
		findViewById(R.id.progressLayout).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		// どのデータを編集するのかを取得
		String photoData = intent.getExtras().getString("photo_data");
		photoFile = new File(photoData);
		try {
			// 表示するデータをセット
			FileInputStream in = new FileInputStream(photoFile);
			bitmap = BitmapFactory.decodeStream(in);
			try { in.close(); } catch (IOException e) { e.printStackTrace(); }
			// A file that is no image decodes to null; there is nothing to edit.
			if (bitmap == null) {
				finish();
				return;
			}

			// The centers are the pivots for the edit buttons; screenCenter must be set before
			// resetMatrices, whose fit scale pivots on it.
			screenCenterX = screenSize.x / 2;
			screenCenterY = screenSize.y / 2;
			imageCenterX = bitmap.getWidth() / 2;
			imageCenterY = bitmap.getHeight() / 2;

			resetMatrices();

			imageView.setImageBitmap(bitmap);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			finish();
			return;
		}

		// タップでUIの表示を切り替え
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int visibility = findViewById(R.id.layoutUIs).getVisibility();
				findViewById(R.id.layoutUIs).setVisibility(visibility != View.VISIBLE ? View.VISIBLE : View.GONE);
			}
		});

		// 編集ロジック
		findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resetMatrices();
			}
		});

		// 編集ロジック
		findViewById(R.id.flipVertical).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both matrices take the same flip, each about its own center, so the saved pixels
				// mirror about the image middle and the preview mirrors in place on screen.
				editMatrix.postScale(1, -1, imageCenterX, imageCenterY);
				baseMatrix.postScale(1, -1, screenCenterX, screenCenterY);
				updateImageMatrix();
			}
		});

		// 編集ロジック
		findViewById(R.id.flipHorizontal).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editMatrix.postScale(-1, 1, imageCenterX, imageCenterY);
				baseMatrix.postScale(-1, 1, screenCenterX, screenCenterY);
				updateImageMatrix();
			}
		});

		//回転
		findViewById(R.id.rotateClockwise).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Updated before updateImageMatrix so the fit scale already uses the swapped
				// sides.
				rotation += 90;
				editMatrix.postRotate(90, imageCenterX, imageCenterY);
				baseMatrix.postRotate(90, screenCenterX, screenCenterY);
				updateImageMatrix();
			}
		});

		//回転
		findViewById(R.id.rotateCounterclockwise).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rotation += -90;
				editMatrix.postRotate(-90, imageCenterX, imageCenterY);
				baseMatrix.postRotate(-90, screenCenterX, screenCenterY);
				updateImageMatrix();
			}
		});

		// 保存ロジック
		findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!saveLock.tryLock()) {
					return;
				}
				new AsyncTask<Void, Void, Boolean>() {
					@Override
					protected void onPreExecute() {
						// Shows the overlay whose touch listener consumes every touch while the
						// file is written.
						findViewById(R.id.progressLayout).setVisibility(View.VISIBLE);
					}
					@Override
					protected Boolean doInBackground(Void... params) {
						FileOutputStream fos = null;
						// Written beside the photo and renamed over it only once complete, so a
						// failed edit leaves the photo as it was.
						File edited = new File(photoFile.getPath() + ".tmp");
						try {
							fos = new FileOutputStream(edited);

							// A transformed copy, filtered. The field keeps the unedited bitmap, so a
							// save tried again applies the edits once.
							Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), editMatrix, true);

							if (!result.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
								throw new IOException("JPEG compression failed");
							}
							// Closed before the rename so every byte is flushed into the temporary
							// file; the second close in the finally block then does nothing.
							fos.close();
							if (!edited.renameTo(photoFile)) {
								throw new IOException("cannot replace " + photoFile);
							}

							SaveStrategy.insertIntoMediaStore(EditActivity.this, photoFile, "jpg");
							return true;
						} catch (Exception e) {
							e.printStackTrace();
							// Removes any partial temporary file; deleting a file that was never
							// created just returns false.
							edited.delete();
						} finally {
							if (fos != null) {
								try { fos.close(); } catch (IOException e) { e.printStackTrace(); }
							}
						}
						return false;
					}
					@Override
					protected void onPostExecute(Boolean result) {
						// Released first, on the thread that took it, so the back key works again
						// whatever the result.
						saveLock.unlock();
						findViewById(R.id.progressLayout).setVisibility(View.GONE);
						if (result) {
							Toast.makeText(getApplicationContext(), R.string.save_complete_edit, Toast.LENGTH_SHORT).show();
							adcApp.getInterstitialManager().show();
							finish();
						} else {
							Toast.makeText(getApplicationContext(), R.string.error_save, Toast.LENGTH_SHORT).show();
						}
					}
				}.execute();
			}
		});

		adMob = new AdMob(this);
		adMob.set("YOUR_BANNER_AD_UNIT_ID");
		adMob.buildAd();
		adMob.start(findViewById(R.id.openxad));

		adcApp = (AdcApplication)getApplication();
		InterstitialManager imgr = new InterstitialManager(this,   "YOUR_INTERSTITIAL_AD_UNIT_ID");
		imgr.load();
		adcApp.setInterstitialManager(imgr);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Detached from the view before recycling, so the ImageView never draws a recycled bitmap.
		// imageView is still null when onCreate finished before the layout was set.
		if (imageView != null) {
			imageView.setImageBitmap(null);
		}

		// ビットマップの開放
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}

		if (adMob != null) {
			adMob.destroy();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is swallowed while a save holds the lock, so the activity cannot close between
		// writing the file and reporting the result.
		if (keyCode == KeyEvent.KEYCODE_BACK && saveLock.isLocked()) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		adMob.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		adMob.resume();
	}
}
