/*
 * Callback delivering a type and value String pair, or a cancel.
 */
package co.alvinor.www.moudle.interfaces;

public interface DoubleCallBackInterface {
    void getSelected(String type, String value);

    void cancel();
}
