/*
 * Callback passing one boolean, isAllow, to its implementer.
 */
package co.alvinor.www.moudle.interfaces;

public interface StorageCallbackInterface {
    void allow(boolean isAllow);
}
