/*
 * Handles the WARNING command by storing the payload text that follows the command prefix under
 * "text" in extraData.
 */
package com.ru.ingenico.android.arcus2.internal.protocol.arcus2;

import android.os.Bundle;

import java.io.UnsupportedEncodingException;

/**
 * Класс обработки команды {@link CommandType#WARNING}
 */
final class Warning extends Arcus2ProtocolCommand {

    public Warning() {
        super(CommandType.WARNING);
    }

    @Override
    public void parseCommandData(byte[] data) {
        Bundle bundle = extraData = getData();
        try {
            // Decodes from offset commandType.length() directly, so a payload shorter than that
            // gives a negative length and throws StringIndexOutOfBoundsException.
            bundle.putString("text", new String(data, commandType.length(), data.length - commandType.length(), "CP1251"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

}
