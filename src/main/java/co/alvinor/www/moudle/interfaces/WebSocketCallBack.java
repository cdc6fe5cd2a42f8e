/*
 * Receives text messages, open and close events, and connection errors delivered as a Throwable.
 */
package co.alvinor.www.moudle.interfaces;

/**
 * WebSocket连接回调
 */
public interface WebSocketCallBack {

    void onMessage(String msg);

    void onOpen();

    void onConnectError(Throwable exception);

    void onClose();
}
