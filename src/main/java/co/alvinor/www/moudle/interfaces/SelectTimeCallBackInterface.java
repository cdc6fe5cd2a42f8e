package co.alvinor.www.moudle.interfaces;

/**
 * Start and end each come with their own type, all as Strings.
 */
public interface SelectTimeCallBackInterface {
    void getSelected(String startTime, String endTime, String startTimeType, String endTimeType);

    void cancel();
}
