/*
 * Serializable data holder for setting an alarm, with a getter and setter for each field. It holds
 * user and device ids, plan and alarm keys, alarm, notice and repeat types, a set time in millis
 * and two extra strings. Every field is a String or a primitive, so the whole object serializes
 * with no extra work.
 */
package net.garrafen.integralplanner.vo;

import java.io.Serializable;

public class SetAlarmTimeVO implements Serializable{

    /**
     * Unlike PastAlarmVO, this class carries a user id.
     */
    private String userId;
    private String deviceId; // 기기 ID
    private long planFk; // 알람 관련 PK
    private long alarmFk;
    private int alarmType; // 알람 타입
    private long setMillis; // 설정 시간
    /**
     * Two free-form extra strings; PastAlarmVO carries only the second one.
     */
    private String etcOne;
    private String etcTwo;
    private int noticeType;  // 알림 타입
    private int repeatType; // 반복 타입

    /**
     * Accessors read and write single fields directly, with no checks.
     */
    public String getUserId()
    {
        return userId;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public long getSetMillis()
    {
        return setMillis;
    }

    public void setSetMillis(long setMillis)
    {
        this.setMillis = setMillis;
    }

    public String getDeviceId()
    {
        return deviceId;
    }

    public void setDeviceId(String deviceId)
    {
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

    public String getEtcOne() {
        return etcOne;
    }

    public void setEtcOne(String etcOne) {
        this.etcOne = etcOne;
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

    public int getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(int noticeType) {
        this.noticeType = noticeType;
    }
}
