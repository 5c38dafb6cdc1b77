/*
 * Maps general operations to Arcus2 class/code pairs for two terminal software variants, newway
 * and unipay, kept in static tables built once when the class loads. The constructor picks the
 * variant from a software number: 1 selects unipay, and any other value selects newway. Both
 * lookup methods read only the selected table and ignore the inherited operations map. So an
 * operation missing from that table gives null and an absent key in getSupportedOperations.
 */
package com.ru.ingenico.android.arcus2.internal.protocol.arcus2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ru.ingenico.android.arcus2.Operation;
import com.ru.ingenico.android.arcus2.internal.protocol.ProtocolOperation;
import com.ru.ingenico.android.arcus2.internal.protocol.ProtocolOperationAbstractFactory;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Arcus2-specific implementation of ProtocolOperationAbstractFactory
 */
final class Arcus2ProtocolOperationFactory extends ProtocolOperationAbstractFactory {

    /**
     * Static and shared by every instance; only the static block writes them. The key sets
     * returned by getSupportedOperations are live views of these maps.
     */
    private static final Map<Operation, ProtocolOperation> unipayOperations = new HashMap<>();
    private static final Map<Operation, ProtocolOperation> newwayOperations = new HashMap<>();

    static {
        // newway operations
        newwayOperations.put(Operation.APPLICATION_INFO,
                new Arcus2ProtocolOperation(Operation.APPLICATION_INFO, 9, 99));

        // Newway transaction operations use class 1, and the code picks the operation within the
        // class. For example, PURCHASE is class 1 code 1 and PURCHASE_PREPAID is class 1 code 37.
        newwayOperations.put(Operation.PURCHASE,
                new Arcus2ProtocolOperation(Operation.PURCHASE, 1, 1));
        newwayOperations.put(Operation.PURCHASE_PREPAID,
                new Arcus2ProtocolOperation(Operation.PURCHASE_PREPAID, 1, 37));
        newwayOperations.put(Operation.PREAUTHORIZATION,
                new Arcus2ProtocolOperation(Operation.PREAUTHORIZATION, 1, 3));
        newwayOperations.put(Operation.PREAUTHORIZATION_CONFIRMATION,
                new Arcus2ProtocolOperation(Operation.PREAUTHORIZATION_CONFIRMATION, 1, 4));

        // VOID (1,5) and VOID_ADVICE (1,6) share a class and differ only by code.
        newwayOperations.put(Operation.REFUND,
                new Arcus2ProtocolOperation(Operation.REFUND, 1, 11));
        newwayOperations.put(Operation.VOID,
                new Arcus2ProtocolOperation(Operation.VOID, 1, 5));
        newwayOperations.put(Operation.VOID_ADVICE,
                new Arcus2ProtocolOperation(Operation.VOID_ADVICE, 1, 6));
        newwayOperations.put(Operation.CREDIT,
                new Arcus2ProtocolOperation(Operation.CREDIT, 1, 14));
        newwayOperations.put(Operation.CREDIT_VOUCHER,
                new Arcus2ProtocolOperation(Operation.CREDIT_VOUCHER, 1, 15));

        newwayOperations.put(Operation.CASH_ADVANCE,
                new Arcus2ProtocolOperation(Operation.CASH_ADVANCE, 1, 12));

        // Payment and top-up operations stay in class 1 with codes 16, 18, 32 and 33.
        newwayOperations.put(Operation.UTILITY_PAYMENT,
                new Arcus2ProtocolOperation(Operation.UTILITY_PAYMENT, 1, 16));
        newwayOperations.put(Operation.BILLING_PAYMENT,
                new Arcus2ProtocolOperation(Operation.BILLING_PAYMENT, 1, 18));
        newwayOperations.put(Operation.TOP_UP,
                new Arcus2ProtocolOperation(Operation.TOP_UP, 1, 32));
        newwayOperations.put(Operation.FULL_AMOUNT_TOP_UP,
                new Arcus2ProtocolOperation(Operation.FULL_AMOUNT_TOP_UP, 1, 33));

        // The offline balance and statement variants use their own codes (62, 63), separate from
        // the online forms (7, 8).
        newwayOperations.put(Operation.BALANCE,
                new Arcus2ProtocolOperation(Operation.BALANCE, 1, 7));
        newwayOperations.put(Operation.OFFLINE_BALANCE,
                new Arcus2ProtocolOperation(Operation.OFFLINE_BALANCE, 1, 62));
        newwayOperations.put(Operation.MINI_STATEMENT,
                new Arcus2ProtocolOperation(Operation.MINI_STATEMENT, 1, 8));
        newwayOperations.put(Operation.OFFLINE_MINI_STATEMENT,
                new Arcus2ProtocolOperation(Operation.OFFLINE_MINI_STATEMENT, 1, 63));

        newwayOperations.put(Operation.PIN_CHANGE,
                new Arcus2ProtocolOperation(Operation.PIN_CHANGE, 1, 34));
        newwayOperations.put(Operation.PIN_ENROLLMENT,
                new Arcus2ProtocolOperation(Operation.PIN_ENROLLMENT, 1, 38));
        newwayOperations.put(Operation.OFFLINE_PIN_UNBLOCK,
                new Arcus2ProtocolOperation(Operation.OFFLINE_PIN_UNBLOCK, 1, 30));

        // Class 2 holds batch, menu and host-test operations; ADMINISTRATIVE_MENU is the only
        // newway entry in class 3.
        newwayOperations.put(Operation.CLOSE_BATCH,
                new Arcus2ProtocolOperation(Operation.CLOSE_BATCH, 2, 1));
        newwayOperations.put(Operation.CASHIER_MENU,
                new Arcus2ProtocolOperation(Operation.CASHIER_MENU, 2, 2));
        newwayOperations.put(Operation.SENIOR_CASHIER_MENU,
                new Arcus2ProtocolOperation(Operation.SENIOR_CASHIER_MENU, 2, 9));
        newwayOperations.put(Operation.HOST_CONNECTION_TEST,
                new Arcus2ProtocolOperation(Operation.HOST_CONNECTION_TEST, 2, 18));
        newwayOperations.put(Operation.ADMINISTRATIVE_MENU,
                new Arcus2ProtocolOperation(Operation.ADMINISTRATIVE_MENU, 3, 5));

        // unipay operations
        unipayOperations.put(Operation.APPLICATION_INFO,
                new Arcus2ProtocolOperation(Operation.APPLICATION_INFO, 9, 99));
        // Unipay puts every operation in class 0 except APPLICATION_INFO, which is class 9 code 99
        // in both tables. So one Operation can map to different pairs: PURCHASE is (1,1) for
        // newway but (0,128) for unipay.
        unipayOperations.put(Operation.PURCHASE,
                new Arcus2ProtocolOperation(Operation.PURCHASE, 0, 128));
        unipayOperations.put(Operation.PREAUTHORIZATION,
                new Arcus2ProtocolOperation(Operation.PREAUTHORIZATION, 0, 133));
        unipayOperations.put(Operation.PREAUTHORIZATION_CONFIRMATION,
                new Arcus2ProtocolOperation(Operation.PREAUTHORIZATION_CONFIRMATION, 0, 134));

        unipayOperations.put(Operation.VOID,
                new Arcus2ProtocolOperation(Operation.VOID, 0, 225));

        unipayOperations.put(Operation.REFUND,
                new Arcus2ProtocolOperation(Operation.REFUND, 0, 130));

        unipayOperations.put(Operation.BALANCE,
                new Arcus2ProtocolOperation(Operation.BALANCE, 0, 136));

        unipayOperations.put(Operation.PIN_CHANGE,
                new Arcus2ProtocolOperation(Operation.PIN_CHANGE, 0, 231));

        unipayOperations.put(Operation.CASHIER_MENU,
                new Arcus2ProtocolOperation(Operation.CASHIER_MENU, 0, 50));

        // CLOSE_SHIFT and CLOSE_DAY exist only in the unipay table, so a newway factory returns
        // null for them.
        unipayOperations.put(Operation.CLOSE_SHIFT,
                new Arcus2ProtocolOperation(Operation.CLOSE_SHIFT, 0, 161));
        unipayOperations.put(Operation.CLOSE_DAY,
                new Arcus2ProtocolOperation(Operation.CLOSE_DAY, 0, 162));
        unipayOperations.put(Operation.CLOSE_BATCH,
                new Arcus2ProtocolOperation(Operation.CLOSE_BATCH, 0, 160));
        unipayOperations.put(Operation.ADMINISTRATIVE_MENU,
                new Arcus2ProtocolOperation(Operation.ADMINISTRATIVE_MENU, 0, 53));
    }

    /**
     * 0 means newway; only the value 1 switches lookups to the unipay table.
     */
    private int mTeliumSoftware = 0;

    public Arcus2ProtocolOperationFactory(int teliumSoftware) {
        // -1 is folded to 0. Both values select newway anyway, so lookups behave the same either
        // way.
        mTeliumSoftware = (teliumSoftware == -1) ?
                0 : teliumSoftware;
    }

    @Override
    public Collection<Operation> getSupportedOperations() {
        // Any value other than 1, such as 0, 2 or a negative number, falls through to newway.
        if (mTeliumSoftware == 1) {
            return unipayOperations.keySet();
        } else { // newway is the default
            return newwayOperations.keySet();
        }
    }

    @Nullable
    @Override
    public Arcus2ProtocolOperation getProtocolOperation(@NonNull Operation operation) {
        if (mTeliumSoftware == 1) {
            // The cast holds because the static block stores only Arcus2ProtocolOperation values.
            // An operation missing from the chosen table returns null.
            return (Arcus2ProtocolOperation) unipayOperations.get(operation);
        } else { // newway is the default
            return (Arcus2ProtocolOperation) newwayOperations.get(operation);
        }
    }

}
