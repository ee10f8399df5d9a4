/*
 * Shows the camera preview on a child SurfaceView that is scaled to cover this view and centred,
 * cropping any overflow. onMeasure picks a preview size once per camera and caches it, both in
 * fields and in SettingsStore, and onLayout sizes the surface from that size; the first layout
 * after construction, a refresh or a reset starts the preview. Surface callbacks attach the holder
 * to the camera, and two flags decide whether a surface change restarts the preview and whether
 * surface destruction stops it. Colour effect, scene mode and exposure changes are written
 * straight to the camera held by CameraController.
 */
package jp.dorsazo.silentcameraclassic.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;
import java.util.List;

import jp.dorsazo.silentcameraclassic.R;
import jp.dorsazo.silentcameraclassic.camera.CameraController;
import jp.dorsazo.silentcameraclassic.storage.SettingsStore;

public class CameraView extends ViewGroup implements SurfaceHolder.Callback{
	private static final String TAG = CameraView.class.getSimpleName();

	/**
	 * -1 means the size is not known yet. The front camera uses frontPreviewSize and the other camera
	 * uses backPreviewSize.
	 */
	private Point frontPreviewSize = new Point(-1,-1); //WIDTH, HEIGHT
	private Point backPreviewSize = new Point(-1,-1);
	private SurfaceView surfaceView;
	private SurfaceHolder surfaceHolder;
	private List<Camera.Size> previewSizes;
	private List<Camera.Size> pictureSizes;
	private Camera.Size previewSize;

	/**
	 * While this is true, the next onLayout calls startPreview and clears it.
	 */
	private boolean previewPending = true;
	/**
	 * One-shot flag: when set, the next surfaceChanged starts the preview and clears it.
	 */
	private boolean surfaceChangeEnabled = false;
	/**
	 * When false, surfaceDestroyed leaves the camera preview running.
	 */
	private boolean destroyStopsPreview = true;

	// default param
	private Camera.Parameters parameters = null;

	public CameraView(Context context, AttributeSet attrs){
		super(context, attrs);
		if(isInEditMode()){
			return;
		}
		surfaceView = new SurfaceView(context);
		addView(surfaceView);
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		// Read once at construction, so the camera must already be open when the view is inflated;
		// the supported effect and scene lists come from this copy.
		parameters = CameraController.getInstance().getCamera().getParameters();
	}

	/**
	 * The supported picture sizes are fetched on the first call and cached; the best match is
	 * chosen with the same helper used for preview sizes.
	 */
	private Camera.Size computePictureSize(int width, int height){
		if(pictureSizes == null){
			pictureSizes = CameraController.getInstance().getCamera().getParameters().getSupportedPictureSizes();
			// maybe not work.
			if(pictureSizes == null){
				return null;
			}
		}
		return CameraController.findBestPreviewSize(width, height, pictureSizes);
	}

	/**
	 * Reloads the supported preview sizes on every call and returns null when no camera is open or
	 * the list is unavailable.
	 */
	private Camera.Size computePreviewSize(int width, int height){
		Camera.Size result = null;
		Camera camera = CameraController.getInstance().getCamera();
		if(camera != null){
			previewSizes = camera.getParameters().getSupportedPreviewSizes();
			if(previewSizes == null){
				// maybe not work.
				return null;
			}
			result = CameraController.findBestPreviewSize(width, height, previewSizes);
		}
		return result;
	}

	/**
	 * Callers pass the dimensions swapped because preview sizes are landscape. The first call for
	 * each camera picks a size and stores it in SettingsStore. Later calls reuse the cached value.
	 * This only sets the previewSize field; startPreview and resetPreview apply it to the camera.
	 */
	private void updateSize(int width, int height){
		if(CameraController.getInstance().isFrontCameraInUse()){
			// An x of -1 marks the size as unknown; calling setFrontPreviewSize or
			// setBackPreviewSize with real numbers skips the computation entirely.
			if(frontPreviewSize.x == -1){
				previewSize = computePreviewSize(width,height);
				computePictureSize(width,height);
				SettingsStore.setFrontCameraWidth(getContext(), previewSize.width);
				SettingsStore.setFrontCameraHeight(getContext(), previewSize.height);
				frontPreviewSize.x = previewSize.width;
				frontPreviewSize.y = previewSize.height;
			}else{
				// Reuses the Size instance from the camera's current parameters as a holder and
				// overwrites its fields with the cached numbers.
				previewSize = CameraController.getInstance().getCamera().getParameters().getPreviewSize();
				previewSize.width = frontPreviewSize.x;
				previewSize.height = frontPreviewSize.y;
			}
		}else{
			if(backPreviewSize.x == -1){
				previewSize = computePreviewSize(width,height);
				computePictureSize(width,height);
				SettingsStore.setOutCameraWidth(getContext(), previewSize.width);
				SettingsStore.setOutCameraHeight(getContext(), previewSize.height);
				backPreviewSize.x = previewSize.width;
				backPreviewSize.y = previewSize.height;
			}else{
				previewSize = CameraController.getInstance().getCamera().getParameters().getPreviewSize();
				previewSize.width = backPreviewSize.x;
				previewSize.height = backPreviewSize.y;
			}
		}

	}

	/**
	 * Reloads the supported preview size list from the camera; the next layout starts the preview.
	 */
	public void refreshPreviewSizes(){
		if(CameraController.getInstance().getCamera() != null){
			previewPending = true;
			previewSizes = CameraController.getInstance().getCamera().getParameters().getSupportedPreviewSizes();
			requestLayout();
		}else{
			// Calling this without an open camera throws, and resetPreview inherits that because
			// it calls this first.
			throw new RuntimeException();
		}
	}
	/**
	 * Passing -1 as width makes the next measure recompute and persist the front size; any other
	 * value is used as it is.
	 */
	public void setFrontPreviewSize(int width, int height){
		frontPreviewSize.x = width;
		frontPreviewSize.y = height;
	}
	public void setBackPreviewSize(int width, int height){
		backPreviewSize.x = width;
		backPreviewSize.y = height;
	}
	/**
	 * Applies previewSize and starts the preview; any failure, including a null camera or a null
	 * previewSize, is printed and swallowed.
	 */
	public void startPreview(){
		try{
			Camera camera = CameraController.getInstance().getCamera();
			Camera.Parameters parameters = camera.getParameters();
			parameters.setPreviewSize(previewSize.width, previewSize.height);
			requestLayout();

			camera.setParameters(parameters);
			camera.startPreview();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public List<String> getSupportedColorEffects(){ return parameters.getSupportedColorEffects(); }
	public List<String> getSupportedSceneModes(){ return parameters.getSupportedSceneModes(); }

	/**
	 * Order matters: refreshPreviewSizes arms a layout-time start, then the surface is reattached
	 * and the cached previewSize is set on the camera, all before the requested layout runs.
	 */
	public void resetPreview(){
		previewPending = true;
		refreshPreviewSizes();

		try{
			CameraController.getInstance().getCamera().setPreviewDisplay(surfaceHolder);
		}catch(IOException e){
			Log.e(
				TAG,
				"IOException caused by setPreviewDisplay()",
				e
			);
		}

		if(CameraController.getInstance().getCamera() != null){
			Camera.Parameters parameters = CameraController.getInstance().getCamera().getParameters();
			parameters.setPreviewSize(previewSize.width, previewSize.height);
			try{
				CameraController.getInstance().getCamera().setParameters(parameters);
			}catch(Exception e){
				// ignored
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b){
		if(getChildCount() > 0){
			View child = getChildAt(0);

			int width = r - l;
			int height = b - t;

			// Until a size is known, the parent's dimensions are swapped, so scale becomes
			// max(width/height, height/width) and the surface still covers the view.
			int previewWidth = height;
			int previewHeight = width;

			if(previewSize != null){
				previewWidth = previewSize.height; //横画面で設計してあるので
				previewHeight = previewSize.width;
			}

			// Scale the child SurfaceView to cover the parent and center it.
			final float scale = Math.max(width * 1.0f / previewWidth, height * 1.0f / previewHeight);
			// For example, a 1080x1920 view with a 640x480 preview gives previewWidth 480 and
			// previewHeight 640, scale max(2.25, 3.0) = 3.0, a 1440x1920 child and marginX 180, so
			// the child spans -180 to 1260.
			final int scaledChildWidth = (int)(previewWidth * scale);
			final int scaledChildHeight = (int)(previewHeight * scale);
			final float marginX = (scaledChildWidth - width) / 2;
			final float marginY = (scaledChildHeight - height) / 2;
			child.layout(-(int)marginX, (int)-marginY, (int)(scaledChildWidth - marginX), (int)(scaledChildHeight - marginY));
		}
		// This runs after the child is laid out, so the preview starts once per construction,
		// refresh or reset.
		if(previewPending){
			previewPending = false;
			startPreview();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
		final int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		final int height = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		setMeasuredDimension(width, height);
		if(!isInEditMode()){
			// updateSize runs on every measure, but after the first pass for a camera it only
			// copies the cached size.
			updateSize(height, width);
		}
	}

	public void showColorDialog(Context context){
		// A camera without colour effects has nothing to choose from.
		if(getSupportedColorEffects() == null) return;
		final String[] colorEffects = getSupportedColorEffects().toArray(new String[0]);
		new AlertDialog.Builder(context)
				.setTitle(context.getString(R.string.color_effect))
				.setItems(colorEffects, new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which){
						setColorEffect(colorEffects[which]);
					}
				})
				.create().show();
	}

	/**
	 * Unsupported names are ignored; the preview is stopped while the parameters change and
	 * restarted after, and the support check uses the list read at construction.
	 */
	public void setColorEffect(String effect){
		if(getSupportedColorEffects().contains(effect)){
			CameraController.getInstance().getCamera().stopPreview();
			Camera.Parameters parameters = CameraController.getInstance().getCamera().getParameters();
			parameters.setColorEffect(effect);
			CameraController.getInstance().getCamera().setParameters(parameters);
			CameraController.getInstance().getCamera().startPreview();
			requestLayout();
		}
	}

	/**
	 * Steps exposure compensation up by one and wraps to the minimum past the maximum; for
	 * example, with a range of -2 to 2, a value of 2 becomes 3, which exceeds 2, so -2 is set.
	 */
	public  void stepExposureCompensation(Context context){
		int minval = CameraController.getInstance().getCamera().getParameters().getMinExposureCompensation();
		int maxval = CameraController.getInstance().getCamera().getParameters().getMaxExposureCompensation();
		int val = CameraController.getInstance().getCamera().getParameters().getExposureCompensation() +1;
		val = val > maxval ? minval : val;
		Camera.Parameters parameters = CameraController.getInstance().getCamera().getParameters();
		parameters.setExposureCompensation(val);
		CameraController.getInstance().getCamera().setParameters(parameters);
		requestLayout();
	}

	/**
	 * Selecting a mode calls setSceneMode, which restarts the preview with it.
	 */
	public void showSceneDialog(Context context){
		final String[] sceneModes = getSupportedSceneModes().toArray(new String[0]);
		new AlertDialog.Builder(context)
				.setTitle(context.getString(R.string.scene_effect))
				.setItems(sceneModes, new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which){
						setSceneMode(sceneModes[which]);
					}
				})
				.create().show();
	}

	public void setSceneMode(String scene){
		if(getSupportedSceneModes().contains(scene)){
			CameraController.getInstance().getCamera().stopPreview();
			Camera.Parameters parameters = CameraController.getInstance().getCamera().getParameters();
			parameters.setSceneMode(scene);
			CameraController.getInstance().getCamera().setParameters(parameters);
			CameraController.getInstance().getCamera().startPreview();
			requestLayout();
		}
	}


	public void setSurfaceChangedEnable(boolean flag){
		surfaceChangeEnabled = flag;
	}

	public void setSurfaceDestroyEnable(boolean flag){
		destroyStopsPreview = flag;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height){
		if(surfaceChangeEnabled){
			surfaceChangeEnabled = false;
			startPreview();
		}
	}

	/**
	 * Attaches the new surface to the open camera and requests a layout so onLayout can size it;
	 * with no camera, nothing is attached.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder){
		if(!isInEditMode()){
			try{
				Camera camera = CameraController.getInstance().getCamera();
				if(camera != null){
					camera.setPreviewDisplay(holder);
					requestLayout();
				}
			}catch(IOException e){
				Log.e(
						TAG,
						e.getClass().getName() + ": caused by setPreviewDisplay at Preview#surfaceCreated()",
						e
				);
			}
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder){
		// Stops the preview when the surface goes away, unless setSurfaceDestroyEnable(false) was
		// called.
		if(destroyStopsPreview){
			if(CameraController.getInstance().getCamera() != null)
				CameraController.getInstance().getCamera().stopPreview();
		}
	}
}
