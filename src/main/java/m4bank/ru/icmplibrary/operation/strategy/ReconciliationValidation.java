package m4bank.ru.icmplibrary.operation.strategy;

import m4bank.ru.icmplibrary.operation.enums.transaction.IcmpOperationType;

/**
 * A reconciliation reports no card operation: its status code is all it needs.
 */
public class ReconciliationValidation extends ValidationTask {

    @Override
    protected boolean isComplete(IcmpOperationType icmpOperationType, String terminalId, String rrn) {
        // The terminal id and RRN are not looked at. The status code alone decides success.
        return true;
    }
}
