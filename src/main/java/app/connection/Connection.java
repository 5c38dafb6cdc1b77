/*
 * Declares a byte-level link that is opened and closed, reads and writes whole byte arrays, and
 * reports its state changes to a listener it is given.
 */
package app.connection;

import java.io.IOException;

public interface Connection {

    void open();

    void close();

    void setListener(ConnectionListener listener);

    void write(byte[] data) throws IOException;

    byte[] read() throws IOException;

}
