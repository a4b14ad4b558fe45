package net.garrafen.integralplanner.consts;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 알림설정타입. 알람이 울릴 때(알림) 같이 표시할 노티의 종류를 정의한다.
 */
@IntDef({
        // Single kinds are bits 1, 2 and 4, and each combined value is their OR. For example,
        // SOUND_AND_FLASH 5 = 1 | 4, and all three give 7.
        AlarmNoticeType.SOUND,
        AlarmNoticeType.VIBRATION,
        AlarmNoticeType.SOUND_AND_VIBRATION,
        AlarmNoticeType.FLASH,
        AlarmNoticeType.SOUND_AND_FLASH,
        AlarmNoticeType.VIBRATION_AND_FLASH,
        AlarmNoticeType.SOUND_AND_VIBRATION_AND_FLASH
})
@Retention(RetentionPolicy.SOURCE)
public @interface AlarmNoticeType {
    /**
     * 소리
     */
    int SOUND = 1;

    /**
     * 바이브레이션
     */
    int VIBRATION = 2;

    /**
     * 소리 + 바이브레이션
     */
    int SOUND_AND_VIBRATION = 3;

    /**
     * 플래시
     */
    int FLASH = 4;

    /**
     * 소리 + 플래시
     */
    int SOUND_AND_FLASH = 5;

    /**
     * 바이브레이션 + 플래시
     */
    int VIBRATION_AND_FLASH = 6;

    /**
     * 모두(소리 + 바이브레이션 + 플래시)
     */
    int SOUND_AND_VIBRATION_AND_FLASH = 7;
}
