/*
 * Callbacks a connection uses to report being connected, disconnected, ready or failed; none of
 * them carries data.
 */
package app.connection;

public interface ConnectionListener {

    void onConnected();

    void onDisconnected();

    void onReady();

    void onError();

}
