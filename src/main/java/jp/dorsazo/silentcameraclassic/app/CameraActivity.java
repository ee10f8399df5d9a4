/*
 * Runs the camera screen. It checks runtime permissions, builds the shooting UI around the shared
 * CameraController singleton, and wires buttons, seek bars, volume keys and touch to capture,
 * zoom, exposure, focus and serial shooting. Setup happens in two steps: initCameraUi builds views
 * and helpers once, then startCameraPreview, which runs again on every onResume, reads settings,
 * attaches listeners and starts orientation tracking. A non-null cameraErrorDialog marks the path
 * where no camera was available; there most setup and lifecycle work is skipped, and dismissing
 * the dialog finishes the activity. Around each single shot, the picture count in the save
 * directory is recorded and then polled in the background, so the thumbnail can show the new
 * photo.
 */
package jp.dorsazo.silentcameraclassic.app;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.hardware.Camera;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.sensor.DeviceOrientation;

import com.appclub.widget.VerticalSeekBar;
import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdkUtils;
import com.google.android.gms.ads.AdListener;
import com.brirovia.adlibs.admob.AdMob;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;

import jp.dorsazo.silentcameraclassic.R;
import jp.dorsazo.silentcameraclassic.camera.CameraController;
import jp.dorsazo.silentcameraclassic.camera.ShutterTimer;
import jp.dorsazo.silentcameraclassic.camera.ViewRotator;
import jp.dorsazo.silentcameraclassic.graphics.FocusEffectAnimator;
import jp.dorsazo.silentcameraclassic.graphics.GridOverlay;
import jp.dorsazo.silentcameraclassic.input.VolumeKeyHandler;
import jp.dorsazo.silentcameraclassic.listener.BurstModeListener;
import jp.dorsazo.silentcameraclassic.listener.EffectMenuListener;
import jp.dorsazo.silentcameraclassic.listener.FlashModeListener;
import jp.dorsazo.silentcameraclassic.listener.CameraSwitchListener;
import jp.dorsazo.silentcameraclassic.listener.MenuToggleListener;
import jp.dorsazo.silentcameraclassic.listener.TimerModeListener;
import jp.dorsazo.silentcameraclassic.media.PhotoLoader.PictureItem;
import jp.dorsazo.silentcameraclassic.media.PhotoLoader.PictureQueryBuilder;
import jp.dorsazo.silentcameraclassic.media.PhotoLoader.PictureQueryResult;
import jp.dorsazo.silentcameraclassic.photo.PhotoLoader;
import jp.dorsazo.silentcameraclassic.storage.DisplayUtils;
import jp.dorsazo.silentcameraclassic.storage.SettingsStore;
import jp.dorsazo.silentcameraclassic.storage.strategy.SaveStrategy;
import jp.dorsazo.silentcameraclassic.storage.strategy.SaveStrategyFactory;
import jp.dorsazo.silentcameraclassic.view.CameraView;
import jp.dorsazo.silentcameraclassic.view.PicturePreviewView;

public class CameraActivity extends Activity {

	/**
	 * Current zoom index sent to the camera. It is derived from the zoom bar as a fraction of the
	 * camera's max zoom, and reset to 0 each time setupZoomBar runs.
	 */
	private int zoomLevel = 0;

	/**
	 * Parameters snapshot taken in setupEffectMenu. It is read here only to check which color
	 * effects and scene modes the camera supports.
	 */
	private Camera.Parameters cameraParameters = null;

	/**
	 * Upper bound, in milliseconds, on how long waitForNewPicture keeps polling. With the 200 ms
	 * pollInterval this allows at most ten queries, at 200, 400, up to 2000 ms.
	 */
	protected int maxWaitTime = 2000;

	/**
	 * Sleep between polls in waitForNewPicture, in milliseconds; it is also the starting value of
	 * that method's elapsed-time counter.
	 */
	protected long pollInterval = 200;

	/**
	 * Non-null only when the camera could not be obtained. Lifecycle methods check it so they skip
	 * views and helpers that were never created on that path.
	 */
	private Dialog cameraErrorDialog = null;

	/**
	 * Read from the default preference "key_autofocus" (true when unset) on each
	 * startCameraPreview. It selects the camera focus mode and gates the capture and focus
	 * animations.
	 */
	private boolean autoFocusEnabled;

	/**
	 * Mode 0 flashes the shootEffect view at capture; mode 1 uses the FocusEffectAnimator focus
	 * and shutter animations. Loaded from SettingsStore in each startCameraPreview.
	 */
	private int shootEffectMode = 0;

	/**
	 * Created in initCameraUi with the screen size. startCameraPreview switches it from the grid
	 * setting, and onDestroy releases it.
	 */
	private GridOverlay gridOverlay;

	/**
	 * Runnable reused for every serial progress update. The listener overwrites shotCount and
	 * posts this same instance, so if several posts queue before running, each run shows the
	 * latest count.
	 */
	public class SerialCountUpdater implements Runnable {
		public int shotCount;

		@Override
		public void run() {
			serialShootCountText.setText("" + shotCount);
		}
	}

	/**
	 * Tag for the log entry written when permissions are refused.
	 */
	private static final String logTag = CameraActivity.class.getSimpleName();

	// ---------------------------------------------------------------
	// Camera UI

	private ViewRotator overlayController;

	/**
	 * Holds the flash mode; startCameraPreview reapplies it to the camera each time and sets this
	 * as the flash menu item's click listener.
	 */
	private FlashModeListener flashController;

	private EffectMenuListener effectMenuController;

	/**
	 * Tracks whether the side menu is open. Code that needs the menu closed clicks the menuArrow
	 * view instead of calling this directly, so the arrow's listener also refreshes the overlay.
	 */
	private MenuToggleListener menuArrowController;

	private CameraSwitchListener cameraSwitchController;

	private TimerModeListener selfTimerController;

	private View shootButton;

	private ImageView serialShootButton;

	private ImageView serialShootIcon;

	private TextView serialShootCountText;

	/**
	 * Self-timer icon. Its image is taken from ShutterTimer.TIMER_ICONS indexed by the timer
	 * seconds, and it is hidden when the timer is 0 or while serial shooting runs.
	 */
	private ImageView timerCountView;

	/**
	 * Last toast shown through showToast, kept so the next toast can cancel it rather than wait
	 * behind it.
	 */
	private Toast cameraToast;

	/**
	 * Overlay shown while a non-burst serial run is being confirmed. Its touch listener consumes
	 * every touch, so controls beneath it cannot be used while it is visible.
	 */
	private ViewGroup progressLayout;

	private SeekBar zoomSeekBar;

	/**
	 * Inflated from its own layout with no parent. This activity reads its max and sets its
	 * progress when it derives the capture interval in updateSerialShootUi.
	 */
	private SeekBar serialSpeedSeekBar;

	private FocusEffectAnimator focusEffect;

	// ---------------------------------------------------------------
	// Shoot Controllers

	private BurstModeListener serialShootController;

	/**
	 * Runs the self-timer countdown before a single shot and reports capture events to the
	 * listener passed to scheduleCountdown.
	 */
	private ShutterTimer shootController;

	// ---------------------------------------------------------------
	// Orientation

	private DeviceOrientation deviceOrientation;

	/**
	 * Forwards key events to the listener picked from the volume-key setting. The listener is
	 * replaced on every setupControls call.
	 */
	private VolumeKeyHandler volumeKeyDispatcher = new VolumeKeyHandler();

	/**
	 * Set once initCameraUi has run. Until then, for example while the permission request is
	 * pending, onResume, onPause, onStop, onDestroy and onTouchEvent return early.
	 */
	private boolean initialized = false;

	/**
	 * Created in initCameraUi on the thread running onCreate, so runnables posted to it run on
	 * that thread's looper.
	 */
	private Handler handler;

	private CameraView cameraPreview;

	/**
	 * Copies of the burst flag and serial speed, both refreshed from SettingsStore in
	 * updateSerialShootUi.
	 */
	private boolean burstMode;

	private int serialSpeed;

	// ---------------------------------------------------------------

	private SerialCountUpdater serialCountUpdater = new SerialCountUpdater();

	/**
	 * AppLovin banner, created only when the AdMob banner fails to load; every use checks for
	 * null.
	 */
	private AppLovinAdView adView = null;

	private AdMob adMob;

	private Vibrator vibrator;

	/**
	 * Serial-shooting toggle for burst mode. The controller's isSerialPreviewActive state decides
	 * whether this call stops the run or starts one. Starting disables shot controls, hides the
	 * menu and timer icon, and shows a counter at 0; stopping enables the controls and shows the
	 * menu again.
	 */
	private void toggleSerialShooting() {
		if (CameraController.getInstance().isSerialPreviewActive()) {
			// This only asks the run to end; the result arrives later through onSerialComplete of
			// the listener registered when the run started.
			CameraController.getInstance().requestSerialStop();
			setShootControlsEnabled(true);
			findViewById(R.id.menuContainer).setVisibility(View.VISIBLE);
		} else {
			showToast(getApplicationContext(), R.string.start_serial_shoot, Toast.LENGTH_SHORT);
			setShootControlsEnabled(false);
			timerCountView.setVisibility(View.GONE);
			findViewById(R.id.menuContainer).setVisibility(View.GONE);

			serialShootCountText.setText("0");
			serialShootCountText.setVisibility(View.VISIBLE);

			// Progress reaches the counter through the handler. Completion stores the loader on
			// the application object and opens the confirmation screen only when at least one shot
			// was taken.
			CameraController.getInstance().startSerialShooting(new CameraController.SerialListener() {

				@Override
				public void onSerialProgress(int shotCount) {
					serialCountUpdater.shotCount = shotCount;
					handler.post(serialCountUpdater);
				}

				@Override
				public void onSerialComplete(int shotCount, PhotoLoader loader) {
					showToast(getApplicationContext(), R.string.stop_serial_shoot, Toast.LENGTH_SHORT);
					if (shotCount > 0) {
						((AdcApplication) getApplication()).setLoader(loader);

						Intent confirmIntent = new Intent(CameraActivity.this, BurstShootConfirmActiviy.class);
						startActivity(confirmIntent);
					}
					// The shutter is enabled again even after a run with zero shots.
					shootButton.setEnabled(true);
				}
			});
		}

	}

	// ---------------------------------------------------------------
	// Shoot count monitor

	private int shotCountBefore;

	/**
	 * Counts pictures in the current save directory and stores the result as the baseline for
	 * waitForNewPicture. It is called from onCaptureStarted, and waitForNewPicture runs later from
	 * onPhotoSaved.
	 */
	private void recordLatestShotCount() {
		SaveStrategy strategy = SaveStrategyFactory.createStrategy(this);
		File saveTo = strategy.getDirectory();

		PictureQueryBuilder qb = new PictureQueryBuilder(getApplicationContext());
		qb.setDirectory(saveTo);
		qb.setOrder("date_added", "DESC");

		PictureQueryResult query = qb.build().query();

		shotCountBefore = query.getCount();
	}

	/**
	 * Builds the camera-open failure dialog without showing it; startCameraPreview shows it.
	 * Dismissing the dialog by any means finishes the activity.
	 */
	private void createErrorDialog() {
		cameraErrorDialog = new AlertDialog.Builder(this).setTitle(R.string.title_faild_camera_open).setMessage(R.string.msg_faild_camera_open)
				.setPositiveButton(android.R.string.ok, null).create();
		cameraErrorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				finish();
			}
		});

	}

	/**
	 * One-time setup once permissions are available. If no camera could be obtained, it creates
	 * the error dialog and skips all view setup. Either way it marks the activity initialized and
	 * calls startCameraPreview, which shows the dialog on that path.
	 */
	private void initCameraUi() {
		if (CameraController.getInstance().getCamera() == null) {
			createErrorDialog();
		}

		if (cameraErrorDialog == null) {

			// On a camera error this listener only releases the shared camera.
			CameraController.getInstance().setErrorListener(new CameraController.CameraErrorListener() {

				@Override
				public void onCameraError() {
					CameraController.getInstance().releaseCamera();

				}
			});

			// Prepare default settings to the user
			if (!SettingsStore.getPrefs(getApplicationContext()).contains("out_camera_width")) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					SettingsStore.setFocusAnimation(getApplicationContext(), 1);
				}
			}

			// Keeps the display on while this window is visible.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

			setContentView(R.layout.main);

			shootButton = findViewById(R.id.shooting);
			serialShootButton = findViewById(R.id.serialShooting);
			serialShootIcon = findViewById(R.id.serialShootingIcon);

			// Hide gallery and burst mode when launched for an image capture
			// request
			if (MediaStore.ACTION_IMAGE_CAPTURE.equals(getIntent().getAction())) {
				findViewById(R.id.goToGallery).setVisibility(View.GONE);
				serialShootButton.setVisibility(View.GONE);
				findViewById(R.id.menuSerialShoot).setVisibility(View.GONE);
			}

			if (!CameraController.getInstance().hasFrontCamera()) {
				findViewById(R.id.menuSwitchCamera).setVisibility(View.GONE);
			}

			View layout = ((LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.serial_shoot_speed, null);
			serialSpeedSeekBar = layout.findViewById(R.id.serialShootSpeedSeekBar);

			handler = new Handler();

			progressLayout = findViewById(R.id.progressLayout);

			serialShootController = new BurstModeListener(this);
			serialShootController.setSerialView(serialShootIcon);

			cameraSwitchController = new CameraSwitchListener(this);
			flashController = new FlashModeListener(this);
			effectMenuController = new EffectMenuListener(this, findViewById(R.id.preview));
			menuArrowController = new MenuToggleListener();
			selfTimerController = new TimerModeListener(this);
			shootController = new ShutterTimer(this);
			timerCountView = findViewById(R.id.timerCount);
			shootController.setIconView(timerCountView);
			// The serial button is disabled on every countdown tick and when the countdown ends.
			// onCaptureFinished of the shot listener enables it again.
			shootController.setCountdownListener(new ShutterTimer.CountdownListener() {

				@Override
				public void onTick(int timeRemain) {
					serialShootButton.setEnabled(false);
				}

				@Override
				public void onCountdownFinished() {
					serialShootButton.setEnabled(false);
				}
			});

			// The arrow toggles the menu and refreshes the rotating overlay. overlayController is
			// created in startCameraPreview, which runs synchronously at the end of this method,
			// before any click can be delivered.
			findViewById(R.id.menuArrow).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					menuArrowController.onClick(v);
					overlayController.refresh();
				}
			});

			vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

			// The AdMob banner loads into the openxad container. If it fails, the listener below
			// adds an AppLovin banner to the same container.
			adMob = new AdMob(CameraActivity.this);
			adMob.set("ca-app-pub-0000000000000000/0000000000");
			adMob.buildAd();
			adMob.start(findViewById(R.id.openxad));

			adMob.setListener(new AdListener() {

				@Override
				public void onAdFailedToLoad(int error) {
					super.onAdFailedToLoad(error);
					adView = new AppLovinAdView(AppLovinAdSize.BANNER, getApplicationContext());
					ViewGroup layout = findViewById(R.id.openxad);
					layout.addView(adView);

					// The banner is 90 dp on screens whose smallest width is at least 600 dp and
					// 50 dp otherwise, converted to pixels.
					boolean xLargeScreen = isLargeScreen(getApplicationContext());

					int heightInPixels = AppLovinSdkUtils.dpToPx(getApplicationContext(), xLargeScreen ? 90 : 50);
					adView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightInPixels));
					adView.loadNextAd();
				}
			});

			serialShootCountText = findViewById(R.id.textSerialShootCount);

			// Focus effect and grid are both sized from the screen dimensions, and the focus
			// animator starts right away.
			Point screenSize = DisplayUtils.getScreenSize(this);
			focusEffect = new FocusEffectAnimator(findViewById(R.id.focusEffect), screenSize);
			gridOverlay = new GridOverlay(findViewById(R.id.grid), screenSize);

			focusEffect.start();
		}

		initialized = true;
		startCameraPreview();
	}

	/**
	 * Hides the effect menu and tells the camera-switch listener that effects are disabled when
	 * the camera reports no color effects or no scene modes; either missing list is enough.
	 */
	private void setupEffectMenu() {
		cameraParameters = CameraController.getInstance().getCamera().getParameters();

		if (cameraParameters.getSupportedColorEffects() == null) {
			cameraSwitchController.setEffectDisabled(true);
			findViewById(R.id.menueffect).setVisibility(View.GONE);

		}

		if (cameraParameters.getSupportedSceneModes() == null) {
			cameraSwitchController.setEffectDisabled(true);
			findViewById(R.id.menueffect).setVisibility(View.GONE);
		}

		// The click listener is attached even when the item is hidden.
		findViewById(R.id.menueffect).setOnClickListener(effectMenuController);

	}

	/**
	 * Uses a fixed 0 to 100 bar that maps onto the camera's own zoom range. When the camera has no
	 * zoom, the bar's container is made invisible and no listener is set.
	 */
	private void setupZoomBar() {
		zoomSeekBar = findViewById(R.id.zoomSeekBar);
		zoomSeekBar.setMax(100);
		if (CameraController.getInstance().hasZoom()) {
			findViewById(R.id.zoom).setVisibility(View.VISIBLE);
			zoomLevel = 0;
			CameraController.getInstance().setZoomLevel(zoomLevel);

			zoomSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				// Turns bar position into a zoom index as a fraction of getMaxZoom, truncated.
				// With max zoom 30 and progress 50 of 100, the ratio 0.5 gives level 15, which is
				// stored in zoomLevel and sent with setZoomLevel.
				private void updateZoom(SeekBar seekBar) {
					if (CameraController.getInstance().hasZoom()) {
						float ratio = (float) seekBar.getProgress() / (float) seekBar.getMax();
						zoomLevel = (int) ((float) CameraController.getInstance().getCamera().getParameters().getMaxZoom() * ratio);

						CameraController.getInstance().setZoomLevel(zoomLevel);
					}
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					updateZoom(seekBar);
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
					updateZoom(seekBar);

				}

				// On release the last computed level is applied. Then, if the camera is not busy,
				// a focus pass runs with the bar disabled; onFocused clears the busy flag and
				// enables the bar again.
				@Override
				public void onStopTrackingTouch(final SeekBar seekBar) {
					CameraController.getInstance().applyZoom(zoomLevel);

					if (!CameraController.getInstance().isBusy()) {
						seekBar.setEnabled(false);

						CameraController.getInstance().focusThen(new CameraController.FocusListener() {

							@Override
							public void onFocused() {
								CameraController.getInstance().setBusy(false);
								seekBar.setEnabled(true);
							}

							@Override
							public void onStart() {
							}
						});
					}
				}
			});

			// Setting progress to 0 fires onProgressChanged, which sends zoom level 0 again
			// through updateZoom.
			zoomSeekBar.setProgress(0);
		} else {
			findViewById(R.id.zoom).setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * smallestScreenWidthDp exists only from API 13, so the version is checked before the field is
	 * read.
	 */
	private static boolean isLargeScreen(Context context) {
		return (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) && (context.getResources().getConfiguration().smallestScreenWidthDp >= 600);
	}

	/**
	 * If any of camera, storage read or storage write is missing, it requests all three with
	 * request code 0 and returns; onRequestPermissionsResult then calls initCameraUi. Setup runs
	 * directly here only when all three are already granted.
	 */
	private void requestPermissionsIfNeeded() {

		String permission_camera = Manifest.permission.CAMERA;
		String permission_external_read = Manifest.permission.READ_EXTERNAL_STORAGE;
		String permission_external_write = Manifest.permission.WRITE_EXTERNAL_STORAGE;

		if (checkSelfPermission(permission_camera) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(permission_external_read) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(permission_external_write) != PackageManager.PERMISSION_GRANTED) {
			shouldShowRequestPermissionRationale(permission_camera);
			requestPermissions(new String[] { permission_camera, permission_external_read, permission_external_write }, 0);
			return;
		}
		initCameraUi();
	}

	/**
	 * Runs after initCameraUi and again on each onResume, so every call re-reads settings and
	 * attaches fresh listeners that replace the earlier ones. On the error path it only shows the
	 * dialog.
	 */
	private void startCameraPreview() {
		if (CameraController.getInstance().getCamera() == null) {
			createErrorDialog();
		}

		if (cameraErrorDialog == null) {
			SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);

			setShootControlsEnabled(true);

			autoFocusEnabled = defaultPrefs.getBoolean("key_autofocus", true);

			shootEffectMode = SettingsStore.getFocusAnimation(getApplicationContext());

			// Stored preview sizes for the back and front cameras go to the preview view before it
			// recomputes its sizes.
			int cameraWidth = SettingsStore.getOutCameraWidth(this);
			int cameraHeight = SettingsStore.getOutCameraHeight(this);
			int frontCameraWidth = SettingsStore.getFrontCameraWidth(this);
			int frontCameraHeight = SettingsStore.getFrontCameraHeight(this);

			cameraPreview = findViewById(R.id.preview);
			cameraPreview.setBackPreviewSize(cameraWidth, cameraHeight);
			cameraPreview.setFrontPreviewSize(frontCameraWidth, frontCameraHeight);
			cameraPreview.setSurfaceChangedEnable(false);
			cameraPreview.refreshPreviewSizes();

			// A new ViewRotator is built on each call and set as the listener of a new
			// DeviceOrientation, so overlay rotation follows the latest instance.
			overlayController = new ViewRotator(findViewById(R.id.overlay));

			// Update zoom bar

			setupZoomBar();

			// Handle orientation

			deviceOrientation = new DeviceOrientation(this);
			deviceOrientation.setListener(overlayController);

			// Start actions after preparing all object

			shootButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (menuArrowController.isMenuOpen()) {
						findViewById(R.id.menuArrow).performClick();
					}

					findViewById(R.id.menuContainer).setVisibility(View.INVISIBLE);
					shootController.scheduleCountdown(selfTimerController.getTimerSeconds(), new CameraController.CaptureListener() {
						@Override
						public void onStart() {
							shootButton.setEnabled(false);
							serialShootButton.setEnabled(false);

							// The focus animation runs only when autofocus is on and animation
							// mode 1 is selected.
							if (autoFocusEnabled && shootEffectMode == 1) {
								focusEffect.startFocusAnimation();
							}
						}

						@Override
						public void onShotCountChanged(int shotCount) {
						}

						@Override
						public void onCaptureStarted() {
							// The vibration setting is read fresh for every shot.
							boolean shootVib = SettingsStore.getShootVib(getApplicationContext());
							Log.d("vib", "" + shootVib);
							if (shootVib) {
								showShootEffectAndVibrate();
							}

							// Capture feedback: mode 0 flashes the shootEffect view for 150 ms,
							// and any other mode plays the shutter animation. Nothing is shown
							// when autofocus is off.
							if (autoFocusEnabled) {
								if (shootEffectMode == 0) {
									showShootEffect();
								} else {
									focusEffect.showShutterAnimation();
								}
							}

							// The baseline count taken here is what onPhotoSaved later polls
							// against until the count grows.
							recordLatestShotCount();
						}

						@Override
						public void onCaptureFinished() {
							// Restores the timer icon for the current timer setting and hides it
							// when that setting is 0.
							timerCountView.setImageResource(ShutterTimer.TIMER_ICONS[selfTimerController.getTimerSeconds()]);
							if (selfTimerController.getTimerSeconds() == 0) { // Turn
																				// off
								timerCountView.setVisibility(View.GONE);
							}

							serialShootButton.setEnabled(true);
							findViewById(R.id.menuContainer).setVisibility(View.VISIBLE);
							// Enables again what onStart and the countdown disabled: the serial
							// button, the menu and the shot controls.
							setShootControlsEnabled(true);
						}

						@Override
						public void onCaptureError(Exception e) {
							Toast.makeText(CameraActivity.this, R.string.error_shoot, Toast.LENGTH_SHORT).show();
						}

						@Override
						public Uri getPendingUri() {
							getIntent();

							if (getIntent() != null) {
								return getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
							} else {
								return null;
							}
						}

						@Override
						public void onPhotoSaved(Uri savedPhotoUri) {
							// The focus animation that onStart began is finished here under the
							// same condition.
							if (autoFocusEnabled && shootEffectMode == 1) {
								focusEffect.finishFocusAnimation();
							}

							// The thumbnail refresh runs in the background after the save
							// callback.
							waitForNewPicture();
						}

					});
				}

			});

			// Clears the self-timer and closes the menu, then picks the mode from the burst
			// setting. Burst runs toggleSerialShooting; otherwise toggleSerialShootMode flips this
			// button's selected state.
			serialShootButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selfTimerController.resetTimer();
					if (menuArrowController.isMenuOpen()) {
						findViewById(R.id.menuArrow).performClick();
					}

					if (SettingsStore.getBurstSerialShoot(CameraActivity.this)) {
						toggleSerialShooting();
					} else {
						toggleSerialShootMode(v);
					}
				}
			});

			findViewById(R.id.goToGallery).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Preview callbacks are stopped before picking. The choice comes back to
					// onActivityResult with request code 1.
					CameraController.getInstance().stopPreviewCallback();
					Intent pickImage = new Intent(Intent.ACTION_PICK);
					pickImage.setType("image/*");
					startActivityForResult(pickImage, 1);
				}
			});

			setupEffectMenu();

			findViewById(R.id.menuFlash).setOnClickListener(flashController);

			findViewById(R.id.menuSwitchCamera).setOnClickListener(cameraSwitchController);

			findViewById(R.id.menuSelfTimer).setOnClickListener(selfTimerController);
			findViewById(R.id.menuSerialShoot).setOnClickListener(serialShootController);
			// Closes the menu, then opens settings with the preview dimensions as extras.
			findViewById(R.id.menuSettings).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (menuArrowController.isMenuOpen()) {
						findViewById(R.id.menuArrow).performClick();
					}

					Intent settings = new Intent(getApplicationContext(), SettingsActivity.class);
					settings.putExtra("view_height", cameraPreview.getWidth());
					settings.putExtra("view_width", cameraPreview.getHeight());

					startActivity(settings);
				}
			});

			findViewById(R.id.menuContainer).setVisibility(View.VISIBLE);

			// Volume-key mapping, exposure bar and serial-shoot UI are rebuilt from the current
			// settings on each call.
			setupControls();

			// Returning true consumes every touch on the progress overlay, so nothing under it
			// reacts while it is shown.
			progressLayout.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View view, MotionEvent motionEvent) {
					return true;
				}
			});

			// The focus icon and camera focus mode follow the autofocus preference: auto mode when
			// on, null when off.
			if (autoFocusEnabled) {
				((ImageView) findViewById(R.id.modeFocus)).setImageResource(R.drawable.ic_focus_auto_small);
				CameraController.getInstance().setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
			} else {
				((ImageView) findViewById(R.id.modeFocus)).setImageResource(R.drawable.ic_focus_manual_small);
				CameraController.getInstance().setFocusMode(null);
			}

			// The flash mode is reapplied from flashController on every preview start.
			CameraController.getInstance().setFlashModeOnCamera(this, flashController.getFlashMode());

			// The thumbnail shows the newest picture in the save directory.
			updateLatestThumbnail();

			selfTimerController.showTimerCount();

			gridOverlay.setGridEnabled(SettingsStore.getEnableGrid(getApplicationContext()));
		}

		if (cameraErrorDialog != null) {
			cameraErrorDialog.show();
		} else {
			// Only started when setup ran, since deviceOrientation stays null on the error path.
			deviceOrientation.start();

			if (adMob != null) {

				adMob.resume();
			}

			// The AppLovin banner exists only after an AdMob failure. When present it is resumed
			// and asked for a new ad.
			if (adView != null) {
				adView.resume();
			}
			if (adView != null) {
				adView.loadNextAd();
			}

		}
	}

	/**
	 * Enables or disables the shutter, the thumbnail and the zoom bar together, the controls that
	 * are locked during a shot or a serial run.
	 */
	private void setShootControlsEnabled(boolean enable) {
		shootButton.setEnabled(enable);
		findViewById(R.id.picture).setEnabled(enable);
		findViewById(R.id.zoomSeekBar).setEnabled(enable);
	}

	/**
	 * Cancels the previous toast before showing the new one at top center, so rapid messages
	 * replace one another instead of queuing.
	 */
	private void showToast(Context applicationContext, int messageId, int duration) {
		if (cameraToast != null) {
			cameraToast.cancel();
		}

		cameraToast = Toast.makeText(applicationContext, messageId, duration);
		cameraToast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
		cameraToast.show();
	}

	private void setupExposureControls() {
		setupExposureSeekBar();
	}

	/**
	 * Maps the camera's exposure compensation range onto a seek bar that starts at 0. The bar's
	 * max is maxExposure minus minExposure, and its progress is the current value minus min. With
	 * a range of -4 to 4 and a current value of 0, the bar has max 8 and starts at 4. A camera
	 * whose max compensation is 0 or less gets no exposure controls.
	 */
	private void setupExposureSeekBar() {
		final int minExposure = CameraController.getInstance().getCamera().getParameters().getMinExposureCompensation();
		final int maxExposure = CameraController.getInstance().getCamera().getParameters().getMaxExposureCompensation();
		final int exposureValue = CameraController.getInstance().getCamera().getParameters().getExposureCompensation();

		Log.d("exposure", "mExposureValue :" + exposureValue);
		Log.d("exposure", "mMaxExposure :" + maxExposure);
		Log.d("exposure", "mMinExposure :" + minExposure);

		// hide the exposure controls when the camera reports no positive
		// exposure range
		if (maxExposure <= 0) {
			findViewById(R.id.menuExposure).setVisibility(View.GONE);
			findViewById(R.id.minus).setVisibility(View.GONE);
			findViewById(R.id.plus).setVisibility(View.GONE);
		} else {
			findViewById(R.id.menuExposure).setVisibility(View.VISIBLE);
			findViewById(R.id.minus).setVisibility(View.VISIBLE);
			findViewById(R.id.plus).setVisibility(View.VISIBLE);
			final SeekBar sb = findViewById(R.id.menuExposure);

			sb.setMax(maxExposure - minExposure);
			int progress = exposureValue - minExposure;
			sb.setProgress(progress);

			SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					int realExposure = progress - minExposure - 2 * maxExposure;
					Camera.Parameters p = CameraController.getInstance().getCamera().getParameters();
					p.setExposureCompensation(realExposure);
					// Any exception from setParameters is swallowed, so a rejected value is
					// ignored and the bar keeps its new position.
					try {
						CameraController.getInstance().getCamera().setParameters(p);
					} catch (Exception e) {
						// protect against problems setting exposure values
					}
				}
			};

			sb.setOnSeekBarChangeListener(listener);

			// Calling the listener once at setup pushes the bar's starting position to the camera.
			listener.onProgressChanged(sb, progress, true);
		}
	}

	/**
	 * Queries the save directory newest first by date_added and shows the first picture. When
	 * there is none, the image is cleared and clicks do nothing; otherwise a click opens
	 * PictureActivity with that item's content URI.
	 */
	private void updateLatestThumbnail() {
		SaveStrategy strategy = SaveStrategyFactory.createStrategy(CameraActivity.this);
		PicturePreviewView preview = findViewById(R.id.picture);

		File saveTo = strategy.getDirectory();

		PictureQueryBuilder qb = new PictureQueryBuilder(getApplicationContext());
		qb.setDirectory(saveTo);
		qb.setOrder("date_added", "DESC");

		PictureQueryResult query = qb.build().query();
		final PictureItem item = query.getFirstItem();

		preview.setImageBitmap(item == null ? null : query.getFirstItem().getBitmap());
		preview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (item != null) {
					Intent viewer = new Intent(getApplicationContext(), PictureActivity.class);
					viewer.setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, item.id));
					startActivity(viewer);
				}
			}
		});
	}

	/**
	 * Polls the media store off the UI thread. Every pollInterval ms it counts pictures in the
	 * save directory and, as soon as the count exceeds shotCountBefore, returns the newest one.
	 * With the defaults it sleeps before each of at most ten queries, then falls back to the
	 * newest picture from the last query. The result is null only if the loop never ran or nothing
	 * was found.
	 */
	private void waitForNewPicture() {
		new AsyncTask<Object, Object, PictureItem>() {

			private SaveStrategy strategy;

			protected PictureItem doInBackground(Object... params) {
				strategy = SaveStrategyFactory.createStrategy(CameraActivity.this);
				File saveTo = strategy.getDirectory();

				PictureQueryResult query = null;

				long totalWaitTime = pollInterval;

				while (totalWaitTime <= maxWaitTime) {
					try {
						Thread.sleep(pollInterval);
					} catch (InterruptedException e) {
						// ignore
					}

					PictureQueryBuilder qb = new PictureQueryBuilder(getApplicationContext());
					qb.setDirectory(saveTo);
					qb.setOrder("date_added", "DESC");

					query = qb.build().query();

					if (query.getCount() > shotCountBefore) {
						return query.getFirstItem();
					}

					totalWaitTime += pollInterval;
				}

				// Timed out: fall back to the newest picture of the last query
				return query == null ? null : query.getFirstItem();
			}

			// Runs on the UI thread. It sets the thumbnail, or clears it when no item was found,
			// and makes a click open that item in PictureActivity.
			protected void onPostExecute(final PictureItem item) {
				PicturePreviewView preview = findViewById(R.id.picture);

				preview.setImageBitmap(item == null ? null : item.getBitmap());
				preview.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (item != null) {
							Intent viewer = new Intent(getApplicationContext(), PictureActivity.class);
							viewer.setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, item.id));
							startActivity(viewer);
						}
					}
				});
			};
		}.execute();
	}

	/**
	 * Refreshes the serial-shoot settings and UI. The capture interval is 130 minus speed times
	 * 120 divided by the bar max, computed in float and then truncated. With a bar max of 100,
	 * speed 0 gives 130, speed 50 gives 70 and speed 100 gives 10. It also enables the serial
	 * button, hides and clears the counter, and picks the icon for burst or normal mode.
	 */
	private void updateSerialShootUi() {
		burstMode = SettingsStore.getBurstSerialShoot(this);

		Log.d("updateSerialShoot", "burst:" + burstMode);

		serialSpeed = SettingsStore.getSerialSpeed(this);

		int interval = 10 + 120 - (int) ((float) 120 / serialSpeedSeekBar.getMax() * serialSpeed);
		CameraController.getInstance().setCaptureInterval(interval);

		serialSpeedSeekBar.setProgress(serialSpeed);

		serialShootButton.setEnabled(true);
		serialShootCountText.setVisibility(View.GONE);
		serialShootCountText.setText("");

		if (burstMode) {
			serialShootIcon.setImageResource(R.drawable.ic_serial_shoot_burst);
		} else {
			serialShootIcon.setImageResource(R.drawable.ic_serial_shoot_normal);
		}
	}

	/**
	 * Picks the volume-key behavior from the stored setting: 0 steps the zoom, 1 fires the
	 * shutter, 2 steps the exposure, and any other value does nothing. The zoom and exposure
	 * listeners move a seek bar with setProgress, so that bar's own change listener applies the
	 * new value.
	 */
	private void setupVolumeKeyActions() {
		VolumeKeyHandler.VolumeListener l;
		switch (SettingsStore.getVolumeKey(getApplicationContext())) {
		case 0: // zoom
			l = new VolumeKeyHandler.VolumeListener() {

				@Override
				public void onVolumeUp() {
					if (zoomSeekBar.isEnabled()) {
						int progress = zoomSeekBar.getProgress();
						// Each press moves the zoom 2 steps of 100, clamped to the bar's range.
						// When the bar is a VerticalSeekBar, its refreshThumb is called as well.
						progress = Math.min(zoomSeekBar.getMax(), progress + 2);
						zoomSeekBar.setProgress(progress);
						if (zoomSeekBar instanceof VerticalSeekBar) {
							((VerticalSeekBar) zoomSeekBar).refreshThumb();
						}
					}
				}

				@Override
				public void onVolumeDown() {
					if (zoomSeekBar.isEnabled()) {
						int progress = zoomSeekBar.getProgress();
						progress = Math.max(progress - 2, 0);
						zoomSeekBar.setProgress(progress);
						if (zoomSeekBar instanceof VerticalSeekBar) {
							((VerticalSeekBar) zoomSeekBar).refreshThumb();
						}
					}
				}
			};
			break;

		case 2: // exposure
			l = new VolumeKeyHandler.VolumeListener() {

				@Override
				public void onVolumeUp() {
					final int minExposure = CameraController.getInstance().getCamera().getParameters().getMinExposureCompensation();
					final int maxExposure = CameraController.getInstance().getCamera().getParameters().getMaxExposureCompensation();
					final int exposureValue = CameraController.getInstance().getCamera().getParameters().getExposureCompensation();
					SeekBar sb = findViewById(R.id.menuExposure);
					int progress = sb.getProgress();
					// Exposure moves one bar step per press, clamped between 0 and the bar's max.
					progress = Math.min(sb.getMax(), progress + 1);
					sb.setProgress(progress);
				}

				@Override
				public void onVolumeDown() {
					final int minExposure = CameraController.getInstance().getCamera().getParameters().getMinExposureCompensation();
					final int maxExposure = CameraController.getInstance().getCamera().getParameters().getMaxExposureCompensation();
					final int exposureValue = CameraController.getInstance().getCamera().getParameters().getExposureCompensation();
					SeekBar sb = findViewById(R.id.menuExposure);
					int progress = sb.getProgress();
					progress = Math.max(0, progress - 1);
					sb.setProgress(progress);
				}
			};
			break;

		case 1: // shoot
			l = new VolumeKeyHandler.VolumeListener() {

				@Override
				public void onVolumeUp() {
					// Both keys fire the shutter, but only while it is enabled, so presses during
					// a shot or a serial run are ignored.
					if (shootButton.isEnabled()) {
						shootButton.performClick();
					}
				}

				@Override
				public void onVolumeDown() {
					if (shootButton.isEnabled()) {
						shootButton.performClick();
					}
				}
			};
			break;

		default:
			l = new VolumeKeyHandler.VolumeListener() {

				@Override
				public void onVolumeUp() {
				}

				@Override
				public void onVolumeDown() {
				}
			};
			break;

		}

		volumeKeyDispatcher.setListener(l);
	}

	/**
	 * Shows the shootEffect view and hides it again 150 ms later through a Handler created on the
	 * calling thread.
	 */
	private void showShootEffect() {
		findViewById(R.id.shootEffect).setVisibility(View.VISIBLE);

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				findViewById(R.id.shootEffect).setVisibility(View.GONE);
			}
		}, 150L);
	}

	/**
	 * After 150 ms it hides the shootEffect view and vibrates for 100 ms.
	 */
	private void showShootEffectAndVibrate() {

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				findViewById(R.id.shootEffect).setVisibility(View.GONE);
				vibrator.vibrate(100);
			}
		}, 150L);
	}

	/**
	 * Non-burst serial shooting, driven by the view's selected state. A click selects the view and
	 * starts continuous shooting; the next click deselects it, stops preview callbacks and
	 * confirms the run. The progress overlay is shown while confirmation prepares and hidden when
	 * it finishes.
	 */
	protected void toggleSerialShootMode(View view) {
		boolean selected = view.isSelected();
		view.setSelected(!selected);
		if (view.isSelected()) {
			if (menuArrowController.isMenuOpen()) {
				findViewById(R.id.menuArrow).performClick();
			}

			setShootControlsEnabled(false);
			timerCountView.setVisibility(View.GONE);
			findViewById(R.id.menuContainer).setVisibility(View.GONE);

			Toast.makeText(getApplicationContext(), R.string.start_serial_shoot, Toast.LENGTH_SHORT).show();

			CameraController.getInstance().startContinuousShooting(this, new CameraController.CaptureListener() {
				@Override
				public void onShotCountChanged(int shotCount) {
					// A shot-count change ends the run by clicking the serial button again. While
					// the burst setting stays off, that click comes back here with the view
					// already selected and takes the stop branch.
					triggerSerialShoot();
				}

				@Override
				public void onCaptureStarted() {
					showShootEffect();
				}

				@Override
				public void onCaptureFinished() {
				}

				@Override
				public void onStart() {
					// The progress overlay is hidden when continuous shooting starts.
					progressLayout.setVisibility(View.GONE);

				}

				@Override
				public void onCaptureError(Exception e) {
					Toast.makeText(CameraActivity.this, R.string.error_shoot, Toast.LENGTH_SHORT).show();
					StringWriter errors = new StringWriter();
					e.printStackTrace(new PrintWriter(errors));
				}

				@Override
				public void onPhotoSaved(Uri savedPhotoUri) {
				}

				@Override
				public Uri getPendingUri() {
					return null;
				}
			});
		} else {
			findViewById(R.id.menuContainer).setVisibility(View.VISIBLE);
			timerCountView.setVisibility(View.VISIBLE);

			CameraController.getInstance().stopPreviewCallback();

			Toast.makeText(getApplicationContext(), R.string.stop_serial_shoot, Toast.LENGTH_SHORT).show();

			CameraController.getInstance().confirmSerialShoot(new CameraController.SerialShootListener() {
				@Override
				public void onSerialPrepared() {
					progressLayout.setVisibility(View.VISIBLE);

				}

				@Override
				public void onSerialFinished() {
					progressLayout.setVisibility(View.GONE);
				}
			});

			setShootControlsEnabled(true);
		}
	}

	// --------------------------------------------------------------------------
	// Shortcuts

	public void triggerSerialShoot() {
		serialShootButton.performClick();
	}

	/**
	 * Applies the settings-dependent controls in one call: volume-key mapping, the exposure bar
	 * and the serial-shoot UI.
	 */
	public void setupControls() {
		setupVolumeKeyActions();
		setupExposureControls();
		updateSerialShootUi();
	}

	// --------------------------------------------------------------------------
	// Event handlers

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The hardware menu key clicks the menu arrow when the arrow is enabled; the event still
		// goes on to normal dispatch.
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
			View menuButton = findViewById(R.id.menuArrow);
			if (menuButton.isEnabled()) {
				menuButton.performClick();
			}
		}

		// The volume handler is consulted only when the default dispatch did not consume the
		// event, because the || stops at the first true.
		return super.dispatchKeyEvent(event) || volumeKeyDispatcher.handleKey(event);
	}

	// --------------------------------------------------------------------------
	// Intent callback

	@Override
	public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
		switch (requestCode) {
		case 1: // Gallery
			// A picked gallery image opens in PictureActivity.
			if (Activity.RESULT_OK == resultCode) {
				Uri targetUri = data.getData();
				Intent viewer = new Intent(getApplicationContext(), PictureActivity.class);
				viewer.setData(targetUri);
				startActivity(viewer);
			}
			break;
		// For request code 2, the picked URI is returned as this activity's result and the
		// activity finishes.
		case 2:
			if (Activity.RESULT_OK == resultCode) {
				Uri targetUri = data.getData();
				Intent viewer = new Intent(getApplicationContext(), PictureActivity.class);
				viewer.setData(targetUri);
				setResult(RESULT_OK, viewer);
				finish();
			}
			break;
		default:
			break;
		}

	}

	// --------------------------------------------------------------------------
	// Lifecycle events

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Class.forName loads and initializes AsyncTask on the thread running onCreate; the
		// not-found case is ignored.
		try {
			Class.forName("android.os.AsyncTask");
		} catch (ClassNotFoundException e) {
		}

		super.onCreate(savedInstanceState);

		// Writes "0" under this ad preference key on every onCreate.
		SharedPreferences ad = PreferenceManager.getDefaultSharedPreferences(CameraActivity.this.getApplicationContext());
		SharedPreferences.Editor adEdit = ad.edit();
		adEdit.putString("ADMOB_AD_NON_PERSONALIZED", "0");
		adEdit.apply();

		// Runtime permissions exist only from API 23. Older versions go straight to setup.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			requestPermissionsIfNeeded();
		} else {
			initCameraUi();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (!initialized) {
			return;
		}

		if (cameraPreview != null) {
			cameraPreview.setSurfaceDestroyEnable(false);
		}

		// On destroy the controller is reset to its default camera, then each helper that was
		// created is released or stopped.
		CameraController.getInstance().resetToDefaultCamera();

		if (adView != null) {
			adView.destroy();
		}

		if (adMob != null) {
			adMob.destroy();
		}

		if (focusEffect != null) {
			focusEffect.release();
		}

		if (gridOverlay != null) {
			gridOverlay.release();
		}

		if (deviceOrientation != null) {
			deviceOrientation.stop();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (!initialized) {
			return;
		}

		// Pause work touches objects that exist only when setup ran, so it is skipped on the error
		// path.
		if (cameraErrorDialog == null) {

			if (adMob != null) {

				adMob.pause();
			}

			if (adView != null) {
				adView.pause();
			}

			// Any pending self-timer countdown is cancelled so no shot fires while the activity is
			// paused.
			shootController.cancelCountdown(selfTimerController.getTimerSeconds());

			serialShootButton.setVisibility(View.VISIBLE);
			// Pairs with the false that startCameraPreview sets, so surface changes are handled
			// only while the activity is paused.
			cameraPreview.setSurfaceChangedEnable(true);

			// Sensor listeners are dropped here; the next startCameraPreview creates a new
			// DeviceOrientation and starts it.
			deviceOrientation.unregisterListeners();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
		case 0:
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length >= 3 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
				initCameraUi();
			} else {
				Log.e(logTag, "onRequestPermissionsResult: ");
			}
			return;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (!initialized) {
			return;
		}

		// Every resume after setup runs the whole preview setup again.
		startCameraPreview();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();

		if (!initialized) {
			return;
		}

		if (cameraErrorDialog == null) {
			// Serial selection is cleared and the progress overlay hidden, so the next start
			// begins out of serial mode.
			serialShootButton.setSelected(false);
			progressLayout.setVisibility(View.GONE);
		}

		if (focusEffect != null) {
			focusEffect.stop();
		}

		// The camera is released on every stop, the error path included.
		CameraController.getInstance().releaseCamera();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (!initialized) {
			return false;
		}

		// Touches that no child view consumed reach here. Each press starts a focus pass unless
		// the camera is busy, with the zoom bar disabled until onFocused; every event is reported
		// as handled.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (!CameraController.getInstance().isBusy()) {

				zoomSeekBar.setEnabled(false);
				CameraController.getInstance().focusThen(new CameraController.FocusListener() {

					@Override
					public void onFocused() {
						CameraController.getInstance().setBusy(false);
						zoomSeekBar.setEnabled(true);
					}

					@Override
					public void onStart() {

					}
				});
			}
		}

		return true;
	}
}
