/*
 * Formats and splits dates and times with Calendar and SimpleDateFormat in the device's default
 * time zone, and builds ITime and IDate values from the current clock. Month conventions differ by
 * method. getDayOfWeek(year, month, day) and getMonth use 1-based months, while the IDate built
 * here and read by convertDateTimeToMillis holds Calendar's 0-based month. The four-argument
 * getDayOfWeek repeats the next-trigger rule of AlarmHelper.convertAlarmMillis to report which
 * weekday an alarm falls on.
 */
package net.garrafen.integralplanner.helper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.garrafen.integralplanner.consts.AlarmType;
import net.garrafen.integralplanner.consts.Const;
import net.garrafen.integralplanner.vo.IDate;
import net.garrafen.integralplanner.vo.ITime;

public class DateHelper {

    private static DateHelper sInstance = null;

    private DateHelper() {
    }

    public static DateHelper getInstance() {
        if (sInstance == null) {
            synchronized (DateHelper.class) {
                if (sInstance == null) {
                    sInstance = new DateHelper();
                }
            }
        }
        return sInstance;
    }

    public String getCurrentDate(String pattern){
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(Calendar.getInstance().getTime()); // 생성과 현재 시간을 대입
    }

    public long currentTimeSecond(){
        return System.currentTimeMillis() / 1000;
    }

    public String convertDate(String pattern, long mills){
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);

        Date date = new Date(mills);
        String formattedDate = sdf.format(date);

        return formattedDate;
    }

    public String getDayOfWeek(int year, int month, int day){
        Calendar now = Calendar.getInstance();
        // month is 1-based here; the unset fields keep the current time of day, which does not
        // change the weekday.
        now.set(year, month - 1, day);

        return getDayOfWeek(now);
    }

    public String getDayOfWeek(long currentMillis){
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(currentMillis);

        return getDayOfWeek(now);
    }

    public int getDayOfWeekInt(long currentMillis){
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(currentMillis);

        return now.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * Returns the DAY_OF_WEEK (1 = Sunday to 7) of the next hour:minute after currentMillis. It
     * returns -1 when that time is at or before today's midnight, measured from the real clock.
     * alarmType 3 with an hour of 0 to 2 reports the previous day, as in AlarmHelper.
     */
    public int getDayOfWeek(int alarmType, long currentMillis, int hour, int minute) {
        Calendar currentAlarmCal = Calendar.getInstance();
        currentAlarmCal.setTimeInMillis(currentMillis);
        currentAlarmCal.set(Calendar.SECOND, 0);
        currentAlarmCal.set(Calendar.MILLISECOND, 0);

        Calendar setAlarmCal = (Calendar) currentAlarmCal.clone();
        setAlarmCal.set(Calendar.HOUR_OF_DAY, hour);
        setAlarmCal.set(Calendar.MINUTE, minute);

        // This is the same rule as in AlarmHelper.convertAlarmMillis: a time at or before
        // currentMillis, to the minute, moves to the next day.
        if (currentAlarmCal.getTimeInMillis() >= setAlarmCal.getTimeInMillis()) {
            setAlarmCal.add(Calendar.DATE, 1);
        }

        Calendar nowCal = Calendar.getInstance();
        nowCal.setTimeInMillis(System.currentTimeMillis());

        Calendar nowCal2 = (Calendar) nowCal.clone();
        int nowHour = nowCal.get(Calendar.HOUR_OF_DAY);
        // nowCal becomes today's midnight from the real clock, not from currentMillis. So -1 comes
        // only when currentMillis lies before today: a value from two days ago at 10:00 with hour
        // 9 rolls only to yesterday 09:00.
        nowCal.set(Calendar.HOUR_OF_DAY, 0);
        nowCal.set(Calendar.MINUTE, 0);
        nowCal.set(Calendar.SECOND, 0);
        nowCal.set(Calendar.MILLISECOND, 0);

        if (setAlarmCal.getTimeInMillis() <= nowCal.getTimeInMillis()) {
            return -1;
        }

        // This comes after the -1 check, so shifting back a day never changes whether -1 is
        // returned.
        if (alarmType == AlarmType.SLEEP && hour <= Const.MAX_SLEEP_HOUR) {
            setAlarmCal.add(Calendar.DATE, -1);
        }

        return setAlarmCal.get(Calendar.DAY_OF_WEEK);
    }

    public String getDayOfWeek(Calendar cal){
        String day = "";
        // Returns the one-syllable Korean weekday name for Sunday through Saturday.
        switch (cal.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                day = "일";
                break;
            case Calendar.MONDAY:
                day = "월";
                break;
            case Calendar.TUESDAY:
                day = "화";
                break;
            case Calendar.WEDNESDAY:
                day = "수";
                break;
            case Calendar.THURSDAY:
                day = "목";
                break;
            case Calendar.FRIDAY:
                day = "금";
                break;
            case Calendar.SATURDAY:
                day = "토";
                break;
        }
        return day;
    }

    public boolean isToday (Calendar currentCal) {
        Calendar nowCal = Calendar.getInstance();
        nowCal.setTimeInMillis(System.currentTimeMillis());

        // Compares year, month and day of month, each in its own calendar's time zone; the time of
        // day is ignored.
        if (nowCal.get(Calendar.YEAR) == currentCal.get(Calendar.YEAR) &&
                nowCal.get(Calendar.MONTH) == currentCal.get(Calendar.MONTH) &&
                nowCal.get(Calendar.DATE) == currentCal.get(Calendar.DATE)) {
            return true;

        } else {
            return false;
        }
    }

    public int getYear(Calendar cal) {
        return cal.get(Calendar.YEAR);
    }

    public int getMonth(Calendar cal) {
        // Adds 1 so January is 1, unlike the 0-based month that getIDate stores in an IDate.
        return cal.get(Calendar.MONTH) + 1;
    }

    public int getDay(Calendar cal) {
        return cal.get(Calendar.DATE);
    }

    public ITime getITime(int addMin) {
        Calendar cal = Calendar.getInstance();
        // Adding minutes carries into the hour and the date, so 23:50 plus 20 gives 00:10; only
        // the hour and minute are kept.
        cal.add(Calendar.MINUTE, addMin);
        return new ITime(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
    }

    public IDate getIDate(int addDay) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, addDay);
        // The month is Calendar's 0-based value, which convertDateTimeToMillis and
        // AlarmHelper.setDate expect.
        return new IDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
    }

    public Object[] getIDateAndITime(int addMin) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MINUTE, addMin);
        // Both values come from one Calendar, so a time that crosses midnight comes with the
        // matching next date. Index 0 is the ITime and index 1 the IDate.
        return new Object[]{new ITime(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE)), new IDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE))};
    }

    /**
     * The result is the Korean morning or afternoon marker, the 12-hour hour and the minute: hour
     * 0 becomes 12 in the morning, 12 stays 12 in the afternoon, and 15 becomes 3.
     */
    public Object[] convertTime(int hour, int minute){
        Object[] time = new Object[3];
        if (hour < 12) {
            time[0] = "오전";
            time[2] = minute;

            if (hour == 0) {
                time[1] = hour + 12;

            } else {
                time[1] = hour;
            }

        } else {
            time[0] = "오후";
            time[2] = minute;

            if (hour == 12) {
                time[1] = hour;

            } else {
                time[1] = hour - 12;
            }
        }
        return time;
    }

    public boolean isOverHour(int overHour) {
        // True while the current hour is at most overHour; with overHour 9 it stays true until
        // 10:00.
        if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) <= overHour) {
            return true;
        } else {
            return false;
        }
    }

    public long convertDateTimeToMillis(IDate date, ITime time) {
        Calendar cal = Calendar.getInstance();
        // date.getMonth() goes to Calendar unchanged, so it must be 0-based, as getIDate stores
        // it; seconds and millis are cleared.
        cal.set(date.getYear(), date.getMonth(), date.getDay(), time.getHour(), time.getMinute(), 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }
}
