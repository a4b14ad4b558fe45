/*
 * These are source-only constants for how an alarm repeats, numbered 1 to 6. EMPTY is 1, not 0, so
 * an unset int of 0 falls outside the allowed set.
 */
package net.garrafen.integralplanner.consts;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({
        AlarmRepeatType.EMPTY,
        AlarmRepeatType.DAILY,
        AlarmRepeatType.WEEKLY,
        AlarmRepeatType.MONTHLY,
        AlarmRepeatType.YEARLY,
        AlarmRepeatType.EXAM_DAY
})
@Retention(RetentionPolicy.SOURCE)
public @interface AlarmRepeatType {
    int EMPTY = 1;
    int DAILY = 2;
    int WEEKLY = 3;
    int MONTHLY = 4;
    int YEARLY = 5;
    int EXAM_DAY = 6;
}
