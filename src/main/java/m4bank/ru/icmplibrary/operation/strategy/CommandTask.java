/*
 * Base for terminal commands run off the main thread: doInBackground delegates to handle, and each
 * subclass's onPostExecute turns the boolean into a callback on the receiver. The setters must be
 * called before execute, because handle and onPostExecute read the service, input data, receipt
 * callbacks and receiver fields.
 */
package m4bank.ru.icmplibrary.operation.strategy;

import android.os.AsyncTask;

import com.alnolix.pclservice.PclService;

import m4bank.ru.icmplibrary.dto.TransactionInputData;
import m4bank.ru.icmplibrary.internal.operation.InternalIcmpOperationCallbackReceiver;
import m4bank.ru.icmplibrary.operation.ParserMessageByte;
import m4bank.ru.icmplibrary.service.PclServiceReceiptCallbacks;

public abstract class CommandTask extends AsyncTask<Void, Void, Boolean> {

    protected InternalIcmpOperationCallbackReceiver internalIcmpOperationCallbackReceiver;
    protected TransactionInputData transactionInputData;
    protected PclService pclService;
    protected PclServiceReceiptCallbacks pclServiceReceiptCallbacks;
    /**
     * One parser per task, which subclasses such as GetTerminalInfoTask use to turn byte buffers
     * into strings.
     */
    protected ParserMessageByte parserMessageByte = new ParserMessageByte();

    @Override
    protected Boolean doInBackground(Void... Voids) {
        // handle returns a primitive, so the boxed value passed to onPostExecute is never null and
        // unboxing it there cannot fail.
        return handle();
    }

    /**
     * @return true, if the operation has been successfully executed, false otherwise.
     */
    protected abstract boolean handle();

    /**
     * Специальный аксессор, который принимает данные из InternalIcmpOperationCallbackReceiver.
     */
    public void setInternalIcmpOperationCallbackReceiver(InternalIcmpOperationCallbackReceiver internalIcmpOperationCallbackReceiver) {
        this.internalIcmpOperationCallbackReceiver = internalIcmpOperationCallbackReceiver;
    }

    /**
     * Акссесор, который принимает данные из PclService.
     */
    public void setPclService(PclService pclService) {
        this.pclService = pclService;
    }

    /**
     * Акссесор, который принимает данные из PclServiceReceiptCallbacks.
     */
    public void setPclServiceReceiptCallbacks(PclServiceReceiptCallbacks pclServiceReceiptCallbacks) {
        this.pclServiceReceiptCallbacks = pclServiceReceiptCallbacks;
    }

    /**
     * Акссесор, который принимает данные из TransactionInputData.
     */
    public void setTransactionInputData(TransactionInputData transactionInputData) {
        this.transactionInputData = transactionInputData;
    }
}
