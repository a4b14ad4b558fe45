/*
 * Plain data holder with a getter and setter for a device id, an alarm key, and three times in
 * millis: orgStartMillis, startMillis and endMillis. Fields start at Java defaults, which are null
 * for the id and 0 for the numbers.
 */
package net.garrafen.integralplanner.vo;

public class NextMockTestModeVO {
    private String deviceId;
    private long alarmPk;
    private long orgStartMillis;
    private long startMillis;
    private long endMillis;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public long getAlarmPk() {
        return alarmPk;
    }

    public void setAlarmPk(long alarmPk) {
        this.alarmPk = alarmPk;
    }

    public long getOrgStartMillis() {
        return orgStartMillis;
    }

    public void setOrgStartMillis(long orgStartMillis) {
        this.orgStartMillis = orgStartMillis;
    }

    public long getStartMillis() {
        return startMillis;
    }

    public void setStartMillis(long startMillis) {
        this.startMillis = startMillis;
    }

    public long getEndMillis() {
        return endMillis;
    }

    public void setEndMillis(long endMillis) {
        this.endMillis = endMillis;
    }
}
