package net.garrafen.integralplanner.db.columns;

/**
 * PK 정보 컬럼 인터페이스
 */
public interface PkInfoColumns {
	String TABLE_NAME = "tbl_pk_info";

	// Fields
	String PI_TABLE_NM = "pi_table_nm"; // 테이블 명
	/**
	 * The next pk not yet used, stored per table name.
	 */
	String PI_NEXT_PK = "pi_next_pk"; // 다음으로 쓰여질 PK
}
