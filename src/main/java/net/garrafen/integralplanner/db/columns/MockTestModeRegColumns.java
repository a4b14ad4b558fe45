package net.garrafen.integralplanner.db.columns;

/**
 * 모의고사 모드 세부 설정 정보 컬럼 인터페이스
 */
public interface MockTestModeRegColumns {
	String TABLE_NAME = "tbl_mock_test_mode_reg";

	// Fields
	String MTMR_ALARM_FK = "mtmr_alarm_fk"; // 알람 pk
	String MTMR_NOTICE_TYPE = "mtmr_notice_type"; // 알람 방식[0:진동&사운드,1:진동,2:사운드,3:알림만]
	String MTMR_START_TIME = "mtmr_start_time"; // 모의고사 시작 시간
	String MTMR_BREAK_TIME = "mtmr_break_time"; // 쉬는 시간
	String MTMR_BEFORE_TIME = "mtmr_before_time"; // 매 교시 알람 울리기 전 시간
	/**
	 * One character per period, joined by commas, so seven periods take thirteen characters.
	 */
	String MTMR_SELECTED_ORDER = "mtmr_selected_order"; // 선택한 순서[temp: a,a,a,a,a,a,a, 교시 순서 한글자]
	String MTMR_EXAM_DAY = "mtmr_exam_day"; // 시험 일자
	String MTMR_DEVICE_ID = "mtmr_device_id"; // 기기 id
}
