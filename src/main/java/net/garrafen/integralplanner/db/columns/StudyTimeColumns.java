package net.garrafen.integralplanner.db.columns;

/**
 * 학습 시간 정보 컬럼 인터페이스
 */
public interface StudyTimeColumns {
	String TABLE_NAME = "tbl_study_time";

	// Fields
	String ST_PK = "st_pk"; // 학습 시간 PK 
	String ST_PLAN_FK = "st_plan_fk"; // 학습 계획 PK
	String ST_USER_ID = "st_user_id"; // 유저 id
	String ST_DEVICE_ID = "st_device_id"; // 기기 id
	String ST_START_MILLIS = "st_start_millis"; // 시작 밀리세컨드
	String ST_END_MILLIS = "st_end_millis"; // 종료 밀리세컨드
	/**
	 * Stored separately, so nothing ties it to end minus start; one hour of study is 3600000.
	 */
	String ST_STUDY_MILLIS = "st_study_millis"; // 학습 시간
	String ST_SYNC_TYPE = "st_sync_type"; // 싱크 종류['I':Insert,'U':Update,'D':Delete]
	String ST_REG_MILLIS = "st_reg_millis"; // 등록 밀리세컨드
	String ST_MODIFY_MILLIS = "st_modify_millis"; // 업데이트 밀리세컨드
}
