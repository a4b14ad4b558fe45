/*
 * Manages the logged-in user's alarms on top of AlarmDao: registration, on/off toggling, deletion,
 * rescheduling and play-back data for default, wake-up, sleep and three test-mode alarm kinds.
 * Write paths read the login id and device id from AppPreference, run the kind's overlap check,
 * write through the DAO, and often finish with reSetAlarmManagerInfo, which arms or releases the
 * system alarm for the earliest pending row. Past alarms advance either along an interval series
 * kept as "count:minutes" in EtcTwo or by recomputing from weekday flags. AppPreference also keeps
 * the identity of the running test-mode alarm, which deletion, switching off and the weekly reset
 * keep in step.
 */
package net.garrafen.integralplanner.db.dbservice;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import net.garrafen.integralplanner.consts.AlarmRepeatType;
import net.garrafen.integralplanner.consts.AlarmSettingType;
import net.garrafen.integralplanner.consts.AlarmType;
import net.garrafen.integralplanner.consts.Bool;
import net.garrafen.integralplanner.consts.Const;
import net.garrafen.integralplanner.consts.DBSyncType;
import net.garrafen.integralplanner.db.dao.AlarmDao;
import net.garrafen.integralplanner.helper.AlarmHelper;
import net.garrafen.integralplanner.helper.DateHelper;
import net.garrafen.integralplanner.preference.AppPreference;
import net.garrafen.integralplanner.retrofit.request.AlarmDefVO;
import net.garrafen.integralplanner.retrofit.request.AlarmVO;
import net.garrafen.integralplanner.retrofit.request.MockTestModeVO;
import net.garrafen.integralplanner.retrofit.request.MyMockTestModeVO;
import net.garrafen.integralplanner.retrofit.request.RealModeVO;
import net.garrafen.integralplanner.ui.act.AlarmRealModeActivity;
import net.garrafen.integralplanner.utils.CLog;
import net.garrafen.integralplanner.vo.AlarmDateVO;
import net.garrafen.integralplanner.vo.DefMockTestMode;
import net.garrafen.integralplanner.vo.DefRealModeVO;
import net.garrafen.integralplanner.vo.IDate;
import net.garrafen.integralplanner.vo.ITime;
import net.garrafen.integralplanner.vo.NextMockTestModeVO;
import net.garrafen.integralplanner.vo.PastAlarmVO;
import net.garrafen.integralplanner.vo.ResetWeeklyAlarmVO;
import net.garrafen.integralplanner.vo.RunningModeInfoVO;
import net.garrafen.integralplanner.vo.SetAlarmTimeVO;
import net.garrafen.integralplanner.vo.SubjectAndTimeVO;

/**
 * Process-wide singleton; every method works on the user id from AppPreference at call time, so
 * switching login changes which rows the same instance reads and writes.
 */
public class AlarmDBService extends BaseDBService {

    /**
     * Set once by getInstance and then reused for every caller.
     */
    private static AlarmDBService sInstance;
    private AlarmDao mAlarmDao;

    /**
     * Private so instances come only from getInstance; the DAO singleton is taken from the same
     * context.
     */
    private AlarmDBService(Context context) {
        super(context);
        mAlarmDao = AlarmDao.getInstance(context);
    }

    /**
     * Double-checked locking creates the instance once; it wraps the application context rather
     * than the caller's, since the instance lives as long as the process.
     */
    public static AlarmDBService getInstance(Context context) {
        if (sInstance == null) {
            synchronized (AlarmDBService.class) {
                if (sInstance == null) {
                    sInstance = new AlarmDBService(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    public List<DefRealModeVO> selectDefRealModeList() {
        return mAlarmDao.selectDefRealModeList();
    }

    public List<DefMockTestMode> selectDefMockModeList() {
        return mAlarmDao.selectDefMockModeList();
    }

    /** 알람 등록 또는 알람 수정 (입력값 알람Type에 따라서 다른 테이블) */
    public AlarmVO insertOrUpdateDefaultAlarm(AlarmVO registAlarm) {

        // Device id is assigned only on INSERT, so an update keeps the row's existing device id,
        // which together with pk identifies the alarm.
        AppPreference appPrefs = AppPreference.getInstance(mContext);

        if (registAlarm.getSyncType() == DBSyncType.INSERT) {
            registAlarm.setDeviceId(appPrefs.loadDeviceId());
        }

        // The DAO result is returned as-is after the rearm below, so callers see the stored row
        // rather than the input.
        AlarmVO tempAlarmVO = mAlarmDao.insertOrUpdateDefaultAlarm(appPrefs.loadLoginId(), registAlarm);

        // 알람 등록 이후 다음에 설정할 알람이 변경되었을수 있기 때문에 변경된 알람 정보를 다시 등록
        reSetAlarmManagerInfo();

        return tempAlarmVO;
    }

    public AlarmVO selectDefaultAlarm(String deviceId, long alarmPk) {
        return mAlarmDao.selectDefaultAlarm(deviceId, alarmPk);
    }


    /**
     * Deletes the rows, then clears the stored running-mode alarm if it was among them; each
     * deleted VO needs a non-null device id for the equals check.
     */
    public void deleteAlarm(List<AlarmVO> selectDefAlarmList) {
        mAlarmDao.deleteAlarm(selectDefAlarmList);

        //현재 적용 알람temp값 클리어..
        AppPreference appPref = AppPreference.getInstance(mContext);
        // Same AlarmVO type as the import, written with its full name.
        net.garrafen.integralplanner.retrofit.request.AlarmVO currentAlarmInfo = appPref.loadCurrentRunningModeAlarmInfo();
        for (AlarmVO delVO : selectDefAlarmList) {
            if (delVO.getPk() == currentAlarmInfo.getPk() && delVO.getDeviceId().equals(currentAlarmInfo.getDeviceId())) {
                // Resets to the "nothing running" marker (-1, "", -1), the same values used by
                // updateMockTestModeAlarmOff and updateResetAlarm.
                appPref.saveCurrentRunningModeAlarmInfo(-1, "", -1);
            }
        }
    }

    /**
     * Returns null when another alarm overlaps the test window; unlike the default-alarm path, no
     * rearm of the system alarm happens here.
     */
    public AlarmVO insertOrUpdateMockTestModeAlarm(AlarmVO registAlarm) {

        AppPreference appPref = AppPreference.getInstance(mContext);

        if (registAlarm.getSyncType() == DBSyncType.INSERT) {
            registAlarm.setDeviceId(appPref.loadDeviceId());
        }

        //같은시간대 중복체크
        AlarmVO duplicateAlarmVO = selectCheckDuplicateMockTestMode(registAlarm, registAlarm.getType4());
        if (duplicateAlarmVO != null) {
            return null;
        } else {
            return mAlarmDao.insertOrUpdateMockTestModeAlarm(appPref.loadLoginId(), registAlarm);
        }
    }


    /**
     * Reads every alarm for the current login id; no filtering happens here.
     */
    public List<AlarmVO> selectAlarmVOList() {
        List<AlarmVO> ret;
        AppPreference appPref = AppPreference.getInstance(mContext);
        ret = mAlarmDao.selectAlarmVOList(appPref.loadLoginId());

        return ret;
    }

    /**
     * A null argument skips only the single-row write; the past-alarm pass and the rearm still
     * run.
     */
    public void updateAlarmMillisAndEtcTwo(SetAlarmTimeVO setAlarmTimeVO) {
        if (setAlarmTimeVO != null) {
            mAlarmDao.updateAlarmMillisAndEtcTwo(setAlarmTimeVO);
        }
        updatePastAlarm();
    }

    /**
     * Past rows are advanced before the next alarm is looked up, so the lookup sees their new
     * times.
     */
    public void updatePastAlarm() {
        updateDefaultPastAlarm();
        reSetAlarmManagerInfo();
    }


    /**
     * Moves every past alarm of the logged-in user to its next time. Rows still inside their
     * count:minutes interval series go to updateList with the remaining count. Repeat-type 1 rows
     * go to deleteList unchanged. All other rows are recomputed from their weekday flags.
     */
    public void updateDefaultPastAlarm() {

        // Only rows whose time has passed for the current login id are examined.
        List<PastAlarmVO> pastAlarmVOList = mAlarmDao.selectPastAlarmTimeVOList(AppPreference.getInstance(mContext).loadLoginId());

        List<SetAlarmTimeVO> deleteList = new ArrayList<SetAlarmTimeVO>();
        List<SetAlarmTimeVO> updateList = new ArrayList<SetAlarmTimeVO>();

        for (PastAlarmVO vo : pastAlarmVOList) {
            // Each row gets a fresh VO keyed by device id, plan and alarm; only keys are set for
            // rows headed to deleteList.
            SetAlarmTimeVO tempVO = new SetAlarmTimeVO();
            tempVO.setDeviceId(vo.getDeviceId());
            tempVO.setPlanFk(vo.getPlanFk());
            tempVO.setAlarmFk(vo.getAlarmFk());

            // EtcTwo holds "count:minutes" for a pending interval series. Example: EtcTwo "3:5",
            // setMillis T, now T+7min. First try T+5min is not after now+3s, so move to T+10min;
            // second try passes, remaining 3-2=1 gives "1:5" at T+10min. With remaining 0 EtcTwo
            // becomes "", and if all tries stay in the past the row falls to the repeat logic
            // below.
            if (!TextUtils.isEmpty(vo.getEtcTwo())) {
                //interval 알람을 중심으로 재설정
                String[] intervalElements = vo.getEtcTwo().split(":");
                // A value without a colon or with non-numeric parts throws here and stops the
                // whole pass before any DAO update.
                int intervalCount = Integer.valueOf(intervalElements[0]);//5~1
                // Widened to long so the product with Const.MINUTE is computed in long arithmetic.
                long intervalTime = Integer.valueOf(intervalElements[1]);

                long setMillisVal = vo.getSetMillis();
                long nextSetMillisVal = setMillisVal + (intervalTime * Const.MINUTE); //다음알람셋팅
                long currnentTimeLimitVal = (System.currentTimeMillis() + 3 * Const.SECOND); //현재시간에 3초를 더함(정확하게 퉁치는 시간 얻을수 없어서 적용)

                boolean catchNextEtcTwoField = false;
                // At most intervalCount further slots are tried, each one interval later than the
                // last.
                for (int i = 1; i <= intervalCount; i++) {
                    if (nextSetMillisVal > currnentTimeLimitVal) {
                        catchNextEtcTwoField = true;

                        String remainNextEtcTwoField = "";
                        int remainIntervalCount = (intervalCount - i);
                        if (remainIntervalCount > 0) {
                            remainNextEtcTwoField = String.valueOf(remainIntervalCount) + ":" + String.valueOf(intervalTime);
                        }

                        tempVO.setEtcTwo(remainNextEtcTwoField);

                        tempVO.setSetMillis(nextSetMillisVal);
                        break;
                    } else {
                        nextSetMillisVal += (intervalTime * Const.MINUTE);
                    }
                }

                // A future slot was found, so the weekday recomputation below is skipped for this
                // row.
                if (catchNextEtcTwoField) {
                    //알람업데이트
                    updateList.add(tempVO);
                    continue;
                }
            }

            // Rows with no repeat type are removed, not rescheduled, once their series is spent.
            if (AlarmRepeatType.EMPTY == vo.getRepeatType()) {
                deleteList.add(tempVO);
            } else {
                // 요일 정보로 다음 알람 시각을 계산하고 반복 정보(횟수:간격)를 초기화
                int[] matrix = new int[]{vo.getIsSun(), vo.getIsMon(), vo.getIsTues(), vo.getIsWednes(), vo.getIsThurs(), vo.getIsFri(), vo.getIsSat()};
                // Built the same way as in updateResetAlarm, with only hour, minute and weekday
                // flags taken from the row.
                AlarmDateVO tempAlarmDateVO = new AlarmDateVO(0, Long.MAX_VALUE, -1, -1, -1, vo.getHour(), vo.getMin(), matrix);

                long convertMillis = AlarmHelper.getInstance().convertAlarmMillis(vo.getAlarmType(), vo.getRepeatType(), tempAlarmDateVO);

                // Restores the full repeat series so interval alarms start over from the newly
                // computed time.
                tempVO.setEtcTwo(vo.getRepeatCount() + ":" + vo.getAfterMin());
                tempVO.setSetMillis(convertMillis);

                updateList.add(tempVO);
            }
        }

        // Both lists go to the DAO in one call, updates and deletions together.
        mAlarmDao.updateDefaultPastAlarm(updateList, deleteList);
    }

    /**
     * 조건이 설정된 다음 알람 시뮬레이션 나오도록 재설정
     */
    public void reSetAlarmManagerInfo() {

        //DB 기준의 알람 확인
        SetAlarmTimeVO nextAlarmSetAlarmTimeVO = mAlarmDao.selectNextAlarmInfo(AppPreference.getInstance(mContext).loadLoginId());

        // Null means no pending alarm row remains, so any armed system alarm is released instead
        // of reset.
        if (nextAlarmSetAlarmTimeVO == null) {
            //알람 등록할 데이터 없음.
            AlarmHelper.getInstance().releaseAlarm(mContext);
        } else {
            // Logs the chosen trigger time before it is handed to AlarmHelper.
            CLog.i("native " + AlarmDBService.this.getClass().getSimpleName()
                    + ".reSetAlarmManagerInfo() : "
                    + nextAlarmSetAlarmTimeVO.getSetMillis());

            //새로운 알람 설정
            AlarmHelper.getInstance().reSetAlarm(mContext, nextAlarmSetAlarmTimeVO);
        }

    }

    /**
     * Toggles an alarm from its current isOn state. Returns -1 when switching off or for an
     * unknown type; when switching on it returns the DAO or test-mode result, where -2 means
     * overlap and -3 means the test start has passed. Only the -2 from default kinds returns early
     * and skips the rearm.
     */
    public long updateAlarmInReverse(AlarmVO alarmVO) {

        long returnVal = -1;

        // isOn describes the state before the toggle: TRUE means the user is switching it off.
        if (alarmVO.getIsOn() == Bool.TRUE) { // ON --> OFF

            switch (alarmVO.getType()) {
                case AlarmType.DEFAULT:
                case AlarmType.WAKE_UP:
                case AlarmType.SLEEP:
                    updateDefaultAlarmOff(alarmVO);
                    break;
                case AlarmType.MOCK_TEST_MODE:
                case AlarmType.REAL_MODE:
                case AlarmType.MY_MOCK_TEST_MODE:
                    updateMockTestModeAlarmOff(alarmVO);
                    break;
                default:
                    break;
            }

        } else { // OFF --> ON

            switch (alarmVO.getType()) {
                case AlarmType.DEFAULT:
                case AlarmType.WAKE_UP:
                case AlarmType.SLEEP:
                    returnVal = updateDefaultAlarmOn(alarmVO);
                    // Returning here leaves the system alarm untouched, since nothing was written.
                    if (returnVal == -2) return -2;
                    break;
                case AlarmType.MOCK_TEST_MODE:
                    returnVal = updateMockTestModeAlarmOn(alarmVO);
                    break;
                case AlarmType.REAL_MODE:
                    returnVal = updateRealModeAlarmOn(alarmVO);
                    break;
                case AlarmType.MY_MOCK_TEST_MODE:
                    returnVal = updateMyMockTestModeAlarmOn(alarmVO);
                    break;
                default:
                    break;
            }

        }

        // Runs after every other outcome, including -2 and -3 from test modes, so the armed alarm
        // always matches the table.
        reSetAlarmManagerInfo();

        return returnVal;
    }

    /** 일자별 기본알람 OFF */
    public void updateDefaultAlarmOff(AlarmVO alarmVO) {
        // Unlike the test-mode off path, the stored running-mode alarm is not touched here.
        mAlarmDao.updateDefaultAlarmOff(alarmVO);
    }

    /** 일자별 기본알람 ON */
    private long updateDefaultAlarmOn(AlarmVO alarmVO) {

        // Types 2 and 3 must not overlap on days of the week.
        if (alarmVO.getType() == AlarmType.WAKE_UP
                || alarmVO.getType() == AlarmType.SLEEP) {

            // Weekdays and time come from the stored row, not the passed VO, which is used only
            // for its keys and type.
            AlarmVO selectedAlarmVO = selectDefaultAlarm(alarmVO.getDeviceId(), alarmVO.getPk());

            //기존on 알람 요일정보
            int[] onMatrix = selectAlarmWeekInfo(selectedAlarmVO, alarmVO.getType());

            //기존에 선택된 수정할 컬렉션
            AlarmDefVO selectedAlarmDefVO = AlarmHelper.getInstance().getAlarmDefVO(selectedAlarmVO);
            // Weekday flags of the alarm being switched on, in the Sunday-first layout.
            int[] selectedAlarmVOMatrix = new int[]{
                    selectedAlarmDefVO.getIsSun(),
                    selectedAlarmDefVO.getIsMon(),
                    selectedAlarmDefVO.getIsTues(),
                    selectedAlarmDefVO.getIsWednes(),
                    selectedAlarmDefVO.getIsThurs(),
                    selectedAlarmDefVO.getIsFri(),
                    selectedAlarmDefVO.getIsSat()
            };

            //on에 대한수정할 요일리스트가 포함되어있는지..
            boolean isFindSelectDay = false;
            // Any weekday set on both this alarm and another alarm of the same type rejects the
            // switch. Example: this alarm Mon and Wed, others cover Wed, so index 3 returns -2.
            for (int i = 0; i < 7; i++) {
                if (selectedAlarmVOMatrix[i] == Bool.TRUE) {
                    if (onMatrix[i] == Bool.TRUE) {
                        return -2;
                    } else {
                        isFindSelectDay = true;
                    }
                }
            }

            // No weekday flag set means a one-off alarm, so only the single day it would fire is
            // checked.
            if (!isFindSelectDay) {

                //중복체크
                int dayOfWeek = DateHelper.getInstance().getDayOfWeek(alarmVO.getType(),
                        selectedAlarmVO.getModifyMillis(),
                        selectedAlarmDefVO.getHour(),
                        selectedAlarmDefVO.getMin());

                // getDayOfWeek counts from 1, so subtracting 1 maps 1 to index 0 (Sunday) in the
                // matrix. A day of -1 (the time has passed) has no weekday to check, as in
                // selectAlarmWeekInfo.
                dayOfWeek -= 1;
                // A negative index after the shift stands for "no day" and counts as free.
                int checkRepeatInfo = dayOfWeek < 0 ? 0 : onMatrix[dayOfWeek];
                if (checkRepeatInfo == Bool.TRUE) {
                    //없는경우 확정된 날짜에서 중복이 발생한다면 삭제
                    return -2;
                }
            }
        }
        // Reached only when no overlap was found; the DAO's value becomes updateAlarmInReverse's
        // result.
        return mAlarmDao.updateDefaultAlarmOn(alarmVO, AppPreference.getInstance(mContext).loadLoginId());
    }

    /**
     * Returns a Sunday-first matrix of weekdays taken by alarms of the given type for the login
     * user, excluding the alarm matching checkAlarmVO by device id and pk. Alarms without weekday
     * flags add the single day DateHelper computes from their time, or nothing when it returns -1.
     */
    public int[] selectAlarmWeekInfo(AlarmVO checkAlarmVO, int type) {

        //모두 포함시킨다음..(시간 정보 포함)
        List<PastAlarmVO> pastAlarmVOList = mAlarmDao.selectAlarmInfo(AppPreference.getInstance(mContext).loadLoginId(), type);

        // Starts all clear; entries are only ever set, so the result is the union over all other
        // alarms.
        int[] userSetWeekOnList = {0, 0, 0, 0, 0, 0, 0};
        for (PastAlarmVO vo : pastAlarmVOList) {

            // A null checkAlarmVO excludes nothing, so every alarm of the type is counted.
            if (checkAlarmVO != null && vo.getDeviceId().equals(checkAlarmVO.getDeviceId())
                    && vo.getAlarmFk() == checkAlarmVO.getPk()) {
                //기존 선택된 데이터는 중복 여부 체크 진행하지 않음..
                continue;
            } else {

                boolean isCheckDayExist = false;

                if (vo.getIsSun() == Bool.TRUE) {
                    userSetWeekOnList[0] = 1;
                    isCheckDayExist = true;
                }

                if (vo.getIsMon() == Bool.TRUE) {
                    userSetWeekOnList[1] = 1;
                    isCheckDayExist = true;
                }

                if (vo.getIsTues() == Bool.TRUE) {
                    userSetWeekOnList[2] = 1;
                    isCheckDayExist = true;
                }

                if (vo.getIsWednes() == Bool.TRUE) {
                    userSetWeekOnList[3] = 1;
                    isCheckDayExist = true;
                }

                if (vo.getIsThurs() == Bool.TRUE) {
                    userSetWeekOnList[4] = 1;
                    isCheckDayExist = true;
                }

                if (vo.getIsFri() == Bool.TRUE) {
                    userSetWeekOnList[5] = 1;
                    isCheckDayExist = true;
                }

                if (vo.getIsSat() == Bool.TRUE) {
                    userSetWeekOnList[6] = 1;
                    isCheckDayExist = true;
                }

                //하나도 날짜정보 없으면 날짜 계산된값 사용
                if (!isCheckDayExist) {
                    // getDayOfWeek counts from 1, so the shift below maps it to the Sunday-first
                    // index.
                    int dayOfWeek = DateHelper.getInstance().getDayOfWeek(type, vo.getSetMillis(), vo.getHour(), vo.getMin());
                    if (dayOfWeek != -1) {
                        dayOfWeek -= 1;
                        userSetWeekOnList[dayOfWeek] = 1;
                    }
                }
            }
        }
        return userSetWeekOnList;
    }


    /**
     * 반복이 적용되었는지 테스트하는 쿼리
     *
     * @param alarmInfoVO
     * @return (true = 반복적용), (false = 반복적용존재하지않음)
     */
    public boolean selectIsRepeatAlarm(SetAlarmTimeVO alarmInfoVO) {

        boolean result = false;
        // Returns true when the repeat row has at least one weekday flag set, false when none are.
        AlarmDefVO selectedAlarmDefVO = mAlarmDao.selectRepeatAlarmInfo(alarmInfoVO);
        int[] matrix = new int[]{
                selectedAlarmDefVO.getIsSun(),
                selectedAlarmDefVO.getIsMon(),
                selectedAlarmDefVO.getIsTues(),
                selectedAlarmDefVO.getIsWednes(),
                selectedAlarmDefVO.getIsThurs(),
                selectedAlarmDefVO.getIsFri(),
                selectedAlarmDefVO.getIsSat()
        };

        for (int i = 0; i < 7; i++) {
            if (matrix[i] == Bool.TRUE) {
                result = true;
            }
        }
        return result;
    }

    /** 시험모드 알람 OFF */
    public void updateMockTestModeAlarmOff(AlarmVO alarmVO) {
        // After switching off in the DAO, the running-mode alarm is cleared if it is this one,
        // matched by pk and device id.
        mAlarmDao.updateMockTestModeAlarmOff(alarmVO);

        AppPreference appPref = AppPreference.getInstance(mContext);

        //현재 적용 알람temp값 클리어..
        AlarmVO currentAlarmInfo = appPref.loadCurrentRunningModeAlarmInfo();
        if (alarmVO.getPk() == currentAlarmInfo.getPk() && alarmVO.getDeviceId().equals(currentAlarmInfo.getDeviceId())) {
            appPref.saveCurrentRunningModeAlarmInfo(-1, "", -1);
        }
    }


    public AlarmVO selectMockTestModeReg(String deviceId, long pk) {
        return mAlarmDao.selectMockTestModeReg(deviceId, pk);
    }

    /** 시험모드 알람 ON */
    public long updateMockTestModeAlarmOn(AlarmVO alarmVO) {
        // Loads the stored registration so its Type4 settings drive the start check and the
        // overlap check.
        AlarmVO rootAlarmVO = selectMockTestModeReg(alarmVO.getDeviceId(), alarmVO.getPk());
        MockTestModeVO mockTestModeVO = rootAlarmVO.getType4();

        // 시작시간을 지나는지 먼저 체크!!
        long startMillis = AlarmHelper.getInstance().getMockTestModeStartMillis(mockTestModeVO);
        // The start is moved back by the lead time; if that moment has already passed the method
        // returns -3 before anything is written.
        startMillis -= mockTestModeVO.getBeforeTime() * Const.MINUTE;

        if (startMillis <= System.currentTimeMillis()) {
            return -3;
        }

        long currMillis = System.currentTimeMillis();
        // Marks the row as an update that is on, with modify and register times set to now.
        rootAlarmVO.setSyncType(DBSyncType.UPDATE);
        rootAlarmVO.setIsOn(Bool.TRUE);
        rootAlarmVO.setModifyMillis(currMillis);

        rootAlarmVO.setType(alarmVO.getType()); //추가
        rootAlarmVO.setRegMillis(currMillis); //추가

        /**
         * 에러처리 아래 중복 에러 발생
         * .하면 종료시킴...
         */
        AlarmVO duplicateAlarmVO = selectCheckDuplicateMockTestMode(rootAlarmVO, rootAlarmVO.getType4());
        if (duplicateAlarmVO != null) {
            return -2;
        } else {
            AlarmVO returnAlarmVO = mAlarmDao.insertOrUpdateMockTestModeAlarm(AppPreference.getInstance(mContext).loadLoginId(), rootAlarmVO);
            // On success the caller gets the stored alarm's trigger millis instead of a status
            // code.
            return returnAlarmVO.getSetAlarmMillis();
        }
    }

    /** 중복 시간 체크 (시험모드 )
     *  deviceId , pk 가 있는 경우 자신을 제외한 리스트
     *  deviceId , pk 가 없는 경우 중복되는 전체 합산 리스트
     */
    public AlarmVO selectCheckDuplicateMockTestMode(AlarmVO checkAlarm, MockTestModeVO mockTestModeVO) {

        // Window length is the sum of test times in the selected order plus one break between each
        // pair. Example: tests 80, 100 and 70 minutes with a 20-minute break give 2*20+250 = 290
        // minutes.
        List<DefMockTestMode> defMockTestModeList = selectDefMockModeList();
        List<DefMockTestMode> resultValueVO = mAlarmDao.sortDefMockTestMode(defMockTestModeList, mockTestModeVO.getSelectedOrder());

        long limitTimeVal = (resultValueVO.size() - 1) * mockTestModeVO.getBreakTime();
        for (DefMockTestMode testVO : resultValueVO) {
            limitTimeVal += testVO.getTestTime();
        }

        long startMillis = AlarmHelper.getInstance().getMockTestModeStartMillis(mockTestModeVO);
        // The end is computed from the unshifted start, so the lead time widens only the front of
        // the window.
        long limitMillis = startMillis + (limitTimeVal * Const.MINUTE);

        startMillis -= mockTestModeVO.getBeforeTime() * Const.MINUTE;

        // Any alarm the DAO finds in [start minus lead time, end] counts as an overlap; null means
        // the window is free.
        return mAlarmDao.selectCheckDuplicateMode(checkAlarm, AppPreference.getInstance(mContext).loadLoginId(),
                startMillis,
                limitMillis);
    }

    /** 주간 알람 재설정 */
    public void updateResetAlarm() {
        // Weekly reset order: drop weekly-repeat rows, reset alarms listed as off, rebuild rows
        // from repeat definitions, insert them, rearm, notify screens, then refresh the stored
        // running-mode alarm.
        mAlarmDao.deleteWeeklyRepeatTypeOfSetAlarmTime();

        List<AlarmVO> alarmOffList = mAlarmDao.selectAlarmOffList();

        // The off-reset runs only when the DAO found rows to reset.
        if (alarmOffList.size() > 0) mAlarmDao.updateResetAlarmOff(alarmOffList);

        List<ResetWeeklyAlarmVO> resetWeeklyAlarmVOList = mAlarmDao.selectResetWeeklyAlarmList();
        List<SetAlarmTimeVO> setAlarmTimeVOList = new ArrayList<SetAlarmTimeVO>();

        // Each repeat definition becomes one new row whose trigger time is recomputed from hour,
        // minute and weekday flags.
        for (ResetWeeklyAlarmVO resetWeeklyAlarmVO : resetWeeklyAlarmVOList) {
            SetAlarmTimeVO tempVO = new SetAlarmTimeVO();
            tempVO.setUserId(resetWeeklyAlarmVO.getUserId());
            tempVO.setDeviceId(resetWeeklyAlarmVO.getDeviceId());
            tempVO.setPlanFk(resetWeeklyAlarmVO.getPlanFk());
            tempVO.setAlarmFk(resetWeeklyAlarmVO.getAlarmFk());

            int nAlarmType = resetWeeklyAlarmVO.getAlarmType();
            tempVO.setAlarmType(nAlarmType);
            tempVO.setEtcTwo(resetWeeklyAlarmVO.getEtcTwo());
            tempVO.setNoticeType(resetWeeklyAlarmVO.getNoticeType());

            int[] matrix = {
                    resetWeeklyAlarmVO.getIsSun(),
                    resetWeeklyAlarmVO.getIsMon(),
                    resetWeeklyAlarmVO.getIsTues(),
                    resetWeeklyAlarmVO.getIsWednes(),
                    resetWeeklyAlarmVO.getIsThurs(),
                    resetWeeklyAlarmVO.getIsFri(),
                    resetWeeklyAlarmVO.getIsSat()};
            AlarmDateVO tempAlarmDateVO = new AlarmDateVO(
                    0, Long.MAX_VALUE,
                    -1, -1, -1,
                    resetWeeklyAlarmVO.getHour(), resetWeeklyAlarmVO.getMin(), matrix);

            long millis = AlarmHelper.getInstance().convertAlarmMillis(resetWeeklyAlarmVO.getAlarmType(), resetWeeklyAlarmVO.getRepeatType(), tempAlarmDateVO);
            tempVO.setSetMillis(millis);
            // EtcOne carries the alarm text for default alarms and the computed trigger millis as
            // text for wake-up and sleep; other kinds leave it unset.
            if (nAlarmType == AlarmType.DEFAULT) {
                tempVO.setEtcOne(resetWeeklyAlarmVO.getAlarmText());
            } else if (nAlarmType == AlarmType.WAKE_UP || nAlarmType == AlarmType.SLEEP) {
                tempVO.setEtcOne(String.valueOf(tempVO.getSetMillis()));
            }
            tempVO.setRepeatType(resetWeeklyAlarmVO.getRepeatType());

            setAlarmTimeVOList.add(tempVO);
        }

        mAlarmDao.insertSetAlarmTimeList(setAlarmTimeVOList);

        reSetAlarmManagerInfo();
        // Sent after the rearm so receivers registered for this action reload lists that already
        // show the rebuilt rows.
        Intent reAlarmReceiver = new Intent(Const.ALARM_LIST_RELOAD_BROAD_CAST_ACTION_NAME);
        mContext.sendBroadcast(reAlarmReceiver);

        AlarmVO updatedAlarmVO = mAlarmDao.selectRunningModeSimpleInfo();
        // The running-mode preference is rewritten either way, so a mode that no longer runs is
        // cleared.
        if (updatedAlarmVO != null) {
            AppPreference.getInstance(mContext).saveCurrentRunningModeAlarmInfo(updatedAlarmVO.getPk(),
                    updatedAlarmVO.getDeviceId(), updatedAlarmVO.getType());
        } else {
            AppPreference.getInstance(mContext).saveCurrentRunningModeAlarmInfo(-1, "", -1);
        }
    }

    /** 조회 모의고사(정규반) 설정 정보 (재생 전용) */
    private RunningModeInfoVO selectRunningMockTestModeInfo(AlarmVO alarmSimpleVO) {

        List<DefMockTestMode> defMockTestModeList = mAlarmDao.selectDefMockModeList();

        String deviceId = alarmSimpleVO.getDeviceId();
        long pk = alarmSimpleVO.getPk();

        //현재수정하려는 정보
        AlarmVO selectAlarmVO = mAlarmDao.selectMockTestModeReg(deviceId, pk);

        MockTestModeVO mockTestModeVO = selectAlarmVO.getType4();
        // Subjects are reordered by the registration's selected order so they line up with the
        // timed rows below.
        List<DefMockTestMode> defMockTestModeListTEMP = mAlarmDao.sortDefMockTestMode(defMockTestModeList, mockTestModeVO.getSelectedOrder());

        RunningModeInfoVO runningModeInfoVO = new RunningModeInfoVO();
        List<RunningModeInfoVO.SubjectInfoVO> subjectList = mAlarmDao.selectRunningAlarmInfo(deviceId, pk);

        int index = 0;
        // Rows are read as one leading row, then a pair per subject. Example: 5 rows means rows 1
        // and 2 get subject 0, rows 3 and 4 get subject 1. An even row count would make i+1 run
        // past the end.
        for (int i = 1; i < subjectList.size(); i += 2) {
            DefMockTestMode testMode = defMockTestModeListTEMP.get(index);
            subjectList.get(i).setSubject(testMode.getSubject());
            subjectList.get(i).setTestTime(testMode.getTestTime());
            subjectList.get(i + 1).setSubject(testMode.getSubject());
            subjectList.get(i + 1).setTestTime(testMode.getTestTime());
            index++;
        }

        runningModeInfoVO.setDeviceId(deviceId);
        runningModeInfoVO.setAlarmPk(pk);
        runningModeInfoVO.setSubjectInfoVOList(subjectList);

        return runningModeInfoVO;
    }

    /** 조회 모의고사(맞춤형) 설정 정보 (재생 전용) */
    private RunningModeInfoVO selectRunningMyMockTestModeInfo(AlarmVO alarmSimpleVO) {

        String deviceId = alarmSimpleVO.getDeviceId();
        long pk = alarmSimpleVO.getPk();

        //현재수정하려는 정보
        AlarmVO selectAlarmVO = mAlarmDao.selectMyMockTestModeReg(deviceId, pk);

        MyMockTestModeVO myMockTestModeVO = selectAlarmVO.getType6();

        // Subject names and times come from the registration's Type6 settings, matched to rows in
        // the same pairwise layout as the regular test mode.
        List<SubjectAndTimeVO> subjectAndTimeVOList = mAlarmDao.getSubjectAndTimeVOList(myMockTestModeVO);

        RunningModeInfoVO runningModeInfoVO = new RunningModeInfoVO();
        List<RunningModeInfoVO.SubjectInfoVO> subjectList = mAlarmDao.selectRunningAlarmInfo(deviceId, pk);

        int index = 0;
        // Same pairing as in the regular test mode: row 0 is skipped and each following pair takes
        // the next subject.
        for (int i = 1; i < subjectList.size(); i += 2) {
            SubjectAndTimeVO subjectVO = subjectAndTimeVOList.get(index);
            subjectList.get(i).setSubject(subjectVO.getSubject());
            subjectList.get(i).setTestTime(subjectVO.getTestTime());
            subjectList.get(i + 1).setSubject(subjectVO.getSubject());
            subjectList.get(i + 1).setTestTime(subjectVO.getTestTime());
            index++;
        }

        runningModeInfoVO.setDeviceId(deviceId);
        runningModeInfoVO.setAlarmPk(pk);
        runningModeInfoVO.setSubjectInfoVOList(subjectList);

        return runningModeInfoVO;
    }

    /** 조회 모의고사설정 정보 (재생 전용)
     * (SubjectInfoVO 의 값을 직접 비교)
     */
    private RunningModeInfoVO selectRunningRealModeInfo(AlarmVO alarmSimpleVO) {

        String deviceId = alarmSimpleVO.getDeviceId();
        long pk = alarmSimpleVO.getPk();

        RunningModeInfoVO runningModeInfoVO = new RunningModeInfoVO();
        List<RunningModeInfoVO.SubjectInfoVO> subjectInfoVOList = mAlarmDao.selectRunningAlarmInfo(deviceId, pk);

        // Subject names come from the activity's fixed array and are indexed by how many end rows
        // have been passed.
        final String[] RESOURCE = AlarmRealModeActivity.SUBJECT_ARRAY;

        int resOffset = 0;

        for (int i = 0; i < subjectInfoVOList.size(); i++) {
            RunningModeInfoVO.SubjectInfoVO subjectInfoVO = subjectInfoVOList.get(i);

            int subjectAlarmType = subjectInfoVO.getAlarmSettingType();
            // Every row takes the current name; the offset moves on only after an end row.
            // Example: types start, end, start, end give rows 0 and 1 name 0, rows 2 and 3 name 1.
            subjectInfoVO.setSubject(RESOURCE[resOffset]);

            if (subjectAlarmType == AlarmSettingType.SUBJECT_END || subjectAlarmType == AlarmSettingType.MODE_END) {
                resOffset++;
            }

        }

        runningModeInfoVO.setDeviceId(deviceId);
        runningModeInfoVO.setAlarmPk(pk);
        runningModeInfoVO.setSubjectInfoVOList(subjectInfoVOList);

        return runningModeInfoVO;
    }

    /**
     * 재생중인 모의고사(정규/맞춤형/실전) 설정 정보
     */
    public RunningModeInfoVO selectRunningModeInfo() {

        // Null when no test mode is running; default, wake-up, sleep and unknown types also yield
        // null.
        AlarmVO alarmSimpleVO = mAlarmDao.selectRunningModeSimpleInfo();
        if (alarmSimpleVO == null) {
            return null;
        }
        switch (alarmSimpleVO.getType()) {
            case AlarmType.MOCK_TEST_MODE:
                return selectRunningMockTestModeInfo(alarmSimpleVO);
            case AlarmType.MY_MOCK_TEST_MODE:
                return selectRunningMyMockTestModeInfo(alarmSimpleVO);
            case AlarmType.REAL_MODE:
                return selectRunningRealModeInfo(alarmSimpleVO);
            default:
            case AlarmType.DEFAULT:
            case AlarmType.WAKE_UP:
            case AlarmType.SLEEP:
                return null;
        }
    }



    /**
     * 정규 반 기존 해당 시험일정을 기준으로한 timeMillis 를 업데이트
     * @return RunningModeInfoVO
     */
    public RunningModeInfoVO updateNextMockTestMode(RunningModeInfoVO runningModeInfoVO) {

        // Ends the current item at now and pulls every later item earlier by the time saved.
        // Example: current item 9:00-10:00 at 9:40 gives diff 20min and end 9:40; an ON_TIME item
        // followed by a 10:00-10:20 row raises diff to 40min and shrinks that row to 9:40-9:40; a
        // later 10:20-11:00 row becomes 9:40-10:20.
        List<NextMockTestModeVO> nextMockTestModeVOList = new ArrayList<>();

        List<RunningModeInfoVO.SubjectInfoVO> subjectList = runningModeInfoVO.getSubjectInfoVOList();

        long currentMillis = System.currentTimeMillis();

        // Stays -1 when no item contains now; the first loop then ends with i at the list size and
        // the shift loop runs zero times.
        long diffMillis = -1;  // the time interval before and after changing

        String deviceId = runningModeInfoVO.getDeviceId();
        long pk = runningModeInfoVO.getAlarmPk();

        int i = 0;
        for (; i < subjectList.size(); i++) {
            RunningModeInfoVO.SubjectInfoVO currVO = subjectList.get(i);

            // An item contains now when it started at or before now and ends after it.
            if (currVO.getStartMillis() <= currentMillis
                    && currVO.getEndMillis() > currentMillis) {
                diffMillis = currVO.getEndMillis() - currentMillis;

                //editNextAlarm DB push
                NextMockTestModeVO nextMockTestModeVO = new NextMockTestModeVO();
                nextMockTestModeVO.setDeviceId(deviceId);
                nextMockTestModeVO.setAlarmPk(pk);
                // The original start is kept beside the new times so each changed row stays
                // identifiable.
                nextMockTestModeVO.setOrgStartMillis(currVO.getStartMillis());

                nextMockTestModeVO.setStartMillis(currVO.getStartMillis());
                nextMockTestModeVO.setEndMillis(currentMillis);

                nextMockTestModeVOList.add(nextMockTestModeVO);

                //viewData push
                runningModeInfoVO.getSubjectInfoVOList().get(i).setEndMillis(nextMockTestModeVO.getEndMillis());

                // 쉬는시간의 경우 해당내용이 추가해야된다(추후)
                if (currVO.getAlarmSettingType() == AlarmSettingType.ON_TIME) {//쉬는 시간 일경우

                    i++;
                    currVO = subjectList.get(i);
                    diffMillis += currVO.getEndMillis() - currVO.getStartMillis();//쉬는시간 limit 발생

                    NextMockTestModeVO breakTimeNextMockTestModeVO = new NextMockTestModeVO();
                    breakTimeNextMockTestModeVO.setDeviceId(deviceId);
                    breakTimeNextMockTestModeVO.setAlarmPk(pk);
                    breakTimeNextMockTestModeVO.setOrgStartMillis(currVO.getStartMillis());

                    breakTimeNextMockTestModeVO.setStartMillis(currentMillis);
                    breakTimeNextMockTestModeVO.setEndMillis(currentMillis);

                    nextMockTestModeVOList.add(breakTimeNextMockTestModeVO);

                    //viewData push
                    runningModeInfoVO.getSubjectInfoVOList().get(i).setStartMillis(breakTimeNextMockTestModeVO.getStartMillis());
                    runningModeInfoVO.getSubjectInfoVOList().get(i).setEndMillis(breakTimeNextMockTestModeVO.getEndMillis());
                }

                break;
            }
        }

        // 진행중인 항목 이후의 항목들을 앞당김
        for (i++; i < subjectList.size(); i++) {
            RunningModeInfoVO.SubjectInfoVO currVO = subjectList.get(i);

            //editNextAlarm DB push
            NextMockTestModeVO nextMockTestModeVO = new NextMockTestModeVO();
            nextMockTestModeVO.setDeviceId(deviceId);
            nextMockTestModeVO.setAlarmPk(pk);
            nextMockTestModeVO.setOrgStartMillis(currVO.getStartMillis());

            nextMockTestModeVO.setStartMillis(currVO.getStartMillis() - diffMillis);
            nextMockTestModeVO.setEndMillis(currVO.getEndMillis() - diffMillis);

            nextMockTestModeVOList.add(nextMockTestModeVO);

            //viewData push
            runningModeInfoVO.getSubjectInfoVOList().get(i).setStartMillis(nextMockTestModeVO.getStartMillis());
            runningModeInfoVO.getSubjectInfoVOList().get(i).setEndMillis(nextMockTestModeVO.getEndMillis());
        }

        // Writes every changed item; the VO's list was updated in place above, so the caller sees
        // the same times.
        mAlarmDao.updateNextMockTestMode(nextMockTestModeVOList);

        //TODO : 쉬는 시간은 total 시간에 어떻게 추가할것인지 ???

        return runningModeInfoVO;
    }


    /** 등록(수정)된 맞춤형 모의고사 중복체크
     * @param checkAlarmVO
     * @param regMyMockTestModeVO
     */
    public AlarmVO selectCheckDuplicateMyMockTestMode(AlarmVO checkAlarmVO,
                                                      MyMockTestModeVO regMyMockTestModeVO) {
        // Window runs from the start minus lead time to the end of the last filled subject.
        // Example: subjects of 60, 70 and 80 minutes with a 10-minute break add to 240, minus one
        // break gives 230 minutes.
        long modeStartTime = AlarmHelper.getInstance().getModeStartMillis(regMyMockTestModeVO.getExamDay(), regMyMockTestModeVO.getStartTime());

        String[] subjectList = new String[]{
                regMyMockTestModeVO.getSubject1(),
                regMyMockTestModeVO.getSubject2(),
                regMyMockTestModeVO.getSubject3(),
                regMyMockTestModeVO.getSubject4(),
                regMyMockTestModeVO.getSubject5(),
                regMyMockTestModeVO.getSubject6(),
                regMyMockTestModeVO.getSubject7()
        };

        //시험시간
        int[] subjectTimeList = new int[]{
                regMyMockTestModeVO.getTestTime1(),
                regMyMockTestModeVO.getTestTime2(),
                regMyMockTestModeVO.getTestTime3(),
                regMyMockTestModeVO.getTestTime4(),
                regMyMockTestModeVO.getTestTime5(),
                regMyMockTestModeVO.getTestTime6(),
                regMyMockTestModeVO.getTestTime7()
        };

        int breakTime = regMyMockTestModeVO.getBreakTime();

        int tempTotalComtainsBreak = 0;
        for (int i = 0; i < subjectList.length; i++) {
            // Empty subject slots add neither test time nor break.
            if (TextUtils.isEmpty(subjectList[i])) continue;
            tempTotalComtainsBreak += subjectTimeList[i] + breakTime;
        }

        // 마지막 과목 뒤의 쉬는시간은 제외
        long modeLimitTime = modeStartTime + ((tempTotalComtainsBreak - breakTime) * Const.MINUTE);
        // Only the start moves back by the lead time; the end was already computed from the
        // unshifted start.
        modeStartTime -= regMyMockTestModeVO.getBeforeTime() * Const.MINUTE;

        return mAlarmDao.selectCheckDuplicateMode(checkAlarmVO, AppPreference.getInstance(mContext).loadLoginId(), modeStartTime, modeLimitTime);
    }

    /** 맞춤형 모의고사 등록 */
    public AlarmVO insertOrUpdateMyMockTestModeAlarm(AlarmVO registAlarm) {

        // Same flow as the regular test mode: device id set on INSERT, null on overlap, otherwise
        // the DAO's stored row.
        AppPreference appPref = AppPreference.getInstance(mContext);

        if (registAlarm.getSyncType() == DBSyncType.INSERT) {
            registAlarm.setDeviceId(appPref.loadDeviceId());
        }

        //같은시간대 중복체크
        AlarmVO duplicateAlarmVO = selectCheckDuplicateMyMockTestMode(registAlarm, registAlarm.getType6());
        if (duplicateAlarmVO != null) {
            return null;
        } else {
            return mAlarmDao.insertOrUpdateMyMockTestModeAlarm(appPref.loadLoginId(), registAlarm);
        }
    }


    public AlarmVO selectMyMockTestModeReg(String deviceId, long pk) {
        return mAlarmDao.selectMyMockTestModeReg(deviceId, pk);
    }

    /** 맞춤형 모의고사 ON */
    public long updateMyMockTestModeAlarmOn(AlarmVO alarmVO) {
        // Loads the stored registration so its Type6 settings drive the start and overlap checks.
        AlarmVO rootAlarmVO = selectMyMockTestModeReg(alarmVO.getDeviceId(), alarmVO.getPk());
        MyMockTestModeVO myMockTestModeVO = rootAlarmVO.getType6();

        // 시작시간을 지나는지 먼저 체크!!
        long startMillis = AlarmHelper.getInstance().getModeStartMillis(myMockTestModeVO.getExamDay(), myMockTestModeVO.getStartTime());
        startMillis -= myMockTestModeVO.getBeforeTime() * Const.MINUTE;

        // -3 when the start minus lead time has already passed, before any write.
        if (startMillis <= System.currentTimeMillis()) {
            return -3;
        }

        long currMillis = System.currentTimeMillis();
        rootAlarmVO.setSyncType(DBSyncType.UPDATE);
        rootAlarmVO.setIsOn(Bool.TRUE);
        rootAlarmVO.setModifyMillis(currMillis);
        rootAlarmVO.setRegMillis(currMillis);

        /**
         * 에러처리 아래 중복 에러 발생
         * .하면 종료시킴...
         */
        AlarmVO duplicateAlarmVO = selectCheckDuplicateMyMockTestMode(rootAlarmVO, rootAlarmVO.getType6());
        if (duplicateAlarmVO != null) {
            return -2;
        } else {
            AlarmVO returnAlarmVO = mAlarmDao.insertOrUpdateMyMockTestModeAlarm(AppPreference.getInstance(mContext).loadLoginId(), rootAlarmVO);
            // On success returns the stored alarm's trigger millis.
            return returnAlarmVO.getSetAlarmMillis();
        }
    }

    /** 등록(수정)된 실전 모의고사 중복체크
     * @param checkAlarmVO
     * @param regRealModeVO
     */
    public AlarmVO selectCheckDuplicateRealMode(AlarmVO checkAlarmVO,
                                                RealModeVO regRealModeVO) {
        // The exam day is parsed with "-" as separator and paired with a fixed 8:40 start.
        IDate iDate = new IDate(regRealModeVO.getExamDay(), "-");
        ITime iTime = new ITime(8, 40);
        long modeStartTime = DateHelper.getInstance().convertDateTimeToMillis(iDate, iTime);
        // The window end is the fixed start plus a constant length, independent of the
        // registration's subjects.
        long modeLimitTime = modeStartTime + 32400000L; // 9시간

        // Lead time widens only the front of the window, as in the other duplicate checks.
        modeStartTime -= regRealModeVO.getBeforeTime() * Const.MINUTE;

        return mAlarmDao.selectCheckDuplicateMode(checkAlarmVO, AppPreference.getInstance(mContext).loadLoginId(), modeStartTime, modeLimitTime);
    }

    /**
     * 실전 모의고사 등록
     * @param registAlarm
     */
    public AlarmVO insertOrUpdateRealModeAlarm(AlarmVO registAlarm) {
        // Same flow as the other registration methods, using the Type5 settings for the overlap
        // check.
        AppPreference appPref = AppPreference.getInstance(mContext);

        if (registAlarm.getSyncType() == DBSyncType.INSERT) {
            registAlarm.setDeviceId(appPref.loadDeviceId());
        }

        //같은시간대 중복체크
        AlarmVO duplicateAlarmVO = selectCheckDuplicateRealMode(registAlarm, registAlarm.getType5());
        if (duplicateAlarmVO != null) {
            return null;
        } else {
            return mAlarmDao.insertOrUpdateRealModeAlarm(appPref.loadLoginId(), registAlarm);
        }
    }

    public AlarmVO selectRealModeReg(String deviceId, long pk) {
        return mAlarmDao.selectRealModeReg(deviceId, pk);
    }

    /** 실전 모의고사 ON */
    public long updateRealModeAlarmOn(AlarmVO alarmVO) {
        // Loads the stored registration so its Type5 settings drive the start and overlap checks.
        AlarmVO rootAlarmVO = selectRealModeReg(alarmVO.getDeviceId(), alarmVO.getPk());
        RealModeVO realModeVO = rootAlarmVO.getType5();

        // 시작시간을 지나는지 먼저 체크!!
        long startMillis = AlarmHelper.getInstance().getModeStartMillis(realModeVO.getExamDay(), "8:40");
        startMillis -= realModeVO.getBeforeTime() * Const.MINUTE;

        if (startMillis <= System.currentTimeMillis()) {
            return -3;
        }

        long currMillis = System.currentTimeMillis();
        rootAlarmVO.setSyncType(DBSyncType.UPDATE);
        rootAlarmVO.setIsOn(Bool.TRUE);
        rootAlarmVO.setModifyMillis(currMillis);
        rootAlarmVO.setRegMillis(currMillis);
        /**
         * 에러처리 아래 중복 에러 발생
         * .하면 종료시킴...
         */
        AlarmVO duplicateAlarmVO = selectCheckDuplicateRealMode(rootAlarmVO, realModeVO);
        if (duplicateAlarmVO != null) {
            return -2;
        } else {
            AlarmVO returnAlarmVO = mAlarmDao.insertOrUpdateRealModeAlarm(AppPreference.getInstance(mContext).loadLoginId(), rootAlarmVO);
            // On success returns the stored alarm's trigger millis; -2 above means an overlapping
            // alarm.
            return returnAlarmVO.getSetAlarmMillis();
        }
    }


}
