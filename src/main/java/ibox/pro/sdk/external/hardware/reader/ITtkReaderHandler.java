/*
 * Declares a handler for a terminal that runs sale, refund, void and settlement itself and returns
 * each outcome from the call as a Result. Events go to the ReaderListener given to setListener,
 * and the handler's settings are read and replaced through ISettings. sale, refund and void_ take
 * no parameters, so the transaction data they use can only come from state set before the call,
 * such as by setTransactionData.
 */
package ibox.pro.sdk.external.hardware.reader;

import java.math.BigDecimal;

/** Терминал ТТК, проводящий оплату, возврат, отмену и сверку сам. */
public interface ITtkReaderHandler {

    /** Итог операции на терминале. */
    class Result {
        /**
         * Both fields keep Java defaults until set: false and null.
         */
        private boolean success;
        private String errorMsg;

        public boolean isSuccess() {
            return success;
        }

        /**
         * The setters return this so calls can chain, but setSuccess and setErrorMsg return
         * Result; on a PaymentOperationResult, call setRrn first in a chain to keep the subtype.
         */
        public Result setSuccess(boolean success) {
            this.success = success;
            return this;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        public Result setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
            return this;
        }
    }

    /** Итог платежной операции на терминале: с RRN операции. */
    class PaymentOperationResult extends Result {
        private String rrn;

        public String getRrn() {
            return rrn;
        }

        public PaymentOperationResult setRrn(String rrn) {
            this.rrn = rrn;
            return this;
        }
    }

    void setListener(ReaderListener listener);

    void start();

    void stop();

    boolean isConnected();

    ISettings getSettings();

    boolean setSettings(ISettings settings);

    /**
     * Stores the posID, ern, rrn, amount, currency and description of the next operation; an
     * implementation must keep them for the parameterless sale, refund and void_.
     */
    void setTransactionData(String posID, int ern, String rrn, BigDecimal amount, String currencyCode, String description);

    PaymentOperationResult sale();

    PaymentOperationResult refund();

    PaymentOperationResult void_();

    /**
     * Unlike the payment operations, settlement takes its posID directly and returns a plain
     * Result with no RRN.
     */
    Result settlement(String posID);
}
