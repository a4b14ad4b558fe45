package net.garrafen.integralplanner.consts;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 알람 타입
 */
@IntDef({
        // EMPTY is 0, so an uninitialized int field reads as EMPTY. The other codes run
        // sequentially from 1 to 7 and are not flags, and nothing rejects other integers at
        // runtime.
        AlarmType.EMPTY,
        AlarmType.DEFAULT,
        AlarmType.WAKE_UP,
        AlarmType.SLEEP,
        AlarmType.MOCK_TEST_MODE,
        AlarmType.REAL_MODE,
        AlarmType.MY_MOCK_TEST_MODE,
        AlarmType.STUDY_PLAN
})
@Retention(RetentionPolicy.SOURCE)
public @interface AlarmType {
    /**
     * 데이터 상태가 정해지지 않은 알람타입, 임의로 한 설정값.
     * 가장 앞에 있는 값을 0 이 되도록 Integer Definition annotation 을 사용한다.
     */
    int EMPTY = 0;
    /**
     * 디폴트 알람
     */
    int DEFAULT = 1;
    /**
     * 기상 알람
     */
    int WAKE_UP = 2;
    /**
     * 취침 알람
     */
    int SLEEP = 3;
    /**
     * 모의고사 알람
     */
    int MOCK_TEST_MODE = 4;
    /**
     * 실제모의고사 알람
     */
    int REAL_MODE = 5;

    /**
     * 내정답모의고사 알람
     */
    int MY_MOCK_TEST_MODE = 6;


    /**
     * 자가학습계획
     */
    int STUDY_PLAN = 7;
}
