/*
 * Parses a STORERC payload into an integer and stores it as response_code in extraData.
 */
package com.ru.ingenico.android.arcus2.internal.protocol.arcus2;

/**
 * Класс обработки команды {@link CommandType#STORERC}
 */
final class StoreRC extends Arcus2ProtocolCommand {

    public StoreRC() {
        super(CommandType.STORERC);
    }

    @Override
    public void parseCommandData(byte[] data) {
        extraData = getData();
        // Keeps only the digits after the prefix, so "0A5" gives "05" and then 5; with no digits
        // left, Integer.valueOf throws NumberFormatException.
        String responseCode = new String(data).substring(commandType.length()).replaceAll("[^\\d]","");
        extraData.putInt("response_code", Integer.valueOf(responseCode));
    }
}
