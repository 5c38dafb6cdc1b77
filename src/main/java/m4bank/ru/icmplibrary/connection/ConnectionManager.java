package m4bank.ru.icmplibrary.connection;

/**
 * The link to the terminal through the PCL service: connect lists the paired terminals, and
 * selectDeviceFromList connects to one of them.
 */
public interface ConnectionManager {

    void connect();

    void disconnect();

    boolean isConnected();

    /**
     * Takes an address from the list that connect delivered.
     */
    void selectDeviceFromList(String macDeviceAddress);
}
