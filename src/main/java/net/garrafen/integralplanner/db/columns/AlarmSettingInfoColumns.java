package net.garrafen.integralplanner.db.columns;

/**
 * 알람 세부 설정 정보 컬럼 인터페이스
 */
public interface AlarmSettingInfoColumns {
	String TABLE_NAME = "tbl_alarm_setting_info";
	
	// Fields
	String ASI_ALARM_FK = "asi_alarm_fk"; //  알람 정보 fk
	String ASI_PLAN_FK = "asi_plan_fk"; // 계획 fk
	String ASI_NOTICE_TYPE = "asi_notice_type"; // 알람 방식[0:진동&사운드,1:진동,2:사운드,3:알림만]
	/**
	 * The seven weekday flags each hold 0 or 1, one column per day from Sunday to Saturday.
	 */
	String ASI_IS_SUN = "asi_is_sun"; // 일요일에 알람 울릴 지 여부[0:안울림,1:알람울림]
	String ASI_IS_MON = "asi_is_mon"; // 월요일에 알람 울릴 지 여부[0:안울림,1:알람울림]
	String ASI_IS_TUES = "asi_is_tues"; // 화요일에 알람 울릴 지 여부[0:안울림,1:알람울림]
	String ASI_IS_WEDNES = "asi_is_wednes"; // 수요일에 알람 울릴 지 여부[0:안울림,1:알람울림]
	String ASI_IS_THURS = "asi_is_thurs"; // 목요일에 알람 울릴 지 여부[0:안울림,1:알람울림]
	String ASI_IS_FRI = "asi_is_fri"; // 금요일에 알람 울릴 지 여부[0:안울림,1:알람울림]
	String ASI_IS_SAT = "asi_is_sat"; // 토요일에 알람 울릴 지 여부[0:안울림,1:알람울림]
	String ASI_IS_DAY = "asi_is_day"; // 매일 여부[0:아님,1:상용]
	String ASI_IS_WEEK = "asi_is_week"; // 매주 여부[0:아님,1:상용]
	String ASI_IS_MONTH = "asi_is_month"; // 매월 여부[0:아님,1:상용]
	String ASI_IS_YEAR = "asi_is_year"; // 매년 여부[0:아님,1:상용]
	/**
	 * Setting type codes run from 0 to 4, and the start and end millis below are documented only
	 * for daily, monthly and yearly alarms.
	 */
	String ASI_ALARM_SETTING_TYPE = "asi_alarm_setting_type"; // 알람 세부 설정 종류[0:라디오,1:데일리,2:위클리,3:먼슬리,4:에뉴얼]
	String ASI_START_MILLIS = "asi_start_millis"; // 일,월,년 알람 시작 밀리세컨드
	String ASI_END_MILLIS = "asi_end_millis"; // 일,월,년 알람 종료 밀리세컨드
	String ASI_REPEAT_COUNT = "asi_repeat_count"; // 반복 횟수
	String ASI_HOUR = "asi_hour"; // 시간
	String ASI_MIN = "asi_min"; // 분
	String ASI_AFTER_MIN = "asi_after_min"; // 미루기 분 설정
	String ASI_REPEAT_TYPE = "asi_repeat_type"; // 루틴 반복 타입[0:daily,1:weekday,2:weekend,3:custom]
	String ASI_ETC_TWO = "asi_etc_two"; // 기타 2
}
