/*
 * Holds the string and int settings of one MockTestModeVO entry: examDay, selectedOrder,
 * startTime, breakTime, noticeType and beforeTime. Jackson binds each JSON key through the
 * annotated setter of the same name and ignores unknown keys. Fields the JSON leaves out keep
 * their initial values.
 */
package net.garrafen.integralplanner.retrofit.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 마플테응시
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MockTestModeVO implements Serializable {

    private String examDay;
    /**
     * Defaults when a key is missing: selectedOrder is "", breakTime 5, noticeType 1 and
     * beforeTime 5. examDay and startTime have no initializer and stay null.
     */
    private String selectedOrder = "";
    private String startTime;

    private int breakTime = 5;
    private int noticeType = 1;
    private int beforeTime = 5;

    public String getExamDay() {
        return examDay;
    }

    @JsonProperty("examDay")
    public void setExamDay(String examDay) {
        this.examDay = examDay;
    }

    public String getSelectedOrder() {
        return selectedOrder;
    }

    /**
     * selectedOrder is stored as a raw string. No parsing or validation happens here.
     */
    @JsonProperty("selectedOrder")
    public void setSelectedOrder(String selectedOrder) {
        this.selectedOrder = selectedOrder;
    }

    public String getStartTime() {
        return startTime;
    }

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

    @JsonProperty("beforeTime")
    public void setBeforeTime(int beforeTime) {
        this.beforeTime = beforeTime;
    }

}
