package co.alvinor.www.moudle.interfaces;

/**
 * Reports a three-level pick: the province, city and area names, then their ids.
 */
public interface Address2CallBackInterface {

    void getAddress(String provinceName, String cityName, String areaName, String provinceId, String cityId, String areaId);
}
