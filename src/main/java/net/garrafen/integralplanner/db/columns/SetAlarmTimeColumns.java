package net.garrafen.integralplanner.db.columns;

/**
 * 시간 설정 알람 How_use/설정 컬럼 인터페이스
 */
public interface SetAlarmTimeColumns {
	String TABLE_NAME = "tbl_set_alarm_time";
	
	// Fields
	String SAT_ALARM_FK = "sat_alarm_fk"; // 알람 PK
	String SAT_NOTICE_TYPE = "sat_notice_type"; // 알람 울리는 종류[0:진동&사운드,1:진동,2:사운드,3:알림만]
	/**
	 * These repeat codes differ from the settings table's repeat type, where 1 means weekly here
	 * but weekday there.
	 */
	String SAT_REPEAT_TYPE = "sat_repeat_type"; // 알람 반복 방식[0:반복안함,1:매주,2:매월,3:매년]
	String SAT_SET_MILLIS = "sat_set_millis"; // 알람 설정 밀리세컨드
	String SAT_PLAN_FK = "sat_plan_fk"; // 계획 fk
	String SAT_PRIORITY = "sat_priority"; // 중요도[0:상,1:중,2:하]
	String SAT_USER_ID = "sat_user_id"; // 유저 id
	String SAT_DEVICE_ID = "sat_device_id"; // 기기 id
	String SAT_MODIFY_MILLIS = "sat_modify_millis"; // 업데이트 밀리세컨드
	String SAT_ALARM_TYPE = "sat_alarm_type"; // 알람 종류
	String SAT_ETC_ONE = "sat_etc_one"; // 기타 1
	String SAT_ETC_TWO = "sat_etc_two"; // 기타 2
}
