package co.alvinor.www.moudle.interfaces;

/**
 * year and month arrive as Strings; parse them before doing any arithmetic.
 */
public interface SelectTime2CallBackInterface {
    void getSelected(String year, String month);

    void cancel();
}
