/*
 * A full-screen pager shows the photos that a query built from the launching intent's data URI
 * returns, with rotate/edit, share, delete and back-to-camera buttons plus banner and interstitial
 * ads. onCreate runs the PhotoLoader query once, wraps the result in a PictureAdapter and jumps to
 * the position the result reports, while onStart wires the buttons and the tap gesture. The
 * photoSet field is the shared state: delete replaces it with a fresh query, and the share thread
 * and the handler read it. Sharing runs on a worker thread and then posts a Message to the
 * handler, which rebuilds the pager on the UI thread and hides the progress overlay.
 */
package jp.dorsazo.silentcameraclassic.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.brirovia.adlibs.admob.AdMob;
import com.brirovia.adlibs.admob.InterstitialManager;

import java.util.Random;

import jp.dorsazo.silentcameraclassic.R;
import jp.dorsazo.silentcameraclassic.media.PhotoLoader;
import jp.dorsazo.silentcameraclassic.view.PictureAdapter;

public class PictureActivity extends Activity {

    private ViewPager pager;
    private Bitmap bitmap;
    private PhotoLoader photoLoader;
    /**
     * Current query result behind the pager. It is replaced after each delete, so listeners must
     * read the field at call time rather than keep a reference.
     */
    private PhotoLoader.PictureQueryResult photoSet;
    /**
     * Overlay shown while a share is prepared; only the handler hides it again.
     */
    private ViewGroup progressLayout;
    private AdMob adMob;
    /**
     * Holds the interstitial manager created in onCreate; every later interstitial call goes
     * through application.getInterstitialManager().
     */
    private AdcApplication application;

    /**
     * Showing also re-enables the button because the scroll listener disables it during swipes;
     * hiding uses GONE so it takes no layout space, and leaves the enabled state alone.
     */
    protected void setRotateVisible(boolean visible) {
        if (visible) {
            findViewById(R.id.rotate).setVisibility(View.VISIBLE);
            findViewById(R.id.rotate).setEnabled(true);
        } else {
            findViewById(R.id.rotate).setVisibility(View.GONE);
        }
    }

    /**
     * A null item leaves the button unchanged. For example "image/gif" hides it and any other mime
     * type, such as "image/jpeg", shows it.
     */
    protected void updateRotateButton(PhotoLoader.PictureItem item) {
        if (item != null) {
            setRotateVisible(!"image/gif".equals(item.mimeType));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        setContentView(R.layout.picture);

        progressLayout = findViewById(R.id.progressLayout);
        // Swallow touches while the progress overlay is shown
        progressLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        // The banner is built and started before the URI check, so it exists even when the
        // activity finishes early, and onDestroy can always call adMob.destroy().
        adMob = new AdMob(this);
        adMob.set("YOUR_BANNER_AD_UNIT_ID");
        adMob.buildAd();
        adMob.start(findViewById(R.id.openxad));

        application = (AdcApplication) getApplication();
        // The interstitial is loaded up front so that later back, camera, share and delete actions
        // can show it without waiting.
        InterstitialManager interstitialManager = new InterstitialManager(this, "YOUR_INTERSTITIAL_AD_UNIT_ID");
        interstitialManager.load();
        application.setInterstitialManager(interstitialManager);

        pager = findViewById(R.id.pager);

        Uri uri = getIntent().getData();
        // With no data URI the activity finishes before photoLoader and photoSet are set;
        // onDestroy's null check on photoSet covers this path.
        if (uri == null) {
            Toast.makeText(getApplicationContext(), R.string.picture_not_found, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        PhotoLoader.PictureQueryBuilder builder = new PhotoLoader.PictureQueryBuilder(getApplicationContext());
        builder.setUri(uri);
        photoLoader = builder.build();

        photoSet = photoLoader.query();
        // An empty query clears the adapter and closes the viewer instead of showing an empty
        // pager.
        if (photoSet.getCount() == 0) {
            pager.setAdapter(null);
            Toast.makeText(getApplicationContext(), "no", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        photoSet.setUri(uri);

        // The initial rotate state comes from the item the query result points at, before any
        // paging happens.
        updateRotateButton(photoSet.getItem());

        pager.setAdapter(new PictureAdapter(getApplicationContext(), photoSet));
        pager.setCurrentItem(photoSet.getPosition());
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The rotate button is re-evaluated only once a swipe settles. While dragging or
                // settling it is disabled, so a tap mid-swipe cannot open the editor. Non-editable
                // pages hide it outright; editable pages defer to the mime-type check on
                // photoSet.getItem().
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    Log.d("pager", "onPageScrollStateChanged:" + pager.getCurrentItem());
                    if (photoSet.isEditable(pager.getCurrentItem())) {
                        updateRotateButton(photoSet.getItem());
                    } else {
                        setRotateVisible(false);
                    }

                } else {
                    findViewById(R.id.rotate).setEnabled(false);
                }
            }
        });

        findViewById(R.id.rotate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Editability is checked again at click time, because the page may have changed
                // since the button was last updated; the editor receives the id and data of
                // photoSet.getItem().
                if (photoSet.isEditable(pager.getCurrentItem())) {
                    Intent intent = new Intent(getApplicationContext(), EditActivity.class);
                    intent.putExtra("photo_id", photoSet.getItem().id);
                    intent.putExtra("photo_data", photoSet.getItem().data);
                    startActivity(intent);
                }
            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        if (photoSet != null) {
            // finalize() is called directly on the query result here, and only when a query
            // actually ran.
            photoSet.finalize();
        }
        pager.destroyDrawingCache();
        pager.setAdapter(null);
        this.adMob.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // nextInt(10) yields 0 to 9, and 0, 3, 6 and 9 pass the %3 test, so an interstitial is
            // tried on 4 of 10 back presses.
            case KeyEvent.KEYCODE_BACK:
                // Sometimes show an interstitial before leaving
                if (new Random().nextInt(10) % 3 == 0) {
                    application.getInterstitialManager().showWithListener(new InterstitialManager.InterstitialListener() {
                        @Override
                        public void onLoading() {
                        }

                        @Override
                        public void onShown() {
                            finish();
                        }

                        @Override
                        public void onFailed() {
                            finish();
                        }
                    });

                    // Returning false without calling super skips the default back handling, so in
                    // this branch the activity closes only from onShown or onFailed.
                    return false;
                }
                break;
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
        // The adapter's pages are refreshed each time the activity returns to the foreground, for
        // example after coming back from EditActivity.
        pager.getAdapter().notifyDataSetChanged();
        adMob.resume();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // These listeners are set in onStart, so they are reassigned each time the activity
        // becomes visible. The camera button finishes the viewer, sometimes after an interstitial,
        // with the same 4-in-10 chance as back.
        findViewById(R.id.camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (new Random().nextInt(10) % 3 == 0) {
                    application.getInterstitialManager().showWithListener(new InterstitialManager.InterstitialListener() {
                        @Override
                        public void onLoading() {
                        }

                        @Override
                        public void onShown() {
                            finish();
                        }

                        @Override
                        public void onFailed() {
                            finish();
                        }
                    });
                    return;
                }

                finish();
            }
        });

        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The overlay is shown before the thread starts and swallows touches until the
                // handler hides it. The interstitial may then appear alongside the share chooser;
                // its empty listener means neither outcome finishes the activity.
                progressLayout.setVisibility(View.VISIBLE);
                new Thread(shareTask).start();
                if (new Random().nextInt(10) % 3 == 0) {
                    application.getInterstitialManager().showWithListener(new InterstitialManager.InterstitialListener() {
                        @Override
                        public void onLoading() {
                        }

                        @Override
                        public void onShown() {
                        }

                        @Override
                        public void onFailed() {
                        }
                    });
                }
            }
        });
        findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletion needs explicit confirmation, and the dialog cannot be dismissed by
                // tapping outside or pressing back.
                new AlertDialog.Builder(PictureActivity.this)
                        .setMessage(R.string.confirm_delete)
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The pager position is read before the delete so the clamp below
                                // can pick a neighbouring page.
                                int position = pager.getCurrentItem();

                                if (photoSet.getCount() == 0) {
                                    Toast.makeText(getApplicationContext(), R.string.picture_not_found, Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                photoSet.delete(position, getApplicationContext());
                                Toast.makeText(PictureActivity.this, R.string.delete_complete, Toast.LENGTH_SHORT).show();

                                // The same loader is queried again, so the new result uses the
                                // same criteria minus the deleted photo.
                                photoSet = photoLoader.query();

                                // Deleting the last remaining photo closes the viewer.
                                if (photoSet.getCount() == 0) {
                                    finish();
                                    return;
                                }

                                // Clamp to the last index. For example, with 5 photos, deleting
                                // index 4 leaves 4 photos, and 4 <= 4 gives target 3; deleting
                                // index 2 gives target 2, which is the photo that followed it.
                                int targetPosition = photoSet.getCount() <= position ? photoSet.getCount() - 1 : position;

                                // A new adapter is needed because photoSet now refers to a
                                // different result object.
                                pager.setAdapter(new PictureAdapter(getApplicationContext(), photoSet));
                                pager.setCurrentItem(targetPosition);
                                application.getInterstitialManager().showWithChance(100);
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.cancel();
                            }
                        })
                        .show();
            }
        });

        // A single tap toggles the menus and the ad
        pager.setOnTouchListener(new View.OnTouchListener() {
            // onSingleTapConfirmed fires only once the detector rules out a double tap, so a
            // double tap does not toggle the menus.
            private GestureDetector gestureDetector = new GestureDetector(getApplicationContext(),
                    new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onSingleTapConfirmed(MotionEvent e) {
                            final View topButtons = findViewById(R.id.topButtons);
                            final View menuButtons = findViewById(R.id.menuButtons);
                            final View adView = findViewById(R.id.adView);
                            // The visibility of menuButtons decides the direction. The fade
                            // animates only menuButtons, and all three views are switched together
                            // when it ends, so they stay in sync.
                            if (menuButtons.getVisibility() == View.VISIBLE) {
                                Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout_menu);
                                anim.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        topButtons.setVisibility(View.GONE);
                                        menuButtons.setVisibility(View.GONE);
                                        adView.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {
                                    }
                                });
                                menuButtons.startAnimation(anim);
                            } else {
                                Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein_menu);
                                anim.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        topButtons.setVisibility(View.VISIBLE);
                                        menuButtons.setVisibility(View.VISIBLE);
                                        adView.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {
                                    }
                                });
                                menuButtons.startAnimation(anim);
                            }
                            return true;
                        }
                    }
            );

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return this.gestureDetector.onTouchEvent(motionEvent);
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Runs on a worker thread started by the share button. It builds an ACTION_SEND chooser whose
     * stream comes from photoSet.getShareUri for the page shown at start, then posts that position
     * to the handler in arg1.
     */
    private Runnable shareTask = new Runnable() {
        @Override
        public void run() {
            int position = pager.getCurrentItem();
            Intent intent = new Intent(Intent.ACTION_SEND, Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            intent.putExtra(Intent.EXTRA_STREAM, photoSet.getShareUri(position, getApplicationContext()));
            intent.setType("image/png");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            // createChooser with a null title shows the system chooser so the user picks the
            // target app.
            startActivity(Intent.createChooser(intent, null));
            Message message = new Message();
            message.arg1 = position;
            PictureActivity.this.handler.sendMessage(message);
        }
    };

    // Rebuilds the pager on the UI thread after sharing and hides the progress overlay
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int targetPosition;
            int position = msg.arg1;

            targetPosition = photoSet.getCount() <= position ? photoSet.getCount() - 1 : position;

            pager.setAdapter(new PictureAdapter(getApplicationContext(), photoSet));
            pager.setCurrentItem(targetPosition);

            progressLayout.setVisibility(View.GONE);
        }
    };
}
