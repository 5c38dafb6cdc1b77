/*
 * Chooses a validation strategy per operation type. REVERSAL_LAST gets ReversalValidation, both
 * reconciliation types share ReconciliationValidation, and every other type, null included, falls
 * to TransactionValidation. Each call returns a new instance.
 */
package m4bank.ru.icmplibrary.operation.strategy;

import m4bank.ru.icmplibrary.operation.enums.transaction.IcmpOperationType;

public class ValidationFactoryMethod {
    public ValidationTask getValidation(IcmpOperationType icmpOperationType) {
        ValidationTask validation;
        if (icmpOperationType == IcmpOperationType.REVERSAL_LAST) {
            validation = new ReversalValidation();
        } else if (icmpOperationType == IcmpOperationType.RECONCILIATION) {
            validation = new ReconciliationValidation();
        } else if (icmpOperationType == IcmpOperationType.RECONCILIATION_NOT_CLOSE_DAY) {
            validation = new ReconciliationValidation();
        } else {
            validation = new TransactionValidation();
        }
        return validation;
    }
}
