/*
 * Background thread that relays fiscal documents between the device and a remote server. run first
 * reads the server host, port and timer over the shared SerialChannel, waits 15 s, then calls
 * syncOnce every 15 s until interrupted. Each round asks the device for pending data, sends it
 * over a fresh TCP socket, and writes the server's reply back to the device as an OFD message.
 * success and lastError are volatile because other threads read them; SerialChannel.close polls
 * isSuccess while waiting for the thread to stop.
 */
package app.protocol;

import com.melrinia.cashdesk.hardware.prinetec.enums.MessageType;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

import fiscal2.OfdIpAddress;
import fiscal2.OfdPort;
import fiscal2.OfdServerTimer;

import prinetec.request.ReadOfdDataRequest;
import prinetec.request.ReadParametersRequest;
import prinetec.request.WriteMessageRequest;

import prinetec.responses.ReadOfdDataResponse;
import prinetec.responses.ReadParametersResponse;

import app.exception3.ProtocolException;

public class OfdSyncThread extends Thread {

	private SerialChannel connection;
	private Tracer2 tracer;
	private int port;
	private int timeoutMillis;
	private String host;
	private volatile boolean success;
	private volatile String lastError;

	public OfdSyncThread(SerialChannel connection, Tracer2 tracer) {
		this.connection = connection;
		this.tracer = tracer;
	}

	/**
	 * A single read may return fewer bytes than asked, hence the loop; end of stream before length
	 * bytes throws EOFException instead of yielding a partial buffer.
	 */
	private void readFully(InputStream stream, byte[] buffer, int offset, int length) throws IOException {
		int read = 0;
		while (read < length) {
			int count = stream.read(buffer, offset + read, length - read);
			if (count < 0) {
				throw new EOFException();
			}
			read += count;
		}
	}

	private byte[] requestDocument(byte[] request) throws IOException {
		try (Socket socket = new Socket()) {
			// The timeout limits each blocking read; a silent server raises
			// SocketTimeoutException, which syncOnce catches as a general failure.
			socket.setSoTimeout(timeoutMillis);
			socket.connect(new InetSocketAddress(host, port));
			socket.getOutputStream().write(request);
			InputStream input = socket.getInputStream();
			byte[] buffer = new byte[30];
			readFully(input, buffer, 0, buffer.length);
			// The payload length is little-endian in bytes 24 and 25 of the 30-byte header, e.g.
			// 0x10 and 0x01 give 272, so the document is 302 bytes.
			int length = ((buffer[25] & 255) << 8) | (buffer[24] & 255);
			byte[] document = new byte[buffer.length + length];
			System.arraycopy(buffer, 0, document, 0, buffer.length);
			if (length > 0) {
				readFully(input, document, buffer.length, length);
			}
			return document;
		}
	}

	private void syncOnce() {
		try {
			if (isInterrupted()) {
				return;
			}

			ReadOfdDataResponse request = (ReadOfdDataResponse) connection.transact(new ReadOfdDataRequest());
			// An empty message means nothing is pending, so the round ends without touching
			// success.
			if (request.getMessage().length == 0) {
				// пусто, спим
				return;
			}
			if (isInterrupted()) {
				return;
			}
			tracer.trace("Выгрузка в ОФД документа " + request.getDocNumber());
			byte[] document = requestDocument(request.getMessage());
			if (document.length == 0) {
				return;
			}
			connection.transact(new WriteMessageRequest(MessageType.OFD, document));
			tracer.trace("ОФД документ " + request.getDocNumber() + " успешно выгружен");
			success = true;
		} catch (ProtocolException e) {
			tracer.error("", e);
		} catch (Exception e) {
			success = false;
			lastError = e.getLocalizedMessage();
			tracer.error("Ошибка синхронизации чеков: ", e);
		}
	}

	public boolean isSuccess() {
		return success;
	}

	@Override
	public void run() {
		try {
			ReadParametersResponse response = (ReadParametersResponse) connection.transact(new ReadParametersRequest(new OfdIpAddress()));
			host = ((OfdIpAddress) response.getParameter()).getIpAddress();
			response = (ReadParametersResponse) connection.transact(new ReadParametersRequest(new OfdPort()));
			port = (int) ((OfdPort) response.getParameter()).getPort();
			response = (ReadParametersResponse) connection.transact(new ReadParametersRequest(new OfdServerTimer()));
			// The timer value is taken as seconds and turned into milliseconds, e.g. 60 becomes
			// 60000.
			timeoutMillis = ((int) ((OfdServerTimer) response.getParameter()).getTimer()) * 1000;
			Thread.sleep(15_000L);
			while (!isInterrupted()) {
				syncOnce();
				if (isInterrupted()) {
					break;
				}
				Thread.sleep(15_000L);
			}

		} catch (Throwable e) {
			// Any failure here, including InterruptedException from sleep after interrupt, ends
			// the thread, and finally clears success.
			lastError = e.getLocalizedMessage();
			tracer.error("Ошибка синхронизации чеков: ", e);
		} finally {
			success = false;
		}
	}

}
