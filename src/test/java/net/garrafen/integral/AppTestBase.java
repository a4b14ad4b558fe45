package net.garrafen.integral;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import net.garrafen.integralplanner.consts.Const;
import net.garrafen.integralplanner.db.dao.AlarmDao;
import net.garrafen.integralplanner.retrofit.request.AlarmVO;
import net.garrafen.integralplanner.ui.act.AlarmListActivity;
import net.garrafen.integralplanner.ui.act.AlarmResultScreenActivity;
import net.garrafen.integralplanner.ui.act.TimePickerActivity;
import net.garrafen.integralplanner.vo.RunningModeInfoVO;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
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
        // Robolectric's media player plays any sound it is given a length for
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        app = RuntimeEnvironment.getApplication();
    }

    private final TimeZone zone = TimeZone.getDefault();

    private final List<ActivityController<? extends Activity>> launched = new ArrayList<>();

    @After
    public void endProcess() {
        // Destroyed screens stop what they started on other threads (Cordova's page-load timeout,
        // the block screens' minute timers), which would otherwise reach the next test.
        for (int i = launched.size() - 1; i >= 0; i--) {
            if (!launched.get(i).get().isDestroyed()) {
                launched.get(i).destroy();
            }
        }
        TimeZone.setDefault(zone);
    }

    /** Starts a screen as Android does; it is destroyed when the test ends. */
    protected <T extends Activity> ActivityController<T> launch(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        launched.add(controller);
        return controller;
    }

    /**
     * Puts the device in a time zone where the local time now is hour:minute:second, so that an
     * alarm set for the next minute rings within seconds.
     */
    protected static void clockAt(int hour, int minute, int second) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        long ofDay = ((utc.get(Calendar.HOUR_OF_DAY) * 60L + utc.get(Calendar.MINUTE)) * 60 + utc.get(Calendar.SECOND)) * 1000 + utc.get(Calendar.MILLISECOND);
        long offset = (((hour * 60L + minute) * 60 + second) * 1000 - ofDay) % Const.DAY;
        if (offset >= Const.DAY / 2) {
            offset -= Const.DAY;
        } else if (offset < -Const.DAY / 2) {
            offset += Const.DAY;
        }
        offset = offset / 1000 * 1000;
        TimeZone.setDefault(new SimpleTimeZone((int) offset, ZoneOffset.ofTotalSeconds((int) (offset / 1000)).getId()));
    }

    protected void grantStorage() {
        Shadows.shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
    }

    protected void installApp(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = resolveInfo(packageName).activityInfo.applicationInfo;
        info.applicationInfo.targetSdkVersion = 28; // holds only the permissions it asks for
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
        ActivityController<MainActivity> controller = launch(MainActivity.class, intent);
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

    // ----- the alarm screens, as a user taps through them -----

    protected AlarmListActivity openAlarmList() {
        ShadowSettings.setCanDrawOverlays(true);
        AlarmListActivity list = launch(AlarmListActivity.class, null).get();
        idle();
        return list;
    }

    /** Builds the screen an intent starts, as Android does. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T open(Intent intent) throws Exception {
        T screen = launch((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).get();
        idle();
        return screen;
    }

    /** Taps a view and builds the screen it starts. */
    protected <T extends Activity> T tapAndOpen(Activity from, View view) throws Exception {
        view.performClick();
        idle();
        return open(nextStarted(from));
    }

    protected <T extends Activity> T tapAndOpen(Activity from, int viewId) throws Exception {
        return tapAndOpen(from, from.findViewById(viewId));
    }

    /** Hands the closed screen's result back to the screen that started it for a result. */
    protected static void answer(Activity caller, Activity closed) {
        Shadows.shadowOf(caller).receiveResult(closed.getIntent(), Shadows.shadowOf(closed).getResultCode(), Shadows.shadowOf(closed).getResultIntent());
        idle();
    }

    /** Taps the time field, picks the time in the picker and confirms. */
    protected void pickTime(Activity screen, int hour, int minute) throws Exception {
        screen.findViewById(R.id.txtTime).performClick();
        idle();
        TimePickerActivity picker = open(nextStarted(screen));
        android.widget.TimePicker timePicker = picker.findViewById(R.id.timePicker);
        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(minute);
        picker.findViewById(R.id.txtOk).performClick();
        answer(screen, picker);
    }

    /** Taps the date field and sets the day in the date picker. */
    protected static void pickDate(Activity screen, Calendar day) {
        tap(screen, R.id.lnaDate);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    protected static Calendar tomorrow() {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 1);
        return day;
    }

    /** day at hour:minute, in millis. */
    protected static long at(Calendar day, int hour, int minute) {
        Calendar cal = (Calendar) day.clone();
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    protected static void tap(Activity screen, int... viewIds) {
        for (int id : viewIds) {
            screen.findViewById(id).performClick();
            idle();
        }
    }

    protected static String text(View root, int viewId) {
        return ((TextView) root.findViewById(viewId)).getText().toString();
    }

    protected static String text(Activity screen, int viewId) {
        return text(screen.getWindow().getDecorView(), viewId);
    }

    /** The rows the list shows: type, time, time, description. */
    protected static List<View> rows(Activity list) {
        RecyclerView recycler = list.findViewById(R.id.rclAlarmList);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            rows.add(recycler.getChildAt(i));
        }
        return rows;
    }

    protected static String rowText(View row) {
        return text(row, R.id.txtAlarmType) + "|" + text(row, R.id.txtTime1) + "|" + text(row, R.id.txtTime2) + "|" + text(row, R.id.txtSubDescription);
    }

    protected ShadowAlarmManager alarmManager() {
        return Shadows.shadowOf(app.getSystemService(AlarmManager.class));
    }

    /**
     * AlarmManager delivers the alarm it holds once its time has come; the receiver opens the
     * alarm screen, which is built from the intent it started.
     */
    protected AlarmResultScreenActivity ring(boolean waitForItsTime) throws Exception {
        ShadowAlarmManager.ScheduledAlarm alarm = alarmManager().getScheduledAlarms().get(0);
        if (waitForItsTime) {
            waitUntil(() -> System.currentTimeMillis() >= alarm.getTriggerAtMs());
        }
        alarmManager().fireAlarm(alarm);
        idle();
        return open(Shadows.shadowOf(app).getNextStartedActivity());
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void type(Activity screen, int viewId, String value) {
        ((EditText) screen.findViewById(viewId)).setText(value);
    }

    /** Adds a wake-up or bedtime alarm through its screen. */
    protected void addWeekly(AlarmListActivity list, int button, int hour, int minute, int... days) throws Exception {
        Activity screen = tapAndOpen(list, button);
        pickTime(screen, hour, minute);
        tap(screen, days);
        tap(screen, R.id.txtRegisterOrModify);
        answer(list, screen);
    }

    protected String timetable(AlarmVO alarm) {
        StringBuilder sb = new StringBuilder();
        for (RunningModeInfoVO.SubjectInfoVO part : AlarmDao.getInstance(app).selectRunningAlarmInfo(alarm.getDeviceId(), alarm.getPk())) {
            sb.append(part.getAlarmSettingType()).append('@').append(new java.text.SimpleDateFormat("HH:mm").format(part.getStartMillis())).append(' ');
        }
        return sb.toString().trim();
    }

    /** When AlarmManager rings next, or null when nothing is scheduled. */
    protected Long nextRing() {
        List<ShadowAlarmManager.ScheduledAlarm> alarms = alarmManager().getScheduledAlarms();
        return alarms.isEmpty() ? null : alarms.get(0).getTriggerAtMs();
    }

    /** The next time the clock shows hour:minute on one of the given weekdays (Calendar.SUNDAY..), or any day. */
    protected static long nextTime(int hour, int minute, int... weekdays) {
        Calendar cal = Calendar.getInstance();
        long now = cal.getTimeInMillis();
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        while (cal.getTimeInMillis() <= now || (weekdays.length > 0 && !contains(weekdays, cal.get(Calendar.DAY_OF_WEEK)))) {
            cal.add(Calendar.DATE, 1);
        }
        return cal.getTimeInMillis();
    }

    private static boolean contains(int[] values, int value) {
        for (int v : values) {
            if (v == value) {
                return true;
            }
        }
        return false;
    }
}
