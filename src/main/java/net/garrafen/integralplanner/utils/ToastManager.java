/*
 * Keeps one instance for the whole process and reuses one Toast, so a new message replaces the
 * current toast's text instead of stacking another toast. getInstance creates the instance lazily
 * with double-checked locking and stores the application context of the first caller. Each show
 * method builds the Toast on first use. Otherwise it updates the text and resets the long
 * duration, then shows the toast.
 */
package net.garrafen.integralplanner.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastManager {

    private Context mContext;
    private Toast toast;
    /**
     * Created by the first getInstance call; later calls ignore the context they pass.
     */
    private static ToastManager sInstance;

    private ToastManager(Context context) {
        mContext = context;
    }

    public static ToastManager getInstance(Context context) {
        if (null == sInstance) {
            synchronized (ToastManager.class) {
                if (null == sInstance) {
                    sInstance = new ToastManager(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    public void show(String message) {
        if (mContext != null) {
            if (toast == null) {
                toast = Toast.makeText(mContext, message, Toast.LENGTH_LONG);
            } else {
                toast.setText(message);
                toast.setDuration(Toast.LENGTH_LONG);
            }
            toast.show();
        }
    }

    public void show(int resId) {
        if (mContext != null) {
            if (toast == null) {
                toast = Toast.makeText(mContext, resId, Toast.LENGTH_LONG);
            } else {
                toast.setText(resId);
                toast.setDuration(Toast.LENGTH_LONG);
            }
            toast.show();
        }
    }

    public void showCenter(String message) {
        if (mContext != null) {
            if (toast == null) {
                toast = Toast.makeText(mContext, message, Toast.LENGTH_LONG);
            } else {
                toast.setText(message);
                toast.setDuration(Toast.LENGTH_LONG);
            }
            // The shared Toast keeps this centered gravity, so later show calls also appear
            // centered.
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }
}
