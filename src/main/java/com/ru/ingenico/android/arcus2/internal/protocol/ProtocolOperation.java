package com.ru.ingenico.android.arcus2.internal.protocol;

import androidx.annotation.NonNull;

import com.ru.ingenico.android.arcus2.Operation;

/**
 * Interface for protocol-specific operation descriptions
 */
public interface ProtocolOperation {

    /**
     * Returns the general operation associated with this protocol operation
     * @return general operation associated with this protocol operation
     */
    @NonNull
    Operation getOperation();

}
