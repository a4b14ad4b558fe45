package net.garrafen.integralplanner.consts;

/**
 * 로그를 구분하기 위한 prefix, logcat 필터 값
 */
public interface LogPrefix {
    /**
     * {@value}
     * 네트워크 이슈 검출 및 검증. 범위가 넓으므로 하위 로그를 함께 사용한다.
     */
    String NET = "net ";
    /**
     * {@value}
     * 네트워크 이슈 중 요청관련. {@link #NET} 로그를 포함한다.
     */
    String NET_REQ = "net req ";
    /**
     * {@value}
     * 네트워크 이슈 중 응답관련. {@link #NET} 로그를 포함한다.
     */
    String NET_RES = "net res ";
    /**
     * {@value}
     * 네트워크 이슈 중 WEB 다룬 경우. {@link #NET} 로그를 포함한다.
     */
    String NET_WEB = "net web ";
    /**
     * {@value}
     * 네트워크 이슈 중 JavaScript 다룬 경우. {@link #NET} 로그를 포함한다.
     */
    String NET_JS = "net js ";

    /**
     * {@value}
     * SQLite 이슈 검출 및 검증.
     */
    String DB = "db ";

    /**
     * {@value}
     * Native, JavaScript 이슈 검출 및 검증.
     */
    String NATIVE = "native ";

    /**
     * {@value}
     * @deprecated 네트워크 이슈 중 요청관련을 한눈에 확인하는 용도. {@link #NET_REQ} 로그의 하위 로그로 작성한다.
     */
    @Deprecated
    String REQ = "req ";
    /**
     * {@value}
     * @deprecated 네트워크 이슈 중 응답관련을 한눈에 확인하는 용도. {@link #NET_RES} 로그의 하위 로그로 작성한다.
     */
    @Deprecated
    String RES = "res ";
    /**
     * {@value}
     * @deprecated 네트워크 이슈 중 WEB 다룬 경우를 한눈에 확인하는 용도. {@link #NET_WEB} 로그의 하위 로그로 작성한다.
     */
    @Deprecated
    String WEB = "web ";
    /**
     * {@value}
     * @deprecated 네트워크 이슈 중 JavaScript 다룬 경우를 한눈에 확인하는 용도. {@link #NET_JS} 로그의 하위 로그로 작성한다.
     */
    @Deprecated
    String JS = "js ";

}
