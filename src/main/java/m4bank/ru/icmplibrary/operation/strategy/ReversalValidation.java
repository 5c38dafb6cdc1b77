package m4bank.ru.icmplibrary.operation.strategy;

import m4bank.ru.icmplibrary.operation.enums.transaction.IcmpOperationType;

/**
 * The reversal of the last operation succeeds with the id of the terminal that reversed it.
 */
public class ReversalValidation extends ValidationTask {

    @Override
    protected boolean isComplete(IcmpOperationType icmpOperationType, String terminalId, String rrn) {
        // A blank or whitespace-only id fails. No RRN is required for a reversal.
        return !isEmpty(terminalId);
    }
}
