/*
 * Callback with two no-argument methods, share and confirm.
 */
package co.alvinor.www.moudle.interfaces;

public interface ShareBackInterface {
    void share();

    void confirm();
}
