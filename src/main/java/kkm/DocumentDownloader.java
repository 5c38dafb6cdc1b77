/*
 * Runs a background loop that pulls a data block out of the register through KkmConnection, sends
 * it over a raw TCP socket to a server, and writes the server's reply back into the register. run
 * reads the host, port and timeout from register tables once, then calls syncReceipts every 15
 * seconds. exchange uses those fields, so it must only be called after run has set them. Each step
 * checks the thread's interrupt flag, which KkmConnection.close sets, so a stop request ends the
 * cycle between register commands.
 */
package kkm;

import app.printer.commands.ReadFnCommand;
import app.printer.commands.WriteRawCommand;
import app.printer.commands.ReadFnInfoCommand;
import app.printer.commands.ReadFnDateCommand;
import app.printer.commands.ReadFnRecordCommand;
import app.printer.commands.ReadTableCommand;

import pridanix.response.ReadOfdBlockLengthResponse;
import pridanix.response.ReadOfdBlockResponse;
import pridanix.response.ReadTableResponse;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class DocumentDownloader extends Thread {

    /**
     * Socket read timeout in milliseconds, set in run from a table value given in seconds; zero
     * leaves reads without a limit.
     */
    private int timeout;
    private KkmConnection connection;
    private Tracer2 tracer;
    private String host;
    private int port;

    public DocumentDownloader(KkmConnection connection, Tracer2 tracer) {
        this.connection = connection;
        this.tracer = tracer;
    }

    /**
     * Loops because one read may return fewer bytes than asked; a stream end before size bytes
     * raises EOFException instead of leaving the buffer part-filled.
     */
    private void readFully(InputStream is, byte[] buffer, int size) throws IOException {
        for (int offset = 0; offset < size; ) {
            int count = is.read(buffer, offset, size - offset);
            if (count < 0) throw new EOFException();
            offset += count;
        }
    }

    /**
     * Opens a fresh socket per call, sends the whole request, reads a fixed 30-byte header and
     * then the body whose length the header gives; the socket is closed on every path.
     */
    private byte[] exchange(byte[] rq) throws IOException {
        Socket socket = null;

        byte[] rsp;

        try {
            socket = new Socket();
            socket.setSoTimeout(this.timeout);
            socket.connect(new InetSocketAddress(host, port));
            OutputStream os = socket.getOutputStream();

            os.write(rq);

            InputStream is = socket.getInputStream();
            byte[] header = new byte[30];

            this.readFully(is, header, 30);
            // Length is stored low byte first, e.g. header[24] = 0x10 and header[25] = 0x01 give
            // (1 << 8) | 16 = 272; masking with 255 keeps bytes above 127 from turning negative.
            int size = (header[25] & 255) << 8 | header[24] & 255;
            rsp = new byte[size];
            if (size > 0) {
                this.readFully(is, rsp, size);
            }
        } finally {
            if (socket != null) socket.close();
        }

        return rsp;
    }

    /**
     * One upload cycle. Any exception ends the cycle with a trace rather than stopping the thread,
     * and the next cycle retries.
     */
    private void syncReceipts() {
        try {
            if (isInterrupted()) return;

            connection.execute(new ReadFnInfoCommand());
            if (isInterrupted()) return;

            int blockLength;
            blockLength = ((ReadOfdBlockLengthResponse) connection.execute(new ReadFnDateCommand())).getBlockLength();

            // Zero means no block is waiting, so no socket is opened.
            if (blockLength == 0) return;
            if (isInterrupted()) return;

            byte[] data = new byte[blockLength];
            // Pieces are at most 150 bytes and the last one shrinks to what remains: for
            // blockLength 400 it reads 150 at 0, 150 at 150, then 100 at 300, ending at 400.
            int packetSize = Math.min(150, blockLength);

            for (int offset = 0; offset < blockLength; ) {
                ReadOfdBlockResponse response = (ReadOfdBlockResponse) connection.execute(new ReadFnRecordCommand(packetSize, offset));

                byte[] bData = response.getData();

                // Copies exactly packetSize bytes, so each response must carry at least that many.
                System.arraycopy(bData, 0, data, offset, packetSize);
                offset += packetSize;
                if (offset + packetSize > blockLength) packetSize = blockLength - offset;

                if (isInterrupted()) return;
            }

            tracer.trace("Выгрузка в ОФД ...");
            byte[] ocd = this.exchange(data);
            // An empty server reply leaves the register untouched.
            if (ocd.length == 0) return;
            if (isInterrupted()) return;

            connection.execute(new ReadFnCommand());
            if (isInterrupted()) return;

            connection.execute(new WriteRawCommand(ocd));
            if (isInterrupted()) return;

            tracer.trace("ОФД документ успешно выгружен");
        } catch (Exception e) {
            tracer.trace("Ошибка синхронизации чеков: " + e.getLocalizedMessage());
        }

    }

    @Override
    public void run() {
        try {
            // A non-numeric port or timeout makes parseInt throw, which ends the thread through
            // the Throwable handler.
            host = ((ReadTableResponse) connection.execute(new ReadTableCommand(77, 0))).getData();
            port = Integer.parseInt(((ReadTableResponse) connection.execute(new ReadTableCommand(78, 0))).getData());
            timeout = Integer.parseInt(((ReadTableResponse) connection.execute(new ReadTableCommand(79, 0))).getData()) * 1000;
            tracer.trace("ОФД " + host + ":" + port);
            tracer.trace("ОФД TO " + timeout);
            Thread.sleep(15000L);

            while (!isInterrupted()) {
                syncReceipts();
                if (isInterrupted()) return;
                Thread.sleep(15000L);
            }

        } catch (InterruptedException e) {
            tracer.trace("Interruption");
        } catch (Throwable e) {
            this.tracer.trace("Ошибка ОФД: " + e);
        }

    }
}
