/*
 * Turns each public operation into a fresh command task, wires it to the shared operation callback
 * receiver, the given PCL service and the shared receipt collector, and runs it. Only
 * makeTransaction carries input data and touches the receipt collector beforehand. getInformation
 * and getMerchantIdGroup pass null data. InternalIcmpCheckCallbackReceiverImpl later unregisters
 * the collector using getPclServiceReceiptCallbacks.
 */
package m4bank.ru.icmplibrary.operation;

import com.alnolix.pclservice.PclService;

import m4bank.ru.icmplibrary.dto.TransactionInputData;
import m4bank.ru.icmplibrary.internal.operation.InternalIcmpOperationCallbackReceiver;
import m4bank.ru.icmplibrary.operation.strategy.CommandTask;
import m4bank.ru.icmplibrary.operation.strategy.DoTransactionExTask;
import m4bank.ru.icmplibrary.operation.strategy.GetMerchantIdGroupExTask;
import m4bank.ru.icmplibrary.operation.strategy.GetTerminalInfoTask;
import m4bank.ru.icmplibrary.service.PclServiceReceiptCallbacks;

/**
 * Starts each operation as its command task. A transaction first registers the receipt callbacks
 * with the service, emptied, so that its result carries the receipt the terminal printed for it.
 */
public class OperationManagerImpl implements OperationManager {

    private final InternalIcmpOperationCallbackReceiver internalIcmpOperationCallbackReceiver;
    /**
     * One collector for the manager's lifetime; every transaction reuses it, so its contents
     * belong only to the latest transaction.
     */
    private final PclServiceReceiptCallbacks pclServiceReceiptCallbacks = new PclServiceReceiptCallbacks();

    public OperationManagerImpl(InternalIcmpOperationCallbackReceiver internalIcmpOperationCallbackReceiver) {
        this.internalIcmpOperationCallbackReceiver = internalIcmpOperationCallbackReceiver;
    }

    public PclServiceReceiptCallbacks getPclServiceReceiptCallbacks() {
        return pclServiceReceiptCallbacks;
    }

    @Override
    public void getInformation(PclService pclService) {
        // null input: the terminal-info task takes no transaction data.
        execute(new GetTerminalInfoTask(), pclService, null);
    }

    @Override
    public void getMerchantIdGroup(PclService pclService) {
        execute(new GetMerchantIdGroupExTask(), pclService, null);
    }

    @Override
    public void makeTransaction(PclService pclService, TransactionInputData transactionInputData) {
        // Clearing before registering drops receipt lines from an earlier transaction, which would
        // otherwise appear in this transaction's result.
        pclServiceReceiptCallbacks.clear();
        // Registered once per transaction and removed only by stopServiceCheck.
        pclService.registerCallback(pclServiceReceiptCallbacks);
        execute(new DoTransactionExTask(), pclService, transactionInputData);
    }

    /**
     * Every task gets all four dependencies before execute, so a task never runs with a receiver
     * or service from an earlier call.
     */
    private void execute(CommandTask task, PclService pclService, TransactionInputData transactionInputData) {
        task.setInternalIcmpOperationCallbackReceiver(internalIcmpOperationCallbackReceiver);
        task.setPclService(pclService);
        task.setPclServiceReceiptCallbacks(pclServiceReceiptCallbacks);
        task.setTransactionInputData(transactionInputData);
        task.execute();
    }
}
