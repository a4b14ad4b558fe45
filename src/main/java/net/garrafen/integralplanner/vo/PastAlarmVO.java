/*
 * Plain data holder for an alarm record, with a getter and setter for each field. It holds a
 * device id, plan and alarm keys, alarm type, set time, repeat settings, one flag per weekday, and
 * day, week, month and year flags. Numeric fields are ints or longs that start at 0, and both
 * strings start null. No method checks or converts any value.
 */
package net.garrafen.integralplanner.vo;

public class PastAlarmVO {
    private String deviceId;  // 기기 ID
    private long planFk;  // 알람 관련  PK
    /**
     * Kept next to planFk; both are plain long keys, and nothing here enforces a link between
     * them.
     */
    private long alarmFk;

    private int alarmType; // 알람 타입
    private long setMillis; // 설정 시간
    /**
     * Free-form extra text; nothing here limits its content.
     */
    private String etcTwo;
    private int repeatType; // 반복 타입
    /**
     * hour and min are stored as given, with no range check.
     */
    private int hour;
    private int min;
    private int afterMin; // 몇분 후
    /**
     * Stored as given; no method here counts it up or down.
     */
    private int repeatCount;

    /**
     * Seven weekday flags stored as ints rather than booleans, one field per day from Sunday to
     * Saturday, each set through its own setter.
     */
    private int isSun;
    private int isMon;
    private int isTues;
    private int isWednes;
    private int isThurs;
    private int isFri;
    private int isSat;

    /**
     * Four more int flags, separate from the weekday flags, each with its own getter and setter.
     */
    private int isDay;
    private int isMonth;
    private int isWeek;
    private int isYear;


    /**
     * Each accessor below reads or writes one field directly, with no copy or check.
     */
    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public long getPlanFk() {
        return planFk;
    }

    public void setPlanFk(long planFk) {
        this.planFk = planFk;
    }

    public long getAlarmFk() {
        return alarmFk;
    }

    public void setAlarmFk(long alarmFk) {
        this.alarmFk = alarmFk;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public long getSetMillis() {
        return setMillis;
    }

    public void setSetMillis(long setMillis) {
        this.setMillis = setMillis;
    }

    public String getEtcTwo() {
        return etcTwo;
    }

    public void setEtcTwo(String etcTwo) {
        this.etcTwo = etcTwo;
    }

    public int getRepeatType() {
        return repeatType;
    }

    public void setRepeatType(int repeatType) {
        this.repeatType = repeatType;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getAfterMin() {
        return afterMin;
    }

    public void setAfterMin(int afterMin) {
        this.afterMin = afterMin;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public int getIsSun() {
        return isSun;
    }

    public void setIsSun(int isSun) {
        this.isSun = isSun;
    }

    public int getIsMon() {
        return isMon;
    }

    public void setIsMon(int isMon) {
        this.isMon = isMon;
    }

    public int getIsTues() {
        return isTues;
    }

    public void setIsTues(int isTues) {
        this.isTues = isTues;
    }

    public int getIsWednes() {
        return isWednes;
    }

    public void setIsWednes(int isWednes) {
        this.isWednes = isWednes;
    }

    public int getIsThurs() {
        return isThurs;
    }

    public void setIsThurs(int isThurs) {
        this.isThurs = isThurs;
    }

    public int getIsFri() {
        return isFri;
    }

    public void setIsFri(int isFri) {
        this.isFri = isFri;
    }

    public int getIsSat() {
        return isSat;
    }

    public void setIsSat(int isSat) {
        this.isSat = isSat;
    }

    public int getIsDay() {
        return isDay;
    }

    public void setIsDay(int isDay) {
        this.isDay = isDay;
    }

    public int getIsMonth() {
        return isMonth;
    }

    public void setIsMonth(int isMonth) {
        this.isMonth = isMonth;
    }

    public int getIsWeek() {
        return isWeek;
    }

    public void setIsWeek(int isWeek) {
        this.isWeek = isWeek;
    }

    public int getIsYear() {
        return isYear;
    }

    public void setIsYear(int isYear) {
        this.isYear = isYear;
    }
}
