/*
 * Callback contract whose only method passes back one int.
 */
package co.alvinor.www.moudle.interfaces;

public interface NumberCallBackInterface {

    void number(int num);
}
