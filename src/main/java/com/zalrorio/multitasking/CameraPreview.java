/*
 * A SurfaceView that shows a camera's live preview and configures its capture settings.
 * setCameraPreview must be given a context and camera before the surface appears: it stores them
 * and registers this view as the holder's callback. Each surfaceChanged stops the preview, sets
 * the orientation, JPEG quality and format and the chosen preview and picture sizes, then restarts
 * it. surfaceDestroyed only stops the preview and does not release the camera.
 */
package com.zalrorio.multitasking;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import java.util.List;

public class CameraPreview extends SurfaceView implements
		SurfaceHolder.Callback {
	private static final String TAG = CameraPreview.class
			.getSimpleName();

	/**
	 * Assigned in setCameraPreview; surfaceChanged checks this field rather than its holder
	 * parameter.
	 */
	private SurfaceHolder holder;
	private Camera camera;
	private Context context;

	private Size choosePreviewSize(Camera.Parameters parameters) {
		return chooseOptimalSize(
				parameters.getSupportedPreviewSizes(), 640);
	}

	private Size choosePictureSize(Camera.Parameters parameters) {
		return chooseOptimalSize(
				parameters.getSupportedPictureSizes(), 1280);
	}

	/**
	 * Subtracts the screen rotation from camera 0's mounting angle. Example: a sensor at 90 with
	 * the display at ROTATION_90 gives (90 - 90 + 360) % 360 = 0, and at ROTATION_0 it gives 90.
	 * Adding 360 keeps the result non-negative.
	 */
	protected int getCameraDisplayOrientation() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(0, info);
		int rotation = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getRotation();
		int degrees = 0;
		switch (rotation) {
		case Surface.ROTATION_0:
			degrees = 0;
			break;
		case Surface.ROTATION_90:
			degrees = 90;
			break;
		case Surface.ROTATION_180:
			degrees = 180;
			break;
		case Surface.ROTATION_270:
			degrees = 270;
			break;
		}
		int result = 0;

		result = (info.orientation - degrees + 360) % 360;

		return result;
	}

	/**
	 * Keeps the widest size that is at most 1280 wide and passes width/4 == height/3 in integer
	 * division. For example 640x480 passes (160 == 160), while 1280x720 fails (320 vs 240). If
	 * none pass, the first listed size is used; an empty list throws at get(0).
	 */
	protected Camera.Size chooseOptimalSize(List<Size> sizes,
			int r) {
		Camera.Size mPreviewSize = null;
		for (Camera.Size size : sizes) {
			boolean isDesiredRatio = size.width / 4 == size.height / 3;
			boolean isBetterSize = (mPreviewSize == null)
					|| size.width > mPreviewSize.width;
			boolean isInBounds = size.width <= 1280;
			if (isDesiredRatio && isInBounds && isBetterSize) {
				mPreviewSize = size;
			}
		}
		if (mPreviewSize == null) {
			mPreviewSize = sizes.get(0);
		}
		return mPreviewSize;
	}

	/**
	 * Calls to a null camera in surfaceChanged throw, and the exception is caught and logged
	 * there.
	 */
	public void setCameraPreview(Context context,
			Camera camera) {
		this.context = context;
		this.camera = camera;
		requestLayout();
		holder = getHolder();
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		holder.setKeepScreenOn(true);
	}

	public CameraPreview(Context context) {
		super(context);
	}

	public CameraPreview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format,
			int width, int height) {
		if (this.holder.getSurface() == null) {
			return;
		}
		// The preview is stopped before its size is changed. An exception here, for example when
		// no preview is running, is printed and setup continues.
		try {
			camera.stopPreview();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {

			// Handle orientation
			int rotation = getCameraDisplayOrientation();
			camera.setDisplayOrientation(rotation);
			Camera.Parameters parameters = camera
					.getParameters();
			parameters.setJpegQuality(50);
			parameters.setPictureFormat(ImageFormat.JPEG);
			// setRotation(90) asks the camera to rotate captured JPEGs by 90 degrees,
			// independently of the display orientation set above.
			parameters.setRotation(90);
			Size preview = choosePreviewSize(parameters);
			Size picture = choosePictureSize(parameters);

			parameters.setPreviewSize(preview.width,
					preview.height);
			parameters.setPictureSize(picture.width,
					picture.height);

			requestLayout();
			camera.setParameters(parameters);
			camera.setPreviewDisplay(this.holder);

			camera.startPreview();

		} catch (Exception e) {
			e.printStackTrace();
			Log.d(TAG,
					"Error setting camera preview"
							+ e.getMessage());
			// Only this view's reference is released and nulled; the object that supplied the
			// camera keeps its own reference.
			if (camera != null) {
				camera.release();
				camera = null;
			}
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (camera != null) {
			try {
				camera.stopPreview();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

}
