/*
 * Builds the TRANSACTION body from TransactionInputData: the amount, reserved zeros, the operation
 * code, a zeroed track-2 area and a random negative integer. A 13-byte RRN field is added only
 * when an RRN of at least 12 characters is given. The length bytes are then chosen to match
 * whichever body was built.
 */
package ru.fenvavo.util.d200lib.command;

import java.util.Random;

import ru.fenvavo.util.d200lib.dto.TransactionInputData;
import ru.fenvavo.util.d200lib.enums.CommandType;
import ru.fenvavo.util.d200lib.internal.impl.CommandResponseRouter;
import ru.fenvavo.util.d200lib.messaging.MessagePreparer;
import ru.fenvavo.util.d200lib.util.ByteUtils;

public class StartTransactionCommand extends AbstractCommand {

    private static final int TRACK2DATA_LENGTH = 40;
    private static final int RESERVED_LENGTH = 2;
    private static final int RRN_LENGTH = 13;

    private final TransactionInputData data;
    private final Random random = new Random();
    private volatile boolean rrnExists = false;

    public StartTransactionCommand(TransactionInputData data, MessagePreparer messagePreparer, CommandResponseRouter commandResponseRouter) {
        super(CommandType.TRANSACTION, messagePreparer, commandResponseRouter);
        this.data = data;
    }

    private byte[] convertLongAmountIntoUnsignedIntAsBytes(long amount) {
        // The cast keeps only the low 32 bits, so an amount of 4294967301 is sent as 5.
        return ByteUtils.intToBytesReversed((int) amount);
    }

    @Override
    protected byte[] prepareCommandBody() {
        //generate negative random integer number
        int randomInt;
        // -nextInt(Integer.MAX_VALUE) lies in [-(MAX_VALUE-1), 0], so the loop repeats only when
        // nextInt returns 0.
        do {
            randomInt = -random.nextInt(Integer.MAX_VALUE);
        } while (randomInt >= 0);

        byte[] amountBytes = convertLongAmountIntoUnsignedIntAsBytes(data.getAmount());

        if (data.getRrn() != null && data.getRrn().length() >= 12) {
            rrnExists = true; //concurrent thread safe variable for message's body preparation
            // Takes the first 12 characters, encoded with the platform default charset, and adds
            // one zero byte, giving 13 bytes for ASCII input.
            byte[] rrnBytes = ByteUtils.concat(data.getRrn().substring(0, 12).getBytes(), new byte[1]);
            return ByteUtils.concat(amountBytes,
                    new byte[RESERVED_LENGTH],
                    new byte[]{data.getOperationType().getCode()},
                    new byte[TRACK2DATA_LENGTH],
                    ByteUtils.intToBytesReversed(randomInt),
                    rrnBytes
            );
        } else {
            return ByteUtils.concat(amountBytes,
                    new byte[RESERVED_LENGTH],
                    new byte[]{data.getOperationType().getCode()},
                    new byte[TRACK2DATA_LENGTH],
                    ByteUtils.intToBytesReversed(randomInt));
        }
    }

    @Override
    protected byte[] prepareCommandLength() {
        // With four-byte ints the body is 4+2+1+40+4 = 51 = 0x33 bytes without an RRN, and 51+13 =
        // 64 with it. This relies on prepareCommandBody having run first, which
        // AbstractCommand.execute ensures.
        return rrnExists
                ? new byte[]{(byte) 64, (byte) 0x0}
                : commandType.getBodyLength();
    }
}
