/*
 * Holds one default subject of the per-subject mock test mode: key, subject name, test time and
 * order. Order has a setter but no getter, so this class never exposes it back to callers.
 */
package net.garrafen.integralplanner.vo;

/**
 * 과목별 모의고사 모드 기본 과목 (tbl_mock_test_mode 의 한 행)
 */
public class DefMockTestMode {

    private long pk;
    private String subject;
    private int testTime;
    private int order;

    public long getPk() {
        return pk;
    }

    public void setPk(long pk) {
        this.pk = pk;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public int getTestTime() {
        return testTime;
    }

    public void setTestTime(int testTime) {
        this.testTime = testTime;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
