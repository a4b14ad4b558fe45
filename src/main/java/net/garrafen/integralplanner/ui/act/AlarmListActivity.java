/*
 * Shows the stored alarms and launches the screens that create or delete them. A background task
 * loads the list from AlarmDBService at start, on a new intent, after an OK edit or delete result,
 * and on a reload broadcast. An OK registration result instead adds the returned alarm to the
 * adapter and scrolls to the top. A receiver registered in onCreate and removed in onDestroy can
 * also switch a single alarm off in the adapter. At creation, if the app is not the launcher app
 * and overlay drawing is refused on API 23 or later, a two-button dialog offers the system overlay
 * settings. If the permission is still missing on return, a delayed warning toast follows.
 */
package net.garrafen.integralplanner.ui.act;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.garrafen.integral.R;
import net.garrafen.integralplanner.consts.Const;
import net.garrafen.integralplanner.consts.Param;
import net.garrafen.integralplanner.db.dbservice.AlarmDBService;
import net.garrafen.integralplanner.retrofit.request.AlarmVO;
import net.garrafen.integralplanner.ui.adapter.AlarmAdapter;
import net.garrafen.integralplanner.ui.component.TitleBarView;
import net.garrafen.integralplanner.ui.dialog.OnDialogClickListener;
import net.garrafen.integralplanner.ui.dialog.TwoBtnDialog;
import net.garrafen.integralplanner.utils.AsyncTaskLoadingBar;
import net.garrafen.integralplanner.utils.DeviceExt;
import net.garrafen.integralplanner.utils.MyLogger;

public class AlarmListActivity extends BaseTitleAppCompatActivity implements
        OnDialogClickListener {
    /**
     * Every launch from this screen puts 1 under this key.
     */
    public static final String ALARM_SCREEN_TYPE = "type"; // 알람 화면 타입 구분할때

    private RecyclerView rclAlarmList;
    private AlarmAdapter mAlarmAdapter;
    private BroadcastReceiver mAlarmListReceiver;

    /**
     * All six create buttons share this code, for both detail and mode screens, so
     * onActivityResult handles their results alike.
     */
    private final static int REQUEST_CODE_SUCCESS_REG_ALARM = 1; // 알람 등록 성공Resultcode
    /**
     * An OK result on this code reloads the whole list from the database instead of patching one
     * item.
     */
    public final static int REQUEST_CODE_SUCCESS_UPDATE_ALARM = 2; // 알람 수정 성공Resultcode
    /**
     * Used by startAlarmDeleteActivity. AlarmDeleteActivity sets RESULT_OK after deleting, and
     * that triggers a reload here.
     */
    public final static int REQUEST_CODE_DELETE_ALARM = 3; // 알람 삭제 이동 ResultCode

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();

            switch (viewId) {
                case R.id.txtDefaultAlarm:
                    // The second argument is the alarm type sent to the detail screen: 1, 2 and 3
                    // for the default, wake-up and sleep buttons.
                    startDetailAlarmActivityForResult(AlarmDefaultActivity.class, 1,
                            REQUEST_CODE_SUCCESS_REG_ALARM);
                    break;
                case R.id.txtWakeUpAlarm:
                    startDetailAlarmActivityForResult(AlarmDefaultActivity.class, 2,
                            REQUEST_CODE_SUCCESS_REG_ALARM);
                    break;
                case R.id.txtSleepAlarm:
                    startDetailAlarmActivityForResult(AlarmDefaultActivity.class, 3,
                            REQUEST_CODE_SUCCESS_REG_ALARM);
                    break;
                case R.id.txtMockTestModeAlarm:
                    // Mode screens receive only the screen type, no alarm type.
                    startModeActivityForResult(AlarmMockTestModeActivity.class);
                    break;
                case R.id.txtRealModeAlarm:
                    startModeActivityForResult(AlarmRealModeActivity.class);
                    break;
                case R.id.txtMyMockTestModeAlarm:
                    startModeActivityForResult(AlarmMyMockTestModeActivity.class);
                    break;
            }
        }
    };
    /**
     * These codes must differ from the alarm codes 1 to 3, because onClick and onActivityResult
     * route on them.
     */
    private static final int REQ_CODE_OVERLAY_DIALOG = 100;
    private static final int REQ_CODE_OVERLAY_PERMISSION = 101;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_alarm_list);

        initViews();
        registerListener();
        initBroadcastReceiver();

        // Runs on every creation, so the dialog returns each time the screen is rebuilt while
        // overlay drawing is still refused.
        if (isRequiredOverlayPermission()) {
            showRequestOverLayPermissionDialog();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        MyLogger.e("onConfigurationChanged");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in initBroadcastReceiver, which onCreate always runs, so the
        // receiver is registered by this point.
        unregisterReceiver(mAlarmListReceiver);
    }

    private void startAlarmDeleteActivity() {
        Intent intent = new Intent(this, AlarmDeleteActivity.class);
        // The cast lets the list go in as a Serializable extra; it needs getList to return an
        // ArrayList.
        intent.putExtra(Param.Key.ALARM_VO_LIST, (ArrayList<AlarmVO>) mAlarmAdapter.getList());
        startActivityForResult(intent, REQUEST_CODE_DELETE_ALARM);
    }

    private void initViews() {
        // The title bar's left button opens the delete screen with the current list.
        mTitleBarView.setOnTitleLBtnClick(new TitleBarView.OnTitleLBtnClickListener() {
            @Override
            public void onClick() {
                startAlarmDeleteActivity();
            }
        });

        rclAlarmList = (RecyclerView) findViewById(R.id.rclAlarmList);
        ((SimpleItemAnimator) rclAlarmList.getItemAnimator()).setSupportsChangeAnimations(false);

        // Starts empty so the screen can draw before the background load fills it.
        mAlarmAdapter = new AlarmAdapter(this, new ArrayList<AlarmVO>());

        rclAlarmList.setLayoutManager(new LinearLayoutManager(this));
        rclAlarmList.setAdapter(mAlarmAdapter);
        rclAlarmList.setHasFixedSize(true);

        // Called last, after the adapter is attached, so the loaded list has somewhere to go.
        selectAlarmListAsyncTask();
    }

    private void selectAlarmListAsyncTask() {
        new SelectAlarmListAsyncTask(this)
                .execute();
    }

    private void registerListener() {
        findViewById(R.id.txtDefaultAlarm).setOnClickListener(mOnClickListener);
        findViewById(R.id.txtWakeUpAlarm).setOnClickListener(mOnClickListener);
        findViewById(R.id.txtSleepAlarm).setOnClickListener(mOnClickListener);
        findViewById(R.id.txtMockTestModeAlarm).setOnClickListener(mOnClickListener);
        findViewById(R.id.txtRealModeAlarm).setOnClickListener(mOnClickListener);
        findViewById(R.id.txtMyMockTestModeAlarm).setOnClickListener(mOnClickListener);
    }

    private void initBroadcastReceiver() {
        mAlarmListReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();

                // The filter admits only these two actions, so action matches one of the branches.
                if (action.equals(Const.ALARM_OFF_BROAD_CAST_ACTION_NAME)) {
                    AlarmVO alarmVO = (AlarmVO) intent.getSerializableExtra(Param.Key.ALARM_VO);
                    // Switches one alarm off in place from the serialized AlarmVO, without
                    // reloading the list.
                    mAlarmAdapter.convertAlarmOff(alarmVO);
                } else if (action.equals(Const.ALARM_LIST_RELOAD_BROAD_CAST_ACTION_NAME)) { // 알람 수정이후 오는
                    // 브로드
                    // 케스트 처리
                    new SelectAlarmListAsyncTask(AlarmListActivity.this).execute();
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Const.ALARM_OFF_BROAD_CAST_ACTION_NAME);
        intentFilter.addAction(Const.ALARM_LIST_RELOAD_BROAD_CAST_ACTION_NAME); // 알람 수정 받으면 그거 처리
        // The receiver lives from onCreate to onDestroy, so broadcasts update the list even while
        // another screen is on top. Only senders holding the app's signature permission reach it.
        registerReceiver(mAlarmListReceiver, intentFilter, getPackageName() + ".permission.ALARM_LIST", null);
    }

    /**
     * startDetailAlarmActivityForResult
     *
     * @param cls         activity to start
     * @param alarm_type  alarm type passed as "alarm_type"
     * @param request_cod request code for the result
     */
    private void startDetailAlarmActivityForResult(Class<?> cls, int alarm_type,
                                                   int request_cod) {

        Intent intent = new Intent(this, cls);
        // Screen type 1 is sent with every launch from this list. The alarm type follows under
        // ALARM_TYPE, and the request code comes back to onActivityResult.
        intent.putExtra(ALARM_SCREEN_TYPE, 1);
        intent.putExtra(Param.Key.ALARM_TYPE, alarm_type);
        startActivityForResult(intent, request_cod);
    }

    private void startModeActivityForResult(Class<?> cls) {

        Intent intent = new Intent(this, cls);
        intent.putExtra(ALARM_SCREEN_TYPE, 1);
        startActivityForResult(intent, REQUEST_CODE_SUCCESS_REG_ALARM);
    }

    private void onSuccessRegAlarmResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Expects the result intent to carry the new alarm under ALARM_VO whenever the result
            // is OK.
            AlarmVO alarmVO = (AlarmVO) data.getSerializableExtra(Param.Key.ALARM_VO);

            mAlarmAdapter.addAlarmVO(alarmVO);
            // Position 0 is the top of the list.
            rclAlarmList.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_SUCCESS_REG_ALARM) {
            onSuccessRegAlarmResult(resultCode, data);
        } else if (requestCode == REQUEST_CODE_SUCCESS_UPDATE_ALARM) {
            if (resultCode == RESULT_OK) {
                new SelectAlarmListAsyncTask(this).execute();
            }
        } else if (requestCode == REQUEST_CODE_DELETE_ALARM) {
            if (resultCode == RESULT_OK) {
                new SelectAlarmListAsyncTask(this).execute();
            }
        } else if (requestCode == REQ_CODE_OVERLAY_PERMISSION) {
            // Settings.canDrawOverlays exists only from API 23 (M), so below that nothing is
            // checked and no warning appears.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(this)) {
                    // Coming back from settings without the permission only warns; the request is
                    // not repeated.
                    toastPermissionWarning();
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A new intent delivered to the running screen reloads the list from the database.
        selectAlarmListAsyncTask();
    }

    /**
     * 시스템에 등록할 오버레이 권한 체크
     *
     * @return 권한 등록 필요하면 true, 불필요하면 false
     */
    private boolean isRequiredOverlayPermission() {
        // 런처앱이면, 허용 요청하지 않음.
        boolean isAppOnLaunchApp = DeviceExt.isAppOnLauncherApp(this);
        if (isAppOnLaunchApp) {
            return false;
        }

        // Before API 23 overlays need no runtime grant, so this returns false. From 23 on it
        // returns true only while drawing over other apps is refused.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                return true;
            }
        }
        return false;
    }

    private void showRequestOverLayPermissionDialog() {
        Bundle bundle = new Bundle();
        // onClick matches on this code to tell this dialog's buttons apart from any other
        // dialog's.
        bundle.putInt("request_code", REQ_CODE_OVERLAY_DIALOG);
        bundle.putString("dialog_message", getString(R.string.dialog_content_request_overlay_permission));

        TwoBtnDialog twoBtnDialog = new TwoBtnDialog();
        twoBtnDialog.setArguments(bundle);
        twoBtnDialog.show(this);
    }

    private void requestOverLayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Opens the system overlay page for this package; the return lands in onActivityResult
            // under REQ_CODE_OVERLAY_PERMISSION.
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, REQ_CODE_OVERLAY_PERMISSION);
        }
    }

    @Override
    public void onClick(int requestCode, int type) {
        if (requestCode == REQ_CODE_OVERLAY_DIALOG) {
            // Left opens the settings page, right only warns that alarms will not work, and any
            // other type does nothing.
            if (type == OnDialogClickListener.LEFT) requestOverLayPermission();
            else if (type == OnDialogClickListener.RIGHT)
                Toast.makeText(this, getString(R.string.message_alarm_will_not_worked), Toast.LENGTH_SHORT)
                        .show();
        }
    }

    private void toastPermissionWarning() {
        // The warning is posted 1000 ms later through a Handler built on the thread that runs
        // onActivityResult.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AlarmListActivity.this, getString(R.string.message_alarm_will_not_worked), Toast.LENGTH_SHORT)
                        .show();
            }
        }, 1000);
    }
    /**
     * Each run replaces the adapter's whole list with what selectAlarmVOList returns.
     */
    private class SelectAlarmListAsyncTask extends AsyncTaskLoadingBar<Void, Void, List<AlarmVO>> {
        public SelectAlarmListAsyncTask(Activity activity) {
            super(activity);
        }

        @Override
        protected List<AlarmVO> doInBackground(Void... args) {
            // The database read runs in the background.
            return AlarmDBService.getInstance(AlarmListActivity.this).selectAlarmVOList();
        }

        @Override
        protected void onPostExecute(List<AlarmVO> alarmVOArrayList) {
            super.onPostExecute(alarmVOArrayList);
            // super.onPostExecute runs first, then the new list is set on the adapter.
            mAlarmAdapter.setList(alarmVOArrayList);
        }
    }
}
