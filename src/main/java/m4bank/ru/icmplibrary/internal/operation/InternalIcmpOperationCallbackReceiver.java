/*
 * Declares six outcomes of an operation the terminal ran, as success and failure pairs. These
 * cover transactions, device information and the merchant id group, and mirror the operation half
 * of ExternalIcmpCallbackReceiver.
 */
package m4bank.ru.icmplibrary.internal.operation;

import m4bank.ru.icmplibrary.dto.InformationResultData;
import m4bank.ru.icmplibrary.dto.MerchantIdResultData;
import m4bank.ru.icmplibrary.dto.TransactionResultData;

/**
 * The end of an operation the terminal ran.
 */
public interface InternalIcmpOperationCallbackReceiver {

    /**
     * A completed and a declined transaction both carry TransactionResultData, so a decline still
     * reports the terminal's answer.
     */
    void onTransactionCompleted(TransactionResultData transactionResultData);

    void onTransactionDecline(TransactionResultData transactionResultData);

    void onDeviceInformationReceived(InformationResultData informationResultData);

    void onDeviceInformationError();

    void onMerchantIdGroupCompleted(MerchantIdResultData merchantIdResultData);

    void onMerchantIdGroupError();
}
