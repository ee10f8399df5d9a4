/*
 * Reads and writes camera settings as static accessors over one SharedPreferences file named
 * "silentcamera". Each setter opens an editor, puts one key and calls apply, so the in-memory
 * value changes at once while the disk write happens in the background; each getter supplies a
 * default when its key is absent. The save type is written only through the inner SaveTypeEditor,
 * which leaves committing to the caller. A getter and its setter must use the same key string,
 * including keys spelled as they stand such as "focus_animetion", "front_camera_widht" and
 * "voluekey", or stored values stop being found.
 */
package jp.dorsazo.silentcameraclassic.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

public class SettingsStore {
	public static void setInitializeSavePath(Context context, String initializeSavePath){
		// An argument matched by == against the "" literal is replaced with the SilentCameraSoft
		// folder under external storage before it is stored; any other value is stored as given.
		if(initializeSavePath == "") initializeSavePath = Environment.getExternalStorageDirectory().toString() + "/SilentCameraSoft";
		
		SharedPreferences.Editor editor = getPrefs(context).edit();
		editor.putString("initialize_save_path", initializeSavePath);
		editor.apply();
	}

	public static void setSavePath(Context context, String savePath){
		SharedPreferences.Editor editor = getPrefs(context).edit();
		editor.putString("save_path", savePath);
		editor.apply();
	}

	public static void setSerialNoLimit(Context context, boolean noLimit){
		SharedPreferences.Editor editor = getPrefs(context).edit();
		// Stored under "serial_limit", the same key getSerialNoLimit reads with a default of true.
		editor.putBoolean("serial_limit", noLimit);
		editor.apply();
	}
	
	public static void setSerialNumber(Context context, int number){
		SharedPreferences.Editor editor = getPrefs(context).edit();
		editor.putInt("serial_number", number);
		editor.apply();
	}

	
    public static void setSerialSpeed(Context context, int speed){
    	SharedPreferences.Editor editor = getPrefs(context).edit();
		editor.putInt("serial_speed", speed);
		editor.apply();
	}

	/**
	 * Every accessor here, SaveTypeEditor included, goes through this method, so all settings live
	 * in the one private "silentcamera" file.
	 */
	public static SharedPreferences getPrefs(Context context){
		return context.getSharedPreferences("silentcamera", Context.MODE_PRIVATE);
	}

	public static boolean getBurstSerialShoot(Context context){
		return getPrefs(context).getBoolean("burst_serial_shoot", true);
	}
	public static int getFocusAnimation(Context context){
		return getPrefs(context).getInt("focus_animetion", 0);
	}
	/**
	 * The camera width and height getters return -1 while nothing has been stored for their key.
	 */
	public static int getFrontCameraHeight(Context context){
		return getPrefs(context).getInt("front_camera_height", -1);
	}
	public static int getFrontCameraWidth(Context context){
		return getPrefs(context).getInt("front_camera_widht", -1);
	}
	public static String getInitializeSavePath(Context context){
		return getPrefs(context).getString("initialize_save_path", "");
	}
	public static int getOutCameraHeight(Context context){
		return getPrefs(context).getInt("out_camera_height", -1);
	}
	public static int getOutCameraWidth(Context context){
		return getPrefs(context).getInt("out_camera_width", -1);
	}
	
	/**
	 * Returns "" until a path is stored; the save strategies and PhotoFiles compare against "" to
	 * choose a default folder instead.
	 */
	public static String getSavePath(Context context){
		return getPrefs(context).getString("save_path", "");
	}
	/**
	 * Returns -1 when no save type has been persisted; SaveStrategyFactory passes this value on
	 * unchanged.
	 */
	public static int getSaveType(Context context){
		return getPrefs(context).getInt("save_type", -1);
	}
	public static Boolean getSerialNoLimit(Context context){
		return getPrefs(context).getBoolean("serial_limit", true);
	}
	public static int getSerialNumber(Context context){
		return getPrefs(context).getInt("serial_number", 50);
	}
	public static int getSerialSpeed(Context context){
		return getPrefs(context).getInt("serial_speed", 90);
	}
	public static boolean getShootVib(Context context){
		return getPrefs(context).getBoolean("shootvib", false);
	}
	public static int getVolumeKey(Context context){
		return getPrefs(context).getInt("voluekey", 1);
	}
	public static boolean getEnableGrid(Context context){
		return getPrefs(context).getBoolean("enable_grid", false);
	}
	
	
	public static void setBurstSerialShoot(Context context, Boolean enable){
		SharedPreferences.Editor editor = getPrefs(context).edit();
		editor.putBoolean("burst_serial_shoot", enable);
		editor.apply();
	}
	
	public static void setEnableGrid(Context context, Boolean enable){
		SharedPreferences.Editor editor = getPrefs(context).edit();
		editor.putBoolean("enable_grid", enable);
		editor.apply();
	}

	public static void setFocusAnimation(Context context, int focusAnimation){
		SharedPreferences.Editor editor = getPrefs(context).edit();
		editor.putInt("focus_animetion", focusAnimation);
		editor.apply();
	}
	
	public static void setFrontCameraHeight(Context context, int height){
		SharedPreferences.Editor editor = getPrefs(context).edit();
		editor.putInt("front_camera_height", height);
		editor.apply();
	} 

	public static void setFrontCameraWidth(Context context, int width){
		SharedPreferences.Editor editor = getPrefs(context).edit();
		editor.putInt("front_camera_widht", width);
		editor.apply();
	}
	
	public static void setOutCameraHeight(Context context, int height){
		SharedPreferences.Editor editor = getPrefs(context).edit();
		editor.putInt("out_camera_height", height);
		editor.apply();
	} 
	
	public static void setOutCameraWidth(Context context, int width){
		SharedPreferences.Editor editor = getPrefs(context).edit();
		editor.putInt("out_camera_width", width);
		editor.apply();
	}

	public static void setShootVib(Context context, Boolean enable){
		SharedPreferences.Editor editor = getPrefs(context).edit();
		editor.putBoolean("shootvib", enable);
		editor.apply();
	}

	
	public static void setVolumeKey(Context context, int volumeKey){
		SharedPreferences.Editor editor = getPrefs(context).edit();
		editor.putInt("voluekey", volumeKey);
		editor.apply();
	}
	/**
	 * Not static because SaveTypeEditor is an inner class that needs an enclosing SettingsStore,
	 * which is why SaveStrategy.persistSaveType calls new SettingsStore() first.
	 */
	public SaveTypeEditor editSaveType(Context context){
		return new SaveTypeEditor(context);
	}
	/**
	 * Writes the "save_type" key in steps: set the value with setSaveType, call putSaveType, then
	 * commit or apply the returned editor. The editor is opened once in the constructor.
	 */
	public class SaveTypeEditor {
        private SharedPreferences.Editor editor;
        /**
         * Stays -1, the same as the getter's default, if putSaveType runs before setSaveType.
         */
        private int saveType = -1;

        public SaveTypeEditor(Context context) {
            editor = SettingsStore.getPrefs(context).edit();
        }

        /**
         * Only stages the value; nothing is stored until the returned editor is committed or
         * applied.
         */
        public SharedPreferences.Editor putSaveType() {
            editor.putInt("save_type", saveType);
			return editor;
        }

        public SaveTypeEditor setSaveType(int saveType) {
            this.saveType = saveType;
            return this;
        }
	}
}
