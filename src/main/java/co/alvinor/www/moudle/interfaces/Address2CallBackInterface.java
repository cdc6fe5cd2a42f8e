package co.alvinor.www.moudle.interfaces;

/**
 * Reports a three-level pick as id and name pairs: province, city, region.
 */
public interface Address2CallBackInterface {

    void getAddress(String provinceId, String provinceName, String cityId, String cityName, String region, String regionName);
}
