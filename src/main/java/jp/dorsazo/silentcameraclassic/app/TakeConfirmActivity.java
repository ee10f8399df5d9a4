/*
 * Shows the photo whose Uri arrives as the launching intent's data and binds its two buttons in
 * one of two modes picked by the "inside_preview" extra: share the photo or delete it, or hand the
 * Uri back to the caller or delete it and close. A single confirmed tap on the photo fades the
 * menu, ad and direct-tap views out or in together. The ad helper is built in onCreate and then
 * follows the activity's pause, resume and destroy callbacks.
 */
package jp.dorsazo.silentcameraclassic.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import app.feedback.FeedbackActivity;

import com.brirovia.adlibs.admob.AdMob;

import jp.dorsazo.silentcameraclassic.R;
import jp.dorsazo.silentcameraclassic.storage.PhotoFiles;

public class TakeConfirmActivity extends FeedbackActivity {
	/**
	 * Read from the intent data in onCreate and used by the image view and every button handler;
	 * if the intent carries no data it stays null and deletePhoto does nothing.
	 */
	private Uri photoUri;
	/**
	 * Created in onCreate, so onPause, onResume and onDestroy can forward to it only after
	 * onCreate has run.
	 */
	private AdMob adMob;

	// Preview opened from inside the app: the main button shares the photo.
	private void bindShareButtons() {
		ImageButton shareButton = findViewById(R.id.usePhoto);
		shareButton.setImageResource(R.drawable.ic_share);
		shareButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The photo goes out as EXTRA_STREAM with an image MIME type, and the chooser with
				// a null title lets the user pick the receiving app.
				Intent intent = new Intent(Intent.ACTION_SEND,
						Uri.parse("mailto:"));
				intent.putExtra(Intent.EXTRA_SUBJECT,
						getString(R.string.app_name));
				intent.putExtra(Intent.EXTRA_TEXT,
						getString(R.string.share_text));
				intent.putExtra(Intent.EXTRA_STREAM, photoUri);
				intent.setType("image/*");
				startActivity(Intent.createChooser(intent, null));
			}
		});
		// In share mode, retake deletes the photo but keeps this screen open; capture mode also
		// finishes.
		findViewById(R.id.retake).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				deletePhoto(photoUri);
			}
		});
	}

	// Preview opened for a capture request: the main button returns the photo to the caller.
	private void bindUseButtons() {
		findViewById(R.id.usePhoto).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						// The caller receives the photo Uri as the result intent's data together
						// with RESULT_OK.
						Intent intent = new Intent();
						intent.setData(photoUri);
						setResult(Activity.RESULT_OK, intent);
						finish();
					}
				});
		findViewById(R.id.retake).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				deletePhoto(photoUri);
				finish();
			}
		});
	}

	protected void deletePhoto(Uri uri) {
		if (photoUri != null) {
			// The outcome arrives through the callback: success shows a toast through the
			// application context, failure closes the activity.
			PhotoFiles.deleteImage(this, uri, new PhotoFiles.Callback() {
				public void onSuccess() {
					Toast.makeText(getApplicationContext(),
							R.string.delete_complete, Toast.LENGTH_SHORT)
							.show();
				}

				public void onFailure() {
					finish();
				}
			});
		}
	}

	// Fades each given view out if visible, otherwise fades it in.
	protected void toggleViews(final View... views) {
		// Null entries are skipped, so a view id missing from the layout does not stop the others
		// from toggling.
		for (final View view : views) {
			if (view != null) {
				if (view.getVisibility() == View.VISIBLE) {
					Animation ani = AnimationUtils.loadAnimation(
							getApplicationContext(), R.anim.fadeout_menu);
					ani.setAnimationListener(new Animation.AnimationListener() {
						public void onAnimationEnd(Animation animation) {
							// Visibility changes only when the fade-out ends, so the view stays
							// visible during the animation and then leaves the layout as GONE.
							view.setVisibility(View.GONE);
						}

						public void onAnimationRepeat(Animation animation) {
						}

						public void onAnimationStart(Animation animation) {
						}

					});
					view.startAnimation(ani);
				} else {
					Animation ani = AnimationUtils.loadAnimation(
							getApplicationContext(), R.anim.fadein_menu);
					ani.setAnimationListener(new Animation.AnimationListener() {
						public void onAnimationEnd(Animation animation) {
							view.setVisibility(View.VISIBLE);
						}

						public void onAnimationRepeat(Animation animation) {
						}

						public void onAnimationStart(Animation animation) {
						}

					});
					view.startAnimation(ani);
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preview);
		photoUri = getIntent().getData();
		// Absent extra defaults to false, which selects capture-request mode.
		final boolean share = getIntent().getBooleanExtra("inside_preview", false);

		((ImageView) findViewById(R.id.photo)).setImageURI(photoUri);
		if (share) {
			bindShareButtons();
		} else {
			bindUseButtons();
		}

		// Built after setContentView because start needs the openxad container from the inflated
		// layout.
		adMob = new AdMob(this);
		adMob.set("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		adMob.buildAd();
		adMob.start(findViewById(R.id.openxad));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		adMob.destroy();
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

	@Override
	protected void onStart() {
		super.onStart();
		// Set again on every onStart; setting a touch listener replaces the previous one, so
		// listeners do not pile up across restarts.
		findViewById(R.id.photo).setOnTouchListener(new View.OnTouchListener() {
			private GestureDetector detector = new GestureDetector(getApplicationContext(),
					new GestureDetector.SimpleOnGestureListener() {
						// A confirmed single tap waits until a double tap is ruled out, so one
						// double tap never toggles the views twice.
						public boolean onSingleTapConfirmed(MotionEvent e) {
							toggleViews(findViewById(R.id.menuButtons),
									findViewById(R.id.adView),
									findViewById(R.id.directtap));
							return true;
						}
					});

			public boolean onTouch(View v, MotionEvent event) {
				return detector.onTouchEvent(event);
			}
		});
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
