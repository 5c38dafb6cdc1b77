package ibox.pro.sdk.external.hardware.reader;

import ibox.pro.sdk.external.AttachCardContext;
import ibox.pro.sdk.external.PaymentContext;
import ibox.pro.sdk.external.ReversePaymentContext;

/** Ридер в другом приложении (SoftPOS), которое проводит операцию и возвращает ее итог. */
public interface IExternalAppReaderHandler {

    /** Итог операции во внешнем приложении. */
    class Result {
        /**
         * Stays false until set, so an unset result reads as a failure.
         */
        private boolean success;
        private String errorMsg;

        public boolean isSuccess() {
            return success;
        }

        /**
         * The setters return this, so a result can be built in one chain.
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

    /** Итог платежной операции: номер транзакции, который вернуло приложение. */
    class PaymentOperationResult extends Result {
        /**
         * Stays null until the application reports a transaction ID.
         */
        private String resultTranID;

        public String getResultTranID() {
            return resultTranID;
        }

        /**
         * In a chain, call this before setSuccess or setErrorMsg, because those return Result and
         * lose the subtype.
         */
        public PaymentOperationResult setResultTranID(String resultTranID) {
            this.resultTranID = resultTranID;
            return this;
        }
    }

    void setListener(ReaderListener listener);

    void start();

    void stop();

    boolean isConnected();

    ISettings getSettings();

    boolean setSettings(ISettings settings);

    PaymentOperationResult sale(PaymentContext context);

    PaymentOperationResult refund(ReversePaymentContext context);

    /**
     * Named void_ because void is a Java keyword.
     */
    PaymentOperationResult void_(ReversePaymentContext context);

    PaymentOperationResult createLinkedCard(AttachCardContext context);
}
