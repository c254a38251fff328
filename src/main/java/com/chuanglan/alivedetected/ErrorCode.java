/*
 * Pairs each fixed numeric code in the 1000s with an English message; the getters expose both, and
 * the fields are final so neither can change after construction.
 */
package com.chuanglan.alivedetected;

/** The SDK's own error codes, reported to the listeners with their messages. */
public enum ErrorCode {
    /**
     * The first two messages tell the integrator to call CLBaseManager.init() before anything
     * else.
     */
    CONTEXT_IS_NULL(1001, "context is null, please call CLBaseManager.init() first"),
    APP_ID_IS_NULL(1002, "appId is null, please call CLBaseManager.init() first"),
    LACK_CAMERA_PERMISSION(1003, "lack of camera permission"),
    REQUEST_TIMEOUT(1004, "request timeout"),
    NETWORK_EXCEPTION(1005, "network exception"),
    RESPONSE_DATA_PARSE_ERROR(1006, "response data parse error"),
    VIDEO_PARSE_ERROR(1008, "video parse error");

    private final int code;
    private final String message;

    ErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
