package net.garrafen.integralplanner.db.columns;

/**
 * 실전 모드 컬럼 인터페이스
 */
public interface RealModeColumns {
	String TABLE_NAME = "tbl_real_mode";

	// Fields
	String RM_PK = "rm_pk"; // pk
	String RM_SUBJECT = "rm_subject"; // 과목 명
	/**
	 * Start time is split into separate hour and minute columns, unlike the single test time
	 * column.
	 */
	String RM_START_HOUR = "rm_start_hour"; // 시작 시 시간
	String RM_START_MIN = "rm_start_min"; // 시작 분 시간
	String RM_TEST_TIME = "rm_test_time"; // 테스트 시간
	String RM_ORDER = "rm_order"; // 정렬 순서
}
