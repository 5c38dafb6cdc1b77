package ru.fenvavo.util.d200lib.messaging;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.fenvavo.util.d200lib.WorkingThread;
import ru.fenvavo.util.d200lib.internal.D200MessageHandler;
import ru.fenvavo.util.d200lib.internal.ReceiptHolder;
import ru.fenvavo.util.d200lib.internal.impl.mastercall.MasterCallResponseRouter;
import ru.fenvavo.util.d200lib.messaging.impl.MessageQueueImpl;
import ru.fenvavo.util.d200lib.util.ByteUtils;

/** D200 frames as the library sends them and as it reads them back: a long message in several frames, a damaged frame refused, and the answer to a terminal's master call. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class D200FramingTest {

    @Test
    public void longMessageInFramesAndDamagedFrame() {
        byte[] message = new byte[400];
        for (int i = 0; i < message.length; i++) {
            message[i] = (byte) i;
        }
        MessagePreparer preparer = new MessagePreparer(new MessageQueueImpl());
        StringBuilder stream = new StringBuilder(String.join("", preparer.prepareFrames(message)));
        String damaged = preparer.prepareSingleFrame((byte) 0, new byte[]{10, 20, 30, 40, 50, 60});
        stream.append(damaged, 0, 5).append(damaged.charAt(5) == 'A' ? 'B' : 'A').append(damaged.substring(6));

        // the terminal's side of the link: the frames above, then the link closes
        ByteArrayInputStream in = new ByteArrayInputStream(stream.toString().getBytes(StandardCharsets.ISO_8859_1)) {
            @Override
            public synchronized int read() {
                int b = super.read();
                if (b < 0) throw new IllegalStateException("closed");
                return b;
            }
        };
        ByteArrayOutputStream answers = new ByteArrayOutputStream();
        final byte[][] received = {new byte[0]};
        D200MessageHandler handler = new D200MessageHandler() {
            public void handle(byte data) { }
            public void handle(byte[] bytes, boolean lastFrameInMessage) { received[0] = ByteUtils.concat(received[0], bytes); }
        };
        try {
            new WorkingThread(in, answers, handler).run();
        } catch (IllegalStateException closed) {
            // end of the stream
        }

        assertArrayEquals(new byte[]{0x06, 0x07, 0x04, 0x15}, answers.toByteArray()); // ACK, BEL, EOT, NAK
        assertArrayEquals(message, received[0]);
    }

    @Test(timeout = 10000)
    public void undecodableFrameIsRefusedAndReadingGoesOn() {
        byte[] message = {10, 20, 30, 40, 50, 60};
        // a frame whose text is not Base64 ("A" alone), then a good frame; then the link closes
        String stream = "\u0002#A\u0003" + new MessagePreparer(new MessageQueueImpl()).prepareSingleFrame((byte) 0, message);
        ByteArrayOutputStream answers = new ByteArrayOutputStream();
        final byte[][] received = {new byte[0]};
        D200MessageHandler handler = new D200MessageHandler() {
            public void handle(byte data) { }
            public void handle(byte[] bytes, boolean lastFrameInMessage) { received[0] = ByteUtils.concat(received[0], bytes); }
        };
        new WorkingThread(new ByteArrayInputStream(stream.getBytes(StandardCharsets.ISO_8859_1)), answers, handler).run();

        assertArrayEquals(new byte[]{0x15, 0x04}, answers.toByteArray()); // NAK, EOT
        assertArrayEquals(message, received[0]);
    }

    @Test
    public void printerMasterCallIsAnsweredWithItsCommandCode() {
        MessageQueueImpl queue = new MessageQueueImpl();
        MessagePreparer preparer = new MessagePreparer(queue);
        // master call 0xA0, message 1 2 3, instruction OPEN for device PRINTER
        byte[] open = {(byte) 0xA0, 5, 0, 1, 2, 3, 0, 0x01, 0x03, 0, 0, 0};
        new MasterCallResponseRouter(preparer, new ReceiptHolder()).handle(open);

        byte[] answer = {(byte) 0xA0, 5, 0, 1, 2, 3, (byte) 0x80, 0, 0x03, 0, 0, 0};
        assertEquals(preparer.prepareSingleFrame((byte) 0, answer), queue.getNextMessage());
    }
}
