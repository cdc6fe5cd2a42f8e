package co.alvinor.www.moudle.interfaces;

/**
 * Reports a picked province, city and area.
 */
public interface AddressCallBackInterface {
    void getAddress(String province, String city, String area);
}
