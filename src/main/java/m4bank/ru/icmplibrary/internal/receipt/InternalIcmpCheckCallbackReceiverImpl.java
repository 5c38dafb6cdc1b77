/*
 * Stops the receipt collection that OperationManagerImpl starts for each transaction. It takes the
 * manager's shared PclServiceReceiptCallbacks instance off whichever PCL service is currently
 * bound, and does nothing when none is.
 */
package m4bank.ru.icmplibrary.internal.receipt;

import com.alnolix.pclservice.PclService;

import m4bank.ru.icmplibrary.internal.InternalAdditionalServiceCallbackReceiver;
import m4bank.ru.icmplibrary.operation.OperationManagerImpl;

/**
 * Takes the operation manager's receipt callbacks off the bound PCL service.
 */
public class InternalIcmpCheckCallbackReceiverImpl implements InternalIcmpCheckCallbackReceiver {

    private final OperationManagerImpl operationManager;
    private final InternalAdditionalServiceCallbackReceiver additionalServiceCallbackReceiver;

    public InternalIcmpCheckCallbackReceiverImpl(OperationManagerImpl operationManager,
                                                 InternalAdditionalServiceCallbackReceiver additionalServiceCallbackReceiver) {
        this.operationManager = operationManager;
        this.additionalServiceCallbackReceiver = additionalServiceCallbackReceiver;
    }

    @Override
    public void stopServiceCheck() {
        PclService pclService = additionalServiceCallbackReceiver.getPclService();
        // getPclService returns null before binding or after release; there is then nothing to
        // unregister.
        if (pclService != null) {
            // Unregisters the very instance makeTransaction registered, since
            // getPclServiceReceiptCallbacks returns one final field.
            pclService.unregisterCallback(operationManager.getPclServiceReceiptCallbacks());
        }
    }
}
