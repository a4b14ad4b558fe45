package net.garrafen.integralplanner.db.columns;

/**
 * 학습 계획 정보 컬럼 인터페이스
 */
public interface StudyPlanColumns {
	String TABLE_NAME = "tbl_study_plan";

	// Fields
	String SP_PK = "sp_pk"; // PK
	String SP_USER_ID = "sp_user_id"; // 유저 id
	String SP_DEVICE_ID = "sp_device_id"; // 기기 id
	/**
	 * Type E marks a master textbook and any other value is read as an id, so new codes cannot
	 * share that space.
	 */
	String SP_COURSE_TYPE = "sp_course_type"; // 코스 종류[E:마스터교재, 그 외: 아이디]
	String SP_COURSE_PK = "sp_course_pk"; // 코스 PK
	String SP_TEACHER_PK = "sp_teacher_pk"; // 티쳐 PK
	String SP_SUBJECT_PK = "sp_subject_pk"; // 과목 PK
	String SP_TEST_PK = "sp_test_pk"; // 시험 PK
	String SP_TEST_NAME = "sp_test_name"; // 시험 명
	String SP_CATEGORY_TYPE = "sp_category_type"; // 카테고리 종류
	String SP_CATEGORY_COLOR = "sp_category_color"; // 카테고리 색상 코드
	String SP_CONTENT = "sp_content"; // 계획 내용
	/**
	 * Dates and times sit in separate columns, unlike the millis timestamps below.
	 */
	String SP_START_DATE = "sp_start_date"; // 시작 날짜
	String SP_START_TIME = "sp_start_time"; // 시작 시간
	String SP_END_DATE = "sp_end_date"; // 완료 날짜
	String SP_END_TIME = "sp_end_time"; // 완료 시간
	String SP_SYNC_TYPE = "sp_sync_type"; // 싱크 종류['I':Insert,'U':Update,'D':Delete]
	String SP_REG_MILLIS = "sp_reg_millis"; // 등록 밀리세컨드
	String SP_MODIFY_MILLIS = "sp_modify_millis"; // 업데이트 밀리세컨드
}
