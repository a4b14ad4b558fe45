package net.garrafen.integralplanner.db.columns;

/**
 * 싱크 버전 정보 컬럼 인터페이스
 */
public interface SyncVerInfoColumns {
	String TABLE_NAME = "tbl_sync_ver_info";
	
	// Fields
	String SVI_USER_ID = "svi_user_id";
	String SVI_SYNC_TYPE = "svi_sync_type";
	/**
	 * Stores a last sync version alongside a user id and a sync type.
	 */
	String SVI_LAST_SYNC_VER = "svi_last_sync_ver";
}
