/*
 * Callback with two no-argument methods, leftClick and rightClick.
 */
package co.alvinor.www.moudle.interfaces;

public interface WarmUpCallBackInterface {

    void leftClick();

    void rightClick();
}
