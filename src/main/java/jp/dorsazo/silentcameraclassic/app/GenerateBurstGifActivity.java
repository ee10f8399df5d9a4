/*
 * Builds an animated GIF from the burst photos held by the application's PhotoLoader. A seek bar
 * sets the delay between frames, and a preview image shows the current timing. Seek bar changes
 * update the delay text at once, but they pass the new delay to the encoder and redraw the preview
 * only after the bar has rested for 100 ms. Save and share both start the encoder's export with a
 * callback that shows progress. On success the screen closes, after first opening a share chooser
 * when sharing; on failure the controls return for another try.
 */
package jp.dorsazo.silentcameraclassic.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brirovia.adlibs.admob.AdMob;

import java.io.File;
import java.util.Locale;

import jp.dorsazo.silentcameraclassic.R;
import jp.dorsazo.silentcameraclassic.media.gif.BurstGifEncoder;
import jp.dorsazo.silentcameraclassic.photo.PhotoLoader;

public class GenerateBurstGifActivity extends Activity {

	private ImageView previewImage;
	private PhotoLoader photoLoader;
	private SeekBar timeSeekBar;
	private BurstGifEncoder gifEncoder;
	private Handler handler;
	private TextView timeText;
	private ViewGroup progressLayout;
	private TextView progressText;
	private ProgressBar progressBar;
	private ViewGroup bottomLayout;
	private AdMob adMob;

	private Runnable updateTimeRunnable = new Runnable() {
		@Override
		public void run() {
			// Multiplies before dividing so the integer math keeps precision: if the bar's max
			// were 100, the starting progress of 20 gives 500*20/100 = 100 ms. Zero is raised to 1
			// ms so a frame delay is never zero.
			int time = 500 * timeSeekBar.getProgress() / timeSeekBar.getMax();
			if (time == 0) {
				time = 1;
			}
			timeText.setText(String.format(Locale.ENGLISH, "%d ms", time));

			gifEncoder.setFrameDelay(time);
			gifEncoder.showPreview(previewImage);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_generate_burst_gif);

		handler = new Handler();

		previewImage = findViewById(R.id.previewPhoto);
		timeSeekBar = findViewById(R.id.timeSeekbar);
		timeText = findViewById(R.id.timeText);
		progressText = findViewById(R.id.textProgressing);
		progressBar = findViewById(R.id.progressbar);
		progressText.setText("0");

		AdcApplication app = (AdcApplication) getApplication();
		photoLoader = app.getLoader();
		// Without loaded photos there is nothing to encode, so the screen closes before the
		// encoder is built.
		if (photoLoader == null) {
			finish();
			return;
		}

		bottomLayout = findViewById(R.id.bottomIds);
		bottomLayout.setVisibility(View.GONE);

		progressLayout = findViewById(R.id.progressLayout);
		// Consumes every touch on the progress overlay while it is shown during export.
		progressLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		gifEncoder = new BurstGifEncoder(photoLoader.getDrawables());

		findViewById(R.id.preview).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gifEncoder.showPreview(previewImage);
			}
		});

		// Set before the listener is attached, so this starting value fires no callback; the run
		// further down applies it instead.
		timeSeekBar.setProgress(20);
		timeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Dropping the pending run before posting a new one debounces fast drags, so only
				// the last position reaches the encoder.
				handler.removeCallbacks(updateTimeRunnable);
				handler.postDelayed(updateTimeRunnable, 100);
				updateTimeText();
			}
		});

		// share
		findViewById(R.id.share).setOnClickListener(createExportListener(true));

		// save
		findViewById(R.id.save).setOnClickListener(createExportListener(false));

		// Applies the starting delay and draws the first preview; gifEncoder, previewImage and
		// timeText must already be set.
		updateTimeRunnable.run();

		findViewById(R.id.camera).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), CameraActivity.class);
				// CLEAR_TOP returns to an existing camera screen by removing the activities
				// stacked above it, and this screen finishes itself as well.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});

		adMob = new AdMob(this);
		adMob.set("YOUR_BANNER_AD_UNIT_ID");
		adMob.buildAd();
		adMob.start(findViewById(R.id.adView));
	}

	/**
	 * share decides whether a successful export also opens a share chooser; apart from that, both
	 * buttons run the same export.
	 */
	private View.OnClickListener createExportListener(final boolean share) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gifEncoder.export(GenerateBurstGifActivity.this, new BurstGifEncoder.BurstGifCallback() {
					@Override
					public void onProgress(int index, int progress, int total, boolean last) {
						// Shows progress minus one out of total. The bar's max is reset to total
						// on every callback.
						progressText.setText(String.format("%d / %d", progress - 1, total));
						progressBar.setMax(total);
						progressBar.setProgress(progress - 1);
					}

					@Override
					public void onComplete(Uri uri) {
						progressBar.setVisibility(View.GONE);
						// No uri: the GIF could not be written, and the screen stays for another try.
						if (uri == null) {
							progressLayout.setVisibility(View.GONE);
							bottomLayout.setVisibility(View.GONE);
							findViewById(R.id.save).setEnabled(true);
							findViewById(R.id.share).setEnabled(true);
							findViewById(R.id.preview).setEnabled(true);
							Toast.makeText(GenerateBurstGifActivity.this, R.string.error_save, Toast.LENGTH_SHORT).show();
							return;
						}

						Toast.makeText(GenerateBurstGifActivity.this, R.string.save_complete_gif, Toast.LENGTH_SHORT).show();

						if (share) {
							// The callback gives a file uri, but sharing needs a content uri, so
							// one is built from that uri's path through the FileProvider
							// registered under the package name plus ".provider".
							Uri contentUri = FileProvider.getUriForFile(
									GenerateBurstGifActivity.this,
									getApplicationContext().getPackageName() + ".provider",
									new File(uri.getPath()));
							Intent sendIntent = new Intent();
							sendIntent.setAction(Intent.ACTION_SEND);
							sendIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
							sendIntent.setType("image/gif");
							startActivity(Intent.createChooser(sendIntent, "Share images to.."));
						}

						// Success closes the screen whether or not it shared.
						finish();
					}

					@Override
					public void onStart() {
						// Also shows bottomLayout, which has been hidden since onCreate, and
						// disables the three buttons so none of them can be pressed while encoding
						// runs.
						progressLayout.setVisibility(View.VISIBLE);
						bottomLayout.setVisibility(View.VISIBLE);
						progressBar.setVisibility(View.VISIBLE);
						findViewById(R.id.save).setEnabled(false);
						findViewById(R.id.share).setEnabled(false);
						findViewById(R.id.preview).setEnabled(false);

					}
				});
			}
		};
	}

	private void updateTimeText() {
		int time = 500 * timeSeekBar.getProgress() / timeSeekBar.getMax();
		if (time == 0) {
			time = 1;
		}
		timeText.setText(String.format(Locale.ENGLISH, "%3d ms", time));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// adMob stays null when onCreate ended early because no photos were loaded.
		if (adMob != null) {
			adMob.destroy();
		}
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
