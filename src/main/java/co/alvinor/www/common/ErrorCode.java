package co.alvinor.www.common;

/**
 * Error codes of the app's own network layer (ExceptionEngine.ERROR) with the text shown for each.
 * Any other code is UNKNOWN_ERROR, which has no text, so ToastUtils.showErrorToast shows nothing.
 */
public enum ErrorCode {
    UNKNOWN_ERROR(-1, ""),
    UNKNOWN(1000, "未知错误"),
    PARSE_ERROR(1001, "解析错误"),
    NETWORK_ERROR(1002, "网络异常，请检查网络！"),
    HTTP_ERROR(1003, "网络异常");

    private final int code;
    private final String message;

    ErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public static ErrorCode fromCode(int code) {
        for (ErrorCode errorCode : values()) {
            if (errorCode.code == code) {
                return errorCode;
            }
        }
        return UNKNOWN_ERROR;
    }
}
