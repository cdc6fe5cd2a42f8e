/*
 * Callback with three no-argument methods, one, two and three, returning nothing.
 */
package co.alvinor.www.moudle.interfaces;

public interface DialogThreeCallBackInterface {
    void one();

    void two();

    void three();
}
