/*
 * Callback contract with a single no-argument confirm method and no result.
 */
package co.alvinor.www.moudle.interfaces;

public interface ConfirmCallBackInterface {
    void confirm();
}
