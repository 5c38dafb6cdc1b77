/*
 * Keeps one RFCOMM client link to a paired device. connect() records the device address and starts
 * a ConnectThread; when the socket connects, that thread starts a ReadThread, which appends
 * incoming bytes to a shared 64 KiB buffer guarded by bufferLock. readBytes() runs
 * takeBufferedBytes on a single-thread executor and returns everything buffered so far, emptying
 * the buffer. While the volatile connected flag stays true, failed connects and dropped streams
 * lead to reconnect() after a 2 s pause; disconnect() clears the flag and tears down both threads.
 * write() needs a ReadThread, so it only works after a connection has been made.
 */
package app.bluetooth2;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.SystemClock;

import com.payneteasy.tlv.HexUtil;

import app.log.Logger2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public abstract class BluetoothChannel {

    /**
     * The default adapter lists the bonded devices for findPairedDevice and stops discovery before
     * each connect attempt.
     */
    private final BluetoothAdapter adapter;

    /**
     * With a single worker, calls to readBytes are served one at a time, and cancelling a
     * timed-out wait interrupts that one thread.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * The position counts unread bytes. ReadThread's put advances it, and takeBufferedBytes copies
     * that many bytes and rewinds it to zero. The limit stays at capacity.
     */
    private final ByteBuffer readBuffer = ByteBuffer.allocate(65536);

    private ConnectThread connectThread;

    private ReadThread readThread;

    private ConnectionListener listener;

    /**
     * Means a link is wanted, not that a socket is open. Connect and read threads read it to
     * decide whether to retry, so it is volatile.
     */
    private volatile boolean connected = false;

    /**
     * Set once by connect and reused by every reconnect to find the device again.
     */
    private volatile String address;

    private final Object bufferLock = new Object();

    public BluetoothChannel() {
        this.adapter = BluetoothAdapter.getDefaultAdapter();
    }

    private void startReadThread(BluetoothSocket socket) {
        readThread = new ReadThread(socket);
        readThread.start();
    }

    // Busy-waits until the read thread has buffered data, then drains the buffer.
    private byte[] takeBufferedBytes() {
        while (!Thread.interrupted() && readBuffer.position() <= 0) ;
        if (Thread.interrupted()) return null;
        // The lock stops ReadThread from putting bytes between the count and the reset. Example:
        // with 5 bytes buffered, count is 5, rewind moves to index 0, get copies 5 bytes, and the
        // second rewind makes the next put write from index 0 again.
        synchronized (bufferLock) {
            int count = readBuffer.position();
            readBuffer.rewind();
            if (count > 0) {
                byte[] bytes = new byte[count];
                readBuffer.get(bytes);
                readBuffer.rewind();
                return bytes;
            } else {
                return null;
            }
        }
    }

    /**
     * Compares the whole argument with each bonded device's address, ignoring case, and returns
     * the first match. It returns null when nothing is bonded or nothing matches.
     */
    public BluetoothDevice findPairedDevice(String macSubStr) {
        Set<BluetoothDevice> pairedDevices = adapter.getBondedDevices();
        Logger2.tag("BluetoothDriver").debug(String.format("mac to be found: %s", macSubStr));
        if (pairedDevices.size() > 0) {
            for (BluetoothDevice device : pairedDevices) {
                Logger2.tag("BluetoothDriver").debug(String.format("device found %s %s", device.getName(), device.getAddress()));
                String deviceName = device.getName();
                if (macSubStr.equalsIgnoreCase(device.getAddress())) {
                    Logger2.tag("BluetoothDriver").debug("MAC matches");
                    return device;
                }
            }
        }
        return null;
    }

    // Waits up to 10 seconds for incoming data; returns null on timeout or failure.
    public byte[] readBytes() {
        // Each call submits a new wait task to the single-thread executor.
        Future<byte[]> resultFuture = executor.submit(() -> takeBufferedBytes());
        try {
            return resultFuture.get(10000, TimeUnit.MILLISECONDS);
        } catch (ExecutionException | InterruptedException | TimeoutException e) {
            Logger2.tag("BluetoothDriver").exception(e);
            // cancel(true) interrupts the executor thread, which ends the busy-wait so the next
            // readBytes call is not queued behind it.
            resultFuture.cancel(true);
            return null;
        }
    }

    /**
     * Does nothing after disconnect. If the saved address is no longer among the bonded devices,
     * clearing connected ends the retry chain.
     */
    public void reconnect() {
        if (!connected) return;
        Logger2.tag("BluetoothDriver").info("reconnectToBluetooth");
        BluetoothDevice device = findPairedDevice(address);
        if (device != null) {
            connectThread = new ConnectThread(device);
            connectThread.start();
        } else {
            connected = false;
        }
    }

    public void setListener(ConnectionListener listener) {
        this.listener = listener;
    }

    public void connect(final BluetoothDevice device) {
        Logger2.tag("BluetoothDriver").info("start");
        // A repeated connect while a link is wanted is ignored. The flag is set before the thread
        // starts, so a failed first attempt already retries.
        if (connected) return;
        connected = true;
        address = device.getAddress();
        connectThread = new ConnectThread(device);
        connectThread.start();
    }

    /**
     * The flag is cleared before the teardown, so the retry checks in both threads see false and
     * do not reconnect. readThread.cancel blocks the caller for about one second.
     */
    public void disconnect() {
        Logger2.tag("BluetoothDriver").info("stop");
        if (!connected) return;
        connected = false;
        if (readThread != null) {
            readThread.cancel();
            readThread = null;
        }
        if (connectThread != null) {
            connectThread.closeSocket();
            connectThread.interrupt();
            connectThread = null;
        }
    }

    /**
     * Writes through the current ReadThread's output stream and passes on its IOException.
     */
    public void write(byte[] bytes) throws IOException {
        readThread.write(bytes);
    }

    /**
     * Created only after a successful socket connect. It owns the socket's streams, serves writes
     * and feeds the shared read buffer.
     */
    private class ReadThread extends Thread {

        private final OutputStream outputStream;

        private final InputStream inputStream;

        private final BluetoothSocket socket;

        /**
         * If either stream cannot be obtained, the error is logged and that field stays null.
         */
        ReadThread(BluetoothSocket socket) {
            this.socket = socket;
            InputStream tmpIn = null;
            OutputStream tmpOut = null;
            try {
                tmpIn = socket.getInputStream();
            } catch (IOException e) {
                Logger2.tag("BluetoothDriver").error(e, "Error occurred when creating input stream");
            }
            try {
                tmpOut = socket.getOutputStream();
            } catch (IOException e) {
                Logger2.tag("BluetoothDriver").error(e, "Error occurred when creating output stream");
            }
            this.inputStream = tmpIn;
            this.outputStream = tmpOut;
        }

        /**
         * After a one-second pause, closes the input stream, the output stream and the socket,
         * ignoring errors. Closing the input makes the blocked read in run fail, which ends its
         * loop.
         */
        void cancel() {
            Logger2.tag("BluetoothDriver").info("cancel");
            SystemClock.sleep(1000);
            try {
                inputStream.close();
            } catch (IOException e) {
            }
            try {
                outputStream.close();
            } catch (IOException e) {
            }
            try {
                socket.close();
            } catch (IOException e) {
            }
            if (listener != null) listener.onDisconnected();
        }

        void write(byte[] bytes) throws IOException {
            Logger2.tag("BluetoothDriver").verbose("write out %s", HexUtil.toHexString(bytes));
            outputStream.write(bytes);
        }

        // Copies incoming bytes into the shared buffer; reconnects after the stream drops.
        public void run() {
            byte[] buffer = new byte[1024];
            int n;
            while (!Thread.interrupted()) {
                try {
                    // End of stream returns -1, which ends the loop like a dropped stream.
                    n = inputStream.read(buffer);
                    if (n < 0) break;
                    Logger2.tag("BluetoothDriver").verbose("read in %s", HexUtil.toHexString(Arrays.copyOf(buffer, n)));
                    // Same lock as takeBufferedBytes, so a put never overlaps the copy-and-reset.
                    synchronized (bufferLock) {
                        readBuffer.put(buffer, 0, n);
                    }
                } catch (IOException e) {
                    Logger2.tag("BluetoothDriver").warn("Input stream was disconnected: %s", e);
                    break;
                }
            }
            if (listener != null) listener.onDisconnected();
            // Retries only if disconnect has not run. reconnect starts a new ConnectThread, which
            // starts a new ReadThread.
            if (connected) {
                SystemClock.sleep(2000);
                reconnect();
            }
        }
    }

    private class ConnectThread extends Thread {

        private final BluetoothSocket socket;

        /**
         * If socket creation fails the field stays null. run then catches the resulting
         * NullPointerException and treats it as a failed connect.
         */
        ConnectThread(BluetoothDevice device) {
            BluetoothSocket tmp = null;
            try {
                tmp = device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805f9b34fb"));
            } catch (IOException e) {
                Logger2.tag("BluetoothDriver").error(e, "create bluetoothSocket failed");
            }
            this.socket = tmp;
        }

        public void closeSocket() {
            try {
                if (socket != null) socket.close();
            } catch (IOException e) {
                Logger2.tag("BluetoothDriver").error(e, "Could not close the client socket");
            }
        }

        public void run() {
            // Any ongoing discovery scan is stopped before connecting, as discovery slows
            // connection attempts.
            adapter.cancelDiscovery();
            Logger2.tag("BluetoothDriver").verbose("Connect thread run. trying to connect");
            try {
                // Blocks until the socket connects or throws.
                socket.connect();
            } catch (NullPointerException | IOException e) {
                Logger2.tag("BluetoothDriver").error(e, "Unable to connect");
                // Failure path: notify, close the socket, then retry after 2 s if a link is still
                // wanted, without starting a ReadThread.
                if (listener != null) listener.onConnectFailed();
                closeSocket();
                if (connected) {
                    SystemClock.sleep(2000);
                    reconnect();
                }
                return;
            }
            // The read thread starts before onConnected, so a listener that writes from the
            // callback finds an output stream.
            startReadThread(socket);
            Logger2.tag("BluetoothDriver").verbose("connection established");
            if (listener != null) listener.onConnected();
        }
    }
}
