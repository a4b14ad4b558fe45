package net.garrafen.integralplanner.consts;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 강좌 리스트 조회 타입
 */
@IntDef({
        // Values start at 1, and the two modes are exclusive rather than combinable.
        COURSE_TYPE.FAVORITES,
        COURSE_TYPE.TOTAL
})
@Retention(RetentionPolicy.SOURCE)
public @interface COURSE_TYPE {

    /**
     * 즐겨찾기 강좌만 조회
     */
    int FAVORITES = 1;

    /**
     * 강좌 전체 리스트 조회
     */
    int TOTAL = 2;
}
