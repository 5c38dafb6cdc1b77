package m4bank.ru.icmplibrary.conversion;

import com.alnolix.pclservice.TransactionIn;

import m4bank.ru.icmplibrary.dto.TransactionInputData;

/**
 * The PCL transaction that carries an ICMP request: the request itself travels as the TLV message
 * beside it, the PCL transaction gives only the amount and currency.
 */
public class ConvertExternalToInternalTransaction {

    /** The PCL operation that hands the TLV message to the terminal's payment application. */
    private static final String OPERATION = "C";

    public TransactionIn convert(TransactionInputData transactionInputData) {
        TransactionIn transactionIn = new TransactionIn();
        transactionIn.setOperation(OPERATION);
        // The amount and currency are copied as given. No conversion happens here.
        transactionIn.setAmount(transactionInputData.getAmount());
        transactionIn.setCurrencyCode(transactionInputData.getCurrencyCode());
        return transactionIn;
    }

    public TransactionIn convertToGetMerhantIdGroup() {
        TransactionIn transactionIn = new TransactionIn();
        // Only the operation is set. This request carries no amount or currency.
        transactionIn.setOperation(OPERATION);
        return transactionIn;
    }
}
