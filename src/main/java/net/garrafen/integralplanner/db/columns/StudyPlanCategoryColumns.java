package net.garrafen.integralplanner.db.columns;

/**
 * 학습 계획 카테고리 정보 컬럼 인터페이스
 */
public interface StudyPlanCategoryColumns {
	String TABLE_NAME = "tbl_study_plan_category";

	// Fields
	String SPC_PK = "spc_pk"; // PK
	String SPC_USER_ID = "spc_user_id"; // 유저 id
	String SPC_DEVICE_ID = "spc_device_id"; // 기기 id
	String SPC_NAME = "spc_name"; // 이름
	/**
	 * The default flag uses the letters N and Y, not the 0 and 1 used by flags in other tables.
	 */
	String SPC_IS_DEFAULT = "spc_is_default"; // 기본 설정 여부[N:비기본, Y:기본]
	String SPC_COLOR = "spc_color"; // HSV 색상 값
	String SPC_ORDER = "spc_order"; // 정렬 순서
	String SPC_SYNC_TYPE = "spc_sync_type"; // 싱크 종류['I':Insert,'U':Update,'D':Delete]
	String SPC_REG_MILLIS = "spc_reg_millis"; // 등록 밀리세컨드
	String SPC_MODIFY_MILLIS = "spc_modify_millis"; // 업데이트 밀리세컨드
}
