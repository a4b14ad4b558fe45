/*
 * Holds examDay, two int alarm flags, noticeType and beforeTime for one RealModeVO entry. Jackson
 * fills the annotated fields from matching JSON keys and skips unknown keys.
 */
package net.garrafen.integralplanner.retrofit.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 실전응시 모드
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RealModeVO implements Serializable {

    private String examDay;

    /**
     * Defaults when keys are missing: both flags 0, noticeType 1 and beforeTime 5. examDay has no
     * initializer and stays null.
     */
    private int isEndAgoAlarm = 0;
    private int isPreAlarm = 0;
    private int noticeType = 1;
    private int beforeTime = 5;

    public String getExamDay() {
        return examDay;
    }

    @JsonProperty("examDay")
    public void setExamDay(String examDay) {
        this.examDay = examDay;
    }

    public int getIsEndAgoAlarm() {
        return isEndAgoAlarm;
    }

    public void setIsEndAgoAlarm(int isEndAgoAlarm) {
        this.isEndAgoAlarm = isEndAgoAlarm;
    }

    public int getIsPreAlarm() {
        return isPreAlarm;
    }

    /**
     * Bound to the JSON "isPreAlarm" key. It stores whatever int arrives, not just 0 or 1.
     */
    @JsonProperty("isPreAlarm")
    public void setIsPreAlarm(int isPreAlarm) {
        this.isPreAlarm = isPreAlarm;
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
     * beforeTime starts at 5 here, the same default the other mode classes use.
     */
    @JsonProperty("beforeTime")
    public void setBeforeTime(int beforeTime) {
        this.beforeTime = beforeTime;
    }

}
