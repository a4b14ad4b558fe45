package net.garrafen.integralplanner.consts;

/**
 * Endpoint paths are relative and carry EXTENSION; each is appended to BASE_HTTP_URL.
 */
public interface URL {
    /**
     * 확장자
     */
    String EXTENSION = ".asp";
    /**
     * 서버 기본 URL
     */
    String BASE_HTTP_URL = Const.IS_REAL_URL ? "https://api.example/" : "https://api.example/";
    // 취침 시간, 기상시간 기록 등록 또는 변경 주소
    String WAKUP_OR_SLEEP_TIME_REG = "studyplan/mystd_time_record" + EXTENSION;

    /* 당일 알람 개수 */
    String ALARM_TODAY_CNT = "studyplan/mystd_time_today_cnt" + EXTENSION;
}
