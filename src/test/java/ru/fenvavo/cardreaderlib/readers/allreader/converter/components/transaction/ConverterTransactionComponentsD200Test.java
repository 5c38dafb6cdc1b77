/*
 * Checks that ConverterTransactionComponentsD200 turns TransactionComponents into D200
 * TransactionInputData. A refund's amount string "15050" becomes the long 15050, with type REFUND
 * and the RRN passed through. A cancel becomes REVERSE_LAST_PAYMENT, and
 * RECONCILIATION_NOT_CLOSE_DAY is refused with IllegalArgumentException.
 */
package ru.fenvavo.cardreaderlib.readers.allreader.converter.components.transaction;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import ru.fenvavo.cardreaderlib.data.TransactionComponents;
import ru.fenvavo.cardreaderlib.enums.TransactionType;
import ru.fenvavo.cardreaderlib.readers.host.HostReaderTransactionTypeConverter;
import ru.fenvavo.cardreaderlib.readers.host.TransactionTypeHostReader;
import ru.fenvavo.util.d200lib.dto.TransactionInputData;
import ru.fenvavo.util.d200lib.enums.OperationType;

/** The reader library's operations as the D200 terminal is asked for them, and as the result is typed back. */
public class ConverterTransactionComponentsD200Test {

    /**
     * Amount stays a string here; rrn may be null, as in the cancel case.
     */
    private static TransactionComponents components(String amount, TransactionType type, String rrn) {
        TransactionComponents c = new TransactionComponents();
        c.setAmount(amount);
        c.setTransactionType(type);
        c.setRrn(rrn);
        return c;
    }

    @Test
    public void operationsForD200() {
        ConverterTransactionComponentsD200 converter = new ConverterTransactionComponentsD200();

        TransactionInputData refund = converter.createTransactionComponents(components("15050", TransactionType.REFUND, "401234567890"));
        assertEquals(15050L, refund.getAmount());
        assertEquals(OperationType.REFUND, refund.getOperationType());
        assertEquals("401234567890", refund.getRrn());

        // A cancel carries amount "0" and no RRN.
        TransactionInputData cancel = converter.createTransactionComponents(components("0", TransactionType.CANCEL, null));
        assertEquals(OperationType.REVERSE_LAST_PAYMENT, cancel.getOperationType());

        // Also expects the host reader's converter to map CANCEL to its own CANCEL value.
        assertEquals(TransactionTypeHostReader.CANCEL, new HostReaderTransactionTypeConverter().convert(TransactionType.CANCEL));
    }

    /**
     * Passes only if IllegalArgumentException is thrown; any other outcome fails.
     */
    @Test(expected = IllegalArgumentException.class)
    public void operationD200LacksIsRefused() {
        new ConverterTransactionComponentsD200().createTransactionComponents(
                components("0", TransactionType.RECONCILIATION_NOT_CLOSE_DAY, null));
    }
}
