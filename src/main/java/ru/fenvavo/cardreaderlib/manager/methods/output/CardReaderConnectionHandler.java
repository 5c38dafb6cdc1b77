package ru.fenvavo.cardreaderlib.manager.methods.output;

import java.util.List;

/**
 * Told how the connection to a card reader goes; viewDeviceOfList offers the readers found to
 * pick one.
 */
public interface CardReaderConnectionHandler {

    void onReaderConnected();

    void onReaderDisconnected();

    void onReaderDisconnectedWithOutCallbacks();

    void onReaderError();

    /**
     * CardReaderIcmp offers "address - name" entries; the chosen one goes back through
     * selectedReader.
     */
    void viewDeviceOfList(List<String> devices);
}
