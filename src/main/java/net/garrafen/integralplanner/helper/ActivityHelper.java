/*
 * Wraps Activity navigation behind a lazily created singleton: plain start, start-for-result and
 * start-then-finish helpers, plus fixed routes to the main screen, the alarm list and the mode
 * block screens. The block routes load the currently running mode's alarm from AppPreference,
 * treat type -1 as no running mode, and otherwise pick the block screen that matches the alarm
 * type.
 */
package net.garrafen.integralplanner.helper;

import android.app.Activity;
import android.content.Intent;

import net.garrafen.integral.MainActivity;
import net.garrafen.integralplanner.consts.AlarmType;
import net.garrafen.integralplanner.preference.AppPreference;
import net.garrafen.integralplanner.retrofit.request.AlarmVO;
import net.garrafen.integralplanner.ui.act.AlarmListActivity;
import net.garrafen.integralplanner.ui.act.MockTestModeBlockActivity;
import net.garrafen.integralplanner.ui.act.RealModeBlockActivity;

public class ActivityHelper {

    private static ActivityHelper sInstance;

    public static ActivityHelper getInstance() {
        if (sInstance == null) {
            synchronized (ActivityHelper.class) {
                if (sInstance == null) {
                    sInstance = new ActivityHelper();
                }
            }
        }

        return sInstance;
    }

    private ActivityHelper() {
    }

    /**
     * Builds an explicit Intent for the class and delegates to the Intent overload.
     */
    public void startActivity(Activity activity, Class cls) {
        startActivity(activity, new Intent(activity, cls));
    }

    public void startActivityForResult(Activity activity, Class cls, int requestCode) {
        startActivityForResult(activity, new Intent(activity, cls), requestCode);
    }

    public void startActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }

    public void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    public void finishActivity(Activity activity) {
        activity.finish();
    }

    public void startActivityAndFinishActivity(Activity activity, Class cls) {
        startActivityAndFinishActivity(activity, new Intent(activity, cls));
    }

    public void startActivityAndFinishActivity(Activity activity, Intent intent) {
        startActivity(activity, intent);
        finishActivity(activity);
    }

    public void startMainActivity(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        // REORDER_TO_FRONT brings a MainActivity already in the task to the front instead of
        // stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        activity.startActivity(intent);
    }

    public void startAlarmListActivity(Activity activity){

        Intent intent = new Intent(activity, AlarmListActivity.class);
        // SINGLE_TOP reuses the alarm list when it is already on top instead of creating another
        // one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        activity.startActivity(intent);
    }

    public void startAlarmListActivityAndFinishActivity(Activity activity) {
        startAlarmListActivity(activity);
        finishActivity(activity);
    }

    /**
     * 실모드, 모의고사모드 차단 액티비티 체크
     * 1. 현재 액티비티가 블럭액티비티가 아니고
     * 2. 실모드, 모의고사모드 여부 체크 -> 일 경우 -> 해당 모드에 따른 블럭 엑티비티 실행
     */
    @Deprecated
    public void checkBlockActivity(Activity activity) {
        // Skipped when already on a block screen, so a block screen does not launch another on top
        // of itself.
        if (!(activity instanceof MockTestModeBlockActivity) && !(activity instanceof RealModeBlockActivity)) {
            AlarmVO alarmVO = AppPreference.getInstance(activity).loadCurrentRunningModeAlarmInfo();
            // Type -1 means no mode is running, and nothing is launched.
            if (alarmVO.getType() != -1) {
                // 차단 Activity 실행
                startBlockActivity(activity,alarmVO);
            }
        }
    }

    public void startBlockActivityAndFinishActivity(Activity activity){
        // The caller is finished whether or not a block screen was started.
        startBlockActivity(activity);
        finishActivity(activity);
    }

    /**
     * Returns true only when a running mode was found and its block screen launched, so callers
     * can decide whether to go on.
     */
    public boolean startBlockActivity(Activity activity){
        AlarmVO alarmVO = AppPreference.getInstance(activity).loadCurrentRunningModeAlarmInfo();
        if (alarmVO.getType() != -1) {
            // 차단 Activity 실행
            startBlockActivity(activity,alarmVO);
            return true;
        }
        return false;
    }

    /**
     * 알림 타입에 따른 차단 화면을 실행한다.
     */
    public void startBlockActivity(Activity activity, AlarmVO alarmVO) {
        Class cls;
        // Both mock test types share one block screen, while real mode has its own.
        switch(alarmVO.getType()) {
            case AlarmType.MOCK_TEST_MODE:
            case AlarmType.MY_MOCK_TEST_MODE:
                cls = MockTestModeBlockActivity.class;
                break;
            case AlarmType.REAL_MODE:
                cls = RealModeBlockActivity.class;
                break;
            default:
                cls = null;
                break;
        }

        Intent intent = new Intent(activity, cls);
        // REORDER_TO_FRONT brings an existing block screen forward rather than opening a
        // duplicate.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        getInstance().startActivity(activity, intent);
    }
}
