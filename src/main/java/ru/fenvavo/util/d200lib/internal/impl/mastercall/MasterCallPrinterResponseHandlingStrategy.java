/*
 * Handles printer messages from a MasterCall terminal by gathering the receipt lines carried by
 * WRITE instructions into a buffer and handing the finished text to the receipt holder on CLOSE.
 * Each OPEN, WRITE and CLOSE is answered with a fixed 12-byte reply built from the request and
 * sent through the message preparer. The buffer lives across calls, so one receipt spans every
 * WRITE between two CLOSE messages.
 */
package ru.fenvavo.util.d200lib.internal.impl.mastercall;

import android.annotation.TargetApi;
import android.os.Build;

import java.nio.charset.Charset;

import ru.fenvavo.util.d200lib.internal.ReceiptHolder;
import ru.fenvavo.util.d200lib.internal.impl.mastercall.enums.MasterCallInstruction;
import ru.fenvavo.util.d200lib.messaging.MessagePreparer;
import ru.fenvavo.util.d200lib.util.ArrayUtils;

public class MasterCallPrinterResponseHandlingStrategy implements MasterCallDeviceResponseHandlingStrategy {

    /**
     * Receipt text starts at this byte index, and everything from here to the end of the message
     * is taken as one line.
     */
    private static final int RECEIPT_DATA_POSITION = 13;

    private final MessagePreparer messagePreparer;
    private final ReceiptHolder receiptHolder;
    /**
     * Not final because each CLOSE swaps in a fresh buffer.
     */
    private StringBuilder terminalReceipt;

    private static final String WIN1251 = "windows-1251";

    public MasterCallPrinterResponseHandlingStrategy(MessagePreparer messagePreparer, ReceiptHolder receiptHolder) {
        this.messagePreparer = messagePreparer;
        this.receiptHolder = receiptHolder;
        terminalReceipt = new StringBuilder();
    }

    private void closeConnection(byte[] response) {
        receiptHolder.setReceipt(terminalReceipt.toString());
        // Resetting after publishing keeps this receipt's lines out of the next one.
        terminalReceipt = new StringBuilder();

        returnStubbedAnswer(response);
    }

    private void returnStubbedAnswer(byte[] response) {
        // Apart from the bytes copied or set below, the reply stays zero-filled.
        byte[] callbackResponse = new byte[12];

        callbackResponse[0] = response[0];
        callbackResponse[1] = 5;
        System.arraycopy(response, MESSAGE_NUMBER_POSITION, callbackResponse, MESSAGE_NUMBER_POSITION, 3);
        callbackResponse[6] = (byte) 0b1000_0000;
        callbackResponse[MasterCallResponseRouter.DEVICE_CODE_POSITION] = response[MasterCallResponseRouter.DEVICE_CODE_POSITION];

        messagePreparer.prepareMessage(callbackResponse);
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private void writeData(byte[] response) {
        // Bytes are converted from CP866 to Windows-1251 and then decoded with that charset before
        // the surrounding whitespace is trimmed.
        String line = new String(ArrayUtils.fromCp866ToWin1251(ArrayUtils.copyOfRange(response, RECEIPT_DATA_POSITION, response.length)), Charset.forName(WIN1251)).trim();
        terminalReceipt.append(line).append("\n");

        returnStubbedAnswer(response);
    }

    @Override
    public void handle(byte[] response) {
        MasterCallInstruction masterCallInstruction = MasterCallInstruction.getByCode(response[INSTRUCTION_CODE_POSITION]);

        // Instructions other than these three get no reply.
        switch (masterCallInstruction) {
            case OPEN:
                returnStubbedAnswer(response);
                break;
            case WRITE:
                writeData(response);
                break;
            case CLOSE:
                closeConnection(response);
                break;
        }
    }
}
