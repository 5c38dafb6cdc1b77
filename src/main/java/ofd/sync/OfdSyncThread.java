/*
 * Background thread that relays fiscal documents from the device to the OFD server. run first asks
 * the device, over the shared channel, for the server host, port and timeout. Then, every 10
 * seconds, it calls syncDocument, which checks whether data is waiting, reads the document in
 * numbered parts, uploads it over a fresh TCP socket and passes the server reply back to the
 * device. Interruption is checked between steps, so interrupting the thread stops it at the next
 * check or sleep. A failing cycle is only traced, and the loop goes on.
 */
package ofd.sync;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Arrays;

import app.hardware.command.OfdBase64Command;
import app.hardware.command.OfdOperationsCountCommand;
import app.hardware.command.OfdOperationsQueryCommand;
import app.hardware.command.OfdOperationsReadCommand;
import fiscal.response.OfdOperationsDataResponse;
import fiscal.response.OfdOperationsResponse;
import fiscal.response.OfdStatusResponse;
import app.util.hex.HexUtils;

public class OfdSyncThread extends Thread {

    private OfdChannel channel;
    private TraceListener tracer;

    private int port;
    private String host;
    /**
     * Set from the device's limit in seconds times 1000; 0 makes socket reads wait without limit.
     */
    private int timeoutMillis;

    public OfdSyncThread(OfdChannel channel, TraceListener listener) {
        this.channel = channel;
        this.tracer = listener;
    }

    /**
     * Reads until the server closes the stream; once data has arrived, a read timeout also ends
     * the reply.
     */
    private byte[] readAvailable(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // If the stream is at end before any data, an empty array is returned.
        byte[] buf = new byte[1024];
        try {
            int n;
            while ((n = in.read(buf)) != -1) {
                bos.write(buf, 0, n);
            }
        } catch (SocketTimeoutException e) {
            // If nothing arrived before the timeout, the exception propagates and syncDocument
            // traces it as a sync error.
            if (bos.size() == 0) {
                throw e;
            }
        }
        return bos.toByteArray();
    }

    private byte[] exchange(byte[] data) throws IOException {
        Socket sock = null;
        try {
            // Each upload uses a new connection, closed in finally whether the write or read
            // succeeds or fails.
            sock = new Socket();
            sock.setSoTimeout(timeoutMillis);
            sock.connect(new InetSocketAddress(host, port));
            OutputStream out = sock.getOutputStream();
            out.write(data);
            InputStream in = sock.getInputStream();
            return readAvailable(in);
        } finally {
            if (sock != null) {
                sock.close();
            }
        }
    }

    private void syncDocument() {
        try {
            if (this.isInterrupted()) {
                return;
            }
            tracer.trace("Запрос наличия данных");
            OfdStatusResponse status = (OfdStatusResponse) channel.execute(new OfdOperationsQueryCommand());
            if (!status.isReady()) {
                return;
            }
            if (this.isInterrupted()) {
                return;
            }

            // Parts are numbered from 1; the first reply supplies the part count and document name
            // used for the whole transfer. With total 3, parts 1, 2 and 3 are read; the do-while
            // reads part 1 even when total is 0.
            int counter = 1;
            OfdOperationsDataResponse data;
            String docName = null;
            int total = 0;
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            do {
                tracer.trace("Чтение части документа из ККТ " + counter);
                data = (OfdOperationsDataResponse) channel.execute(new OfdOperationsCountCommand(counter));
                if (counter == 1) {
                    total = data.getDocCount();
                    docName = data.getOfdMessage();
                }
                bos.write(data.getSignedData());
                counter++;
                if (this.isInterrupted()) {
                    return;
                }
            } while (counter <= total);

            tracer.trace("Выгрузка в ОФД => " + HexUtils.toHex(bos.toByteArray()));
            byte[] response = exchange(bos.toByteArray());
            // An empty reply sends nothing back to the device.
            if (response.length == 0) {
                return;
            }
            if (this.isInterrupted()) {
                return;
            }

            tracer.trace("Ответ ОФД <= " + HexUtils.toHex(response));
            // The reply is passed back to the device in 128-byte parts
            int length = response.length / 128 + 1;
            for (int i = 1; i <= length; i++) {
                // For a 300-byte reply: 300/128+1 = 3 parts, covering bytes 0-128, 128-256 and
                // 256-300.
                int start = (i - 1) * 128;
                int end = i * 128;
                if (end > response.length) {
                    end = response.length;
                }
                byte[] packet = Arrays.copyOfRange(response, start, end);
                tracer.trace("Отправка ответа в ККТ часть " + i + " из " + length);
                // Each part carries the document name from part 1 and its position i out of
                // length.
                channel.execute(new OfdBase64Command(docName, i, length, packet));
            }
            if (this.isInterrupted()) {
                return;
            }
            tracer.trace("ОФД документ успешно выгружен");
        } catch (Exception e) {
            tracer.trace("Ошибка синхронизации чеков: " + e.getLocalizedMessage());
        }
    }

    @Override
    public void run() {
        try {
            // Server settings come from the device: host from the operation text, port from the
            // count, timeout in seconds from the limit.
            OfdOperationsResponse info = (OfdOperationsResponse) channel.execute(new OfdOperationsReadCommand());
            host = info.getOperationText();
            port = info.getOperationCount();
            timeoutMillis = info.getOperationLimit() * 1000;
            tracer.trace("ОФД " + host + ":" + port);
            tracer.trace("ОФД TO " + timeoutMillis);
            // Sleep throws InterruptedException once the thread is interrupted, which ends run
            // through the catch below.
            Thread.sleep(10000);
            while (!this.isInterrupted()) {
                syncDocument();
                if (this.isInterrupted()) {
                    return;
                }
                Thread.sleep(10000);
            }
        } catch (InterruptedException e) {
            tracer.trace("Interruption");
        } catch (Throwable e) {
            // Errors while reading the settings end the thread here; errors inside a cycle are
            // caught in syncDocument.
            tracer.trace("Ошибка ОФД: " + e);
        }
    }
}
