/*
 * Asks the terminal for its merchant id group. It sends a REQUEST_TERMINAL_ID_GROUP message
 * through doTransactionEx and, on success, parses the output buffer into MerchantIdResultData for
 * the receiver. Unlike DoTransactionExTask it needs no input data, because the TransactionIn and
 * the message are both built without it.
 */
package m4bank.ru.icmplibrary.operation.strategy;

import com.alnolix.pclservice.TransactionIn;
import com.alnolix.pclservice.TransactionOut;

import m4bank.ru.icmplibrary.conversion.ConvertExternalToInternalTransaction;
import m4bank.ru.icmplibrary.dto.MerchantIdResultData;
import m4bank.ru.icmplibrary.operation.builder.GetMerhantResultBuilder;
import m4bank.ru.icmplibrary.operation.emv.tlv.HexUtil;
import m4bank.ru.icmplibrary.operation.enums.transaction.IcmpOperationType;
import m4bank.ru.icmplibrary.operation.messages.transaction.MessageBuilder;

public class GetMerchantIdGroupExTask extends CommandTask {
    private TransactionOut transOut;
    private byte[] outBuffer;
    private long[] outBufferSize;

    public GetMerchantIdGroupExTask() {
        transOut = new TransactionOut();
        outBuffer = new byte[5000];
        outBufferSize = new long[1];
        outBufferSize[0] = outBuffer.length;
    }

    @Override
    protected boolean handle() {
        boolean exe = false;
        if (pclService != null) {
            pclService.enableDebugLog(false);
            TransactionIn transactionIn = new ConvertExternalToInternalTransaction().convertToGetMerhantIdGroup();
            // The no-argument builder is enough here, because the REQUEST_TERMINAL_ID_GROUP branch
            // adds only the request type and never reads input data.
            MessageBuilder messageBuilder = new MessageBuilder();
            byte[] message = messageBuilder.getMessageData(IcmpOperationType.REQUEST_TERMINAL_ID_GROUP);
            HexUtil.toFormattedHexString(message);
            try {
                // Only IllegalArgumentException is caught. It leaves exe false, which sends the
                // task to onMerchantIdGroupError.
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
        if (executedOk) {
            // The result is parsed before the status check, but it is passed on only when the
            // terminal status is SUCCESS. Both error paths call a callback that carries no data.
            MerchantIdResultData merchantIdResultData = new GetMerhantResultBuilder().build(outBuffer, outBufferSize).build();
            if (transOut != null && transOut.getC3Error().equals(TransactionOut.ErrorCode.SUCCESS.toString())) {
                internalIcmpOperationCallbackReceiver.onMerchantIdGroupCompleted(merchantIdResultData);
            } else {
                internalIcmpOperationCallbackReceiver.onMerchantIdGroupError();
            }

        } else {
            internalIcmpOperationCallbackReceiver.onMerchantIdGroupError();
        }
    }
}
