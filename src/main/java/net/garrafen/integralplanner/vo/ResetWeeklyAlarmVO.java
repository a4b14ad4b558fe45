package net.garrafen.integralplanner.vo;

/**
 * 재부팅, 시간 변경 시 다시 등록할 주간 반복 알람 정보 (알람 설정 정보에 사용자, 알람 문구, 알림 타입을 더함)
 */
public class ResetWeeklyAlarmVO extends PastAlarmVO {

    private String userId;
    private String alarmText;
    private int noticeType;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAlarmText() {
        return alarmText;
    }

    public void setAlarmText(String alarmText) {
        this.alarmText = alarmText;
    }

    public int getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(int noticeType) {
        this.noticeType = noticeType;
    }
}
