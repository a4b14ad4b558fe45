/*
 * These are source-only int constants from 1 to 6 for the kind of alarm setting. With @IntDef,
 * lint flags any other int used wherever this annotation is applied.
 */
package net.garrafen.integralplanner.consts;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({
        AlarmSettingType.BEFORE,
        AlarmSettingType.PRELIMINARY,
        AlarmSettingType.ON_TIME,
        AlarmSettingType.END_AGO,
        AlarmSettingType.SUBJECT_END,
        AlarmSettingType.MODE_END
})
@Retention(RetentionPolicy.SOURCE)
public @interface AlarmSettingType {
    int BEFORE = 1;
    int PRELIMINARY = 2;
    int ON_TIME = 3;
    int END_AGO = 4;
    int SUBJECT_END = 5;
    int MODE_END = 6;
}
