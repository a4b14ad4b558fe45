/*
 * Sits in front of CommonDao and keeps two in-memory caches: the device id, and a map from table
 * name to its next-pk counter. A read is served from the cache when the value is there and is
 * otherwise fetched and stored; a write goes to the database first and then to the cache, so the
 * two stay in step as long as counter updates pass through this class.
 */
package net.garrafen.integralplanner.db.dbservice;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

import net.garrafen.integralplanner.db.SQLParamVO;
import net.garrafen.integralplanner.db.dao.CommonDao;

public class CommonDBService extends BaseDBService {
    private static CommonDBService sInstance;

    public static CommonDBService getInstance(Context context) {
        if (sInstance == null) {
            synchronized (CommonDBService.class) {
                if (sInstance == null) {
                    sInstance = new CommonDBService(context.getApplicationContext());
                }
            }
        }

        return sInstance;
    }

    private CommonDBService(Context context) {
        super(context);
        commonDao = CommonDao.getInstance(mContext);
    }

    private CommonDao commonDao;

    private String deviceId = null;
    /**
     * Held through a SoftReference so the garbage collector may drop the map under memory
     * pressure; each access either recreates it through newTableVer or checks get() for null
     * first.
     */
    private SoftReference<Map<String, Long>> tableVer = null;

    public String selectDeviceId() {
        // 기기 ID값이 없으면 기기 ID 가져옴
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = commonDao.selectDeviceId();
        }

        return deviceId;
    }

    public void insertDeviceId(String deviceIdParam) {
        commonDao.insertDeviceId(deviceIdParam);
        // The cache is set only after the insert call returns.
        this.deviceId = deviceIdParam;
    }

    public void updateAlarmVersionSQL(SQLParamVO sqlParamVO, long nextPk) {
        commonDao.updateAlarmVersionSQL(sqlParamVO);

        // Must run before get() below, since the map may never have been made or may have been
        // cleared.
        newTableVer();

        tableVer.get().put("tbl_alarm_info", nextPk);
    }

    /**
     * Table 다음 버전 정보를 업데이트 한다.
     * CommonDao에 업데이트 후 pk_info HashMap 변수를 업데이트 한다.
     */
    public void updateTableVersion(SQLParamVO sqlParamVo) {
        commonDao.updateAlarmVersionSQL(sqlParamVo);

        // 버전 캐쉬 메모리 공간 새로 할당
        newTableVer();

        ContentValues cv = sqlParamVo.getContentValues();
        // The cache takes the same table name and counter the update wrote, e.g. 6 after advancing
        // from 5.
        tableVer.get().put(cv.getAsString("pi_table_nm"), cv.getAsLong("pi_next_pk"));
    }

    private void newTableVer() {
        if (tableVer == null || tableVer.get() == null) {
            tableVer = new SoftReference<>(new HashMap<String, Long>());
        }
    }

    /**
     * table의 다음 버전 정보를 반환한다.
     * pk_info HashMap 값을 먼저조회하여 버전을 조회하고 없으면 CommonDao를 통해 버전을 조회하여 HashMap 변수에 저장한다.
     */
    public long selectTableNextVer(String tableNameParam) {
        if (tableVer != null && tableVer.get() != null && tableVer.get().containsKey(tableNameParam)) {
            return tableVer.get().get(tableNameParam);
        } else {
            newTableVer();
            // A missing tbl_pk_info row yields -1, and that -1 is cached like any other value.
            long nextPk = commonDao.selectTableNextVer(tableNameParam);
            tableVer.get().put(tableNameParam, nextPk);
            return nextPk;
        }
    }
}
