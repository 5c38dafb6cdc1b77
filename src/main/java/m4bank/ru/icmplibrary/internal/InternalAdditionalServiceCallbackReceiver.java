package m4bank.ru.icmplibrary.internal;

import m4bank.ru.icmplibrary.internal.connection.InternalPclServiceCallbackReceiver;

/**
 * The bound PCL service and the end of the running operation.
 */
public interface InternalAdditionalServiceCallbackReceiver extends InternalPclServiceCallbackReceiver {

    /**
     * Marks the running operation as finished.
     */
    void stopExecuting();
}
