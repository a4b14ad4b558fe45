/*
 * Holds one study plan category as plain mutable fields with getters and setters: key, device id,
 * sync type, order, default flag, name and color. Nothing is checked or derived here; each setter
 * stores its argument as given. Unlike the other fields, syncType has a getter but no setter in
 * this class.
 */
package net.garrafen.integralplanner.retrofit.request;

/**
 * 학습 계획 카테고리 (tbl_study_plan_category 의 한 행)
 */
public class CategoryVO {

    private long pk;
    private String deviceId;
    private int syncType;
    private int order;
    /**
     * Kept as an int rather than a boolean, matching how the value is stored in its table row.
     */
    private int isDefault;
    private String name;
    private String color;

    public long getPk() {
        return pk;
    }

    public void setPk(long pk) {
        this.pk = pk;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getSyncType() {
        return syncType;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
