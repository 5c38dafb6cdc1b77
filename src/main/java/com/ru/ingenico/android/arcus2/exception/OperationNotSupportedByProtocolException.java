/*
 * Checked throwable that names an operation and a protocol. The two-argument constructor builds
 * the message and keeps both values so the getters can return them.
 */
package com.ru.ingenico.android.arcus2.exception;

import com.ru.ingenico.android.arcus2.Operation;
import com.ru.ingenico.android.arcus2.Protocol;

public class OperationNotSupportedByProtocolException extends Throwable {
    private Operation operation;
    private String protocolName;

    public OperationNotSupportedByProtocolException(Operation operation, Protocol protocol) {
        // Builds a message of the form "<OPERATION> isn't supported by protocol <name>" before the
        // fields are set.
        this(operation.name() + " isn't supported by protocol " + protocol.getName());
        this.operation = operation;
        this.protocolName = protocol.getName();
    }

    /**
     * Message-only form leaves operation and protocolName null, so both getters return null.
     */
    public OperationNotSupportedByProtocolException(String message) {
        super(message);
    }

    public Operation getOperation() {
        return operation;
    }

    public String getProtocolName() {
        return protocolName;
    }
}
