package com.ru.ingenico.android.arcus2.internal.protocol;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ru.ingenico.android.arcus2.Operation;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Creates the protocol-specific operation descriptions
 */
public abstract class ProtocolOperationAbstractFactory {

    /**
     * Static and shared by every subclass and instance, so any subclass that fills it changes what
     * all factories report. Starts empty.
     */
    protected static Map<Operation, ProtocolOperation> operations = new HashMap<>();

    /**
     * Returns the ProtocolOperation object associated with the provided Operation object
     * @param operation Operation to find the ProtocolOperation for
     * @return the protocol-specific ProtocolOperation object
     */
    @Nullable
    public ProtocolOperation getProtocolOperation(@NonNull Operation operation) {
        // Returns null for an operation that is absent from the map.
        return operations.get(operation);
    }

    /**
     * Returns the collection of operations supported by the protocol
     * @return Collection of operations supported by the protocol
     */
    public Collection<Operation> getSupportedOperations() {
        // Returns a live key view of the shared map rather than a copy.
        return operations.keySet();
    }

}
