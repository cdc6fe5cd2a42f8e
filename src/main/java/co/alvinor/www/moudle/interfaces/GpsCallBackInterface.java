/*
 * Callback with one method that reports an int mode through gpsCount.
 */
package co.alvinor.www.moudle.interfaces;

/**
 * 定位状态
 */
public interface GpsCallBackInterface {
    void gpsCount(int mode);
}
