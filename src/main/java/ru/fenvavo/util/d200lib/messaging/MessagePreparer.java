/*
 * Turns a byte message into one or more framed strings and appends them to a MessageQueue. Each
 * frame holds a frame-number byte, a length byte, the data and a two-byte CRC16; this is
 * Base64-encoded and placed between start and end markers. Messages longer than frameBodyMaxLength
 * (180 by default) are split by prepareFrames into numbered chunks. Shorter messages go out as one
 * frame numbered 0x00.
 */
package ru.fenvavo.util.d200lib.messaging;

import android.util.Base64;
import android.util.Log;

import ru.fenvavo.util.d200lib.enums.D200SpecialSymbol;
import ru.fenvavo.util.d200lib.util.ByteUtils;
import ru.fenvavo.util.d200lib.util.Crc16;
import app.util.StringUtils2;

@SuppressWarnings("WeakerAccess")
public class MessagePreparer {

    static final byte START_OF_SINGLE_FRAME_DATA = 0x00;
    private static final byte[] START_OF_FRAME = {D200SpecialSymbol.STX.getCode(), D200SpecialSymbol.NEW_PROTOCOL_MARK.getCode()};
    private static final byte[] END_OF_FRAME = {D200SpecialSymbol.ETX.getCode()};

    private final MessageQueue<String> messageQueue;
    private int frameBodyMaxLength = 180;

    public MessagePreparer(MessageQueue<String> messageQueue) {
        this.messageQueue = messageQueue;
    }

    /**
     * Continued frames are numbered from 0x80 upward with the high bit set, and the final frame
     * has that bit cleared. For 400 bytes at 180 per frame, frames 0x80 and 0x81 carry 180 bytes
     * each and frame 0x02 carries the last 40. A length that is an exact multiple, such as 360,
     * still produces a final frame with no data.
     */
    String[] prepareFrames(byte[] message) {
        int continuesFramesCount = message.length / frameBodyMaxLength; // Можно разбить на n сообщений целиком
        String[] frames = new String[continuesFramesCount + 1]; // Последнее сообщение добьет остаток байт
        byte frameNumber = Byte.MIN_VALUE;
        for (int i = 0; i < frames.length; i++) {
            if (i < continuesFramesCount) {
                byte[] frameBytes = new byte[frameBodyMaxLength];
                System.arraycopy(message, i * frameBodyMaxLength, frameBytes, 0, frameBodyMaxLength);
                frames[i] = prepareSingleFrame(frameNumber, frameBytes);
                frameNumber++;
            } else {
                byte[] lastFrameBytes = new byte[message.length - i * frameBodyMaxLength];
                System.arraycopy(message, i * frameBodyMaxLength, lastFrameBytes, 0, lastFrameBytes.length);
                // Clears the high bit so that the final frame is marked as last; the running
                // counter is already one past the last continued frame.
                frameNumber = (frameNumber &= 0x7F); // Обнуляем старший бит
                frames[i] = prepareSingleFrame(frameNumber, lastFrameBytes);
            }
        }
        return frames;
    }

    public void prepareMessage(byte[] message) {
        if (message.length > frameBodyMaxLength) {
            messageQueue.addMessages(prepareFrames(message));
        } else {
            messageQueue.addMessage(prepareSingleFrame(START_OF_SINGLE_FRAME_DATA, message));
        }
    }

    String prepareSingleFrame(byte frameNumber, byte[] data) {
        // The length field keeps only the low eight bits of data.length, so a frame body longer
        // than 255 bytes cannot be described exactly.
        byte dataLength = (byte) (data.length & 0xFF);
        byte[] rawFrameComponents = ByteUtils.concat(new byte[]{frameNumber}, new byte[]{dataLength}, data);
        Log.i("D200", "Send hex data: " + StringUtils2.toHex(rawFrameComponents));

        // The CRC covers the frame number, length byte and data, not the markers, and is appended
        // before Base64 encoding.
        byte[] frameComponents = ByteUtils.concat(rawFrameComponents, Crc16.calculateAsBytes(rawFrameComponents));
        // NO_WRAP keeps the encoded text on one line, so no line breaks fall between the markers.
        String encodedMessage = Base64.encodeToString(frameComponents, Base64.NO_WRAP);
        Log.d("D200", "Send hex data: " + StringUtils2.toHex(frameComponents));
        // The marker bytes are turned into text with the platform default charset; the consumer
        // later turns the whole string back into bytes with getBytes().
        return new String(START_OF_FRAME) + encodedMessage + new String(END_OF_FRAME);
    }

    /**
     * Package-private; the new threshold affects only later prepareMessage calls.
     */
    void setFrameBodyMaxLength(int frameBodyMaxLength) {
        this.frameBodyMaxLength = frameBodyMaxLength;
    }
}
