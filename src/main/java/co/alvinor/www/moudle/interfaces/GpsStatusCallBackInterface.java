/*
 * Callback with one method that passes an int count to implementers.
 */
package co.alvinor.www.moudle.interfaces;

/**
 * 定位查找到的卫星数
 */
public interface GpsStatusCallBackInterface {
    void getSatelliteCount(int count);
}
