package ru.fenvavo.util.d200lib;

import ru.fenvavo.util.d200lib.dto.DeviceInformationData;
import ru.fenvavo.util.d200lib.dto.TransactionResultData;

/**
 * What the D200 library tells its user: the connection's course and the results of commands.
 */
public interface ExternalD200CallbackReceiver {

    void onConnected();

    void onConnectionError(String message);

    void onConnectionProcessInterrupted();

    void onDisconnected();

    /**
     * ReaderInfoD200 reads the reader version from this data's device information text.
     */
    void onDeviceInformationReceived(DeviceInformationData deviceInformationData);

    void onTransactionCompleted(TransactionResultData transactionResultData);
}
