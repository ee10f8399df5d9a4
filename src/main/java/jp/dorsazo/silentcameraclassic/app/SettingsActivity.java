/*
 * Builds the camera app's settings screen on PreferenceActivity. It loads one of two preference
 * XML sets depending on whether a front camera exists, attaches click or change listeners, and
 * copies stored values from SettingsStore into fields such as burstMode, serialNumber and
 * serialSpeed. Clicking a preference opens an AlertDialog (a plain list, seek bars, or a directory
 * browser). The dialog writes the choice back to SettingsStore and then calls refreshSummaries,
 * which rereads the store and the fields to redraw the colored summaries. A banner ad and an
 * interstitial manager kept on the application object follow the activity lifecycle, and pausing
 * resets the camera controller to its default camera.
 */
package jp.dorsazo.silentcameraclassic.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.brirovia.adlibs.admob.AdMob;
import com.brirovia.adlibs.admob.InterstitialManager;

import java.io.File;
import java.util.List;
import java.util.Map;

import jp.dorsazo.silentcameraclassic.R;
import jp.dorsazo.silentcameraclassic.camera.CameraController;
import jp.dorsazo.silentcameraclassic.camera.SavePathBrowser;
import jp.dorsazo.silentcameraclassic.storage.SettingsStore;

/**
 * アプリの設定を行うアクティビティ<br>
 * 設定項目<br>
 * <ol>
 * <li>連続撮影枚数/・・・連続撮影の際の撮影枚数を設定</li>
 * <li>連続撮影間隔/・・・連続撮影の際の撮影間隔を設定</li>
 * <li>撮影バイブ/・・・シャッターが押された時の振動フィードバックを設定</li>
 * <li>連続撮影バースト/・・・連続撮影の際の撮影モードを設定</li>
 * <li>音量ボタン/・・・音量ボタンの機能を設定</li>
 * <li>保存パス/・・・画像の保存パスを設定</li>
 * <li>出力解像度/・・・画像の出力解像度を設定</li>
 * <li>フォーカスモード/・・・自動でフォーカスの切り替えを行う/手動設定</li>
 * <li>フォーカスアニメーション/・・・自動のフォーカスモードの際のフォーカス成功アニメーション</li>
 * <li>グリッド設定/・・・カメラの画面にグリッドを表示する/しない</li>
 * </ol>
 *
 */
public class SettingsActivity extends PreferenceActivity implements
        OnPreferenceChangeListener, OnPreferenceClickListener {
    
    /**
     * Enables or disables the serial count and interval preferences together. It recolors only the
     * count summary: cyan when enabled, gray when disabled. refreshSummaries always paints that
     * summary cyan, so this must run after it for the gray to survive. Callers pass !burstMode, so
     * burst mode grays both items out.
     */
    private void setSerialEnabled(boolean enabled) {
        findPreference("key_serialnumber").setEnabled(enabled);
        findPreference("key_serialspeed").setEnabled(enabled);
        // Reuses the summary text already set by refreshSummaries, so only its color changes here.
        CharSequence summary = findPreference("key_serialnumber").getSummary();
        SpannableString sstr = new SpannableString(summary);
        if (enabled) {
            sstr.setSpan(new ForegroundColorSpan(0xFF66FFFF), 0, sstr.length(), 0);
        } else {
            sstr.setSpan(new ForegroundColorSpan(Color.GRAY), 0, sstr.length(), 0);
        }
        findPreference("key_serialnumber").setSummary(sstr);
    }

    /**
     * Offers focusAnimationNames as a list and stores the tapped index itself as the setting.
     * refreshSummaries reads that stored value back as an index into the same array, so the
     * array's order defines the stored values 0 and 1.
     */
    private void showFocusAnimationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.setting_focus_animetion)
            .setItems(focusAnimationNames , new   DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    //AlertDialogで選択されたitemが、引数のwhichに入ってくる
                    SettingsStore.setFocusAnimation(getApplicationContext(), which);
                    refreshSummaries();
                }
              });
            builder.create().show();
    }
    
    /**
     * Item 1 of burstModeNames means burst and any other item means normal. The choice is stored
     * as a boolean rather than as an index.
     */
    private void showBurstDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.setting_burst_serial_shoot)
            .setItems(burstModeNames , new   DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    //AlertDialogで選択されたitemが、引数のwhichに入ってくる
                    burstMode = (which == 1);
                    SettingsStore.setBurstSerialShoot(getApplicationContext(), burstMode);
                    refreshSummaries();
                    // Called after refreshSummaries so the gray color set for burst mode is not
                    // overwritten by the cyan summary.
                    setSerialEnabled(!burstMode);
                }
            });
            builder.create().show();
    }
    
    /**
     * Maps the list position to a stored code: 0→-1, 1→1, 2→0, 3→2. For example, tapping the third
     * item (which 2) stores 0. refreshSummaries holds the inverse mapping, so both switches must
     * change together.
     */
    private void showVolumeKeyDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.setting_volume_key)
            .setItems(volumeKeyNames , new   DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    //AlertDialogで選択されたitemが、引数のwhichに入ってくる
                    switch (which) {
                    case 0:
                        SettingsStore.setVolumeKey(getApplicationContext(), -1);
                        break;
                    case 1:
                        SettingsStore.setVolumeKey(getApplicationContext(), 1);
                        break;
                    case 2:
                        SettingsStore.setVolumeKey(getApplicationContext(), 0);
                        break;
                    case 3:
                        SettingsStore.setVolumeKey(getApplicationContext(), 2);
                        break;
                    }
                    refreshSummaries();
                }
            });
            builder.create().show();
    }
                                   
    /**
     * Sets a preference summary drawn in opaque cyan (0xFF66FFFF). The key must exist in the
     * loaded preference XML, because findPreference returns null for an unknown key and setSummary
     * would then throw.
     */
    private void setSummaryColored(String key, String str){
        SpannableString sstr = new SpannableString(str);
        sstr.setSpan(new ForegroundColorSpan(0xFF66FFFF), 0, sstr.length(), 0);
        findPreference(key).setSummary(sstr);
    }
    
    /**
     * Progress of the interval seek bar, not the interval itself; it is loaded in onCreate and
     * updated when the bar is released.
     */
    protected int serialSpeed;
    /**
     * Holds the interstitial manager between screens; it is set in onCreate and read in onDestroy
     * and in the key_interad click.
     */
    private AdcApplication application;
    /**
     * In-memory copy of the stored burst setting. Both refreshSummaries and setSerialEnabled read
     * this field.
     */
    private boolean burstMode;
    
    
    /**
     * Returning true for both volume keys marks every such event as handled. The keys therefore do
     * nothing while settings are open, and all other keys go to the default handling.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
            return true;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
    
    /**
     * Section headers (the key_title* entries) get their title drawn in amber (0xFFFFBF00).
     */
    public void setTitleHighlighted(String key, String str) {
        SpannableString sstr = new SpannableString(str);
        sstr.setSpan(new ForegroundColorSpan(0xFFFFBF00), 0, sstr.length(), 0);
        findPreference(key).setTitle(sstr);
    }


    /**
     * Shrinks a title to 80% of its normal size; the body is the same as setTitleSmallText.
     */
    public void setTitleSmall(String key, String str) {
        SpannableString sstr = new SpannableString(str);
        sstr.setSpan(new RelativeSizeSpan(0.80f), 0, sstr.length(), 0);
        findPreference(key).setTitle(sstr);
    }

    /**
     * Rereads the stored values and rewrites every summary, so each dialog calls it after saving.
     * Sizes are shown as height then width: a stored width of 1920 and height of 1080 reads "1080
     * x 1920", the same order used for the labels in showSaveSizeDialog.
     */
    public void refreshSummaries() {
        saveSize.x = SettingsStore.getOutCameraWidth(getApplicationContext());
        saveSize.y = SettingsStore.getOutCameraHeight(getApplicationContext());
        setSummaryColored(
        		"key_savesize",
        		saveSize.y + " x " + saveSize.x);

        // The front-size summary is only touched when a front camera exists. That is the same test
        // onCreate uses to choose settings_pref, the XML set that is looked up for
        // key_frontsavesize.
        CameraController cameraController = CameraController.getInstance();
        if (cameraController.hasFrontCamera()) {
        	frontSaveSize.x = SettingsStore.getFrontCameraWidth(getApplicationContext());
        	frontSaveSize.y = SettingsStore.getFrontCameraHeight(getApplicationContext());

        	// 未設定の場合は画面サイズに合うサイズを使う. While another app holds the camera there is
        	// no size list, and the size stays unset.
        	List<Camera.Size> frontSizes = frontSaveSize.x == -1 ? cameraController.getFrontPreviewSizes() : null;
        	// The fitted size is only displayed. It is not written back, so the stored width stays
        	// at -1 until the user picks a size in the dialog.
        	if (frontSizes != null) {
        		Camera.Size size = CameraController.findBestPreviewSize(viewWidth,
        		        viewHeight, frontSizes);
        		frontSaveSize.x = size.width;
        		frontSaveSize.y = size.height;
        	}

        	setSummaryColored("key_frontsavesize",
        			frontSaveSize.y + " x " + frontSaveSize.x);
        }

        
        // Also refreshes the savePath field, which showSavePathDialog shows as the current save
        // directory.
        savePath = SettingsStore.getSavePath(this);
        SpannableString str;
        // The no-limit flag is read from the store here, not from the noLimit field. When it is
        // set, the text replaces the numeric count.
        if (SettingsStore.getSerialNoLimit(this)) {
            str = new SpannableString(getString(R.string.serial_number_nolimit));
        } else {
            str = new SpannableString(String.valueOf(serialNumber));
        }
        str.setSpan(new ForegroundColorSpan(0xFF66FFFF), 0, str.length(), 0);
        findPreference("key_serialnumber").setSummary(str);
        
        setSummaryColored("key_savepath", savePath);

        ((CheckBoxPreference)findPreference("key_shootvib")).setChecked(SettingsStore.getShootVib(this.getApplicationContext()));
        if (burstMode) {
            setSummaryColored("key_burst_serial_shoot",
                    burstModeNames[1]);
        } else {
            setSummaryColored("key_burst_serial_shoot",
                    burstModeNames[0]);
        }
        // The stored value is used directly as an array index, so it must be 0 or 1; any other
        // value throws ArrayIndexOutOfBoundsException.
        int focusAnimation = SettingsStore.getFocusAnimation(this.getApplicationContext());
        setSummaryColored("key_focus_animetion", focusAnimationNames[focusAnimation]);

        ((CheckBoxPreference)findPreference("key_grid")).setChecked(SettingsStore.getEnableGrid(this.getApplicationContext()));
        // Inverse of the mapping in showVolumeKeyDialog. A code outside -1 to 2 matches no case
        // and leaves the old summary in place.
        int volumeKey = SettingsStore.getVolumeKey(this.getApplicationContext());
        switch (volumeKey) {
        case -1:
            setSummaryColored("key_volume_key", volumeKeyNames[0]);
            break;
        case 1:
            setSummaryColored("key_volume_key", volumeKeyNames[1]);
            break;
        case 0:
            setSummaryColored("key_volume_key", volumeKeyNames[2]);
            break;
        case 2:
            setSummaryColored("key_volume_key", volumeKeyNames[3]);
            break;
        }
    }
    
    /**
     * Restyles titles in code: section headers in amber and items at 80% size. Every key used here
     * except key_frontsavesize must exist in the loaded XML, or findPreference returns null.
     */
    public void setTitles() {
        setTitleHighlighted("key_title_serial_shoot", getString(R.string.setting_title_serial_shoot));
        setTitleHighlighted("key_title1", getString(R.string.setting_title_set));
        
        setTitleSmallText("key_serialnumber", getString(R.string.setting_serial_number));
        setTitleSmallText("key_burst_serial_shoot", getString(R.string.setting_burst_serial_shoot));
        setTitleSmallText("key_serialspeed", getString(R.string.setting_serial_speed));
        setTitleSmall("key_autofocus", getString(R.string.setting_autofocus));
        setTitleSmall("key_shootvib", getString(R.string.setting_shoot_vib));
        setTitleSmallText("key_savepath", getString(R.string.setting_save_path));
        setTitleSmallText("key_savesize", getString(R.string.setting_save_out_size));
        // The front-size title is styled only when the loaded preference set contains it; it is
        // forced to white as well as shrunk.
        Preference preference = findPreference("key_frontsavesize");
        if (preference != null) {
            SpannableString str = new SpannableString(getString(R.string.setting_save_front_size));
            str.setSpan(new ForegroundColorSpan(Color.WHITE), 0, str.length(), 0);
            str.setSpan(new RelativeSizeSpan(0.80f), 0, str.length(), 0);
            preference.setTitle(str);
        }
        
        
        setTitleSmallText("key_focus_animetion", getString(R.string.setting_focus_animetion));
        setTitleSmall("key_grid", getString(R.string.setting_grid));
        setTitleHighlighted("key_title2", getString(R.string.setting_title_info));

        setTitleSmallText("key_interad", getString(R.string.text_inter_ad1));
        setTitleSmallText("key_volume_key", getString(R.string.setting_volume_key));
    }

    public void setTitleSmallText(String key, String str) {
        SpannableString sstr = new SpannableString(str);
        sstr.setSpan(new RelativeSizeSpan(0.80f), 0, sstr.length(), 0);
        findPreference(key).setTitle(sstr);

    }

    /**
     * type 1 lists back-camera preview sizes and type 2 front-camera sizes; any other type returns
     * without showing a dialog. A null size list also returns silently. Each label is height then
     * width. The tapped size is stored as the width/height pair for that camera.
     */
    public void showSaveSizeDialog(final int type) {
    	List<Camera.Size> sizes = null;
    	switch (type) {
    	default:
    		return;
    	case 1:
    		sizes = CameraController.getInstance().getBackPreviewSizes();
    		break;
    	case 2:
    		sizes = CameraController.getInstance().getFrontPreviewSizes();
    		break;
    	}
    	if (sizes == null) return;

        String[] sizeLabels = new String[sizes.size()];
        int i = 0;
        for (Camera.Size size : sizes) {
            sizeLabels[i] = size.height + "x" + size.width;
            i++;
        }

        // sizes is reassigned inside the switch, so this final copy is what the anonymous listener
        // can capture.
        final List<Camera.Size> items = sizes;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.setting_save_size)
            .setItems(sizeLabels , new   DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    //AlertDialogで選択されたitemが、引数のwhichに入ってくる
                    Camera.Size size = items.get(which);

                    // Uses the type captured from the outer call to choose which camera's keys
                    // receive the size.
                    switch (type) {
                    default:
                    	return;
                    case 1:
                        SettingsStore.setOutCameraWidth(getApplicationContext(), size.width);
                        SettingsStore.setOutCameraHeight(getApplicationContext(), size.height);
                        break;
                    case 2:
                        SettingsStore.setFrontCameraWidth(getApplicationContext(), size.width);
                        SettingsStore.setFrontCameraHeight(getApplicationContext(), size.height);
                        break;
                    }

                    refreshSummaries();
                }
            });
        builder.create().show();
    }

    /**
     * Reused across refreshes: x holds the width and y the height, both read from the store.
     */
    private Point saveSize = new Point();
    private Point frontSaveSize = new Point();
    private String savePath = null;
    /**
     * Set when the path dialog opens, but no code shown here reads it.
     */
    private String dialogPath = null;
    /**
     * Starting value that onCreate replaces with the stored count before any dialog can read it.
     */
    private int serialNumber = 50;
    /**
     * Mirrors the stored no-limit flag; it sets the checkbox's starting state in
     * showSerialNumberDialog.
     */
    private Boolean noLimit = false;
    /**
     * Read from the launching intent in onCreate and passed to findBestPreviewSize to fit the
     * front-camera size.
     */
    private int viewHeight;
    private int viewWidth;

    /**
     * Built in onCreate from string resources. The position of each entry is what the dialogs
     * store or map, so the order must not change.
     */
    private String[] burstModeNames;
    private String[] focusAnimationNames;
    private String[] volumeKeyNames;
    
    // 広告
    private AdMob ad;

    /**
     * Adds the fullscreen flag and requests no title before super.onCreate and setContentView;
     * Android requires window features to be requested before content is added. Preferences are
     * then loaded on top of the custom settings layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);


        // getExtras() must not be null, so the launching intent has to carry extras. If either key
        // is missing, the defaults 4 and 3 are used.
        viewHeight = getIntent().getExtras().getInt("view_height", 4);
        viewWidth = getIntent().getExtras().getInt("view_width", 3);

        burstModeNames = new String[] {
                getString(R.string.setting_mode_serial_normal),
                getString(R.string.setting_mode_serial_burst) };

        focusAnimationNames = new String[] {
                getString(R.string.setting_foucs_red_dot),
                getString(R.string.setting_foucs_cicle) };

        // Display order of the volume-key choices; positions 0 to 3 are translated to stored codes
        // in showVolumeKeyDialog.
        volumeKeyNames = new String[] {
                getString(R.string.setting_volume_key_none),
                getString(R.string.setting_volume_key_shoot),
                getString(R.string.setting_volume_key_zoom),
                getString(R.string.setting_volume_key_exposure) };

        // settings_pref is used when a front camera exists and settings_pref_23 otherwise; code
        // below that touches key_frontsavesize checks for null.
        if (CameraController.getInstance().hasFrontCamera()) {
            addPreferencesFromResource(R.xml.settings_pref);
        } else {
            addPreferencesFromResource(R.xml.settings_pref_23);
        }

        // Preferences backed by dialogs get click listeners. The three checkboxes (autofocus,
        // vibration, grid) get change listeners so onPreferenceChange can handle them.
        findPreference("key_burst_serial_shoot").setOnPreferenceClickListener(this);
        findPreference("key_serialnumber").setOnPreferenceClickListener(this);
        findPreference("key_serialspeed").setOnPreferenceClickListener(this);

        findPreference("key_autofocus").setOnPreferenceChangeListener(this);
        findPreference("key_shootvib").setOnPreferenceChangeListener(this);
        findPreference("key_grid").setOnPreferenceChangeListener(this);

        findPreference("key_volume_key").setOnPreferenceClickListener(this);

        findPreference("key_savepath").setOnPreferenceClickListener(this);

        findPreference("key_interad").setOnPreferenceClickListener(this);

        // The size and focus-animation dialogs are attached only on Honeycomb or later. On older
        // versions the size preferences are disabled, and focus animation gets no listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            Preference pref = findPreference("key_savesize");
            pref.setOnPreferenceClickListener(this);

            pref = findPreference("key_frontsavesize");
            if (pref != null) {
                pref.setOnPreferenceClickListener(this);
            }

            findPreference("key_focus_animetion").setOnPreferenceClickListener(this);

        } else {
            Preference pref = findPreference("key_savesize");
            pref.setEnabled(false);

            pref = findPreference("key_frontsavesize");
            if (pref != null) {
                pref.setEnabled(false);
            }
        }

        // These fields must be loaded before refreshSummaries, setTitles and setSerialEnabled,
        // which read them.
        burstMode = SettingsStore.getBurstSerialShoot(this);
        serialNumber = SettingsStore.getSerialNumber(this);
        serialSpeed = SettingsStore.getSerialSpeed(this);
        noLimit = SettingsStore.getSerialNoLimit(this);

        refreshSummaries();
        setTitles();

        findViewById(R.id.progressLayout).setVisibility(View.INVISIBLE);
        
        // When no initial save path has been recorded, the current save path is stored as the
        // initial one. The reset button in the save-path dialog restores this value.
        if (SettingsStore.getInitializeSavePath(this) == "") {
            SettingsStore.setInitializeSavePath(this, SettingsStore.getSavePath(this));
        }

        // Builds the banner ad and attaches it to the openxad view. pause, resume and destroy
        // follow in the lifecycle methods.
        ad = new AdMob(this);

        ad.set("YOUR_BANNER_AD_UNIT_ID");
        ad.buildAd();
        ad.start(findViewById(R.id.openxad));
        
        // Runs after refreshSummaries so the gray summary color for burst mode is not overwritten.
        setSerialEnabled(!burstMode);        

        // push広告
        application = (AdcApplication) getApplication();
        // Preloads an interstitial and keeps it on the application object. onDestroy and the
        // key_interad click both rely on it having been set here.
        InterstitialManager mgr = new InterstitialManager(this, "YOUR_INTERSTITIAL_AD_UNIT_ID");
        mgr.load();
        application.setInterstitialManager(mgr);
        
    }

    /**
     * Releases the banner, then shows the interstitial stored on the application as the settings
     * screen closes.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ad.destroy();
        application.getInterstitialManager().show();

    }
    
    /**
     * Pauses the banner and resets the camera controller to its default camera each time the
     * screen leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        ad.pause();

        // 初期値に戻す
        CameraController.getInstance().resetToDefaultCamera();
    }

    /**
     * Returning false tells the framework not to store newValue itself. Each branch therefore sets
     * the checkbox by hand. Grid and vibration are saved through SettingsStore; autofocus only
     * sets the controller's focus mode, either FOCUS_MODE_AUTO or null.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String key = preference.getKey();
        if (key.equals("key_autofocus")) {
            // 自動焦点
            ((CheckBoxPreference)findPreference("key_autofocus")).setChecked((Boolean)newValue);
            boolean autoFocus = (Boolean) newValue;
            if (autoFocus) {
                CameraController.getInstance().setFocusMode(android.hardware.Camera.Parameters.FOCUS_MODE_AUTO);
            } else {
                CameraController.getInstance().setFocusMode(null);
            }
        } else if (key.equals("key_grid")) {
            SettingsStore.setEnableGrid(this.getApplicationContext(), (Boolean)newValue);
            ((CheckBoxPreference)findPreference("key_grid")).setChecked((Boolean)newValue);
        } else if (key.equals("key_shootvib")) {
            SettingsStore.setShootVib(getApplicationContext(), (Boolean)newValue);
            ((CheckBoxPreference)findPreference("key_shootvib")).setChecked((Boolean)newValue);
        }
        return false;
    }

    /**
     * Routes each click by preference key to its dialog or to the interstitial. Returning false
     * leaves the framework's default click handling in place.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        String key = preference.getKey();
        Log.d("key", key);
        if (key.equals("key_serialnumber")) {
            showSerialNumberDialog();
        } else if (key.equals("key_focus_animetion")) {
            showFocusAnimationDialog();
        } else if (key.equals("key_volume_key")) {
            showVolumeKeyDialog();
        } else if (key.equals("key_serialspeed")) {
            showSerialSpeedDialog();
        } else if (key.equals("key_savesize")) {
        	showSaveSizeDialog(1);
        } else if (key.equals("key_frontsavesize")) {
        	showSaveSizeDialog(2);
        } else if (key.equals("key_savepath")) {
            showSavePathDialog();
        } else if (key.equals("key_interad")) {
            // Shows the held interstitial. After it is shown, a new manager is created, loaded and
            // stored, so the next request has a preloaded ad; a failure only shows a toast.
            application.getInterstitialManager().showWithListener(new InterstitialManager.InterstitialListener() {
                
                @Override
                public void onLoading() {
                    
                }
                
                @Override
                public void onShown() {
                    // Preloadのを読み込む
                    application = (AdcApplication) getApplication();
                    InterstitialManager mgr = new InterstitialManager(SettingsActivity.this, "YOUR_INTERSTITIAL_AD_UNIT_ID");
                    mgr.load();
                    application.setInterstitialManager(mgr);
                    
                }

                @Override
                public void onFailed() {
                    
                    Toast.makeText(SettingsActivity.this, getString(R.string.setting_interad_error),
                            Toast.LENGTH_SHORT).show();
                }
                
            });
        } else if (key.equals("key_burst_serial_shoot")) {
            showBurstDialog();
        }
        return false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Resumes the banner and hides the progress overlay again each time the screen returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        ad.resume();
        findViewById(R.id.progressLayout).setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * Opens a directory browser whose OK button saves the directory being browsed. In the list, an
     * entry whose "file" value is null means "go up one level", and any other entry opens that
     * File. The dialog also shows the current save path and a button that restores the recorded
     * initial path.
     */
    public void showSavePathDialog(){
        dialogPath = null;

        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.set_savepath_dialog, (ViewGroup)findViewById(R.id.alertdialog_layout));

        final SavePathBrowser browser = new SavePathBrowser();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.setting_save_path));
        builder.setView(layout);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Saves browser.currentDir, the directory on screen when OK is pressed, not the
                // text shown in saveDir.
                SettingsStore.setSavePath(SettingsActivity.this, browser.currentDir.toString());
                refreshSummaries();
                Toast.makeText(getApplicationContext(), R.string.setting_change_save_path, Toast.LENGTH_SHORT).show();
            }
        });

        // Cancel only closes the dialog; the stored path is unchanged unless the reset button was
        // used.
        builder.setNegativeButton("CANCEL", null);

        ((ListView) layout.findViewById(R.id.listView)).setAdapter(browser.createAdapter(SettingsActivity.this, null));
        ((ListView) layout.findViewById(R.id.listView)).setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Map<String, Object> map = (Map<String, Object>) parent.getItemAtPosition(position);

                // Going up rebuilds the path without its last segment. For
                // /storage/emulated/0/DCIM, the split yields "", storage, emulated, 0, DCIM. The
                // loop produces "//storage/emulated/0", and File collapses the repeated slash to
                // /storage/emulated/0.
                if (map.get("file") == null) {
                    // 一つ上に
                    String[] pathSegments = browser.currentDir.toString().split("/");
                    String newDir = "";
                    if (browser.currentDir.isDirectory()) {
                        for (int i = 0; i < pathSegments.length - 1; i++) {
                            newDir = newDir + "/" + pathSegments[i];
                        }
                    }

                    browser.currentDir = new File(newDir);

                    ((ListView) layout.findViewById(R.id.listView)).setAdapter(browser.createAdapter(SettingsActivity.this, browser.currentDir));
                    ((TextView) layout.findViewById(R.id.currentDir)).setText(browser.currentDir.toString());
                } else {
                    // Moves into the tapped entry only while the current path is a directory. The
                    // list and the path label are then rebuilt for the new directory.
                    if (browser.currentDir.isDirectory()) {
                        browser.currentDir = (File) map.get("file");
                        ((ListView) layout.findViewById(R.id.listView)).setAdapter(browser.createAdapter(SettingsActivity.this, browser.currentDir));
                        ((TextView) layout.findViewById(R.id.currentDir)).setText(browser.currentDir.toString());
                    }
                }
            }

        });

        layout.findViewById(R.id.initializePath).setVisibility(View.VISIBLE);
        layout.findViewById(R.id.initializePath).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores the stored initial save path and shows it as the save directory and as
                // the directory being browsed.
                SettingsStore.setSavePath(SettingsActivity.this, SettingsStore.getInitializeSavePath(SettingsActivity.this));
                refreshSummaries();
                ((TextView) layout.findViewById(R.id.saveDir)).setText(SettingsStore.getInitializeSavePath(SettingsActivity.this));
                ((ListView) layout.findViewById(R.id.listView)).setAdapter(browser.createAdapter(SettingsActivity.this, new File(SettingsStore.getInitializeSavePath(SettingsActivity.this))));
                ((TextView) layout.findViewById(R.id.currentDir)).setText(SettingsStore.getInitializeSavePath(SettingsActivity.this));
                browser.currentDir = new File(SettingsStore.getInitializeSavePath(SettingsActivity.this));
            }
        });

        // Records the directory the dialog opened on.
        dialogPath = browser.currentDir.toString();
        ((TextView) layout.findViewById(R.id.currentDir)).setText(browser.currentDir.toString());
        ((TextView) layout.findViewById(R.id.saveDir)).setText(savePath);

        builder.create().show();
    }

    /**
     * Edits the burst count with a seek bar and a no-limit checkbox. Both listeners save
     * immediately, so the OK button has no listener and just closes the dialog. While no-limit is
     * on, the bar is disabled and the label shows the no-limit text.
     */
    public void showSerialNumberDialog() {
        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(
                R.layout.set_serialnumber_dialog,
                (ViewGroup)findViewById(R.id.alertdialog_layout));


        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.setting_serial_number));
        builder.setView(layout);

        builder.setPositiveButton("OK", null);

        ((TextView)layout.findViewById(R.id.viewNumber)).setText(String.valueOf(serialNumber));
        ((SeekBar)layout.findViewById(R.id.serialSeekBar)).setProgress(serialNumber);

        if (SettingsStore.getSerialNoLimit(this)) {
            ((TextView)layout.findViewById(R.id.viewNumber)).setText(
                    getString(R.string.serial_number_nolimit));

            layout.findViewById(R.id.serialSeekBar).setEnabled(false);
        } else {
            layout.findViewById(R.id.serialSeekBar).setEnabled(true);
        }

        ((SeekBar)layout.findViewById(R.id.serialSeekBar)).setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Keeps the count at least 1. Setting progress from 0 to 1 triggers this callback
                // again with 1, so the label ends at "1".
                if (seekBar.getProgress() == 0) seekBar.setProgress(1);
                ((TextView)layout.findViewById(R.id.viewNumber)).setText(String.valueOf(seekBar.getProgress()));
            }

            @Override public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The count is saved only when the finger lifts, not on each step of a drag.
                serialNumber = seekBar.getProgress();
                SettingsStore.setSerialNumber(SettingsActivity.this, seekBar.getProgress());
                refreshSummaries();
            }
        });

        ((CheckBox)layout.findViewById(R.id.noSet)).setChecked(noLimit);

        layout.findViewById(R.id.noSet).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The store and the noLimit field change together. Unchecking restores the label
                // to the last saved serialNumber and re-enables the bar.
                SettingsStore.setSerialNoLimit(SettingsActivity.this, ((CheckBox)v).isChecked());
                noLimit = ((CheckBox)v).isChecked();

                if (((CheckBox)v).isChecked()) {
                    ((TextView)layout.findViewById(R.id.viewNumber)).setText(
                            getString(R.string.serial_number_nolimit));

                    layout.findViewById(R.id.serialSeekBar).setEnabled(false);
                } else {
                    ((TextView)layout.findViewById(R.id.viewNumber)).setText(String.valueOf(serialNumber));
                    layout.findViewById(R.id.serialSeekBar).setEnabled(true);
                }

                refreshSummaries();
            }
        });
        builder.create().show();
    }

    /**
     * Edits the burst interval with a seek bar whose progress is stored. The interval sent to the
     * camera controller is derived from that progress, so a larger progress gives a shorter
     * interval. OK has no listener, because the value is applied and saved when the bar is
     * released.
     */
    public void showSerialSpeedDialog() {
        int intervalRange = 120;
        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(
                R.layout.set_serialspeed_dialog,
                (ViewGroup)findViewById(R.id.alertdialog_layout));

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.setting_serial_speed));
        builder.setView(layout);

        builder.setPositiveButton("OK", null);

        ((SeekBar)layout.findViewById(R.id.serialSeekBar)).setProgress(serialSpeed);

        ((SeekBar)layout.findViewById(R.id.serialSeekBar)).setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 is bumped to 1, so the interval formula never uses a progress of 0.
                if (seekBar.getProgress() == 0)  seekBar.setProgress(1);
            }

            @Override public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // interval = 130 - (120 / max) × progress. Full progress always gives 10. With a
                // maximum of 120, progress 1 gives 129 and progress 60 gives 70.
                int captureInterval = 130 - (int)(((float)intervalRange / seekBar.getMax()) * seekBar.getProgress());
                
                // カウンターの時間も変更する
                CameraController.getInstance().setCaptureInterval(captureInterval);
                // The stored and remembered value is the bar progress, so the dialog reopens at
                // the same position; the derived interval is not stored here.
                serialSpeed = seekBar.getProgress();
                SettingsStore.setSerialSpeed(SettingsActivity.this, serialSpeed);
                refreshSummaries();
            }
        });
        builder.create().show();
    }

    

}
