/*
 * Stores the text that follows the barcode command header under "text" in `extraData`. The message
 * is decoded as CP1251, falling back to the platform charset.
 */
package com.ru.ingenico.android.arcus2.internal.protocol.arcus2;

import android.os.Bundle;

import java.io.UnsupportedEncodingException;

final class Barcode extends Arcus2ProtocolCommand {
    public Barcode() {
        super(CommandType.WRITE_BARCODE);
    }

	@Override
	public void parseCommandData(byte[] message) {
		if (extraData == null) {
			extraData = new Bundle();
		}
		try {
			// Cutting by header length in chars matches the byte length because the header is
			// ASCII: "WRBARCODE:" is 10 bytes and 10 chars.
			extraData.putString("text", new String(message, "CP1251").substring(commandType.length()));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			extraData.putString("text", new String(message).substring(commandType.length()));
		}
	}
}
