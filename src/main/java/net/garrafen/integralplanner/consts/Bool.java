package net.garrafen.integralplanner.consts;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 논리값. DB 값을 그대로 사용하도록 {@code boolean} 대신 사용.
 */
@IntDef({
        // Only lint enforces 1 and 0; the runtime accepts any integer here.
        Bool.TRUE,
        Bool.FALSE
})
@Retention(RetentionPolicy.SOURCE)
public @interface Bool {
    int TRUE = 1;
    int FALSE = 0;
}
