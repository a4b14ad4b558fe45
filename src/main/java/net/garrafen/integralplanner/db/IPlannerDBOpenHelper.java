/*
 * Builds the app's SQLCipher database schema on first creation and fills in its starting rows.
 * onCreate first runs a series of string-built CREATE TABLE statements, adding CREATE INDEX
 * statements for the tables that have no primary key or need lookups by device and foreign key.
 * Only after every table exists does it run three seeding methods: one counter row per listed
 * table in tbl_pk_info, and seven default subject rows each in tbl_real_mode and
 * tbl_mock_test_mode. Each seeding method runs in its own transaction and catches and logs any
 * exception, so a failed seed leaves that table empty while onCreate goes on. onUpgrade is empty,
 * so the schema defined here is the only one this helper knows.
 */
package net.garrafen.integralplanner.db;

import android.content.ContentValues;
import android.content.Context;

import net.garrafen.integralplanner.utils.CLog;
import net.sqlcipher.database.SQLiteDatabase;

public class IPlannerDBOpenHelper extends BaseSQLiteOpenHelper {

	public static final String DATABASE_NAME = "IPlanner.db";
	/**
	 * onUpgrade below does nothing, so raising this number alone changes no table or column.
	 */
	public static final int DATABASE_VERSION = 1;

	public IPlannerDBOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * The order matters: the three init calls at the end insert into tbl_pk_info, tbl_real_mode
	 * and tbl_mock_test_mode, so those tables must be created above them.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		//디바이스 정보
		createDeviceInfoTable(db);

		//고유키 정보
		createPkInfoTable(db);

		//동기화 버전 정보
		createSyncVerInfoTable(db);

		//학습 계획 카테고리
		createStudyPlanCategoryTable(db);

		//학습 계획
		createStudyPlanTable(db);

		//알람 설정 정보
		createAlarmSettingInfoTable(db);

		//알람 시각 정보
		createSetAlarmTimeTable(db);

		//학습 시간
		createStudyTimeTable(db);

		//실전 모드
		createRealModeTable(db);

		//과목별 모의고사 모드
		createMockTestModeTable(db);

		//알람 정보
		createAlarmInfoTable(db);

		//과목별 모의고사 모드 등록
		createMockTestModeRegTable(db);

		//실전 모의고사 모드 등록
		createRealModeRegTable(db);

		//나만의 모의고사 모드 등록
		createMyMockTestModeRegTable(db);

		//기상, 취침 정보
		createWakeupSleepInfoTable(db);

		//고유키 기본값 설정
		initPkInfoValues(db);

		//실전 모드 기본값 설정
		initRealModeValues(db);

		//과목별 모의고사 기본값 설정
		initMockTestModeValues(db);
	}
	/**
	 * There are no migration steps, so an existing database keeps whatever schema onCreate gave
	 * it.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/*----------------공통----------------*/

	/**
	 * 디바이스 정보 테이블
	 * @param db
	 */
	private void createDeviceInfoTable(SQLiteDatabase db) {

		// The table has a single column and no key, so the schema itself does not stop duplicate
		// device ids.
		StringBuilder sb = new StringBuilder();

		sb.append("create table ");
		sb.append("tbl_device_info");
		sb.append(" ( ");
		sb.append("di_device_id TEXT ");
		sb.append(" ) ");
		sb.append(";");

		db.execSQL(sb.toString());
	}

	/**
	 * pk 정보 테이블
	 * @param db
	 */
	private void createPkInfoTable(SQLiteDatabase db) {

		StringBuilder sb = new StringBuilder();

		sb.append("create table ");
		sb.append("tbl_pk_info");
		sb.append(" ( ");
		// The table name is not a key, so nothing in the schema stops a second row for the same
		// name; initPkInfoValues inserts exactly one row for each of its four names.
		sb.append("pi_table_nm TEXT, ");
		// Rows seeded with only a table name start their counter at 0.
		sb.append("pi_next_pk INTEGER DEFAULT 0 ");
		sb.append(" ) ");
		sb.append(";");

		db.execSQL(sb.toString());
	}

	/**
	 * 동기화 버전 정보 테이블
	 * @param db
	 */
	private void createSyncVerInfoTable(SQLiteDatabase db) {

		StringBuilder sb = new StringBuilder();

		sb.append("create table ");
		sb.append("tbl_sync_ver_info");
		sb.append(" ( ");
		sb.append("svi_user_id TEXT, ");
		sb.append("svi_sync_type INTEGER, ");
		sb.append("svi_last_sync_ver INTEGER DEFAULT 0, ");
		// The composite key allows one row per user and sync type pair, so a second insert with
		// the same pair fails on the constraint.
		sb.append(" PRIMARY KEY(svi_user_id, svi_sync_type) ");
		sb.append(" ) ");
		sb.append(";");

		db.execSQL(sb.toString());
	}

	/*----------------등록----------------*/

	/**
	 * 학습 계획 카테고리 테이블
	 * @param db
	 */
	private void createStudyPlanCategoryTable(SQLiteDatabase db) {

		StringBuilder sb = new StringBuilder();

		sb.append("create table ");
		sb.append("tbl_study_plan_category");
		sb.append(" ( ");
		sb.append("spc_device_id TEXT, ");
		sb.append("spc_pk INTEGER, ");
		// Rows inserted without a user id are stored as 'guest'.
		sb.append("spc_user_id TEXT DEFAULT 'guest', ");
		sb.append("spc_sync_type INTEGER, ");
		sb.append("spc_order INTEGER, ");
		sb.append("spc_is_default INTEGER, ");
		sb.append("spc_name TEXT, ");
		sb.append("spc_color TEXT, ");
		sb.append("spc_reg_millis INTEGER, ");
		sb.append("spc_modify_millis INTEGER, ");
		// spc_pk is unique only within one device id, so rows from different devices may share the
		// same pk.
		sb.append(" PRIMARY KEY(spc_device_id, spc_pk) ");
		sb.append(" ) ");
		sb.append(";");

		db.execSQL(sb.toString());
	}

	/**
	 * 학습 계획 테이블
	 * @param db
	 */
	private void createStudyPlanTable(SQLiteDatabase db) {

		StringBuilder sb = new StringBuilder();

		sb.append("create table ");
		sb.append("tbl_study_plan");
		sb.append(" ( ");
		sb.append("sp_device_id TEXT, ");
		sb.append("sp_pk INTEGER, ");
		sb.append("sp_user_id TEXT DEFAULT 'guest', ");
		sb.append("sp_sync_type INTEGER, ");
		sb.append("sp_category_type INTEGER, ");
		sb.append("sp_content TEXT, ");
		sb.append("sp_start_date TEXT, ");
		sb.append("sp_end_date TEXT, ");
		sb.append("sp_start_time TEXT, ");
		sb.append("sp_end_time TEXT, ");
		sb.append("sp_course_type INTEGER, ");
		sb.append("sp_subject_pk INTEGER, ");
		sb.append("sp_teacher_pk INTEGER, ");
		sb.append("sp_course_pk INTEGER, ");
		sb.append("sp_test_pk INTEGER, ");
		sb.append("sp_test_name TEXT, ");
		sb.append("sp_category_color TEXT, ");
		sb.append("sp_reg_millis INTEGER, ");
		sb.append("sp_modify_millis INTEGER, ");
		// As with categories, the key pairs device id with pk, so pk values need only be unique
		// per device.
		sb.append(" PRIMARY KEY(sp_device_id, sp_pk) ");
		sb.append(" ) ");
		sb.append(";");

		db.execSQL(sb.toString());
	}

	/**
	 * 기본 알람 설정 테이블
	 */
	private final String AlarmSettingInfo_deviceId_planFk = "AlarmSettingInfo_deviceId_planFk";
	private final String AlarmSettingInfo_deviceId_alarmFk = "AlarmSettingInfo_deviceId_alarmFk";
	private void createAlarmSettingInfoTable(SQLiteDatabase db) {

		StringBuilder sb = new StringBuilder();

		sb.append("create table ");
		sb.append("tbl_alarm_setting_info");
		sb.append(" ( ");
		sb.append("asi_device_id TEXT, ");
		// Both foreign key columns default to -1 rather than NULL, so rows inserted without a plan
		// or alarm link still compare by plain equality in the (device, fk) indexes.
		sb.append("asi_plan_fk INTEGER DEFAULT -1, ");
		sb.append("asi_alarm_fk INTEGER DEFAULT -1, ");
		sb.append("asi_repeat_type INTEGER, ");
		sb.append("asi_start_millis INTEGER DEFAULT 0, ");
		// Long.MAX_VALUE is written into the SQL as a decimal literal, which fits SQLite's 64-bit
		// INTEGER, so a row with no end time sorts after any real millis value.
		sb.append("asi_end_millis INTEGER DEFAULT " + Long.MAX_VALUE + ", ");
		sb.append("asi_alarm_setting_type INTEGER, ");
		sb.append("asi_hour INTEGER, ");
		sb.append("asi_min INTEGER, ");
		sb.append("asi_after_min INTEGER DEFAULT 0, ");
		sb.append("asi_repeat_count INTEGER DEFAULT 0, ");
		sb.append("asi_is_sun INTEGER DEFAULT 0, ");
		sb.append("asi_is_mon INTEGER DEFAULT 0, ");
		sb.append("asi_is_tues INTEGER DEFAULT 0, ");
		sb.append("asi_is_wednes INTEGER DEFAULT 0, ");
		sb.append("asi_is_thurs INTEGER DEFAULT 0, ");
		sb.append("asi_is_fri INTEGER DEFAULT 0, ");
		sb.append("asi_is_sat INTEGER DEFAULT 0, ");
		sb.append("asi_is_day INTEGER DEFAULT -1, ");
		sb.append("asi_is_month INTEGER DEFAULT -1, ");
		sb.append("asi_is_week INTEGER DEFAULT -1, ");
		sb.append("asi_is_year INTEGER DEFAULT -1, ");
		sb.append("asi_notice_type INTEGER, ");
		sb.append("asi_etc_two TEXT ");
		sb.append(" ) ");
		sb.append(";");
		// The table must exist before the two CREATE INDEX statements below can name it.
		db.execSQL(sb.toString());

		// A new builder is used for each statement because execSQL is given one statement per
		// call.
		sb = new StringBuilder();
		sb.append("CREATE INDEX ");
		sb.append(AlarmSettingInfo_deviceId_planFk);
		sb.append(" ON ");
		sb.append("tbl_alarm_setting_info");
		// Device id leads the index, so queries on device id alone, or on device id plus plan fk,
		// can use it.
		sb.append("(asi_device_id, asi_plan_fk)");
		sb.append(";");
		db.execSQL(sb.toString());

		sb = new StringBuilder();
		sb.append("CREATE INDEX ");
		sb.append(AlarmSettingInfo_deviceId_alarmFk);
		sb.append(" ON ");
		sb.append("tbl_alarm_setting_info");
		sb.append("(asi_device_id, asi_alarm_fk)");
		sb.append(";");
		db.execSQL(sb.toString());
	}

	/**
	 * 알람 시각 목록 테이블
	 */
	private final String SetAlarmTime_userId_setMillis = "SetAlarmTime_userId_setMillis";
	/**
	 * The table has no primary key; the index below on user id and set millis serves lookups and
	 * time ranges per user.
	 */
	private void createSetAlarmTimeTable(SQLiteDatabase db) {

		StringBuilder sb = new StringBuilder();

		sb.append("create table ");
		sb.append("tbl_set_alarm_time");
		sb.append(" ( ");
		sb.append("sat_user_id TEXT DEFAULT 'guest', ");
		sb.append("sat_set_millis INTEGER, ");
		sb.append("sat_priority INTEGER DEFAULT 0, ");
		sb.append("sat_modify_millis INTEGER, ");

		sb.append("sat_device_id TEXT, ");
		sb.append("sat_plan_fk INTEGER DEFAULT -1, ");
		sb.append("sat_alarm_fk INTEGER DEFAULT -1, ");
		sb.append("sat_alarm_type INTEGER, ");
		sb.append("sat_etc_one TEXT, ");
		sb.append("sat_etc_two TEXT, ");
		sb.append("sat_repeat_type INTEGER, ");
		sb.append("sat_notice_type INTEGER ");
		sb.append(" ) ");
		sb.append(";");
		db.execSQL(sb.toString());

		sb = new StringBuilder();
		sb.append("CREATE INDEX ");
		sb.append(SetAlarmTime_userId_setMillis);
		sb.append(" ON ");
		sb.append("tbl_set_alarm_time");
		// With user id first and set millis second, one user's rows are found already in time
		// order.
		sb.append("(sat_user_id, sat_set_millis)");
		sb.append(";");
		db.execSQL(sb.toString());
	}

	/**
	 * 학습 시간 테이블
	 * @param db
	 */
	private void createStudyTimeTable(SQLiteDatabase db) {

		StringBuilder sb = new StringBuilder();

		sb.append("create table ");
		sb.append("tbl_study_time");
		sb.append(" ( ");
		sb.append("st_device_id TEXT, ");
		// st_pk is unique only together with st_device_id, as in the other synced tables.
		sb.append("st_pk INTEGER, ");
		sb.append("st_user_id TEXT DEFAULT 'guest', ");
		sb.append("st_plan_fk INTEGER, ");
		sb.append("st_sync_type INTEGER, ");
		sb.append("st_start_millis INTEGER, ");
		sb.append("st_end_millis INTEGER, ");
		sb.append("st_study_millis INTEGER, ");
		sb.append("st_reg_millis INTEGER, ");
		sb.append("st_modify_millis INTEGER, ");
		sb.append(" PRIMARY KEY(st_device_id, st_pk) ");
		sb.append(" ) ");
		sb.append(";");
		db.execSQL(sb.toString());
	}

	/**
	 * 실전 모드 테이블
	 * @param db
	 */
	private void createRealModeTable(SQLiteDatabase db) {

		StringBuilder sb = new StringBuilder();

		sb.append("create table ");
		sb.append("tbl_real_mode");
		sb.append(" ( ");
		// The key is the single pk column; initRealModeValues fills it with 0 to 6.
		sb.append("rm_pk INTEGER, ");
		sb.append("rm_subject TEXT, ");
		sb.append("rm_start_hour INTEGER, ");
		sb.append("rm_start_min INTEGER, ");
		sb.append("rm_test_time INTEGER, ");
		sb.append("rm_order INTEGER, ");
		sb.append(" PRIMARY KEY(rm_pk) ");
		sb.append(" ) ");
		sb.append(";");
		db.execSQL(sb.toString());
	}

	/**
	 * 과목별 모의고사 모드 테이블
	 * @param db
	 */
	private void createMockTestModeTable(SQLiteDatabase db) {

		StringBuilder sb = new StringBuilder();

		sb.append("create table ");
		sb.append("tbl_mock_test_mode");
		sb.append(" ( ");
		sb.append("mtm_pk INTEGER, ");
		sb.append("mtm_subject TEXT, ");
		// This column has TEXT affinity, so the ints that initMockTestModeValues puts here are
		// stored as text, e.g. 80 is stored as '80'.
		sb.append("mtm_test_time TEXT, ");
		sb.append("mtm_order INTEGER, ");
		sb.append(" PRIMARY KEY(mtm_pk) ");
		sb.append(" ) ");
		sb.append(";");
		db.execSQL(sb.toString());
	}

	/**
	 * 알람 정보 테이블
	 * @param db
	 */
	private void createAlarmInfoTable(SQLiteDatabase db) {

		StringBuilder sb = new StringBuilder();

		sb.append("create table ");
		sb.append("tbl_alarm_info");
		sb.append(" ( ");
		sb.append("ai_device_id TEXT, ");
		sb.append("ai_pk INTEGER, ");
		sb.append("ai_user_id TEXT DEFAULT 'guest', ");
		sb.append("ai_sync_type INTEGER, ");
		sb.append("ai_is_on INTEGER, ");
		sb.append("ai_type INTEGER, ");
		sb.append("ai_alarm_text TEXT, ");
		sb.append("ai_alarm_time_1 TEXT, ");
		sb.append("ai_alarm_time_2 TEXT, ");
		sb.append("ai_sub_description TEXT, ");
		sb.append("ai_reg_millis INTEGER, ");
		sb.append("ai_modify_millis INTEGER, ");
		sb.append(" PRIMARY KEY(ai_device_id, ai_pk) ");
		sb.append(" ) ");
		sb.append(";");
		db.execSQL(sb.toString());
	}

	/**
	 * 과목별 모의고사 모드
	 * @param db
	 */
	private void createMockTestModeRegTable(SQLiteDatabase db) {

		StringBuilder sb = new StringBuilder();

		sb.append("create table ");
		sb.append("tbl_mock_test_mode_reg");
		sb.append(" ( ");
		sb.append("mtmr_device_id TEXT, ");

		sb.append("mtmr_alarm_fk INTEGER, ");
		sb.append("mtmr_exam_day TEXT, ");
		sb.append("mtmr_selected_order TEXT, ");
		sb.append("mtmr_start_time TEXT, ");
		sb.append("mtmr_break_time INTEGER, ");
		sb.append("mtmr_notice_type INTEGER, ");
		sb.append("mtmr_before_time INTEGER, ");
		// The key permits at most one registration per alarm fk on each device.
		sb.append(" PRIMARY KEY(mtmr_device_id, mtmr_alarm_fk) ");
		sb.append(" ) ");
		sb.append(";");
		db.execSQL(sb.toString());
	}

	/**
	 * 실전 모의고사 테이블
	 * @param db
	 */
	private void createRealModeRegTable(SQLiteDatabase db) {

		StringBuilder sb = new StringBuilder();

		sb.append("create table ");
		sb.append("tbl_real_mode_reg");
		sb.append(" ( ");
		sb.append("rmr_device_id TEXT, ");

		sb.append("rmr_alarm_fk INTEGER, ");
		sb.append("rmr_exam_day TEXT, ");
		sb.append("rmr_is_end_ago_alarm INTEGER, ");
		sb.append("rmr_is_pre_alarm INTEGER, ");
		sb.append("rmr_notice_type INTEGER, ");
		sb.append("rmr_before_time INTEGER, ");
		sb.append(" PRIMARY KEY(rmr_device_id, rmr_alarm_fk) ");
		sb.append(" ) ");
		sb.append(";");
		db.execSQL(sb.toString());
	}

	/**
	 * 나만의 모의고사 테이블
	 * @param db
	 */
	private void createMyMockTestModeRegTable(SQLiteDatabase db) {

		StringBuilder sb = new StringBuilder();

		sb.append("create table ");
		sb.append("tbl_my_mock_test_mode_reg");
		sb.append(" ( ");
		sb.append("mmtmr_device_id TEXT, ");

		sb.append("mmtmr_alarm_fk INTEGER, ");
		sb.append("mmtmr_exam_day TEXT, ");
		sb.append("mmtmr_test_name TEXT, ");
		sb.append("mmtmr_subject_1 TEXT, ");
		// Each of the seven subject slots has its time default to 0 when the insert leaves it out.
		sb.append("mmtmr_test_time_1 INTEGER DEFAULT 0, ");
		sb.append("mmtmr_subject_2 TEXT, ");
		sb.append("mmtmr_test_time_2 INTEGER DEFAULT 0, ");
		sb.append("mmtmr_subject_3 TEXT, ");
		sb.append("mmtmr_test_time_3 INTEGER DEFAULT 0, ");
		sb.append("mmtmr_subject_4 TEXT, ");
		sb.append("mmtmr_test_time_4 INTEGER DEFAULT 0, ");
		sb.append("mmtmr_subject_5 TEXT, ");
		sb.append("mmtmr_test_time_5 INTEGER DEFAULT 0, ");
		sb.append("mmtmr_subject_6 TEXT, ");
		sb.append("mmtmr_test_time_6 INTEGER DEFAULT 0, ");
		sb.append("mmtmr_subject_7 TEXT, ");
		sb.append("mmtmr_test_time_7 INTEGER DEFAULT 0, ");
		sb.append("mmtmr_start_time TEXT, ");
		sb.append("mmtmr_break_time INTEGER, ");
		sb.append("mmtmr_notice_type INTEGER, ");
		sb.append("mmtmr_before_time INTEGER, ");
		sb.append(" PRIMARY KEY(mmtmr_device_id, mmtmr_alarm_fk) ");
		sb.append(" ) ");
		sb.append(";");
		db.execSQL(sb.toString());
	}

	/**
	 * 기상, 취침 정보 테이블
	 */
	private final String WakeupSleepInfo_userId_date = "WakeupSleepInfo_userId_date";
	/**
	 * The table has no primary key, so repeat rows for the same user and date are allowed; the
	 * index below speeds lookups by user and date.
	 */
	private void createWakeupSleepInfoTable(SQLiteDatabase db) {

		StringBuilder sb = new StringBuilder();

		sb.append("create table ");
		sb.append("tbl_wakeup_sleep_info");
		sb.append(" ( ");
		sb.append("wsi_user_id TEXT DEFAULT 'guest', ");
		sb.append("wsi_date INTEGER, ");
		sb.append("wsi_type INTEGER, ");
		sb.append("wsi_device_id TEXT, ");
		sb.append("wsi_alarm_fk INTEGER, ");
		sb.append("wsi_sync_type INTEGER, ");
		sb.append("wsi_second INTEGER ");
		sb.append(" ) ");
		sb.append(";");
		db.execSQL(sb.toString());

		sb = new StringBuilder();
		sb.append("CREATE INDEX ");
		sb.append(WakeupSleepInfo_userId_date);
		sb.append(" ON ");
		sb.append("tbl_wakeup_sleep_info");
		sb.append("(wsi_user_id, wsi_date)");
		sb.append(";");
		db.execSQL(sb.toString());
	}

	/**
	 * pk 정보 초기화
	 * @param db
	 */
	private void initPkInfoValues(SQLiteDatabase db) {

		// The four inserts share one transaction, so either all counter rows are committed or none
		// are; an exception is logged and swallowed, and onCreate carries on.
		try {
			String[] tableNmArr = {
					"tbl_study_plan_category",
					"tbl_study_plan",
					"tbl_study_time",
					"tbl_alarm_info"
			};
			ContentValues cv = null;

			db.beginTransaction();
			for (int i = 0, len = tableNmArr.length; i < len; i++) {
				cv = new ContentValues();
				// Only the table name is set, so pi_next_pk takes its column default of 0.
				cv.put("pi_table_nm", tableNmArr[i]);

				db.insert("tbl_pk_info", "", cv);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			CLog.e(e);
		} finally {
			// endTransaction commits only if setTransactionSuccessful was reached; after an
			// exception it rolls back every insert made in this method.
			db.endTransaction();
		}
	}

	/**
	 * 실전 모드 기본값 초기화
	 * @param db
	 */
	private void initRealModeValues(SQLiteDatabase db) {

		try {
			// The five arrays are parallel and indexed by the same i; the loop length comes from
			// subjectNmArr, so a shorter companion array would throw inside the try and roll back
			// all seven rows.
			String[] subjectNmArr = {"국어", "수학", "영어", "한국사", "탐구 1", "탐구 2", "제2외국어/한문"};
			int[] startHourArr = {8, 10, 13, 14, 15, 16, 17};
			// Read with startHourArr, index 5 gives 16 and 2, i.e. 16:02, while index 0 gives
			// 8:40.
			int[] startMinArr = {40, 30, 10, 50, 30, 2, 0};
			int[] testTimeArr = {80, 100, 70, 30, 30, 30, 40};
			int[] orderArr = {1, 2, 3, 4, 5, 6, 7};
			ContentValues cv = null;

			db.beginTransaction();
			for (int i = 0, len = subjectNmArr.length; i < len; i++) {
				cv = new ContentValues();

				// rm_pk is the zero-based index while rm_order is one-based, so each row has pk =
				// order - 1, e.g. i = 0 gives rm_pk 0, rm_order 1, start 8:40 and rm_test_time 80.
				cv.put("rm_pk", i);
				cv.put("rm_subject", subjectNmArr[i]);
				cv.put("rm_start_hour", startHourArr[i]);
				cv.put("rm_start_min", startMinArr[i]);
				cv.put("rm_test_time", testTimeArr[i]);
				cv.put("rm_order", orderArr[i]);

				db.insert("tbl_real_mode", "", cv);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			CLog.e(e);
		} finally {
			// As in initPkInfoValues, the seven rows commit together or are rolled back together.
			db.endTransaction();
		}
	}

	/**
	 * 과목별 모의고사 기본값 초기화
	 * @param db
	 */
	private void initMockTestModeValues(SQLiteDatabase db) {

		try {
			// The subjects, test times and order are the same as the real mode seed, but there are
			// no start times.
			String[] subjectNmArr = {"국어", "수학", "영어", "한국사", "탐구 1", "탐구 2", "제2외국어/한문"};
			int[] testTimeArr = {80, 100, 70, 30, 30, 30, 40};
			int[] orderArr = {1, 2, 3, 4, 5, 6, 7};
			ContentValues cv = null;

			db.beginTransaction();
			for (int i = 0, len = subjectNmArr.length; i < len; i++) {
				cv = new ContentValues();

				// Same numbering as tbl_real_mode: pk 0 to 6 with order 1 to 7.
				cv.put("mtm_pk", i);
				cv.put("mtm_subject", subjectNmArr[i]);
				cv.put("mtm_test_time", testTimeArr[i]);
				cv.put("mtm_order", orderArr[i]);

				db.insert("tbl_mock_test_mode", "", cv);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			CLog.e(e);
		} finally {
			// A caught exception leaves tbl_mock_test_mode empty, because this transaction is not
			// marked successful.
			db.endTransaction();
		}
	}
}
