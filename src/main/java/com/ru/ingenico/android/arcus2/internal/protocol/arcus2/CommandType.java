/*
 * Lists the protocol command headers as ASCII byte prefixes. A message is identified by the first
 * constant, in declaration order, whose header occurs at a given offset; `NONE` is the fallback.
 * Header lengths let callers skip past a matched prefix, as the factory does for the
 * out-of-session wrapper and `Barcode` does to cut its text.
 */
package com.ru.ingenico.android.arcus2.internal.protocol.arcus2;

import com.ru.ingenico.android.arcus2.internal.util.ArrayUtils;

enum CommandType {

    @SuppressWarnings("DuplicateStringLiteralInspection")
    TRACE("TRACE:"),
    @SuppressWarnings("DuplicateStringLiteralInspection")
    PRINT("PRINT:"),
    @SuppressWarnings("DuplicateStringLiteralInspection")
    PING("PING:"),
    @SuppressWarnings("DuplicateStringLiteralInspection")
    STATUS("STATUS:"),
    @SuppressWarnings("DuplicateStringLiteralInspection")
    STORERC("STORERC:"),
    @SuppressWarnings("DuplicateStringLiteralInspection")
    DEVICE_OPEN("DEVICEOPEN:"),
    @SuppressWarnings("DuplicateStringLiteralInspection")
    DEVICE_CLOSE("DEVICECLOSE:"),
    @SuppressWarnings("DuplicateStringLiteralInspection")
    IOCTL("IOCTL:"),
    @SuppressWarnings("DuplicateStringLiteralInspection")
    CONNECT("CONNECT:"),
    @SuppressWarnings("DuplicateStringLiteralInspection")
    DISCONNECT("DISCONNECT:"),
    @SuppressWarnings("DuplicateStringLiteralInspection")
    WRITE("WRITE:"),
    @SuppressWarnings("DuplicateStringLiteralInspection")
    READ("READ:"),
    @SuppressWarnings("DuplicateStringLiteralInspection")
    MENU("MENU:"),
    @SuppressWarnings("DuplicateStringLiteralInspection")
    AMOUNT("AMOUNTENTRY:"),
    @SuppressWarnings("DuplicateStringLiteralInspection")
    DATA_ENTRY("DATAENTRY:"),
    @SuppressWarnings("DuplicateStringLiteralInspection")
    WARNING("WARNING:"),
    @SuppressWarnings("DuplicateStringLiteralInspection")
    CARDREQ("CARDREQ:"),
    /**
     * Some headers, like this one, lack the trailing colon and match as bare prefixes. Declaration
     * order settles overlaps: `ENDTR` precedes `OUT_OF_ARCUS_END`, so "ENDTR" resolves to `ENDTR`,
     * while "END" not followed by "TR" resolves to `OUT_OF_ARCUS_END`.
     */
    @SuppressWarnings("DuplicateStringLiteralInspection")
    ENDTR("ENDTR"),
    @SuppressWarnings("DuplicateStringLiteralInspection")
    YESNO("YESNO:"),
    @SuppressWarnings("DuplicateStringLiteralInspection")
    BEGIN_TRANSACTION("BEGINTR:"),
    @SuppressWarnings("DuplicateStringLiteralInspection")
    OPERATION_CONFIRMATION("OPDET:"),
    @SuppressWarnings("DuplicateStringLiteralInspection")
    TIME_SYNC("TIMESYNC:"),
    @SuppressWarnings("DuplicateStringLiteralInspection")
    TMSID("TMSID:"),
    @SuppressWarnings("DuplicateStringLiteralInspection")
    TMSSCRIPT("TMSSCRIPT:"),
    @SuppressWarnings("DuplicateStringLiteralInspection")
    DISPLAY("DISPLAY:"),
    @SuppressWarnings("DuplicateStringLiteralInspection")
    CLR("CLEARDISP:"),
    @SuppressWarnings("DuplicateStringLiteralInspection")
    DSPINV("DISPINV:"),
    @SuppressWarnings("DuplicateStringLiteralInspection")
    GETTAGS("GETTAGS:"),
    @SuppressWarnings("DuplicateStringLiteralInspection")
    SETTAGS("SETTAGS:"),
    @SuppressWarnings("DuplicateStringLiteralInspection")
    SPRESULT("SPRESULT:"),
    @SuppressWarnings("DuplicateStringLiteralInspection")
    SPREQUEST("SPREQUEST:"),
    @SuppressWarnings("DuplicateStringLiteralInspection")
    PAYMENT_GET_DATA("PAYMENTSGET:"),
    @SuppressWarnings("DuplicateStringLiteralInspection")
    KEY("KEYREQ:"),
    @SuppressWarnings("DuplicateStringLiteralInspection")
    WRITE_BARCODE("WRBARCODE:"),

    //Out-of-Arcus session commands
    @SuppressWarnings("DuplicateStringLiteralInspection")
    OUT_OF_ARCUS_SESSION("OOBSESSION:"),
    @SuppressWarnings("DuplicateStringLiteralInspection")
    OUT_OF_ARCUS_START("START"),
    @SuppressWarnings("DuplicateStringLiteralInspection")
    OUT_OF_ARCUS_CHECK("CHECK"),
    @SuppressWarnings("DuplicateStringLiteralInspection")
    OUT_OF_ARCUS_END("END"),
    @SuppressWarnings("DuplicateStringLiteralInspection")
    OUT_OF_ARCUS_CONTINUE("CONTINUE"),

    @SuppressWarnings("DuplicateStringLiteralInspection")
    STANDBY("STANDBY"),

    @SuppressWarnings("DuplicateStringLiteralInspection")
    APPLICATION_INFO("APPINFO:"),

    //Default unknown command
    @SuppressWarnings("DuplicateStringLiteralInspection")
    NONE("NONE");

    CommandType(String commandString) {
        // Uses the platform default charset; for these ASCII literals the byte count equals the
        // char count.
        header = commandString.getBytes();
    }

    /**
     * Maps an ordinal back to a constant, giving `NONE` when out of range. Ordinals follow
     * declaration order, so inserting or reordering constants changes what a stored number means.
     */
    public static CommandType getCommandType(final int ordinal) {
        if (ordinal >= 0 && ordinal < values().length) {
            return CommandType.values()[ordinal];
        } else {
            return NONE;
        }
    }

    /**
     * Linear scan in declaration order; the first header found at `startIndex` wins.
     */
    public static CommandType getCommandType(final byte[] message, final int startIndex) {
        for (final CommandType commandType : values()) {
            if (commandType.isHeaderEqual(message, startIndex)) {
                return commandType;
            }
        }
        return NONE;
    }

    private final byte[] header;

    private boolean isHeaderEqual(final byte[] message, final int startIndex) {
        return ArrayUtils.startsWith(message, startIndex, header, 0);
    }

    /**
     * Header size in bytes, which is also the offset where the command's own data begins.
     */
    public int length() {
        return header.length;
    }
}
