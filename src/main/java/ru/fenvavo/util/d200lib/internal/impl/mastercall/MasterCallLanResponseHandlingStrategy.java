/*
 * Handles LAN requests from the device by dispatching on the instruction byte to open, write to,
 * read from or close a TCP connection held in one HostNetworkThread. Each handler builds a 12-byte
 * reply template that echoes the request's command code, part of its message number and its device
 * code, then hands it to the thread, which sends the final reply. OPEN replaces the thread, while
 * WRITE, READ and CLOSE use the current one, so they require an OPEN to have been handled first on
 * the same instance.
 */
package ru.fenvavo.util.d200lib.internal.impl.mastercall;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import ru.fenvavo.util.d200lib.internal.impl.mastercall.enums.MasterCallInstruction;
import ru.fenvavo.util.d200lib.messaging.MessagePreparer;

public class MasterCallLanResponseHandlingStrategy implements MasterCallDeviceResponseHandlingStrategy {

    public static final int PARAMETERS_LENGTH_POSITION = 10;
    public static final int PARAMETERS_LENGTH_LENGTH = 2;

    public static final int PARAMETERS_POSITION = 12;

    /**
     * Within the parameters, OPEN carries the IPv4 address at bytes 14–17 and the port, low byte
     * first, at 18–19.
     */
    private static final int IP_POSITION = 14;
    private static final int IP_LENGTH = 4;
    private static final int PORT_POSITION = 18;
    private static final int PORT_LENGTH = 2;

    private static final int DATA_TO_READ_LENGTH_LENGTH = 2;

    private final MessagePreparer messagePreparer;
    private HostNetworkThread hostNetworkThread;

    public MasterCallLanResponseHandlingStrategy(MessagePreparer messagePreparer) {
        this.messagePreparer = messagePreparer;
    }

    private void closeConnection(byte[] response) {
        // Template layout: byte 0 echoes the command code, bytes 1–2 give body length 5, bytes 3–5
        // copy the message number, byte 6 is 0x80 and overwrites its last byte, and byte 8 echoes
        // the device code; bytes 7 and 9–11 stay zero.
        byte[] callbackResponse = new byte[12];
        callbackResponse[0] = response[0];
        callbackResponse[1] = 5;
        callbackResponse[2] = 0;
        System.arraycopy(response, MESSAGE_NUMBER_POSITION, callbackResponse, MESSAGE_NUMBER_POSITION, 3);
        callbackResponse[6] = (byte) 0b1000_0000;
        callbackResponse[MasterCallResponseRouter.DEVICE_CODE_POSITION] = response[MasterCallResponseRouter.DEVICE_CODE_POSITION];
        hostNetworkThread.setResponseWithoutCode(callbackResponse);
        hostNetworkThread.close();
    }

    private void openConnection(byte[] response) {
        StringBuilder serverIpBuilder = new StringBuilder();

        for (int i = IP_POSITION; i < IP_POSITION + IP_LENGTH; i++) {
            // Masking with 0xff reads each byte as unsigned, so 0xC8 gives 200 rather than -56.
            serverIpBuilder.append(response[i] & 0xff);
            if (i != IP_POSITION + IP_LENGTH - 1) {
                serverIpBuilder.append(".");
            }
        }
        // Little-endian port: bytes 0x50 0x1F give 0x50 + 0x1F * 0x100 = 8016.
        int serverPort = (response[PORT_POSITION] & 0xff) + (response[PORT_POSITION + 1] & 0xff) * 0x100;

        byte[] callbackResponse = new byte[12];
        callbackResponse[0] = response[0];
        callbackResponse[1] = 5;
        callbackResponse[2] = 0;
        System.arraycopy(response, MESSAGE_NUMBER_POSITION, callbackResponse, MESSAGE_NUMBER_POSITION, 3);
        callbackResponse[6] = (byte) 0b1000_0000;
        callbackResponse[MasterCallResponseRouter.DEVICE_CODE_POSITION] = response[MasterCallResponseRouter.DEVICE_CODE_POSITION];

        // A new thread replaces any previous one; the reply to OPEN is sent from that thread once
        // the connect finishes or fails.
        hostNetworkThread = new HostNetworkThread(serverIpBuilder.toString(), serverPort, messagePreparer, callbackResponse);

        hostNetworkThread.start();
    }

    private void readData(byte[] response) {
        byte[] callbackResponse = new byte[12];
        callbackResponse[0] = response[0];
        callbackResponse[1] = 5;
        callbackResponse[2] = 0;
        System.arraycopy(response, MESSAGE_NUMBER_POSITION, callbackResponse, MESSAGE_NUMBER_POSITION, 3);
        callbackResponse[6] = (byte) 0b1000_0000;
        callbackResponse[MasterCallResponseRouter.DEVICE_CODE_POSITION] = response[MasterCallResponseRouter.DEVICE_CODE_POSITION];

        byte[] dataLengthBytes = new byte[DATA_TO_READ_LENGTH_LENGTH];
        System.arraycopy(response, PARAMETERS_POSITION, dataLengthBytes, 0, DATA_TO_READ_LENGTH_LENGTH);

        // Read as unsigned little-endian, so bytes 0x00 0x04 request 1024 and 0xFF 0xFF request
        // 65535 rather than -1.
        int dataToReadLength = ByteBuffer.wrap(dataLengthBytes).order(ByteOrder.LITTLE_ENDIAN).getShort() & 0xffff;

        // The data template must be set before read, which builds its reply from it.
        hostNetworkThread.setResponseWithoutCodeAndData(callbackResponse);
        hostNetworkThread.read(dataToReadLength);
    }

    private void writeData(byte[] response) {
        byte[] callbackResponse = new byte[12];
        callbackResponse[0] = response[0];
        callbackResponse[1] = 5;
        callbackResponse[2] = 0;
        System.arraycopy(response, MESSAGE_NUMBER_POSITION, callbackResponse, MESSAGE_NUMBER_POSITION, 3);
        callbackResponse[6] = (byte) 0b1000_0000;
        callbackResponse[MasterCallResponseRouter.DEVICE_CODE_POSITION] = response[MasterCallResponseRouter.DEVICE_CODE_POSITION];

        byte[] dataLengthBytes = new byte[PARAMETERS_LENGTH_LENGTH];
        System.arraycopy(response, PARAMETERS_LENGTH_POSITION, dataLengthBytes, 0, PARAMETERS_LENGTH_LENGTH);

        int dataToWriteLength = ByteBuffer.wrap(dataLengthBytes).order(ByteOrder.LITTLE_ENDIAN).getShort() & 0xffff;
        // Clamped to the bytes actually present after position 12: a declared 300 in a 212-byte
        // request writes 200 bytes.
        dataToWriteLength = Math.min(dataToWriteLength, Math.max(0, response.length - PARAMETERS_POSITION));
        byte[] dataToWrite = new byte[dataToWriteLength];
        System.arraycopy(response, PARAMETERS_POSITION, dataToWrite, 0, dataToWriteLength);

        hostNetworkThread.setResponseWithoutCodeAndData(callbackResponse);
        hostNetworkThread.write(dataToWrite);
    }

    @Override
    public void handle(byte[] response) {
        // Byte 7 selects the instruction; an instruction constant outside the four cases below
        // gets no reply.
        MasterCallInstruction masterCallInstruction = MasterCallInstruction.getByCode(response[INSTRUCTION_CODE_POSITION]);

        switch (masterCallInstruction) {
            case OPEN:
                openConnection(response);
                break;
            case WRITE:
                writeData(response);
                break;
            case READ:
                readData(response);
                break;
            case CLOSE:
                closeConnection(response);
                break;
        }
    }
}
