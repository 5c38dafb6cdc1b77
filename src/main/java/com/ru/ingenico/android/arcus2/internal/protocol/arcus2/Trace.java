package com.ru.ingenico.android.arcus2.internal.protocol.arcus2;

import android.os.Bundle;

import java.io.UnsupportedEncodingException;

/**
 * TRACE command: a line of the terminal application's trace, kept under "text".
 */
final class Trace extends Arcus2ProtocolCommand {

    public Trace() {
        super(CommandType.TRACE);
    }

    @Override
    public void parseCommandData(byte[] data) {
        Bundle bundle = extraData = getData();
        try {
            bundle.putString("text", new String(data, commandType.length(), data.length - commandType.length(), "CP1251"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
