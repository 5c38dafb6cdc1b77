/*
 * Reads the scanner's byte stream on its own thread and writes replies to it. run collects the
 * bytes between STX and ETX as text; each complete frame is Base64-decoded and passed to the frame
 * receiver, whose control symbol is written back at once and whose payload, if any, goes to the
 * message handler with its last-frame flag. A NAK from the device goes straight to the handler.
 */
package ru.fenvavo.util.d200lib;

import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import ru.fenvavo.util.d200lib.enums.D200SpecialSymbol;
import ru.fenvavo.util.d200lib.internal.D200FrameReceiver;
import ru.fenvavo.util.d200lib.internal.D200MessageHandler;
import ru.fenvavo.util.d200lib.internal.FrameReceivingResult;
import ru.fenvavo.util.d200lib.internal.impl.D200FrameReceiverImpl;

public class WorkingThread extends Thread {
    private final InputStream in;
    private final OutputStream out;
    private final D200MessageHandler messageHandler;
    private final D200FrameReceiver frameReceiver = new D200FrameReceiverImpl();

    public WorkingThread(InputStream in, OutputStream out, D200MessageHandler messageHandler) {
        this.in = in;
        this.out = out;
        this.messageHandler = messageHandler;
    }

    /**
     * The reply is sent before the payload is handled, so the device gets its control symbol
     * however long handling takes.
     */
    private void onDataReceived(String data) {
        byte[] dataToProcess;
        try {
            dataToProcess = Base64.decode(data, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            // Undecodable data is answered with NAK, like any other damaged frame.
            Log.w("D200", "Invalid frame data", e);
            dataToProcess = null;
        }
        FrameReceivingResult receivingResult = frameReceiver.receiveFrame(dataToProcess);
        Log.i("D200", "Send control symbol - " + D200SpecialSymbol.getByCode(receivingResult.getDataToSendBack()).name());
        write(receivingResult.getDataToSendBack());
        if (null != receivingResult.getDataToProcess()) {
            messageHandler.handle(receivingResult.getDataToProcess(), receivingResult.isLastFrameInMessage());
        }
    }

    /**
     * Closing the input makes a blocked read throw IOException, which ends run; errors from
     * closing are ignored.
     */
    public void closeConnection() {
        if (null != in) {
            try {
                in.close();
            } catch (IOException e) {
            }
        }
        if (null != out) {
            try {
                out.close();
            } catch (IOException e) {
            }
        }
    }

    @Override
    public void run() {
        StringBuilder buffer = new StringBuilder();
        byte bytes;
        // True between STX and ETX; bytes outside a frame are dropped, and an ETX without a
        // preceding STX is ignored.
        boolean startReceived = false;

        while (true) {
            try {
                // Interruption is noticed only between reads; a thread blocked in read needs
                // closeConnection to stop.
                if (isInterrupted()) {
                    return;
                }
                // End of stream ends the loop; a data byte 0xFF becomes -1 after the cast to byte
                // and is skipped by the check below.
                int read = in.read();
                if (-1 == read) {
                    break;
                }
                bytes = (byte) read;
                if (-1 != bytes) {
                    if (bytes == D200SpecialSymbol.NAK.getCode()) {
                        // NAK is forwarded even outside a frame, and inside one it leaves the
                        // buffered data untouched.
                        messageHandler.handle(bytes);

                    } else if (bytes == D200SpecialSymbol.STX.getCode()) {
                        startReceived = true;
                    } else if (bytes == D200SpecialSymbol.ETX.getCode() && startReceived) {
                        onDataReceived(buffer.toString());
                        // A fresh buffer and a cleared flag make the next frame wait for its own
                        // STX.
                        buffer = new StringBuilder();
                        startReceived = false;

                    } else if (!(bytes == D200SpecialSymbol.ACK.getCode()
                            || bytes == D200SpecialSymbol.BEL.getCode()
                            || bytes == D200SpecialSymbol.NEW_PROTOCOL_MARK.getCode())) {

                        if (startReceived) {
                            // Each byte becomes one char; a byte from 0x80 to 0xFE sign-extends,
                            // so 0x80 becomes U+FF80.
                            buffer.append((char) bytes);
                        }
                    }
                }
            } catch (IOException e) {
                break;
            }
        }
    }

    /**
     * I/O errors are only printed, so callers get no sign that a write failed.
     */
    public void write(byte[] bytes) {
        try {
            out.write(bytes);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void write(byte code) {
        try {
            out.write(code);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
