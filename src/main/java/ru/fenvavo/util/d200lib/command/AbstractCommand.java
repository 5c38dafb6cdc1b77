/*
 * Builds and sends one command message. execute first tells the CommandResponseRouter which
 * CommandType to expect. It then joins the command code, the length bytes, a message number and
 * the subclass's body, and hands the result to MessagePreparer. Subclasses supply the body and may
 * override the length.
 */
package ru.fenvavo.util.d200lib.command;

import ru.fenvavo.util.d200lib.enums.CommandType;
import ru.fenvavo.util.d200lib.internal.impl.CommandResponseRouter;
import ru.fenvavo.util.d200lib.messaging.MessagePreparer;
import ru.fenvavo.util.d200lib.util.ByteUtils;

public abstract class AbstractCommand implements Command {

    protected final CommandType commandType;

    private final MessagePreparer messagePreparer;
    private final CommandResponseRouter commandResponseRouter;

    /**
     * Incremented before each use, so the first message of an instance carries 1. The counter
     * belongs to the instance.
     */
    private int commandMessageNumber = 0;

    public AbstractCommand(CommandType commandType, MessagePreparer messagePreparer, CommandResponseRouter commandResponseRouter) {
        this.commandType = commandType;
        this.messagePreparer = messagePreparer;
        this.commandResponseRouter = commandResponseRouter;
    }

    private byte[] prepareMessageNumber() {
        return ByteUtils.intToBytesReversed(++commandMessageNumber);
    }

    @Override
    public void execute() {
        commandResponseRouter.setCommandToProcessType(commandType);

        // The body is built before the length because a subclass may choose the length from what
        // building the body found.
        byte[] body = prepareCommandBody();
        byte[] commandLength = prepareCommandLength();

        byte[] message = ByteUtils.concat(
                new byte[]{commandType.getCode()},
                commandLength,
                prepareMessageNumber(),
                body
        );

        messagePreparer.prepareMessage(message);
    }

    protected byte[] prepareCommandLength() {
        return commandType.getBodyLength();
    }

    protected abstract byte[] prepareCommandBody();

}
