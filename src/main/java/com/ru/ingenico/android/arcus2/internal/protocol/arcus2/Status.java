/*
 * Handles the STATUS command by decoding the payload as CP1251, dropping the command prefix and
 * storing the rest under "text" in extraData.
 */
package com.ru.ingenico.android.arcus2.internal.protocol.arcus2;

import android.os.Bundle;

import java.io.UnsupportedEncodingException;

/**
 * Класс обработки команды {@link CommandType#STATUS}
 */
final class Status extends Arcus2ProtocolCommand {

    public Status() {
        super(CommandType.STATUS);
    }

    @Override
    public void parseCommandData(byte[] data) {
        if (extraData == null){
            extraData = new Bundle();
        }
        try {
            // Throws StringIndexOutOfBoundsException when the decoded text is shorter than the
            // command prefix.
            extraData.putString("text", new String(data, "CP1251").substring(commandType.length()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
