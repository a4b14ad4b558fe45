/*
 * These are source-only default category codes from 1 to 4 that lint checks through @IntDef. A
 * value of 0 or above 4 is flagged wherever the annotation is applied.
 */
package net.garrafen.integralplanner.consts;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({
        DefCategory.INTERNET_LECTURE,
        DefCategory.MOCK_TEST,
        DefCategory.TEST_SCHEDULE,
        DefCategory.SELF_STUDY
})
@Retention(RetentionPolicy.SOURCE)
public @interface DefCategory {
    int INTERNET_LECTURE = 1;
    int MOCK_TEST = 2;
    int TEST_SCHEDULE = 3;
    int SELF_STUDY = 4;
}
