/*
 * Stand-in for TedPermission 2.x (com.gun0912.tedpermission), which no registry serves whole.
 * check() asks Android for the permissions that are not granted yet and, once the activity comes
 * back to the front after the prompt, tells the listener the permissions' real grant state: all
 * granted, or the denied ones (then the denied message is shown as a toast).
 */
package com.gun0912.tedpermission;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import java.util.ArrayList;

public class TedPermission {

    private final Context context;
    private PermissionListener listener;
    private String deniedMessage;
    private String[] permissions = new String[0];

    private TedPermission(Context context) {
        this.context = context;
    }

    public static TedPermission with(Context context) {
        return new TedPermission(context);
    }

    public TedPermission setPermissionListener(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    public TedPermission setDeniedMessage(String deniedMessage) {
        this.deniedMessage = deniedMessage;
        return this;
    }

    public TedPermission setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void check() {
        ArrayList<String> denied = deniedPermissions();
        if (denied.isEmpty() || !(context instanceof Activity)) {
            report(denied);
            return;
        }
        final Activity activity = (Activity) context;
        // The prompt covers the activity; its answer is read when the activity is resumed again.
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            private boolean prompted;

            @Override
            public void onActivityPaused(Activity a) {
                prompted |= a == activity;
            }

            @Override
            public void onActivityResumed(Activity a) {
                if (a == activity && prompted) {
                    activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                    report(deniedPermissions());
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                if (a == activity) {
                    activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                }
            }
        });
        ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), 0);
    }

    private ArrayList<String> deniedPermissions() {
        ArrayList<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    private void report(ArrayList<String> denied) {
        if (denied.isEmpty()) {
            listener.onPermissionGranted();
        } else {
            if (deniedMessage != null) {
                Toast.makeText(context, deniedMessage, Toast.LENGTH_LONG).show();
            }
            listener.onPermissionDenied(denied);
        }
    }
}
