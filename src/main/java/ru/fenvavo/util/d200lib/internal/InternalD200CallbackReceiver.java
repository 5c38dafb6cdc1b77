/*
 * Internal sink for parsed device results, one method per result kind, plus a setter for the
 * external receiver that the shown implementation forwards to.
 */
package ru.fenvavo.util.d200lib.internal;

import ru.fenvavo.util.d200lib.ExternalD200CallbackReceiver;
import ru.fenvavo.util.d200lib.dto.DeviceInformationData;
import ru.fenvavo.util.d200lib.dto.TransactionResultData;

public interface InternalD200CallbackReceiver {
    void onDeviceInformationReceived(DeviceInformationData deviceInformationData);
    void onTransactionCompleted(TransactionResultData transactionResultData);
    void setExternalCallbackReceiver(ExternalD200CallbackReceiver externalD200CallbackReceiver);
}
