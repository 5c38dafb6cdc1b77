package scales.driver;

/**
 * The connect callback under the name and method that the connection check uses.
 */
public interface ConnectionCallback extends ConnectCallback {
    void onConnectionResult(boolean success);

    /**
     * Forwards, so implementors write only onConnectionResult and connect callers still reach it.
     */
    @Override
    default void onConnectResult(boolean success) {
        onConnectionResult(success);
    }
}
