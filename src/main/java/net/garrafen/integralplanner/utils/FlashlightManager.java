/*
 * Turns the camera torch on or off, either once or blinking at a fixed interval. From Android M it
 * sets torch mode on the first camera that CameraManager lists. Before M it opens the legacy
 * Camera, sets torch flash mode and starts a preview, and to turn off it stops the preview and
 * releases the camera. mIsOn holds the last state set through turnOnFlashlight or
 * turnOffFlashlight. The repeat runnable flips it on each tick through a Handler, which is bound
 * to the looper of the thread that built the manager.
 */
package net.garrafen.integralplanner.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Handler;

public class FlashlightManager {

    private Context mContext;

    private Camera mCamera;
    private Camera.Parameters mParameters;

    private CameraManager mCameraManager;

    private Handler mHandler;
    /**
     * The delay between toggles, so the torch is on for one second and off for one second.
     */
    private final long REPEAT_MILLIS = 1000;
    private boolean mStartRepeat, mIsOn;

    public FlashlightManager(Context context) {
        // Keeps the application context so the manager does not hold on to an activity.
        mContext = context.getApplicationContext();
        mHandler = new Handler();
    }

    @SuppressLint("NewApi")
    private void turnOnOrOffFlashlight(boolean turnOnOff) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                mCameraManager = (CameraManager) mContext.getSystemService(Context.CAMERA_SERVICE);
                if (mCameraManager != null) {
                    String cameraId = mCameraManager.getCameraIdList()[0];
                    mCameraManager.setTorchMode(cameraId, turnOnOff);
                }
            } catch (CameraAccessException e) {
                CLog.e(e);
            }
        } else {
            if (turnOnOff) {
                // Reuses a camera that is already open, so a second turn-on does not open it
                // again.
                if (mCamera == null) {
                    mCamera = android.hardware.Camera.open();
                }
                mParameters = mCamera.getParameters();
                mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                mCamera.setParameters(mParameters);

                mCamera.startPreview();
            } else {
                // Before M this needs an earlier turn-on, because only that path sets mCamera.
                mCamera.stopPreview();
                mCamera.release();
                mCamera = null;
            }
        }
    }

    public void turnOnFlashlight() {
        turnOnOrOffFlashlight(true);
        mIsOn = true;
    }

    public void turnOffFlashlight() {
        turnOnOrOffFlashlight(false);
        mIsOn = false;
    }

    /**
     * Each tick flips the torch. While repeating, it posts itself again after REPEAT_MILLIS;
     * otherwise it turns the torch off if it is on and stops. Exceptions from the toggle are
     * logged, so the finally block still decides what happens next.
     */
    private Runnable mRepeatFlashRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (mIsOn) {
                    turnOffFlashlight();
                } else {
                    turnOnFlashlight();
                }
            } catch (Exception e) {
                CLog.e(e);
            } finally {
                if (mStartRepeat) {
                    mHandler.postDelayed(mRepeatFlashRunnable, REPEAT_MILLIS);
                } else {
                    if (mIsOn) {
                        turnOffFlashlight();
                    }
                }
            }
        }
    };

    public void startRepeatFlashlight() {
        mIsOn = false;
        mStartRepeat = true;
        // A tick still posted from an earlier start would run a second chain beside this one.
        mHandler.removeCallbacks(mRepeatFlashRunnable);
        // The first tick runs at once on the caller's thread. mIsOn was just reset to false, so it
        // turns the torch on and then posts an off tick one second later.
        mRepeatFlashRunnable.run();
    }

    /**
     * Only clears the flag. The next tick toggles once more, sees the flag cleared, turns the
     * torch off if needed and does not post again. Either way the torch ends off, within about one
     * second.
     */
    public void stopRepeatFlashlight() {
        mStartRepeat = false;
    }
}
