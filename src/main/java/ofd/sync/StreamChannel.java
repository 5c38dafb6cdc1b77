package ofd.sync;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.locks.LockSupport;

import app.hardware.command.HardwareCommand;
import lombok.SneakyThrows;
import fiscal.response.PortResponse;

public class StreamChannel extends OfdChannel {

    private InputStream input;
    private OutputStream output;

    public StreamChannel(InputStream in, OutputStream out, TraceListener p_Tracer) {
        super(p_Tracer);
        input = in;
        output = out;
    }

    @Override
    public void close() throws IOException {
        // The OFD worker is stopped first, so it does not go on against the closed streams.
        if (worker != null)
            worker.interrupt();
        input.close();
        output.close();
    }

    @Override
    protected byte[] receiveFrame() throws IOException {
        if (input.available() > 0) {
            // If read returns fewer bytes than were available, the whole chunk is dropped and null
            // returned.
            byte[] buf = new byte[input.available()];
            int len = input.read(buf);
            if (len == buf.length) {
                return buf;
            }
        } else {
            // With nothing available, waits 10 ms and gives null, so readMessage keeps to its
            // deadline instead of blocking in read or spinning at the end of the stream.
            LockSupport.parkNanos(10000000L);
        }
        return null;
    }

    // Stale bytes left in the input are discarded before a new command
    @SneakyThrows
    @Override
    public synchronized PortResponse execute(HardwareCommand command) {
        if (input.available() > 0) {
            // Without this, leftover bytes would be read as part of the next response.
            input.skip(input.available());
        }
        return super.execute(command);
    }

    @SneakyThrows
    @Override
    synchronized protected void sendFrame(byte[] bytes) {
        super.sendFrame(bytes);
        // Trace is written before the bytes are sent.
        output.write(bytes);
    }
}
