/*
 * Runs one transaction-style operation on the terminal. It converts the input data into a
 * TransactionIn, builds the request bytes with MessageBuilder for the input's operation type, and
 * calls doTransactionEx with a fixed output buffer. onPostExecute then parses that buffer,
 * together with the receipt callbacks, into a TransactionResultData and reports it as completed or
 * declined. The buffer and the size array are fields, so the background call and the later parse
 * share them.
 */
package m4bank.ru.icmplibrary.operation.strategy;

import com.alnolix.pclservice.TransactionIn;
import com.alnolix.pclservice.TransactionOut;

import m4bank.ru.icmplibrary.ValidationManager;
import m4bank.ru.icmplibrary.conversion.ConvertExternalToInternalTransaction;
import m4bank.ru.icmplibrary.dto.TransactionResultData;
import m4bank.ru.icmplibrary.operation.builder.TransactionResultBuilder;
import m4bank.ru.icmplibrary.operation.messages.transaction.MessageBuilder;

public class DoTransactionExTask extends CommandTask {

    private TransactionOut transOut;
    private byte[] outBuffer;
    private long[] outBufferSize;

    public DoTransactionExTask() {
        transOut = new TransactionOut();
        outBuffer = new byte[5000];
        // A one-element array lets doTransactionEx receive the capacity, 5000, and write a value
        // back through the same reference. The result builder later receives both the array and
        // the buffer.
        outBufferSize = new long[1];
        outBufferSize[0] = outBuffer.length;
    }

    @Override
    protected boolean handle() {
        boolean exe = false;
        if (pclService != null) {
            pclService.enableDebugLog(false);
            TransactionIn transactionIn = new ConvertExternalToInternalTransaction().convert(transactionInputData);
            MessageBuilder messageBuilder = new MessageBuilder(transactionInputData);
            // transactionInputData must be set before execute, because both the converted
            // TransactionIn and the operation type come from it.
            byte[] message = messageBuilder.getMessageData(transactionInputData.getIcmpOperationType());

            try {
                exe = pclService.doTransactionEx(transactionIn, transOut, 0, message,
                        message.length,
                        outBuffer, outBufferSize);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        return exe;
    }

    @Override
    protected void onPostExecute(Boolean executedOk) {
        // When the call fails or returns false, the operation is declined with the default
        // (failed) result code.
        if (executedOk) {
            TransactionResultData.Builder builder = new TransactionResultBuilder()
                    .build(transactionInputData.getIcmpOperationType(), outBuffer, outBufferSize, pclServiceReceiptCallbacks);
            builder.receipt(pclServiceReceiptCallbacks.getReceipt());
            TransactionResultData transactionResultData = builder.build();
            // Completion needs both the terminal status SUCCESS and a result code that
            // ValidationManager accepts. If either check fails, the parsed result goes to
            // onTransactionDecline instead.
            if (transOut != null && transOut.getC3Error().equals(TransactionOut.ErrorCode.SUCCESS.toString()) &&
                    ValidationManager.isSuccessResultCode(transactionResultData.getResultCode())){
                internalIcmpOperationCallbackReceiver.onTransactionCompleted(transactionResultData);
            } else {
                internalIcmpOperationCallbackReceiver.onTransactionDecline(transactionResultData);
            }
        } else {
            internalIcmpOperationCallbackReceiver.onTransactionDecline(new TransactionResultData.Builder().build());
        }
    }
}
