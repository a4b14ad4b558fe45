/*
 * Holds a start and an end time in millis. The default range runs from 0 to Long.MAX_VALUE, and it
 * can be copied from another instance.
 */
package net.garrafen.integralplanner.vo;

public class StartMillisAndEndMillisVO {
  public long startMillis = 0l;
  public long endMillis = Long.MAX_VALUE;

  public StartMillisAndEndMillisVO() {
  }

  public StartMillisAndEndMillisVO(long startMillis, long endMillis) {
    this.startMillis = startMillis;
    this.endMillis = endMillis;
  }

  /**
   * Copies the two values, not the reference; passing a null vo throws NullPointerException.
   */
  public void setStartMillisAndEndMillisVO(StartMillisAndEndMillisVO vo) {
    this.startMillis = vo.startMillis;
    this.endMillis = vo.endMillis;
  }
}
