package co.alvinor.www.moudle.interfaces;

/**
 * hour and minute arrive as Strings; parse them before doing any arithmetic.
 */
public interface SelectTime2CallBackInterface {
    void getSelected(String hour, String minute);

    void cancel();
}
