/*
 * Base for Arcus2 commands. It holds the command type, a lazily created Bundle of parsed extras,
 * inbound and outbound transactions, an interrupt flag and a software value. Subclasses override
 * parseCommandData to fill the Bundle from raw bytes, and the base version leaves it untouched.
 * getResponse picks the reply bytes to send back. isUiDialog reports whether the type is one of
 * five dialog types.
 */
package com.ru.ingenico.android.arcus2.internal.protocol.arcus2;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.ru.ingenico.android.arcus2.Transaction;

/**
 * Base class for Arcus2 Protocol commands.
 */
class Arcus2ProtocolCommand {

    /**
     * Byte 27 (ASCII ESC) separates items inside command data, as ApplicationInfo uses when
     * splitting.
     */
    public static final byte ITEM_SEPARATOR = 27;
    public static final byte[] RESPONSE_OK = "OK".getBytes();
    public static final byte[] RESPONSE_ERROR = "ER".getBytes();
    /**
     * Sent instead of OK only when a PING arrives while the interrupt flag is set.
     */
    public static final byte[] RESPONSE_CANCEL = "CANCEL".getBytes();

    /**
     * Stays null until getData creates it; toString allows for the null case.
     */
    protected Bundle extraData;

    protected CommandType commandType;
    protected Transaction transIn;
    protected Transaction transOut;

    /**
     * Set through setInterruptTransaction and read by getResponse.
     */
    protected boolean interrupt;

    protected int software;

    /**
     * Constructs Arcus2Command with provided CommandType
     * @param commandType type of command to handle
     */
    Arcus2ProtocolCommand(@NonNull CommandType commandType) {
        this.commandType = commandType;
    }

    @NonNull
    public Bundle getData() {
        // Lazy creation means callers and subclasses always get the same Bundle instance after the
        // first call.
        if (extraData == null) {
            extraData = new Bundle();
        }
        return extraData;
    }

    public byte[] getResponse() {
        // Cancel is signalled only in a PING reply. Every other command type gets OK even while
        // the interrupt flag is set.
        if(interrupt && commandType == CommandType.PING) {
            return RESPONSE_CANCEL;
        }

        return RESPONSE_OK;
    }

    public boolean isUiDialog() {
        // These five types are the ones treated as dialogs; any other type, including PING and
        // APPLICATION_INFO, returns false.
        return (commandType == CommandType.DATA_ENTRY ||
                commandType == CommandType.MENU       ||
                commandType == CommandType.OPERATION_CONFIRMATION ||
                commandType == CommandType.WARNING    ||
                commandType == CommandType.YESNO);
    }

    /**
     * Keys for the extras Bundle; whoever writes and whoever reads a value must use the same
     * string.
     */
    public static final String EXTRA_RESPONSE_CODE = "response_code";

    public static final String EXTRA_OPERATION_ID = "operation_id";

    public static final String EXTRA_AMOUNT = "amount";
    public static final String EXTRA_PAN = "pan";
    public static final String EXTRA_CARD_EXPIRATION = "card_expiration";

    public static final String EXTRA_MENU_ITEMS = "menu_items";

    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_TEXT = "text";
    public static final String EXTRA_INITIAL_TEXT = "initial_text";
    public static final String EXTRA_DIALOG_TIMEOUT = "dialog_timeout";

    public static final String EXTRA_INPUT_MODE = "input_mode";
    public static final String EXTRA_INPUT_MASK = "input_mask";
    public static final String EXTRA_MAX_KEYS = "max_keys";

    /**
     * Keys written by ApplicationInfo, one for each application-info field prefix.
     */
    public static final String EXTRA_TELIUM_APPLICATION_FAMILY = "telium_app_family";
    public static final String EXTRA_TELIUM_APPLICATION_VERSION = "telium_app_version";
    public static final String EXTRA_TELIUM_APPLICATION_PROTOCOL = "telium_app_protocol";
    public static final String EXTRA_TELIUM_APPLICATION_BUILD_SYMBOLS = "telium_app_build_symbols";
    public static final String EXTRA_TELIUM_RECEIPT_ENCODING = "telium_app_rcpt_encoding";
    public static final String EXTRA_TELIUM_OS_VERSION = "telium_os_version";
    public static final String EXTRA_TELIUM_SERIAL_NUMBER = "telium_serial_number";

    @Override
    public String toString() {
        // With no Bundle yet, only the type name and a trailing space are printed.
        return commandType.name() + " " + ((extraData != null) ? extraData.toString() : "");
    }

    public CommandType getCommandType() {
        return commandType;
    }

    public Transaction getTransactionIn() {
        return transIn;
    }

    public Transaction getTransactionOut() {
        return transOut;
    }

    /**
     * The default keeps the Bundle unchanged; command types that carry a payload override this.
     */
    public void parseCommandData(byte[] commandData) {
        // do nothing
    }

    public void setArcusSoftware(int software) {
        this.software = software;
    }

    public void setInterruptTransaction(boolean isInterrupt) {
        interrupt = isInterrupt;
    }

    public void setTransactionIn(Transaction tran) {
        transIn = tran;
    }

    public void setTransactionOut(Transaction tran) {
        transOut = tran;
    }

}
