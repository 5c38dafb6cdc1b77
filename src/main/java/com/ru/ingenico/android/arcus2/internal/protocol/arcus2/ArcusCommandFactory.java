/*
 * Turns a raw terminal message into a command object. It matches the message's leading bytes
 * against the `CommandType` headers, then builds the matching command class. Each built instance
 * is cached in a static map, so later messages of the same type get that same object back. The
 * public entry starts matching at offset 0. For the out-of-session prefix it matches again just
 * past that prefix, so the nested command type is the one returned.
 */
package com.ru.ingenico.android.arcus2.internal.protocol.arcus2;

import java.util.WeakHashMap;

final class ArcusCommandFactory {
    /**
     * One shared instance per type. Any state a command keeps from parsing one message is still on
     * that object when the next message of the same type arrives.
     */
    private static final WeakHashMap<CommandType, Arcus2ProtocolCommand> commandsStorage = new WeakHashMap<>();

    private static Arcus2ProtocolCommand getArcusCommand(final byte[] rawMessage, int startIndex) {
        final CommandType commandType = CommandType.getCommandType(rawMessage, startIndex);
        // A cache hit skips the switch entirely, so a command class is constructed at most once
        // per key.
        Arcus2ProtocolCommand result = commandsStorage.get(commandType);
        if (result == null) {
            switch (commandType) {
                case STATUS:
                    result = new Status();
                    break;
                case PRINT:
                    result = new Print();
                    break;
                case DATA_ENTRY:
                    result = new DataEntry();
                    break;
                case GETTAGS:
                    result = new Gettags();
                    break;
                case MENU:
                    result = new Menu();
                    break;
                case OPERATION_CONFIRMATION:
                    result = new OperationConfirmation();
                    break;
                case SETTAGS:
                    result = new Settags();
                    break;
                case SPREQUEST:
                    result = new SpRequest();
                    break;
                case SPRESULT:
                    result = new SpResult();
                    break;
                case STORERC:
                    result = new StoreRC();
                    break;
                case TRACE:
                    result = new Trace();
                    break;
                case WARNING:
                    result = new Warning();
                    break;
                case YESNO:
                    result = new YesNoMenu();
                    break;
                case TIME_SYNC:
                    result = new TimeSync();
                    break;
                case WRITE_BARCODE:
                    result = new Barcode();
                    break;
                case PAYMENT_GET_DATA:
                    result = new PaymentGetData();
                    break;
                case OUT_OF_ARCUS_SESSION:
                    // The nested lookup starts right after the prefix. "OOBSESSION:" is 11 bytes,
                    // so for "OOBSESSION:START" matching resumes at index 11 and resolves to
                    // `OUT_OF_ARCUS_START`. The offset is the prefix length, not `startIndex` plus
                    // it, which only works because this case is reached from offset 0.
                    result = getArcusCommand(rawMessage, CommandType.OUT_OF_ARCUS_SESSION.length());
                    break;
                case BEGIN_TRANSACTION:
                case PING:
                case ENDTR:
                case STANDBY:
                case OUT_OF_ARCUS_START:
                case OUT_OF_ARCUS_CHECK:
                case OUT_OF_ARCUS_END:
                case OUT_OF_ARCUS_CONTINUE:
                    // These types have no dedicated class and get a plain command that only
                    // carries its type.
                    result = new Arcus2ProtocolCommand(commandType);
                    break;
                case APPLICATION_INFO:
                    result = new ApplicationInfo();
                    break;
                case DEVICE_OPEN:
                    result = new DeviceOpen();
                    break;
                case DEVICE_CLOSE:
                    result = new DeviceClose();
                    break;
                default:
                    // Types with no case here, such as `IOCTL` or `NONE`, become a `WrongCommand`
                    // for that type.
                    result = new WrongCommand(commandType);
            }
            // The entry is keyed by the result's own reported type rather than `commandType`. For
            // the out-of-session case that is the nested command's type, so the prefix itself gets
            // no entry and is matched again on every such message.
            commandsStorage.put(result.getCommandType(), result);
        }
        return result;
    }

    /**
     * Messages are matched from their first byte.
     */
    public static Arcus2ProtocolCommand getArcusCommand(final byte[] rawMessage) {
        return getArcusCommand(rawMessage, 0);
    }

}
