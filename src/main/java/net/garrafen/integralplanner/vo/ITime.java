/*
 * Holds a time of day as an hour and a minute, built either from numbers or by splitting text such
 * as "08:55".
 */
package net.garrafen.integralplanner.vo;

/**
 * 시각 (시 0-23, 분)
 */
public class ITime {

    private int hour;
    private int minute;

    public ITime(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

    /**
     * "HH:mm" 과 같이 separator 로 나뉜 시각.
     */
    public ITime(String text, String separator) {
        // split takes a regular expression, so a separator such as "." would need escaping; the
        // whitespace around each part is trimmed before parsing.
        String[] parts = text.split(separator);
        this.hour = Integer.parseInt(parts[0].trim());
        this.minute = Integer.parseInt(parts[1].trim());
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }
}
