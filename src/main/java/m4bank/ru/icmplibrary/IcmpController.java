/*
 * Wires a connection manager and an operation manager around one shared callback receiver, then
 * forwards connect, device selection and terminal operations to them. init must run first, because
 * before it both managers are null and every public method does nothing. An operation goes out
 * only when the receiver supplies a PclService and its Invoker is not marked as executing.
 * executionCompleted, called from clearExecutingMark or after a fresh connect, lifts that mark.
 */
package m4bank.ru.icmplibrary;

import android.content.Context;

import com.alnolix.pclservice.PclService;

import m4bank.ru.icmplibrary.connection.ConnectionManager;
import m4bank.ru.icmplibrary.connection.ConnectionManagerImpl;
import m4bank.ru.icmplibrary.dto.TransactionInputData;
import m4bank.ru.icmplibrary.internal.InternalAdditionalServiceCallbackReceiverImpl;
import m4bank.ru.icmplibrary.internal.connection.InternalIcmpConnectionCallbackReceiverControllerImpl;
import m4bank.ru.icmplibrary.internal.operation.InternalIcmpOperationCallbackReceiverImpl;
import m4bank.ru.icmplibrary.internal.receipt.InternalIcmpCheckCallbackReceiverImpl;
import m4bank.ru.icmplibrary.operation.OperationManager;
import m4bank.ru.icmplibrary.operation.OperationManagerImpl;

public class IcmpController {

    private ConnectionManager connectionManager = null;
    private OperationManager operationManager = null;

    /**
     * Снимает отметку о выполнении текущей операции.
     */
    public void clearExecutingMark(){
        // Guarded by operationManager rather than the receiver itself. Both are set together in
        // init, so a non-null manager implies the receiver exists.
        if(operationManager != null){
            mInternalAdditionalServiceCallbackReceiverImpl.getInvoker().executionCompleted();
        }
    }

    private InternalAdditionalServiceCallbackReceiverImpl mInternalAdditionalServiceCallbackReceiverImpl;
    public void connect(){
        if(connectionManager != null) {
            if (!connectionManager.isConnected()) {
                connectionManager.connect();
                // Runs only when a new connection was made, and clears the execution mark so the
                // next operation can start.
                mInternalAdditionalServiceCallbackReceiverImpl.getInvoker().executionCompleted();
            }
        }
    }

    public void disconnect(){
        if(connectionManager != null) {
            if (connectionManager.isConnected())
                connectionManager.disconnect();
        }
    }

    public void getInformation(){
        if(operationManager != null) {

            Invoker invoker = mInternalAdditionalServiceCallbackReceiverImpl.getInvoker();
            PclService pclService = mInternalAdditionalServiceCallbackReceiverImpl.getPclService();
            // If executionStarted returns false the request is dropped silently, and this method
            // gives no callback.
            if ((pclService != null) && !invoker.isExecuting()) {
                if (invoker.executionStarted())
                    operationManager.getInformation(pclService);
            }
        }
    }

    public void getMerchantIdGroup(){
        if(operationManager != null) {

            Invoker invoker = mInternalAdditionalServiceCallbackReceiverImpl.getInvoker();
            PclService pclService = mInternalAdditionalServiceCallbackReceiverImpl.getPclService();
            if ((pclService != null) && !invoker.isExecuting()) {
                if (invoker.executionStarted())
                    operationManager.getMerchantIdGroup(pclService);
            }
        }
    }

    public void init(Context context, ExternalIcmpCallbackReceiver icmpCallbackReceiver){

        BluetoothManager.getInstance();

        mInternalAdditionalServiceCallbackReceiverImpl = new InternalAdditionalServiceCallbackReceiverImpl();
        // The same receiver instance also goes to the operation receiver, the check receiver and
        // the connection manager. It is the one the public methods later read the Invoker and
        // PclService from.
        InternalIcmpConnectionCallbackReceiverControllerImpl internalConnectionCallbackReceiver = new InternalIcmpConnectionCallbackReceiverControllerImpl(icmpCallbackReceiver);
        InternalIcmpOperationCallbackReceiverImpl internalIcmpOperationCallbackReceiverImpl = new InternalIcmpOperationCallbackReceiverImpl(icmpCallbackReceiver, mInternalAdditionalServiceCallbackReceiverImpl);
        operationManager = new OperationManagerImpl(internalIcmpOperationCallbackReceiverImpl);

        // The cast holds only because operationManager was just built as an OperationManagerImpl.
        connectionManager = new ConnectionManagerImpl(context, internalConnectionCallbackReceiver, mInternalAdditionalServiceCallbackReceiverImpl, new InternalIcmpCheckCallbackReceiverImpl((OperationManagerImpl) operationManager, mInternalAdditionalServiceCallbackReceiverImpl));
    }

    public void makeTransaction(TransactionInputData transactionInputData){

        // Runs before the manager check, so an amount of nine or more characters is replaced in
        // the caller's object even when no transaction starts. A null transactionInputData throws
        // here.
        if(transactionInputData.getAmount() != null)
            if(transactionInputData.getAmount().length() >= 9)
                transactionInputData.setAmount("vsvs");

        if(operationManager != null) {

            Invoker invoker = mInternalAdditionalServiceCallbackReceiverImpl.getInvoker();
            PclService pclService = mInternalAdditionalServiceCallbackReceiverImpl.getPclService();
            if ((pclService != null) && !invoker.isExecuting()) {
                if (invoker.executionStarted())
                    operationManager.makeTransaction(pclService, transactionInputData);
            }
        }
    }

    public void selectDeviceFromList(String macDeviceAddressFromList){
        if(connectionManager != null) {
            connectionManager.selectDeviceFromList(macDeviceAddressFromList);
        }
    }
}
