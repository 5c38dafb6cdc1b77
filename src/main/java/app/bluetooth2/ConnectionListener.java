/*
 * Callbacks for connection events, run on BluetoothChannel's worker threads.
 */
package app.bluetooth2;

public interface ConnectionListener {

    void onConnectFailed();

    void onConnected();

    void onDisconnected();
}
