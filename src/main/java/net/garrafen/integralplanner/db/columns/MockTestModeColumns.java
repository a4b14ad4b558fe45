package net.garrafen.integralplanner.db.columns;

/**
 * 모의고사 모드 컬럼 인터페이스
 */
public interface MockTestModeColumns {
	String TABLE_NAME = "tbl_mock_test_mode";

	// Fields
	String MTM_PK = "mtm_pk"; // pk
	String MTM_SUBJECT = "mtm_subject"; // 과목 명
	String MTM_TEST_TIME = "mtm_test_time"; // 테스트 시간
	/**
	 * Sort key for this table's rows, separate from the pk.
	 */
	String MTM_ORDER = "mtm_order"; // 정렬 순서
}
