/*
 * These are source-only alarm priority constants from 0 to 5. With @IntDef, lint accepts only
 * these six ints, and the literal 0 in the list has the same value as ZERO.
 */
package net.garrafen.integralplanner.consts;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({
        0,
        AlarmPrioriry.ONE,
        AlarmPrioriry.TWO,
        AlarmPrioriry.THREE,
        AlarmPrioriry.FOUR,
        AlarmPrioriry.FIVE
})
@Retention(RetentionPolicy.SOURCE)
public @interface AlarmPrioriry {
    int ZERO = 0;
    int ONE = 1;
    int TWO = 2;
    int THREE = 3;
    int FOUR = 4;
    int FIVE = 5;
}
