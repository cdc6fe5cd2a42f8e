/*
 * Callback with addTime taking a long, and no-argument setTimer and stopTimer.
 */
package co.alvinor.www.moudle.interfaces;

public interface TaskTrackCallBackInterface {

    void addTime(long time);

    void setTimer();

    void stopTimer();


}
