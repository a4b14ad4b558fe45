/*
 * Reads and writes the alarm tables of the local database. tbl_alarm_info holds one row per alarm.
 * tbl_alarm_setting_info holds its time settings or exam-day windows, and tbl_set_alarm_time holds
 * the concrete fire times. Three *_reg tables hold the parameters of the mock-test, real and
 * custom mock-test modes. Each write is built as a SQLParamVO (table, ContentValues, WHERE text),
 * and each read as raw SQL whose cursor is mapped in an OnDBSelectListener; both go to the
 * inherited iPlannerDBManager, with string keys escaped through quote. The insert-or-update
 * methods let the AlarmVO's sync type choose between allocating a key and batch-inserting, or
 * rewriting the existing rows. Rows are tied together by device id plus alarm key, which every
 * WHERE clause repeats.
 */
package net.garrafen.integralplanner.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.garrafen.integralplanner.consts.AlarmPrioriry;
import net.garrafen.integralplanner.consts.AlarmRepeatType;
import net.garrafen.integralplanner.consts.AlarmSettingType;
import net.garrafen.integralplanner.consts.AlarmType;
import net.garrafen.integralplanner.consts.Bool;
import net.garrafen.integralplanner.consts.Const;
import net.garrafen.integralplanner.consts.DBSyncType;
import net.garrafen.integralplanner.db.OnDBSelectListener;
import net.garrafen.integralplanner.db.SQLParamVO;
import net.garrafen.integralplanner.db.dbservice.CommonDBService;
import net.garrafen.integralplanner.helper.AlarmHelper;
import net.garrafen.integralplanner.helper.DateHelper;
import net.garrafen.integralplanner.retrofit.request.AlarmDefVO;
import net.garrafen.integralplanner.retrofit.request.AlarmVO;
import net.garrafen.integralplanner.retrofit.request.MockTestModeVO;
import net.garrafen.integralplanner.retrofit.request.MyMockTestModeVO;
import net.garrafen.integralplanner.retrofit.request.RealModeVO;
import net.garrafen.integralplanner.ui.act.AlarmRealModeActivity;
import net.garrafen.integralplanner.utils.CLog;
import net.garrafen.integralplanner.vo.AlarmDateVO;
import net.garrafen.integralplanner.vo.DefMockTestMode;
import net.garrafen.integralplanner.vo.DefRealModeVO;
import net.garrafen.integralplanner.vo.IDate;
import net.garrafen.integralplanner.vo.ITime;
import net.garrafen.integralplanner.vo.NextMockTestModeVO;
import net.garrafen.integralplanner.vo.PastAlarmVO;
import net.garrafen.integralplanner.vo.ResetWeeklyAlarmVO;
import net.garrafen.integralplanner.vo.RunningModeInfoVO;
import net.garrafen.integralplanner.vo.SetAlarmTimeVO;
import net.garrafen.integralplanner.vo.StartMillisAndEndMillisVO;
import net.garrafen.integralplanner.vo.SubjectAndTimeVO;

/**
 * Process-wide singleton; iPlannerDBManager and commonDBService are not declared here, so they
 * come from BaseDao, and commonDBService is assigned in the constructor so the key-allocation
 * calls in the insert paths have a service to use.
 */
public class AlarmDao extends BaseDao {

    /**
     * Single shared instance, created lazily by getInstance and never replaced afterwards.
     */
    private static AlarmDao sInstance;

    /**
     * Private so that instances come only from getInstance; the context goes both to BaseDao and
     * to CommonDBService.getInstance.
     */
    private AlarmDao(Context context){
        super(context);
        commonDBService = CommonDBService.getInstance(context);
    }

    /**
     * Double-checked lock: the outer null test skips locking once the instance exists, and the
     * inner test stops two threads that both saw null from each building one. The application
     * context is stored rather than the caller's, so the long-lived singleton does not hold on to
     * an Activity.
     */
    public static AlarmDao getInstance(Context context){
        if (sInstance == null){
            synchronized (AlarmDao.class){
                if (sInstance == null){
                    sInstance = new AlarmDao(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    /**
     * Turns a value into a single-quoted SQL literal with embedded quotes doubled, so device and
     * user ids can be spliced into WHERE text. A null String goes through String.valueOf(Object)
     * first and becomes the quoted four-letter text null, not SQL NULL, so it only matches a
     * column that holds that text.
     */
    private static String quote(String value){
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Loads the real-mode subject definitions sorted by rm_order. The listener builds one
     * DefRealModeVO per row and returns an empty list, not null, when the cursor is null or has no
     * rows.
     */
    public List<DefRealModeVO> selectDefRealModeList(){
        StringBuilder sql = new StringBuilder();
        sql.append("select ")
                .append("rm_pk, ").append("rm_subject, ").append("rm_start_hour, ").append("rm_start_min, ").append("rm_test_time, ").append("rm_order ")
                .append("from ").append("tbl_real_mode").append(" ")
                .append("order by rm_order asc;");
        return (List<DefRealModeVO>) iPlannerDBManager.select(sql.toString(), new OnDBSelectListener() {
            @Override
            public Object onSelect(Cursor cursor) {
                List<DefRealModeVO> list = new ArrayList<>();
                if (cursor != null && cursor.moveToFirst()){
                    do {
                        DefRealModeVO vo = new DefRealModeVO();
                        vo.setPk(cursor.getLong(cursor.getColumnIndex("rm_pk")));
                        vo.setSubject(cursor.getString(cursor.getColumnIndex("rm_subject")));
                        vo.setStartHour(cursor.getInt(cursor.getColumnIndex("rm_start_hour")));
                        vo.setStartMin(cursor.getInt(cursor.getColumnIndex("rm_start_min")));
                        vo.setTestTime(cursor.getInt(cursor.getColumnIndex("rm_test_time")));
                        vo.setOrder(cursor.getInt(cursor.getColumnIndex("rm_order")));
                        list.add(vo);
                    } while (cursor.moveToNext());
                }
                return list;
            }
        });
    }

    /**
     * Loads the mock-test subject definitions sorted by mtm_order. insertOrUpdateMockTestModeAlarm
     * then reorders them by key through sortDefMockTestMode, so the mtm_pk values read here are
     * what the comma list in a mode's selected order must name.
     */
    public List<DefMockTestMode> selectDefMockModeList(){
        StringBuilder sql = new StringBuilder();
        sql.append("select ")
                .append("mtm_pk, ").append("mtm_subject, ").append("mtm_test_time, ").append("mtm_order ")
                .append("from ").append("tbl_mock_test_mode").append(" ")
                .append("order by mtm_order asc;");
        return (List<DefMockTestMode>) iPlannerDBManager.select(sql.toString(), new OnDBSelectListener() {
            @Override
            public Object onSelect(Cursor cursor) {
                List<DefMockTestMode> list = new ArrayList<>();
                if (cursor != null && cursor.moveToFirst()){
                    do {
                        DefMockTestMode vo = new DefMockTestMode();
                        vo.setPk(cursor.getLong(cursor.getColumnIndex("mtm_pk")));
                        vo.setSubject(cursor.getString(cursor.getColumnIndex("mtm_subject")));
                        vo.setTestTime(cursor.getInt(cursor.getColumnIndex("mtm_test_time")));
                        vo.setOrder(cursor.getInt(cursor.getColumnIndex("mtm_order")));
                        list.add(vo);
                    } while (cursor.moveToNext());
                }
                return list;
            }
        });
    }

    /**
     * Builds the tbl_alarm_info row for an alarm. The on flag and the three display fields go in
     * on both paths. The identity columns (device id, key, user, type) and the registration time
     * go in only for INSERT, so an update cannot move a row to another key or owner. The WHERE
     * text keys on device id plus ai_pk.
     */
    private SQLParamVO getAlarmInfoSQLParamVO(String userId, AlarmVO vo){
        ContentValues contentValues = new ContentValues();
        contentValues.put("ai_sync_type", vo.getSyncType());
        contentValues.put("ai_is_on", vo.getIsOn());
        contentValues.put("ai_alarm_time_1", vo.getAlarmTime1());
        contentValues.put("ai_alarm_time_2", vo.getAlarmTime2());
        contentValues.put("ai_sub_description", vo.getSubDescription());
        // One clock read, so a new row's ai_reg_millis and ai_modify_millis are equal.
        long currentTimeMillis = System.currentTimeMillis();

        if (vo.getSyncType() == DBSyncType.INSERT){
            contentValues.put("ai_device_id", vo.getDeviceId());
            contentValues.put("ai_pk", vo.getPk());
            contentValues.put("ai_user_id", userId);
            contentValues.put("ai_type", vo.getType());
            contentValues.put("ai_reg_millis", currentTimeMillis);
        }

        contentValues.put("ai_modify_millis", currentTimeMillis);

        StringBuilder whereString = new StringBuilder();
        whereString.append("ai_device_id=").append(quote(vo.getDeviceId()))
                .append(" ");
        whereString.append(" and ai_pk=").append(vo.getPk());

        return new SQLParamVO("tbl_alarm_info", contentValues, whereString.toString());
    }

    /**
     * Builds the weekday text shown under wake-up and sleep alarms: one label per set flag, Sunday
     * first through Saturday, each followed by a space, then the last space is cut. For example,
     * only Monday and Friday set gives their two labels with one space between. With no flag set
     * it returns the empty string, and that early return also keeps substring from getting an end
     * of -1.
     */
    private String getDefAlarmSubDescription(AlarmDefVO vo){
        String subDesc = "";
        if (vo.getIsSun() == Bool.TRUE){
            subDesc += "일 ";
        }
        if (vo.getIsMon() == Bool.TRUE){
            subDesc += "월 ";
        }
        if (vo.getIsTues() == Bool.TRUE){
            subDesc += "화 ";
        }
        if (vo.getIsWednes() == Bool.TRUE){
            subDesc += "수 ";
        }
        if (vo.getIsThurs() == Bool.TRUE){
            subDesc += "목 ";
        }
        if (vo.getIsFri() == Bool.TRUE){
            subDesc += "금 ";
        }
        if (vo.getIsSat() == Bool.TRUE){
            subDesc += "토 ";
        }

        if (TextUtils.isEmpty(subDesc)) return "";
        subDesc = subDesc.substring(0, subDesc.length() -1);
        return subDesc;
    }

    /**
     * Turns a 24-hour "HH:mm" text into the two display parts stored in ai_alarm_time_1 and
     * ai_alarm_time_2: a before-noon or after-noon label and a 12-hour "hh : mm" text. "00:05"
     * gives the before-noon label and "12 : 05"; "13:30" gives the after-noon label and "01 : 30".
     * The minute part is copied as given. Input without a colon throws
     * ArrayIndexOutOfBoundsException, and a non-numeric hour throws NumberFormatException.
     */
    private String[] convertAlarmListTime(String timeStr){
        String[] timeArray = timeStr.split(":");
        int hour = Integer.valueOf(timeArray[0]);
        String[] alarmTime;

        if (hour < 12){
            alarmTime = new String[]{
                    "오전",
                    String.format("%02d : %s",
                            (hour == 0) ? 12 : hour, timeArray[1])
            };
        }else {
            // Shifts afternoon hours to 0..11 before the same zero-to-12 swap, so 12:xx shows as
            // 12 and 23:xx as 11.
            hour -= 12;
            alarmTime = new String[]{
                    "오후",
                    String.format("%02d : %s",
                            (hour == 0) ? 12 : hour, timeArray[1])
            };
        }

        return alarmTime;
    }

    /**
     * Saves a default, wake-up or sleep alarm. It fills the display fields of vo and builds the
     * info row, a settings row and one fire-time row. It then writes them according to the sync
     * type and returns the same vo with its key, display fields and setAlarmMillis filled in. A
     * sync type other than INSERT or UPDATE builds everything but writes nothing.
     */
    public AlarmVO insertOrUpdateDefaultAlarm(String userId, AlarmVO vo) {
        List<SQLParamVO> sqlParamVOList = new ArrayList<>();

        // A new alarm takes its key from the table-version row. pi_next_pk is read, the version
        // row is updated through commonDBService, and the key used is pi_next_pk minus one, so 42
        // gives ai_pk 41. The key must be set before any row is built, because every WHERE clause
        // and foreign-key column copies vo.getPk(). A version row without pi_next_pk makes the
        // unboxing of the null Long throw.
        if (vo.getSyncType() == DBSyncType.INSERT){
            SQLParamVO versionSQLParamVO = getTableVersionSQLParamVO("tbl_alarm_info");
            ContentValues contentValues = versionSQLParamVO.getContentValues();
            long nextPk = contentValues.getAsLong("pi_next_pk");
            commonDBService.updateAlarmVersionSQL(versionSQLParamVO, nextPk);
            vo.setPk(nextPk - 1);
        }

        // Only the three types below set defAlarmVO; any other type leaves it null, and the format
        // call after this throws a NullPointerException. The list text is the title for default
        // alarms and the weekday labels for wake-up and sleep alarms.
        AlarmDefVO defAlarmVO = null;
        String alarmText = "";

        if (vo.getType() == AlarmType.DEFAULT){
            defAlarmVO = vo.getType1();
            alarmText = defAlarmVO.getTitle();
        }else if (vo.getType() == AlarmType.WAKE_UP){
            defAlarmVO = vo.getType2();
            alarmText = getDefAlarmSubDescription(defAlarmVO);
        }else if (vo.getType() == AlarmType.SLEEP){
            defAlarmVO = vo.getType3();
            alarmText = getDefAlarmSubDescription(defAlarmVO);
        }

        // Pads to "HH:mm" so convertAlarmListTime can split it; hour 7 and minute 5 become
        // "07:05".
        String alarmTimeStr = String.format("%02d:%02d", defAlarmVO.getHour(), defAlarmVO.getMin());
        String[] alarmTime = convertAlarmListTime(alarmTimeStr);
        vo.setAlarmTime1(alarmTime[0]);
        vo.setAlarmTime2(alarmTime[1]);
        vo.setSubDescription(alarmText);

        SQLParamVO alarmInfoSQLParamVO = getAlarmInfoSQLParamVO(userId, vo);
        // ai_alarm_text always holds the title, whatever the type, even though the sub-description
        // set above may be the weekday text instead.
        alarmInfoSQLParamVO.getContentValues().put("ai_alarm_text", defAlarmVO.getTitle());
        sqlParamVOList.add(alarmInfoSQLParamVO);

        // Built before the settings row because building it computes the fire time, stores it on
        // vo, and makes the etc-two text that the settings row copies.
        SQLParamVO alarmSetSQLParamVO = getDefaultAlarmSetAlarmTimeSQLParamVO(vo, defAlarmVO, userId);

        ContentValues contentValues = new ContentValues();

        // The key columns go in only on insert; on update the WHERE clause below finds the
        // existing settings row instead.
        if (vo.getSyncType() == DBSyncType.INSERT){
            contentValues.put("asi_device_id", vo.getDeviceId());
            contentValues.put("asi_alarm_fk", vo.getPk());
        }

        // A non-repeating alarm gets a window whose start and end both equal its single fire time,
        // read back from the fire-time row just built; repeating alarms leave these two columns
        // untouched.
        if (defAlarmVO.getRepeatType() == AlarmRepeatType.EMPTY){
            long alarmMillis = alarmSetSQLParamVO.getContentValues().getAsLong("sat_set_millis");
            contentValues.put("asi_start_millis", alarmMillis);
            contentValues.put("asi_end_millis", alarmMillis);
        }

        contentValues.put("asi_repeat_type", defAlarmVO.getRepeatType());
        contentValues.put("asi_alarm_setting_type", AlarmSettingType.ON_TIME);
        contentValues.put("asi_hour", defAlarmVO.getHour());
        contentValues.put("asi_min", defAlarmVO.getMin());
        contentValues.put("asi_after_min", defAlarmVO.getAfterMin());
        contentValues.put("asi_repeat_count", defAlarmVO.getRepeatCount());
        contentValues.put("asi_is_sun", defAlarmVO.getIsSun());
        contentValues.put("asi_is_mon", defAlarmVO.getIsMon());
        contentValues.put("asi_is_tues", defAlarmVO.getIsTues());
        contentValues.put("asi_is_wednes", defAlarmVO.getIsWednes());
        contentValues.put("asi_is_thurs", defAlarmVO.getIsThurs());
        contentValues.put("asi_is_fri", defAlarmVO.getIsFri());
        contentValues.put("asi_is_sat", defAlarmVO.getIsSat());
        contentValues.put("asi_notice_type", vo.getNoticeType());
        // Copies the "count:minutes" snooze text built for the fire-time row, or the empty string
        // when there is no after-minute.
        contentValues.put("asi_etc_two", alarmSetSQLParamVO.getContentValues().getAsString("sat_etc_two"));

        StringBuilder whereString = new StringBuilder();
        whereString.append("asi_device_id=").append(quote(vo.getDeviceId()))
                .append(" ");
        whereString.append(" and asi_alarm_fk=").append(vo.getPk());

        sqlParamVOList.add(new SQLParamVO("tbl_alarm_setting_info", contentValues, whereString.toString()));

        // Insert writes all three rows in one batch call. Update changes the info and settings
        // rows in place. It then deletes every fire-time row of this alarm, because the fire-time
        // WHERE text matches only device id and alarm key, and inserts the freshly computed row,
        // so an old fire time does not survive an edit.
        if (vo.getSyncType() == DBSyncType.INSERT){
            sqlParamVOList.add(alarmSetSQLParamVO);
            iPlannerDBManager.execInsertSQLEx(sqlParamVOList);
        }else if (vo.getSyncType() == DBSyncType.UPDATE){
            iPlannerDBManager.execUpdateSQLEx(sqlParamVOList);
            iPlannerDBManager.execDeleteSQL(alarmSetSQLParamVO);
            iPlannerDBManager.execInsertSQL(alarmSetSQLParamVO);
        }

        return vo;
    }

    /**
     * Computes the next fire time of a default-style alarm and builds its tbl_set_alarm_time row.
     * The weekday flags go Sunday to Saturday into an AlarmDateVO with the range 0 to
     * Long.MAX_VALUE and -1 for the three date fields. AlarmHelper.convertAlarmMillis turns that,
     * the alarm type and the repeat type into millis. The result is also stored on vo through
     * setSetAlarmMillis, which is what updateDefaultAlarmOn returns.
     */
    private SQLParamVO getDefaultAlarmSetAlarmTimeSQLParamVO(AlarmVO vo, AlarmDefVO defAlarmVO, String userId){
        int[] repeatIsDays = {
                defAlarmVO.getIsSun(), defAlarmVO.getIsMon(), defAlarmVO.getIsTues(),
                defAlarmVO.getIsWednes(), defAlarmVO.getIsThurs(), defAlarmVO.getIsFri(),
                defAlarmVO.getIsSat()
        };

        AlarmDateVO alarmDate = new AlarmDateVO(0L, Long.MAX_VALUE, -1, -1, -1, defAlarmVO.getHour(), defAlarmVO.getMin(), repeatIsDays);
        long setMillis = AlarmHelper.getInstance().convertAlarmMillis(vo.getType(), defAlarmVO.getRepeatType(), alarmDate);

        vo.setSetAlarmMillis(setMillis);

        // etc-one carries the title for default alarms and, for the other types, the fire time as
        // decimal text.
        String etcOne = (vo.getType() == AlarmType.DEFAULT) ? defAlarmVO.getTitle() : String.valueOf(setMillis);

        String etcTwo = "";

        // The snooze text is "repeatCount:afterMin" only when after-min is positive. Count 3 with
        // 5 minutes gives "3:5", and after-min 0 leaves it empty whatever the count.
        if (defAlarmVO.getAfterMin() > 0){
            etcTwo = defAlarmVO.getRepeatCount() + ":" + defAlarmVO.getAfterMin();
        }

        return getSetAlarmTimeSQLParamVO(userId, defAlarmVO.getRepeatType(), vo, setMillis, etcOne, etcTwo);
    }

    /**
     * Loads one alarm with its settings so it can be edited or switched back on. The left outer
     * join keeps the info row even when no settings row exists. Only the first row, by
     * registration time, is read. The method returns null when device id and key match nothing.
     */
    public AlarmVO selectDefaultAlarm(String deviceId, long alarmId){
        StringBuilder sql = new StringBuilder();
        sql.append("select ai_device_id, ai_pk, ai_type, ai_alarm_text, ai_modify_millis, ")
                .append("asi_hour, asi_min, asi_after_min, asi_repeat_count, ")
                .append("asi_repeat_type, asi_is_sun, asi_is_mon, asi_is_tues, ")
                .append("asi_is_wednes, asi_is_thurs, asi_is_fri, asi_is_sat, ")
                .append("asi_notice_type ")
                .append("from tbl_alarm_info ")
                .append("left outer join tbl_alarm_setting_info ")
                .append("on ai_device_id=asi_device_id and ai_pk=asi_alarm_fk ")
                .append("where ai_device_id = ")
                .append(quote(deviceId))
                .append(" and ai_pk = ")
                .append(alarmId)
                .append(" order by ai_reg_millis;");
        return (AlarmVO) iPlannerDBManager.select(sql.toString(), new OnDBSelectListener() {
            @Override
            public Object onSelect(Cursor cursor) {
                AlarmVO vo = null;
                if (cursor != null && cursor.moveToFirst()){
                    vo = new AlarmVO();
                    vo.setDeviceId(cursor.getString(cursor.getColumnIndex("ai_device_id")));
                    vo.setPk(cursor.getLong(cursor.getColumnIndex("ai_pk")));
                    vo.setType(cursor.getInt(cursor.getColumnIndex("ai_type")));
                    vo.setModifyMillis(cursor.getLong(cursor.getColumnIndex("ai_modify_millis")));
                    vo.setNoticeType(cursor.getInt(cursor.getColumnIndex("asi_notice_type")));

                    AlarmDefVO defAlarmVO = new AlarmDefVO();
                    defAlarmVO.setTitle(cursor.getString(cursor.getColumnIndex("ai_alarm_text")));
                    defAlarmVO.setHour(cursor.getInt(cursor.getColumnIndex("asi_hour")));
                    defAlarmVO.setMin(cursor.getInt(cursor.getColumnIndex("asi_min")));
                    defAlarmVO.setAfterMin(cursor.getInt(cursor.getColumnIndex("asi_after_min")));
                    defAlarmVO.setRepeatCount(cursor.getInt(cursor.getColumnIndex("asi_repeat_count")));
                    defAlarmVO.setRepeatType(cursor.getInt(cursor.getColumnIndex("asi_repeat_type")));
                    defAlarmVO.setIsSun(cursor.getInt(cursor.getColumnIndex("asi_is_sun")));
                    defAlarmVO.setIsMon(cursor.getInt(cursor.getColumnIndex("asi_is_mon")));
                    defAlarmVO.setIsTues(cursor.getInt(cursor.getColumnIndex("asi_is_tues")));
                    defAlarmVO.setIsWednes(cursor.getInt(cursor.getColumnIndex("asi_is_wednes")));
                    defAlarmVO.setIsThurs(cursor.getInt(cursor.getColumnIndex("asi_is_thurs")));
                    defAlarmVO.setIsFri(cursor.getInt(cursor.getColumnIndex("asi_is_fri")));
                    defAlarmVO.setIsSat(cursor.getInt(cursor.getColumnIndex("asi_is_sat")));

                    // The settings go into type1, type2 or type3 according to ai_type, the same
                    // slot insertOrUpdateDefaultAlarm reads them from; for any other type the
                    // AlarmDefVO is built and then dropped.
                    if (vo.getType() == AlarmType.DEFAULT){
                        vo.setType1(defAlarmVO);
                    }
                    else if (vo.getType() == AlarmType.WAKE_UP){
                        vo.setType2(defAlarmVO);
                    }
                    else if (vo.getType() == AlarmType.SLEEP){
                        vo.setType3(defAlarmVO);
                    }
                }
                return vo;
            }
        });
    }

    /**
     * Deletes a batch of alarms. Each info row is kept but marked with sync type DELETE and a
     * fresh modify time. Its settings rows, its fire-time rows and, for mode alarms, its
     * registration row are removed outright. All deletes run as one batch before the batch of info
     * updates.
     */
    public void deleteAlarm(List<AlarmVO> alarms){
        List<SQLParamVO> alarmList = new ArrayList<>();
        List<SQLParamVO> deleteList = new ArrayList<>();
        long currentTimeMillis = System.currentTimeMillis();
        for (AlarmVO vo : alarms){
            ContentValues contentValues = new ContentValues();
            contentValues.put("ai_sync_type", DBSyncType.DELETE);
            contentValues.put("ai_modify_millis", currentTimeMillis);
            StringBuilder whereString = new StringBuilder();
            whereString.append("ai_device_id=").append(quote(vo.getDeviceId()))
                    .append(" ");
            whereString.append(" and ai_pk=").append(vo.getPk());
            alarmList.add(new SQLParamVO("tbl_alarm_info", contentValues, whereString.toString()));

            deleteList.addAll(getDeleteAlarmInfoSQLParamVO(vo));

            // Picks the registration table from whichever mode payload is set, testing type4, then
            // type5, then type6, and using only the first non-null one. An alarm with none of them
            // keeps the column name null, and the isEmpty check below then skips the registration
            // delete.
            String tableName = null;
            String deviceId = null;
            String alarmPK = null;

            if (vo.getType4() != null){
                tableName = "tbl_mock_test_mode_reg";
                deviceId = "mtmr_device_id";
                alarmPK = "mtmr_alarm_fk";
            }else if (vo.getType5() != null){
                tableName = "tbl_real_mode_reg";
                deviceId = "rmr_device_id";
                alarmPK = "rmr_alarm_fk";
            }else if (vo.getType6() != null){
                tableName = "tbl_my_mock_test_mode_reg";
                deviceId = "mmtmr_device_id";
                alarmPK = "mmtmr_alarm_fk";
            }
            if (!TextUtils.isEmpty(deviceId)){
                StringBuilder regWhereString = new StringBuilder();
                regWhereString.append(deviceId).append("=").append(quote(vo.getDeviceId()))
                        .append(" ");
                regWhereString.append(" and ").append(alarmPK).append("=").append(vo.getPk());
                deleteList.add(new SQLParamVO(tableName, null, regWhereString.toString()));
            }
        }
        iPlannerDBManager.execDeleteSQLEx(deleteList);
        iPlannerDBManager.execUpdateSQLEx(alarmList);
    }

    /**
     * Saves a mock-test mode alarm and rebuilds its exam-day schedule. After the info and
     * registration rows, it adds a settings row and a fire-time row for each event: one BEFORE
     * alert, then for each subject an ON_TIME start and a SUBJECT_END, or MODE_END for the last
     * subject. On insert every row goes into sqlParamVOList. On update the info and registration
     * rows go into updateList, and sqlParamVOList holds only the schedule rows.
     */
    public AlarmVO insertOrUpdateMockTestModeAlarm(String userId, AlarmVO vo){
        List<SQLParamVO> sqlParamVOList = new ArrayList<>();
        List<SQLParamVO> updateList = new ArrayList<>();

        if (vo.getSyncType() == DBSyncType.INSERT){
            SQLParamVO versionSQLParamVO = getTableVersionSQLParamVO("tbl_alarm_info");
            ContentValues contentValues = versionSQLParamVO.getContentValues();
            long nextPk = contentValues.getAsLong("pi_next_pk");
            commonDBService.updateAlarmVersionSQL(versionSQLParamVO, nextPk);
            vo.setPk(nextPk - 1);
        }

        MockTestModeVO mockTestModeVO = vo.getType4();
        // The start time must be "HH:mm" text for convertAlarmListTime, and the exam day text
        // doubles as the list's sub-description.
        String[] alarmTime = convertAlarmListTime(mockTestModeVO.getStartTime());
        String subDescription = mockTestModeVO.getExamDay();
        vo.setAlarmTime1(alarmTime[0]);
        vo.setAlarmTime2(alarmTime[1]);
        vo.setSubDescription(subDescription);

        SQLParamVO alarmInfoSQLParamVO = getAlarmInfoSQLParamVO(userId, vo);
        if (vo.getSyncType() == DBSyncType.INSERT){
            sqlParamVOList.add(alarmInfoSQLParamVO);
        }else if (vo.getSyncType() == DBSyncType.UPDATE){
            updateList.add(alarmInfoSQLParamVO);
        }

        ContentValues contentValues = new ContentValues();
        // Only insert writes the two key columns; on update the WHERE clause below finds the
        // registration row.
        if (vo.getSyncType() == DBSyncType.INSERT){
            contentValues.put("mtmr_device_id", vo.getDeviceId());
            contentValues.put("mtmr_alarm_fk", vo.getPk());
        }
        contentValues.put("mtmr_exam_day", mockTestModeVO.getExamDay());
        contentValues.put("mtmr_selected_order", mockTestModeVO.getSelectedOrder());
        contentValues.put("mtmr_start_time", mockTestModeVO.getStartTime());
        contentValues.put("mtmr_break_time", mockTestModeVO.getBreakTime());
        contentValues.put("mtmr_notice_type", vo.getNoticeType());
        contentValues.put("mtmr_before_time", mockTestModeVO.getBeforeTime());

        StringBuilder whereString = new StringBuilder();
        whereString.append("mtmr_device_id=").append(quote(vo.getDeviceId()))
                .append(" ");
        whereString.append(" and mtmr_alarm_fk=").append(vo.getPk());
        SQLParamVO regSQLParamVO = new SQLParamVO("tbl_mock_test_mode_reg", contentValues, whereString.toString());
        if (vo.getSyncType() == DBSyncType.INSERT){
            sqlParamVOList.add(regSQLParamVO);
        }else if (vo.getSyncType() == DBSyncType.UPDATE){
            updateList.add(regSQLParamVO);
        }

        // The subjects are the stored definitions reordered by the comma list of keys in the
        // selected order. An empty result, for example when no key matches, makes list.get(0)
        // below throw.
        List<DefMockTestMode> list = sortDefMockTestMode(selectDefMockModeList(), mockTestModeVO.getSelectedOrder());
        // Minutes become millis through Const.MINUTE. The break is added between subjects and
        // never after the last one.
        long breakTime = mockTestModeVO.getBreakTime() * Const.MINUTE;

        AlarmHelper alarmHelper = AlarmHelper.getInstance();
        // Trace with start 09:00, before-time 10, subjects of 40 and 60 minutes and a 20-minute
        // break. The BEFORE alert fires at 08:50 with window 08:50-09:00. The first subject runs
        // 09:00-09:40, with SUBJECT_END 09:40-10:00. The second runs 10:00-11:00, and MODE_END is
        // the zero-length window at 11:00. vo's setAlarmMillis becomes the BEFORE time, 08:50.
        long setMillis = alarmHelper.getMockTestModeStartMillis(mockTestModeVO);
        long startBetweenMillis = setMillis - mockTestModeVO.getBeforeTime() * Const.MINUTE;
        // endBetweenMillis always holds the end of the subject that the next ON_TIME window
        // covers; it is moved forward at the bottom of each pass.
        long endBetweenMillis = setMillis + list.get(0).getTestTime() * Const.MINUTE;
        String alertType = String.valueOf(AlarmSettingType.BEFORE);
        String alertParam = String.valueOf(mockTestModeVO.getBeforeTime());

        sqlParamVOList.add(getAlarmSettingSQLParamVO(vo, AlarmSettingType.BEFORE, alarmHelper.convertMillisToAlarmDateVO(startBetweenMillis, setMillis)));
        sqlParamVOList.add(getSetAlarmTimeSQLParamVO(userId, AlarmRepeatType.EXAM_DAY, vo,
                startBetweenMillis, alertType, alertParam));
        vo.setSetAlarmMillis(startBetweenMillis);

        for (int i = 0; i < list.size(); i++){

            alertType = String.valueOf(AlarmSettingType.ON_TIME);
            alertParam = list.get(i).getSubject();
            sqlParamVOList.add(getAlarmSettingSQLParamVO(vo, AlarmSettingType.ON_TIME, alarmHelper.convertMillisToAlarmDateVO(setMillis, endBetweenMillis)));
            sqlParamVOList.add(getSetAlarmTimeSQLParamVO(userId, AlarmRepeatType.EXAM_DAY, vo, setMillis, alertType, alertParam));

            // setMillis walks the timeline. Here it moves to the end of subject i, and below it
            // also moves past the break if another subject follows.
            setMillis += list.get(i).getTestTime() * Const.MINUTE;
            long startOutsideMillis = setMillis;
            long endOutsideMillis = setMillis;

            // 5: break after the subject, 6: end of the last subject
            int exameStatus = AlarmSettingType.SUBJECT_END;

            if (i != list.size() - 1){
                setMillis += breakTime;
                endOutsideMillis = setMillis;
            }else {
                exameStatus = AlarmSettingType.MODE_END;
            }

            alertType = String.valueOf(exameStatus);
            alertParam = list.get(i).getSubject();
            sqlParamVOList.add(getAlarmSettingSQLParamVO(vo, exameStatus, alarmHelper.convertMillisToAlarmDateVO(startOutsideMillis, endOutsideMillis)));
            sqlParamVOList.add(getSetAlarmTimeSQLParamVO(userId, AlarmRepeatType.EXAM_DAY, vo, startOutsideMillis, alertType, alertParam));

            // Prepares the next ON_TIME window's end as the next start plus the next subject's
            // length; after the last subject it stays at the final end time.
            endBetweenMillis = setMillis;

            if (exameStatus != AlarmSettingType.MODE_END){
                endBetweenMillis += list.get(i+1).getTestTime() * Const.MINUTE;
            }
        }

        // Update order: first remove every settings and fire-time row of the alarm, then update
        // the info and registration rows, then insert the new schedule, so rows from the old
        // timetable are not left next to the new ones.
        if (vo.getSyncType() == DBSyncType.INSERT){
            iPlannerDBManager.execInsertSQLEx(sqlParamVOList);
        }else if (vo.getSyncType() == DBSyncType.UPDATE){

            List<SQLParamVO> delSQLParamVOList = getDeleteAlarmInfoSQLParamVO(vo);

            iPlannerDBManager.execDeleteSQLEx(delSQLParamVOList);

            iPlannerDBManager.execUpdateSQLEx(updateList);
            iPlannerDBManager.execInsertSQLEx(sqlParamVOList);
        }

        return vo;

    }

    /**
     * Builds the two deletes that clear an alarm's schedule: every tbl_alarm_setting_info row and
     * every tbl_set_alarm_time row with this device id and alarm key. Info and registration rows
     * are not touched. The ContentValues is null because a delete sets no columns.
     */
    private List<SQLParamVO> getDeleteAlarmInfoSQLParamVO(AlarmVO vo){
        List<SQLParamVO> list = new ArrayList<>();
        //delete tbl_alarm_setting_info
        StringBuilder whereString = new StringBuilder();
        whereString.append("asi_device_id=").append(quote(vo.getDeviceId()))
                .append(" ");
        whereString.append(" and asi_alarm_fk=").append(vo.getPk());
        list.add(new SQLParamVO("tbl_alarm_setting_info", null, whereString.toString()));

        //delete tbl_set_alarm_time
        whereString = new StringBuilder();
        whereString.append("sat_device_id=").append(quote(vo.getDeviceId()))
                .append(" ");
        whereString.append(" and sat_alarm_fk=").append(vo.getPk());
        list.add(new SQLParamVO("tbl_set_alarm_time", null, whereString.toString()));

        return list;
    }

    /**
     * Builds one exam-day settings row from an AlarmDateVO made by AlarmHelper, holding the
     * window's start and end millis and its calendar fields. The repeat type is always EXAM_DAY.
     * The WHERE clause adds asi_start_millis to device and alarm key because a mode alarm has many
     * settings rows, and the start time is what tells them apart; updateNextMockTestMode keys on
     * it the same way.
     */
    private SQLParamVO getAlarmSettingSQLParamVO(AlarmVO vo, int alertType, AlarmDateVO alarmDateVO) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("asi_device_id", vo.getDeviceId());
        contentValues.put("asi_alarm_fk", vo.getPk());
        contentValues.put("asi_repeat_type", AlarmRepeatType.EXAM_DAY);
        contentValues.put("asi_start_millis", alarmDateVO.startMillis);
        contentValues.put("asi_end_millis", alarmDateVO.endMillis);
        contentValues.put("asi_alarm_setting_type", alertType);
        contentValues.put("asi_hour", alarmDateVO.hour);
        contentValues.put("asi_min", alarmDateVO.minute);

        contentValues.put("asi_is_day", alarmDateVO.day);
        contentValues.put("asi_is_month", alarmDateVO.month);
        contentValues.put("asi_is_year", alarmDateVO.year);

        contentValues.put("asi_notice_type", vo.getNoticeType());

        // The Calendar and the formatter only feed the log line. alarmDateVO.month is treated as
        // 1-based, hence the minus one for Calendar's zero-based months.
        Calendar calendar = Calendar.getInstance();
        calendar.set(alarmDateVO.year, alarmDateVO.month - 1, alarmDateVO.day, alarmDateVO.hour, alarmDateVO.minute, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        CLog.i("native getAlarmSettingSQLParamVO : " + formatter.format(new Date(calendar.getTimeInMillis())));

        StringBuilder whereString = new StringBuilder();
        whereString.append("asi_device_id=").append(quote(vo.getDeviceId()))
                .append(" ");
        whereString.append(" and asi_alarm_fk=").append(vo.getPk());
        whereString.append(" and asi_start_millis=").append(alarmDateVO.startMillis);
        return new SQLParamVO("tbl_alarm_setting_info", contentValues, whereString.toString());
    }

    /**
     * Builds one fire-time row. Every row from this class gets priority ZERO, so among them
     * selectNextAlarmInfo breaks ties on sat_modify_millis. etc-one and etc-two carry the alert
     * kind and its parameter. The WHERE clause matches all fire-time rows of the alarm, not only
     * this one, which the default-alarm update path relies on when it deletes before re-inserting.
     */
    private SQLParamVO getSetAlarmTimeSQLParamVO(String userId, int repeatType,
                                                 AlarmVO vo, long setMillis, String alertType, String alertParam){
        ContentValues contentValues = new ContentValues();
        contentValues.put("sat_set_millis", setMillis);
        contentValues.put("sat_priority", AlarmPrioriry.ZERO);
        contentValues.put("sat_modify_millis", System.currentTimeMillis());
        contentValues.put("sat_user_id", userId);
        contentValues.put("sat_device_id", vo.getDeviceId());
        contentValues.put("sat_alarm_fk", vo.getPk());
        contentValues.put("sat_alarm_type", vo.getType());
        contentValues.put("sat_etc_one", alertType);
        contentValues.put("sat_etc_two", alertParam);
        contentValues.put("sat_repeat_type", repeatType);
        contentValues.put("sat_notice_type", vo.getNoticeType());

        StringBuilder whereString = new StringBuilder();
        whereString.append("sat_device_id=").append(quote(vo.getDeviceId()))
                .append(" ");
        whereString.append(" and sat_alarm_fk=").append(vo.getPk());
        return new SQLParamVO("tbl_set_alarm_time", contentValues, whereString.toString());
    }

    /**
     * Reorders definitions by a comma-separated key list. For each key in turn it takes the first
     * definition whose pk equals it, so "3,1" gives the definition with key 3, then the one with
     * key 1. Keys with no match are skipped, and a repeated key repeats its definition. A token
     * that is not a plain integer, including one with a space such as " 1", throws
     * NumberFormatException.
     */
    public List<DefMockTestMode> sortDefMockTestMode(List<DefMockTestMode> defMockTestModeVOList, String selectedOrder) {
        List<DefMockTestMode> list = new ArrayList<>();
        String[] orderArray = selectedOrder.split(",");
        for (int i = 0; i < orderArray.length; i++) {
            for (int j = 0; j < defMockTestModeVOList.size(); j++) {
                // The Integer is unboxed and widened to long, so this is a numeric comparison, not
                // a reference comparison.
                if (Integer.valueOf(orderArray[i]) == defMockTestModeVOList.get(j).getPk()) {
                    list.add(defMockTestModeVOList.get(j));
                    break;
                }
            }
        }
        return list;
    }

    /**
     * Loads a custom mock-test registration: seven fixed subject-and-time slot pairs plus the
     * schedule parameters, packed into a MyMockTestModeVO attached as type6 with type
     * MY_MOCK_TEST_MODE. Only the first row is read, and the method returns null when nothing
     * matches. getSubjectAndTimeVOList later drops slots whose subject is empty.
     */
    public AlarmVO selectMyMockTestModeReg(String deviceId, long alarmId) {
        StringBuilder sql = new StringBuilder();
        sql.append("select ")
                .append("mmtmr_device_id, ").append("mmtmr_alarm_fk, ").append("mmtmr_exam_day, ")
                .append("mmtmr_test_name, ")
                .append("mmtmr_subject_1, ").append("mmtmr_test_time_1, ")
                .append("mmtmr_subject_2, ").append("mmtmr_test_time_2, ")
                .append("mmtmr_subject_3, ").append("mmtmr_test_time_3, ")
                .append("mmtmr_subject_4, ").append("mmtmr_test_time_4, ")
                .append("mmtmr_subject_5, ").append("mmtmr_test_time_5, ")
                .append("mmtmr_subject_6, ").append("mmtmr_test_time_6, ")
                .append("mmtmr_subject_7, ").append("mmtmr_test_time_7, ")
                .append("mmtmr_start_time, ").append("mmtmr_break_time, ").append("mmtmr_notice_type, ")
                .append("mmtmr_before_time ")
                .append("from ").append("tbl_my_mock_test_mode_reg").append(" ")
                .append("where mmtmr_device_id = ").append(quote(deviceId)).append(" ")
                .append(" and mmtmr_alarm_fk = ").append(alarmId)
                .append(";");
        return (AlarmVO) iPlannerDBManager.select(sql.toString(), new OnDBSelectListener() {
            @Override
            public Object onSelect(Cursor cursor) {
                AlarmVO vo = null;
                if (cursor != null && cursor.moveToFirst()) {
                    vo = new AlarmVO();
                    vo.setDeviceId(cursor.getString(cursor.getColumnIndex("mmtmr_device_id")));
                    vo.setPk(cursor.getLong(cursor.getColumnIndex("mmtmr_alarm_fk")));
                    // The notice type is copied to both the AlarmVO and the MyMockTestModeVO
                    // below, so either can be read.
                    vo.setNoticeType(cursor.getInt(cursor.getColumnIndex("mmtmr_notice_type")));

                    MyMockTestModeVO myMockTestVO = new MyMockTestModeVO();
                    myMockTestVO.setExamDay(cursor.getString(cursor.getColumnIndex("mmtmr_exam_day")));
                    myMockTestVO.setTestName(cursor.getString(cursor.getColumnIndex("mmtmr_test_name")));
                    myMockTestVO.setSubject1(cursor.getString(cursor.getColumnIndex("mmtmr_subject_1")));
                    myMockTestVO.setTestTime1(cursor.getInt(cursor.getColumnIndex("mmtmr_test_time_1")));
                    myMockTestVO.setSubject2(cursor.getString(cursor.getColumnIndex("mmtmr_subject_2")));
                    myMockTestVO.setTestTime2(cursor.getInt(cursor.getColumnIndex("mmtmr_test_time_2")));
                    myMockTestVO.setSubject3(cursor.getString(cursor.getColumnIndex("mmtmr_subject_3")));
                    myMockTestVO.setTestTime3(cursor.getInt(cursor.getColumnIndex("mmtmr_test_time_3")));
                    myMockTestVO.setSubject4(cursor.getString(cursor.getColumnIndex("mmtmr_subject_4")));
                    myMockTestVO.setTestTime4(cursor.getInt(cursor.getColumnIndex("mmtmr_test_time_4")));
                    myMockTestVO.setSubject5(cursor.getString(cursor.getColumnIndex("mmtmr_subject_5")));
                    myMockTestVO.setTestTime5(cursor.getInt(cursor.getColumnIndex("mmtmr_test_time_5")));
                    myMockTestVO.setSubject6(cursor.getString(cursor.getColumnIndex("mmtmr_subject_6")));
                    myMockTestVO.setTestTime6(cursor.getInt(cursor.getColumnIndex("mmtmr_test_time_6")));
                    myMockTestVO.setSubject7(cursor.getString(cursor.getColumnIndex("mmtmr_subject_7")));
                    myMockTestVO.setTestTime7(cursor.getInt(cursor.getColumnIndex("mmtmr_test_time_7")));
                    myMockTestVO.setStartTime(cursor.getString(cursor.getColumnIndex("mmtmr_start_time")));
                    myMockTestVO.setBreakTime(cursor.getInt(cursor.getColumnIndex("mmtmr_break_time")));
                    myMockTestVO.setNoticeType(cursor.getInt(cursor.getColumnIndex("mmtmr_notice_type")));
                    myMockTestVO.setBeforeTime(cursor.getInt(cursor.getColumnIndex("mmtmr_before_time")));

                    vo.setType(AlarmType.MY_MOCK_TEST_MODE);
                    vo.setType6(myMockTestVO);
                }
                return vo;
            }
        });
    }

    /**
     * Lists a user's alarms with the display columns, newest registration first. Only rows with
     * ai_sync_type 1, 2 or 3 are returned, and the list is empty when there are none.
     */
    public List<AlarmVO> selectAlarmVOList(String userId){
        StringBuilder sql = new StringBuilder();
        sql.append("select ")
                .append("ai_device_id, ").append("ai_pk, ").append("ai_is_on, ")
                .append("ai_type, ")
                .append("ai_alarm_time_1, ").append("ai_alarm_time_2, ")
                .append("ai_sub_description ")
                .append("from ").append("tbl_alarm_info").append(" ")
                .append("where ai_user_id = ")
                .append(quote(userId)).append(" ")
                .append(" and ai_sync_type in(1, 2, 3 ) ")
                .append(" order by ai_reg_millis desc;");
        return (List<AlarmVO>) iPlannerDBManager.select(sql.toString(), new OnDBSelectListener() {
            @Override
            public Object onSelect(Cursor cursor) {
                List<AlarmVO> list = new ArrayList<>();
                if (cursor != null && cursor.moveToFirst()){
                    do {
                        AlarmVO vo = new AlarmVO();
                        vo.setDeviceId(cursor.getString(cursor.getColumnIndex("ai_device_id")));
                        vo.setPk(cursor.getLong(cursor.getColumnIndex("ai_pk")));
                        vo.setIsOn(cursor.getInt(cursor.getColumnIndex("ai_is_on")));
                        vo.setType(cursor.getInt(cursor.getColumnIndex("ai_type")));
                        vo.setAlarmTime1(cursor.getString(cursor.getColumnIndex("ai_alarm_time_1")));
                        vo.setAlarmTime2(cursor.getString(cursor.getColumnIndex("ai_alarm_time_2")));
                        vo.setSubDescription(cursor.getString(cursor.getColumnIndex("ai_sub_description")));
                        list.add(vo);
                    }while(cursor.moveToNext());
                }
                return list;
            }
        });
    }

    /**
     * Finds the user's single next fire time: the earliest sat_set_millis strictly after now, with
     * ties broken first by higher sat_priority and then by older sat_modify_millis. A row due at
     * exactly the current millisecond is not returned. The method returns null when nothing is
     * pending.
     */
    public SetAlarmTimeVO selectNextAlarmInfo(String userId){
        StringBuilder sql = new StringBuilder();
        sql.append("select ")
                .append("sat_set_millis, ").append("sat_device_id, ").append("sat_plan_fk, ")
                .append("sat_alarm_fk, ").append("sat_alarm_type, ").append("sat_etc_one, ")
                .append("sat_etc_two, ").append("sat_notice_type ")
                .append("from ").append("tbl_set_alarm_time").append(" ")
                .append("where sat_user_id = ").append(quote(userId)).append(" ")
                .append(" and sat_set_millis > ").append(System.currentTimeMillis()).append(" ")
                .append("order by sat_set_millis, sat_priority desc, sat_modify_millis limit 1 ;");
        return (SetAlarmTimeVO) iPlannerDBManager.select(sql.toString(), new OnDBSelectListener() {
            @Override
            public Object onSelect(Cursor cursor) {
                SetAlarmTimeVO vo = null;
                if (cursor != null && cursor.moveToFirst()){
                    vo = new SetAlarmTimeVO();
                    vo.setSetMillis(cursor.getLong(cursor.getColumnIndex("sat_set_millis")));
                    vo.setDeviceId(cursor.getString(cursor.getColumnIndex("sat_device_id")));
                    vo.setPlanFk(cursor.getLong(cursor.getColumnIndex("sat_plan_fk")));
                    vo.setAlarmFk(cursor.getLong(cursor.getColumnIndex("sat_alarm_fk")));
                    vo.setAlarmType(cursor.getInt(cursor.getColumnIndex("sat_alarm_type")));
                    vo.setEtcOne(cursor.getString(cursor.getColumnIndex("sat_etc_one")));
                    vo.setEtcTwo(cursor.getString(cursor.getColumnIndex("sat_etc_two")));
                    vo.setNoticeType(cursor.getInt(cursor.getColumnIndex("sat_notice_type")));
                }
                return vo;
            }
        });
    }

    /**
     * Moves an alarm's fire time and snooze text. The WHERE clause has only device id and alarm
     * key, so every fire-time row of that alarm gets the same values, whatever its sat_plan_fk.
     */
    public void updateAlarmMillisAndEtcTwo(SetAlarmTimeVO nextSetAlarmTimeVO){
        ContentValues contentValues = new ContentValues();
        contentValues.put("sat_set_millis", nextSetAlarmTimeVO.getSetMillis());
        contentValues.put("sat_modify_millis", System.currentTimeMillis());
        contentValues.put("sat_etc_two", nextSetAlarmTimeVO.getEtcTwo());

        StringBuilder whereString = new StringBuilder();
        whereString.append("sat_device_id=").append(quote(nextSetAlarmTimeVO.getDeviceId()))
                .append(" ");
        whereString.append(" and sat_alarm_fk=").append(nextSetAlarmTimeVO.getAlarmFk());

        SQLParamVO sqlParamVO = new SQLParamVO("tbl_set_alarm_time", contentValues, whereString.toString());
        iPlannerDBManager.execUpdateSQL(sqlParamVO);
    }

    /**
     * Returns the user's fire times that are already past, limited to alarm types 1, 2 and 3,
     * oldest first. Each is joined with its settings row so the caller can work out the next
     * occurrence. The inner join on device, plan key and alarm key drops fire times without a
     * matching settings row. getColumnIndexOrThrow makes a missing column throw instead of reading
     * index -1.
     */
    public List<PastAlarmVO> selectPastAlarmTimeVOList(String userId){
        StringBuilder sql = new StringBuilder();
        sql.append("select ")
                .append("sat_device_id, ").append("sat_plan_fk, ").append("sat_alarm_fk, ").append("sat_alarm_type, ")
                .append("sat_set_millis, ").append("sat_etc_two, ")
                .append("asi_repeat_type, ").append("asi_hour, ").append("asi_min, ").append("asi_after_min, ").append("asi_repeat_count, ")
                .append("asi_is_sun, ").append("asi_is_mon, ").append("asi_is_tues, ").append("asi_is_wednes, ").append("asi_is_thurs, ").append("asi_is_fri, ").append("asi_is_sat, ")
                .append("asi_is_day, ").append("asi_is_month, ").append("asi_is_week, ").append("asi_is_year ")
                .append("from ").append("tbl_set_alarm_time").append(" ")
                .append("join ").append("tbl_alarm_setting_info").append(" ")
                .append("on sat_device_id=asi_device_id and sat_plan_fk=asi_plan_fk and sat_alarm_fk=asi_alarm_fk ")
                .append("where sat_user_id = ").append(quote(userId)).append(" ")
                .append(" and sat_set_millis < ").append(System.currentTimeMillis())
                .append(" and sat_alarm_type in( 1, 2, 3 ) ")
                .append(" order by sat_set_millis;");
        return (List<PastAlarmVO>) iPlannerDBManager.select(sql.toString(), new OnDBSelectListener() {
            @Override
            public Object onSelect(Cursor cursor) {
                List<PastAlarmVO> list = new ArrayList<>();
                if (cursor != null && cursor.moveToFirst()){
                    do {
                        PastAlarmVO vo = new PastAlarmVO();
                        vo.setDeviceId(cursor.getString(cursor.getColumnIndexOrThrow("sat_device_id")));
                        vo.setPlanFk(cursor.getLong(cursor.getColumnIndexOrThrow("sat_plan_fk")));
                        vo.setAlarmFk(cursor.getLong(cursor.getColumnIndexOrThrow("sat_alarm_fk")));
                        vo.setAlarmType(cursor.getInt(cursor.getColumnIndexOrThrow("sat_alarm_type")));
                        vo.setSetMillis(cursor.getLong(cursor.getColumnIndexOrThrow("sat_set_millis")));
                        vo.setEtcTwo(cursor.getString(cursor.getColumnIndexOrThrow("sat_etc_two")));
                        vo.setRepeatType(cursor.getInt(cursor.getColumnIndexOrThrow("asi_repeat_type")));
                        vo.setHour(cursor.getInt(cursor.getColumnIndexOrThrow("asi_hour")));
                        vo.setMin(cursor.getInt(cursor.getColumnIndexOrThrow("asi_min")));
                        vo.setAfterMin(cursor.getInt(cursor.getColumnIndexOrThrow("asi_after_min")));
                        vo.setRepeatCount(cursor.getInt(cursor.getColumnIndexOrThrow("asi_repeat_count")));
                        vo.setIsSun(cursor.getInt(cursor.getColumnIndexOrThrow("asi_is_sun")));
                        vo.setIsMon(cursor.getInt(cursor.getColumnIndexOrThrow("asi_is_mon")));
                        vo.setIsTues(cursor.getInt(cursor.getColumnIndexOrThrow("asi_is_tues")));
                        vo.setIsWednes(cursor.getInt(cursor.getColumnIndexOrThrow("asi_is_wednes")));
                        vo.setIsThurs(cursor.getInt(cursor.getColumnIndexOrThrow("asi_is_thurs")));
                        vo.setIsFri(cursor.getInt(cursor.getColumnIndexOrThrow("asi_is_fri")));
                        vo.setIsSat(cursor.getInt(cursor.getColumnIndexOrThrow("asi_is_sat")));
                        vo.setIsDay(cursor.getInt(cursor.getColumnIndexOrThrow("asi_is_day")));
                        vo.setIsMonth(cursor.getInt(cursor.getColumnIndexOrThrow("asi_is_month")));
                        vo.setIsWeek(cursor.getInt(cursor.getColumnIndexOrThrow("asi_is_week")));
                        vo.setIsYear(cursor.getInt(cursor.getColumnIndexOrThrow("asi_is_year")));
                        list.add(vo);
                    } while (cursor.moveToNext());
                }
                return list;
            }
        });
    }


    /**
     * Stores the results of past-alarm processing. Each entry of updateList gets a new fire time
     * and snooze text. Each entry of deleteList has its fire-time row removed and its alarm
     * switched off. Both match on device id, plan key and alarm key. All updates, switch-offs
     * included, run in one batch before the deletes.
     */
    public void updateDefaultPastAlarm(List<SetAlarmTimeVO> updateList, List<SetAlarmTimeVO> deleteList){
        List<SQLParamVO> paramVOList = new ArrayList<>();

        ContentValues contentValues;
        StringBuilder whereStringBuilder;
        for (SetAlarmTimeVO vo : updateList){
            contentValues = new ContentValues();
            contentValues.put("sat_set_millis", vo.getSetMillis());
            contentValues.put("sat_etc_two", vo.getEtcTwo());
            whereStringBuilder = new StringBuilder();
            whereStringBuilder.append("sat_device_id=").append(quote(vo.getDeviceId()))
                    .append(" ");
            whereStringBuilder.append(" and sat_plan_fk=").append(vo.getPlanFk());
            whereStringBuilder.append(" and sat_alarm_fk=").append(vo.getAlarmFk());
            paramVOList.add(new SQLParamVO("tbl_set_alarm_time", contentValues, whereStringBuilder.toString()));
        }

        List<SQLParamVO> delList = new ArrayList<>();
        for (SetAlarmTimeVO vo : deleteList){
            whereStringBuilder = new StringBuilder();
            whereStringBuilder.append("sat_device_id=").append(quote(vo.getDeviceId()))
                    .append(" ");
            whereStringBuilder.append(" and sat_plan_fk=").append(vo.getPlanFk());
            whereStringBuilder.append(" and sat_alarm_fk=").append(vo.getAlarmFk());
            delList.add(new SQLParamVO("tbl_set_alarm_time", null, whereStringBuilder.toString()));

            paramVOList.add(getAlarmOnOffSQLParamVO(vo.getDeviceId(), vo.getAlarmFk(), Bool.FALSE));
        }

        iPlannerDBManager.execUpdateSQLEx(paramVOList);
        iPlannerDBManager.execDeleteSQLEx(delList);
    }

    /**
     * Builds the update that switches an alarm on or off; it also stamps sync type UPDATE and the
     * modify time, so the row records the change like any other edit.
     */
    private SQLParamVO getAlarmOnOffSQLParamVO(String deviceId, long pk, int isOn){
        ContentValues contentValues = new ContentValues();
        contentValues.put("ai_sync_type", DBSyncType.UPDATE);
        contentValues.put("ai_is_on", isOn);
        contentValues.put("ai_modify_millis", System.currentTimeMillis());
        StringBuilder whereStringBuilder = new StringBuilder();
        whereStringBuilder.append("ai_device_id=").append(quote(deviceId))
                .append(" ");
        whereStringBuilder.append(" and ai_pk=").append(pk);

        return new SQLParamVO("tbl_alarm_info", contentValues, whereStringBuilder.toString());
    }

    /**
     * Switches a default-style alarm off: it clears the on flag and deletes the alarm's fire-time
     * rows whose sat_plan_fk is -1. The settings row is kept, so updateDefaultAlarmOn can rebuild
     * the schedule from it.
     */
    public void updateDefaultAlarmOff(AlarmVO vo){
        SQLParamVO sqlParamVO = getAlarmOnOffSQLParamVO(vo.getDeviceId(), vo.getPk(), Bool.FALSE);
        StringBuilder whereStringBuilder = new StringBuilder();
        whereStringBuilder.append("sat_device_id=").append(quote(vo.getDeviceId()))
                .append(" ");
        whereStringBuilder.append(" and sat_alarm_fk=").append(vo.getPk());
        whereStringBuilder.append(" and sat_plan_fk=-1");
        SQLParamVO sqlParamVO2 = new SQLParamVO("tbl_set_alarm_time", null, whereStringBuilder.toString());

        iPlannerDBManager.execUpdateSQL(sqlParamVO);
        iPlannerDBManager.execDeleteSQL(sqlParamVO2);
    }

    /**
     * Switches a default-style alarm on and returns its new fire time. The stored alarm is
     * reloaded, its type is replaced by the caller's, and AlarmHelper rebuilds the AlarmDefVO from
     * it. getDefaultAlarmSetAlarmTimeSQLParamVO then computes the time and stores it on
     * defaultAlarm. The alarm must exist, since a null from selectDefaultAlarm makes setType
     * throw. The on flag is written before the fire-time row is inserted.
     */
    public long updateDefaultAlarmOn(AlarmVO vo, String userId){
        SQLParamVO alarmInfoSQL = getAlarmOnOffSQLParamVO(vo.getDeviceId(), vo.getPk(), Bool.TRUE);
        AlarmVO defaultAlarm = selectDefaultAlarm(vo.getDeviceId(), vo.getPk());
        defaultAlarm.setType(vo.getType());

        AlarmDefVO defAlarmVO = AlarmHelper.getInstance().getAlarmDefVO(defaultAlarm);
        SQLParamVO setAlarmSQL = getDefaultAlarmSetAlarmTimeSQLParamVO(defaultAlarm, defAlarmVO, userId);

        iPlannerDBManager.execUpdateSQL(alarmInfoSQL);
        iPlannerDBManager.execInsertSQL(setAlarmSQL);

        return defaultAlarm.getSetAlarmMillis();
    }


    /**
     * Returns the user's switched-on alarms of one type with their time settings. Unlike
     * selectPastAlarmTimeVOList, the set-millis field here holds ai_modify_millis, not a fire
     * time, and no plan key is read. The inner join keeps only alarms that have a settings row.
     */
    public List<PastAlarmVO> selectAlarmInfo(String userId, int type){
        StringBuilder sql = new StringBuilder();
        sql.append("select ")
                .append("ai_device_id, ").append("ai_pk, ").append("ai_modify_millis, ")
                .append("asi_repeat_type, ").append("asi_hour, ").append("asi_min, ")
                .append("asi_is_sun, ").append("asi_is_mon, ").append("asi_is_tues, ").append("asi_is_wednes, ")
                .append("asi_is_thurs, ").append("asi_is_fri, ").append("asi_is_sat ")
                .append("from ").append("tbl_alarm_info").append(" ")
                .append("join ").append("tbl_alarm_setting_info").append(" ")
                .append("on ai_device_id=asi_device_id and ai_pk=asi_alarm_fk ")
                .append("where ai_user_id = ").append(quote(userId)).append(" ")
                .append(" and ai_type = ").append(type)
                .append(" and ai_is_on = 1")
                .append(" and ai_sync_type in(1, 2, 3 ) ;");
        return (List<PastAlarmVO>) iPlannerDBManager.select(sql.toString(), new OnDBSelectListener() {
            @Override
            public Object onSelect(Cursor cursor) {
                List<PastAlarmVO> list = new ArrayList<>();
                if (cursor != null && cursor.moveToFirst()){
                    do {
                        PastAlarmVO vo = new PastAlarmVO();
                        vo.setDeviceId(cursor.getString(cursor.getColumnIndexOrThrow("ai_device_id")));
                        vo.setAlarmFk(cursor.getLong(cursor.getColumnIndexOrThrow("ai_pk")));
                        vo.setSetMillis(cursor.getLong(cursor.getColumnIndexOrThrow("ai_modify_millis")));
                        vo.setRepeatType(cursor.getInt(cursor.getColumnIndexOrThrow("asi_repeat_type")));
                        vo.setHour(cursor.getInt(cursor.getColumnIndexOrThrow("asi_hour")));
                        vo.setMin(cursor.getInt(cursor.getColumnIndexOrThrow("asi_min")));
                        vo.setIsSun(cursor.getInt(cursor.getColumnIndexOrThrow("asi_is_sun")));
                        vo.setIsMon(cursor.getInt(cursor.getColumnIndexOrThrow("asi_is_mon")));
                        vo.setIsTues(cursor.getInt(cursor.getColumnIndexOrThrow("asi_is_tues")));
                        vo.setIsWednes(cursor.getInt(cursor.getColumnIndexOrThrow("asi_is_wednes")));
                        vo.setIsThurs(cursor.getInt(cursor.getColumnIndexOrThrow("asi_is_thurs")));
                        vo.setIsFri(cursor.getInt(cursor.getColumnIndexOrThrow("asi_is_fri")));
                        vo.setIsSat(cursor.getInt(cursor.getColumnIndexOrThrow("asi_is_sat")));
                        list.add(vo);
                    }while(cursor.moveToNext());
                }
                return list;
            }
        });
    }


    /**
     * Reads the weekday flags of an alarm's settings row. It never returns null: when nothing
     * matches it returns a fresh AlarmDefVO whose flags keep that class's defaults. Only the first
     * row is read.
     */
    public AlarmDefVO selectRepeatAlarmInfo(SetAlarmTimeVO vo){
        StringBuilder sql = new StringBuilder();
        sql.append("select ")
                .append("asi_is_sun, ").append("asi_is_mon, ").append("asi_is_tues, ").append("asi_is_wednes, ")
                .append("asi_is_thurs, ").append("asi_is_fri, ").append("asi_is_sat ")
                .append("from ").append("tbl_alarm_setting_info").append(" ")
                .append("where asi_device_id = ").append(quote(vo.getDeviceId())).append(" ")
                .append(" and asi_alarm_fk = ").append(vo.getAlarmFk())
                .append(";");
        return (AlarmDefVO) iPlannerDBManager.select(sql.toString(), new OnDBSelectListener() {
            @Override
            public Object onSelect(Cursor cursor) {
                AlarmDefVO vo = new AlarmDefVO();
                if (cursor != null && cursor.moveToFirst()){
                    vo.setIsSun(cursor.getInt(cursor.getColumnIndexOrThrow("asi_is_sun")));
                    vo.setIsMon(cursor.getInt(cursor.getColumnIndexOrThrow("asi_is_mon")));
                    vo.setIsTues(cursor.getInt(cursor.getColumnIndexOrThrow("asi_is_tues")));
                    vo.setIsWednes(cursor.getInt(cursor.getColumnIndexOrThrow("asi_is_wednes")));
                    vo.setIsThurs(cursor.getInt(cursor.getColumnIndexOrThrow("asi_is_thurs")));
                    vo.setIsFri(cursor.getInt(cursor.getColumnIndexOrThrow("asi_is_fri")));
                    vo.setIsSat(cursor.getInt(cursor.getColumnIndexOrThrow("asi_is_sat")));
                }
                return vo;
            }
        });
    }


    /**
     * Switches a mock-test mode alarm off by clearing its on flag and deleting all of its settings
     * and fire-time rows. The registration row is kept, so the timetable can be rebuilt from it by
     * saving the alarm again.
     */
    public void updateMockTestModeAlarmOff(AlarmVO vo){
        SQLParamVO sqlParamVO = getAlarmOnOffSQLParamVO(vo.getDeviceId(), vo.getPk(), Bool.FALSE);

        List<SQLParamVO> delSQLParamVOList = getDeleteAlarmInfoSQLParamVO(vo);

        iPlannerDBManager.execUpdateSQL(sqlParamVO);

        iPlannerDBManager.execDeleteSQLEx(delSQLParamVOList);
    }

    /**
     * Loads a mock-test registration as an AlarmVO of type MOCK_TEST_MODE with a MockTestModeVO in
     * type4, or null when there is none. The selected order stays as the stored comma text, ready
     * for sortDefMockTestMode.
     */
    public AlarmVO selectMockTestModeReg(String deviceId, long alarmId) {
        StringBuilder sql = new StringBuilder();
        sql.append("select ")
                .append("mtmr_device_id, ").append("mtmr_alarm_fk, ").append("mtmr_exam_day, ")
                .append("mtmr_selected_order, ").append("mtmr_start_time, ")
                .append("mtmr_break_time, ").append("mtmr_notice_type, ").append("mtmr_before_time ")
                .append("from ").append("tbl_mock_test_mode_reg").append(" ")
                .append("where mtmr_device_id = ").append(quote(deviceId)).append(" ")
                .append(" and mtmr_alarm_fk = ").append(alarmId)
                .append(";");
        return (AlarmVO) iPlannerDBManager.select(sql.toString(), new OnDBSelectListener() {
            @Override
            public Object onSelect(Cursor cursor) {
                AlarmVO vo = null;
                if (cursor != null && cursor.moveToFirst()) {
                    vo = new AlarmVO();
                    vo.setDeviceId(cursor.getString(cursor.getColumnIndexOrThrow("mtmr_device_id")));
                    vo.setPk(cursor.getLong(cursor.getColumnIndexOrThrow("mtmr_alarm_fk")));
                    vo.setNoticeType(cursor.getInt(cursor.getColumnIndexOrThrow("mtmr_notice_type")));

                    MockTestModeVO mockTestModeVO = new MockTestModeVO();
                    mockTestModeVO.setExamDay(cursor.getString(cursor.getColumnIndexOrThrow("mtmr_exam_day")));
                    mockTestModeVO.setSelectedOrder(cursor.getString(cursor.getColumnIndexOrThrow("mtmr_selected_order")));
                    mockTestModeVO.setStartTime(cursor.getString(cursor.getColumnIndexOrThrow("mtmr_start_time")));
                    mockTestModeVO.setBreakTime(cursor.getInt(cursor.getColumnIndexOrThrow("mtmr_break_time")));
                    mockTestModeVO.setNoticeType(cursor.getInt(cursor.getColumnIndexOrThrow("mtmr_notice_type")));
                    mockTestModeVO.setBeforeTime(cursor.getInt(cursor.getColumnIndexOrThrow("mtmr_before_time")));

                    vo.setType(AlarmType.MOCK_TEST_MODE);
                    vo.setType4(mockTestModeVO);
                }
                return vo;
            }
        });
    }

    /**
     * Looks for another active mode alarm of the user (types 4, 5 or 6, sync types 1 to 3,
     * switched on) with a settings window that begins or ends inside the range from startMillis to
     * endMillis. Both bounds are inclusive, so a window starting exactly at endMillis counts. The
     * checked alarm is left out by its device id and key, so an edited alarm does not clash with
     * itself. Returns the first clash's device id and key, or null.
     */
    public AlarmVO selectCheckDuplicateMode(AlarmVO checkVO, String userId, long startMillis, long endMillis) {
        StringBuilder sql = new StringBuilder();
        sql.append("select ")
                .append("asi_device_id, ").append("asi_alarm_fk ")
                .append("from ").append("tbl_alarm_info").append(" ")
                .append("join ").append("tbl_alarm_setting_info").append(" ")
                .append("on ai_device_id = asi_device_id and ai_pk = asi_alarm_fk ")
                .append("where ai_user_id = ").append(quote(userId)).append(" ")
                .append(" and ai_type in(4, 5, 6) ")
                .append(" and ai_sync_type in(1, 2, 3) ")
                .append(" and ai_is_on = 1")
                .append(" and ( ")
                .append("(").append(startMillis).append(" <= asi_start_millis and ").append(endMillis).append(" >= asi_start_millis) ")
                .append("or (").append(startMillis).append(" <= asi_end_millis and ").append(endMillis).append(" >= asi_end_millis) ")
                .append(") ")
                .append("and ")
                .append(" not (asi_device_id = ").append(quote(checkVO.getDeviceId())).append(" ")
                .append(" and asi_alarm_fk = ").append(checkVO.getPk())
                .append(") ")
                .append(" limit 1 ;");
        return (AlarmVO) iPlannerDBManager.select(sql.toString(), new OnDBSelectListener() {
            @Override
            public Object onSelect(Cursor cursor) {
                AlarmVO vo = null;
                if (cursor != null && cursor.moveToFirst()){
                    vo = new AlarmVO();
                    vo.setDeviceId(cursor.getString(cursor.getColumnIndexOrThrow("asi_device_id")));
                    vo.setPk(cursor.getLong(cursor.getColumnIndexOrThrow("asi_alarm_fk")));
                }
                return vo;
            }
        });
    }


    /**
     * Deletes the fire-time rows with the WEEKLY repeat type for all users and alarms at once;
     * selectResetWeeklyAlarmList and insertSetAlarmTimeList supply what is needed to write them
     * again.
     */
    public void deleteWeeklyRepeatTypeOfSetAlarmTime(){
        StringBuilder whereStringBuilder = new StringBuilder();
        whereStringBuilder.append("sat_repeat_type=").append(AlarmRepeatType.WEEKLY);
        SQLParamVO sqlParamVO = new SQLParamVO("tbl_set_alarm_time", null, whereStringBuilder.toString());
        iPlannerDBManager.execDeleteSQL(sqlParamVO);
    }

    /**
     * Finds alarms of every user that are still on and have a settings window that has already
     * started and is either of repeat type 1, or of repeat type 6 with setting type 6. An alarm
     * with several such rows appears once per row.
     */
    public List<AlarmVO> selectAlarmOffList() {
        StringBuilder sql = new StringBuilder();
        sql.append("select ")
                .append("asi_device_id, ").append("asi_alarm_fk ")
                .append("from ").append("tbl_alarm_info").append(" ")
                .append("join ").append("tbl_alarm_setting_info").append(" ")
                .append("on ai_device_id = asi_device_id and ai_pk = asi_alarm_fk ")
                .append("where ai_is_on = 1")
                .append(" and ai_sync_type in(1, 2, 3) ")
                .append(" and asi_start_millis < ").append(System.currentTimeMillis())
                .append(" and (asi_repeat_type = 1")
                .append(" or (asi_repeat_type = 6")
                .append(" and asi_alarm_setting_type = 6) ) ;");
        return (List<AlarmVO>) iPlannerDBManager.select(sql.toString(), new OnDBSelectListener() {
            @Override
            public Object onSelect(Cursor cursor) {
                List<AlarmVO> list = new ArrayList<>();
                if (cursor != null && cursor.moveToFirst()){
                    do {
                        AlarmVO vo = new AlarmVO();
                        vo.setDeviceId(cursor.getString(cursor.getColumnIndex("asi_device_id")));
                        vo.setPk(cursor.getLong(cursor.getColumnIndex("asi_alarm_fk")));
                        list.add(vo);
                    }while(cursor.moveToNext());
                }
                return list;
            }
        });
    }

    /**
     * Switches off a batch of alarms with one UPDATE whose WHERE text is an OR chain of
     * device-and-key pairs. Two alarms give (ai_device_id='d1'  and ai_pk=3 ) or
     * (ai_device_id='d2'  and ai_pk=7 ). The list must not be empty, because get(0) on an empty
     * list throws IndexOutOfBoundsException.
     */
    public void updateResetAlarmOff(List<AlarmVO> alarms){
        long currentTimeMillis = System.currentTimeMillis();
        StringBuilder stringBuilder = new StringBuilder();
        AlarmVO firstAlarm = alarms.get(0);
        stringBuilder.append(String.format("(ai_device_id=%s " +
                " and ai_pk=%d )", quote(firstAlarm.getDeviceId()), firstAlarm.getPk()));

        String bindString = " or ";
        String format = bindString + "(ai_device_id=%s " +
                " and ai_pk=%d )";

        // Starts at 1 because the first pair was written above without the leading or.
        for (int i = 1; i < alarms.size(); i++) {
            AlarmVO vo = alarms.get(i);
            stringBuilder.append(String.format(format, quote(vo.getDeviceId()), vo.getPk()));
        }

        ContentValues contentValues = new ContentValues();
        contentValues.put("ai_sync_type", DBSyncType.UPDATE);
        contentValues.put("ai_is_on", Bool.FALSE);
        contentValues.put("ai_modify_millis", currentTimeMillis);
        String whereClause = stringBuilder.toString();

        SQLParamVO sqlParamVO = new SQLParamVO("tbl_alarm_info", contentValues, whereClause);
        iPlannerDBManager.execUpdateSQL(sqlParamVO);
    }


    /**
     * Lists every switched-on alarm, across all users, whose settings row has repeat type 3. Each
     * entry carries the user, type, text, time, flag, notice and snooze columns needed to compute
     * and insert fresh fire-time rows. The list is empty when there are none.
     */
    public List<ResetWeeklyAlarmVO> selectResetWeeklyAlarmList(){
        StringBuilder sql = new StringBuilder();
        sql.append("select ").append("ai_user_id, ")
                .append("asi_device_id, ").append("asi_plan_fk, ").append("asi_alarm_fk, ")
                .append("ai_type, ").append("ai_alarm_text, ")
                .append("asi_repeat_type, ").append("asi_hour, ").append("asi_min, ").append("asi_after_min, ").append("asi_repeat_count, ")
                .append("asi_is_sun, ").append("asi_is_mon, ").append("asi_is_tues, ").append("asi_is_wednes, ").append("asi_is_thurs, ").append("asi_is_fri, ").append("asi_is_sat, ")
                .append("asi_is_day, ").append("asi_is_month, ").append("asi_is_week, ").append("asi_is_year, ")
                .append("asi_notice_type, ").append("asi_etc_two ")
                .append("from ").append("tbl_alarm_setting_info").append(" ")
                .append("join ").append("tbl_alarm_info").append(" ")
                .append("on asi_device_id = ai_device_id and asi_alarm_fk = ai_pk ")
                .append("where ai_is_on = 1 ")
                .append("and asi_repeat_type = ").append(3).append(";");
        return (List<ResetWeeklyAlarmVO>) iPlannerDBManager.select(sql.toString(), new OnDBSelectListener() {
            @Override
            public Object onSelect(Cursor cursor) {
                List<ResetWeeklyAlarmVO> list = new ArrayList<>();
                if (cursor != null && cursor.moveToFirst()){
                    do {
                        ResetWeeklyAlarmVO vo = new ResetWeeklyAlarmVO();
                        vo.setUserId(cursor.getString(cursor.getColumnIndexOrThrow("ai_user_id")));
                        vo.setDeviceId(cursor.getString(cursor.getColumnIndexOrThrow("asi_device_id")));
                        vo.setPlanFk(cursor.getLong(cursor.getColumnIndexOrThrow("asi_plan_fk")));
                        vo.setAlarmFk(cursor.getLong(cursor.getColumnIndexOrThrow("asi_alarm_fk")));
                        vo.setAlarmType(cursor.getInt(cursor.getColumnIndexOrThrow("ai_type")));
                        vo.setAlarmText(cursor.getString(cursor.getColumnIndexOrThrow("ai_alarm_text")));
                        vo.setRepeatType(cursor.getInt(cursor.getColumnIndexOrThrow("asi_repeat_type")));
                        vo.setHour(cursor.getInt(cursor.getColumnIndexOrThrow("asi_hour")));
                        vo.setMin(cursor.getInt(cursor.getColumnIndexOrThrow("asi_min")));
                        vo.setAfterMin(cursor.getInt(cursor.getColumnIndexOrThrow("asi_after_min")));
                        vo.setRepeatCount(cursor.getInt(cursor.getColumnIndexOrThrow("asi_repeat_count")));
                        vo.setIsSun(cursor.getInt(cursor.getColumnIndexOrThrow("asi_is_sun")));
                        vo.setIsMon(cursor.getInt(cursor.getColumnIndexOrThrow("asi_is_mon")));
                        vo.setIsTues(cursor.getInt(cursor.getColumnIndexOrThrow("asi_is_tues")));
                        vo.setIsWednes(cursor.getInt(cursor.getColumnIndexOrThrow("asi_is_wednes")));
                        vo.setIsThurs(cursor.getInt(cursor.getColumnIndexOrThrow("asi_is_thurs")));
                        vo.setIsFri(cursor.getInt(cursor.getColumnIndexOrThrow("asi_is_fri")));
                        vo.setIsSat(cursor.getInt(cursor.getColumnIndexOrThrow("asi_is_sat")));
                        vo.setIsDay(cursor.getInt(cursor.getColumnIndexOrThrow("asi_is_day")));
                        vo.setIsMonth(cursor.getInt(cursor.getColumnIndexOrThrow("asi_is_month")));
                        vo.setIsWeek(cursor.getInt(cursor.getColumnIndexOrThrow("asi_is_week")));
                        vo.setIsYear(cursor.getInt(cursor.getColumnIndexOrThrow("asi_is_year")));
                        vo.setNoticeType(cursor.getInt(cursor.getColumnIndexOrThrow("asi_notice_type")));
                        vo.setEtcTwo(cursor.getString(cursor.getColumnIndexOrThrow("asi_etc_two")));
                        list.add(vo);
                    } while (cursor.moveToNext());
                }
                return list;
            }
        });
    }


    /**
     * Inserts new fire-time rows from value objects in one batch, all sharing one modify time. The
     * WHERE text is empty because inserts need none. Columns not put here, such as sat_priority
     * and sat_plan_fk, take whatever the table gives them.
     */
    public void insertSetAlarmTimeList(List<SetAlarmTimeVO> list){
        List<SQLParamVO> sqlParamVOList = new ArrayList<>();
        ContentValues contentValues = null;
        long modifyMillis = System.currentTimeMillis();

        for (SetAlarmTimeVO vo : list){
            contentValues = new ContentValues();
            contentValues.put("sat_user_id", vo.getUserId());
            contentValues.put("sat_set_millis", vo.getSetMillis());
            contentValues.put("sat_modify_millis", modifyMillis);
            contentValues.put("sat_device_id", vo.getDeviceId());
            contentValues.put("sat_alarm_fk", vo.getAlarmFk());
            contentValues.put("sat_alarm_type", vo.getAlarmType());
            contentValues.put("sat_etc_one", vo.getEtcOne());
            contentValues.put("sat_etc_two", vo.getEtcTwo());
            contentValues.put("sat_repeat_type", vo.getRepeatType());
            contentValues.put("sat_notice_type", vo.getNoticeType());

            sqlParamVOList.add(new SQLParamVO("tbl_set_alarm_time", contentValues, ""));
        }

        iPlannerDBManager.execInsertSQLEx(sqlParamVOList);
    }

    /**
     * Returns the mode alarm running now, or null. now is moved 3000 ms ahead, so a window
     * starting within the next three seconds already counts and one ending within them does not.
     * With several matches only the first row is used, in the database's order.
     */
    public AlarmVO selectRunningModeSimpleInfo() {
        StringBuilder sql = new StringBuilder();
        long now = System.currentTimeMillis() + 3000;
        sql.append("select ")
                .append("asi_device_id, ").append("asi_alarm_fk, ").append("ai_type ")
                .append("from ").append("tbl_alarm_setting_info").append(" ")
                .append("join ").append("tbl_alarm_info").append(" ")
                .append("on asi_device_id = ai_device_id and asi_alarm_fk = ai_pk ")
                .append("where ai_sync_type in( 1, 2, 3) ")
                .append("and ai_type in( 4, 5, 6) ")
                .append("and ai_is_on = 1 ")
                .append("and asi_start_millis <= ").append(now).append(" ")
                .append("and asi_end_millis > ").append(now).append(";");
        return (AlarmVO) iPlannerDBManager.select(sql.toString(), new OnDBSelectListener() {
            @Override
            public Object onSelect(Cursor cursor) {
                AlarmVO vo = null;
                if (cursor != null && cursor.moveToFirst()){
                    vo = new AlarmVO();
                    vo.setDeviceId(cursor.getString(cursor.getColumnIndexOrThrow("asi_device_id")));
                    vo.setPk(cursor.getLong(cursor.getColumnIndexOrThrow("asi_alarm_fk")));
                    vo.setType(cursor.getInt(cursor.getColumnIndexOrThrow("ai_type")));
                }
                return vo;
            }
        });
    }


    /**
     * Returns every settings window of one alarm as start, end and setting type. There is no ORDER
     * BY, so rows arrive in the database's own order.
     */
    public List<RunningModeInfoVO.SubjectInfoVO> selectRunningAlarmInfo(String deviceId, long alarmPk){
        StringBuilder sql = new StringBuilder();
        sql.append("select ")
                .append("asi_start_millis, ").append("asi_end_millis, ").append("asi_alarm_setting_type ")
                .append("from ").append("tbl_alarm_setting_info").append(" ")
                .append("where asi_device_id=").append(quote(deviceId)).append(" ")
                .append(" and asi_alarm_fk=").append(alarmPk)
                .append(";")
        ;
        return (List<RunningModeInfoVO.SubjectInfoVO>) iPlannerDBManager.select(sql.toString(), new OnDBSelectListener() {
            @Override
            public Object onSelect(Cursor cursor) {
                List<RunningModeInfoVO.SubjectInfoVO> list = new ArrayList<>();
                if (cursor != null && cursor.moveToFirst()){
                    do {
                        RunningModeInfoVO.SubjectInfoVO vo = new RunningModeInfoVO.SubjectInfoVO();
                        vo.setStartMillis(cursor.getLong(cursor.getColumnIndex("asi_start_millis")));
                        vo.setEndMillis(cursor.getLong(cursor.getColumnIndex("asi_end_millis")));
                        vo.setAlarmSettingType(cursor.getInt(cursor.getColumnIndex("asi_alarm_setting_type")));
                        list.add(vo);
                    }while(cursor.moveToNext());
                }
                return list;
            }
        });
    }


    /**
     * Moves windows of mode alarms to new times. Each entry updates the settings row and the
     * fire-time row of one event, both found by device id, alarm key and the old start time. This
     * works because the mode save methods build each event's settings row and fire-time row from
     * the same millis value. All updates run in one batch.
     */
    public void updateNextMockTestMode(List<NextMockTestModeVO> list){
        long modifyMillis = System.currentTimeMillis();
        List<SQLParamVO> sqlParamVOList = new ArrayList<>();
        for (NextMockTestModeVO vo : list){
            ContentValues contentValues = new ContentValues();
            contentValues.put("asi_start_millis", vo.getStartMillis());
            contentValues.put("asi_end_millis", vo.getEndMillis());
            String whereClause = String.format("asi_device_id=%s and asi_alarm_fk=%d and asi_start_millis=%d ",
                    quote(vo.getDeviceId()), vo.getAlarmPk(), vo.getOrgStartMillis());
            sqlParamVOList.add(new SQLParamVO("tbl_alarm_setting_info", contentValues, whereClause));

            ContentValues setContentValue = new ContentValues();
            setContentValue.put("sat_set_millis", vo.getStartMillis());
            setContentValue.put("sat_modify_millis", modifyMillis);
            String whereSetClause = String.format("sat_device_id=%s and sat_alarm_fk=%d and sat_set_millis=%d ",
                    quote(vo.getDeviceId()), vo.getAlarmPk(), vo.getOrgStartMillis());
            sqlParamVOList.add(new SQLParamVO("tbl_set_alarm_time", setContentValue, whereSetClause));
        }

        iPlannerDBManager.execUpdateSQLEx(sqlParamVOList);
    }

    /**
     * Flattens the seven fixed subject slots into a list, keeping slot order and pairing each
     * subject with its own slot's time. A slot with a null or empty subject is skipped along with
     * its time, so subjects in slots 1 and 3 give two entries carrying the times of slots 1 and 3.
     * The result can be empty.
     */
    public List<SubjectAndTimeVO> getSubjectAndTimeVOList(MyMockTestModeVO vo){

        String[] subjectArray = new String[]{
                vo.getSubject1(), vo.getSubject2(),
                vo.getSubject3(), vo.getSubject4(),
                vo.getSubject5(), vo.getSubject6(),
                vo.getSubject7()
        };

        int[] timeArray = new int[]{
                vo.getTestTime1(), vo.getTestTime2(),
                vo.getTestTime3(), vo.getTestTime4(),
                vo.getTestTime5(), vo.getTestTime6(),
                vo.getTestTime7()
        };

        List<SubjectAndTimeVO> list = new ArrayList<>();

        for (int i = 0; i < timeArray.length; i++) {
            if (!TextUtils.isEmpty(subjectArray[i])) {
                list.add(new SubjectAndTimeVO(subjectArray[i], timeArray[i]));
            }
        }

        return list;

    }


    /**
     * Saves a custom mock-test alarm in the same pattern as insertOrUpdateMockTestModeAlarm. Here
     * the subjects come from the payload's own slots, AlarmHelper derives the start from them, and
     * the registration row always includes its key columns. vo's setAlarmMillis becomes the BEFORE
     * alert time, which is the start minus the before-time.
     */
    public AlarmVO insertOrUpdateMyMockTestModeAlarm(String userId, AlarmVO vo){
        List<SQLParamVO> sqlParamVOList = new ArrayList<>();
        List<SQLParamVO> updateList = new ArrayList<>();

        if (vo.getSyncType() == DBSyncType.INSERT){
            SQLParamVO versionSQLParamVO = getTableVersionSQLParamVO("tbl_alarm_info");
            ContentValues contentValues = versionSQLParamVO.getContentValues();
            long nextPk = contentValues.getAsLong("pi_next_pk");
            commonDBService.updateAlarmVersionSQL(versionSQLParamVO, nextPk);
            vo.setPk(nextPk - 1);
        }

        MyMockTestModeVO myMockTestModVO = vo.getType6();
        String[] alarmTime = convertAlarmListTime(myMockTestModVO.getStartTime());
        String subDescription = myMockTestModVO.getTestName();
        vo.setAlarmTime1(alarmTime[0]);
        vo.setAlarmTime2(alarmTime[1]);
        vo.setSubDescription(subDescription);

        SQLParamVO alarmInfoSQL = getAlarmInfoSQLParamVO(userId, vo);
        if (vo.getSyncType() == DBSyncType.INSERT){
            sqlParamVOList.add(alarmInfoSQL);
        }else if (vo.getSyncType() == DBSyncType.UPDATE){
            updateList.add(alarmInfoSQL);
        }

        ContentValues contentValues = new ContentValues();
        contentValues.put("mmtmr_device_id", vo.getDeviceId());
        contentValues.put("mmtmr_alarm_fk", vo.getPk());
        contentValues.put("mmtmr_exam_day", myMockTestModVO.getExamDay());
        contentValues.put("mmtmr_test_name", myMockTestModVO.getTestName());
        contentValues.put("mmtmr_subject_1", myMockTestModVO.getSubject1());
        contentValues.put("mmtmr_test_time_1", myMockTestModVO.getTestTime1());
        contentValues.put("mmtmr_subject_2", myMockTestModVO.getSubject2());
        contentValues.put("mmtmr_test_time_2", myMockTestModVO.getTestTime2());
        contentValues.put("mmtmr_subject_3", myMockTestModVO.getSubject3());
        contentValues.put("mmtmr_test_time_3", myMockTestModVO.getTestTime3());
        contentValues.put("mmtmr_subject_4", myMockTestModVO.getSubject4());
        contentValues.put("mmtmr_test_time_4", myMockTestModVO.getTestTime4());
        contentValues.put("mmtmr_subject_5", myMockTestModVO.getSubject5());
        contentValues.put("mmtmr_test_time_5", myMockTestModVO.getTestTime5());
        contentValues.put("mmtmr_subject_6", myMockTestModVO.getSubject6());
        contentValues.put("mmtmr_test_time_6", myMockTestModVO.getTestTime6());
        contentValues.put("mmtmr_subject_7", myMockTestModVO.getSubject7());
        contentValues.put("mmtmr_test_time_7", myMockTestModVO.getTestTime7());
        contentValues.put("mmtmr_start_time", myMockTestModVO.getStartTime());
        contentValues.put("mmtmr_break_time", myMockTestModVO.getBreakTime());
        contentValues.put("mmtmr_notice_type", vo.getNoticeType());
        contentValues.put("mmtmr_before_time", myMockTestModVO.getBeforeTime());

        StringBuilder whereStringBuilder = new StringBuilder();
        whereStringBuilder.append("mmtmr_device_id=").append(quote(vo.getDeviceId()))
                .append(" ");
        whereStringBuilder.append(" and mmtmr_alarm_fk=").append(vo.getPk());
        SQLParamVO sqlParamVO = new SQLParamVO("tbl_my_mock_test_mode_reg", contentValues, whereStringBuilder.toString());
        if (vo.getSyncType() == DBSyncType.INSERT){
            sqlParamVOList.add(sqlParamVO);
        }else if (vo.getSyncType() == DBSyncType.UPDATE){
            updateList.add(sqlParamVO);
        }

        AlarmHelper alarmHelper = AlarmHelper.getInstance();
        List<SubjectAndTimeVO> list = getSubjectAndTimeVOList(myMockTestModVO);
        StartMillisAndEndMillisVO startMillisAndEndMillisVO = alarmHelper.getMyMockTestModeStartAndEndMillis(myMockTestModVO, list);

        // Here setMillis is only the BEFORE alert time, while startBetweenMillis walks the
        // timeline. A start of 09:00 with before-time 15 gives a BEFORE window of 08:45-09:00, and
        // a first subject of 50 minutes makes its ON_TIME window end at 09:50.
        long setMillis = startMillisAndEndMillisVO.startMillis - myMockTestModVO.getBeforeTime() * Const.MINUTE;
        long startBetweenMillis = startMillisAndEndMillisVO.startMillis;
        // An empty subject list makes get(0) throw, so at least one slot needs a subject.
        long endBetweenMillis = list.get(0).testTime * Const.MINUTE + startBetweenMillis;

        String alertType = String.valueOf(AlarmSettingType.BEFORE);
        String alertParam = String.valueOf(myMockTestModVO.getBeforeTime());

        long breakTimeMillis = myMockTestModVO.getBreakTime() * Const.MINUTE;

        sqlParamVOList.add(getAlarmSettingSQLParamVO(vo, AlarmSettingType.BEFORE, alarmHelper.convertMillisToAlarmDateVO(setMillis, startBetweenMillis)));
        sqlParamVOList.add(getSetAlarmTimeSQLParamVO(userId, AlarmRepeatType.EXAM_DAY, vo,
                setMillis, alertType, alertParam));
        vo.setSetAlarmMillis(setMillis);

        for (int i = 0; i < list.size(); i++){

            alertType = String.valueOf(AlarmSettingType.ON_TIME);
            alertParam = list.get(i).subject;
            sqlParamVOList.add(getAlarmSettingSQLParamVO(vo, AlarmSettingType.ON_TIME, alarmHelper.convertMillisToAlarmDateVO(startBetweenMillis, endBetweenMillis)));
            sqlParamVOList.add(getSetAlarmTimeSQLParamVO(userId, AlarmRepeatType.EXAM_DAY, vo,
                        startBetweenMillis, alertType, alertParam));

            // Moves to the end of subject i, and then past the break if another subject follows,
            // giving both the SUBJECT_END window's end and the next subject's start.
            startBetweenMillis += list.get(i).testTime * Const.MINUTE;
            long startOutsideMillis = startBetweenMillis;
            long endOutsideMillis = startBetweenMillis;

            // 5: break after the subject, 6: end of the last subject
            int exameStatus = AlarmSettingType.SUBJECT_END;

            if(i != list.size() - 1){
                startBetweenMillis += breakTimeMillis;
                endOutsideMillis = startBetweenMillis;
            }else {
                exameStatus = AlarmSettingType.MODE_END;
            }

            alertType = String.valueOf(exameStatus);
            alertParam = list.get(i).subject;
            sqlParamVOList.add(getAlarmSettingSQLParamVO(vo, exameStatus, alarmHelper.convertMillisToAlarmDateVO(startOutsideMillis, endOutsideMillis)));
            sqlParamVOList.add(getSetAlarmTimeSQLParamVO(userId, AlarmRepeatType.EXAM_DAY, vo,
                    startOutsideMillis, alertType, alertParam));

            // The next ON_TIME window ends one subject length after the next start; after the last
            // subject it stays at the final end.
            endBetweenMillis = startBetweenMillis;

            if (exameStatus != AlarmSettingType.MODE_END){
                endBetweenMillis += list.get(i+1).testTime * Const.MINUTE;
            }

        }

        // Same write order as the mock-test mode: clear the old schedule, update info and
        // registration, then insert the new schedule rows.
        if (vo.getSyncType() == DBSyncType.INSERT){
            iPlannerDBManager.execInsertSQLEx(sqlParamVOList);
        }else if (vo.getSyncType() == DBSyncType.UPDATE){

            List<SQLParamVO> delSQLParamVOList = getDeleteAlarmInfoSQLParamVO(vo);

            iPlannerDBManager.execDeleteSQLEx(delSQLParamVOList);

            iPlannerDBManager.execUpdateSQLEx(updateList);
            iPlannerDBManager.execInsertSQLEx(sqlParamVOList);
        }
        return vo;

    }


    /**
     * Saves a real-mode alarm with a fixed exam-day timetable: the subjects of
     * AlarmRealModeActivity.SUBJECT_ARRAY starting at 08:40 on the exam day, with built-in lengths
     * and gaps. Besides the BEFORE alert and each subject's ON_TIME and end events, the
     * registration's two flags can add a preliminary alert before some subjects and an alert five
     * minutes before each subject ends.
     */
    public AlarmVO insertOrUpdateRealModeAlarm(String userId, AlarmVO vo){
        List<SQLParamVO> sqlParamVOList = new ArrayList<>();
        List<SQLParamVO> updateList = new ArrayList<>();

        if (vo.getSyncType() == DBSyncType.INSERT){
            SQLParamVO versionSQLParamVO = getTableVersionSQLParamVO("tbl_alarm_info");
            ContentValues contentValues = versionSQLParamVO.getContentValues();
            long nextPk = contentValues.getAsLong("pi_next_pk");
            commonDBService.updateAlarmVersionSQL(versionSQLParamVO, nextPk);
            vo.setPk(nextPk - 1);
        }

        RealModeVO realModeVO = vo.getType5();
        // The list shows the fixed 08:40 start in the display format convertAlarmListTime would
        // produce, written out directly.
        String[] alarmTime = new String[]{"오전", "08 : 40"};
        String subDescription = realModeVO.getExamDay();
        vo.setAlarmTime1(alarmTime[0]);
        vo.setAlarmTime2(alarmTime[1]);
        vo.setSubDescription(subDescription);

        SQLParamVO alarmInfoSQLParamVO = getAlarmInfoSQLParamVO(userId, vo);
        if (vo.getSyncType() == DBSyncType.INSERT){
            sqlParamVOList.add(alarmInfoSQLParamVO);
        }else if (vo.getSyncType() == DBSyncType.UPDATE){
            updateList.add(alarmInfoSQLParamVO);
        }

        ContentValues contentValues = new ContentValues();
        contentValues.put("rmr_device_id", vo.getDeviceId());
        contentValues.put("rmr_alarm_fk", vo.getPk());
        contentValues.put("rmr_exam_day", realModeVO.getExamDay());
        contentValues.put("rmr_is_end_ago_alarm", realModeVO.getIsEndAgoAlarm());
        contentValues.put("rmr_is_pre_alarm", realModeVO.getIsPreAlarm());
        // The notice type comes from the real-mode payload here, while the settings and fire-time
        // rows take vo's notice type.
        contentValues.put("rmr_notice_type", realModeVO.getNoticeType());
        contentValues.put("rmr_before_time", realModeVO.getBeforeTime());

        StringBuilder whereStringBuilder = new StringBuilder();
        whereStringBuilder.append("rmr_device_id=").append(quote(vo.getDeviceId()))
                .append(" ");
        whereStringBuilder.append(" and rmr_alarm_fk=").append(vo.getPk());
        SQLParamVO sqlParamVO = new SQLParamVO("tbl_real_mode_reg", contentValues, whereStringBuilder.toString());
        if (vo.getSyncType() == DBSyncType.INSERT){
            sqlParamVOList.add(sqlParamVO);
        }else if (vo.getSyncType() == DBSyncType.UPDATE){
            updateList.add(sqlParamVO);
        }

        String[] subjectArray = AlarmRealModeActivity.SUBJECT_ARRAY;
        // Length of each subject in millis by index: 80, 100, 70, 30, 30, 30 and 40 minutes. Index
        // i+1 is read only after a non-last subject.
        long[] subjectTimeArray = new long[]{
                80 * 60 * 1000,
                100 * 60 * 1000,
                70 * 60 * 1000,
                30 * 60 * 1000,
                30 * 60 * 1000,
                30 * 60 * 1000,
                40 * 60 * 1000
        };
        // Gap after subject i in millis: 30, 60, 30, 10, 2 and 28 minutes, one fewer than the
        // subject lengths because no gap follows the last subject. It is read only for non-last
        // subjects, so the loop works for a SUBJECT_ARRAY of at most seven entries.
        long[] interfaceTimeArray = new long[]{
                30 * 60 * 1000,
                60 * 60 * 1000,
                30 * 60 * 1000,
                10 * 60 * 1000,
                2 * 60 * 1000,
                28 * 60 * 1000
        };

        AlarmHelper alarmHelper = AlarmHelper.getInstance();
        IDate iDate = new IDate(realModeVO.getExamDay(), "-");
        ITime iTime = new ITime(8, 40);
        DateHelper dateHelper = DateHelper.getInstance();
        // Trace with both alert flags on and before-time 10. BEFORE fires at 08:15 with window
        // 08:15-08:25, and the first preliminary alert comes at 08:25. Subject 0 runs 08:40-10:00
        // with an end-ago alert at 09:55, and its end window runs to 10:30. Subject 1's
        // preliminary alert is at 10:20, and the subject runs 10:30-12:10.
        long startMillis = dateHelper.convertDateTimeToMillis(iDate, iTime);
        long endMillis = startMillis + subjectTimeArray[0];
        // The first preliminary alert is 15 minutes ahead; once one has been added, preTime drops
        // to 10 for every later one.
        int preTime = 15;
        int beforeTime = realModeVO.getBeforeTime();
        boolean isPreAlarm = realModeVO.getIsPreAlarm() == Bool.TRUE;

        // time of the pre-alarm before the next subject starts
        long preMillis;
        // With preliminary alerts on, the BEFORE alert moves 15 minutes earlier so it still comes
        // before-time minutes ahead of the preliminary alert, and its window ends at the
        // preliminary time rather than at the start.
        if (isPreAlarm){
            beforeTime += preTime;
            preMillis = startMillis - preTime * Const.MINUTE;
        }else {
            preMillis = startMillis;
        }

        long setMillis = startMillis - beforeTime * Const.MINUTE;

        sqlParamVOList.add(getAlarmSettingSQLParamVO(vo, AlarmSettingType.BEFORE, alarmHelper.convertMillisToAlarmDateVO(setMillis, preMillis)));
        // etc-two holds the total lead in minutes, so before-time 10 with preliminary alerts on
        // gives 25.
        sqlParamVOList.add(getSetAlarmTimeSQLParamVO(userId, AlarmRepeatType.EXAM_DAY, vo,
                setMillis, String.valueOf(AlarmSettingType.BEFORE), String.valueOf(beforeTime)));
        vo.setSetAlarmMillis(setMillis);

        boolean isEndAgoAlarm = realModeVO.getIsEndAgoAlarm() == Bool.TRUE;

        for (int i = 0; i < subjectArray.length; i++) {

            // Preliminary alerts are added only for subject indexes 0, 1, 2, 3 and 6. Their
            // etc-two is "minutes:subject", with 15 minutes for the first and 10 for later ones.
            if (isPreAlarm && (i == 0 || i == 1 || i == 2 || i == 3 || i == 6)){
                sqlParamVOList.add(getAlarmSettingSQLParamVO(vo, AlarmSettingType.PRELIMINARY, alarmHelper.convertMillisToAlarmDateVO(preMillis, startMillis)));
                sqlParamVOList.add(getSetAlarmTimeSQLParamVO(userId, AlarmRepeatType.EXAM_DAY, vo,
                        preMillis, String.valueOf(AlarmSettingType.PRELIMINARY), preTime + ":" + subjectArray[i]));
                preTime = 10;
            }

            String alertType = String.valueOf(AlarmSettingType.ON_TIME);
            String alertParam = subjectArray[i];
            sqlParamVOList.add(getAlarmSettingSQLParamVO(vo, AlarmSettingType.ON_TIME, alarmHelper.convertMillisToAlarmDateVO(startMillis, endMillis)));
            sqlParamVOList.add(getSetAlarmTimeSQLParamVO(userId, AlarmRepeatType.EXAM_DAY, vo,
                    startMillis, alertType, alertParam));

            // The end-ago alert gets a zero-length settings window five minutes before the subject
            // ends and reuses the subject name as its parameter.
            if (isEndAgoAlarm){
                // 5 minutes before the subject ends
                long endAgoMillis = endMillis - 5 * Const.MINUTE;
                alertType = String.valueOf(AlarmSettingType.END_AGO);
                sqlParamVOList.add(getAlarmSettingSQLParamVO(vo, AlarmSettingType.END_AGO,
                        alarmHelper.convertMillisToAlarmDateVO(endAgoMillis, endAgoMillis)));
                sqlParamVOList.add(getSetAlarmTimeSQLParamVO(userId, AlarmRepeatType.EXAM_DAY, vo,
                        endAgoMillis, alertType, alertParam));
            }

            // 5: break after the subject, 6: end of the last subject
            int exameStatus;

            // A subject other than the last is followed by its gap, so its end window runs from
            // the subject end to the next start; the last subject gets a zero-length MODE_END
            // window at its end.
            if(i != subjectArray.length - 1){
                exameStatus = AlarmSettingType.SUBJECT_END;
                startMillis = endMillis + interfaceTimeArray[i];
            }else {
                startMillis = endMillis;
                exameStatus = AlarmSettingType.MODE_END;
            }
            alertType = String.valueOf(exameStatus);
            sqlParamVOList.add(getAlarmSettingSQLParamVO(vo, exameStatus, alarmHelper.convertMillisToAlarmDateVO(endMillis, startMillis)));
            sqlParamVOList.add(getSetAlarmTimeSQLParamVO(userId, AlarmRepeatType.EXAM_DAY, vo,
                    endMillis, alertType, alertParam));

            // The next end is the next start plus the next subject's length; after the last
            // subject the two stay equal.
            if (exameStatus != AlarmSettingType.MODE_END){
                endMillis = startMillis + subjectTimeArray[i+1];
            }else {
                endMillis = startMillis;
            }

            // The next preliminary alert sits preTime minutes before the next start; the value
            // matters only when preliminary alerts are on.
            preMillis = startMillis - preTime * Const.MINUTE;
        }

        if (vo.getSyncType() == DBSyncType.INSERT){
            iPlannerDBManager.execInsertSQLEx(sqlParamVOList);
        }else if (vo.getSyncType() == DBSyncType.UPDATE){
            List<SQLParamVO> delSQLParamVOList = getDeleteAlarmInfoSQLParamVO(vo);
            iPlannerDBManager.execDeleteSQLEx(delSQLParamVOList);
            iPlannerDBManager.execUpdateSQLEx(updateList);
            iPlannerDBManager.execInsertSQLEx(sqlParamVOList);
        }
        return vo;

    }


    /**
     * Loads a real-mode registration as an AlarmVO of type REAL_MODE with its RealModeVO in type5,
     * or null when there is none; the notice type is copied to both objects.
     */
    public AlarmVO selectRealModeReg(String deviceId, long alarmId) {
        StringBuilder sql = new StringBuilder();
        sql.append("select ")
                .append("rmr_device_id, ").append("rmr_alarm_fk, ").append("rmr_exam_day, ")
                .append("rmr_is_end_ago_alarm, ").append("rmr_is_pre_alarm, ").append("rmr_notice_type, ").append("rmr_before_time ")
                .append("from ").append("tbl_real_mode_reg").append(" ")
                .append("where rmr_device_id = ").append(quote(deviceId)).append(" ")
                .append(" and rmr_alarm_fk = ").append(alarmId)
                .append(";");

        return (AlarmVO) iPlannerDBManager.select(sql.toString(), new OnDBSelectListener() {
            @Override
            public Object onSelect(Cursor cursor) {
                AlarmVO vo = null;
                if (cursor != null && cursor.moveToFirst()) {
                    vo = new AlarmVO();
                    vo.setDeviceId(cursor.getString(cursor.getColumnIndex("rmr_device_id")));
                    vo.setPk(cursor.getLong(cursor.getColumnIndex("rmr_alarm_fk")));
                    vo.setNoticeType(cursor.getInt(cursor.getColumnIndex("rmr_notice_type")));

                    RealModeVO realModeVO = new RealModeVO();
                    realModeVO.setExamDay(cursor.getString(cursor.getColumnIndex("rmr_exam_day")));
                    realModeVO.setIsEndAgoAlarm(cursor.getInt(cursor.getColumnIndex("rmr_is_end_ago_alarm")));
                    realModeVO.setIsPreAlarm(cursor.getInt(cursor.getColumnIndex("rmr_is_pre_alarm")));
                    realModeVO.setNoticeType(cursor.getInt(cursor.getColumnIndex("rmr_notice_type")));
                    realModeVO.setBeforeTime(cursor.getInt(cursor.getColumnIndex("rmr_before_time")));

                    vo.setType(AlarmType.REAL_MODE);
                    vo.setType5(realModeVO);
                }
                return vo;
            }
        });
    }
}
