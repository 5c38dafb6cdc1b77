package com.ru.ingenico.android.arcus2.internal.protocol.arcus2;

import android.os.Bundle;

import com.ru.ingenico.android.arcus2.OnDialogRequestListener;
import com.ru.ingenico.android.arcus2.internal.util.ArrayUtils;

import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * DATAENTRY protocol command implementation
 *
 * Puts such extra data:
 *  <p>&nbsp;&nbsp;&nbsp;&nbsp;"title" - a {@link String} with dialog title if present</p>
 *  <p>&nbsp;&nbsp;&nbsp;&nbsp;"initial_text" - a {@link String} with data entry field initial text</p>
 *  <p>&nbsp;&nbsp;&nbsp;&nbsp;"dialog_timeout" - a {@link Long} with dialog timeout</p>
 *  <p>&nbsp;&nbsp;&nbsp;&nbsp;"input_mask" - a {@link Integer} with mask of allowed input symbols</p>
 *  <p>&nbsp;&nbsp;&nbsp;&nbsp;"max_keys" - an {@link Integer} with maximum count of input symbols</p>
 *  <p>&nbsp;&nbsp;&nbsp;&nbsp;"input_mode" - an {@link Integer} with dialog input mode for
 *                                  {@link OnDialogRequestListener} implementation code</p>
 */

final class DataEntry extends Arcus2ProtocolCommand {

    private static final int DEFAULT_MAX_KEYS = 16;
    private static final OnDialogRequestListener.InputMode DEFAULT_INPUT_MODE = OnDialogRequestListener.InputMode.INPUT_MODE_7;

    public DataEntry() {
        super(CommandType.DATA_ENTRY);
    }

    /**
     * Gets data entry dialog parameter from command data
     *  Command data structure is
     *  "DATAENTRY<title><initial text><dialog timeout><input mask><max keys><dialog mode>"
     *  All fields are delimited with <Esc> (0x1B) character
     * @param commandData - byte array read from transport iface
     */

    @Override
    public void parseCommandData(byte[] commandData) {
        // The bundle is created lazily, so values already put by an earlier parse are kept and
        // overwritten key by key.
        if (extraData == null) extraData = new Bundle();

        // The command name is skipped by length, and the rest is split on Esc bytes into the six
        // fields.
        List<byte[]> elements = ArrayUtils.split(commandData, commandType.length(), ((byte) 0x1B));

        // Any other field count leaves the bundle without these keys; no partial parse is tried.
        if (elements.size() == 6) {
            try {
                // The text fields are decoded as CP1251, with the platform default charset used
                // only if CP1251 is unavailable.
                extraData.putString("title", new String(elements.get(0), "CP1251"));
            } catch (UnsupportedEncodingException e) {
                extraData.putString("title", new String(elements.get(0)));
            }

            try {
                extraData.putString("initial_text", new String(elements.get(1), "CP1251"));
            } catch (UnsupportedEncodingException e) {
                extraData.putString("initial_text", new String(elements.get(1)));
            }

            // A missing or non-numeric timeout counts as zero.
            long dialogTimeout = 0;
            try {
                dialogTimeout = Long.parseLong(new String(elements.get(2)));
            } catch (NumberFormatException ignored) {
            }
            // Values under 1000 are treated as no timeout, so the key is put only for 1000 or
            // more.
            if (dialogTimeout < 1000) dialogTimeout = 0;
            if (dialogTimeout > 0) extraData.putLong("dialog_timeout", dialogTimeout);
            
            try {
                // A non-numeric mask is stored as 0 rather than being left out.
                extraData.putInt("input_mask", Integer.parseInt(new String(elements.get(3))));
            } catch (NumberFormatException ignored) {
                extraData.putInt("input_mask", 0);
            }
            
            // Zero, negative or non-numeric counts fall back to 16.
            int keys = DEFAULT_MAX_KEYS;
            try {
                keys = Integer.parseInt(new String(elements.get(4)));
            } catch (NumberFormatException ignored) {
            }
            if (keys <=0) keys = DEFAULT_MAX_KEYS;
            extraData.putInt("max_keys", keys);

            try {
                // A non-numeric mode falls back to the ordinal of INPUT_MODE_7, so listeners
                // always find an int here.
                extraData.putInt("input_mode", Integer.parseInt(new String(elements.get(5))));
            } catch (NumberFormatException ignored) {
                extraData.putInt("input_mode", DEFAULT_INPUT_MODE.ordinal());
            }
        }
    }

    /** Always answers with an ERROR response */

    @Override
    public byte[] getResponse() {
        // The command is only a carrier for dialog parameters; the reply sent to the terminal is
        // always ERROR.
        return RESPONSE_ERROR;
    }
}
