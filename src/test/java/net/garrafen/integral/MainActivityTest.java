/*
 * Robolectric tests of MainActivity, the Cordova start screen and its native plug-in. Each test
 * builds the screen through AppTestBase, either with launch for the bare start or with startMain,
 * which grants storage first. It then drives it by lifecycle steps, new intents, back presses or
 * callPlugin. It checks the outcome through what the shadows record: the web view's last URL,
 * dialog fragments found by tag, the next started intent, toasts, AppPreference values, the
 * encrypted config file on external storage, and AlarmManager's scheduled alarms.
 */
package net.garrafen.integral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import net.garrafen.integralplanner.db.dbservice.AlarmDBService;
import net.garrafen.integralplanner.preference.AppPreference;
import net.garrafen.integralplanner.retrofit.request.AlarmDefVO;
import net.garrafen.integralplanner.retrofit.request.AlarmVO;
import net.garrafen.integralplanner.ui.act.AlarmListActivity;
import net.garrafen.integralplanner.ui.act.TimePickerActivity;
import net.garrafen.integralplanner.utils.Aes256Kt;

import org.apache.cordova.PluginResult;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The start screen and the web page's plug-in calls. */
public class MainActivityTest extends AppTestBase {

    /**
     * Package names that installApp registers with a launcher intent, so the activity can resolve
     * and start them; SMART_LEARNING is also passed as the package parameter of the view URI.
     */
    private static final String SMART_LEARNING = "net.garrafen.smartplay.main";
    private static final String LAUNCHER_APP = "com.awesomeit.garrafen_high_home";

    /**
     * Returns null when no fragment with that tag is attached, which is how tests assert that a
     * dialog was not shown.
     */
    private static DialogFragment dialog(Activity activity, String tag) {
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Needs the fragment's dialog to exist; the text comes from the shared txtMessage view of the
     * dialog layout.
     */
    private static String dialogMessage(DialogFragment dialog) {
        return ((TextView) dialog.getDialog().findViewById(R.id.txtMessage)).getText().toString();
    }

    /**
     * Idling after the click lets posted work, such as starting another app or finishing, run
     * before the test asserts on it.
     */
    private static void click(DialogFragment dialog, int id) {
        dialog.getDialog().findViewById(id).performClick();
        idle();
    }

    /**
     * The web view is looked up by id 100; null means it was never created, as when the
     * account-mismatch dialog stops the start, and otherwise the shadow reports the last URL it
     * was asked to load.
     */
    private static String loadedUrl(MainActivity activity) {
        WebView webView = activity.findViewById(100);
        return webView == null ? null : Shadows.shadowOf(webView).getLastLoadedUrl();
    }

    /**
     * Launched without storage granted: the page still loads, but the overlay dialog appears only
     * after storage is granted.
     */
    @Test
    public void startLoadsThePageAndOffersTheOverlayPermissionOnceStorageIsGranted() {
        ActivityController<MainActivity> controller = launch(MainActivity.class, null);
        MainActivity activity = controller.get();
        assertEquals("https://api.example/", loadedUrl(activity));
        assertTrue(((WebView) activity.findViewById(100)).getSettings().getUserAgentString().endsWith(" net.garrafen.integral"));
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, ((WebView) activity.findViewById(100)).getSettings().getMixedContentMode());
        assertNull(dialog(activity, "TwoBtnDialog"));

        grantStorage(); // the user allows storage in the prompt
        // Pausing and resuming stands in for returning from the permission prompt, so the
        // resume-time check runs again with storage now granted.
        controller.pause().resume();
        idle();

        DialogFragment overlay = dialog(activity, "TwoBtnDialog");
        assertEquals(activity.getString(R.string.dialog_content_request_overlay_permission), dialogMessage(overlay));
        click(overlay, R.id.txtLeft);
        Intent settings = nextStarted(activity);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertEquals(Uri.parse("package:net.garrafen.integral"), settings.getData());
    }

    /**
     * A true answer means the app handled the URL itself by starting a view intent; false leaves
     * loading to the web view, so nothing is started. nextStarted removes the intent it returns,
     * so each check sees only what the previous call started.
     */
    @Test
    public void memberPagesAndOutsideSitesOpenInTheBrowserNotInTheApp() {
        MainActivity activity = startMain();
        WebView webView = activity.findViewById(100);
        WebViewClient client = Shadows.shadowOf(webView).getWebViewClient();
        String join = "https://api.example/mobile/smart/member/join01.asp?step=1";
        assertTrue(client.shouldOverrideUrlLoading(webView, join));
        assertEquals(Uri.parse(join), nextStarted(activity).getData());
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://api.example/planner/today.asp"));
        assertNull(nextStarted(activity));
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://outside.example/"));
        assertEquals(Uri.parse("https://outside.example/"), nextStarted(activity).getData());
    }

    /**
     * No grantStorage here, so the resume after the prompt still finds storage refused.
     */
    @Test
    public void refusingStorageEndsTheApp() {
        ActivityController<MainActivity> controller = launch(MainActivity.class, null);
        controller.pause().resume();
        idle();
        assertTrue(controller.get().isFinishing());
    }

    /**
     * The stored login id differs from the id in the URI, so the page is never loaded. The
     * dialog's button can start the other app only because installApp gave it a resolvable launch
     * intent.
     */
    @Test
    public void launchFromTheSmartLearningAppWithAnotherAccountSendsTheUserBack() {
        installApp(SMART_LEARNING);
        grantStorage();
        AppPreference.getInstance(app).saveLoginId("alice");
        Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse("integral://open?id=bob&package=" + SMART_LEARNING));
        MainActivity activity = startMain(launch);

        assertNull(loadedUrl(activity));
        DialogFragment differs = dialog(activity, "OneBtnDialog");
        assertEquals("스마트러닝앱과 INTEGRAL 의\n로그인 계정이 다릅니다.", dialogMessage(differs));
        click(differs, R.id.txtLeft);
        assertEquals(SMART_LEARNING, nextStarted(activity).getPackage());
        assertTrue(activity.isFinishing());
    }

    /**
     * Goes through the new-intent path of an already running screen rather than a fresh start; the
     * id differs from the stored one.
     */
    @Test
    public void aNewIntentWithAnotherAccountShowsTheSameDialog() {
        AppPreference.getInstance(app).saveLoginId("alice");
        ActivityController<MainActivity> controller = launch(MainActivity.class, null);
        assertNull(dialog(controller.get(), "OneBtnDialog"));

        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("integral://open?id=Bob&package=" + SMART_LEARNING)));
        idle();
        assertNotNull(dialog(controller.get(), "OneBtnDialog"));
    }

    /**
     * Both presses happen with no time passing in between, so the second falls inside the
     * one-second window.
     */
    @Test
    public void backTwiceWithinASecondEndsTheApp() {
        MainActivity activity = startMain();
        activity.onBackPressed();
        assertEquals("'뒤로' 버튼을 한번 더 누르시면 종료됩니다.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * A minimal alarm for the insert below, carrying fixed type and setting codes; only hour and
     * minute vary.
     */
    private static AlarmVO basicAlarm(int hour, int minute) {
        AlarmDefVO def = new AlarmDefVO();
        def.setTitle("수학");
        def.setRepeatType(1);
        def.setHour(hour);
        def.setMin(minute);
        AlarmVO alarm = new AlarmVO();
        alarm.setIsOn(1);
        alarm.setType(1);
        alarm.setNoticeType(1);
        alarm.setSyncType(2);
        alarm.setType1(def);
        return alarm;
    }

    /**
     * The config file lives under the public Pictures directory; its content is AES-encrypted text
     * that readConfig decrypts and parses as JSON.
     */
    private File configFile() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), ".appConfig/integral.dat");
    }

    private JSONObject readConfig() throws Exception {
        String stored = new String(Files.readAllBytes(configFile().toPath()), StandardCharsets.UTF_8);
        return new JSONObject(Aes256Kt.aes256decrypt(stored));
    }

    /**
     * Login stores the three arguments, member key, encryption key and login id, and the config
     * file. The alarm inserted after login is scheduled. Logout blanks those values and cancels
     * every scheduled alarm. A second login then schedules the alarm still kept in the database.
     */
    @Test
    public void loginAndLogoutKeepTheKeysTheAlarmsAndTheLauncherConfig() throws Exception {
        installApp(LAUNCHER_APP);
        MainActivity activity = startMain();
        ShadowAlarmManager alarms = Shadows.shadowOf(app.getSystemService(android.app.AlarmManager.class));

        callPlugin(activity, "login", "[\"mem1\",\"enc1\",\"alice\"]");
        AlarmDBService.getInstance(app).insertOrUpdateDefaultAlarm(basicAlarm(7, 30));
        assertEquals(1, alarms.getScheduledAlarms().size());
        AppPreference preference = AppPreference.getInstance(app);
        assertEquals("mem1", preference.loadMemKey());
        assertEquals("enc1", preference.loadEncKey());
        assertEquals("alice", preference.loadLoginId());
        // The raw file must not contain the key in plain text; only the decrypted JSON holds it.
        assertFalse(new String(Files.readAllBytes(configFile().toPath()), StandardCharsets.UTF_8).contains("mem1"));
        assertEquals("mem1", readConfig().getString("mem_key"));

        // The action name is spelled as the plug-in expects it.
        callPlugin(activity, "saveNikcName", "[\"별님\"]");
        assertEquals("별님", preference.loadNickName());

        callPlugin(activity, "logout", "[]");
        assertEquals("", preference.loadMemKey());
        assertEquals("", preference.loadNickName());
        assertEquals("", preference.loadLoginId());
        assertEquals(0, alarms.getScheduledAlarms().size());
        assertEquals("", readConfig().getString("mem_key"));

        // an empty login id keeps the stored one; the user's alarm is scheduled again
        preference.saveLoginId("alice");
        callPlugin(activity, "login", "[\"mem2\",\"enc2\",\"\"]");
        assertEquals("alice", preference.loadLoginId());
        assertEquals(1, alarms.getScheduledAlarms().size());
    }

    @Test
    public void startAlarmListActivityOpensTheAlarmList() throws Exception {
        MainActivity activity = startMain();
        assertTrue(callPlugin(activity, "startAlarmListActivity", "[]"));
        assertEquals(AlarmListActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    /**
     * The result reaches the plug-in's callback only through receiveResult, which is why the test
     * hands it back by hand.
     */
    @Test
    public void startTimePickerAnswersThePickedTimeAndNothingOnCancel() throws Exception {
        MainActivity activity = startMain();
        List<PluginResult> results = new ArrayList<>();
        callPlugin(activity, "startTimePicker", "[\"25:07:30\"]", results);
        Intent pick = nextStarted(activity);
        TimePickerActivity picker = open(pick);
        android.widget.TimePicker timePicker = picker.findViewById(R.id.timePicker);
        // The argument "25:07:30" arrives in the picker as hour 0 and minute 7; the answer below
        // ends in 00 seconds.
        assertEquals(0, (int) timePicker.getCurrentHour());
        assertEquals(7, (int) timePicker.getCurrentMinute());

        timePicker.setCurrentHour(6);
        picker.findViewById(R.id.txtOk).performClick();
        Shadows.shadowOf(activity).receiveResult(pick, Shadows.shadowOf(picker).getResultCode(), Shadows.shadowOf(picker).getResultIntent());
        assertEquals(1, results.size());
        assertEquals("06:07:00", results.get(0).getStrMessage());

        // An empty time string starts the picker at 00:00.
        callPlugin(activity, "startTimePicker", "[\"\"]", results);
        pick = nextStarted(activity);
        assertEquals(0, pick.getIntExtra("hour", -1));
        assertEquals(0, pick.getIntExtra("minute", -1));
        picker = open(pick);
        picker.findViewById(R.id.txtCancel).performClick();
        Shadows.shadowOf(activity).receiveResult(pick, Shadows.shadowOf(picker).getResultCode(), Shadows.shadowOf(picker).getResultIntent());
        // Cancelling sends no plug-in result, so the list still holds only the first answer.
        assertEquals(1, results.size());
    }

    @Test
    public void otherAppsStartOnlyWhenInstalled() throws Exception {
        MainActivity activity = startMain();
        // The action is accepted even when the app is absent; it just starts nothing.
        assertTrue(callPlugin(activity, "startQubeApp", "[]"));
        assertNull(nextStarted(activity));

        installApp("net.garrafen.qube");
        installApp(SMART_LEARNING);
        callPlugin(activity, "startQubeApp", "[]");
        assertEquals("net.garrafen.qube", nextStarted(activity).getPackage());
        callPlugin(activity, "startSmartLearningApp", "[]");
        assertEquals(SMART_LEARNING, nextStarted(activity).getPackage());
    }

    @Test
    public void anUnknownActionIsRefused() throws Exception {
        // execute answers false for an action it does not handle.
        assertFalse(callPlugin(startMain(), "deleteEverything", "[]"));
    }
}
