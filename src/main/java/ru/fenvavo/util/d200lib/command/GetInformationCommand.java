/*
 * Sends the GET_INFO request with no body; both of its length bytes are zero.
 */
package ru.fenvavo.util.d200lib.command;

import ru.fenvavo.util.d200lib.enums.CommandType;
import ru.fenvavo.util.d200lib.internal.impl.CommandResponseRouter;
import ru.fenvavo.util.d200lib.messaging.MessagePreparer;

public class GetInformationCommand extends AbstractCommand {

    public GetInformationCommand(MessagePreparer messagePreparer, CommandResponseRouter commandResponseRouter) {
        super(CommandType.GET_INFO, messagePreparer, commandResponseRouter);
    }

    @Override
    protected byte[] prepareCommandBody() {
        // Null stands for an empty body and is passed as is to ByteUtils.concat.
        return null;
    }
}
