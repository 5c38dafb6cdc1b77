/*
 * Maps each supported Operation to a PclExtendedOperation that carries a one-byte protocol code,
 * filling the inherited static operations map in a static initializer so the entries exist as soon
 * as the class is loaded. getProtocolOperation reuses the base class lookup and only narrows its
 * result to PclExtendedOperation, so callers get the protocol-specific type without casting.
 */
package com.ru.ingenico.android.arcus2.internal.protocol.pclextended;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ru.ingenico.android.arcus2.Operation;
import com.ru.ingenico.android.arcus2.internal.protocol.ProtocolOperationAbstractFactory;

/**
 * Abstract factory responsible for creating {@link PclExtendedOperation} according to {@link Operation} passed in.
 *
 * @see PclExtendedOperation
 */
final class PclExtendedProtocolOperationFactory extends ProtocolOperationAbstractFactory {

    static {
        // D = 10
        operations.put(Operation.PURCHASE, new PclExtendedOperation(Operation.PURCHASE, (byte) 0x0A));
        // D = 11
        operations.put(Operation.REFUND, new PclExtendedOperation(Operation.REFUND, (byte) 0x0B));
        // D = 2
        operations.put(Operation.VOID, new PclExtendedOperation(Operation.VOID, (byte) 0x02));
        // D = 16
        operations.put(Operation.GET_LAST_TRANSACTION, new PclExtendedOperation(Operation.GET_LAST_TRANSACTION,
                (byte) 0x10));
        // D = 18
        operations.put(Operation.GET_LAST_RECEIPT, new PclExtendedOperation(Operation.GET_LAST_RECEIPT,
                (byte) 0x12));
        // D = 15
        operations.put(Operation.CLOSE_BATCH, new PclExtendedOperation(Operation.CLOSE_BATCH,
                (byte) 0x0F));
    }

    @Nullable
    @Override
    public PclExtendedOperation getProtocolOperation(@NonNull Operation operation) {
        // The cast holds for the entries registered above; when the base lookup returns null, the
        // cast passes null through, so callers must still check for null.
        return (PclExtendedOperation) super.getProtocolOperation(operation);
    }
}
