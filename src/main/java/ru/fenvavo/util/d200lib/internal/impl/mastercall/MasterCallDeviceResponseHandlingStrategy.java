/*
 * Shared header offsets for master-call messages, plus the single handle method that each
 * per-device strategy implements.
 */
package ru.fenvavo.util.d200lib.internal.impl.mastercall;

public interface MasterCallDeviceResponseHandlingStrategy {

    int COMMAND_CODE_POSITION = 0;
    int BODY_LENGTH_POSITION = 1;
    int BODY_LENGTH_LENGTH = 2;
    int MESSAGE_NUMBER_POSITION = 3;
    int MESSAGE_NUMBER_LENGTH = 4;
    int INSTRUCTION_CODE_POSITION = 7;

    void handle(byte[] response);

}
