package m4bank.ru.icmplibrary;

import java.util.List;

import m4bank.ru.icmplibrary.dto.InformationResultData;
import m4bank.ru.icmplibrary.dto.MerchantIdResultData;
import m4bank.ru.icmplibrary.dto.TransactionResultData;

/**
 * What the ICMP library tells its user: the course of the connection to the terminal and the
 * results of the operations it was asked for.
 */
public interface ExternalIcmpCallbackReceiver {

    void onConnected();

    void onConnectionError(String error);

    /** The paired terminals, as "address - name". */
    void onDeviceList(List<String> devices);

    void onDisconnected();

    void onTransactionCompleted(TransactionResultData transactionResultData);

    /**
     * A declined operation still carries its result data.
     */
    void onTransactionDecline(TransactionResultData transactionResultData);

    void onDeviceInformationReceived(InformationResultData informationResultData);

    /**
     * Carries no details, unlike onConnectionError.
     */
    void onDeviceInformationError();

    void onMerchantIdGroupCompleted(MerchantIdResultData merchantIdResultData);

    /**
     * Carries no details about the failure.
     */
    void onMerchantIdGroupError();
}
