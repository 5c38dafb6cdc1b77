package scales.driver;

/**
 * Told once whether a scale answered after connect.
 */
public interface ConnectCallback {
    void onConnectResult(boolean success);
}
