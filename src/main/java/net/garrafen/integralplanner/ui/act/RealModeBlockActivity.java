/*
 * Shows a blocking screen while a running mock-test mode is active. A background task loads the
 * running mode's info from the database. A timer aligned to the start of each wall-clock minute
 * then refreshes a message with the current or next subject and the minutes left, and highlights
 * the matching class row. When no subject covers the current time, or the user confirms ending the
 * test, the saved running-mode info is reset, an alarm-off broadcast is sent and the alarm list
 * replaces this screen. mRunningModeInfoVO is set only after loading finishes, so onResume and
 * updateUI depend on that load.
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

public class RealModeBlockActivity extends BaseTitleAppCompatActivity implements OnDialogClickListener {

    /**
     * Row views are indexed by the ON_TIME subject count minus one: the first ON_TIME subject
     * highlights row 1 and the seventh highlights row 7.
     */
    private final int[] lnaRowLayoutResIdArray =
            new int[]{
                    R.id.lnaRowLayout1,
                    R.id.lnaRowLayout2,
                    R.id.lnaRowLayout3,
                    R.id.lnaRowLayout4,
                    R.id.lnaRowLayout5,
                    R.id.lnaRowLayout6,
                    R.id.lnaRowLayout7
            };

    private FontTextView txtMessage;
    private List<LinearLayout> lnaRowLayoutList;
    private FontTextView txtFourClassesTitle;
    private View viewFourClassesLine1;
    private View viewFourClassesLine2;
    private View viewFourClassesLine3;

    private Timer mTimer;
    private TimerTask mTimerTask;

    /**
     * Null until SelectRunningModeInfoAsyncTask delivers a non-null result; updateUI dereferences
     * it without checking, so its callers must wait for the load.
     */
    private RunningModeInfoVO mRunningModeInfoVO = null;

    /**
     * Passed to TwoBtnDialog and matched again in onClick(int, int) to recognise the end-test
     * confirmation.
     */
    private final int REQ_CODE_END_TEST = 1;
    final String END_STRING = "종료";
    final String START_STRING = "시작";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_mode_block);

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Skips the first resume, which runs before the background load has set the info; later
        // resumes redraw at once instead of waiting for the next timer tick.
        if (mRunningModeInfoVO != null) {
            updateUI();
        }
    }

    private void initViews() {
        txtMessage = (FontTextView) findViewById(R.id.txtMessage);

        lnaRowLayoutList = new ArrayList<>();
        for (int i = 0; i < lnaRowLayoutResIdArray.length; i++) {
            lnaRowLayoutList.add((LinearLayout) findViewById(lnaRowLayoutResIdArray[i]));
        }

        txtFourClassesTitle = (FontTextView) findViewById(R.id.txtFourClassesTitle);
        viewFourClassesLine1 = findViewById(R.id.viewFourClassesLine1);
        viewFourClassesLine2 = findViewById(R.id.viewFourClassesLine2);
        viewFourClassesLine3 = findViewById(R.id.viewFourClassesLine3);
        findViewById(R.id.txtEndTest).setOnClickListener(mOnClickListener);

        // Loading runs off the UI thread; onPostExecute then either closes the screen or starts
        // the timer.
        new SelectRunningModeInfoAsyncTask(this).execute();
    }

    private void finishThisActivityAndStartAlarmListActivity() {
        // Overwrites the stored running-mode alarm info with -1, an empty string and -1 before
        // leaving.
        AppPreference.getInstance(this).saveCurrentRunningModeAlarmInfo(-1L, "", -1);

        // The info is still null when the load returned nothing, so the broadcast is sent only
        // once the device id and alarm pk are known.
        if (mRunningModeInfoVO != null) {
            AlarmHelper.getInstance().sendAlarmOffBroadCast(this, mRunningModeInfoVO.getDeviceId(), mRunningModeInfoVO.getAlarmPk());
        }

        ActivityHelper.getInstance().startAlarmListActivityAndFinishActivity(this);
    }

    private void initDefaultUI(RunningModeInfoVO runningModeInfoVO) {
        mRunningModeInfoVO = runningModeInfoVO;

        long currentTimeMillis = System.currentTimeMillis();
        // The delay runs until the next whole minute. At 10:15:42.300 the floor is 10:15:00.000
        // and 42,300 ms have passed, so the first tick fires after Const.MINUTE minus 42,300 ms
        // and then every Const.MINUTE.
        scheduleTimer(Const.MINUTE - (currentTimeMillis - getOnTimeMinute(currentTimeMillis)));
    }

    /**
     * Each call creates a fresh Timer. Ticks run on the timer's thread and hop to the UI thread
     * through runOnUiThread, because updateUI touches views. The direct updateUI call fills the
     * screen without waiting for the first tick.
     */
    private void scheduleTimer(long delay) {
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
        mTimer.schedule(mTimerTask, delay, Const.MINUTE);

        updateUI();
    }

    /**
     * Nulls both fields after cancelling, so a second call does nothing. It is called from
     * onDestroy so that ticks stop once the screen is gone.
     */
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
     * Truncates to the start of the minute in the default time zone by zeroing seconds and
     * milliseconds.
     */
    private long getOnTimeMinute(long currentTimeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTimeMillis);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Takes the first subject whose start-to-end range contains now. During a BEFORE, PRELIMINARY
     * or SUBJECT_END entry it shows the next ON_TIME subject and the minutes until its start.
     * During an ON_TIME entry it shows that subject and the minutes until its end, and highlights
     * its row. If no entry matches, subject stays empty and the screen closes.
     */
    private void updateUI() {
        String subject = "";
        long time = System.currentTimeMillis();
        long currentTimeMillis = System.currentTimeMillis();
        String timeOnOff = "";

        List<RunningModeInfoVO.SubjectInfoVO> subjectInfoVOList = mRunningModeInfoVO.getSubjectInfoVOList();

        // Counts the ON_TIME entries up to and including the matching one, giving the 1-based row
        // to highlight.
        int count = 0;
        // Clears the previous tick's highlights and re-enables all separator lines before the new
        // match is applied.
        for (int i = 0; i < lnaRowLayoutList.size(); i++) {
            lnaRowLayoutList.get(i).setSelected(false);
        }
        txtFourClassesTitle.setSelected(false);
        viewFourClassesLine1.setEnabled(true);
        viewFourClassesLine2.setEnabled(true);
        viewFourClassesLine3.setEnabled(true);

        for (int i = 0; i < subjectInfoVOList.size(); i++) {
            RunningModeInfoVO.SubjectInfoVO subjectInfoVO = subjectInfoVOList.get(i);

            int alarmSettingType = subjectInfoVO.getAlarmSettingType();

            if (alarmSettingType == AlarmSettingType.ON_TIME) {
                count++;
            }

            // Start is inclusive and end is exclusive, so at a shared boundary the earlier subject
            // no longer matches and the later one does.
            if (subjectInfoVO.getStartMillis() <= currentTimeMillis && subjectInfoVO.getEndMillis() > currentTimeMillis) {
                if (alarmSettingType == AlarmSettingType.BEFORE
                        || alarmSettingType == AlarmSettingType.PRELIMINARY
                        || alarmSettingType == AlarmSettingType.SUBJECT_END) {

                    // The search starts at i itself, but that entry is not ON_TIME, so it takes
                    // the first later ON_TIME entry, or the list's last entry if none follows.
                    subjectInfoVO = getNextOnTimeSubject(subjectInfoVOList, i);
                    subject = subjectInfoVO.getSubject();
                    time = subjectInfoVO.getStartMillis();
                    timeOnOff = START_STRING;
                } else if (alarmSettingType == AlarmSettingType.ON_TIME) {
                    subject = subjectInfoVO.getSubject();
                    time = subjectInfoVO.getEndMillis();
                    timeOnOff = END_STRING;
                    updateRowLayout(count);
                }
                break;
            }
        }

        long diffMillis = time - System.currentTimeMillis();
        // Integer division rounds down and the +1 rounds up. With Const.MINUTE at 60,000 ms,
        // 90,000 ms left gives 1 + 1 = 2, and exactly 60,000 ms also gives 2.
        long diffMin = (diffMillis / Const.MINUTE) + 1;

        String msg;
        // An empty subject means no entry covers the current time, so the mode is over and the
        // screen closes without drawing a message.
        if (TextUtils.isEmpty(subject)) {
            finishThisActivityAndStartAlarmListActivity();
            return;
        } else {
            //subject : #FF007af3, diffMin : #FFc71728
            msg = "<font color='#007af3'>" + TextUtils.htmlEncode(subject) + "</font> 시험" + timeOnOff + " <font color='#c71728'>" + diffMin + "</font>분 전";
        }

        // Html.fromHtml renders the font tags built above; because the subject went through
        // htmlEncode, characters such as < in it appear literally.
        txtMessage.setText(Html.fromHtml(msg));
    }

    /**
     * Returns the first ON_TIME entry at or after currentIndex; if none remains, it falls back to
     * the list's last entry, whatever its type.
     */
    private RunningModeInfoVO.SubjectInfoVO getNextOnTimeSubject(List<RunningModeInfoVO.SubjectInfoVO> subjectInfoVOList, int currentIndex) {
        for (int i = currentIndex; i < subjectInfoVOList.size(); i++) {
            if (subjectInfoVOList.get(i).getAlarmSettingType() == AlarmSettingType.ON_TIME) {
                return subjectInfoVOList.get(i);
            }
        }

        return subjectInfoVOList.get(subjectInfoVOList.size() - 1);
    }

    private void updateRowLayout(int count) {
        lnaRowLayoutList.get(count - 1).setSelected(true);
        if (count == 4 || count == 5 || count == 6) {
            txtFourClassesTitle.setSelected(true);

            if (count == 4) {
                viewFourClassesLine2.setEnabled(false);
                viewFourClassesLine3.setEnabled(false);
            } else if (count == 5) {
                viewFourClassesLine1.setEnabled(false);
                viewFourClassesLine3.setEnabled(false);
            } else if (count == 6) {
                viewFourClassesLine1.setEnabled(false);
                viewFourClassesLine2.setEnabled(false);
            }
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.txtEndTest:
                    onEndTestClick();
                    break;
            }
        }
    };

    /**
     * Only asks for confirmation; the test actually ends in onClick(int, int) when the dialog
     * reports its left button.
     */
    private void onEndTestClick() {
        Bundle bundle = new Bundle();
        bundle.putInt("request_code", REQ_CODE_END_TEST);
        bundle.putString("dialog_message", "현재 진행 중인 모의고사가 종료됩니다.");

        TwoBtnDialog twoBtnDialog = new TwoBtnDialog();
        twoBtnDialog.setArguments(bundle);
        twoBtnDialog.show(RealModeBlockActivity.this);
    }

    /**
     * Only the LEFT button with REQ_CODE_END_TEST acts; any other combination does nothing here.
     */
    @Override
    public void onClick(int requestCode, int buttonId) {
        switch (buttonId) {
            case OnDialogClickListener.LEFT:
                switch (requestCode) {
                    case REQ_CODE_END_TEST:
                        new UpdateEndModeAsyncTask(RealModeBlockActivity.this)
                                .execute(mRunningModeInfoVO);
                        break;
                }
                break;
        }
    }

    /**
     * Reads the running-mode info on a background thread; a null result means no mode is running,
     * so the screen closes instead of starting the timer.
     */
    private class SelectRunningModeInfoAsyncTask extends AsyncTaskLoadingBar<Void, Void, RunningModeInfoVO> {

        public SelectRunningModeInfoAsyncTask(Activity activity) {
            super(activity);
        }

        @Override
        protected RunningModeInfoVO doInBackground(Void... params) {
            AlarmDBService alarmDBService = AlarmDBService.getInstance(mActivity);

            return alarmDBService.selectRunningModeInfo();
        }

        @Override
        protected void onPostExecute(RunningModeInfoVO runningModeInfoVO) {
            super.onPostExecute(runningModeInfoVO);
            if(runningModeInfoVO == null) {
                finishThisActivityAndStartAlarmListActivity();
                return;
            }

            initDefaultUI(runningModeInfoVO);
        }
    }

    /**
     * In the background it marks the mock-test alarm off in the database and calls
     * reSetAlarmManagerInfo. Then, on the UI thread, it sends the alarm-off broadcast and leaves
     * the screen.
     */
    private class UpdateEndModeAsyncTask extends AsyncTaskLoadingBar<RunningModeInfoVO, Void, RunningModeInfoVO> {

        public UpdateEndModeAsyncTask(Activity activity) {
            super(activity);
        }

        @Override
        protected RunningModeInfoVO doInBackground(RunningModeInfoVO... params) {
            RunningModeInfoVO runningModeInfoVO = params[0];

            AlarmVO alarmVO = new AlarmVO();
            alarmVO.setDeviceId(runningModeInfoVO.getDeviceId());
            alarmVO.setPk(runningModeInfoVO.getAlarmPk());

            AlarmDBService alarmDBService = AlarmDBService.getInstance(mActivity);
            alarmDBService.updateMockTestModeAlarmOff(alarmVO);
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

    @Override
    protected void onDestroy() {
        super.onDestroy();

        cancelTimer();
    }

    /**
     * Goes straight to the alarm list without resetting the saved running-mode info or sending the
     * broadcast that finishThisActivityAndStartAlarmListActivity performs.
     */
    @Override
    public void onBackPressed() {
        ActivityHelper.getInstance().startAlarmListActivityAndFinishActivity(this);
    }
}
