/*
 * Validates and unwraps incoming frames laid out as number, length, payload and a two-byte CRC
 * over the preceding bytes. receiveFrame checks the size, then the sequence number through
 * validateFrameNumber, then the length byte and CRC. Only after all of these pass does it return
 * the payload and advance lastFrameNumber, the only state kept between calls. Intermediate frames
 * carry numbers with the high bit set, counting up from 0x80, and a closing frame carries the next
 * count with that bit cleared. A failure at any stage makes the reply byte NAK.
 */
package ru.fenvavo.util.d200lib.internal.impl;

import java.util.Arrays;

import ru.fenvavo.util.d200lib.enums.D200SpecialSymbol;
import ru.fenvavo.util.d200lib.internal.D200FrameReceiver;
import ru.fenvavo.util.d200lib.internal.FrameReceivingResult;
import ru.fenvavo.util.d200lib.util.Crc16;

public class D200FrameReceiverImpl implements D200FrameReceiver {

    /**
     * 0x7F is the idle state: the next expected intermediate frame is (byte) 0x80, and a lone
     * frame 0 is accepted as a whole message.
     */
    private volatile byte lastFrameNumber = (byte) 0x7F;

    @Override
    public FrameReceivingResult receiveFrame(byte[] frame) {
        byte[] receivedFrameBody;
        byte[] receivedFrameCrc;
        FrameReceivingResult frameReceivingResult = new FrameReceivingResult();

        // Frame layout: frame number, body length, body, 2-byte CRC
        if (frame == null || frame.length < 4) {
            // Four bytes is the least that holds number, length and CRC with an empty payload, so
            // shorter input is refused before any index is read.
            frameReceivingResult.setSuccessful(false);
            frameReceivingResult.setDataToSendBack(D200SpecialSymbol.NAK.getCode());
            return frameReceivingResult;
        }

        byte currentFrameNumber = frame[0];
        FrameNumberValidationResult frameNumberValidationResult = validateFrameNumber(currentFrameNumber);

        // The validation verdict and reply byte are copied first, and later checks can only
        // downgrade them to failure and NAK. lastFrameInMessage keeps the validation value either
        // way.
        frameReceivingResult.setSuccessful(frameNumberValidationResult.isSuccessful());
        frameReceivingResult.setDataToSendBack(frameNumberValidationResult.getDataToSendBack());
        frameReceivingResult.setLastFrameInMessage(frameNumberValidationResult.isLastFrameInMessage());

        if (frameNumberValidationResult.isSuccessful()) {
            byte expectedFrameLength = frame[1];

            // Everything except the trailing CRC
            receivedFrameBody = new byte[frame.length - 2];
            System.arraycopy(frame, 0, receivedFrameBody, 0, frame.length - 2);

            // The length byte is read unsigned, so 0xFF means 255, and it must equal the payload
            // size. Example: a 7-byte frame 80 03 a b c c1 c2 gives a 5-byte body, and 3 + 2 = 5
            // passes.
            if (checkFrameBodyLength(expectedFrameLength & 0xff, receivedFrameBody)) {
                receivedFrameCrc = new byte[2];
                System.arraycopy(frame, frame.length - 2,
                        receivedFrameCrc, 0, 2);

                // The CRC covers the number and length bytes as well as the payload.
                if (checkCrc16(receivedFrameBody, receivedFrameCrc)) {
                    // State moves only after a fully valid frame, so a frame rejected for length
                    // or CRC can be resent with the same number. A closing frame, with a
                    // non-negative number, returns the receiver to idle.
                    if (currentFrameNumber >= 0) {
                        lastFrameNumber = (byte) 0x7F;
                    } else {
                        lastFrameNumber = currentFrameNumber;
                    }

                    // Drops the number and length bytes from the body; frame.length - 4 equals the
                    // payload size checked above.
                    byte[] resultData = new byte[frame.length - 4];
                    System.arraycopy(receivedFrameBody, 2, resultData, 0,
                            resultData.length);

                    frameReceivingResult.setDataToProcess(resultData);
                } else {
                    frameReceivingResult.setSuccessful(false);
                    frameReceivingResult.setDataToSendBack(D200SpecialSymbol.NAK.getCode());
                }
            } else {
                frameReceivingResult.setSuccessful(false);
                frameReceivingResult.setDataToSendBack(D200SpecialSymbol.NAK.getCode());
            }
        }

        return frameReceivingResult;
    }

    FrameNumberValidationResult validateFrameNumber(byte frameNumber) {
        // Defaults to rejection with NAK, and the last-frame flag follows the sign of the number
        // even when the frame is rejected.
        FrameNumberValidationResult frameReceivingResult = new FrameNumberValidationResult(false,
                D200SpecialSymbol.NAK.getCode(), frameNumber >= 0);

        // Byte arithmetic wraps, so from idle 0x7F + 1 gives 0x80. Even numbers are answered with
        // ACK and odd ones with BEL: 0x80 (-128) gets ACK and 0x81 (-127) gets BEL.
        if (frameNumber == (byte) (lastFrameNumber + 1)) {
            frameReceivingResult.setSuccessful(true);
            frameReceivingResult.setLastFrameInMessage(false);
            D200SpecialSymbol resultSymbol = (frameNumber % 2) == 0 ? D200SpecialSymbol.ACK :
                    D200SpecialSymbol.BEL;
            frameReceivingResult.setDataToSendBack(resultSymbol.getCode());
        } else if (frameNumber == 0 && lastFrameNumber == (byte) 0x7F) {
            frameReceivingResult.setSuccessful(true);
            frameReceivingResult.setLastFrameInMessage(true);
            frameReceivingResult.setDataToSendBack(D200SpecialSymbol.EOT.getCode());
        } else {
            // A closing frame is the next count with the high bit stripped. After 0x81, (0x01 + 1)
            // = 2 is accepted and answered with EOT.
            if ((byte) ((lastFrameNumber & 0x7F) + 1) == frameNumber) {
                frameReceivingResult.setSuccessful(true);
                frameReceivingResult.setLastFrameInMessage(true);
                frameReceivingResult.setDataToSendBack(D200SpecialSymbol.EOT.getCode());
            }
        }

        return frameReceivingResult;
    }

    boolean checkCrc16(byte[] frameBody, byte[] crc) {
        byte[] calculatedCrc = Crc16.calculateAsBytes(frameBody);
        return Arrays.equals(crc, calculatedCrc);
    }

    boolean checkFrameBodyLength(int expectedFrameLength, byte[] frameBody) {
        // The body still includes the number and length bytes, hence the + 2.
        return (frameBody.length == (expectedFrameLength + 2));
    }

    byte getLastFrameNumber() {
        return lastFrameNumber;
    }

    void setLastFrameNumber(byte lastFrameNumber) {
        this.lastFrameNumber = lastFrameNumber;
    }
}
