package net.garrafen.integralplanner.db.columns;

/**
 * 실전 모드 세부 설정 정보 컬럼 인터페이스
 */
public interface RealModeRegColumns {
	String TABLE_NAME = "tbl_real_mode_reg";

	// Fields
	String RMR_ALARM_FK = "rmr_alarm_fk"; // 알람 pk
	String RMR_NOTICE_TYPE = "rmr_notice_type"; // 알람 방식[0:진동&사운드,1:진동,2:사운드,3:알림만]
	String RMR_EXAM_DAY = "rmr_exam_day"; // 시험 일자
	String RMR_BEFORE_TIME = "rmr_before_time"; // 매 교시 알람 울리기 전 시간
	/**
	 * The two alarm switches are independent: one fires before each period, the other shortly
	 * before a period ends.
	 */
	String RMR_IS_PRE_ALARM = "rmr_is_pre_alarm"; // 교시 전 알림 ON/OFF
	String RMR_IS_END_AGO_ALARM = "rmr_is_end_ago_alarm"; // 교시 얼마 남지 않았을 때 추가 알림 ON/OFF
	String RMR_DEVICE_ID = "rmr_device_id"; // 기기 id
}
