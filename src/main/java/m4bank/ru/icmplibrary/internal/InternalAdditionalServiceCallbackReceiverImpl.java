/*
 * Holds the PclService handed in through initPclService and an Invoker created at construction;
 * stopExecuting tells that Invoker execution has completed. getPclService returns null until
 * initPclService has been called.
 */
package m4bank.ru.icmplibrary.internal;

import com.alnolix.pclservice.PclService;

import m4bank.ru.icmplibrary.Invoker;

public class InternalAdditionalServiceCallbackReceiverImpl implements InternalAdditionalServiceCallbackReceiver {
    private PclService mPclService;
    private Invoker invoker;

    public InternalAdditionalServiceCallbackReceiverImpl() {
        invoker = new Invoker();
    }

    public Invoker getInvoker() {
        return invoker;
    }

    @Override
    public PclService getPclService() {
        return mPclService;
    }

    @Override
    public void initPclService(PclService pclService) {
        this.mPclService = pclService;
    }

    @Override
    public void stopExecuting() {
        invoker.executionCompleted();
    }
}
