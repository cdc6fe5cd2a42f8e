package co.alvinor.www.moudle.interfaces;

/**
 * Reports one picked entry as a type, a code and a name.
 */
public interface AddressCallBackInterface {
    void getAddress(String type, String code, String name);
}
