package net.garrafen.integralplanner.consts;

import android.support.annotation.IntDef;

/**
 * 데이터 동기화 종류를 구분하기 위한 플래그 상수값.
 */

@IntDef(flag = true, value = {
        SyncType.CATEGORY,
        SyncType.STUDY_PLAN,
        SyncType.STUDY_TIME,
        SyncType.ALARM
})
public @interface SyncType {
    /**
     * Category 데이터 동기화.
     */
    int CATEGORY = 0x1;
    /**
     * StudyPlan 데이터 동기화.
     */
    int STUDY_PLAN = 0x2;
    /**
     * StudyTime 데이터 동기화.
     */
    int STUDY_TIME = 0x4;

    /**
     * 알람 데이터 동기화.
     */
    int ALARM = 0x8;
}
