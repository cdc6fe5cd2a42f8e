package co.alvinor.www.moudle.interfaces;

/**
 * Start and end each come as an hour and a minute, all as Strings.
 */
public interface SelectTimeCallBackInterface {
    void getSelected(String startHour, String startMinute, String endHour, String endMinute);

    void cancel();
}
