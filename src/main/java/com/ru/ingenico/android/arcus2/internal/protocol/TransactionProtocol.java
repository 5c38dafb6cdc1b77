package com.ru.ingenico.android.arcus2.internal.protocol;

import androidx.annotation.NonNull;

import com.alnolix.pclservice.IPclService;
import com.ru.ingenico.android.arcus2.OnConnectionStateListener;
import com.ru.ingenico.android.arcus2.OnTransactionStateListener;
import com.ru.ingenico.android.arcus2.Protocol;
import com.ru.ingenico.android.arcus2.Transaction;
import com.ru.ingenico.android.arcus2.exception.OperationNotSupportedByProtocolException;

/**
 * Base protocol interface for transaction protocols.
 */
public interface TransactionProtocol extends Protocol {

    /**
     * Starts transaction with backend system in current protocol
     * @param  pclService object implementing interface for interaction with backend
     *                    system of the parent application
     * @param transaction object containing transaction data
     * @return indicates if successful transaction start request was obtained or not
     */
    boolean doTransaction(IPclService pclService, @NonNull Transaction transaction)
            throws OperationNotSupportedByProtocolException;

    /**
     * Set callback for transaction status updates
     * @param callback object implementing callback
     */
    void setOnTransactionStateListener(@NonNull OnTransactionStateListener callback);

    /**
     * Unset callback for transaction status updates
     * @param callback object implementing callback
     */
    void removeOnTransactionStateListener(OnTransactionStateListener callback);

    /**
     * Set callback for PCL-protocol connection status (TCP/IP socket, USB, serial port, etc)
     * @param callback object implementing callback
     */
    void setOnProtocolConnectionStateListener(@NonNull OnConnectionStateListener callback);

    /**
     * Unset callback for PCL-protocol connection status (TCP/IP socket, USB, serial port, etc)
     * @param callback object implementing callback
     */
    void removeOnProtocolConnectionStateListener(OnConnectionStateListener callback);

}
