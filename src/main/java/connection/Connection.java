package connection;

import java.io.IOException;

/**
 * A byte link to a payment terminal (Bluetooth or USB), as SkyPosDriver drives it: open, then
 * write requests and read answers; events go to the listener.
 */
public interface Connection {

    void setListener(ConnectionListener listener);

    void open();

    void write(byte[] data) throws IOException;

    byte[] read() throws IOException;

    void close();
}
