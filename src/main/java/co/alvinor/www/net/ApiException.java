package co.alvinor.www.net;

/**
 * A failed request as ExceptionEngine reports it: the original throwable and one of the
 * ExceptionEngine.ERROR codes (or the server's own code).
 */
public class ApiException extends Exception {

    private final int code;

    public ApiException(Throwable cause, int code) {
        super(cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
