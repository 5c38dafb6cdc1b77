/*
 * Records the outcome of a special request into the outgoing transaction's extra data.
 * parseCommandData decodes the whole data as CP1251, matches one of four prefixes and stores the
 * text after it under a fixed key. It also sets a flag that getResponse later reads, and the reply
 * is ERROR unless that flag is set.
 */
package com.ru.ingenico.android.arcus2.internal.protocol.arcus2;

import com.ru.ingenico.android.arcus2.Transaction;

import java.io.UnsupportedEncodingException;

/**
 * SPECIAL protocol command implementation
 * Supports such result formats:
 *
 * <p>&nbsp;&nbsp;&nbsp;&nbsp;PIN:xx</p>
 * <p>&nbsp;&nbsp;&nbsp;&nbsp;PANSHA:xx</p>
 * <p>&nbsp;&nbsp;&nbsp;&nbsp;SERIAL:xx</p>
 * <p>&nbsp;&nbsp;&nbsp;&nbsp;DIALOGS:xx</p>
 *
 * Puts received data to <code>Transaction extra</code> with keys for such formats:
 *      <p>&nbsp;&nbsp;&nbsp;&nbsp;PIN - "pin_block"</p>
 *      <p>&nbsp;&nbsp;&nbsp;&nbsp;PANSHA - "pan_sha1"</p>
 *      <p>&nbsp;&nbsp;&nbsp;&nbsp;SERIAL - "serial_number"</p>
 *      <p>&nbsp;&nbsp;&nbsp;&nbsp;DIALOGS - "dialogs_config"</p>
 */

final class SpResult extends Arcus2ProtocolCommand {

    private static final String DIALOGS_SPECIAL_RESULT = "DIALOGS:";
    private static final String PIN_SPECIAL_RESULT = "PIN:";
    private static final String PANSHA_SPECIAL_RESULT = "PANSHA:";
    private static final String SERIAL_SPECIAL_RESULT = "SERIAL:";

    private static final String SGN_SPECIAL_RESULT = "SGNRES:";
    private static final String SGNSIZE_SPECIAL_REQUEST = "SGNSIZE:";
    private static final String SGN_START_SPECIAL_RESULT = "SGNRESSTART:";
    private static final String SGNSTATE_SPECIAL_REQUEST = "SGNSTATE:";
    private static final String SGNDATASIZE_SPECIAL_REQUEST = "SGNDATASIZE:";
    private static final String SGNDATA_SPECIAL_REQUEST = "SGNDATA:";

    /**
     * Set by parseCommandData and read by getResponse; parse must run first, since the default
     * false means ERROR.
     */
    private boolean successful;

    public SpResult() {
        super(CommandType.SPRESULT);
    }

    @Override
    public byte[] getResponse() {
        if (!successful) {
            return RESPONSE_ERROR;
        }
        // A recognised result gets whatever the base command returns.
        return super.getResponse();
    }

    @Override
    public void parseCommandData(byte[] commandData) {
        // Reset first, so a reused instance does not keep a previous success after unknown data.
        successful = false;
        String commandString;
        try {
            commandString = new String(commandData, "CP1251");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            commandString = new String(commandData);
        }

        // Prefixes are tested against the full decoded data, without skipping
        // commandType.length(). Example: SERIAL:12345 stores 12345 under serial_number.
        if (commandString.startsWith(PIN_SPECIAL_RESULT)) {
            // A null transOut skips storing but still counts as success, so the reply is not
            // ERROR.
            if (transOut != null) transOut.getExtraData().putString("pin_block", commandString.substring(PIN_SPECIAL_RESULT.length()));
            successful = true;
        } else if (commandString.startsWith(PANSHA_SPECIAL_RESULT)) {
            if (transOut != null) transOut.getExtraData().putString("pan_sha1", commandString.substring(PANSHA_SPECIAL_RESULT.length()));
            successful = true;
        } else if (commandString.startsWith(SERIAL_SPECIAL_RESULT)) {
            if (transOut != null) transOut.getExtraData().putString("serial_number", commandString.substring(SERIAL_SPECIAL_RESULT.length()));
            successful = true;
        } else if (commandString.startsWith(DIALOGS_SPECIAL_RESULT)) {
            if (transOut != null) transOut.getExtraData().putString("dialogs_config", commandString.substring(DIALOGS_SPECIAL_RESULT.length()));
            successful = true;
        }

    }
}
