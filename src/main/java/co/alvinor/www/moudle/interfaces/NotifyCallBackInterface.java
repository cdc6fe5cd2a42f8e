/*
 * Callback passing a single int unread count to its implementer.
 */
package co.alvinor.www.moudle.interfaces;

public interface NotifyCallBackInterface {
    void updateGroupNotifyUnReadCount(int unReadCount);
}
