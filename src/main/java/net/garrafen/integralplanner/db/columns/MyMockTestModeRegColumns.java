package net.garrafen.integralplanner.db.columns;

/**
 * 나만의 모의고사 모드 세부 설정 정보 컬럼 인터페이스
 */
public interface MyMockTestModeRegColumns {
	/**
	 * Unlike the fixed mock test settings, this table stores its own test name and subject list
	 * instead of a selected order string.
	 */
	String TABLE_NAME = "tbl_my_mock_test_mode_reg";

	// Fields
	String MMTMR_ALARM_FK = "mmtmr_alarm_fk"; // 알람 pk
	String MMTMR_NOTICE_TYPE = "mmtmr_notice_type"; // 알람 방식[0:진동&사운드,1:진동,2:사운드,3:알림만]
	String MMTMR_TEST_NAME = "mmtmr_test_name"; // 시험 명
	String MMTMR_START_TIME = "mmtmr_start_time"; // 모의고사 시작 시간
	String MMTMR_BREAK_TIME = "mmtmr_break_time"; // 쉬는 시간
	String MMTMR_BEFORE_TIME = "mmtmr_before_time"; // 매 교시 알람 울리기 전 시간
	/**
	 * Subjects and test times come in seven numbered pairs, one pair per period, so a test holds
	 * at most seven periods.
	 */
	String MMTMR_SUBJECT_1 = "mmtmr_subject_1"; // 과목 명 1
	String MMTMR_TEST_TIME_1 = "mmtmr_test_time_1"; // 테스트 시간 1
	String MMTMR_SUBJECT_2 = "mmtmr_subject_2"; // 과목 명 2
	String MMTMR_TEST_TIME_2 = "mmtmr_test_time_2"; // 테스트 시간 2
	String MMTMR_SUBJECT_3 = "mmtmr_subject_3"; // 과목 명 3
	String MMTMR_TEST_TIME_3 = "mmtmr_test_time_3"; // 테스트 시간 3
	String MMTMR_SUBJECT_4 = "mmtmr_subject_4"; // 과목 명 4
	String MMTMR_TEST_TIME_4 = "mmtmr_test_time_4"; // 테스트 시간 4
	String MMTMR_SUBJECT_5 = "mmtmr_subject_5"; // 과목 명 5
	String MMTMR_TEST_TIME_5 = "mmtmr_test_time_5"; // 테스트 시간 5
	String MMTMR_SUBJECT_6 = "mmtmr_subject_6"; // 과목 명 6
	String MMTMR_TEST_TIME_6 = "mmtmr_test_time_6"; // 테스트 시간 6
	String MMTMR_SUBJECT_7 = "mmtmr_subject_7"; // 과목 명 7
	String MMTMR_TEST_TIME_7 = "mmtmr_test_time_7"; // 테스트 시간 7
	String MMTMR_EXAM_DAY = "mmtmr_exam_day"; // 시험 일자
	String MMTMR_DEVICE_ID = "mmtmr_device_id"; // 기기 id
}
