package net.garrafen.integralplanner.vo;

/**
 * 재부팅, 시간 변경 시 다시 등록할 주간 반복 알람 정보
 */
public class ResetWeeklyAlarmVO {

    private String userId;
    private String deviceId;
    private long planFk;
    private long alarmFk;
    private int alarmType;
    private String alarmText;
    private int repeatType;
    private int hour;
    private int min;
    private int afterMin;
    private int repeatCount;
    private int isSun;
    private int isMon;
    private int isTues;
    private int isWednes;
    private int isThurs;
    private int isFri;
    private int isSat;
    private int isDay;
    private int isMonth;
    private int isWeek;
    private int isYear;
    private int noticeType;
    private String etcTwo;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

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

    public String getAlarmText() {
        return alarmText;
    }

    public void setAlarmText(String alarmText) {
        this.alarmText = alarmText;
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

    public void setAfterMin(int afterMin) {
        this.afterMin = afterMin;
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

    public void setIsDay(int isDay) {
        this.isDay = isDay;
    }

    public void setIsMonth(int isMonth) {
        this.isMonth = isMonth;
    }

    public void setIsWeek(int isWeek) {
        this.isWeek = isWeek;
    }

    public void setIsYear(int isYear) {
        this.isYear = isYear;
    }

    public int getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(int noticeType) {
        this.noticeType = noticeType;
    }

    public String getEtcTwo() {
        return etcTwo;
    }

    public void setEtcTwo(String etcTwo) {
        this.etcTwo = etcTwo;
    }
}
