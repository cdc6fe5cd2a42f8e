/*
 * Callback with four no-argument actions: save, report, collection and share.
 */
package co.alvinor.www.moudle.interfaces;

public interface ImageMoreCallBackInterface {
    void save();

    void report();

    void collection();

    void share();
}
