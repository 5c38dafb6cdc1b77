/*
 * Talks to the register over an RFCOMM socket to a Bluetooth device. CommandChannel.open calls
 * connect first, then input and output, which read the socket that connect stored;
 * CommandChannel.close closes it.
 */
package app.kkt.prinetec;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * The register on a Bluetooth serial port (RFCOMM).
 */
public class BluetoothChannel extends CommandChannel {

    private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");

    private final BluetoothDevice device;
    private BluetoothSocket socket;

    public BluetoothChannel(BluetoothDevice device, boolean finishGatheringDocuments) {
        super(finishGatheringDocuments);
        this.device = device;
    }

    @Override
    protected Closeable connect() throws IOException {
        // Discovery is stopped before connecting, since a running scan slows an RFCOMM connect.
        BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
        socket = device.createRfcommSocketToServiceRecord(SERIAL_PORT);
        // Blocks until the link is up, or throws IOException.
        socket.connect();
        return socket;
    }

    @Override
    protected InputStream input() throws IOException {
        return socket.getInputStream();
    }

    @Override
    protected OutputStream output() throws IOException {
        return socket.getOutputStream();
    }
}
