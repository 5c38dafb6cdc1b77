/*
 * Exchanges frames with the device over an input and output stream pair. transact writes one
 * encoded request and reads one reply frame; it is synchronized so the sync thread and other
 * callers never interleave frames. Reply frames begin with byte 2 followed by a two-byte
 * little-endian length, and before that the device may send byte 5, answered with byte 1, or byte
 * 6, which is skipped.
 */
package app.protocol;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.exception3.ProtocolException;
import prinetec.request.Request2;
import prinetec.responses.AbstractCommandResponse;

public class SerialChannel implements AutoCloseable {

	private InputStream input;
	private OutputStream output;
	private Tracer2 tracer;
	private OfdSyncThread reader;

	public SerialChannel(InputStream input, OutputStream output, Tracer2 tracer) {
		this.input = input;
		this.output = output;
		this.tracer = tracer;
	}

	private byte[] readFrame() {
		try {
			int header = read();
			// служебные байты до начала кадра (2)
			while (header != 2) {
				switch (header) {
					case 5:
						writeControlByte((byte) 1);
						break;
					case 6:
						break;
					default:
						throw new ProtocolException("Неизвестный флаг ответа " + header);
				}
				header = read();
			}
			// read returns -1 at end of stream, and ORing in -1 from either byte makes the result
			// negative, which is caught below.
			int length = read() | read() << 8;
			if (length < 0) {
				throw new ProtocolException("Неожиданный конец потока");
			}
			// Header byte, two length bytes, then the payload, e.g. length 5 gives an 8-byte
			// frame.
			byte[] buffer = new byte[3 + length];
			buffer[0] = (byte) header;
			buffer[1] = (byte) (length & 255);
			buffer[2] = (byte) (length >> 8 & 255);
			for (int i = 3; i < buffer.length; i++) {
				buffer[i] = (byte) read();
			}

			tracer.traceInput(buffer);

			return buffer;
		} catch (IOException e) {
			throw new ProtocolException(e);
		}
	}

	private void writeFrame(byte[] buffer) {
		try {
			tracer.traceOutput(buffer);
			output.write(buffer);
			output.flush();
		} catch (Throwable e) {
			throw new ProtocolException(e);
		}

	}

	private void writeControlByte(byte code) {
		writeFrame(new byte[]{code});
	}

	private AbstractCommandResponse readResponse(Request2 request) {
		byte[] buffer = readFrame();
		if (buffer[0] != 2) {
			throw new ProtocolException("Неожидаемый формат ответа");
		}
		return request.parseResponse(buffer);
	}

	private int read() throws IOException {
		// Busy-polls available for up to 10 s per byte and raises ProtocolException when time runs
		// out.
		long timeout = System.currentTimeMillis() + 10_000L;
		while (System.currentTimeMillis() < timeout) {
			if (input.available() > 0) {
				return input.read();
			}
		}
		throw new ProtocolException("Превышено время ожидания ответа");
	}

	public void setListening(boolean listening) {
		if (listening) {
			reader = new OfdSyncThread(this, tracer);
			reader.start();
		}
	}

	@Override
	public void close() {
		if (reader != null) {
			reader.interrupt();
			long timeout = System.currentTimeMillis() + 10_000L;
			// Checks every 100 ms and stops waiting after 10 s, or as soon as the thread reports
			// success false.
			while (reader.isSuccess() && System.currentTimeMillis() < timeout) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			reader = null;
		}
	}

	public synchronized AbstractCommandResponse transact(Request2 request) {
		// The request is told it is sent before its frame is written.
		request.onSent();
		writeFrame(request.encode());
		return readResponse(request);
	}

}
