package net.garrafen.integralplanner.db.columns;

/**
 * 기상/취침 시간 정보 컬럼 인터페이스
 */
public interface WakeupSleepInfoColumns {
	String TABLE_NAME = "tbl_wakeup_sleep_info";
	
	// Fields
	String WSI_ALARM_FK = "wsi_alarm_fk";
	String WSI_TYPE = "wsi_type"; // 0:기상시간, 1:수면시간
	/**
	 * Date is a 0 or 1 offset, not a calendar date, and 1 files the sleep time under yesterday.
	 */
	String WSI_DATE = "wsi_date"; // 0:오늘, 1:어제(난수 및 퀵팩스를 보고 기상을 했을 때 취침시간을 어제로 처리)
	String WSI_SECOND = "wsi_second"; // 밀리세컨드
	String WSI_USER_ID = "wsi_user_id"; // 유저 id
	String WSI_DEVICE_ID = "wsi_device_id"; // 기기 id
	String WSI_SYNC_TYPE = "wsi_sync_type"; // 싱크 종류['I':Insert,'U':Update,'D':Delete]
}
