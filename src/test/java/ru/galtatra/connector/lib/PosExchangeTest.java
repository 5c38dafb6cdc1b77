/*
 * Tests a PosExchange run against a thread that plays the terminal on a ServerSocket bound to a
 * free port. The thread reads a 3-byte head (byte 2, then the length low byte first) and the
 * payload plus two CRC bytes. It recomputes the CRC and answers 21 on a mismatch; otherwise it
 * parses the SAParam, answers 6 and sends a framed answer that echoes the amount. It then waits
 * for one more byte before closing. The main thread polls GetResult until it leaves PROCESSING or
 * 20 seconds pass. A second test expects SAParam.init to throw on a field cut one byte short.
 */
package ru.galtatra.connector.lib;

import static org.junit.Assert.assertEquals;

import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.galtatra.connector.utils.Utils;

/** A payment request sent to the terminal over TCP and its answer read back, framed and checked as PosExchange does. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PosExchangeTest {

    /**
     * Frames a parameter set as byte 0 = 2, bytes 1 and 2 = size low then high (size 300 gives
     * 0x2C, 0x01), the payload from index 3, and the CRC over the first size+3 bytes written at
     * indexes size+3 and size+4.
     */
    private static byte[] frame(SAParam param) throws Exception {
        byte[] data = new byte[param.getSize() + 5];
        data[0] = 2;
        data[1] = (byte) param.getSize();
        data[2] = (byte) (param.getSize() >> 8);
        param.getBytes(data, 3);
        Utils.Crc16(data, 0, param.getSize() + 3, param.getSize() + 3);
        return data;
    }

    @Test
    public void paymentRequestAndAnswer() throws Exception {
        // The one-element array lets the lambda hand the parsed request back; any exception in the
        // thread sets it to null, so the asserts on received[0] then fail.
        final SAParam[] received = new SAParam[1];
        try (ServerSocket server = new ServerSocket(0)) {
            Thread terminal = new Thread(() -> {
                try (Socket socket = server.accept()) {
                    DataInputStream in = new DataInputStream(socket.getInputStream());
                    OutputStream out = socket.getOutputStream();
                    byte[] head = new byte[3];
                    in.readFully(head);
                    // Mirrors the length encoding of frame(): low byte first, each masked with
                    // 0xFF so a byte above 127 does not turn negative.
                    int len = (head[1] & 0xFF) | ((head[2] & 0xFF) << 8);
                    byte[] rest = new byte[len + 2];
                    in.readFully(rest);
                    byte[] whole = new byte[len + 5];
                    System.arraycopy(head, 0, whole, 0, 3);
                    System.arraycopy(rest, 0, whole, 3, len + 2);
                    // The CRC is recomputed on a copy so that the two bytes received stay intact
                    // for the comparison.
                    byte[] check = whole.clone();
                    Utils.Crc16(check, 0, len + 3, len + 3);
                    if (check[len + 3] != whole[len + 3] || check[len + 4] != whole[len + 4]) {
                        out.write(21); // NAK
                        return;
                    }
                    SAParam request = new SAParam();
                    request.init(whole, 3, len);
                    received[0] = request;
                    out.write(6); // ACK
                    SAParam answer = new SAParam();
                    answer.putInteger(SAParam.ID.SAF_OPER_ID, 1);
                    answer.putString(SAParam.ID.SAF_TRX_AMOUNT, request.getString(SAParam.ID.SAF_TRX_AMOUNT));
                    answer.putString(SAParam.ID.SAF_RRN, "123456789012");
                    answer.putString(SAParam.ID.SAF_RECEIPT_DATA, "ОПЛАТА\nОДОБРЕНО");
                    out.write(frame(answer));
                    out.flush();
                    // Reads one byte, the client's reply to the answer frame, so the socket is not
                    // closed before PosExchange has answered.
                    InputStream ack = socket.getInputStream();
                    ack.read();
                } catch (Exception e) {
                    received[0] = null;
                }
            });
            terminal.start();

            SAParam request = new SAParam();
            request.putString(SAParam.ID.SAF_TERMINAL_ID, "00012345");
            request.putString(SAParam.ID.SAF_TRX_CURRENCY_CODE, "643");
            request.putString(SAParam.ID.SAF_TRX_AMOUNT, "12345");
            request.putInteger(SAParam.ID.SAF_OPER_ID, 1);
            // The test makes no further call on the exchange after constructing it; it only polls
            // GetResult.
            PosExchange exchange = new PosExchange("127.0.0.1", server.getLocalPort(), request, null);

            long deadline = System.currentTimeMillis() + 20000;
            while (exchange.GetResult() == PosExchange.Result.PROCESSING && System.currentTimeMillis() < deadline) {
                Thread.sleep(50);
            }
            // Gives the terminal thread up to 5 seconds to finish, so that received[0] is set
            // before it is read.
            terminal.join(5000);

            assertEquals(PosExchange.Result.DONE, exchange.GetResult());
            assertEquals("00012345", received[0].getString(SAParam.ID.SAF_TERMINAL_ID));
            assertEquals(1, received[0].getInteger(SAParam.ID.SAF_OPER_ID));
            SAParam answer = exchange.GetResponse();
            assertEquals("12345", answer.getString(SAParam.ID.SAF_TRX_AMOUNT));
            assertEquals("123456789012", answer.getString(SAParam.ID.SAF_RRN));
            assertEquals("ОПЛАТА\nОДОБРЕНО", answer.getString(SAParam.ID.SAF_RECEIPT_DATA));
        }
    }

    /**
     * Any exception passes; the test fails only if init accepts a length one byte shorter than the
     * serialized RRN field.
     */
    @Test(expected = Exception.class)
    public void truncatedFieldIsRefused() throws Exception {
        SAParam param = new SAParam();
        param.putString(SAParam.ID.SAF_RRN, "123456789012");
        byte[] wire = new byte[param.getSize()];
        param.getBytes(wire, 0);
        new SAParam().init(wire, 0, wire.length - 1);
    }
}
