/*
 * Mutable result of receiving one frame: the payload to pass on, the control byte to answer the
 * sender with, whether the frame closes a message, and whether it was accepted.
 */
package ru.fenvavo.util.d200lib.internal;

public class FrameReceivingResult {
    /**
     * Stays null unless set, and the boolean fields stay false until set.
     */
    private byte[] dataToProcess;
    private byte dataToSendBack;
    private boolean lastFrameInMessage;
    private boolean successful;

    public byte[] getDataToProcess() {
        return dataToProcess;
    }

    public byte getDataToSendBack() {
        return dataToSendBack;
    }

    public boolean isLastFrameInMessage() {
        return lastFrameInMessage;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public void setDataToProcess(byte[] dataToProcess) {
        this.dataToProcess = dataToProcess;
    }

    public void setDataToSendBack(byte dataToSendBack) {
        this.dataToSendBack = dataToSendBack;
    }

    public void setLastFrameInMessage(boolean lastFrameInMessage) {
        this.lastFrameInMessage = lastFrameInMessage;
    }

    public void setSuccessful(boolean successful) {
        this.successful = successful;
    }
}
