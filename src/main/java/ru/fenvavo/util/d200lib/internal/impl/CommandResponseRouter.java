/*
 * Sends a complete response to a handling strategy chosen by a command type recorded beforehand.
 * setCommandToProcessType must run before handle. Each handle call then builds a fresh strategy
 * for TRANSACTION or GET_INFO. Both get the shared callback receiver, and transactions also get
 * the receipt holder.
 */
package ru.fenvavo.util.d200lib.internal.impl;

import ru.fenvavo.util.d200lib.enums.CommandType;
import ru.fenvavo.util.d200lib.internal.InternalD200CallbackReceiver;
import ru.fenvavo.util.d200lib.internal.ReceiptHolder;
import ru.fenvavo.util.d200lib.internal.ResponseRouter;
import ru.fenvavo.util.d200lib.internal.impl.command.CommandResponseHandlingStrategy;
import ru.fenvavo.util.d200lib.internal.impl.command.GetReadyResponseHandlingStrategy;
import ru.fenvavo.util.d200lib.internal.impl.command.TransactionResponseHandlingStrategy;

public class CommandResponseRouter implements ResponseRouter {
    private final InternalD200CallbackReceiver callbackReceiver;
    private final ReceiptHolder receiptHolder;

    /**
     * Volatile, so a type written on one thread is seen by handle running on another.
     */
    private volatile CommandType commandToProcessType;

    private CommandResponseHandlingStrategy responseHandlingStrategy;

    public CommandResponseRouter(InternalD200CallbackReceiver internalD200CallbackReceiver, ReceiptHolder receiptHolder) {
        this.callbackReceiver = internalD200CallbackReceiver;
        this.receiptHolder = receiptHolder;
    }

    @Override
    public void handle(byte[] data) {
        // A null type makes this switch throw NullPointerException. Any other unmatched type
        // leaves the strategy from the previous call in place.
        switch (commandToProcessType){
            case TRANSACTION:
                responseHandlingStrategy = new TransactionResponseHandlingStrategy(callbackReceiver, receiptHolder);
                break;
            case GET_INFO:
                responseHandlingStrategy = new GetReadyResponseHandlingStrategy(callbackReceiver);
                break;
        }
        responseHandlingStrategy.handle(data);
    }

    public void setCommandToProcessType(CommandType commandToProcessType) {
        this.commandToProcessType = commandToProcessType;
    }
}
