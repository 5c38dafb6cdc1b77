/*
 * Opens a TCP connection to the given host and port and hands all command traffic to a
 * StreamChannel built on the socket's input and output streams. open must succeed before transact
 * or reset, because the channel is created only there. Every trace message and every hex dump of
 * bytes sent or received goes to both the Android log and PortLogger. close shuts the channel and
 * then the socket.
 */
package app.bluetooth;

import android.util.Log;

import app.log2.PortLogger;
import app.hardware.command.HardwareCommand;
import fiscal.response.PortResponse;
import app.hardware.frame.HexUtil2;
import ofd.sync.OfdChannel;
import ofd.sync.StreamChannel;
import ofd.sync.TraceListener;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class SocketDevice implements Connection {

    /**
     * Created only by open, so it is null until a connection succeeds.
     */
    private OfdChannel channel;
    private String host;
    private int port;
    private Socket socket;

    public SocketDevice(String host, int port) {
        this.host = host;
        this.port = port;
    }

    @Override
    public PortResponse transact(HardwareCommand command) {
        return channel.execute(command);
    }

    @Override
    public void reset() {
        channel.startWorker();
    }

    @Override
    public void close() {
        // Both fields are null-checked, so close can run before open or after a failed open.
        try {
            if (channel != null)
                channel.close();
            if (socket != null)
                socket.close();
        } catch (IOException e) {
            Log.e("KKT", "Ошибка при закрытии устройства", e);
        }
    }

    @Override
    public void open() throws IOException {
        socket = new Socket();
        try {
            // The connect waits at most 5 s, and setSoTimeout makes each blocking read on the
            // socket fail with SocketTimeoutException after 10 s.
            socket.connect(new InetSocketAddress(host, port), 5000);
            socket.setSoTimeout(10000);
        } catch (Exception e) {
            PortLogger.instance.log(e.getMessage());
            throw new RuntimeException("Невозможно подключиться к" +
                    " " + host +
                    ":" + port);
        }

        // Incoming bytes are marked "<<" and outgoing bytes ">>", both printed as hex.
        TraceListener listener = new TraceListener() {
            @Override
            public void trace(String message) {
                Log.d("KKT", message);
                PortLogger.instance.log(message);
            }

            @Override
            public void traceInput(byte[] data) {
                Log.d("KKT", "<< " + HexUtil2.bytesToString(data));
                PortLogger.instance.log("<< " + HexUtil2.bytesToString(data));
            }

            @Override
            public void traceOutput(byte[] data) {
                Log.d("KKT", ">> " + HexUtil2.bytesToString(data));
                PortLogger.instance.log(">> " + HexUtil2.bytesToString(data));
            }
        };
        channel = new StreamChannel(socket.getInputStream(),
                socket.getOutputStream(), listener);
    }
}
