/*
 * Lets the user choose which pictures from a burst go into an animated GIF, preview the animation
 * at a chosen frame delay, and save it. Picture URIs come from the "picture" intent extra. The
 * Boolean array selected holds one flag per index, written by the thumbnail checkboxes and the
 * all-check box, and updateCountText then recounts selectedCount. Preview and save both call
 * collectFrames, which turns the flagged pictures into a BurstGifEncoder through an index-keyed
 * bitmap cache. A selection of 1 to maxSelect pictures is required before either a preview or a
 * save starts.
 */
package jp.dorsazo.silentcameraclassic.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.util.LruCache;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.image.ScaledBitmap;
import app.resources.uri.UriResolver;

import com.brirovia.adlibs.admob.AdMob;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import jp.dorsazo.silentcameraclassic.R;
import jp.dorsazo.silentcameraclassic.media.gif.BurstGifEncoder;
import jp.dorsazo.silentcameraclassic.camera.CameraController;

/**
 * Calls newer than the minimum API, such as executeOnExecutor, sit behind runtime SDK_INT checks,
 * so the lint warning is silenced for the class.
 */
@SuppressLint("NewApi")
public class GenerateNormalGifActivity extends Activity {
	/**
	 * Index i here is the same index used in selected and as the bitmap cache key, so the three
	 * must stay aligned.
	 */
	private ArrayList<Uri> pictures;
	private Uri currentPicture = null;
	/**
	 * Gallery position kept by the item-selected listener and carried across instance state.
	 */
	private int currentId = 0;

	private Gallery gallery;
	private ImageView photoView;
	private ThumbnailAdapter thumbAdapter;
	private View cameraButton;

	private AdMob adMob;

	private Dialog progressDialog;
	/**
	 * Scaled preview frames keyed by picture index, with size counted in KB by sizeOf.
	 */
	private LruCache<Integer, Bitmap> bitmapCache;
	
	private SeekBar timeSeekBar;
	private TextView timeText;
	/**
	 * Only the thumbnail checkbox clicks change this list, in click order; limitSelection and the
	 * all-check box leave it alone.
	 */
	private ArrayList<Uri> choicePictures = new ArrayList<Uri>();
	private CheckBox allCheck;
	/**
	 * Boxed flags start as null, so limitSelection must fill them before anything reads them as
	 * booleans.
	 */
	private Boolean[] selected;
	private Handler handler;
	private int maxSelect;
	private TextView progressText;
	private ProgressBar progressBar;
	
	private ViewGroup progressLayout;
	
	private boolean asyncRunning = false;
	
	/**
	 * Reset to 0 in onCreate and used as the progress bar's first max when saving starts.
	 */
	private int saveTotal=0;
	/**
	 * Cached by updateCountText and read by isSelectionValid, so it must be recounted after every
	 * change to selected.
	 */
	private int selectedCount = 0;

	/**
	 * Maps the seek bar linearly onto 0–500 ms with integer division; for example, progress 20 on
	 * a max of 100 gives 20*500/100 = 100 ms. A result of 0 is shown as 1, the same delay the
	 * encoder receives.
	 */
	private void updateTimeText(){
		int i = timeSeekBar.getProgress() * 500 /timeSeekBar.getMax();
		timeText.setText(String.format(Locale.ENGLISH, "%3d ms", (i==0)?1:i));
	}
	
	/**
	 * Posted through handler; a new AsyncTask is built on each run because an AsyncTask instance
	 * can be executed only once.
	 */
	private Runnable previewRunnable = new Runnable() {
		@Override
		public void run() {
			// アクティビティに描画
			@SuppressWarnings("unchecked")
			AsyncTask<Void, Void, BurstGifEncoder> task =
					new AsyncTask<Void, Void, BurstGifEncoder>() {
				@Override
				protected void onPreExecute() {
					progressLayout.setVisibility(View.VISIBLE);
				}

				@Override
				protected BurstGifEncoder doInBackground(Void... params) {
					int frame_duration =
							timeSeekBar.getProgress() * 500 /timeSeekBar.getMax();					
					// collectFrames may decode files, which is why it is called here off the main
					// thread.
					BurstGifEncoder encoder = collectFrames();
					if(frame_duration == 0){
						frame_duration = 1;
					}
					encoder.setFrameDelay(frame_duration);
					return encoder;
				}

				@Override
				protected void onPostExecute(BurstGifEncoder result) {
					if(result != null){
						// The encoder plays the collected frames in the photo view.
						result.setPreview(photoView);
					}
					progressLayout.setVisibility(View.GONE);
				}				
			};
			// From Honeycomb on, plain execute runs tasks one at a time, so the thread pool is
			// requested explicitly.
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}else{
				task.execute();
			}
		}
	};

	
	/**
	 * Walks selected in index order so frames keep capture order. A cache miss loads the picture
	 * at the 250 scale and stores it. An IOException drops only that frame, so the encoder can get
	 * fewer frames than selectedCount.
	 */
	private BurstGifEncoder collectFrames() {
		ArrayList<Drawable> frames = new ArrayList<Drawable>();
		for(int i=0;i<selected.length;i++){
			if(selected[i]){
				try {
					Bitmap bmp = bitmapCache.get(i);
					if(bmp == null){
						bmp = ScaledBitmap.load(getApplicationContext(), pictures.get(i), 250).getBitmap();
						Log.d("sssize", bmp.getWidth() + "/" + bmp.getHeight());
						bitmapCache.put(i, bmp);
					}						
					frames.add(new BitmapDrawable(bmp));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return new BurstGifEncoder(frames);
	}

	
	/**
	 * The message takes maxSelect as its format argument, and the single button just dismisses the
	 * dialog.
	 */
	protected void showSelectionError() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.error_no_select_or_max, maxSelect))
				.setCancelable(false)
				.setIcon(android.R.drawable.ic_dialog_info)
				.setPositiveButton(android.R.string.yes,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						}).show();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//ライブラリ事前読み込み。
		try {
			// Loading AsyncTask's class here forces its static setup to run on the main thread,
			// before any background use.
			Class.forName("android.os.AsyncTask");
		} catch (ClassNotFoundException e) {
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_generate_notmal_gif);

		// A new activity instance starts with this field null, so the list is read from the
		// intent; onRestoreInstanceState replaces it later.
		if(pictures == null){
			pictures = getIntent().<Uri>getParcelableArrayListExtra("picture");
		}
		progressText = findViewById(R.id.textProgressing);
		progressText.setText("0");
		progressBar = findViewById(R.id.progressbar);
		progressBar.setVisibility(View.INVISIBLE);

		handler = new Handler();
		maxSelect = CameraController.getMaxSerialCount();

		if(selected == null){
			selected = new Boolean[pictures.size()];
		}
		// limitSelection must run first because the count reads the flags it fills, and
		// updateCountText writes to progressText, found above.
		limitSelection();
		updateCountText();
		
		saveTotal = 0;
		allCheck = findViewById(R.id.allCheck);
		// Checking the box reapplies the spread-out limit, while unchecking it clears every flag.
		// The adapter is then rebuilt so every checkbox redraws from selected.
		allCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					limitSelection();
				}else{
					for(int i=0;i<pictures.size();i++){
						selected[i] = false;
					}
				}
				gallery=null;
				thumbAdapter=null;
				gallery = findViewById(R.id.gallery);
				thumbAdapter = new ThumbnailAdapter(GenerateNormalGifActivity.this, R.layout.old_thumbnail);
				gallery.setAdapter(thumbAdapter);
				// Keeps the gallery at the position it was showing before the rebuild.
				gallery.setSelection(currentId);
				gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View v, int position,
							long id) {
						photoView.setImageBitmap(BitmapFactory.decodeFile(UriResolver.resolve(getApplicationContext(), pictures.get(position)).getPath()));
						currentPicture = pictures.get(position);
					}
				});
				updateCountText();
			}
		});

		cameraButton = findViewById(R.id.camera);
		cameraButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), CameraActivity.class);
				// CLEAR_TOP returns to an existing camera activity in the task, and finish closes
				// this screen.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});

		//プレビュー用キャッシュ
		int maxMemory = (int)(Runtime.getRuntime().maxMemory() / 1024);
		// Units are KB, matching what sizeOf returns per entry. A 192 MB heap gives 196608 KB, and a
		// sixth of that is 32768 KB.
		int cacheSize = maxMemory / 6;
		bitmapCache = new LruCache<Integer, Bitmap>(cacheSize){
			// エントリのサイズ(KB)
			@Override
			protected int sizeOf(Integer key, Bitmap s) {
				if(Build.VERSION.SDK_INT>=11) {
					return s.getByteCount()/1024;
				}else{
					// Bytes per row times the row count gives the pixel buffer size.
					return s.getRowBytes()*s.getHeight()/1024;
				}
			}
		};

		timeSeekBar = findViewById(R.id.timeSeekbar);
		timeText = findViewById(R.id.timeText);
		// The listener is not attached yet, so this does not schedule a preview.
		timeSeekBar.setProgress(20);
		timeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// The warning appears once when a drag starts rather than on each step.
				if(!isSelectionValid()){
					showSelectionError();
				}
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				updateTimeText();
				if(isSelectionValid()){
					// Removing before posting means only the last change within 100 ms starts a
					// preview.
					handler.removeCallbacks(previewRunnable);
					handler.postDelayed(previewRunnable, 100);
				}
			}
		});
		
		progressLayout = findViewById(R.id.progressLayout);
		// Consumes every touch so the controls under the overlay cannot be used while it shows.
		progressLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		if(asyncRunning){
			progressLayout.setVisibility(View.VISIBLE);
		}else{
			progressLayout.setVisibility(View.GONE);
		}

		photoView = findViewById(R.id.photo);

		progressDialog = new Dialog(GenerateNormalGifActivity.this);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setContentView(R.layout.progress);

		photoView.setOnTouchListener(new View.OnTouchListener() {
			// onSingleTapConfirmed waits until a double tap is ruled out. The visibility of
			// menuButtons alone decides whether all four views fade out or in. They are set GONE
			// or VISIBLE when the animation ends, so they keep that state afterwards.
			GestureDetector gestureDetector = new GestureDetector(getApplicationContext(), new GestureDetector.SimpleOnGestureListener(){
				@Override
				public boolean onSingleTapConfirmed(MotionEvent e) {
					final View menuButtons = findViewById(R.id.menuButtons);
					final View gallery = findViewById(R.id.gallery);
					final View bottomIds = findViewById(R.id.bottomIds);

					if( menuButtons.getVisibility()==View.VISIBLE ){
						Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout_menu);
						animation.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {
							}
							@Override
							public void onAnimationRepeat(Animation animation) {
							}
							@Override
							public void onAnimationEnd(Animation animation) {
								menuButtons.setVisibility(View.GONE);
								gallery.setVisibility(View.GONE);
								cameraButton.setVisibility(View.GONE);
								bottomIds.setVisibility(View.GONE);
							}
						});
						// A single Animation instance drives all four views, and its end listener
						// changes all of them together.
						menuButtons.startAnimation(animation);
						gallery.startAnimation(animation);
						cameraButton.startAnimation(animation);
						bottomIds.startAnimation(animation);
					}else{
						Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein_menu);
						animation.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {
							}
							@Override
							public void onAnimationRepeat(Animation animation) {
							}
							@Override
							public void onAnimationEnd(Animation animation) {
								menuButtons.setVisibility(View.VISIBLE);
								gallery.setVisibility(View.VISIBLE);
								cameraButton.setVisibility(View.VISIBLE);
								bottomIds.setVisibility(View.VISIBLE);
							}
						});
						menuButtons.startAnimation(animation);
						gallery.startAnimation(animation);
						cameraButton.startAnimation(animation);
						bottomIds.startAnimation(animation);
					}
					return true;
				}
			});
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});

		findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isSelectionValid()){
					AlertDialog.Builder builder = new AlertDialog.Builder(GenerateNormalGifActivity.this);
					builder.setMessage(R.string.confirm_save_gif)
							.setCancelable(false)
							.setPositiveButton(android.R.string.yes,
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											// Uses the same delay formula and zero clamp as the
											// preview.
											int frame_duration =
													timeSeekBar.getProgress() * 500 /timeSeekBar.getMax();
											// Runs on the main thread here, so uncached pictures
											// are decoded before the save begins.
											BurstGifEncoder encoder = collectFrames();
											if(frame_duration == 0){
												frame_duration = 1;
											}
											encoder.setFrameDelay(frame_duration);
											encoder.save(GenerateNormalGifActivity.this, new BurstGifEncoder.BurstGifCallback() {
												@Override
												public void onStart() {
													progressLayout.setVisibility(View.VISIBLE);
													progressBar.setVisibility(View.VISIBLE);
													// saveTotal is 0 at this point, so onProgress sets
													// the real max.
													progressBar.setMax(saveTotal);
													findViewById(R.id.btnSave).setEnabled(false);
													findViewById(R.id.btnPlay).setEnabled(false);
												}

												@Override
												public void onProgress(int index, int progress, int total, boolean last) {
													// Both the text and the bar use progress minus one;
													// for example, progress 3 of 10 shows "2 / 10".
													progressText.setText(String.format("%d / %d", progress-1, total));
													progressBar.setMax(total);
													progressBar.setProgress(progress-1);
												}
												
												@Override
												public void onComplete(Uri uri) {
													// The overlay is hidden for both a successful and a
													// failed save.
													progressLayout.setVisibility(View.GONE);
													// No uri: the GIF could not be written, and the screen stays for
													// another try.
													if (uri == null) {
														progressBar.setVisibility(View.INVISIBLE);
														findViewById(R.id.btnSave).setEnabled(true);
														findViewById(R.id.btnPlay).setEnabled(true);
														Toast.makeText(GenerateNormalGifActivity.this, R.string.error_save,
																Toast.LENGTH_SHORT).show();
														return;
													}
													Toast.makeText(GenerateNormalGifActivity.this, R.string.save_complete_gif,
															Toast.LENGTH_SHORT).show();
													finish();
												}
											});
										}
									}).setNegativeButton(android.R.string.no,  new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											dialog.cancel();
										}
									}).show();
				}else{
					showSelectionError();
				}
			}
		});

		findViewById(R.id.btnPlay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isSelectionValid()){
					// Unlike the seek bar, Play starts the preview at once and drops any preview
					// still pending.
					handler.removeCallbacks(previewRunnable);
					handler.post(previewRunnable);
				}else{
					showSelectionError();
				}
			}
		});

		// The ad view's lifecycle follows the activity through pause, resume and destroy below.
		adMob = new AdMob(this);
		adMob.set("YOUR_ADMOB_AD_UNIT_ID");
		adMob.buildAd();
		adMob.start(findViewById(R.id.openxad));

		// An empty picture list ends the screen here, and the return skips the gallery setup that
		// would read pictures.get(0).
		if(currentPicture == null){
			if(!pictures.isEmpty()){
				currentPicture = pictures.get(0);
			}else{
				Toast.makeText(this, R.string.error_shoot, Toast.LENGTH_SHORT).show();
				finish();
				return;
			}
		}
		
		// Decodes the full file at the path resolved from the URI, unlike the scaled frames used
		// for previews.
		photoView.setImageBitmap(BitmapFactory.decodeFile(UriResolver.resolve(getApplicationContext(), currentPicture).getPath()));
		gallery = findViewById(R.id.gallery);
		thumbAdapter = new ThumbnailAdapter(this, R.layout.old_thumbnail);
		gallery.setAdapter(thumbAdapter);
		gallery.setSelection(currentId);
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				photoView.setImageBitmap(BitmapFactory.decodeFile(UriResolver.resolve(getApplicationContext(), pictures.get(position)).getPath()));
				currentPicture = pictures.get(position);
			}
		});
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Stored so the position survives instance state and gallery rebuilds.
				currentId = position;
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		adMob.destroy();
		// A queued preview would run on the closed screen.
		handler.removeCallbacks(previewRunnable);
		// Emptying the cache lets the cached bitmaps be collected once the activity is gone, while
		// a preview still encoding keeps a cache to read.
		bitmapCache.evictAll();
	}

	@Override
	protected void onPause() {
		super.onPause();
		adMob.pause();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		// Runs after onStart, so these values replace the ones onCreate set; selected is not saved
		// and keeps what onCreate built.
		pictures = savedInstanceState.<Uri>getParcelableArrayList("picture");
		choicePictures = savedInstanceState.<Uri>getParcelableArrayList("choice_picture");
		currentPicture = savedInstanceState.getParcelable("now_picture");
		currentId = savedInstanceState.getInt("current_id");
		asyncRunning = savedInstanceState.getBoolean("async_running_flag");
	}

	@Override
	protected void onResume() {
		super.onResume();
		adMob.resume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelableArrayList("picture", pictures);
		outState.putParcelableArrayList("choice_picture", choicePictures);
		outState.putParcelable("now_picture", currentPicture);
		outState.putInt("current_id", currentId);
		outState.putBoolean("async_running_flag", asyncRunning);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	// 全選択し、上限を超える分を等間隔で外す
	private void limitSelection() {
		for(int i=0;i<selected.length;i++){
			selected[i] = true;
		}
		if(selected.length > maxSelect){
			// Example: 10 pictures with maxSelect 6 give excessCount 4 and step 2.5, so i*step
			// truncates to 0, 2, 5 and 7. Those four indices are cleared and 6 remain.
			int excessCount = selected.length - maxSelect;
			// Whenever maxSelect is positive, step is above 1, so successive indices never repeat
			// and exactly excessCount slots are cleared.
			float step = 1.0f*selected.length/excessCount;
			for(int i=0;i<excessCount;i++){
				int index = (int)(i*step);
				// Also keeps the index in range should float rounding push the last product up to
				// the array length.
				if(index < selected.length){
					selected[index] = false;
				}
				Log.d("check", "index:"+index);
			}
		}
	}

	/**
	 * Valid means at least 1 and at most maxSelect selected, judged from the cached count.
	 */
	public boolean isSelectionValid() {
		return selectedCount<=maxSelect && selectedCount>=1;
	}

	/**
	 * Writes "count / max" into progressText, the same view the save progress later uses, in cyan
	 * when valid and red otherwise.
	 */
	public void updateCountText() {
		selectedCount =0;
		for(int i=0;i<selected.length;i++){
			if(selected[i]){
				selectedCount++;
			}
		}
		progressText.setText(String.format("%d / %d", selectedCount, maxSelect));
		if(isSelectionValid()){
			progressText.setTextColor(Color.CYAN);
		}else{
			progressText.setTextColor(Color.RED);
		}
	}

	/**
	 * Count and items come straight from pictures, not from ArrayAdapter's own list, and the item
	 * id is the position itself.
	 */
	public class ThumbnailAdapter extends ArrayAdapter<Uri> {
		private LayoutInflater inflater;

		public ThumbnailAdapter(Context context, int resource) {
			super(context, resource);
			inflater =
					(LayoutInflater)context.getSystemService(LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return pictures.size();
		}

		@Override
		public Uri getItem(int position) {
			return pictures.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		private class ViewHolder {
			public ImageView thumbView;
			public CheckBox checkBox;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row stores this holder as its tag, and a recycled row swaps in the holder it
			// already has.
			ViewHolder holder = new ViewHolder();
			Uri uri = pictures.get(position);

			if(convertView == null){
				convertView = inflater.inflate(R.layout.old_thumbnail, null);

				holder.thumbView = convertView.findViewById(R.id.thumb);
				holder.checkBox = convertView.findViewById(R.id.check);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			try{
				// The thumbnail is decoded at the 100 scale on every bind, without the bitmap
				// cache.
				holder.thumbView.setImageBitmap(ScaledBitmap.load(getApplicationContext(), uri, 100).getBitmap());
				holder.checkBox.setChecked(selected[position]);

				// The listener is replaced on each bind, so a recycled row writes to its current
				// position's flag.
				holder.checkBox.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CheckBox checkBox = (CheckBox)v;
						selected[position] = checkBox.isChecked();
						if(checkBox.isChecked()){
							choicePictures.add(pictures.get(position));
						}else{
							// Removes a single matching URI, if one is present.
							int index = choicePictures.indexOf(pictures.get(position));
							if(index != -1){
								choicePictures.remove(index);
							}
						}
						updateCountText();
					}
				});

			}catch(Exception e){
			}
			return convertView;
		}
	}
}
