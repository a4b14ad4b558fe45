/*
 * Turns alarm settings and mock-test schedules into epoch millis, schedules or cancels the alarm
 * broadcast to AlarmReceive, and formats alarm text and selection state for the alarm screens.
 * convertAlarmMillis picks the next trigger time from an AlarmDateVO. setAlarm then serializes a
 * SetAlarmTimeVO with ByteHelper into the broadcast and hands it to AlarmManager, and releaseAlarm
 * cancels it; reSetAlarm runs those two in that order. Scheduling always uses one action and one
 * request code, so a new alarm replaces the earlier one rather than adding to it. Calendar math
 * runs in the device's default time zone, with 0-based months for Calendar but 1-based months in
 * the date strings and in AlarmDateVO.
 */
package net.garrafen.integralplanner.helper;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import net.garrafen.integralplanner.consts.AlarmNoticeType;
import net.garrafen.integralplanner.consts.AlarmRepeatType;
import net.garrafen.integralplanner.consts.AlarmType;
import net.garrafen.integralplanner.consts.Bool;
import net.garrafen.integralplanner.consts.Const;
import net.garrafen.integralplanner.consts.Param;
import net.garrafen.integralplanner.receiver.AlarmReceive;
import net.garrafen.integralplanner.retrofit.request.AlarmDefVO;
import net.garrafen.integralplanner.retrofit.request.AlarmVO;
import net.garrafen.integralplanner.retrofit.request.MockTestModeVO;
import net.garrafen.integralplanner.retrofit.request.MyMockTestModeVO;
import net.garrafen.integralplanner.ui.component.FontTextView;
import net.garrafen.integralplanner.utils.CLog;
import net.garrafen.integralplanner.utils.MyLogger;
import net.garrafen.integralplanner.utils.ToastManager;
import net.garrafen.integralplanner.vo.AlarmDateVO;
import net.garrafen.integralplanner.vo.IDate;
import net.garrafen.integralplanner.vo.ITime;
import net.garrafen.integralplanner.vo.SetAlarmTimeVO;
import net.garrafen.integralplanner.vo.StartMillisAndEndMillisVO;
import net.garrafen.integralplanner.vo.SubjectAndTimeVO;

public class AlarmHelper {
    private static final String TAG = AlarmHelper.class.getSimpleName();

    /**
     * Created lazily by getInstance under a double-checked lock; the helper keeps no other state,
     * so every caller shares one instance.
     */
    private static AlarmHelper sInstance = null;

    private AlarmHelper() {
    }

    public static AlarmHelper getInstance() {
        if (sInstance == null) {
            synchronized (AlarmHelper.class) {
                if (sInstance == null) {
                    sInstance = new AlarmHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * Returns the epoch millis at which the alarm should next fire. A return of 0 means no time:
     * repeat types 4, 5, unknown types, and repeat type 6 when it is not in the future.
     */
    public long convertAlarmMillis(int alarmType, int repeatType, AlarmDateVO alarmDate) {

        long currentMillis = System.currentTimeMillis();

        Calendar currentAlarmCal = Calendar.getInstance();
        currentAlarmCal.setTimeInMillis(currentMillis);
        // Seconds and millis are zeroed so the comparison below works to the minute.
        currentAlarmCal.set(Calendar.SECOND, 0);
        currentAlarmCal.set(Calendar.MILLISECOND, 0);

        Calendar setAlarmCal = (Calendar) currentAlarmCal.clone();
        setAlarmCal.set(Calendar.HOUR_OF_DAY, alarmDate.hour);
        setAlarmCal.set(Calendar.MINUTE, alarmDate.minute);

        // At 08:00:30 an alarm for 08:00 equals the zeroed now and moves to tomorrow 08:00, while
        // an alarm for 08:01 stays today.
        if (currentAlarmCal.getTimeInMillis() >= setAlarmCal.getTimeInMillis()) {
            setAlarmCal.add(Calendar.DATE, 1);
        }

        switch (repeatType) {
            case AlarmRepeatType.EMPTY:
            case AlarmRepeatType.DAILY:
                return setAlarmCal.getTimeInMillis();

            case AlarmRepeatType.WEEKLY:
                int day = setAlarmCal.get(Calendar.DAY_OF_WEEK);
                // With alarm type 3 and an hour of 0 to 2, the weekday flag checked is the previous
                // day's. A 01:00 trigger on Tuesday is tested against Monday's flag, but it still
                // fires at 01:00.
                if (alarmType == AlarmType.SLEEP && alarmDate.hour <= Const.MAX_SLEEP_HOUR) {
                    // Only the weekday that is tested moves back; setAlarmCal keeps its own date,
                    // and addDay is later added to the real trigger day.
                    Calendar removeDayCal = (Calendar) setAlarmCal.clone();
                    removeDayCal.add(Calendar.DATE, -1);
                    day = removeDayCal.get(Calendar.DAY_OF_WEEK);
                }
                // DAY_OF_WEEK runs from 1 for Sunday to 7, so subtracting 1 indexes weekArray with
                // Sunday at 0.
                int convertDay = day -1;
                int addDay = 0;

                // Steps forward one day at a time, wrapping to index 0 past the array's end, until
                // it reaches a set flag; addDay counts the steps. If the candidate falls on
                // Wednesday (index 3) and only Friday (index 5) is set, addDay is 2. The loop ends
                // only when some flag is Bool.TRUE, so at least one must be set.
                while (true) {
                    if (alarmDate.weekArray.length <= convertDay) {
                        convertDay = 0;
                    }

                    if (alarmDate.weekArray[convertDay] == Bool.TRUE) {
                        break;
                    } else {
                        convertDay += 1;
                        addDay += 1;
                    }
                }

                setAlarmCal.add(Calendar.DATE, addDay);
                return setAlarmCal.getTimeInMillis();

            case AlarmRepeatType.MONTHLY:
                return 0;

            case AlarmRepeatType.YEARLY:
                return 0;

            case AlarmRepeatType.EXAM_DAY:
                // alarmDate.month is 1-based, as convertMillisToAlarmDateVO stores it, so 1 is
                // taken off for Calendar. Seconds and millis stay 0 from the clone.
                setAlarmCal.set(alarmDate.year, alarmDate.month - 1, alarmDate.day, alarmDate.hour, alarmDate.minute);
                // Unlike the daily case, an exam time that is now or past is not rolled forward;
                // it yields 0.
                if (currentAlarmCal.getTimeInMillis() >= setAlarmCal.getTimeInMillis()) {
                    return 0;
                } else {
                    return setAlarmCal.getTimeInMillis();
                }

            default:
                return 0;
        }
    }

    /**
     * examDay and startTime must use the same formats that getModeStartMillis parses.
     */
    public long getMockTestModeStartMillis(MockTestModeVO mockTest) {
        return this.getModeStartMillis(mockTest.getExamDay(), mockTest.getStartTime());
    }

    /**
     * date is dash-separated year, month and day, and time is colon-separated hour and minute. A
     * missing part or a non-numeric piece throws ArrayIndexOutOfBoundsException or
     * NumberFormatException. The month becomes 0-based for Calendar, and seconds and millis are
     * cleared so the result falls on the minute.
     */
    public long getModeStartMillis(String date, String time) {
        String[] modeDate = date.split("-");
        String[] modeTime = time.split(":");

        Calendar modeStartCal = Calendar.getInstance();
        modeStartCal.set(Integer.valueOf(modeDate[0]), Integer.valueOf(modeDate[1]) - 1, Integer.valueOf(modeDate[2]), Integer.valueOf(modeTime[0]), Integer.valueOf(modeTime[1]), 0);
        modeStartCal.set(Calendar.MILLISECOND, 0);
        return modeStartCal.getTimeInMillis();
    }

    public AlarmDateVO convertMillisToAlarmDateVO(long startMillis, long endMillis) {
        // The pattern uses dashes so that one split gives year, month, day, hour and minute; MM
        // gives a 1-based month, unlike Calendar.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm");
        String dateString = sdf.format(new Date(startMillis));
        String[] args = dateString.split("-");

        AlarmDateVO alarmDateVO = new AlarmDateVO();
        alarmDateVO.year = Integer.valueOf(args[0]);
        alarmDateVO.month = Integer.valueOf(args[1]);
        alarmDateVO.day = Integer.valueOf(args[2]);
        alarmDateVO.hour = Integer.valueOf(args[3]);
        alarmDateVO.minute = Integer.valueOf(args[4]);
        alarmDateVO.startMillis = startMillis;
        alarmDateVO.endMillis = endMillis;
        return alarmDateVO;
    }

    public StartMillisAndEndMillisVO getMyMockTestModeStartAndEndMillis(MyMockTestModeVO myMockTest, List<SubjectAndTimeVO> mockTestList) {
        // Parses the same date and time formats as getModeStartMillis, with the same exceptions on
        // bad input.
        String[] modeDate = myMockTest.getExamDay().split("-");
        String[] modeTime = myMockTest.getStartTime().split(":");

        /**
         * 시작 시간을 셋팅한다.
         */
        Calendar modeStartCal = Calendar.getInstance();
        modeStartCal.set(Integer.valueOf(modeDate[0]), Integer.valueOf(modeDate[1]) - 1, Integer.valueOf(modeDate[2]), Integer.valueOf(modeTime[0]), Integer.valueOf(modeTime[1]), 0);
        modeStartCal.set(Calendar.MILLISECOND, 0);

        /**
         * 종료 시간을 구한다.
         */
        int totalTime = 0;
        int breakTime = myMockTest.getBreakTime();

        // A break is added after every subject, and one is taken off below, so breaks count only
        // between subjects. Subjects of 80 and 100 minutes with a 20-minute break give 220, and
        // the end is start plus 200 minutes.
        Iterator<SubjectAndTimeVO> iter = mockTestList.iterator();
        while (iter.hasNext()) {
            SubjectAndTimeVO subjectAndTimeVO = iter.next();
            totalTime += subjectAndTimeVO.testTime;
            totalTime += breakTime;
        }

        Calendar modeEndCal = (Calendar) modeStartCal.clone();
        modeEndCal.add(Calendar.MINUTE, totalTime - breakTime);

        return new StartMillisAndEndMillisVO(modeStartCal.getTimeInMillis(), modeEndCal.getTimeInMillis());
    }

    public StartMillisAndEndMillisVO getStartMillisAndEndMillis(String date) {
        String[] modeDate = date.split("-");

        Calendar modeStartCal = Calendar.getInstance();
        // The start is midnight at the beginning of the given day.
        modeStartCal.set(Integer.valueOf(modeDate[0]), Integer.valueOf(modeDate[1]) - 1, Integer.valueOf(modeDate[2]), 0, 0, 0);
        modeStartCal.set(Calendar.MILLISECOND, 0);

        Calendar modeEndCal = (Calendar) modeStartCal.clone();
        // Adding one day and then taking off one millisecond gives the last instant of that day,
        // even on a day that is not 24 hours long.
        modeEndCal.add(Calendar.DATE, 1);
        modeEndCal.add(Calendar.MILLISECOND, -1);

        return new StartMillisAndEndMillisVO(modeStartCal.getTimeInMillis(), modeEndCal.getTimeInMillis());
    }

    public void setAlarm(Context context, SetAlarmTimeVO setAlarmVo) {
        MyLogger.e(TAG, "setAlarm()");

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(context, AlarmReceive.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Const.ALARM_ACTION);

        Bundle bundle = new Bundle();
        // The whole SetAlarmTimeVO travels as Java-serialized bytes inside a nested Bundle,
        // readable with ByteHelper.convertByteArrayToObject under the same two keys.
        bundle.putByteArray(Param.Key.SET_ALARM_TIME_VO, ByteHelper.getInstance().convertObjectToByteArray(setAlarmVo));
        intent.putExtra(Param.Key.BUNDLE, bundle);

        // The fixed request code together with FLAG_UPDATE_CURRENT reuses one PendingIntent and
        // replaces its extras, so scheduling again replaces the earlier alarm.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, Const.ALARM_REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        long setMillis = setAlarmVo.getSetMillis();

        // -1 means there is nothing to schedule; the PendingIntent above has already been created
        // or updated with the new extras by this point.
        if (setMillis == -1)
            return;

        if (am == null)
            return;

        // On Android 6.0 and later, setExactAndAllowWhileIdle fires on time even in Doze. From
        // 4.4, set() became inexact, so setExact is used there, and older versions get plain
        // set().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, setMillis, alarmIntent);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            am.setExact(AlarmManager.RTC_WAKEUP, setMillis, alarmIntent);

        } else {
            am.set(AlarmManager.RTC_WAKEUP, setMillis, alarmIntent);
        }
    }

    public void releaseAlarm(Context context) {
        MyLogger.e(TAG, "releaseAlarm()");

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(context, AlarmReceive.class);
        intent.setAction(Const.ALARM_ACTION);
        // PendingIntent matching uses action, component and request code, not extras or flags, so
        // this matches the one from setAlarm. FLAG_CANCEL_CURRENT also cancels any existing
        // PendingIntent with that identity.
        PendingIntent pi = PendingIntent.getBroadcast(context, Const.ALARM_REQUEST_CODE, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        if (am != null) {
            am.cancel(pi);
        }
    }

    public void reSetAlarm(Context context, SetAlarmTimeVO setAlarmVo) {
        MyLogger.e(TAG, "reSetAlarm()");

        // Cancelling first clears the previous PendingIntent, and setAlarm then creates a fresh
        // one for the new time.
        this.releaseAlarm(context);
        this.setAlarm(context, setAlarmVo);
    }

    public String getRegAlarmMessage(long regalarmMillis) {
        long millis = regalarmMillis - System.currentTimeMillis();

        // Minutes are rounded up from whole seconds: 90 seconds left gives 2 minutes, and 3,700
        // seconds gives 1 hour 2 minutes.
        int second = (int) (millis / Const.SECOND);
        int minute = second / 60;
        if ((second % 60) != 0) {
            minute += 1;
        }

        int hour = minute / 60;
        minute = minute % 60;

        int day = hour / 24;
        hour = hour % 24;

        // Zero parts are left out, so the text lists only the days, hours and minutes that are
        // non-zero, in Korean units, followed by a fixed phrase saying the alarm will ring after
        // that time.
        String result = "";
        if (day > 0)
            result += day + "일 ";

        if (hour > 0)
            result += hour + "시간 ";

        if (minute > 0)
            result += minute + "분 ";

        result += "후에 알람이 울립니다.";
        return result;
    }

    public AlarmDefVO getAlarmDefVO(AlarmVO alarmVO) {
        // Returns the per-type definition held on the AlarmVO for AlarmType.DEFAULT, WAKE_UP or
        // SLEEP, and null for any other type, so callers must handle null.
        if (alarmVO.getType() == AlarmType.DEFAULT)
            return alarmVO.getType1();

        if (alarmVO.getType() == AlarmType.WAKE_UP)
            return alarmVO.getType2();

        if (alarmVO.getType() == AlarmType.SLEEP)
            return alarmVO.getType3();
        return  null;
    }

    /**
     * Only alarm types 2, 3 and 4 show a toast. Other values do nothing.
     */
    public void showOverlapAlarmToast(Context c, int alarmType) {
        if (alarmType == AlarmType.WAKE_UP) {
            ToastManager.getInstance(c).show("해당 요일에 기상 알람이\n등록되어 있습니다.");

        } else if (alarmType == AlarmType.SLEEP) {
            ToastManager.getInstance(c).show("해당 요일에 취침 알람이\n등록되어 있습니다.");

        } else if (alarmType == AlarmType.MOCK_TEST_MODE) {
            ToastManager.getInstance(c).show("해당 시간에 시험이\n등록되어 있습니다.");
        }
    }

    /**
     * Toggles prevView, but lets it become unselected only while nextView1 or nextView2 is
     * selected. After this call at least one of the three is selected.
     */
    public void selectedNoticeType(FontTextView prevView, FontTextView nextView1, FontTextView nextView2) {
        // View가 Select 되어있으면 해제한다.
        // 하지만 무조건 하나는 선택되어있어야 하므로 기본 알람 외에 기상, 취침 알람이 등록되어있다면,
        // 하나는 선택해제 할 수 있도록 한다.
        if (prevView.isSelected()) {
            if(nextView1.isSelected() || nextView2.isSelected()) {

                prevView.setSelected(false);
            }

        } else {
            prevView.setSelected(true);
        }
    }

    /**
     * Clears every view in the array and then selects nextView, giving single selection; nextView
     * need not be one of the array's views.
     */
    public void selectedView(View nextView, FontTextView[] views) {
        int length = views.length;

        for (int i = 0; i < length; i++) {
            views[i].setSelected(false);
        }

        nextView.setSelected(true);
    }

    public void setTime(ITime iTime, FontTextView textView) {
        // convertTime gives a 12-hour clock: 13:05 shows as the afternoon marker and 01:05, and
        // 00:30 as the morning marker and 12:30. The ITime is kept in the tag for reading back.
        Object[] time = DateHelper.getInstance().convertTime(iTime.getHour(), iTime.getMinute());
        textView.setText(String.format("%s %02d:%02d", time[0], time[1], time[2]));
        textView.setTag(iTime);
    }

    public void setDate(IDate iDate, FontTextView textView) {
        // IDate holds Calendar's 0-based month, as DateHelper.getIDate stores it, so 1 is added;
        // month 0 prints as 01.
        textView.setText(String.format("%d-%02d-%02d", iDate.getYear(), iDate.getMonth() + 1, iDate.getDay()));
        textView.setTag(iDate);
    }

    /**
     * 알람 끄기 브로드캐스트를 보낸다.
     */
    public void sendAlarmOffBroadCast(Activity activity, String deviceId, long alarmPk) {
        CLog.i("native " + this.getClass().getSimpleName() + ".sendAlarmOffBroadCast() - "
                + "deviceId : " + deviceId
                + ", alarmPk : " + alarmPk);

        // Only the device id and pk are set on the AlarmVO. The broadcast is implicit, addressed
        // by action name to any receiver registered for it.
        AlarmVO regAlarmVo = new AlarmVO();
        regAlarmVo.setDeviceId(deviceId);
        regAlarmVo.setPk(alarmPk);

        Intent i = new Intent(Const.ALARM_OFF_BROAD_CAST_ACTION_NAME);
        i.putExtra(Param.Key.ALARM_VO, regAlarmVo);
        activity.sendBroadcast(i);
    }

    /**
     * Bit flags: sound is 1, vibration is 2 and flash is 4. Sound plus flash gives 5.
     */
    public int getAlarmNoticeType(boolean isSound, boolean isVibration, boolean isFlash) {
        int noticeType = 0;

        // Each flag is added at most once, so the sum equals a bitwise OR of the set flags; with
        // all three false the result is 0.
        if (isSound)
            noticeType += AlarmNoticeType.SOUND;

        if (isVibration)
            noticeType += AlarmNoticeType.VIBRATION;

        if (isFlash)
            noticeType += AlarmNoticeType.FLASH;

        return noticeType;
    }

    public String getAlarmTypeText(int type) {
        // Unknown types give an empty string, not null.
        String text = "";
        if (type == AlarmType.DEFAULT) {
            text = "기본";
        } else if (type == AlarmType.WAKE_UP) {
            text = "기상";
        } else if (type == AlarmType.SLEEP) {
            text = "취침";
        } else if (type == AlarmType.MOCK_TEST_MODE) {
            text = "모의고사모드";
        } else if (type == AlarmType.REAL_MODE) {
            text = "실전모드";
        } else if (type == AlarmType.MY_MOCK_TEST_MODE) {
            text = "내모의고사모드";
        }
        return text;
    }
}
