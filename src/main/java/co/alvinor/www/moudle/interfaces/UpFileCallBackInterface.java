/*
 * Callback reporting success with a String path, or failure without details.
 */
package co.alvinor.www.moudle.interfaces;

public interface UpFileCallBackInterface {
    void success(String path);

    void failure();

}
