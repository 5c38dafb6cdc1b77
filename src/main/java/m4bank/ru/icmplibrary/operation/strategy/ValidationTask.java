package m4bank.ru.icmplibrary.operation.strategy;

import m4bank.ru.icmplibrary.ValidationManager;
import m4bank.ru.icmplibrary.dto.TransactionResultData;
import m4bank.ru.icmplibrary.operation.enums.transaction.IcmpOperationType;

/**
 * Checks a decoded answer before it is reported: an answer without a status code, or a successful
 * one without what its operation must report, gets the default (failed) result code.
 */
public abstract class ValidationTask {

    public void validate(IcmpOperationType icmpOperationType, TransactionResultData.Builder builder,
                         String terminalId, String rrn, String statusCode) {
        // A missing status code fails whatever the other fields hold.
        if (statusCode == null) {
            builder.resultCode(TransactionResultData.Builder.defaultResultCode)
                    .errorMessage("Терминал не передал код ответа");
        } else if (ValidationManager.isSuccessResultCode(statusCode)
                && !isComplete(icmpOperationType, terminalId, rrn)) {
            // A non-success status is left untouched here. Only a success that lacks the required
            // fields is turned into a failure.
            builder.resultCode(TransactionResultData.Builder.defaultResultCode)
                    .errorMessage("В ответе терминала нет номера терминала или RRN");
        }
    }

    /** Whether a successful answer carries what the operation must report. */
    protected abstract boolean isComplete(IcmpOperationType icmpOperationType, String terminalId, String rrn);

    protected static boolean isEmpty(String value) {
        // A whitespace-only value such as "  " counts as empty.
        return value == null || value.trim().isEmpty();
    }
}
