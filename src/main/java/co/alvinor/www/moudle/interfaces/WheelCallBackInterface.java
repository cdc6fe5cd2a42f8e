/*
 * Callback delivering one selected String, type, to its implementer.
 */
package co.alvinor.www.moudle.interfaces;

public interface WheelCallBackInterface {
    void getSelected(String type);
}
