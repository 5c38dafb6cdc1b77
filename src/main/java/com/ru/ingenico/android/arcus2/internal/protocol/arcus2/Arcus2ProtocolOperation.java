package com.ru.ingenico.android.arcus2.internal.protocol.arcus2;

import androidx.annotation.NonNull;

import com.ru.ingenico.android.arcus2.Operation;
import com.ru.ingenico.android.arcus2.internal.protocol.ProtocolOperation;

/**
 * Arcus2Protocol-specific operation descriptor
 */
final class Arcus2ProtocolOperation implements ProtocolOperation {

    private final int mOperationClass;
    private final int mOperationCode;

    /**
     * The NONE initializer is always overwritten by the constructor.
     */
    private Operation mOperation = Operation.NONE;

    /**
     * Constructs ProtocolOperation with provided objects
     *
     * @param operation      associated entry of Operation enum
     * @param operationClass operation class of the operation
     * @param operationCode  operation code of the operation
     */
    Arcus2ProtocolOperation(@NonNull Operation operation, int operationClass,
                            int operationCode) {

        this.mOperation = operation;
        this.mOperationClass = operationClass;
        this.mOperationCode = operationCode;
    }

    @Override
    @NonNull
    public Operation getOperation() {
        return mOperation;
    }

    int getOperationClass() {
        return mOperationClass;
    }

    int getOperationCode() {
        return mOperationCode;
    }

}
