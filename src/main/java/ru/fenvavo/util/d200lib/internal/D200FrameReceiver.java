/*
 * Defines the contract for turning one raw received frame into a FrameReceivingResult. It also
 * holds FrameNumberValidationResult, a mutable record of a frame-number check: whether it passed,
 * the control byte to answer with, and whether the frame ends a message.
 */
package ru.fenvavo.util.d200lib.internal;

public interface D200FrameReceiver {
    FrameReceivingResult receiveFrame(byte[] frame);

    /**
     * Because it is declared inside an interface, this class is implicitly public and static. It
     * can be built without any receiver instance, and its setters let a default verdict be
     * refined.
     */
    public class FrameNumberValidationResult{
        private boolean successful;
        private byte dataToSendBack;
        private boolean lastFrameInMessage;

        public FrameNumberValidationResult(boolean successful, byte dataToSendBack, boolean lastFrameInMessage){
            this.successful = successful;
            this.dataToSendBack = dataToSendBack;
            this.lastFrameInMessage = lastFrameInMessage;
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
}
