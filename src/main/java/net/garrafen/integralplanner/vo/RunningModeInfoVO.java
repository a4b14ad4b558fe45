/*
 * Describes the timetable of the mode alarm that is running: the device id and alarm key identify
 * the alarm, and the list holds its blocks in the order they were set. Each nested SubjectInfoVO
 * is one block with a start and end in milliseconds, an alarm setting type, a subject and a test
 * time. All fields are plain getters and setters with no checks, so the caller decides the list's
 * order and whether the blocks overlap.
 */
package net.garrafen.integralplanner.vo;

import java.util.List;

/**
 * 진행 중인 모드 알람의 시간표
 */
public class RunningModeInfoVO {

    private String deviceId;
    private long alarmPk;
    /**
     * Stored as given, with no copy made; callers that change the passed list also change what
     * this object returns.
     */
    private List<SubjectInfoVO> subjectInfoVOList;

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

    public List<SubjectInfoVO> getSubjectInfoVOList() {
        return subjectInfoVOList;
    }

    public void setSubjectInfoVOList(List<SubjectInfoVO> subjectInfoVOList) {
        this.subjectInfoVOList = subjectInfoVOList;
    }

    /**
     * 시간표의 한 구간 (시작, 끝, 알람 설정 종류, 과목, 시험 시간)
     */
    public static class SubjectInfoVO {

        /**
         * Epoch milliseconds, so they can be compared directly with System.currentTimeMillis or
         * Calendar.getTimeInMillis values.
         */
        private long startMillis;
        private long endMillis;
        /**
         * Copied through unchanged; this class gives the number no meaning of its own.
         */
        private int alarmSettingType;
        private String subject;
        private int testTime;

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

        public int getAlarmSettingType() {
            return alarmSettingType;
        }

        public void setAlarmSettingType(int alarmSettingType) {
            this.alarmSettingType = alarmSettingType;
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
    }
}
