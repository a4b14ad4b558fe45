/*
 * Runs the raw reads and writes on the device record in tbl_device_info and on the per-table
 * counters in tbl_pk_info, handing each statement or row mapper to the shared database manager.
 * Each read passes an OnDBSelectListener whose return value becomes the method's result, and
 * CommonDBService caches what these methods return.
 */
package net.garrafen.integralplanner.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import net.garrafen.integralplanner.db.OnDBSelectListener;
import net.garrafen.integralplanner.db.SQLParamVO;

public class CommonDao extends BaseDao {

    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built instance to other
     * threads.
     */
    private static volatile CommonDao sInstance;

    public static CommonDao getInstance(Context context) {
        if (sInstance == null) {
            synchronized (CommonDao.class) {
                if (sInstance == null) {
                    // The application context is kept so the singleton never holds on to an
                    // Activity.
                    sInstance = new CommonDao(context.getApplicationContext());
                }
            }
        }

        return sInstance;
    }

    private CommonDao(Context context) {
        super(context);
    }

    /**
     * 기기 ID 조회
     */
    public String selectDeviceId(){
        String deviceId = "";
        String sql = "select " + "di_device_id" + " from " + "tbl_device_info" + ";";
        deviceId = (String) iPlannerDBManager.select(sql, new OnDBSelectListener() {
            @Override
            public Object onSelect(Cursor cursor) {
                // Only the first row is read; with no row the result is an empty string rather
                // than null.
                if(cursor != null && cursor.moveToFirst()){
                    String deviceId = cursor.getString(cursor.getColumnIndex("di_device_id"));
                    return deviceId;
                }
                return "";
            }
        });

        return deviceId;
    }

    /**
     * 기기ID 등록
     */
    public void insertDeviceId(String deviceId){
        ContentValues cv = new ContentValues();
        cv.put("di_device_id", deviceId);

        // The empty where clause makes this a plain insert into the device table.
        SQLParamVO sqlParamVO = new SQLParamVO("tbl_device_info", cv, "");
        iPlannerDBManager.execInsertSQL(sqlParamVO);
    }

    /**
     * 알림 버전 업데이트
     */
    public void updateAlarmVersionSQL(SQLParamVO sqlParamVO){
        // Applies whatever update the caller built; CommonDBService also sends the tbl_pk_info
        // updates for other tables through here.
        iPlannerDBManager.execUpdateSQL(sqlParamVO);
    }

    /**
     * 다음 pk를 구해온다.
     */
    public long selectTableNextVer(String tableNameParam){
        String sql = "select " + "pi_table_nm" + ", "
                                + "pi_next_pk"
                                + " from " + "tbl_pk_info"
                                + " where " + "pi_table_nm" + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(tableNameParam)) + ";";
        // The listener's Long is unboxed here; a table with no row in tbl_pk_info gives -1.
        long  nextPk = (Long) iPlannerDBManager.select(sql, new OnDBSelectListener() {
            @Override
            public Object onSelect(Cursor cursor) {
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getLong(cursor.getColumnIndex("pi_next_pk"));
                }
                return -1L;
            }
        });

        return nextPk;
    }
}
