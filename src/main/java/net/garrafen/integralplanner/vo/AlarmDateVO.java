/*
 * Holds an alarm's date and time fields on top of the inherited start and end millis. Each time
 * field starts at -1, and the no-argument constructor fills weekArray with seven zeros.
 */
package net.garrafen.integralplanner.vo;

public class AlarmDateVO extends StartMillisAndEndMillisVO{
  public int year = -1;
  public int month = -1;
  public int day = -1;
  public int hour = -1;
  public int minute = -1;
  public int[] weekArray;

  public AlarmDateVO() {
    weekArray = new int[]{0, 0, 0, 0, 0, 0, 0};
  }

  public AlarmDateVO(long startMillis, long endMillis, int year, int month, int day, int hour, int minute, int[] weekArray) {
    super(startMillis, endMillis);
    this.year = year;
    this.month = month;
    this.day = day;
    this.hour = hour;
    this.minute = minute;
    // Stores the caller's array itself, so later changes to that array show up here.
    this.weekArray = weekArray;
  }
}
