/*
 * Pairs a subject name with its test time in minutes for a custom mock test; the fields are public
 * as well as exposed through getters.
 */
package net.garrafen.integralplanner.vo;

/**
 * 나만의 모의고사 과목과 시험 시간(분)
 */
public class SubjectAndTimeVO {

    public String subject;
    public int testTime;

    public SubjectAndTimeVO(String subject, int testTime) {
        this.subject = subject;
        this.testTime = testTime;
    }

    public String getSubject() {
        return subject;
    }

    public int getTestTime() {
        return testTime;
    }
}
