package net.garrafen.integralplanner.consts;

/**
 * Key Value Pair 에서 사용되는 Key, Value 외 parameter 관련 상수들을 모아 정리.
 */
public interface Param {
    /**
     * Bundle and Intent extra keys; the writer and the reader must use the same constant.
     */
    interface Key {
        String BUNDLE = "bundle";
        String ALARM_VO = "alarm_vo";
        String ALARM_VO_LIST = "alarm_vo_list";
        String ALARM_TYPE = "alarm_type";
        /**
         * 사용자에게 설정값을 입력받은 시간정보를 전달하는 key
         */
        String SET_ALARM_TIME_VO = "set_alarm_time_vo";
    }
}
