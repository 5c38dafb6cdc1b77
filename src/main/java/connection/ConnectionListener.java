package connection;

/**
 * Events of a Connection.
 */
public interface ConnectionListener {

    void onStopped();

    void onPermissionDenied();

    void onConnected();

    void onDisconnected();
}
