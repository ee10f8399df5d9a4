/*
 * Lets the user review the frames of a burst shot, choose which to keep, and save or share them,
 * or open the GIF screen. onCreate takes the PhotoLoader held by AdcApplication and asks it for
 * thumbnails; each loaded frame is added to selectedFrames, and a checkbox thumbnail is posted to
 * the UI thread through handler. Checkbox changes add or remove frames in selectedFrames, and the
 * save and share buttons hand that list to PhotoSaver.saveAll, whose callbacks drive the progress
 * bar and turn the controls back on. Save, share, select-all and GIF stay disabled until loading
 * finishes, and onDestroy releases the loader and clears it from the application.
 */
package jp.dorsazo.silentcameraclassic.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brirovia.adlibs.admob.AdMob;
import com.brirovia.adlibs.admob.InterstitialManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.dorsazo.silentcameraclassic.R;
import jp.dorsazo.silentcameraclassic.photo.JpegData;
import jp.dorsazo.silentcameraclassic.photo.PhotoLoader;
import jp.dorsazo.silentcameraclassic.photo.PhotoSaver;
import jp.dorsazo.silentcameraclassic.storage.SettingsStore;
import jp.dorsazo.silentcameraclassic.storage.strategy.SaveStrategyFactory;

public class BurstShootConfirmActiviy extends Activity {

    LayoutInflater inflater;
    ViewGroup thumbnailContainer;
    private View cancelButton;
    View saveButton;
    View shareButton;
    View gifButton;
    View progressLayout;
    ProgressBar progressBar;
    TextView progressText;
    CheckBox allCheckBox;
    ImageView previewImage;
    /**
     * Frame count reported by the loader with each thumbnail; it is the second number in the
     * "selected / total" text.
     */
    int totalCount;
    /**
     * Frame the preview last asked for, compared by reference to skip decoding the same frame
     * again and to drop decodes that finish late.
     */
    JpegData currentFrame;
    /**
     * Created in onCreate on the UI thread, so runnables posted from loader and saver callbacks
     * change views on that thread.
     */
    Handler handler;
    private PhotoLoader loader;
    private AdcApplication app;
    private Button checkAllButton;
    /**
     * Frames currently checked, in the order they were checked. Copy-on-write, so a traversal sees
     * a fixed snapshot while other threads add or remove. The list itself is handed to
     * PhotoSaver.saveAll.
     */
    List<JpegData> selectedFrames = new CopyOnWriteArrayList<JpegData>();
    /**
     * Thumbnail shown as selected for the preview; the previous one is unselected first, so at
     * most one is highlighted.
     */
    ViewGroup selectedThumbnail;
    /**
     * Set at the end of onCreate; confirmExit reads the interstitial manager through it.
     */
    private AdcApplication application;

    private AdMob adMob;

    /**
     * File URIs written during the current save, filled in onProgress and converted to content
     * URIs when sharing.
     */
    private ArrayList<Uri> shareUris;

    /**
     * Shows the selected count against totalCount, e.g. "3 / 10" after unchecking 7 of 10 frames.
     */
    private Runnable updateCounter = new Runnable() {
        @Override
        public void run() {
            progressText.setText(String.format("%d / %d", selectedFrames.size(), totalCount));
        }
    };

    /**
     * Builds the click listener for both save and share; with share set, a chooser with the saved
     * files opens after success. With nothing selected, only an info dialog is shown and nothing
     * is saved.
     */
    private View.OnClickListener createSaveListener(final boolean share) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedFrames.size() == 0) {
                    new AlertDialog.Builder(BurstShootConfirmActiviy.this)
                            .setTitle(R.string.error_no_select)
                            .setCancelable(false)
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .setPositiveButton(android.R.string.yes,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            dialog.cancel();
                                        }
                                    })
                            .show();

                } else {
                    // A new list for each save, so files from an earlier save are not shared
                    // again.
                    shareUris = new ArrayList<Uri>();

                    // Controls stay disabled until onSuccess or onFailure, so a second save cannot
                    // start and the selection cannot change mid-save.
                    saveButton.setEnabled(false);
                    shareButton.setEnabled(false);
                    allCheckBox.setEnabled(false);
                    cancelButton.setEnabled(false);
                    progressBar.setVisibility(View.VISIBLE);
                    progressLayout.setVisibility(View.VISIBLE);
                    thumbnailContainer.setVisibility(View.GONE);
                    progressText.setText("");

                    // The stored storage type picks the file strategy that PhotoSaver writes
                    // through.
                    int storageType = SettingsStore.getSaveType(BurstShootConfirmActiviy.this);
                    PhotoSaver.saveAll(SaveStrategyFactory.createFileStrategy(BurstShootConfirmActiviy.this, storageType), selectedFrames, new PhotoSaver.SaveCallback() {
                        @Override
                        public void onStart() {
                            // GIF is disabled only once saving starts and re-enabled in onSuccess or
                            // onFailure.
                            gifButton.setEnabled(false);
                        }

                        @Override
                        public void onProgress(final int progress, final File file, final int max) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Max is set before progress, because ProgressBar clamps
                                    // progress to the current max.
                                    progressBar.setMax(max);
                                    progressBar.setProgress(progress);
                                    progressText.setText(String.format("%d / %d", progress, max));


                                    shareUris.add(Uri.fromFile(file));

                                }
                            });
                        }

                        @Override
                        public void onSuccess() {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(), R.string.save_complete, Toast.LENGTH_SHORT).show();
                                    if (share){

                                        // Other apps receive content URIs from the FileProvider
                                        // registered under the package name plus ".provider", not
                                        // the file paths that were recorded.
                                        ArrayList<Uri> contentUriList = new ArrayList<Uri>();
                                        for(int i=0; i<shareUris.size(); i++){
                                            contentUriList.add(FileProvider.getUriForFile(BurstShootConfirmActiviy.this, getApplicationContext().getPackageName()+".provider", new File(shareUris.get(i).getPath())));
                                        }
                                        Intent shareIntent = new Intent();
                                        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                                        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, contentUriList);
                                        shareIntent.setType("image/*");
                                        // The chooser lets the user pick the app that receives all
                                        // the files in one send.
                                        startActivity(Intent.createChooser(shareIntent, "Share images to.."));
                                    }

                                    thumbnailContainer.setVisibility(View.VISIBLE);
                                    // Puts back the "selected / total" text that the save's
                                    // "progress / max" text replaced, 200 ms later.
                                    postCountUpdate();
                                    progressBar.setVisibility(View.INVISIBLE);
                                    progressLayout.setVisibility(View.INVISIBLE);
                                    saveButton.setEnabled(true);
                                    shareButton.setEnabled(true);
                                    allCheckBox.setEnabled(true);
                                    cancelButton.setEnabled(true);
                                    gifButton.setEnabled(true);
                                }
                            });

                        }

                        @Override
                        public void onFailure() {
                            // Nothing is shared; the controls come back so the user can retry or
                            // cancel.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(), R.string.error_save, Toast.LENGTH_SHORT).show();
                                    thumbnailContainer.setVisibility(View.VISIBLE);
                                    postCountUpdate();
                                    progressBar.setVisibility(View.INVISIBLE);
                                    progressLayout.setVisibility(View.INVISIBLE);
                                    saveButton.setEnabled(true);
                                    shareButton.setEnabled(true);
                                    allCheckBox.setEnabled(true);
                                    cancelButton.setEnabled(true);
                                    gifButton.setEnabled(true);
                                }
                            });
                        }
                    });
                }
            }
        };
    }

    /**
     * Debounces the counter: each call drops the pending update and schedules a new one 200 ms
     * later. Toggling every thumbnail with select-all therefore redraws the text once. It may be
     * called from any thread, because it only posts to handler.
     */
    final void postCountUpdate() {
        handler.removeCallbacks(updateCounter);
        handler.postDelayed(updateCounter, 200);
    }

    /**
     * Decodes a frame's JPEG bytes at full size as RGB_565, which uses 2 bytes per pixel instead
     * of 4 for ARGB_8888. It then turns the result by frame.rotation degrees. createBitmap with
     * the matrix returns a bitmap sized to the rotated bounds, e.g. 90 degrees turns 4000x3000
     * into 3000x4000. It is called both from a background task and on the UI thread.
     */
    static BitmapDrawable decodeFrame(ContentResolver resolver, JpegData frame, int sampling) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        byte[] bytes = frame.data;
        Bitmap sourceBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);

        // A rotation of 0 skips the second full-size bitmap.
        if (frame.rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.reset();
            matrix.setRotate(frame.rotation, sourceBitmap.getWidth() / 2, sourceBitmap.getHeight() / 2);
            sourceBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
        }

        return new BitmapDrawable(sourceBitmap);

    }


    /**
     * Tapping the preview hides the control layer if it is visible and shows it otherwise; GONE
     * also frees its layout space.
     */
    protected void toggleUi() {
        int visibility = findViewById(R.id.layoutUIs).getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;

        findViewById(R.id.layoutUIs).setVisibility(visibility);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        try {
            // Loads AsyncTask's class on the main thread before any task is created, so its
            // internal handler binds to the main looper on older platforms.
            Class.forName("android.os.AsyncTask");
        } catch (ClassNotFoundException e) {
        }

        super.onCreate(savedInstanceState);
        // Must come before setContentView; requesting a window feature after content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.serial_shoot_confirm);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        this.app = (AdcApplication) getApplication();
        this.loader = app.getLoader();


        // With no loader in the application there are no frames to review, so the screen closes
        // before any view is looked up.
        if (loader == null) {
            finish();
            return;
        }

        allCheckBox = findViewById(R.id.allCheck);
        progressBar = findViewById(R.id.progressbar);
        previewImage = findViewById(R.id.photo);
        progressText = findViewById(R.id.textProgressing);
        inflater = getLayoutInflater();
        thumbnailContainer = findViewById(R.id.layoutPhotos);
        handler = new Handler();
        progressLayout = findViewById(R.id.layoutProgress);

        // Loader callbacks may arrive off the UI thread, so every view change below is posted
        // through handler.
        loader.loadThumbnails(getResources(), new PhotoLoader.LoadCallback() {
                    @Override
                    public void onStart() {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                progressLayout.setVisibility(View.GONE);
                            }
                        });
                    }

                    @Override
                    public void onBitmapReady(int index, final JpegData frame, final Drawable thumbnail, Bitmap bitmap, int total) {
                        // Updated on every frame, so the last callback leaves the final total.
                        BurstShootConfirmActiviy.this.totalCount = total;

                        // 全部を選択状態とする
                        selectedFrames.add(frame);

                        handler.post(new Runnable() {
                                    @Override
                                    public void run() {

                                        // Each frame gets its own thumbnail view; the closures
                                        // below capture this group and this frame.
                                        final ViewGroup group = (ViewGroup) inflater.inflate(R.layout.thumbnail, null);

                                        final CheckBox checkbox = group.findViewById(R.id.check);
                                        checkbox.setChecked(true);
                                        // The listener is attached after setChecked(true), so the
                                        // initial check does not add the frame to selectedFrames a
                                        // second time.
                                        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                            @Override
                                            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                                                if (isChecked) {
                                                    selectedFrames.add(frame);
                                                } else {
                                                    // remove drops one matching entry, and re-checking
                                                    // appends at the end, so the list order follows
                                                    // check order rather than frame index.
                                                    selectedFrames.remove(frame);
                                                }
                                                postCountUpdate();
                                            }
                                        });

                                        group.setOnClickListener(new View.OnClickListener() {
                                            @SuppressLint("NewApi")
                                            @Override
                                            public void onClick(View view) {
                                                // Moves the highlight from the previous thumbnail to
                                                // this one.
                                                if (selectedThumbnail != null) {
                                                    selectedThumbnail.setSelected(false);
                                                }

                                                group.setSelected(true);
                                                selectedThumbnail = group;

                                                // Tapping the frame already in the preview starts no
                                                // decode.
                                                if (currentFrame != frame) {
                                                    currentFrame = frame;
                                                    AsyncTask<JpegData, Void, Drawable> task = new AsyncTask<JpegData, Void, Drawable>() {
                                                        @Override
                                                        protected Drawable doInBackground(JpegData... jpegDatas) {
                                                            // Full-size decoding runs off the UI thread here,
                                                            // unlike the first frame below.
                                                            return decodeFrame(
                                                                    BurstShootConfirmActiviy.this.getContentResolver()
                                                                    , frame, 0);
                                                        }

                                                        @Override
                                                        protected void onPostExecute(Drawable drawable) {
                                                            // A decode that ends after a later tap's
                                                            // is not shown.
                                                            if (currentFrame != frame) {
                                                                return;
                                                            }
                                                            previewImage.setImageBitmap(null);
                                                            previewImage.setImageDrawable(drawable);
                                                        }
                                                    };

                                                    // From Honeycomb on, execute runs tasks one at a
                                                    // time, so the thread pool lets a new decode start
                                                    // while an older one is still running.
                                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                                                        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                                                    } else {
                                                        task.execute();
                                                    }

                                                }
                                            }
                                        });

                                        final ImageView image = group.findViewById(R.id.thumb);
                                        image.setImageDrawable(thumbnail);
                                        // The first frame is decoded on the UI thread inside this
                                        // posted runnable, so a first thumbnail exists in the
                                        // preview before any tap.
                                        if (index == 0) {// the first frame is shown in the preview right away
                                            previewImage.setImageDrawable(decodeFrame(getContentResolver(), frame, 0));
                                            group.setSelected(true);
                                            selectedThumbnail = group;
                                        }

                                        thumbnailContainer.addView(group);
                                        // Shows load progress, e.g. index 4 of 10 shows "5 / 10".
                                        progressText.setText(String.format("%d / %d", index + 1, total));
                                        progressBar.setMax(total);
                                        progressBar.setProgress(index + 1);
                                    }
                                }
                        );

                    }


                    @Override
                    public void onFinished() {
                        // Replaces the load progress text with the selected count once loading
                        // ends.
                        postCountUpdate();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Cancel was never disabled during loading, so it is not listed
                                // here.
                                saveButton.setEnabled(true);
                                shareButton.setEnabled(true);
                                allCheckBox.setEnabled(true);
                                gifButton.setEnabled(true);
                                progressBar.setVisibility(View.INVISIBLE);
                                // Reset so the next save starts from an empty bar.
                                progressBar.setProgress(0);

                            }
                        });
                    }
                }

        );

        cancelButton = findViewById(R.id.btnCancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExit();
            }
        });

        saveButton = findViewById(R.id.btnSave);
        saveButton.setOnClickListener(createSaveListener(false));
        // Save and share stay off until onFinished, so a save cannot begin with a half-loaded
        // selection.
        saveButton.setEnabled(false);

        shareButton = findViewById(R.id.btnShare);
        shareButton.setOnClickListener(createSaveListener(true));
        shareButton.setEnabled(false);

        allCheckBox.setEnabled(false);
        // Sets every thumbnail's box to the new state; each box's own listener then updates
        // selectedFrames. setChecked on a box already in that state fires no event, so no frame is
        // added twice.
        allCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                int count = thumbnailContainer.getChildCount();
                for (int i = 0; i < count; i++) {
                    CheckBox checkBox = thumbnailContainer.getChildAt(i).findViewById(R.id.check);
                    checkBox.setChecked(isChecked);
                }
            }
        });

        checkAllButton = findViewById(R.id.buttonCheckAll);
        checkAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the select-all box, whose listener then sets every thumbnail box. Nothing
                // changes while the box is disabled, during loading or a save.
                if (!allCheckBox.isEnabled()) {
                    return;
                }
                if (allCheckBox.isChecked()) {
                    allCheckBox.setChecked(false);
                } else {
                    allCheckBox.setChecked(true);
                }
            }
        });

        this.adMob = new AdMob(this);
        // Banner unit id used by the AdMob helper, which then builds the ad and starts it in the
        // openxad view.
        this.adMob.set("YOUR_ADMOB_BANNER_UNIT_ID");
        this.adMob.buildAd();
        this.adMob.start(findViewById(R.id.openxad));

        findViewById(R.id.photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleUi();
            }
        });

        gifButton = findViewById(R.id.btnGif);
        gifButton.setEnabled(false);
        gifButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The root view is hidden while the GIF screen opens, and onResume shows it again.
                findViewById(R.id.root_view).setVisibility(View.GONE);
                // The intent carries no extras.
                Intent intent = new Intent(getApplicationContext(), GenerateBurstGifActivity.class);
                BurstShootConfirmActiviy.this.startActivity(intent);
            }
        });

        this.application = (AdcApplication) getApplication();

        InterstitialManager im = new InterstitialManager(this, "YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
        // The interstitial is loaded now, kept in the application, and shown by confirmExit when
        // the user leaves.
        im.load();

        application.setInterstitialManager(im);
    }

    @Override
    protected void onDestroy() {
        // Releases the loader and clears the application's reference even when it was already
        // null. A later confirm screen started without a new loader then finishes at once.
        AdcApplication application = (AdcApplication) getApplication();

        if (loader != null) {
            loader.release();
        }
        application.setLoader(null);

        if (adMob != null) {
            // Null when onCreate finished early because there was no loader.
            adMob.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back goes through the same dialog as Cancel. super is not called for this key, so
            // the default finish does not run and the dialog decides.
            case KeyEvent.KEYCODE_BACK:
                confirmExit();
                return false;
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

        // Shows the view that the GIF button hid before leaving.
        findViewById(R.id.root_view).setVisibility(View.VISIBLE);
    }

    /**
     * Asks before leaving. Yes shows the interstitial, then finishes; No only closes the dialog.
     * The dialog is not cancelable, so Back or an outside tap does not dismiss it.
     */
    public void confirmExit() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.dialog_serial_finish)
                .setCancelable(false)
                .setPositiveButton(android.R.string.yes,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                application.getInterstitialManager().show();
                                finish();
                            }
                        })
                .setNegativeButton(android.R.string.no,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.cancel();
                            }
                        })
                .show();

    }


}
