/*
 * These are source-only values that tell wake-up (1) from sleep (2), and lint rejects any other
 * int wherever they are applied.
 */
package net.garrafen.integralplanner.consts;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({WakeUpOrSleepType.WAKE_UP, WakeUpOrSleepType.SLEEP})
@Retention(RetentionPolicy.SOURCE)
public @interface WakeUpOrSleepType {
    /**
     * 기상
     */
    int WAKE_UP = 1;
    /**
     * 취침
     */
    int SLEEP = 2;
}
