/*
 * Callback reporting success with a String image path; there is no failure method.
 */
package co.alvinor.www.moudle.interfaces;

public interface SaveImageCallBackInterface {
    void success(String imagePath);
}
