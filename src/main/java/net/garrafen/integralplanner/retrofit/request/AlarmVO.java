/*
 * Carries one stored alarm: device id, pk, sync mode, type, on/off state, two time strings, a
 * description, a notice type, three millisecond timestamps and six typed settings. type1 to type3
 * share the AlarmDefVO shape, and type4 to type6 hold MockTestModeVO, RealModeVO and
 * MyMockTestModeVO. Jackson fills fields through the @JsonProperty setters, skips unknown keys and
 * passes deviceId through HttpHelper.decode. Every nested type is Serializable, so the whole graph
 * can be serialized along with this object.
 */
package net.garrafen.integralplanner.retrofit.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import net.garrafen.integralplanner.helper.HttpHelper;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AlarmVO implements Serializable {

    private String deviceId; //디바이스아이디

    private long pk; //PK

    private int syncType; //동기화모드

    private int type; //추가 종합 주간 , 실전 , 마플테 , 마이 마플테

    private int isOn; //ON OFF
    private String alarmTime1; //기상
    private String alarmTime2; //취침
    private String subDescription; //부가설명
    private int noticeType; //알람타입

    /**
     * Millisecond values are kept as long because an int holds at most 2,147,483,647 ms, about
     * 24.8 days.
     */
    private long regMillis; //등록일시
    private long modifyMillis; //수정일시
    private long setAlarmMillis; //알람 등록일시

    private boolean isCheck = false;

    /**
     * Each of the six nested settings stays null when the JSON lacks its key, so read them with a
     * null check.
     */
    private AlarmDefVO type1;
    private AlarmDefVO type2;
    private AlarmDefVO type3;
    private MockTestModeVO type4; //마플테
    private RealModeVO type5; //실전응시
    private MyMockTestModeVO type6; //마이마플테

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Stores the id as given, with no decoding.
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * The JSON "deviceId" key is bound here, so a deserialized id is held in the form
     * HttpHelper.decode returns.
     */
    @JsonProperty("deviceId")
    public void setDecodeDeviceId(String deviceId) {
        this.deviceId = HttpHelper.getInstance().decode(deviceId);
    }

    public long getPk() {
        return pk;
    }

    /**
     * pk is a long and defaults to 0 when the JSON omits it.
     */
    @JsonProperty("pk")
    public void setPk(long pk) {
        this.pk = pk;
    }

    public int getSyncType() {
        return syncType;
    }

    @JsonProperty("syncType")
    public void setSyncType(int syncType) {
        this.syncType = syncType;
    }

    public int getType() {
        return type;
    }

    @JsonProperty("type")
    public void setType(int type) {
        this.type = type;
    }

    public int getIsOn() {
        return isOn;
    }

    @JsonProperty("isOn")
    public void setIsOn(int isOn) {
        this.isOn = isOn;
    }

    public String getAlarmTime1() {
        return alarmTime1;
    }

    @JsonProperty("alarmTime1")
    public void setAlarmTime1(String alarmTime1) {
        this.alarmTime1 = alarmTime1;
    }

    public String getAlarmTime2() {
        return alarmTime2;
    }

    @JsonProperty("alarmTime2")
    public void setAlarmTime2(String alarmTime2) {
        this.alarmTime2 = alarmTime2;
    }

    public String getSubDescription() {
        return subDescription;
    }

    @JsonProperty("subDescription")
    public void setSubDescription(String subDescription) {
        this.subDescription = subDescription;
    }

    public int getNoticeType() {
        return noticeType;
    }

    @JsonProperty("noticeType")
    public void setNoticeType(int noticeType) {
        this.noticeType = noticeType;
    }

    public long getRegMillis() {
        return regMillis;
    }

    @JsonProperty("regMillis")
    public void setRegMillis(long regMillis) {
        this.regMillis = regMillis;
    }

    public long getModifyMillis() {
        return modifyMillis;
    }

    @JsonProperty("modifyMillis")
    public void setModifyMillis(long modifyMillis) {
        this.modifyMillis = modifyMillis;
    }

    /**
     * type1, type2 and type3 all return AlarmDefVO, so code that reads one of them must pick the
     * getter that matches the alarm's type value.
     */
    public AlarmDefVO getType1() {
        return type1;
    }

    @JsonProperty("type1")
    public void setType1(AlarmDefVO type1) {
        this.type1 = type1;
    }

    public AlarmDefVO getType2() {
        return type2;
    }

    @JsonProperty("type2")
    public void setType2(AlarmDefVO type2) {
        this.type2 = type2;
    }

    public AlarmDefVO getType3() {
        return type3;
    }

    @JsonProperty("type3")
    public void setType3(AlarmDefVO type3) {
        this.type3 = type3;
    }

    public MockTestModeVO getType4() {
        return type4;
    }

    @JsonProperty("type4")
    public void setType4(MockTestModeVO type4) {
        this.type4 = type4;
    }

    public RealModeVO getType5() {
        return type5;
    }

    @JsonProperty("type5")
    public void setType5(RealModeVO type5) {
        this.type5 = type5;
    }

    public MyMockTestModeVO getType6() {
        return type6;
    }

    @JsonProperty("type6")
    public void setType6(MyMockTestModeVO type6) {
        this.type6 = type6;
    }

    public long getSetAlarmMillis() {
        return setAlarmMillis;
    }

    public void setSetAlarmMillis(long setAlarmMillis) {
        this.setAlarmMillis = setAlarmMillis;
    }

    public boolean getIsCheck() {
        return isCheck;
    }

    /**
     * Plain setter with no explicit JSON key. The value starts false.
     */
    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }
}
