/*
 * Handles the YESNO command: the text after the command prefix is decoded as CP1251 and saved
 * under "text", and the reply is always RESPONSE_ERROR.
 */
package com.ru.ingenico.android.arcus2.internal.protocol.arcus2;

import android.os.Bundle;

import java.io.UnsupportedEncodingException;

/**
 * Класс обработки команды {@link CommandType#YESNO}
 */
final class YesNoMenu extends Arcus2ProtocolCommand {

    public YesNoMenu() {
        super(CommandType.YESNO);
    }

    @Override
    public void parseCommandData(byte[] data) {
        // bundle and extraData refer to the same object, so the put below fills extraData.
        Bundle bundle = extraData = getData();
        try {
            bundle.putString("text", new String(data, "CP1251").substring(commandType.length()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] getResponse() {
        return RESPONSE_ERROR;
    }
}
