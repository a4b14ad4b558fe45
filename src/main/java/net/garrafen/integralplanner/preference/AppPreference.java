/*
 * Keeps the app's login and runtime settings in one private SharedPreferences file, through a
 * SharedPreferenceHelper built once from the application context. Each setting has a string key
 * and a save/load pair, and each load falls back to a default when the key was never saved. The
 * login id is also cached in a static field that saveLoginId, loadLoginId and getLoginId share. A
 * reset through OnResetListener blanks login fields and the FCM token by saving empty strings
 * rather than removing keys.
 */
package net.garrafen.integralplanner.preference;

import android.content.Context;
import android.text.TextUtils;

import net.garrafen.integralplanner.consts.Const;
import net.garrafen.integralplanner.retrofit.request.AlarmVO;

/*
 * 앱 실행과 관련된 환경 저장 클래스
 */
public class AppPreference implements OnResetListener {

    private final static String PREF_NAME = "appPreference";

    private SharedPreferenceHelper mHelper;

    /**
     * These strings are the stored key names; renaming one leaves values saved under the old name
     * unreachable.
     */
    private final String PASS_MEM_ID = "pass_mem_id";
    private final String PASS_PACKAGE = "pass_package";

    private final String MEM_KEY = "mem_key";
    private final String ENC_KEY = "enc_key";

    private final String NICK_NAME = "nick_name";
    private final String LOGIN_ID = "login_id";
    private final static String FCM_TOKEN = "fcm_token";
    private final static String DEVICE_ID = "device_id";

    private final String IS_FIRST_LAUNCH = "is_first_launch";

    private final String DISPLAY_ACTIVITY_NAME = "display_activity_name";

    private final String CURRENT_RUNNING_MODE_ALARM_PK = "current_running_mode_alarm_pk";
    private final String CURRENT_RUNNING_MODE_DEVICE_ID = "current_running_mode_device_id";
    private final String CURRENT_RUNNING_MODE_TYPE = "current_running_mode_type";

    private static AppPreference sInstance = null;
    /**
     * Null until saveLoginId or loadLoginId runs, so getLoginId returns null before either call.
     */
    private static String sLoginId;

    private AppPreference(final Context context) {
        mHelper = SharedPreferenceHelper.newInstance(context, PREF_NAME);
    }

    public static AppPreference getInstance(final Context context) {
        if (null == sInstance) {
            synchronized (AppPreference.class) {
                if (null == sInstance) {
                    // The application context is kept so the singleton holds no Activity; a
                    // context passed on later calls is ignored.
                    sInstance = new AppPreference(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    public void savePassMemId(final String content) {
        mHelper.save(PASS_MEM_ID, content);
    }

    public String loadPassMemId() {
        return mHelper.loadString(PASS_MEM_ID, "");
    }

    public void savePassPackage(final String content) {
        mHelper.save(PASS_PACKAGE, content);
    }

    public String loadPassPackage() {
        return mHelper.loadString(PASS_PACKAGE, "");
    }

    public void saveMemKey(final String content) {
        mHelper.save(MEM_KEY, content);
    }

    public String loadMemKey() {
        return mHelper.loadString(MEM_KEY, "");
    }

    public void saveEncKey(final String content) {
        mHelper.save(ENC_KEY, content);
    }

    public String loadEncKey() {
        return mHelper.loadString(ENC_KEY, "");
    }

    public void saveNickName(final String content) {
        mHelper.save(NICK_NAME, content);
    }

    public String loadNickName() {
        return mHelper.loadString(NICK_NAME, "");
    }

    public void saveLoginId(final String content) {
        mHelper.save(LOGIN_ID, content);
        // Keeps the cache in step with storage so loadLoginId and getLoginId see the new value at
        // once.
        sLoginId = content;
    }

    public String loadLoginId() {
        // An empty cache triggers a read. After clearLoginInfo stores "", the key exists, so the
        // read returns "" rather than the default. The default applies only when no login id was
        // ever saved.
        if (TextUtils.isEmpty(sLoginId)) {
            sLoginId = mHelper.loadString(LOGIN_ID, Const.DEF_LOGIN_USER_ID);
        }
        return sLoginId;
    }

    public void saveFcmToken(final String content) {
        mHelper.save(FCM_TOKEN, content);
    }

    public String loadFcmToken() {
        return mHelper.loadString(FCM_TOKEN, "");
    }

    public void saveDeviceId(final String content) {
        mHelper.save(DEVICE_ID, content);
    }

    public String loadDeviceId() {
        // Fixed fallback used when no device id has been saved.
        return mHelper.loadString(DEVICE_ID, "empty201901281419");
    }

    public void saveIsFirstLaunch(final boolean value) {
        mHelper.save(IS_FIRST_LAUNCH, value);
    }

    public boolean loadIsFirstLaunch() {
        // Defaults to true, so a fresh install counts as a first launch until false is saved.
        return mHelper.loadBoolean(IS_FIRST_LAUNCH, true);
    }

    public void saveDisplayActivityName(final String content) {
        mHelper.save(DISPLAY_ACTIVITY_NAME, content);
    }

    public String loadDisplayActivityName() {
        return mHelper.loadString(DISPLAY_ACTIVITY_NAME, "");
    }

    public void saveCurrentRunningModeAlarmInfo(final long alarmPk, final String deviceId, final int type) {
        // save chooses putLong, putString and putInt from the boxed types, so each value must be
        // loaded with the matching typed method; the three values are committed one at a time.
        mHelper.save(CURRENT_RUNNING_MODE_ALARM_PK, alarmPk);
        mHelper.save(CURRENT_RUNNING_MODE_DEVICE_ID, deviceId);
        mHelper.save(CURRENT_RUNNING_MODE_TYPE, type);
    }

    public AlarmVO loadCurrentRunningModeAlarmInfo() {
        AlarmVO vo = new AlarmVO();
        // The -1 and "" defaults mark that no alarm info was saved.
        vo.setPk(mHelper.loadLong(CURRENT_RUNNING_MODE_ALARM_PK, -1l));
        vo.setDeviceId(mHelper.loadString(CURRENT_RUNNING_MODE_DEVICE_ID, ""));
        vo.setType(mHelper.loadInt(CURRENT_RUNNING_MODE_TYPE, -1));
        return vo;
    }

    @Override
    public void onClearPreference() {
        clearLoginInfo();
        saveFcmToken("");
    }

    /**
     * Saving empty strings instead of removing the keys means later loads return "", not their
     * defaults; saveLoginId also empties the cache.
     */
    public void clearLoginInfo(){
        saveMemKey("");
        saveEncKey("");
        saveNickName("");
        saveLoginId("");
    }

    /**
     * Reads only the cache and never touches storage.
     */
    public static String getLoginId() {
        return sLoginId;

    }
}
