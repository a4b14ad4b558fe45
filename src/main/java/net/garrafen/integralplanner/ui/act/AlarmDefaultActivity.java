/*
 * Lets the user create or edit a default, wake-up or sleep alarm, chosen by the intent's
 * alarm-type extra, and saves it through AlarmDBService on background tasks. onCreate binds the
 * views, then initValues either fills insert defaults or starts SelectDefaultAlarmAsyncTask, whose
 * result fills the form through initModifiedUI. For wake-up and sleep alarms a further task loads
 * which weekdays other alarms already use and locks those buttons. Selection state is held in the
 * views themselves (selected and enabled flags plus tags), and getAlarmDefVO reads it back when
 * saving. mDefaultAlarmVO is the baseline isModifiedValue compares against on back press, and a
 * save returns the stored AlarmVO as the activity result.
 */
package net.garrafen.integralplanner.ui.act;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TimePicker;

import net.garrafen.integral.R;
import net.garrafen.integralplanner.consts.AlarmRepeatType;
import net.garrafen.integralplanner.consts.AlarmNoticeType;
import net.garrafen.integralplanner.consts.AlarmScreenType;
import net.garrafen.integralplanner.consts.AlarmType;
import net.garrafen.integralplanner.consts.Bool;
import net.garrafen.integralplanner.consts.DBSyncType;
import net.garrafen.integralplanner.consts.Param;
import net.garrafen.integralplanner.db.dbservice.AlarmDBService;
import net.garrafen.integralplanner.helper.ActivityHelper;
import net.garrafen.integralplanner.helper.AlarmHelper;
import net.garrafen.integralplanner.helper.DateHelper;
import net.garrafen.integralplanner.helper.EditTextHelper;
import net.garrafen.integralplanner.helper.SoftKeyboardHelper;
import net.garrafen.integralplanner.retrofit.request.AlarmDefVO;
import net.garrafen.integralplanner.retrofit.request.AlarmVO;
import net.garrafen.integralplanner.ui.component.FontEditText;
import net.garrafen.integralplanner.ui.component.FontTextView;
import net.garrafen.integralplanner.ui.dialog.OnDialogClickListener;
import net.garrafen.integralplanner.ui.dialog.TwoBtnDialog;
import net.garrafen.integralplanner.utils.AsyncTaskLoadingBar;
import net.garrafen.integralplanner.utils.MyLogger;
import net.garrafen.integralplanner.vo.ITime;

/**
 * Implements OnDialogClickListener so the confirmation dialog shown by onBackPressed reports its
 * pressed button back to onClick.
 */
public class AlarmDefaultActivity extends BaseTitleAppCompatActivity implements OnDialogClickListener {

    // 알람 타입
    private int mAlarmType;
    // 수정 대상 VO
    private AlarmVO mAlarmVO;

    /**
     * Alarm name; initValues prefills it per alarm type (cleared in update mode), and an empty
     * value blocks saving.
     */
    private FontEditText edtText;
    // 반복
    private FontTextView txtMon, txtTues, txtWednes, txtThurs, txtFri, txtSat, txtSun;
    // 시간
    private FontTextView txtTime;
    // 알림방법
    private FontTextView txtSound, txtVibration, txtFlash;
    // 반복안함, 5분후, 10분후, 15분후, 20분후
    private FontTextView[] txtAfterMin;
    // 횟수
    private FontTextView[] txtRepeatCountArray;

    /**
     * Save button; in update mode its label is switched to the edit-complete text.
     */
    private FontTextView txtRegisterOrModify;

    /**
     * Request code for TimePickerActivity, matched in onActivityResult; it shares the value 1 with
     * REQ_CODE_BACK_PRESSED, but that one only travels through the dialog callback, so the two
     * never meet.
     */
    private int REQUEST_CODE_SELECTED_TIME_PICKER = 1;

    /**
     * Per-weekday in-use flags from SelectSelectedWeekInfoAsyncTask, Sunday first (index 0 Sunday
     * to 6 Saturday). It stays null for default alarms and until that task finishes, and while
     * null the overlap check in onInsertOrUpdateAlarmInfoClick is skipped.
     */
    private int[] mWeekInfoArray;

    /**
     * Baseline for isModifiedValue: in insert mode a fresh AlarmVO with SOUND notice and the
     * prefilled name and time, in update mode the loaded AlarmVO itself; in both its type1 slot
     * holds the AlarmDefVO compared against.
     */
    private AlarmVO mDefaultAlarmVO;

    /**
     * AlarmScreenType taken from the "type" extra, -1 when absent; decides whether saving inserts
     * or updates and how the form is first filled.
     */
    private int mScreenType;

    /**
     * Applies the same hour window as onTimePickerActivityResult: wake-up accepts hours 5 to 11,
     * sleep accepts 21 to 23 and 0 to 2 (hour 3 is refused, 2 and 21 pass). A refused hour shows
     * the range toast and reopens the picker instead of updating txtTime.
     */
    private TimePickerDialog.OnTimeSetListener onTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            if (mAlarmType == AlarmType.WAKE_UP) {
                if (hourOfDay < 5 || hourOfDay > 11) {
                    showToast("[기상시간] 오전 5:00 ~ 오전 11:59");
                    onTimeClick();
                    return;
                }

            } else if (mAlarmType == AlarmType.SLEEP) {
                if (hourOfDay > 2 && hourOfDay < 21) {
                    showToast("[취침시간] 오후 9:00 ~ 오전 02:59");
                    onTimeClick();
                    return;
                }
            }
            ITime time = new ITime(hourOfDay, minute);
            AlarmHelper.getInstance().setTime(time, txtTime);
        }
    };

    /**
     * One shared click handler dispatching by view id. Weekday buttons toggle their own selected
     * flag; each notice-type button passes itself first to AlarmHelper.selectedNoticeType,
     * followed by the other two; interval and count buttons go through group-selection helpers.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.txtTime:
                    onTimeClick();
                    break;
                case R.id.txtMon:
                case R.id.txtTues:
                case R.id.txtWednes:
                case R.id.txtThurs:
                case R.id.txtFri:
                case R.id.txtSat:
                case R.id.txtSun:
                    view.setSelected(!view.isSelected());
                    break;
                case R.id.txtSound:
                    AlarmHelper.getInstance().selectedNoticeType(txtSound, txtVibration, txtFlash);
                    break;
                case R.id.txtVibration:
                    AlarmHelper.getInstance().selectedNoticeType(txtVibration, txtSound, txtFlash);
                    break;
                case R.id.txtFlash:
                    AlarmHelper.getInstance().selectedNoticeType(txtFlash, txtSound, txtVibration);
                    break;
                case R.id.txtAfterMin_0:
                case R.id.txtAfterMin_5:
                case R.id.txtAfterMin_10:
                case R.id.txtAfterMin_15:
                case R.id.txtAfterMin_20:
                    // Interval buttons also enable or clear the repeat-count group, so they go
                    // through the local wrapper rather than straight to AlarmHelper.selectedView.
                    selectedRepeatTimeView(view, txtAfterMin);
                    break;
                case R.id.txtRepeatCount_1:
                case R.id.txtRepeatCount_2:
                case R.id.txtRepeatCount_3:
                    AlarmHelper.getInstance().selectedView(view, txtRepeatCountArray);
                    break;
                case R.id.txtRegisterOrModify: // 등록 or 수정완료
                    onInsertOrUpdateAlarmInfoClick();
                    break;
                case R.id.txtCancel:
                    onBackPressed();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default_alarm);
        // initView must run first, because initValues and registerListener dereference the view
        // fields and the tagged arrays it builds.
        initView();
        initValues();
        registerListener();
    }

    /**
     * Android calls this only for configuration changes the activity declares it handles itself;
     * here it just logs, leaving the form state as it is.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        MyLogger.e("onConfigurationChanged");
    }

    private void initView() {
        edtText = (FontEditText) findViewById(R.id.edtText);
        txtMon = (FontTextView) findViewById(R.id.txtMon);
        txtTues = (FontTextView) findViewById(R.id.txtTues);
        txtWednes = (FontTextView) findViewById(R.id.txtWednes);
        txtThurs = (FontTextView) findViewById(R.id.txtThurs);
        txtFri = (FontTextView) findViewById(R.id.txtFri);
        txtSat = (FontTextView) findViewById(R.id.txtSat);
        txtSun = (FontTextView) findViewById(R.id.txtSun);
        txtTime = (FontTextView) findViewById(R.id.txtTime);
        txtSound = (FontTextView) findViewById(R.id.txtSound);
        txtVibration = (FontTextView) findViewById(R.id.txtVibration);
        txtFlash = (FontTextView) findViewById(R.id.txtFlash);

        // Each interval button's tag is its delay in minutes; getAlarmDefVO, initModifiedUI,
        // selectedRepeatTimeView and isModifiedValue read these tags back, with tag 0 meaning no
        // repeat.
        txtAfterMin = new FontTextView[5];
        txtAfterMin[0] = (FontTextView) findViewById(R.id.txtAfterMin_0);
        txtAfterMin[0].setTag(0);

        txtAfterMin[1] = (FontTextView) findViewById(R.id.txtAfterMin_5);
        txtAfterMin[1].setTag(5);

        txtAfterMin[2] = (FontTextView) findViewById(R.id.txtAfterMin_10);
        txtAfterMin[2].setTag(10);

        txtAfterMin[3] = (FontTextView) findViewById(R.id.txtAfterMin_15);
        txtAfterMin[3].setTag(15);

        txtAfterMin[4] = (FontTextView) findViewById(R.id.txtAfterMin_20);
        txtAfterMin[4].setTag(20);

        // Repeat-count tags hold the count 1 to 3, matched against AlarmDefVO.getRepeatCount when
        // editing and written back by getAlarmDefVO.
        txtRepeatCountArray = new FontTextView[3];
        txtRepeatCountArray[0] = (FontTextView) findViewById(R.id.txtRepeatCount_1);
        txtRepeatCountArray[0].setTag(1);
        txtRepeatCountArray[1] = (FontTextView) findViewById(R.id.txtRepeatCount_2);
        txtRepeatCountArray[1].setTag(2);
        txtRepeatCountArray[2] = (FontTextView) findViewById(R.id.txtRepeatCount_3);
        txtRepeatCountArray[2].setTag(3);

        txtRegisterOrModify = (FontTextView) findViewById(R.id.txtRegisterOrModify);
    }

    private void initValues() {
        // A missing alarm-type extra falls back to DEFAULT; each known type sets the title bar and
        // a prefilled name, and wake-up and sleep also reveal an extra message view.
        mAlarmType = getIntent().getIntExtra(Param.Key.ALARM_TYPE, AlarmType.DEFAULT);
        if (mAlarmType == AlarmType.DEFAULT) {
            mTitleBarView.setTitleText("기본 알람");
            edtText.setText("기본 알람");
        } else if (mAlarmType == AlarmType.WAKE_UP) {
            mTitleBarView.setTitleText("기상 알람");
            edtText.setText("기상");
            findViewById(R.id.txtWakeupOrSleepMessage).setVisibility(View.VISIBLE);
        } else if (mAlarmType == AlarmType.SLEEP) {
            mTitleBarView.setTitleText("취침 알람");
            edtText.setText("취침");
            findViewById(R.id.txtWakeupOrSleepMessage).setVisibility(View.VISIBLE);
        }

        mScreenType = getIntent().getIntExtra("type", -1);
        // Update mode loads the stored alarm asynchronously; the form, the baseline and the
        // weekday locks are filled only when SelectDefaultAlarmAsyncTask completes.
        if (AlarmScreenType.UPDATE == mScreenType) { // 수정
            edtText.setText("");
            txtRegisterOrModify.setText("완료");
            AlarmVO vo = (AlarmVO) getIntent().getSerializableExtra(Param.Key.ALARM_VO);
            new SelectDefaultAlarmAsyncTask(this).execute(vo);
        } else if (AlarmScreenType.INSERT == mScreenType) { // 등록
            // 기본 시간 셋팅
            ITime time = null;
            // Initial time per type: DateHelper.getITime(10) for default, 5:00 for wake-up and
            // 21:00 for sleep, the first hours of the windows the time checks allow.
            if (mAlarmType == AlarmType.DEFAULT) {
                time = DateHelper.getInstance().getITime(10);
            } else if (mAlarmType == AlarmType.WAKE_UP) {
                time = new ITime(5, 0);
            } else if (mAlarmType == AlarmType.SLEEP) {
                time = new ITime(21, 0);
            }

            // Sound and the no-repeat interval are preselected, matching the SOUND notice type put
            // into the baseline below, so an untouched form is not reported as modified for these
            // fields.
            AlarmHelper.getInstance().setTime(time, txtTime);
            txtSound.setSelected(true);
            txtAfterMin[0].setSelected(true);

            // The baseline carries the prefilled name and initial time so that isModifiedValue
            // sees no change until the user edits.
            AlarmDefVO defVO = new AlarmDefVO();
            defVO.setTitle(edtText.getText().toString());
            defVO.setHour(time.getHour());
            defVO.setMin(time.getMinute());

            mDefaultAlarmVO = new AlarmVO();
            mDefaultAlarmVO.setNoticeType(AlarmNoticeType.SOUND);
            mDefaultAlarmVO.setType1(defVO);
            // Null because in insert mode there is no stored alarm to pass to the week-info query.
            checkDisableWeek(null);
        }
    }

    private void checkDisableWeek(AlarmVO alarmVO) {
        // Only wake-up and sleep alarms get weekday locking; for default alarms mWeekInfoArray is
        // never assigned here.
        if (mAlarmType == AlarmType.WAKE_UP || mAlarmType == AlarmType.SLEEP) {
            new SelectSelectedWeekInfoAsyncTask(this).execute(alarmVO);
        }
    }

    private void initModifiedUI() {
        // Converts the loaded alarm to its AlarmDefVO via AlarmHelper and puts it into type1, so
        // the loaded VO itself becomes the baseline for isModifiedValue, which reads only type1.
        AlarmDefVO defVO = AlarmHelper.getInstance().getAlarmDefVO(mAlarmVO);
        mDefaultAlarmVO = mAlarmVO;
        mDefaultAlarmVO.setType1(defVO);

        edtText.setText(defVO.getTitle());

        txtMon.setSelected(defVO.getIsMon() == Bool.TRUE);
        txtTues.setSelected(defVO.getIsTues() == Bool.TRUE);
        txtWednes.setSelected(defVO.getIsWednes() == Bool.TRUE);
        txtThurs.setSelected(defVO.getIsThurs() == Bool.TRUE);
        txtFri.setSelected(defVO.getIsFri() == Bool.TRUE);
        txtSat.setSelected(defVO.getIsSat() == Bool.TRUE);
        txtSun.setSelected(defVO.getIsSun() == Bool.TRUE);

        ITime time = new ITime(defVO.getHour(), defVO.getMin());
        AlarmHelper.getInstance().setTime(time, txtTime);

        // 알림 방법 (일부 case 는 의도적으로 다음 case 로 이어짐)
        switch (mAlarmVO.getNoticeType()) {
            case AlarmNoticeType.SOUND:
                txtSound.setSelected(true);
                break;
            // VIBRATION_AND_FLASH selects flash then falls into VIBRATION;
            // SOUND_AND_VIBRATION_AND_FLASH adds flash before sound and vibration, and
            // SOUND_AND_FLASH adds sound before flash, so each combined type lights exactly its
            // buttons and an unknown type lights none.
            case AlarmNoticeType.VIBRATION_AND_FLASH:
                txtFlash.setSelected(true);
            case AlarmNoticeType.VIBRATION:
                txtVibration.setSelected(true);
                break;
            case AlarmNoticeType.SOUND_AND_VIBRATION_AND_FLASH:
                txtFlash.setSelected(true);
            case AlarmNoticeType.SOUND_AND_VIBRATION:
                txtVibration.setSelected(true);
                txtSound.setSelected(true);
                break;
            case AlarmNoticeType.SOUND_AND_FLASH:
                txtSound.setSelected(true);
            case AlarmNoticeType.FLASH:
                txtFlash.setSelected(true);
                break;
            default:
                break;
        }

        // 분, 횟수가 일치하는 컴포넌트는 selected 처리
        int afterMin = defVO.getAfterMin();
        // Example: afterMin 10 and repeatCount 2 select txtAfterMin[2], enable all three count
        // buttons and select txtRepeatCountArray[1]; afterMin 0 leaves the count buttons
        // untouched, and a value matching no tag, such as 7, selects no interval.
        int repeatCount = defVO.getRepeatCount();
        for (int i = 0; i < txtAfterMin.length; i++) {
            if (afterMin == (int) txtAfterMin[i].getTag()) {
                txtAfterMin[i].setSelected(true);

                if (afterMin != 0) {
                    // 횟수 enable = true, selected
                    for (int j = 0; j < txtRepeatCountArray.length; j++) {
                        txtRepeatCountArray[j].setEnabled(true);

                        if (repeatCount == (int) txtRepeatCountArray[j].getTag()) {
                            txtRepeatCountArray[j].setSelected(true);
                        }
                    }
                }
            }
        }
    }

    private void registerListener() {
        edtText.addTextChangedListener(EditTextHelper.getInstance().
                getWordCountCheckTextWatcher(this, 6, edtText));

        txtTime.setOnClickListener(mOnClickListener);
        txtMon.setOnClickListener(mOnClickListener);
        txtTues.setOnClickListener(mOnClickListener);
        txtWednes.setOnClickListener(mOnClickListener);
        txtThurs.setOnClickListener(mOnClickListener);
        txtFri.setOnClickListener(mOnClickListener);
        txtSat.setOnClickListener(mOnClickListener);
        txtSun.setOnClickListener(mOnClickListener);

        txtSound.setOnClickListener(mOnClickListener);
        txtVibration.setOnClickListener(mOnClickListener);
        txtFlash.setOnClickListener(mOnClickListener);

        for (FontTextView txtSelectedView : txtAfterMin) {
            txtSelectedView.setOnClickListener(mOnClickListener);
        }

        for (FontTextView txtSelectedView : txtRepeatCountArray) {
            txtSelectedView.setOnClickListener(mOnClickListener);
        }

        findViewById(R.id.txtRegisterOrModify).setOnClickListener(mOnClickListener);
        findViewById(R.id.txtCancel).setOnClickListener(mOnClickListener);
    }

    /**
     * Selects the tapped interval in its group, then keeps the repeat-count group consistent: tag
     * 0 clears and disables every count, any other interval enables them and, if none is selected,
     * selects the first (count 1). Example: going from no repeat to 15 minutes ends with count 1
     * selected; going from 5 to 10 keeps the count already chosen.
     */
    private void selectedRepeatTimeView(View view, FontTextView[] txtSelectArray) {
        AlarmHelper.getInstance().selectedView(view, txtSelectArray);
        // The tag is parsed from its string form, yielding the minutes set in initView.
        int afterMin = Integer.valueOf(view.getTag().toString());
        // 반복안함이면, 횟수 selected = false, enable = false
        if (afterMin == 0) {
            for (FontTextView txt : txtRepeatCountArray) {
                txt.setSelected(false);
                txt.setEnabled(false);
            }
        } else {// 나머지는 횟수 enable = true

            boolean isSelected = false;
            for (FontTextView txt : txtRepeatCountArray) {
                txt.setEnabled(true);

                if (isSelected || txt.isSelected()) {
                    isSelected = true;
                }
            }

            // 횟수 하나도 selected 되지 않은 경우, 처음걸 디폴트로 선택
            if (!isSelected) {
                txtRepeatCountArray[0].setSelected(true);
            }
        }
    }

    /**
     * @param views 그룹선택된 값이 있는지 체크
     */
    private boolean isSelected(FontTextView[] views) {
        // 전체 선택여부 검사(하나라도 있을시, 선택 됨처리)
        boolean isSelected = false;
        // Stops at the first selected view; an empty array yields false.
        for (FontTextView sTxt : views) {
            if (sTxt.isSelected()) {
                isSelected = true;
                break;
            }
        }

        return isSelected;
    }

    /**
     * 화면의 선택값으로 AlarmDefVO 셋팅.
     */
    private AlarmDefVO getAlarmDefVO() {
        // The repeat type is WEEKLY as soon as one weekday is selected, EMPTY otherwise.
        FontTextView[] views = new FontTextView[]{txtMon, txtTues, txtWednes, txtThurs,
                txtFri, txtSat, txtSun};

        // 전체 선택여부 검사(하나라도 있을시, 선택 됨처리)
        boolean isSelected = isSelected(views);

        // The time comes from txtTime's tag rather than its text; onTimeClick and isModifiedValue
        // read it the same way.
        ITime time = (ITime) txtTime.getTag();
        int hour = time.getHour();
        int minute = time.getMinute();

        AlarmDefVO defVO = new AlarmDefVO();
        defVO.setTitle(edtText.getText().toString());
        defVO.setRepeatType(isSelected ? AlarmRepeatType.WEEKLY : AlarmRepeatType.EMPTY);
        defVO.setHour(hour);
        defVO.setMin(minute);

        // The first selected interval wins; with none selected, setAfterMin is not called.
        for (FontTextView txt : txtAfterMin) {
            if (txt.isSelected()) {
                defVO.setAfterMin(Integer.valueOf(txt.getTag().toString()));
                break;
            }
        }

        // Example: interval 15 with count 3 stores afterMin 15 and repeatCount 3; interval 0
        // stores afterMin 0 and skips the count entirely.
        if (!txtAfterMin[0].isSelected()) { // 반복 안함(afterMin == 0)이면 횟수 저장 안함
            for (FontTextView txt : txtRepeatCountArray) {
                if (txt.isSelected()) {
                    defVO.setRepeatCount(Integer.valueOf(txt.getTag().toString()));
                    break;
                }
            }
        }

        defVO.setIsMon(txtMon.isSelected() ? Bool.TRUE : Bool.FALSE);
        defVO.setIsTues(txtTues.isSelected() ? Bool.TRUE : Bool.FALSE);
        defVO.setIsWednes(txtWednes.isSelected() ? Bool.TRUE : Bool.FALSE);
        defVO.setIsThurs(txtThurs.isSelected() ? Bool.TRUE : Bool.FALSE);
        defVO.setIsFri(txtFri.isSelected() ? Bool.TRUE : Bool.FALSE);
        defVO.setIsSat(txtSat.isSelected() ? Bool.TRUE : Bool.FALSE);
        defVO.setIsSun(txtSun.isSelected() ? Bool.TRUE : Bool.FALSE);

        return defVO;
    }


    /**
     * insert or update
     */
    private void onInsertOrUpdateAlarmInfoClick() {
        // 요일 선택이 없고 알람이 울릴 요일이 이미 사용중인 경우, 토스트 메시지 출력
        boolean isSelectedDayOfWeek = isSelected(new FontTextView[]{txtMon, txtTues, txtWednes, txtThurs,
                txtFri, txtSat, txtSun});
        // With no weekday chosen the alarm rings on one day derived from now and the chosen time;
        // getDayOfWeek's result is taken as 1-based, so day 1 maps to index 0, Sunday, of
        // mWeekInfoArray. If that day is already taken, the overlap toast is shown and nothing is
        // saved.
        if (!isSelectedDayOfWeek) { // 요일선택이 안된경우
            ITime time = (ITime) txtTime.getTag();
            // 선택한 요일 구하기
            int selectedDayOfWeek = DateHelper.getInstance().getDayOfWeek(mAlarmType, System.currentTimeMillis(), time.getHour(), time.getMinute());
            // 요일이 사용중인지 판단
            if (mWeekInfoArray != null && mWeekInfoArray[selectedDayOfWeek - 1] == Bool.TRUE) {
                AlarmHelper.getInstance().showOverlapAlarmToast(AlarmDefaultActivity.this, mAlarmType);
                return;
            }
        }

        // 알람명 체크
        if (TextUtils.isEmpty(edtText.getText().toString())) {
            // An empty name aborts the save and opens the soft keyboard on the name field.
            showToast("알람명을 입력해주세요.");
            SoftKeyboardHelper.getInstance().showSoftKeyboard(this, edtText);
            return;
        }

        // 주기선택 체크
        if (mAlarmType == AlarmType.WAKE_UP || mAlarmType == AlarmType.SLEEP) {

            // Wake-up and sleep alarms must repeat on at least one weekday; because the overlap
            // check above runs first, a form with no weekday can end with the overlap toast
            // instead of this one.
            FontTextView[] views = new FontTextView[]{txtMon, txtTues, txtWednes, txtThurs, txtFri, txtSat, txtSun};
            boolean isSelected = false;

            for (int i = 0; i < views.length; i++) {
                if (!views[i].isSelected()) {
                    continue;
                } else {
                    isSelected = true;
                    break;
                }
            }

            if (!isSelected) {
                showToast("주기를 설정해주세요.");
                return;
            }
        }

        // A saved alarm is switched on, and AlarmHelper folds the three notice toggles into one
        // notice-type code.
        AlarmVO alarmVO = new AlarmVO();
        alarmVO.setIsOn(Bool.TRUE);

        alarmVO.setType(mAlarmType);
        alarmVO.setNoticeType(AlarmHelper.getInstance().getAlarmNoticeType(txtSound.isSelected(), txtVibration.isSelected(), txtFlash.isSelected()));


        // The form's AlarmDefVO goes into the slot matching the alarm type: type1 for default,
        // type2 for wake-up, type3 for sleep.
        AlarmDefVO defVO = getAlarmDefVO();
        if (mAlarmType == AlarmType.DEFAULT) {
            alarmVO.setType1(defVO);
        } else if (mAlarmType == AlarmType.WAKE_UP) {
            alarmVO.setType2(defVO);
        } else if (mAlarmType == AlarmType.SLEEP) {
            alarmVO.setType3(defVO);
        }

        // Insert marks the alarm for insert sync; update copies the device id, primary key and
        // type from the loaded alarm so the stored record is identified.
        if (AlarmScreenType.INSERT == mScreenType) { // 생성
            alarmVO.setSyncType(DBSyncType.INSERT);
        } else if (AlarmScreenType.UPDATE == mScreenType) { // 수정
            alarmVO.setDeviceId(mAlarmVO.getDeviceId());
            alarmVO.setPk(mAlarmVO.getPk());
            alarmVO.setType(mAlarmVO.getType());
            alarmVO.setSyncType(DBSyncType.UPDATE);
        }

        new InsertOrUpdateDefaultAlarmAsyncTask(this).execute(alarmVO);
    }

    /**
     * Opens TimePickerActivity seeded with the current time from txtTime's tag; the chosen time
     * returns through onActivityResult.
     */
    private void onTimeClick() {
        ITime time = (ITime) txtTime.getTag();
        Intent intent = new Intent(this, TimePickerActivity.class);
        intent.putExtra("hour", time.getHour());
        intent.putExtra("minute", time.getMinute());
        ActivityHelper.getInstance().startActivityForResult(this, intent, REQUEST_CODE_SELECTED_TIME_PICKER);
    }

    /**
     * Hours outside the type's window (wake-up 5 to 11, sleep 21 to 2 across midnight) show the
     * range toast and reopen the picker, repeating until an allowed hour or a cancel; a result
     * other than RESULT_OK leaves txtTime unchanged.
     */
    private void onTimePickerActivityResult(int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK) {
            int hour = data.getIntExtra("hour", -1);
            int minute = data.getIntExtra("minute", -1);

            if (mAlarmType == AlarmType.WAKE_UP) {
                if (hour < 5 || hour > 11) {
                    showToast("[기상시간] 오전 5:00 ~ 오전 11:59");
                    onTimeClick();
                    return;
                }

            } else if (mAlarmType == AlarmType.SLEEP) {
                if (hour > 2 && hour < 21) {
                    showToast("[취침시간] 오후 9:00 ~ 오전 02:59");
                    onTimeClick();
                    return;
                }
            }

            ITime time = new ITime(hour, minute);
            AlarmHelper.getInstance().setTime(time, txtTime);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the picker request is handled here; the back-press dialog reports through onClick
        // instead.
        if (requestCode == REQUEST_CODE_SELECTED_TIME_PICKER) {
            onTimePickerActivityResult(resultCode, data);
        }
    }

    /**
     * value 변경 여부
     */
    private boolean isModifiedValue() {
        // Compares the form with the baseline field by field and returns at the first difference:
        // name, each weekday, hour, minute, notice type, then interval. The repeat count is not
        // part of this comparison.
        AlarmDefVO oldDefVO = mDefaultAlarmVO.getType1();

        if (!oldDefVO.getTitle().equals(edtText.getText().toString())) {
            return true;
        }

        if (txtMon.isSelected() != (oldDefVO.getIsMon() == Bool.TRUE)) {
            return true;
        }
        if (txtTues.isSelected() != (oldDefVO.getIsTues() == Bool.TRUE)) {
            return true;
        }
        if (txtWednes.isSelected() != (oldDefVO.getIsWednes() == Bool.TRUE)) {
            return true;
        }
        if (txtThurs.isSelected() != (oldDefVO.getIsThurs() == Bool.TRUE)) {
            return true;
        }
        if (txtFri.isSelected() != (oldDefVO.getIsFri() == Bool.TRUE)) {
            return true;
        }
        if (txtSat.isSelected() != (oldDefVO.getIsSat() == Bool.TRUE)) {
            return true;
        }
        if (txtSun.isSelected() != (oldDefVO.getIsSun() == Bool.TRUE)) {
            return true;
        }

        ITime time = (ITime) txtTime.getTag();
        if (oldDefVO.getHour() != time.getHour()) {
            return true;
        }
        if (oldDefVO.getMin() != time.getMinute()) {
            return true;
        }

        int newNoticeType = AlarmHelper.getInstance().getAlarmNoticeType(txtSound.isSelected(), txtVibration.isSelected(), txtFlash.isSelected());
        if (mDefaultAlarmVO.getNoticeType() != newNoticeType) {
            return true;
        }

        // 분 선택한 값
        int afterMin = 0;
        // No selected interval counts as 0, the no-repeat value.
        for (FontTextView txt : txtAfterMin) {
            if (txt.isSelected()) {
                afterMin = Integer.valueOf(txt.getTag().toString());
                break;
            }
        }

        if (oldDefVO.getAfterMin() != afterMin) {
            return true;
        }

        return false;
    }

    @Override
    public void onBackPressed() {
        // Unsaved changes bring up a two-button confirmation tagged with REQ_CODE_BACK_PRESSED;
        // without changes the activity closes normally.
        if (isModifiedValue()) {
            Bundle bundle = new Bundle();
            bundle.putInt("request_code", REQ_CODE_BACK_PRESSED);
            bundle.putString("dialog_message", "지금까지 수정한 내용은\n저장되지 않습니다.\n알람 목록으로 이동하시겠습니까?");
            TwoBtnDialog dialog = new TwoBtnDialog();
            dialog.setArguments(bundle);
            dialog.show(this);
        } else {
            super.onBackPressed();
        }
    }

    private int REQ_CODE_BACK_PRESSED = 1;

    @Override
    public void onClick(int requestCode, int result) {
        // Only the left dialog button closes the activity, via finish rather than onBackPressed so
        // the dialog is not shown again; any other button keeps the user on the form.
        if (requestCode == REQ_CODE_BACK_PRESSED && result == OnDialogClickListener.LEFT) {
            finish();
        }
    }

    // 디폴트 등록/신규 등록
    private class InsertOrUpdateDefaultAlarmAsyncTask extends AsyncTaskLoadingBar<AlarmVO, Void, AlarmVO> {

        public InsertOrUpdateDefaultAlarmAsyncTask(Activity activity) {
            super(activity);
        }

        @Override
        protected AlarmVO doInBackground(AlarmVO... vos) {
            AlarmVO alarmVO = vos[0];
            // Runs off the main thread and returns the alarm as stored by AlarmDBService;
            // onPostExecute reads getSetAlarmMillis from it for the confirmation toast.
            return AlarmDBService.getInstance(AlarmDefaultActivity.this).insertOrUpdateDefaultAlarm(alarmVO);
        }

        @Override
        protected void onPostExecute(AlarmVO alarmVO) {
            super.onPostExecute(alarmVO);

            // 토스트 메시지 출력
            showToast(AlarmHelper.getInstance().getRegAlarmMessage(alarmVO.getSetAlarmMillis()));
            // 화면 종료
            Intent data = new Intent();
            // The stored AlarmVO goes back to the caller under Param.Key.ALARM_VO with RESULT_OK
            // before the activity finishes.
            data.putExtra(Param.Key.ALARM_VO, alarmVO);
            setResult(Activity.RESULT_OK, data);
            ActivityHelper.getInstance().finishActivity(mActivity);
        }
    }

    private class SelectSelectedWeekInfoAsyncTask extends AsyncTaskLoadingBar<AlarmVO, Void, int[]> {

        public SelectSelectedWeekInfoAsyncTask(Activity activity) {
            super(activity);
        }

        @Override
        protected int[] doInBackground(AlarmVO... vos) {
            AlarmVO alarm = vos[0];
            // Asks AlarmDBService which weekdays are already taken for this alarm type, passing
            // the loaded alarm in update mode and null in insert mode.
            return AlarmDBService.getInstance(AlarmDefaultActivity.this).selectAlarmWeekInfo(alarm, mAlarmType);
        }

        @Override
        protected void onPostExecute(int[] weekInfos) {
            super.onPostExecute(weekInfos);
            // Kept for the overlap check in onInsertOrUpdateAlarmInfoClick.
            AlarmDefaultActivity.this.mWeekInfoArray = weekInfos;

            // The view order is Sunday first to match the seven returned flags; each taken day is
            // disabled and deselected, each free day enabled. Example: TRUE at index 1 locks
            // Monday.
            FontTextView[] views = new FontTextView[]{txtSun, txtMon, txtTues, txtWednes, txtThurs, txtFri, txtSat};
            for (int i = 0; i < 7; i++) {
                boolean isEnable = weekInfos[i] != Bool.TRUE;
                views[i].setEnabled(isEnable);
                if (!isEnable) {
                    views[i].setSelected(false);
                }
            }
        }
    }

    private class SelectDefaultAlarmAsyncTask extends AsyncTaskLoadingBar<AlarmVO, Void, AlarmVO> {

        public SelectDefaultAlarmAsyncTask(Activity activity) {
            super(activity);
        }

        @Override
        protected AlarmVO doInBackground(AlarmVO... vos) {
            // Reloads the alarm by the device id and primary key of the intent's AlarmVO, so the
            // form shows the stored copy.
            return AlarmDBService.getInstance(AlarmDefaultActivity.this).selectDefaultAlarm(vos[0].getDeviceId(), vos[0].getPk());
        }

        @Override
        protected void onPostExecute(AlarmVO alarmVO) {
            super.onPostExecute(alarmVO);
            AlarmDefaultActivity.this.mAlarmVO = alarmVO;
            // Weekday locking starts only after the alarm is loaded, so the loaded VO can be
            // passed on and the locks are applied on top of the stored weekday selection set by
            // initModifiedUI.
            initModifiedUI();
            checkDisableWeek(AlarmDefaultActivity.this.mAlarmVO);
        }
    }
}
