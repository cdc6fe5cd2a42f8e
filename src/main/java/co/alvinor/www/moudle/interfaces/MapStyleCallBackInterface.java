/*
 * Callback with three click methods plus dismiss, none taking arguments.
 */
package co.alvinor.www.moudle.interfaces;

public interface MapStyleCallBackInterface {
    void leftClick();

    void centerClick();

    void rightClick();

    void dismiss();

}
