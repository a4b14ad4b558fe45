package net.garrafen.integralplanner.consts;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 알람 설정 화면의 타입에 해당하는 값을 정한다.
 */
@IntDef({
        // Values start at 1, so 0 is not a valid screen type.
        AlarmScreenType.INSERT,
        AlarmScreenType.UPDATE
})
@Retention(RetentionPolicy.SOURCE)
public @interface AlarmScreenType {
    /**
     * 설정값을 입력하는 화면. 추가
     */
    int INSERT = 1;
    /**
     * 설정값을 변경하는 화면. 수정
     */
    int UPDATE = 2;
}
