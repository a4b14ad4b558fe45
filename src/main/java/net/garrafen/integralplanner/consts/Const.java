package net.garrafen.integralplanner.consts;

import android.view.Gravity;

/**
 * 프로젝트 전반적으로 공통 사용되는 값들을 정리.
 */
public interface Const {

    /**
     * {@value}
     * 소켓타임아웃 (초단위)
     */
    int SOCKET_TIME_OUT_SECOND = 60;

    /**
     * {@value}
     * 기록가능한 최대 취침시간 간격
     */
    int MAX_SLEEP_HOUR = 2;

    /**
     * {@value}
     * 전체 문자열 인코딩 방식
     */
    String ENCODING_CHARSET_NAME = "UTF-8";

    /**
     * {@value}
     * true 인 경우에만 Log 를 출력
     */
    boolean IS_PRINT_LOG = true;

    /**
     * {@value}
     * 정의되지 않을 경우에 책정하는 일반적인 값. OO별 요청코드 등 범위를 넘는 값임을 나타낸다.
     */
    int UNKNOWN = -1;


    /**
     * {@value}
     * OS 종류(ios: iOS, and: Android)
     */
    String OS_TYPE = "and";

    /** {@value} 기본 회원 아이디 */
    String DEF_LOGIN_USER_ID = "guest";

    /**
     * {@value}
     * main drawer 정렬 방식
     * 왼쪽은 {@link Gravity#LEFT} 오른쪽은 {@link Gravity#RIGHT}, {@link Gravity#END} 참고.
     * {@link Gravity#END} 를 사용함.
     */
    int DRAWER_GRAVITY = Gravity.END;

    /**
     * {@value}
     * 1초 milliseconds
     */
    long SECOND = 1000;

    /**
     * {@value}
     * 1분 milliseconds
     */
    long MINUTE = 60 * SECOND;

    /**
     * {@value}
     * 1일 milliseconds
     */
    long DAY = 24 * 60 * MINUTE;

    /**
     * 백키가 눌렸을때 다이얼로그 메시지 데이터
     */
    String BACK_PRESSED_TEXT = "지금까지 수정한 내용은\n저장되지 않습니다.\n알람 목록으로 이동하시겠습니까?";

    /**
     * Intent action string; senders and receivers must match it exactly.
     */
    String ALARM_ACTION = "net.garrafen.integralplanner.receiver.AlarmReceive";

    /**
     * {@value}
     * Intent PendingIntent.getBroadcast 메소드의 요청 코드를 나타낸다.
     */
    int ALARM_REQUEST_CODE = 1;

    /**
     * {@value}
     * 알람 제목 최대 글자 수
     */
    int ALARM_TITLE_TEXT_MAX_LENGTH = 6;


    /**
     * Broadcast action; the sender and the registered receiver must use this same string.
     */
    String ALARM_LIST_RELOAD_BROAD_CAST_ACTION_NAME = "net.garrafen.integralplanner.alarmreload";

    /**
     * Broadcast action; it must match between sender and receiver.
     */
    String ALARM_OFF_BROAD_CAST_ACTION_NAME = "net.garrafen.integralplanner.alarmoff";

    /**
     * URL.BASE_HTTP_URL reads this flag to pick its address.
     */
    boolean IS_REAL_URL = true;

}
