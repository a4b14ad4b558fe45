/*
 * Holds one test setup: examDay, startTime, breakTime, noticeType, beforeTime, a testName and
 * seven numbered subject/time slots. Jackson binds each JSON key through an annotated setter and
 * skips unknown keys. The test times come from the snake_case keys test_time1 to test_time7, while
 * every other key is camelCase. testName and each subject have two setters: a plain one, and a
 * setDecode one that carries the JSON key.
 */
package net.garrafen.integralplanner.retrofit.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 마이마플테
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MyMockTestModeVO implements Serializable {

    private String examDay;
    private String startTime;

    /**
     * Defaults for omitted keys: breakTime 5, noticeType 1 and beforeTime 5. examDay and startTime
     * stay null.
     */
    private int breakTime = 5;
    private int noticeType = 1;
    private int beforeTime = 5;

    /**
     * testName and every subject start as "", and every testTime starts at 0, so an unfilled slot
     * reads as an empty name with time 0 rather than null.
     */
    private String testName = "";

    private String subject1 = "";
    private int testTime1 = 0;

    private String subject2 = "";
    private int testTime2 = 0;

    private String subject3 = "";
    private int testTime3 = 0;

    private String subject4 = "";
    private int testTime4 = 0;

    private String subject5 = "";
    private int testTime5 = 0;

    private String subject6 = "";
    private int testTime6 = 0;

    private String subject7 = "";
    private int testTime7 = 0;

    public String getExamDay() {
        return examDay;
    }

    @JsonProperty("examDay")
    public void setExamDay(String examDay) {
        this.examDay = examDay;
    }

    public String getTestName() {
        return testName;
    }

    /**
     * Plain setter with no JSON key. The JSON "testName" value arrives through setDecodeTestName.
     */
    public void setTestName(String testName) {
        this.testName = testName;
    }

    /**
     * Bound to the JSON "testName" key. It assigns the received string to testName as it is.
     */
    @JsonProperty("testName")
    public void setDecodeTestName(String testName) {
        this.testName = testName;
    }

    public String getSubject1() {
        return subject1;
    }

    public void setSubject1(String subject1) {
        this.subject1 = subject1;
    }
    /**
     * Same split as testName: the JSON "subject1" key lands here and setSubject1 is the plain
     * setter. Both assign the string as given, and slots 2 to 7 repeat this pattern.
     */
    @JsonProperty("subject1")
    public void setDecodeSubject1(String subject1) {
        this.subject1 = subject1;
    }

    public int getTestTime1() {
        return testTime1;
    }

    /**
     * Read from the key test_time1, with an underscore. For example, {"test_time1": 50} sets
     * testTime1 to 50, and slots 2 to 7 use test_time2 to test_time7 the same way.
     */
    @JsonProperty("test_time1")
    public void setTestTime1(int testTime1) {
        this.testTime1 = testTime1;
    }

    public String getSubject2() {
        return subject2;
    }

    public void setSubject2(String subject2) {
        this.subject2 = subject2;
    }
    @JsonProperty("subject2")
    public void setDecodeSubject2(String subject2) {
        this.subject2 = subject2;
    }

    public int getTestTime2() {
        return testTime2;
    }

    @JsonProperty("test_time2")
    public void setTestTime2(int testTime2) {
        this.testTime2 = testTime2;
    }

    public String getSubject3() {
        return subject3;
    }

    public void setSubject3(String subject3) {
        this.subject3 = subject3;
    }

    /**
     * Bound to the JSON "subject3" key, like the other numbered slots.
     */
    @JsonProperty("subject3")
    public void setDecodeSubject3(String subject3) {
        this.subject3 = subject3;
    }
    public int getTestTime3() {
        return testTime3;
    }

    @JsonProperty("test_time3")
    public void setTestTime3(int testTime3) {
        this.testTime3 = testTime3;
    }

    public String getSubject4() {
        return subject4;
    }

    public void setSubject4(String subject4) {
        this.subject4 = subject4;
    }
    @JsonProperty("subject4")
    public void setDecodeSubject4(String subject4) {
        this.subject4 = subject4;
    }
    public int getTestTime4() {
        return testTime4;
    }

    @JsonProperty("test_time4")
    public void setTestTime4(int testTime4) {
        this.testTime4 = testTime4;
    }

    public String getSubject5() {
        return subject5;
    }

    public void setSubject5(String subject5) {
        this.subject5 = subject5;
    }
    @JsonProperty("subject5")
    public void setDecodeSubject5(String subject5) {
        this.subject5 = subject5;
    }
    public int getTestTime5() {
        return testTime5;
    }

    @JsonProperty("test_time5")
    public void setTestTime5(int testTime5) {
        this.testTime5 = testTime5;
    }

    public String getSubject6() {
        return subject6;
    }

    public void setSubject6(String subject6) {
        this.subject6 = subject6;
    }
    @JsonProperty("subject6")
    public void setDecodeSubject6(String subject6) {
        this.subject6 = subject6;
    }
    public int getTestTime6() {
        return testTime6;
    }

    @JsonProperty("test_time6")
    public void setTestTime6(int testTime6) {
        this.testTime6 = testTime6;
    }

    public String getSubject7() {
        return subject7;
    }

    public void setSubject7(String subject7) {
        this.subject7 = subject7;
    }
    @JsonProperty("subject7")
    public void setDecodeSubject7(String subject7) {
        this.subject7 = subject7;
    }
    public int getTestTime7() {
        return testTime7;
    }

    /**
     * Last slot. Any JSON key past test_time7 is unknown and is skipped under ignoreUnknown.
     */
    @JsonProperty("test_time7")
    public void setTestTime7(int testTime7) {
        this.testTime7 = testTime7;
    }

    public String getStartTime() {
        return startTime;
    }

    /**
     * startTime is kept as a raw string. No format is checked or parsed in this class.
     */
    @JsonProperty("startTime")
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getBreakTime() {
        return breakTime;
    }

    @JsonProperty("breakTime")
    public void setBreakTime(int breakTime) {
        this.breakTime = breakTime;
    }

    public int getNoticeType() {
        return noticeType;
    }

    @JsonProperty("noticeType")
    public void setNoticeType(int noticeType) {
        this.noticeType = noticeType;
    }

    public int getBeforeTime() {
        return beforeTime;
    }

    /**
     * beforeTime starts at 5 and changes when the JSON carries a beforeTime key or code calls this
     * setter.
     */
    @JsonProperty("beforeTime")
    public void setBeforeTime(int beforeTime) {
        this.beforeTime = beforeTime;
    }

}
