package co.alvinor.www.common;

/**
 * Result of an asynchronous operation: the value on success, or an error code.
 */
public interface ResultCallback<T> {

    void onSuccess(T result);

    void onFail(int errorCode);
}
