/*
 * Holds one alarm definition: a title, repeatType, hour, min, afterMin, repeatCount and seven
 * weekday flags. Jackson fills each field through the setter bound to its JSON key and skips
 * unknown keys. The title is passed through HttpHelper.decode on that path. The class is
 * Serializable, so it can travel inside AlarmVO as part of one object graph.
 */
package net.garrafen.integralplanner.retrofit.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import net.garrafen.integralplanner.helper.HttpHelper;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AlarmDefVO implements Serializable {

    private String title; //알람이름 >> Url Decode
    private int repeatType;

    private int hour;

    private int min;

    /**
     * When the JSON omits a key, afterMin and every day flag stay at 0. hour, min, repeatType and
     * repeatCount also read 0, as plain int fields.
     */
    private int afterMin = 0;

    private int repeatCount;

    /**
     * The day flags are ints, not booleans. The shown code stores and returns whatever number it
     * is given, with no check that it is 0 or 1.
     */
    private int isSun = 0;
    private int isMon = 0;
    private int isTues = 0;
    private int isWednes = 0;
    private int isThurs = 0;
    private int isFri = 0;
    private int isSat = 0;

    public String getTitle() {
        return title;
    }

    /**
     * Stores the title exactly as given. Unlike setDecodeTitle, it does not pass the value through
     * HttpHelper.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The JSON "title" key is bound to this setter, so a deserialized title holds the value
     * HttpHelper.decode returns, while setTitle keeps its input as it is.
     */
    @JsonProperty("title")
    public void setDecodeTitle(String title) {
        this.title = HttpHelper.getInstance().decode(title);
    }

    public int getRepeatType() {
        return repeatType;
    }

    @JsonProperty("repeatType")
    public void setRepeatType(int repeatType) {
        this.repeatType = repeatType;
    }

    public int getHour() {
        return hour;
    }

    @JsonProperty("hour")
    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMin() {
        return min;
    }

    @JsonProperty("min")
    public void setMin(int min) {
        this.min = min;
    }

    public int getAfterMin() {
        return afterMin;
    }

    @JsonProperty("afterMin")
    public void setAfterMin(int afterMin) {
        this.afterMin = afterMin;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    @JsonProperty("repeatCount")
    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public int getIsSun() {
        return isSun;
    }

    @JsonProperty("isSun")
    public void setIsSun(int isSun) {
        this.isSun = isSun;
    }

    public int getIsMon() {
        return isMon;
    }

    @JsonProperty("isMon")
    public void setIsMon(int isMon) {
        this.isMon = isMon;
    }

    public int getIsTues() {
        return isTues;
    }

    @JsonProperty("isTues")
    public void setIsTues(int isTues) {
        this.isTues = isTues;
    }

    public int getIsWednes() {
        return isWednes;
    }

    @JsonProperty("isWednes")
    public void setIsWednes(int isWednes) {
        this.isWednes = isWednes;
    }

    public int getIsThurs() {
        return isThurs;
    }

    @JsonProperty("isThurs")
    public void setIsThurs(int isThurs) {
        this.isThurs = isThurs;
    }

    public int getIsFri() {
        return isFri;
    }

    @JsonProperty("isFri")
    public void setIsFri(int isFri) {
        this.isFri = isFri;
    }

    public int getIsSat() {
        return isSat;
    }

    @JsonProperty("isSat")
    public void setIsSat(int isSat) {
        this.isSat = isSat;
    }
}
