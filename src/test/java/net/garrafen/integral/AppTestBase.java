package net.garrafen.integral;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Shared set-up of the job tests: a fresh process state for the app's singletons, AsyncTasks run
 * on the calling thread, and the ways a user reaches the app (launcher start, plug-in calls).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    private static final String[] SINGLETONS = {
            "net.garrafen.integralplanner.preference.AppPreference",
            "net.garrafen.integralplanner.db.IPlannerDBManager",
            "net.garrafen.integralplanner.db.dao.AlarmDao",
            "net.garrafen.integralplanner.db.dao.CommonDao",
            "net.garrafen.integralplanner.db.dao.StudyPlanDao",
            "net.garrafen.integralplanner.db.dbservice.AlarmDBService",
            "net.garrafen.integralplanner.db.dbservice.CommonDBService",
            "net.garrafen.integralplanner.helper.AppHelper",
            "net.garrafen.integralplanner.utils.ToastManager",
    };

    protected Application app;

    @Before
    public void resetProcess() throws Exception {
        // Each test is a new process for Android; the app's singletons must not keep the last one.
        for (String name : SINGLETONS) {
            for (Field field : Class.forName(name).getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app = RuntimeEnvironment.getApplication();
    }

    protected void grantStorage() {
        Shadows.shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
    }

    protected void installApp(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        Shadows.shadowOf(app.getPackageManager()).installPackage(info);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName);
        Shadows.shadowOf(app.getPackageManager()).addResolveInfoForIntent(launch, resolveInfo(packageName));
    }

    private static android.content.pm.ResolveInfo resolveInfo(String packageName) {
        android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        info.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = packageName;
        return info;
    }

    /** The launcher start with storage already granted. */
    protected MainActivity startMain() {
        grantStorage();
        return startMain(new Intent(Intent.ACTION_MAIN));
    }

    protected MainActivity startMain(Intent intent) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        return controller.get();
    }

    protected static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Idles the main looper until the condition holds (network answers arrive on other threads). */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            idle();
        }
    }

    /** A plug-in call as the web page makes it; returns what execute answered and collects the results. */
    protected static boolean callPlugin(MainActivity activity, String action, String args, List<PluginResult> results) throws Exception {
        Field field = CordovaActivity.class.getDeclaredField("appView");
        field.setAccessible(true);
        CordovaWebView webView = (CordovaWebView) field.get(activity);
        CordovaPlugin plugin = webView.getPluginManager().getPlugin("IPlannerNativePlugin");
        boolean known = plugin.execute(action, new JSONArray(args), new CallbackContext("cb1", webView) {
            @Override
            public void sendPluginResult(PluginResult pluginResult) {
                results.add(pluginResult);
            }
        });
        idle();
        return known;
    }

    protected static boolean callPlugin(MainActivity activity, String action, String args) throws Exception {
        return callPlugin(activity, action, args, new ArrayList<>());
    }

    protected static Intent nextStarted(Activity activity) {
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }
}
