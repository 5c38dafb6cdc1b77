/*
 * Passes internal response results on to the external receiver supplied by the library user. Each
 * callback first reports to the Invoker that the current command has finished, then forwards the
 * data unchanged. The external receiver can be replaced at any time through the setter.
 */
package ru.fenvavo.util.d200lib.internal.impl;

import ru.fenvavo.util.d200lib.ExternalD200CallbackReceiver;
import ru.fenvavo.util.d200lib.command.Invoker;
import ru.fenvavo.util.d200lib.dto.DeviceInformationData;
import ru.fenvavo.util.d200lib.dto.TransactionResultData;
import ru.fenvavo.util.d200lib.internal.InternalD200CallbackReceiver;

public class InternalD200CallbackReceiverImpl implements InternalD200CallbackReceiver {
    private ExternalD200CallbackReceiver externalD200CallbackReceiver;
    private final Invoker invoker;

    public InternalD200CallbackReceiverImpl(Invoker invoker, ExternalD200CallbackReceiver externalD200CallbackReceiver) {
        this.invoker = invoker;
        this.externalD200CallbackReceiver = externalD200CallbackReceiver;
    }

    @Override
    public void onDeviceInformationReceived(DeviceInformationData deviceInformationData) {
        // The invoker is notified before the external callback runs, so completion is recorded
        // even if the external code throws.
        completeExecution();
        externalD200CallbackReceiver.onDeviceInformationReceived(deviceInformationData);
    }

    @Override
    public void onTransactionCompleted(TransactionResultData transactionResultData) {
        completeExecution();
        externalD200CallbackReceiver.onTransactionCompleted(transactionResultData);
    }

    private void completeExecution() {
        invoker.executionCompleted();
    }

    @Override
    public void setExternalCallbackReceiver(ExternalD200CallbackReceiver externalD200CallbackReceiver) {
        this.externalD200CallbackReceiver = externalD200CallbackReceiver;
    }
}
