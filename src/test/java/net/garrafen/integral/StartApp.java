package net.garrafen.integral;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.DialogFragment;
import android.app.Fragment;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

/**
 * The app's start: run by name (see README), not part of the plain test run. Builds MainActivity
 * as Android starts a launcher activity, with storage granted in the first-launch prompt, and
 * prints what the user sees. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // the user answers the storage prompt with "allow"
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        controller.pause().resume();
        ShadowLooper.idleMainLooper();

        ShadowWebView webView = Shadows.shadowOf((android.webkit.WebView) activity.findViewById(100));
        System.out.println("WebView URL: " + webView.getLastLoadedUrl());
        System.out.println("User agent: " + ((android.webkit.WebView) activity.findViewById(100)).getSettings().getUserAgentString());
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null) {
                TextView message = ((DialogFragment) fragment).getDialog().findViewById(R.id.txtMessage);
                System.out.println("Dialog " + fragment.getClass().getSimpleName() + ": " + message.getText());
            }
        }
        System.out.println("Activity on top: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
    }
}
