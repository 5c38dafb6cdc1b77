/*
 * Reassembles frame payloads into whole messages and routes them. Payloads of intermediate frames
 * collect in a growing ByteBuffer. When the final frame arrives, the buffer is drained into one
 * array and cleared. The message goes to the mastercall router if its first byte is the MASTERCALL
 * code, and to the command router otherwise. A lone NAK byte asks the consumer to resend its last
 * message.
 */
package ru.fenvavo.util.d200lib.internal.impl;

import android.util.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import ru.fenvavo.util.d200lib.enums.CommandType;
import ru.fenvavo.util.d200lib.enums.D200SpecialSymbol;
import ru.fenvavo.util.d200lib.internal.D200MessageHandler;
import ru.fenvavo.util.d200lib.internal.ReceiptHolder;
import ru.fenvavo.util.d200lib.internal.ResponseRouter;
import ru.fenvavo.util.d200lib.internal.impl.mastercall.MasterCallResponseRouter;
import ru.fenvavo.util.d200lib.messaging.MessageConsumer;
import ru.fenvavo.util.d200lib.messaging.MessagePreparer;
import app.util.StringUtils2;

public class D200MessageHandlerImpl implements D200MessageHandler {
    private final MessageConsumer messageConsumer;
    private final ResponseRouter masterCallResponseRouter;
    private final ResponseRouter commandResponseRouter;
    /**
     * Null between messages. It is created on the first intermediate frame and reset after each
     * complete message, so one message's bytes never leak into the next.
     */
    private ByteBuffer bufferedData;

    public D200MessageHandlerImpl(MessagePreparer messagePreparer, MessageConsumer messageConsumer,
            CommandResponseRouter commandResponseRouter,
            ReceiptHolder receiptHolder) {
        this.messageConsumer = messageConsumer;
        this.masterCallResponseRouter = new MasterCallResponseRouter(messagePreparer, receiptHolder);
        this.commandResponseRouter = commandResponseRouter;
    }

    @Override
    public void handle(byte data) {
        // Control bytes other than NAK are ignored here.
        if (data == D200SpecialSymbol.NAK.getCode()) {
            messageConsumer.repeatLastMessageSending();
        }
    }

    @Override
    public void handle(byte[] data, boolean lastFrameInMessage) {
        // Logging failures are caught so they cannot stop the frame from being handled.
        try {
            Log.i("D200", "Decoded hex result: " + StringUtils2.toHex(data));
        } catch (Exception e) {
            e.printStackTrace();
        }
        byte[] resultData = data;
        byte requestCode;

        if (!lastFrameInMessage) {
            appendToBuffer(data);
        } else {
            if (bufferedData != null) {
                appendToBuffer(resultData);
                // The absolute get(0) reads the first byte of the whole message whatever the
                // current position.
                requestCode = bufferedData.get(0);
                int resultDataLength = bufferedData.position();
                resultData = new byte[resultDataLength];

                ((Buffer) bufferedData).flip();
                bufferedData.get(resultData, 0, resultDataLength);

                bufferedData = null;
            } else {
                // Single-frame message: the payload is routed as is.
                requestCode = data[0];
            }

            if (requestCode == CommandType.MASTERCALL.getCode()) {
                masterCallResponseRouter.handle(resultData);
            } else {
                commandResponseRouter.handle(resultData);
            }
        }
    }

    private void appendToBuffer(byte[] data) {
        if (bufferedData == null) {
            // Starts at 1600 bytes, or at the first payload's size if that is larger.
            bufferedData = ByteBuffer.allocate(Math.max(1600, data.length));
        } else if (bufferedData.remaining() < data.length) {
            // Example: at capacity 1600 with 1500 used, a 200-byte payload finds only 100 bytes
            // free, so the new buffer holds max(3200, 1700) = 3200 bytes. Flipping first makes put
            // copy exactly the 1500 bytes written.
            ByteBuffer enlarged = ByteBuffer.allocate(
                    Math.max(bufferedData.capacity() * 2, bufferedData.position() + data.length));
            ((Buffer) bufferedData).flip();
            enlarged.put(bufferedData);
            bufferedData = enlarged;
        }
        bufferedData.put(data, 0, data.length);
    }
}
