package net.garrafen.integralplanner.db.columns;

/**
 * 알람 정보 컬럼 인터페이스
 */
public interface AlarmInfoColumns {
	/**
	 * Changing a string here renames the table or column that every query built from it targets.
	 */
	String TABLE_NAME = "tbl_alarm_info";

	// Fields
	String AI_PK = "ai_pk"; // 알람 pk
	String AI_USER_ID = "ai_user_id"; // 유저 id
	String AI_DEVICE_ID = "ai_device_id"; // 기기 id
	String AI_TYPE = "ai_type"; // 알람 종류[0:아침,1:저녁,2:SET]
	String AI_ALARM_TEXT = "ai_alarm_text"; // 알람 텍스트 내용
	/**
	 * Hour and minute are split across two columns, so 7:30 is stored as 7 and 30.
	 */
	String AI_ALARM_TIME_1 = "ai_alarm_time_1"; // 기상/취침 알람 정보을 때 UI에서 보여지는 시간 '시간'
	String AI_ALARM_TIME_2 = "ai_alarm_time_2"; // 기상/취침 알람 정보을 때 UI에서 보여지는 시간 '분'
	String AI_IS_ON = "ai_is_on"; // 0:알람 OFF, 1:알람 ON
	String AI_SUB_DESCRIPTION = "ai_sub_description"; // UI에서 보여지는 부가 정보 텍스트
	String AI_SYNC_TYPE = "ai_sync_type"; // 싱크 종류['I':Insert,'U':Update,'D':Delete]
	String AI_REG_MILLIS = "ai_reg_millis"; // 등록 밀리세컨드
	String AI_MODIFY_MILLIS = "ai_modify_millis"; // 업데이트 밀리세컨드
}
