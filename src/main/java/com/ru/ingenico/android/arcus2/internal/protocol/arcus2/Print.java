package com.ru.ingenico.android.arcus2.internal.protocol.arcus2;

import android.os.Bundle;

import java.io.UnsupportedEncodingException;

/**
 * PRINT protocol command implementation
 *
 * Puts such extra data:
 * <p>&nbsp;&nbsp;&nbsp&nbsp; "text" - a String for print</p>
 */

final class Print extends Arcus2ProtocolCommand {

    public Print() {
        super(CommandType.PRINT);
    }

    /**
     * Parses command data to extra data bundle
     * @param commandData byte array read from transport iface
     */

    @Override
    public void parseCommandData(byte[] commandData) {
        // If decoding fails, "text" is not set and any earlier value stays.
        extraData = getData();
        try {
            // The text to print is everything after the command name.
            extraData.putString("text", new String(commandData, "CP1251").substring(commandType.length()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
