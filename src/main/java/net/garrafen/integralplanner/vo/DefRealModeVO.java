/*
 * Holds one row of the real exam mode's default timetable: key, subject, start hour and minute,
 * test time and order. Every field has only a setter, so the values can be filled in but not read
 * back through this class.
 */
package net.garrafen.integralplanner.vo;

/**
 * 실전 모드 기본 시간표 (tbl_real_mode 의 한 행)
 */
public class DefRealModeVO {

    private long pk;
    private String subject;
    private int startHour;
    private int startMin;
    private int testTime;
    private int order;

    public void setPk(long pk) {
        this.pk = pk;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public void setStartMin(int startMin) {
        this.startMin = startMin;
    }

    public void setTestTime(int testTime) {
        this.testTime = testTime;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
