/*
 * Lets the user create or edit a mock-test alarm: an exam name, up to seven subject and minute
 * pairs, an exam day, start time, break length, notice method and lead time. initModeViews binds
 * the seven row fields and, for a new alarm, builds a baseline VO from the date and time tags. For
 * an edit, selectModeInfo loads the stored alarm on a background task, and initModifiedUI fills
 * the screen and makes the loaded VO the baseline. onInsertOrUpdateAlarmInfoClick validates in a
 * fixed order, builds an AlarmVO from the screen and passes it to a background task that saves it,
 * re-registers alarms and returns it to the caller. isModifiedValue compares the current screen
 * against the baseline VO.
 */
package net.garrafen.integralplanner.ui.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;

import java.util.Calendar;

import net.garrafen.integral.R;
import net.garrafen.integralplanner.consts.AlarmScreenType;
import net.garrafen.integralplanner.consts.AlarmType;
import net.garrafen.integralplanner.consts.Bool;
import net.garrafen.integralplanner.consts.DBSyncType;
import net.garrafen.integralplanner.consts.Param;
import net.garrafen.integralplanner.db.dbservice.AlarmDBService;
import net.garrafen.integralplanner.helper.ActivityHelper;
import net.garrafen.integralplanner.helper.AlarmHelper;
import net.garrafen.integralplanner.helper.EditTextHelper;
import net.garrafen.integralplanner.helper.SoftKeyboardHelper;
import net.garrafen.integralplanner.retrofit.request.AlarmVO;
import net.garrafen.integralplanner.retrofit.request.MyMockTestModeVO;
import net.garrafen.integralplanner.ui.component.FontEditText;
import net.garrafen.integralplanner.ui.component.FontTextView;
import net.garrafen.integralplanner.utils.AsyncTaskLoadingBar;
import net.garrafen.integralplanner.utils.ToastManager;
import net.garrafen.integralplanner.vo.IDate;
import net.garrafen.integralplanner.vo.ITime;

/**
 * Reads the inherited views and state (txtDate, txtTime, txtMinAgoArray, txtBreakTimeMinArray, the
 * sound, vibration and flash toggles, mScreenType and mAlarmVO), since none of them are declared
 * here.
 */
public class AlarmMyMockTestModeActivity extends BaseModeActivity {
    /**
     * Inclusive range, in minutes, for one subject's test time. Both are public, so code outside
     * this class can check entries against them.
     */
    public static final int MIN_MINUTE = 1;
    public static final int MAX_MINUTE = 999;
    /**
     * Baseline that isModifiedValue compares the screen against. For INSERT it holds only the
     * start time and exam day set in initModeViews. For an edit, initModifiedUI replaces it with
     * the VO loaded from the database.
     */
    private MyMockTestModeVO mDefaultMyMockTestModeVO;
    // 시험명
    private FontEditText edtExamName;
    // 과목
    private FontEditText[] edtSubjectArray;
    // 시험시간
    private FontEditText[] edtTestTimeArray;
    /**
     * Only the clear icon is handled, and it empties just the exam name. Clicks from any other
     * view id fall through and do nothing.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imgDeleteText:
                    edtExamName.setText("");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain every view id that initModeViews looks up, or findViewById
        // returns null and the casts and listener calls there fail.
        setContentView(R.layout.activity_alarm_my_mock_test_mode);
    }

    @Override
    protected void initModeViews() {
        // The inherited txtTime and txtDate must carry ITime and IDate tags by the time the INSERT
        // branch below reads them.
        super.initModeViews();
        EditTextHelper editTextHelper = EditTextHelper.getInstance();
        edtExamName = (FontEditText) findViewById(R.id.edtExamName);
        // 시험명 글자 수 체크
        edtExamName.addTextChangedListener(editTextHelper.getWordCountCheckTextWatcher(this, 10, edtExamName));
        findViewById(R.id.imgDeleteText).setOnClickListener(mOnClickListener);
        // Position i in this array and in edtTestTimeIds forms one row, so subject i is always
        // checked, saved and compared together with test time i.
        int[] edtSubjectIds = new int[]{R.id.edtSubject1, R.id.edtSubject2, R.id.edtSubject3, R.id.edtSubject4, R
                .id.edtSubject5, R
                .id.edtSubject6, R.id.edtSubject7};
        int[] edtTestTimeIds = new int[]{R.id.edtTestTime1, R.id.edtTestTime2, R.id.edtTestTime3,
                R.id.edtTestTime4, R.id
                .edtTestTime5, R.id.edtTestTime6, R.id.edtTestTime7};
        // The size 7 matches the two id arrays and the VO's subject1..7 and testTime1..7 fields.
        // Adding a row means changing all of them together.
        edtSubjectArray = new FontEditText[7];
        edtTestTimeArray = new FontEditText[7];
        for (int i = 0; i < 7; i++) {
            edtSubjectArray[i] = (FontEditText) findViewById(edtSubjectIds[i]);
            // 영역/모의고사 글자 수 체크
            edtSubjectArray[i].addTextChangedListener(editTextHelper.getWordCountCheckTextWatcher
                    (this, 10, edtSubjectArray[i]));
            // Only digits pass the NumberFilter, so getTestTime can parse the text without further
            // checks.
            edtTestTimeArray[i] = (FontEditText) findViewById(edtTestTimeIds[i]);
            // 시간 최소, 최대 필터 설정
            edtTestTimeArray[i].setFilters(new InputFilter[]{new NumberFilter(this)});
        }
        // 신규 등록일 경우 초기 값 설정
        if (mScreenType == AlarmScreenType.INSERT) {
            // Only the start time and exam day are set on this baseline. The other fields keep
            // whatever a new MyMockTestModeVO starts with, and isModifiedValue compares against
            // those defaults.
            mDefaultMyMockTestModeVO = new MyMockTestModeVO();
            // 시작시간 설정
            ITime iTime = (ITime) txtTime.getTag();
            // For example, hour 7 and minute 5 give "07:05". getMyMockTestModeVO and
            // isModifiedValue build the string in the same format, so plain string equality works.
            mDefaultMyMockTestModeVO.setStartTime(String.format("%02d:%02d", iTime.getHour(), iTime.getMinute()));
            // 시험일 설정
            IDate iDate = (IDate) txtDate.getTag();
            // The +1 is needed because IDate's month is zero-based, and checkTime passes it to
            // Calendar.set unchanged. A month of 0 and day 5 give "-01-05" after the year.
            mDefaultMyMockTestModeVO.setExamDay(String.format("%d-%02d-%02d", iDate.getYear(), iDate.getMonth() + 1,
                    iDate.getDay()));
        }
    }

    @Override
    public void selectModeInfo(AlarmVO alarmVO) {
        // Loads the alarm off the UI thread. The fields are filled only later, in
        // SelectAlarmInfoAsyncTask.onPostExecute.
        new SelectAlarmInfoAsyncTask(this).execute(alarmVO);
    }

    /**
     * A time of 0 or less leaves the field empty. This mirrors getTestTime, which reads an empty
     * field as 0, so an unused row comes back unchanged.
     */
    private void setTestTime(FontEditText editText, int time) {
        if (time > 0) {
            editText.setText(String.valueOf(time));
        }
    }

    private void initModifiedUI() {
        // mAlarmVO is null when the database lookup found nothing. The screen is then left as
        // initModeViews set it.
        if (mAlarmVO == null) {
            return;
        }
        MyMockTestModeVO myMockTestModeVO = mAlarmVO.getType6();
        // From here on, the loaded values are the baseline that edits are measured against.
        mDefaultMyMockTestModeVO = myMockTestModeVO;
        edtExamName.setText(myMockTestModeVO.getTestName());
        edtSubjectArray[0].setText(myMockTestModeVO.getSubject1());
        edtSubjectArray[1].setText(myMockTestModeVO.getSubject2());
        edtSubjectArray[2].setText(myMockTestModeVO.getSubject3());
        edtSubjectArray[3].setText(myMockTestModeVO.getSubject4());
        edtSubjectArray[4].setText(myMockTestModeVO.getSubject5());
        edtSubjectArray[5].setText(myMockTestModeVO.getSubject6());
        edtSubjectArray[6].setText(myMockTestModeVO.getSubject7());
        setTestTime(edtTestTimeArray[0], myMockTestModeVO.getTestTime1());
        setTestTime(edtTestTimeArray[1], myMockTestModeVO.getTestTime2());
        setTestTime(edtTestTimeArray[2], myMockTestModeVO.getTestTime3());
        setTestTime(edtTestTimeArray[3], myMockTestModeVO.getTestTime4());
        setTestTime(edtTestTimeArray[4], myMockTestModeVO.getTestTime5());
        setTestTime(edtTestTimeArray[5], myMockTestModeVO.getTestTime6());
        setTestTime(edtTestTimeArray[6], myMockTestModeVO.getTestTime7());
        // 날짜
        initModifiedDate(myMockTestModeVO.getExamDay());
        // 시간
        initModifiedTime(myMockTestModeVO.getStartTime());
        // 중간휴식
        initModifiedBreakTime(myMockTestModeVO.getBreakTime());
        // 알림방법
        initModifiedNoticeType(myMockTestModeVO.getNoticeType());
        // 지정시작
        initModifiedBeforeTime(myMockTestModeVO.getBeforeTime());
    }

    /**
     * A row is valid when its subject and its minutes are both blank or both filled. If only one
     * is filled, a prompt is shown, the keyboard opens on the blank field and the method returns
     * false. For example, subject "Math" with no minutes focuses the minutes field.
     */
    private boolean checkSubjectAndTestTimeText(FontEditText edtSubject, FontEditText edtTestTime) {
        String subjectText = edtSubject.getText().toString();
        String testTimeText = edtTestTime.getText().toString();
        if (TextUtils.isEmpty(subjectText) && TextUtils.isEmpty(testTimeText)) {
            return true;
        }
        // 값이 두개다 존재하거나
        else if (!TextUtils.isEmpty(subjectText) && !TextUtils.isEmpty(testTimeText)) {
            return true;
        }
        // 하나만 빈 값일때
        else {
            if (TextUtils.isEmpty(subjectText)) {
                showToast("\uc601\uc5ed/\ubaa8\uc758\uace0\uc0ac\ub97c \uc785\ub825\ud574 \uc8fc\uc138\uc694.");
                SoftKeyboardHelper.getInstance().showSoftKeyboard(this, edtSubject);
            } else {
                showToast("\uc2dc\uac04(\ubd84)\uc744 \uc785\ub825\ud574 \uc8fc\uc138\uc694.");
                SoftKeyboardHelper.getInstance().showSoftKeyboard(this, edtTestTime);
            }
            return false;
        }
    }

    /**
     * 지정시작 시간을 뺀 알람 시간이 현재 시간 이후가 아니면 false
     */
    private boolean checkTime() {
        // Builds the alarm moment from the date and time tags with seconds set to 0. It then moves
        // that moment back by the first selected lead-time option. For example, a 09:00 start with
        // a selected tag of "10" is compared as 08:50. If no option is selected, the start time
        // itself is compared with now.
        IDate iDate = (IDate) txtDate.getTag();
        ITime iTime = (ITime) txtTime.getTag();
        long currentMills = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.set(iDate.getYear(), iDate.getMonth(), iDate.getDay(), iTime.getHour(), iTime.getMinute(), 0);
        for (FontTextView fontTextView : txtMinAgoArray) {
            // 지정 시간 분전 선택
            if (fontTextView.isSelected()) {
                // The tag holds the lead time as a decimal string. Negating it makes Calendar.add
                // move the time backwards.
                int min = -Integer.valueOf(fontTextView.getTag().toString());
                calendar.add(Calendar.MINUTE, min);
                break;
            }
        }
        // 현재 시간보다 큰지 비교
        return calendar.getTimeInMillis() > currentMills;
    }

    /**
     * 화면 입력 값을 VO에 저장
     *
     * @param noticeType 알람 설정시 설정한 알림방법 형식 값
     */
    private MyMockTestModeVO getMyMockTestModeVO(int noticeType) {
        // Starts from a new VO, so if no break or lead-time option is selected, those fields keep
        // their defaults.
        MyMockTestModeVO myMockTestModeVO = new MyMockTestModeVO();
        myMockTestModeVO.setNoticeType(noticeType);
        myMockTestModeVO.setTestName(edtExamName.getText().toString());
        for (FontTextView fontTextView : txtBreakTimeMinArray) {
            // 중간휴식 선택
            if (fontTextView.isSelected()) {
                // Only the first selected break option is used, parsed from its tag string.
                myMockTestModeVO.setBreakTime(Integer.valueOf(fontTextView.getTag().toString()));
                break;
            }
        }
        for (FontTextView fontTextView : txtMinAgoArray) {
            // 지정시작 선택
            if (fontTextView.isSelected()) {
                myMockTestModeVO.setBeforeTime(Integer.valueOf(fontTextView.getTag().toString()));
                break;
            }
        }
        // 시작시간 설정
        ITime iTime = (ITime) txtTime.getTag();
        // The string formats match initModeViews and isModifiedValue, so a saved VO compares equal
        // to an unchanged screen.
        myMockTestModeVO.setStartTime(String.format("%02d:%02d", iTime.getHour(), iTime.getMinute()));
        // 시험일 설정
        IDate iDate = (IDate) txtDate.getTag();
        myMockTestModeVO.setExamDay(String.format("%d-%02d-%02d", iDate.getYear(), iDate.getMonth() + 1, iDate
                .getDay()));
        myMockTestModeVO.setSubject1(edtSubjectArray[0].getText().toString());
        myMockTestModeVO.setSubject2(edtSubjectArray[1].getText().toString());
        myMockTestModeVO.setSubject3(edtSubjectArray[2].getText().toString());
        myMockTestModeVO.setSubject4(edtSubjectArray[3].getText().toString());
        myMockTestModeVO.setSubject5(edtSubjectArray[4].getText().toString());
        myMockTestModeVO.setSubject6(edtSubjectArray[5].getText().toString());
        myMockTestModeVO.setSubject7(edtSubjectArray[6].getText().toString());
        // Blank minute fields are stored as 0, which setTestTime later shows as an empty field.
        myMockTestModeVO.setTestTime1(getTestTime(edtTestTimeArray[0]));
        myMockTestModeVO.setTestTime2(getTestTime(edtTestTimeArray[1]));
        myMockTestModeVO.setTestTime3(getTestTime(edtTestTimeArray[2]));
        myMockTestModeVO.setTestTime4(getTestTime(edtTestTimeArray[3]));
        myMockTestModeVO.setTestTime5(getTestTime(edtTestTimeArray[4]));
        myMockTestModeVO.setTestTime6(getTestTime(edtTestTimeArray[5]));
        myMockTestModeVO.setTestTime7(getTestTime(edtTestTimeArray[6]));
        return myMockTestModeVO;
    }

    /**
     * 시험 시간 정수 값을 받아온다. 비어 있으면 0
     */
    private int getTestTime(FontEditText editText) {
        // A blank field gives 0 instead of letting Integer.valueOf fail on an empty string.
        if (TextUtils.isEmpty(editText.getText().toString())) {
            return 0;
        }
        int time = Integer.valueOf(editText.getText().toString());
        return time;
    }

    /**
     * 과목을 1개 이상 등록했는지 아니면 과목 순서를 잘 입력했는지 체크하기
     * <p>
     * 입력된 과목이 없으면 첫번째 과목을 입력하라고 요청한다.
     * <p>
     * 마지막으로 입력된 과목 앞에 빈 과목이 있으면 순서대로 입력하라고 알리고 그 칸으로 포커스를 이동시킨다.
     */
    private boolean checkSubjectOrder() {
        // First scans backwards to find the last filled subject, then checks every slot before it
        // for gaps. For example, if slots 1 and 3 are filled and slot 2 is empty, maxIndex is 2,
        // the forward loop stops at i = 1, and focus moves to slot 2. If every slot is blank,
        // focus goes to the first one.
        int maxIndex = -1;
        // 과목을 1개 이상 등록했는지 아니면 과목 순서를 잘 입력했는지 체크하기
        for (int i = edtSubjectArray.length - 1; i >= 0; i--) {
            String subjectText = edtSubjectArray[i].getText().toString();
            if (!TextUtils.isEmpty(subjectText)) {
                // 가장 큰 index
                maxIndex = i;
                break;
            }
        }
        // 1개 이상만 등록되었는지 체크
        if (maxIndex == -1) {
            showToast("'\uc601\uc5ed/\ubaa8\uc758\uace0\uc0ac' \ub97c 1\uac1c \uc774\uc0c1 \ub4f1\ub85d\ud574 \uc8fc\uc138\uc694");
            SoftKeyboardHelper.getInstance().requestFocus(edtSubjectArray[0]);
            return false;
        }
        for (int i = 0; i < maxIndex; i++) {
            String subjectText = edtSubjectArray[i].getText().toString();
            if (TextUtils.isEmpty(subjectText)) {
                showToast("'\uc601\uc5ed/\ubaa8\uc758\uace0\uc0ac' \ub97c \uc21c\uc11c\ub300\ub85c \uc785\ub825\ud574 \uc8fc\uc138\uc694.");
                SoftKeyboardHelper.getInstance().requestFocus(edtSubjectArray[i]);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onInsertOrUpdateAlarmInfoClick() {
        // Checks run in this order: exam name, subject order, subject and minute pairing, then the
        // future-time check. Each failure shows a prompt, moves focus and returns before anything
        // is saved.
        String alarmName = edtExamName.getText().toString();
        // 알람 명을 확인한다.
        if (TextUtils.isEmpty(alarmName)) {
            showToast("\uc2dc\ud5d8\uba85\uc744 \uc785\ub825\ud574 \uc8fc\uc138\uc694");
            SoftKeyboardHelper.getInstance().showSoftKeyboard(this, edtExamName);
            return;
        }
        // 과목을 1개 이상 등록했는지 아니면 과목 순서를 잘 입력했는지 체크하기
        if (!checkSubjectOrder()) {
            return;
        }
        // 과목과 시험시간 값 확인 : 양쪽 다 없거나, 둘다 있어야 정상로직으로 태움.
        for (int i = 0; i < edtSubjectArray.length; i++) {
            if (checkSubjectAndTestTimeText(edtSubjectArray[i], edtTestTimeArray[i]) == false) {
                return;
            }
        }
        // 날짜와 시간 확인.
        if (!checkTime()) {
            showToast("\ud604\uc7ac\uc2dc\uac04 \uc774\ud6c4\ub9cc \uc124\uc815 \uac00\ub2a5\ud569\ub2c8\ub2e4.");
            SoftKeyboardHelper.getInstance().requestFocus(txtTime);
            return;
        }
        // 값 AlarmVO객체
        AlarmVO alarmVO = new AlarmVO();
        // A saved or edited alarm is always switched on, whatever its previous state was.
        alarmVO.setIsOn(Bool.TRUE);
        alarmVO.setType(AlarmType.MY_MOCK_TEST_MODE);
        // 알림방법 설정
        int noticeType = AlarmHelper.getInstance().getAlarmNoticeType(txtSound.isSelected(), txtVibration
                .isSelected(), txtFlash.isSelected());
        alarmVO.setNoticeType(noticeType);
        alarmVO.setType6(getMyMockTestModeVO(noticeType));
        // 신규 등록인경우에만 셋팅한다.(신규 등록시에만 pk와 deviceId -1 또는 "" 로 셋팅해준다.)
        if (AlarmScreenType.INSERT == mScreenType) {
            alarmVO.setSyncType(DBSyncType.INSERT);
            // For any screen type other than INSERT or UPDATE, the sync type, device id and pk are
            // left unset.
            alarmVO.setDeviceId("");
            alarmVO.setPk(-1L);
        }
        // 수정인 경우에는 같은 pk, deviceId 를 가져가야한다.
        else if (AlarmScreenType.UPDATE == mScreenType) {
            alarmVO.setSyncType(DBSyncType.UPDATE);
            alarmVO.setDeviceId(mAlarmVO.getDeviceId());
            alarmVO.setPk(mAlarmVO.getPk());
        }
        // 요청
        new InsertOrUpdateMyMockTestModeAlarm(this).execute(alarmVO);
    }

    /**
     * Shows the message through ToastManager directly instead of showToast. Nothing in this class
     * calls it.
     */
    public void showTestTimeErrorToast() {
        ToastManager.getInstance(this).show("1\ubd84 ~ 999\ubd84 \uc0ac\uc774\ub85c \uc785\ub825 \uac00\ub2a5\ud569\ub2c8\ub2e4.");
    }

    @Override
    protected boolean isModifiedValue() {
        // 시험일 변경 유무
        IDate iDate = (IDate) txtDate.getTag();
        // Rebuilt in the same format used when the baseline was made, so an unchanged date
        // compares equal.
        String examDay = String.format("%d-%02d-%02d", iDate.getYear(), iDate.getMonth() + 1, iDate.getDay());
        if (!mDefaultMyMockTestModeVO.getExamDay().equals(examDay)) {
            return true;
        }
        // 알람명과, 과목 값 변경 유무
        String[] originSubjectNames = new String[]{
                mDefaultMyMockTestModeVO.getTestName(),
                mDefaultMyMockTestModeVO.getSubject1(),
                mDefaultMyMockTestModeVO.getSubject2(),
                mDefaultMyMockTestModeVO.getSubject3(),
                mDefaultMyMockTestModeVO.getSubject4(),
                mDefaultMyMockTestModeVO.getSubject5(),
                mDefaultMyMockTestModeVO.getSubject6(),
                mDefaultMyMockTestModeVO.getSubject7()
        };
        // Index 0 is the exam name and indexes 1 to 7 are the subjects, in the same order as
        // originSubjectNames.
        String[] newSubjectNames = new String[]{edtExamName.getText().toString(),
                edtSubjectArray[0].getText().toString(),
                edtSubjectArray[1].getText().toString(),
                edtSubjectArray[2].getText().toString(),
                edtSubjectArray[3].getText().toString(),
                edtSubjectArray[4].getText().toString(),
                edtSubjectArray[5].getText().toString(),
                edtSubjectArray[6].getText().toString()};
        for (int i = 0; i < originSubjectNames.length; i++) {
            if (!originSubjectNames[i].equals(newSubjectNames[i])) {
                return true;
            }
        }
        // 과목별 시험시간 값 변경 유무
        int[] originTestTimes = new int[]{
                mDefaultMyMockTestModeVO.getTestTime1(),
                mDefaultMyMockTestModeVO.getTestTime2(),
                mDefaultMyMockTestModeVO.getTestTime3(),
                mDefaultMyMockTestModeVO.getTestTime4(),
                mDefaultMyMockTestModeVO.getTestTime5(),
                mDefaultMyMockTestModeVO.getTestTime6(),
                mDefaultMyMockTestModeVO.getTestTime7()
        };
        // Blank fields read as 0 through getTestTime, so an empty row matches a baseline time of
        // 0.
        int[] newTestTimes = new int[7];
        newTestTimes[0] = getTestTime(edtTestTimeArray[0]);
        newTestTimes[1] = getTestTime(edtTestTimeArray[1]);
        newTestTimes[2] = getTestTime(edtTestTimeArray[2]);
        newTestTimes[3] = getTestTime(edtTestTimeArray[3]);
        newTestTimes[4] = getTestTime(edtTestTimeArray[4]);
        newTestTimes[5] = getTestTime(edtTestTimeArray[5]);
        newTestTimes[6] = getTestTime(edtTestTimeArray[6]);
        for (int i = 0; i < originTestTimes.length; i++) {
            if (originTestTimes[i] != newTestTimes[i]) {
                return true;
            }
        }
        // 시작 시간
        ITime iTime = (ITime) txtTime.getTag();
        String startTime = String.format("%02d:%02d", iTime.getHour(), iTime.getMinute());
        if (!mDefaultMyMockTestModeVO.getStartTime().equals(startTime)) {
            return true;
        }
        // 중간휴식 시간
        int breakTime = 0;
        for (FontTextView fontTextView : txtBreakTimeMinArray) {
            // 중간휴식 시간 체크
            if (fontTextView.isSelected()) {
                breakTime = Integer.valueOf(fontTextView.getTag().toString());
                break;
            }
        }
        if (mDefaultMyMockTestModeVO.getBreakTime() != breakTime) {
            return true;
        }
        // 알림방법 체크
        int noticeType = AlarmHelper.getInstance().getAlarmNoticeType(txtSound.isSelected(), txtVibration
                .isSelected(),
                txtFlash.isSelected());
        if (mDefaultMyMockTestModeVO.getNoticeType() != noticeType) {
            return true;
        }
        // 지정시작 시간 선택 체크
        int beforeTime = 0;
        for (FontTextView fontTextView : txtMinAgoArray) {
            // 지정시작 시간 체크
            if (fontTextView.isSelected()) {
                beforeTime = Integer.valueOf(fontTextView.getTag().toString());
                break;
            }
        }
        return mDefaultMyMockTestModeVO.getBeforeTime() != beforeTime;
    }

    /**
     * 알람 정보 가져오기
     */
    private class SelectAlarmInfoAsyncTask extends AsyncTaskLoadingBar<AlarmVO, Void, AlarmVO> {
        public SelectAlarmInfoAsyncTask(Activity activity) {
            super(activity);
        }

        @Override
        protected AlarmVO doInBackground(AlarmVO... params) {
            AlarmVO alarmVO = params[0];
            // The stored row is looked up by the passed alarm's device id together with its pk.
            return AlarmDBService.getInstance(mActivity).selectMyMockTestModeReg(alarmVO.getDeviceId(),
                    alarmVO.getPk());
        }

        @Override
        protected void onPostExecute(AlarmVO alarmVO) {
            super.onPostExecute(alarmVO);
            // Runs on the UI thread, so it is safe to assign mAlarmVO here and then fill the
            // views.
            mAlarmVO = alarmVO;
            initModifiedUI();
        }
    }

    /**
     * Saves the alarm in the background, then either reports a conflict or closes the screen with
     * the saved alarm as the result.
     */
    private class InsertOrUpdateMyMockTestModeAlarm extends AsyncTaskLoadingBar<AlarmVO, Void, AlarmVO> {
        public InsertOrUpdateMyMockTestModeAlarm(Activity activity) {
            super(activity);
        }

        @Override
        protected AlarmVO doInBackground(AlarmVO... params) {
            AlarmDBService alarmDBService = AlarmDBService.getInstance(mActivity);
            // A null result means the write was rejected. onPostExecute treats that as an
            // overlapping alarm.
            AlarmVO alarmVO = alarmDBService.insertOrUpdateMyMockTestModeAlarm(params[0]);
            if (alarmVO != null) {
                // 알람 매니저에 등록한다.
                alarmDBService.reSetAlarmManagerInfo();
            }
            return alarmVO;
        }

        @Override
        protected void onPostExecute(AlarmVO alarmVO) {
            super.onPostExecute(alarmVO);
            if (alarmVO == null) {
                // The screen stays open so the user can change the time. The argument 4 is passed
                // to the helper as given.
                AlarmHelper.getInstance().showOverlapAlarmToast(AlarmMyMockTestModeActivity.this, 4);
                return;
            }
            // 등록 메세지 띄우고 화면 닫기
            showToast(AlarmHelper.getInstance().getRegAlarmMessage(alarmVO.getSetAlarmMillis()));
            Intent intent = new Intent();
            // The saved VO, carrying the values the database stored, goes back to the calling
            // activity with RESULT_OK before the activity finishes.
            intent.putExtra(Param.Key.ALARM_VO, alarmVO);
            setResult(Activity.RESULT_OK, intent);
            ActivityHelper.getInstance().finishActivity(mActivity);
        }
    }
}
