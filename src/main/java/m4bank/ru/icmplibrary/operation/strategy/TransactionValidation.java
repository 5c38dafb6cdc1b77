package m4bank.ru.icmplibrary.operation.strategy;

import m4bank.ru.icmplibrary.ValidationManager;
import m4bank.ru.icmplibrary.operation.enums.transaction.IcmpOperationType;

/**
 * A card operation succeeds with the terminal's id and the reference (RRN) a refund or reversal
 * names it by later; the answer about the last transaction is taken as it comes.
 */
public class TransactionValidation extends ValidationTask {

    @Override
    protected boolean isComplete(IcmpOperationType icmpOperationType, String terminalId, String rrn) {
        // Commands that ValidationManager ignores pass whatever they carry. All others need both a
        // non-blank terminal id and a non-blank RRN.
        return ValidationManager.ignoreCommand(icmpOperationType) || (!isEmpty(terminalId) && !isEmpty(rrn));
    }
}
