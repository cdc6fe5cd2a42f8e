/*
 * Callback passing one boolean, named isBottom, to its implementer.
 */
package co.alvinor.www.moudle.interfaces;

public interface ScrollBottomCallBackInterface {
    void isBottom(boolean isBottom);
}
