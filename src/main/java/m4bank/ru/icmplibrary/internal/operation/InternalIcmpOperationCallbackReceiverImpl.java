/*
 * Implements every operation outcome in two steps: it first ends the running operation through the
 * additional service receiver, then forwards the same result to the library's user. Each of the
 * six methods keeps this order.
 */
package m4bank.ru.icmplibrary.internal.operation;

import m4bank.ru.icmplibrary.ExternalIcmpCallbackReceiver;
import m4bank.ru.icmplibrary.dto.InformationResultData;
import m4bank.ru.icmplibrary.dto.MerchantIdResultData;
import m4bank.ru.icmplibrary.dto.TransactionResultData;
import m4bank.ru.icmplibrary.internal.InternalAdditionalServiceCallbackReceiver;

/**
 * Releases the operation mark, then tells the library's user how the operation ended.
 */
public class InternalIcmpOperationCallbackReceiverImpl implements InternalIcmpOperationCallbackReceiver {

    private final ExternalIcmpCallbackReceiver externalIcmpCallbackReceiver;
    /**
     * Supplies stopExecuting; it is shared with the code that started the operation.
     */
    private final InternalAdditionalServiceCallbackReceiver additionalServiceCallbackReceiver;

    public InternalIcmpOperationCallbackReceiverImpl(ExternalIcmpCallbackReceiver externalIcmpCallbackReceiver,
                                                     InternalAdditionalServiceCallbackReceiver additionalServiceCallbackReceiver) {
        this.externalIcmpCallbackReceiver = externalIcmpCallbackReceiver;
        this.additionalServiceCallbackReceiver = additionalServiceCallbackReceiver;
    }

    @Override
    public void onTransactionCompleted(TransactionResultData transactionResultData) {
        // Ending the operation before notifying the user lets a new operation started inside the
        // user's callback find the terminal free, instead of being refused while the mark is still
        // held.
        additionalServiceCallbackReceiver.stopExecuting();
        externalIcmpCallbackReceiver.onTransactionCompleted(transactionResultData);
    }

    @Override
    public void onTransactionDecline(TransactionResultData transactionResultData) {
        additionalServiceCallbackReceiver.stopExecuting();
        externalIcmpCallbackReceiver.onTransactionDecline(transactionResultData);
    }

    @Override
    public void onDeviceInformationReceived(InformationResultData informationResultData) {
        additionalServiceCallbackReceiver.stopExecuting();
        // Device information has no decline variant; failure comes through
        // onDeviceInformationError with no data.
        externalIcmpCallbackReceiver.onDeviceInformationReceived(informationResultData);
    }

    @Override
    public void onDeviceInformationError() {
        additionalServiceCallbackReceiver.stopExecuting();
        externalIcmpCallbackReceiver.onDeviceInformationError();
    }

    @Override
    public void onMerchantIdGroupCompleted(MerchantIdResultData merchantIdResultData) {
        additionalServiceCallbackReceiver.stopExecuting();
        externalIcmpCallbackReceiver.onMerchantIdGroupCompleted(merchantIdResultData);
    }

    @Override
    public void onMerchantIdGroupError() {
        additionalServiceCallbackReceiver.stopExecuting();
        externalIcmpCallbackReceiver.onMerchantIdGroupError();
    }
}
