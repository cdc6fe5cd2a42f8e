/*
 * Callback delivering a selected type String, plus a separate no-argument confirm.
 */
package co.alvinor.www.moudle.interfaces;

public interface SelectCallBackInterface {
    void getSelected(String type);

    void confirm();
}
