package net.garrafen.integralplanner.consts;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({
        // Codes start at 1 and are not flags, so a row holds exactly one sync state.
        DBSyncType.COMPLETE,
        DBSyncType.INSERT,
        DBSyncType.UPDATE,
        DBSyncType.DELETE
})
@Retention(RetentionPolicy.SOURCE)
public @interface DBSyncType {
    /**
     * 동기화 완료 상태
     */
    int COMPLETE = 1;

    /**
     * 동기화 필요 INSERT 상태
     */
    int INSERT = 2;

    /**
     * 동기화 필요 UPDATE 상태
     */
    int UPDATE = 3;

    /**
     * 동기화 필요 DELETE 상태
     */
    int DELETE = 4;
}
