/*
 * Shows the countdown screen for a running mock-test mode. initViews binds seven subject rows and
 * loads the running mode info off the main thread. initDefaultUI then stores it in
 * mRunningModeInfoVO, fills one row per odd-indexed subject entry and starts a timer aligned to
 * whole minutes. Each tick calls updateUI, which reports how many minutes remain until the next
 * start or end. The two buttons open confirmation dialogs, and a confirmed choice runs a
 * background task that either moves to the next subject and restarts the timer, or turns the mode
 * off and opens the alarm list.
 */
package net.garrafen.integralplanner.ui.act;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.garrafen.integral.R;
import net.garrafen.integralplanner.consts.AlarmSettingType;
import net.garrafen.integralplanner.consts.AlarmType;
import net.garrafen.integralplanner.consts.Const;
import net.garrafen.integralplanner.db.dbservice.AlarmDBService;
import net.garrafen.integralplanner.helper.ActivityHelper;
import net.garrafen.integralplanner.helper.AlarmHelper;
import net.garrafen.integralplanner.preference.AppPreference;
import net.garrafen.integralplanner.retrofit.request.AlarmVO;
import net.garrafen.integralplanner.ui.component.FontTextView;
import net.garrafen.integralplanner.ui.dialog.OnDialogClickListener;
import net.garrafen.integralplanner.ui.dialog.TwoBtnDialog;
import net.garrafen.integralplanner.utils.AsyncTaskLoadingBar;
import net.garrafen.integralplanner.vo.RunningModeInfoVO;

public class MockTestModeBlockActivity extends BaseTitleAppCompatActivity implements OnDialogClickListener {

    /**
     * Request codes passed to TwoBtnDialog so onClick(int, int) can tell which confirmation was
     * answered.
     */
    private final int REQ_CODE_NEXT_TEST = 1;
    private final int REQ_CODE_END_TEST = 2;

    private FontTextView txtTypeTitle;
    private FontTextView txtMessage;

    private List<LinearLayout> lnaRowLayoutList;
    private List<FontTextView> txtSubjectList;
    private List<FontTextView> txtTestTimeList;

    /**
     * The three arrays are read by the same index, so entry k of each belongs to row k; initViews
     * loops over the length of the first one.
     */
    private final int[] lnaRowLayoutResIdArray = {R.id.lnaRowLayout1, R.id.lnaRowLayout2, R.id.lnaRowLayout3, R.id.lnaRowLayout4, R.id.lnaRowLayout5, R.id.lnaRowLayout6, R.id.lnaRowLayout7};
    private final int[] txtSubjectResIdArray = {R.id.txtSubject1, R.id.txtSubject2, R.id.txtSubject3, R.id.txtSubject4, R.id.txtSubject5, R.id.txtSubject6, R.id.txtSubject7};
    private final int[] txtTestTimeResIdArray = {R.id.txtTestTime1, R.id.txtTestTime2, R.id.txtTestTime3, R.id.txtTestTime4, R.id.txtTestTime5, R.id.txtTestTime6, R.id.txtTestTime7};

    /**
     * Only one timer pair exists at a time: scheduleTimer cancels the previous one before creating
     * a new one, and onDestroy cancels the last.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;

    /**
     * Stays null until the background load finishes. updateUI and the click handlers read it
     * without a null check, so they rely on it being set first.
     */
    private RunningModeInfoVO mRunningModeInfoVO = null;

    final String END_STRING = "종료";
    final String START_STRING = "시작";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mock_test_mode_block);

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first onResume runs before SelectRunningModeInfoAsyncTask has delivered data, so the
        // refresh is left to initDefaultUI in that case.
        if(mRunningModeInfoVO != null){
            updateUI();
        }
    }

    private void initViews() {
        this.txtTypeTitle = findViewById(R.id.txtTypeTitle);
        this.txtMessage = findViewById(R.id.txtMessage);

        this.lnaRowLayoutList = new ArrayList<>();
        this.txtSubjectList = new ArrayList<>();
        this.txtTestTimeList = new ArrayList<>();

        for (int i = 0; i < this.lnaRowLayoutResIdArray.length; i++) {
            lnaRowLayoutList.add((LinearLayout) findViewById(this.lnaRowLayoutResIdArray[i]));
            txtSubjectList.add((FontTextView) findViewById(this.txtSubjectResIdArray[i]));
            txtTestTimeList.add((FontTextView) findViewById(this.txtTestTimeResIdArray[i]));
        }

        // Both buttons share mOnClickListener, which tells them apart by view id.
        findViewById(R.id.txtNextStart).setOnClickListener(mOnClickListener);
        findViewById(R.id.txtEndTest).setOnClickListener(mOnClickListener);

        SelectRunningModeInfoAsyncTask selectRunningModeInfoAsyncTask = new SelectRunningModeInfoAsyncTask(MockTestModeBlockActivity.this);
        selectRunningModeInfoAsyncTask.execute();
    }

    private void finishThisActivityAndStartAlarmListActivity() {
        // The stored running-mode info is reset before the broadcast and navigation, so it is
        // already cleared when the alarm list opens.
        AppPreference.getInstance(MockTestModeBlockActivity.this).saveCurrentRunningModeAlarmInfo(-1L, "", -1);
        // 실행 중인 모드 정보가 없으면 알람 해제 방송은 생략
        if (mRunningModeInfoVO != null) {
            AlarmHelper.getInstance().sendAlarmOffBroadCast(MockTestModeBlockActivity.this, mRunningModeInfoVO.getDeviceId(), mRunningModeInfoVO.getAlarmPk());
        }
        ActivityHelper.getInstance().startAlarmListActivityAndFinishActivity(MockTestModeBlockActivity.this);
    }

    private void initDefaultUI(RunningModeInfoVO runningModeInfoVO){
        mRunningModeInfoVO = runningModeInfoVO;

        AlarmVO alarmVO = AppPreference.getInstance(this).loadCurrentRunningModeAlarmInfo();
        // Only these two types set the title; any other type leaves the layout's own title text.
        if(alarmVO.getType() == AlarmType.MOCK_TEST_MODE){
            txtTypeTitle.setText("모의고사 모드");
        }else if(alarmVO.getType() == AlarmType.MY_MOCK_TEST_MODE) {
            txtTypeTitle.setText("내 모의고사 모드");
        }

        // Rows show only the odd-indexed entries: entry 1 fills row 0, entry 3 fills row 1, entry
        // 5 fills row 2, and even-indexed entries are skipped. Rows with no entry keep their
        // layout visibility.
        List<RunningModeInfoVO.SubjectInfoVO> infoArray = runningModeInfoVO.getSubjectInfoVOList();
        int setRowIndex = 0;
        for (int i = 1; i < infoArray.size(); i += 2) {
            RunningModeInfoVO.SubjectInfoVO infoVo = infoArray.get(i);
            lnaRowLayoutList.get(setRowIndex).setVisibility(View.VISIBLE);
            txtSubjectList.get(setRowIndex).setText(infoVo.getSubject());
            txtTestTimeList.get(setRowIndex).setText(String.valueOf(infoVo.getTestTime()));

            setRowIndex += 1;

        }

        // Delay up to the next whole minute: at 10:15:42.300, getOnTimeMinute gives 10:15:00.000,
        // and adding one minute gives 10:16:00.000, so the first tick comes 17.7 seconds later.
        long now = System.currentTimeMillis();
        long nextOnTime = getOnTimeMinute(now) + Const.MINUTE;
        scheduleTimer(nextOnTime - now);
    }

    private void scheduleTimer(long delay) {
        // A timer still running from an earlier schedule is stopped before it is replaced.
        cancelTimer();
        // Timer runs its task on its own background thread, so the view work is posted to the UI
        // thread.
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateUI();
                    }
                });
            }
        };

        mTimer = new Timer();
        // After the first delay the task repeats every Const.MINUTE until cancelTimer is called.
        mTimer.schedule(mTimerTask, delay, Const.MINUTE);

        // 처음은 바로한번 갱신해준다
        updateUI();
    }

    private void cancelTimer() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }

        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Truncates a timestamp to the start of its minute in the default time zone by zeroing seconds
     * and milliseconds.
     */
    private long getOnTimeMinute(long time) {
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(time);
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);
        return now.getTimeInMillis();
    }

    private void updateUI() {
        // Starts as the current time for the window search, then is replaced by the moment being
        // counted down to.
        long targetMillis = System.currentTimeMillis();

        List<RunningModeInfoVO.SubjectInfoVO> infoArray = mRunningModeInfoVO.getSubjectInfoVOList();
        String status = "";
        String subject = "";
        // Clears every highlight first, so only the row of the current ON_TIME entry ends up
        // selected.
        for (int index = 0; index < lnaRowLayoutList.size(); index++) {
            lnaRowLayoutList.get(index).setSelected(false);
        }
        for (int i = 0; i < infoArray.size(); i++) {
            RunningModeInfoVO.SubjectInfoVO infoVo = infoArray.get(i);

            // An entry is current when now lies in its half-open window, start <= now < end. The
            // first matching entry wins.
            if (infoVo.getStartMillis() <= targetMillis && infoVo.getEndMillis() > targetMillis) {
                int type = infoVo.getAlarmSettingType();
                if (type == AlarmSettingType.BEFORE) {
                    // During the BEFORE window the countdown points at entry 1, the first subject
                    // shown in the rows, and at its start time.
                    subject = infoArray.get(1).getSubject();
                    status = START_STRING;
                    targetMillis = infoArray.get(1).getStartMillis();
                    break;
                } else if (type == AlarmSettingType.ON_TIME) {
                    subject = infoVo.getSubject();
                    status = END_STRING;
                    targetMillis = infoVo.getEndMillis();
                    // Odd index i maps to row i / 2, matching the fill order in initDefaultUI:
                    // entry 5 highlights row 2.
                    int index = i / 2;
                    lnaRowLayoutList.get(index).setSelected(true);
                    break;
                } else if (type == AlarmSettingType.SUBJECT_END) {
                    // After a subject ends, the countdown targets the start of the next entry, so
                    // this reads entry i + 1.
                    infoVo = infoArray.get(i + 1);
                    subject = infoVo.getSubject();
                    status = START_STRING;
                    targetMillis = infoVo.getStartMillis();
                    break;
                } else if (type == AlarmSettingType.MODE_END) {
                    // MODE_END returns before the message update and the empty-subject check, so
                    // the screen keeps its last text and stays open.
                    return;
                }
                // 그 외 타입은 탐색 중단
                break;
            }
        }

        // Remaining time is turned into minutes by integer division plus one. With 2 minutes 30
        // seconds left this gives 2 + 1 = 3, and with exactly 2 minutes left it also gives 3.
        targetMillis = targetMillis - System.currentTimeMillis();
        long minute = (targetMillis / Const.MINUTE) + 1;

        // An empty subject means no entry covered the current time, or the matching entry had an
        // unhandled type. The mode is then treated as over and the screen is left.
        if (TextUtils.isEmpty(subject)) {
            finishThisActivityAndStartAlarmListActivity();
        } else {
            // The subject and the minute count are coloured through HTML font tags; status is
            // START_STRING or END_STRING.
            String message = "<font color='#007af3'>" + subject + "</font> 시험" + status + " <font color='#c71728'>" + minute + "</font>분 전";
            txtMessage.setText(Html.fromHtml(message));
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.txtEndTest:
                    // 종료
                    onEndTestClick();
                    break;
                case R.id.txtNextStart:
                    // 다음시작 및 종료
                    onNextStartClick();
                    break;
            }
        }
    };

    private void onNextStartClick(){
        // With size entries, the rows hold the size / 2 odd-indexed ones, so the last row is size
        // / 2 - 1: 8 entries give rows 0 to 3, and the last row is 3. When that row is highlighted
        // the current subject is the last one, so the button asks to end the test instead.
        int lastRowIndex = mRunningModeInfoVO.getSubjectInfoVOList().size() / 2;
        lastRowIndex -= 1;
        if(lnaRowLayoutList.get(lastRowIndex).isSelected()){
            // 종료
            onEndTestClick();
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putInt("request_code", REQ_CODE_NEXT_TEST);
        bundle.putString("dialog_message", "현재 진행 중인 시험은 종료되고\n다음 교시 영역 시험이 시작됩니다.");

        TwoBtnDialog twoBtnDialog = new TwoBtnDialog();
        twoBtnDialog.setArguments(bundle);
        twoBtnDialog.show(MockTestModeBlockActivity.this);
    }

    private void onEndTestClick(){
        Bundle bundle = new Bundle();
        bundle.putInt("request_code", REQ_CODE_END_TEST);
        bundle.putString("dialog_message", "현재 진행 중인 모의고사가 종료됩니다.");

        TwoBtnDialog twoBtnDialog = new TwoBtnDialog();
        twoBtnDialog.setArguments(bundle);
        twoBtnDialog.show(MockTestModeBlockActivity.this);
    }

    @Override
    public void onClick(int reqCode, int clickId) {
        // Only LEFT confirms; any other click id does nothing here.
        if(clickId == OnDialogClickListener.LEFT){
            if (reqCode == REQ_CODE_NEXT_TEST) {
                UpdateNextSubjectAsyncTask updateNextSubjectAsyncTask = new UpdateNextSubjectAsyncTask(MockTestModeBlockActivity.this);
                updateNextSubjectAsyncTask.execute(mRunningModeInfoVO);
            } else if (reqCode == REQ_CODE_END_TEST) {
                UpdateEndModeAsyncTask updateEndModeAsyncTask = new UpdateEndModeAsyncTask(MockTestModeBlockActivity.this);
                updateEndModeAsyncTask.execute(mRunningModeInfoVO);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        cancelTimer();
    }

    @Override
    public void onBackPressed() {
        // Back goes to the alarm list without clearing the saved running-mode info and without
        // sending the alarm-off broadcast, unlike finishThisActivityAndStartAlarmListActivity. The
        // timer is stopped in onDestroy.
        ActivityHelper.getInstance().startAlarmListActivityAndFinishActivity(MockTestModeBlockActivity.this);
    }

    /**
     * Loads the running mode info from the database in the background. A null result means no mode
     * is running, so the screen is left at once.
     */
    private class SelectRunningModeInfoAsyncTask extends AsyncTaskLoadingBar<Void, Void, RunningModeInfoVO> {
        public SelectRunningModeInfoAsyncTask(Activity activity) {
            super(activity);
        }

        @Override
        protected RunningModeInfoVO doInBackground(Void... voids) {
            return AlarmDBService.getInstance(mActivity).selectRunningModeInfo();
        }

        @Override
        protected void onPostExecute(RunningModeInfoVO runningModeInfoVO) {
            super.onPostExecute(runningModeInfoVO);
            if(runningModeInfoVO == null){
                finishThisActivityAndStartAlarmListActivity();
            }else{
                initDefaultUI(runningModeInfoVO);
            }
        }
    }

    /**
     * Turns the mode's alarm off in the database using only the device id and pk, then calls
     * reSetAlarmManagerInfo. Back on the UI thread it broadcasts the alarm-off and leaves the
     * screen.
     */
    private class UpdateEndModeAsyncTask extends AsyncTaskLoadingBar<RunningModeInfoVO, Void, RunningModeInfoVO>{
        public UpdateEndModeAsyncTask(Activity activity) {
            super(activity);
        }

        @Override
        protected RunningModeInfoVO doInBackground(RunningModeInfoVO... runningModeInfoVos) {
            RunningModeInfoVO runningModeInfoVO = runningModeInfoVos[0];

            AlarmVO alarmVo = new AlarmVO();
            alarmVo.setDeviceId(runningModeInfoVO.getDeviceId());
            alarmVo.setPk(runningModeInfoVO.getAlarmPk());

            AlarmDBService alarmDBService = AlarmDBService.getInstance(mActivity);
            alarmDBService.updateMockTestModeAlarmOff(alarmVo);
            alarmDBService.reSetAlarmManagerInfo();

            return runningModeInfoVO;
        }

        @Override
        protected void onPostExecute(RunningModeInfoVO runningModeInfoVO) {
            super.onPostExecute(runningModeInfoVO);
            AlarmHelper.getInstance().sendAlarmOffBroadCast(mActivity, runningModeInfoVO.getDeviceId(), runningModeInfoVO.getAlarmPk());
            finishThisActivityAndStartAlarmListActivity();
        }
    }

    /**
     * Asks the database to advance the mode to the next subject and keeps the info it returns.
     * onPostExecute swaps in that info and calls scheduleTimer(0), so ticks run at once and then
     * every minute from that moment, not on minute boundaries.
     */
    private class UpdateNextSubjectAsyncTask extends AsyncTaskLoadingBar<RunningModeInfoVO, Void, RunningModeInfoVO>{
        public UpdateNextSubjectAsyncTask(Activity activity) {
            super(activity);
        }

        @Override
        protected RunningModeInfoVO doInBackground(RunningModeInfoVO... runningModeInfoVos) {
            AlarmDBService alarmDBService = AlarmDBService.getInstance(mActivity);
            RunningModeInfoVO runningModeInfoVO = alarmDBService.updateNextMockTestMode(runningModeInfoVos[0]);
            alarmDBService.reSetAlarmManagerInfo();

            return runningModeInfoVO;
        }

        @Override
        protected void onPostExecute(RunningModeInfoVO runningModeInfoVO) {
            super.onPostExecute(runningModeInfoVO);

            mRunningModeInfoVO = runningModeInfoVO;
            scheduleTimer(0);
        }
    }
}
