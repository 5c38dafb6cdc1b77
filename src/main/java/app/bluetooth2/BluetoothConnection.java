/*
 * Adapts BluetoothChannel to the Connection interface for one fixed device. open and close map to
 * connect and disconnect. read turns the channel's null, from a timeout or failure, into an
 * IOException. The Connection listener is wrapped in a channel listener.
 */
package app.bluetooth2;

import android.bluetooth.BluetoothDevice;

import java.io.IOException;

import connection.Connection;

public class BluetoothConnection extends BluetoothChannel implements Connection {

    private BluetoothDevice device;

    public BluetoothConnection(BluetoothDevice device) {
        this.device = device;
    }

    @Override
    public void write(byte[] data) throws IOException {
        super.write(data);
    }

    @Override
    public byte[] read() throws IOException {
        byte[] bytes = super.readBytes();
        if (bytes == null) throw new IOException();
        return bytes;
    }

    /**
     * A connect failure is passed on as onStopped. A null callback clears the channel's listener.
     */
    @Override
    public void setListener(connection.ConnectionListener callback) {
        if (callback != null) {
            setListener(new ConnectionListener() {
                @Override
                public void onConnectFailed() {
                    callback.onStopped();
                }

                @Override
                public void onConnected() {
                    callback.onConnected();
                }

                @Override
                public void onDisconnected() {
                    callback.onDisconnected();
                }
            });
        } else {
            super.setListener(null);
        }
    }

    @Override
    public void open() {
        connect(device);
    }

    @Override
    public void close() {
        disconnect();
    }
}
