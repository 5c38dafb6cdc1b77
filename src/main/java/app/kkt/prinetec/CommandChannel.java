package app.kkt.prinetec;

import android.util.Log;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.protocol.SerialChannel;
import app.protocol.Tracer2;
import codec.BinaryUtils;
import prinetec.request.Request2;
import prinetec.responses.AbstractCommandResponse;

/**
 * A link to the register that runs one command at a time. Subclasses open the stream pair; with
 * finishGatheringDocuments the register's documents for the OFD are read and sent on while the
 * link is open.
 */
public abstract class CommandChannel {

    private final boolean finishGatheringDocuments;
    private SerialChannel serial;
    private Closeable stream;

    protected CommandChannel(boolean finishGatheringDocuments) {
        this.finishGatheringDocuments = finishGatheringDocuments;
    }

    /**
     * Connects and returns what must be closed at the end; in and out are taken from it.
     */
    protected abstract Closeable connect() throws IOException;

    protected abstract InputStream input() throws IOException;

    protected abstract OutputStream output() throws IOException;

    /**
     * Order matters: connect() must come first, because the subclasses' input() and output() use
     * the socket it opens.
     */
    public void open() throws IOException {
        stream = connect();
        serial = new SerialChannel(input(), output(), new LogTracer());
        serial.setListening(finishGatheringDocuments);
    }

    /**
     * Requires a successful open(). After close() or before open(), serial is null.
     */
    public AbstractCommandResponse send(Request2 request) {
        return serial.transact(request);
    }

    /**
     * The serial layer is closed before the underlying stream it reads from. Both fields are
     * nulled, so calling close() again, or without open(), does nothing.
     */
    public void close() {
        if (serial != null) {
            serial.close();
            serial = null;
        }
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
            Log.e("KKT", "Ошибка при закрытии устройства", e);
        }
        // Cleared even when close failed, so the channel does not hold a broken stream.
        stream = null;
    }

    /**
     * Routes protocol traffic to the Android log: "<<" marks bytes received, ">>" marks bytes
     * sent, both as hex.
     */
    private static class LogTracer implements Tracer2 {
        @Override
        public void trace(String text) {
            Log.d("KKT", text);
        }

        @Override
        public void traceInput(byte[] buffer) {
            Log.d("KKT", " << " + BinaryUtils.toHexString(buffer));
        }

        @Override
        public void traceOutput(byte[] buffer) {
            Log.d("KKT", " >> " + BinaryUtils.toHexString(buffer));
        }

        @Override
        public void error(String message, Throwable exception) {
            Log.e("KKT", message, exception);
        }
    }
}
