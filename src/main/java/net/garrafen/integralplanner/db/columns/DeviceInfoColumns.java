package net.garrafen.integralplanner.db.columns;

/**
 * 디바이스 정보 컬럼 인터페이스
 */
public interface DeviceInfoColumns {
	/**
	 * This table has a single column, while several other tables carry their own device id
	 * columns.
	 */
	String TABLE_NAME = "tbl_device_info";
	
	// Fields
	String DI_DEVICE_ID = "di_device_id"; // 기기명_디바이스 고유 값
}
