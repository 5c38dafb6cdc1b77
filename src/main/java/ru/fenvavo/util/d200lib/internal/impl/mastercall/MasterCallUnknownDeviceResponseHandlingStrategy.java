/*
 * Answers a message for an unrecognized device with a fixed 12-byte reply through MessagePreparer,
 * so the device still gets a response.
 */
package ru.fenvavo.util.d200lib.internal.impl.mastercall;

import ru.fenvavo.util.d200lib.messaging.MessagePreparer;

public class MasterCallUnknownDeviceResponseHandlingStrategy implements MasterCallDeviceResponseHandlingStrategy {

    private final MessagePreparer messagePreparer;

    public MasterCallUnknownDeviceResponseHandlingStrategy(MessagePreparer messagePreparer) {
        this.messagePreparer = messagePreparer;
    }


    @Override
    public void handle(byte[] response) {
        byte[] callbackResponse = new byte[12];
        // Unlike the LAN replies, byte 0 is always 0xFC. Body length is 5, bytes 3–5 echo the
        // message number, byte 6 is 0x80 and byte 8 echoes the device code.
        callbackResponse[0] = (byte) 0xfc;
        callbackResponse[1] = 5;
        System.arraycopy(response, MESSAGE_NUMBER_POSITION, callbackResponse, MESSAGE_NUMBER_POSITION, 3);
        callbackResponse[6] = (byte) 0b1000_0000;
        callbackResponse[MasterCallResponseRouter.DEVICE_CODE_POSITION] = response[MasterCallResponseRouter.DEVICE_CODE_POSITION];

        messagePreparer.prepareMessage(callbackResponse);
    }
}
